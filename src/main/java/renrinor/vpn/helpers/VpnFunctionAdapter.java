/*
 * Adapts several one-argument callbacks to Kotlin's Function1: caseKind chooses the behaviour and
 * receiver holds the object acted on. Cases 0 and 1 serve the VPN service. An error message stops
 * an active tunnel, and an IOException is classified by whether the tunnel is inactive or the
 * descriptor was bad (EBADF). Case 2 builds a barcode scanner client, case 3 collects scan
 * results, and every other kind fails a completion target with the given throwable.
 */
package renrinor.vpn.helpers;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import barcodeoptions.ScanOptions;

import barcodescanning.BarcodeScannerClient;
import barcodescanning.ScannerFactory;

import com.renrinor.renrinor_app.RenriNorVpnService;

import coroutines.CompletionTarget;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import mlkitcommon.ComponentRegistry;

import scanner.BarcodeHandler;
import scanner.ScanResult;

import scannerplugin.ResultCollector;

public final class VpnFunctionAdapter extends FunctionReferenceImpl implements Function1 {
    public final int caseKind;

    public VpnFunctionAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int i2, int caseKind) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseKind = caseKind;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        Unit unit = Unit.INSTANCE;
        switch (this.caseKind) {
            case 0: {
                String p0 = (String) obj;
                Intrinsics.checkNotNullParameter(p0, "p0");
                RenriNorVpnService renriNorVpnService = (RenriNorVpnService) this.receiver;
                // Errors that arrive while the tunnel is inactive are dropped, with no logging and
                // no second stop.
                if (renriNorVpnService.vpnActive.get()) {
                    Log.e("RenriNorVpnService", p0);
                    renriNorVpnService.stopTunnel(p0, false);
                }
                return unit;
            }
            case 1: {
                IOException p0 = (IOException) obj;
                Intrinsics.checkNotNullParameter(p0, "p0");
                RenriNorVpnService renriNorVpnService = (RenriNorVpnService) this.receiver;
                AtomicBoolean vpnActive = renriNorVpnService.vpnActive;
                Intrinsics.checkNotNullParameter(vpnActive, "vpnActive");
                // Returns a Boolean: true when the tunnel is already inactive or the cause is an
                // ErrnoException with EBADF, and false for any other I/O failure while active.
                if (!vpnActive.get()) {
                    return Boolean.TRUE;
                }
                Throwable cause = p0.getCause();
                if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.EBADF) {
                    z = true;
                }
                return z;
            }
            case 2: {
                ScanOptions p0 = (ScanOptions) obj;
                BarcodeHandler handler = (BarcodeHandler) this.receiver;
                BarcodeScannerClient cVar;
                // A null options value uses DEFAULT_OPTIONS. Both branches take the factory from
                // the shared component registry.
                if (p0 == null) {
                    ScannerFactory factory = (ScannerFactory) ComponentRegistry.getInstance().get(ScannerFactory.class);
                    Objects.requireNonNull(factory);
                    cVar = factory.create(BarcodeScannerClient.DEFAULT_OPTIONS);
                } else {
                    ScannerFactory factory = (ScannerFactory) ComponentRegistry.getInstance().get(ScannerFactory.class);
                    cVar = factory.create(p0);
                }
                return cVar;
            }
            case 3: {
                ScanResult p0 = (ScanResult) obj;
                Intrinsics.checkNotNullParameter(p0, "p0");
                ResultCollector collector = (ResultCollector) this.receiver;
                collector.results.add(p0);
                return unit;
            }
            default: {
                // This path has no not-null check, so the throwable is passed to fail as given.
                Throwable th = (Throwable) obj;
                CompletionTarget completionTarget = (CompletionTarget) this.receiver;
                completionTarget.fail(th);
                return unit;
            }
        }
    }
}
