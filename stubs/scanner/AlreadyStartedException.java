// Stand-in for the scanner error thrown when the scanner was already started.
package scanner;

public class AlreadyStartedException extends Exception {
}
