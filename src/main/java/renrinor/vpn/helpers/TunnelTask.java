/*
 * Runnable whose behaviour is chosen by kind, with four untyped slots cast differently per case.
 * Kinds 0 and 1 are the two packet pumps of a TUN session. Kind 0 reads from the TUN input stream
 * and hands each packet to the native bridge; kind 1 polls the bridge and writes returned packets
 * to the TUN output stream. Both loop while a shared AtomicBoolean is true and report errors
 * unless a stop check claims them. Kinds 2 to 4 forward camera capture events, and any other kind
 * forwards an error to an event sink.
 */
package renrinor.vpn.helpers;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.renrinor.android.RenriNorNativeBridge;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import camera.CaptureCallbackWrapper;
import events.EventForwarder;

public final class TunnelTask implements Runnable {
    public final int kind;
    /**
     * The meaning of each slot depends on kind; a slot of the wrong type for its kind fails with
     * ClassCastException at the cast in run.
     */
    public final Object ref, extra1, extra2, extra3;

    public TunnelTask(Object ref, Object extra1, Object extra2, Object extra3, int kind) {
        this.kind = kind;
        this.ref = ref;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final var running = (AtomicBoolean) ref;
                final var input = (FileInputStream) extra1;
                final var checkStop = (VpnFunctionAdapter) extra2;
                final var report = (VpnFunctionAdapter) extra3;
                // 65535 is the largest value of an IP packet length field, so any single packet
                // fits in this buffer, which is reused for every read.
                final byte[] packet = new byte[65535];
                try {
                    while (running.get()) {
                        // A read returning 0 or -1 takes the sleep path instead of ending the
                        // loop, so the loop ends only when running is cleared, on interruption, or
                        // on an exception.
                        int bytesRead = input.read(packet);
                        if (bytesRead > 0) {
                            // Only the first bytesRead bytes of the shared buffer are passed on; a
                            // non-zero status ends the loop as an IOException, which then goes
                            // through the stop check.
                            final int status = RenriNorNativeBridge.INSTANCE.nativeWritePacket(packet, bytesRead);
                            if (status != 0) {
                                throw new IOException("Go bridge не принял входящий пакет");
                            }
                        } else {
                            boolean alive = false;
                            try {
                                // The 10 ms pause avoids spinning; running is read again
                                // afterwards so a stop requested during the sleep ends the loop.
                                Thread.sleep(10L);
                                alive = running.get();
                            } catch (InterruptedException ignored) {
                                // The interrupt flag is restored and alive stays false, so an
                                // interrupted thread leaves the loop.
                                Thread.currentThread().interrupt();
                            }
                            if (!alive) break;
                        }
                    }
                } catch (IOException error) {
                    // When checkStop returns true for the error it is dropped; otherwise its
                    // message is reported with a fixed prefix.
                    if (!(Boolean) checkStop.invoke(error)) {
                        report.invoke("Ошибка чтения TUN: " + error.getMessage());
                    }
                } catch (Throwable error) {
                    report.invoke("Ошибка передачи входящего пакета: " + error.getMessage());
                }
                return;
            }
            case 1: {
                final var running = (AtomicBoolean) ref;
                final var output = (FileOutputStream) extra1;
                final var checkStop = (VpnFunctionAdapter) extra2;
                final var report = (VpnFunctionAdapter) extra3;
                final byte[] packet = new byte[65535];
                try {
                    while (running.get()) {
                        // The result is a length: negative ends the loop as an IOException, zero
                        // means no packet and leads to the same 10 ms sleep, positive is the
                        // number of bytes filled in packet, e.g. 1500 writes packet[0..1499].
                        final var response = RenriNorNativeBridge.INSTANCE.nativeReadPacket(packet);
                        if (response < 0) {
                            throw new IOException("Go bridge завершил packet tunnel runtime");
                        }
                        if (response == 0) {
                            boolean alive = false;
                            try {
                                Thread.sleep(10L);
                                alive = running.get();
                            } catch (InterruptedException ignored) {
                                Thread.currentThread().interrupt();
                            }
                            if (!alive) break;
                        } else {
                            output.write(packet, 0, response);
                            output.flush();
                        }
                    }
                } catch (IOException error) {
                    if (!(Boolean) checkStop.invoke(error)) {
                        report.invoke("Ошибка записи в TUN: " + error.getMessage());
                    }
                } catch (Throwable error) {
                    report.invoke("Ошибка передачи исходящего пакета: " + error.getMessage());
                }
                return;
            }
            case 2: {
                // Kinds 2 to 4 pass their three arguments unchanged to the matching
                // CaptureCallback method of the wrapper's callback, which must be a
                // CameraCaptureSession.CaptureCallback.
                final var wrapper = (CaptureCallbackWrapper) ref;
                final var session = (CameraCaptureSession) extra1;
                final var request = (CaptureRequest) extra2;
                final var result = (TotalCaptureResult) extra3;
                ((CameraCaptureSession.CaptureCallback) wrapper.callback).onCaptureCompleted(session, request, result);
                return;
            }
            case 3: {
                final var wrapper = (CaptureCallbackWrapper) ref;
                final var session = (CameraCaptureSession) extra1;
                final var request = (CaptureRequest) extra2;
                final var partialResult = (CaptureResult) extra3;
                ((CameraCaptureSession.CaptureCallback) wrapper.callback).onCaptureProgressed(session, request, partialResult);
                return;
            }
            case 4: {
                final var wrapper = (CaptureCallbackWrapper) ref;
                final var session = (CameraCaptureSession) extra1;
                final var request = (CaptureRequest) extra2;
                final var failure = (CaptureFailure) extra3;
                ((CameraCaptureSession.CaptureCallback) wrapper.callback).onCaptureFailed(session, request, failure);
                return;
            }
            default: {
                final var delegate = (EventForwarder) ref;
                final var name = (String) extra1;
                final var message = (String) extra2;
                final var payload = extra3;
                // Every kind above 4 ends here, forwarding name, message and payload unchanged as
                // an error on the forwarder's sink.
                delegate.sink.error(name, message, payload);
            }
        }
    }
}
