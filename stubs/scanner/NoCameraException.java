// Stand-in for the scanner error thrown when no camera is available.
package scanner;

public class NoCameraException extends Exception {
}
