// Stand-in for the barcode scanner options a client is created with.
package barcodeoptions;

public class ScanOptions {
}
