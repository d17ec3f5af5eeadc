// Stand-in for the scanner error thrown when the camera cannot be opened.
package scanner;

public class CameraErrorException extends Exception {
}
