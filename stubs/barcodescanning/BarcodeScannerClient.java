// Stand-in for a barcode scanner client: keeps the options it was created with.
package barcodescanning;

import barcodeoptions.ScanOptions;

public class BarcodeScannerClient {
    public static final ScanOptions DEFAULT_OPTIONS = new ScanOptions();

    public final ScanOptions options;

    public BarcodeScannerClient(ScanOptions options) {
        this.options = options;
    }
}
