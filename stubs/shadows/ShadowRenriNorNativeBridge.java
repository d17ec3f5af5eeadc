// Stands in for the native tunnel core (the JNI libraries "renrinor" and "renrinor_android" behind
// com.renrinor.android.RenriNorNativeBridge) under Robolectric, where no native library can be loaded.
// It is a loopback core: packets written into it come back out of it, and it keeps its own counters.
package shadows;

import com.renrinor.android.RenriNorNativeBridge;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(RenriNorNativeBridge.class)
public class ShadowRenriNorNativeBridge {
    /** How many packets the core holds before it refuses writes. */
    private static final int QUEUE_CAPACITY = 1024;
    /** How long an empty read waits for a packet before it answers 0. */
    private static final long READ_WAIT_MILLIS = 5;

    private static final Object lock = new Object();
    private static final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
    private static volatile boolean running;
    private static JSONObject splitPolicy;
    // "out" is what the app hands to the core (packets read from the TUN device),
    // "in" is what the core hands back to the app (packets to write to the TUN device).
    private static long packetsOut;
    private static long bytesOut;
    private static long packetsIn;
    private static long bytesIn;
    private static long networkChanges;

    /** Replaces the class initializer, which would load the native libraries; it creates INSTANCE instead. */
    @Implementation
    protected static void __staticInitializer__() {
        try {
            Field instance = RenriNorNativeBridge.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, new RenriNorNativeBridge());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set RenriNorNativeBridge.INSTANCE", e);
        }
    }

    // Robolectric calls a @Resetter only for shadows that a ShadowProvider names (those of its own
    // annotation processor), not for shadows listed in robolectric.properties or @Config: a test
    // suite using this one calls reset() itself or registers a ShadowProvider that does.
    @Resetter
    public static void reset() {
        synchronized (lock) {
            running = false;
            splitPolicy = null;
            clearTraffic();
        }
    }

    /** Drops queued packets and zeroes the counters; the caller holds lock. */
    private static void clearTraffic() {
        queue.clear();
        packetsOut = 0;
        bytesOut = 0;
        packetsIn = 0;
        bytesIn = 0;
        networkChanges = 0;
    }

    @Implementation
    protected String nativeStartPacketTunnel(String configJson) {
        String error;
        JSONObject transport = null;
        if (configJson == null) {
            error = "config missing";
        } else {
            try {
                JSONObject config = new JSONObject(configJson);
                Object value = config.opt("transport");
                if (value == null || value == JSONObject.NULL) {
                    error = "transport missing";
                } else if (!(value instanceof JSONObject)) {
                    error = "transport is not an object";
                } else if (((JSONObject) value).length() == 0) {
                    error = "transport is empty";
                } else {
                    error = null;
                    transport = (JSONObject) value;
                }
            } catch (JSONException e) {
                error = e.getMessage();
            }
        }
        synchronized (lock) {
            if (error != null) {
                return json("connected", false, "error", error);
            }
            clearTraffic();
            running = true;
            return json("connected", true, "server", transport.opt("server"),
                    "transport_fields", transport.length());
        }
    }

    @Implementation
    protected void nativeDisconnect() {
        synchronized (lock) {
            running = false;
            queue.clear();
        }
    }

    @Implementation
    protected int nativeWritePacket(byte[] packet, int length) {
        if (!running) {
            return -1;
        }
        if (packet == null || length < 0 || length > packet.length) {
            return -2;
        }
        if (!queue.offer(Arrays.copyOf(packet, length))) {
            return -3;
        }
        synchronized (lock) {
            packetsOut++;
            bytesOut += length;
        }
        return 0;
    }

    @Implementation
    protected int nativeReadPacket(byte[] buffer) {
        if (!running) {
            return -1;
        }
        byte[] packet;
        try {
            packet = queue.poll(READ_WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return running ? 0 : -1;
        }
        if (packet == null) {
            return running ? 0 : -1;
        }
        int length = Math.min(packet.length, buffer.length);
        System.arraycopy(packet, 0, buffer, 0, length);
        synchronized (lock) {
            packetsIn++;
            bytesIn += length;
        }
        return length;
    }

    @Implementation
    protected void nativeNotifyNetworkChange() {
        synchronized (lock) {
            networkChanges++;
        }
    }

    @Implementation
    protected String nativeGetStatus() {
        synchronized (lock) {
            if (!running) {
                throw new IllegalStateException("tunnel core is not running");
            }
            return json("connected", true,
                    "packets_in", packetsIn, "packets_out", packetsOut,
                    "bytes_in", bytesIn, "bytes_out", bytesOut,
                    "queued", queue.size(), "network_changes", networkChanges,
                    "split_policy", splitPolicy);
        }
    }

    @Implementation
    protected String nativeUpdateSplitPolicy(String policyJson) {
        if (policyJson == null) {
            throw new IllegalArgumentException("policy missing");
        }
        JSONObject policy;
        try {
            policy = new JSONObject(policyJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        JSONArray apps = policy.optJSONArray("apps");
        synchronized (lock) {
            splitPolicy = policy;
        }
        return json("applied", true, "mode", policy.opt("mode"),
                "rules", apps == null ? 0 : apps.length());
    }

    /** Builds a JSON object from name/value pairs; a null value is written as JSON null. */
    private static String json(Object... pairs) {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                answer.put((String) pairs[i], value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
