// Stand-in for the barcode scanner factory: creates a client for the given options.
package barcodescanning;

import barcodeoptions.ScanOptions;

public class ScannerFactory {
    public BarcodeScannerClient create(ScanOptions options) {
        return new BarcodeScannerClient(options);
    }
}
