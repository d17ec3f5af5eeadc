// Stand-in for one barcode scan result.
package scanner;

public class ScanResult {
}
