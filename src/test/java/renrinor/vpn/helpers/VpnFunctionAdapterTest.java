/*
 * Checks VpnFunctionAdapter, whose invoke behaviour is picked by the last constructor argument;
 * the call helper fixes the other arguments and passes a receiver and one argument.
 */
package renrinor.vpn.helpers;

import static org.junit.Assert.*;

import barcodescanning.*;
import java.util.List;
import org.junit.Test;

public class VpnFunctionAdapterTest {
    static Object call(int kind, Object receiver, Object arg) {
        return new VpnFunctionAdapter(1, receiver, Object.class, "f", "f()V", 0, 0, kind).invoke(arg);
    }

    // case 2 creates a scanner client, with default options for null
    @Test
    public void createsScanner() {
        // ScannerFactory must be in the shared registry before case 2 can build a client.
        mlkitcommon.ComponentRegistry.getInstance().components.put(ScannerFactory.class, new ScannerFactory());
        var o = new barcodeoptions.ScanOptions();
        assertSame(o, ((BarcodeScannerClient) call(2, null, o)).options);
        // A null options argument falls back to the shared DEFAULT_OPTIONS instance.
        assertSame(BarcodeScannerClient.DEFAULT_OPTIONS, ((BarcodeScannerClient) call(2, null, null)).options);
    }

    // case 3 collects a scan result; higher cases fail the target
    @Test
    public void collectsOrFails() {
        var c = new scannerplugin.ResultCollector();
        var r = new scanner.ScanResult();
        var t = new coroutines.CompletionTarget();
        var e = new Exception();
        call(3, c, r);
        // Case 4 stores the exception on the target as its failure.
        call(4, t, e);
        assertEquals(List.of(r), c.results);
        assertSame(e, t.failure);
    }
}
