// Stand-in for the scanner's barcode handler that a scanner client is created for.
package scanner;

public class BarcodeHandler {
}
