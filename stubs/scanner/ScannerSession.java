// Stand-in for a barcode scanner session with its throttle flag.
package scanner;

public class ScannerSession {
    public boolean throttled;
}
