/*
 * Static bridge between callers and the VPN service's shared status, kept in RenriNorVpnService's
 * statics statusJson, statusConnected and statusFuture under statusLock. publishStatus records
 * each status pushed in, derives the connected flag from its JSON and completes a waiting future;
 * getStatus asks the native bridge only while that flag is set and otherwise hands back the stored
 * JSON. requestConnect and requestDisconnect send action intents to the service, and toJsonError
 * builds the disconnected status JSON that getStatus stores on failure.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renrinor.android.RenriNorNativeBridge;
import com.renrinor.renrinor_app.RenriNorVpnService;

import java.util.concurrent.CompletableFuture;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class VpnBridge {
    public static void publishStatus(String status) {
        // All three status fields change under one lock, so a reader taking the lock sees the JSON
        // and the flag from the same status.
        synchronized (RenriNorVpnService.statusLock) {
            RenriNorVpnService.statusJson = status;
            boolean connected = false;
            try {
                connected = new JSONObject(status).optBoolean("connected", false);
            } catch (Exception ignored) {
                // a status that is not valid JSON counts as disconnected
            }
            RenriNorVpnService.statusConnected = connected;
            // The pending future gets the raw status and is then cleared, so it completes once;
            // publishes with no future waiting only update the fields.
            CompletableFuture completableFuture = RenriNorVpnService.statusFuture;
            if (completableFuture != null) {
                completableFuture.complete(status);
            }
            RenriNorVpnService.statusFuture = null;
        }
    }

    public static void requestConnect(Context context, String configPath) {
        Intent intent = new Intent(context, RenriNorVpnService.class);
        intent.setAction("com.renrinor.renrinor_app.action.CONNECT");
        intent.putExtra("config_path", configPath);
        // From Android O on, the intent goes through X.f_2.s; older versions use startService
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            X.f_2.s(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public static void requestDisconnect(Context context) {
        Intent intent = new Intent(context, RenriNorVpnService.class);
        intent.setAction("com.renrinor.renrinor_app.action.DISCONNECT");
        // Unlike connect, disconnect uses startService on every API level and carries no extras.
        context.startService(intent);
    }

    // Disconnected status JSON; a non-blank message is escaped into the "error" field
    public static String toJsonError(String message) {
        if (message != null) {
            // A blank message is dropped like null and gives the plain
            // disconnected status.
            if (StringsKt.isBlank(message)) {
                message = null;
            }
            if (message != null) {
                StringBuilder sb = new StringBuilder(message.length() + 8);
                for (int i = 0; i < message.length(); i++) {
                    char ch = message.charAt(i);
                    // Carriage return, quote, backslash, backspace, tab and newline get
                    // two-character escapes, other characters below a space get a backslash-u
                    // escape with four hex digits, and everything else is copied as is.
                    if (ch != '\r') {
                        if (ch != '\"') {
                            if (ch != '\\') {
                                switch (ch) {
                                    case '\b':
                                        sb.append("\\b");
                                        break;
                                    case '\t':
                                        sb.append("\\t");
                                        break;
                                    case '\n':
                                        sb.append("\\n");
                                        break;
                                    default:
                                        if (ch < ' ') {
                                            sb.append("\\u");
                                            // Example: char 0x1F gives hex 1f, padded to 001f and
                                            // appended after the backslash-u prefix.
                                            String hex = Integer.toString(ch, 16);
                                            // left-pad the hex code to four digits
                                            CharSequence padded;
                                            if (4 <= hex.length()) {
                                                padded = hex.subSequence(0, hex.length());
                                            } else {
                                                StringBuilder padding = new StringBuilder(4);
                                                int zeros = 4 - hex.length();
                                                for (int count = 1; count <= zeros; count++) {
                                                    padding.append('0');
                                                }
                                                padding.append(hex);
                                                padded = padding;
                                            }
                                            sb.append(padded.toString());
                                        } else {
                                            sb.append(ch);
                                        }
                                        break;
                                }
                            } else {
                                sb.append("\\\\");
                            }
                        } else {
                            sb.append("\\\"");
                        }
                    } else {
                        sb.append("\\r");
                    }
                }
                String escaped = sb.toString();
                // Example: for the message a"b the result is {"connected":false,"error":"a\"b"}.
                return "{\"connected\":false,\"error\":\"" + escaped + "\"}";
            }
        }
        return "{\"connected\":false}";
    }

    // Asks the native side only while connected; otherwise returns the last published status
    public static String getStatus() {
        // Only a connected state triggers a native call; after a failure below clears the flag,
        // calls return the stored error until publishStatus sets it again.
        if (RenriNorVpnService.statusConnected) {
            try {
                // The native call runs outside statusLock; only storing its result takes the lock.
                String status = RenriNorNativeBridge.INSTANCE.nativeGetStatus();
                synchronized (RenriNorVpnService.statusLock) {
                    RenriNorVpnService.statusJson = status;
                }
                return status;
            } catch (Throwable error) {
                String message = error.getMessage();
                if (message == null) {
                    // A throwable without a message gets a fixed fallback text in the error field.
                    message = "Не удалось получить статус VPN";
                }
                String jsonError = toJsonError(message);
                synchronized (RenriNorVpnService.statusLock) {
                    RenriNorVpnService.statusJson = jsonError;
                    // Both fields are set in one locked block, matching how publishStatus updates
                    // them.
                    RenriNorVpnService.statusConnected = false;
                }
                return jsonError;
            }
        }
        // When not connected, this is the last JSON stored by publishStatus or by a failed query,
        // returned without re-parsing.
        return RenriNorVpnService.statusJson;
    }
}
