/*
 * Shared JNI bridge, reached through INSTANCE, for starting and stopping a packet tunnel from
 * JSON, moving raw packets through byte arrays, and reading status or updating the split policy.
 */
package com.renrinor.android;

public final class RenriNorNativeBridge {
    public static final RenriNorNativeBridge INSTANCE = new RenriNorNativeBridge();

    public final native String nativeStartPacketTunnel(String configJson);

    public final native void nativeDisconnect();

    public final native int nativeReadPacket(byte[] buffer);

    public final native int nativeWritePacket(byte[] packet, int length);

    public final native void nativeNotifyNetworkChange();

    public final native String nativeGetStatus();

    public final native String nativeUpdateSplitPolicy(String policyJson);

    static {
        // Both libraries load when the class is first initialized, before any native method can be
        // called.
        System.loadLibrary("renrinor");
        System.loadLibrary("renrinor_android");
    }
}
