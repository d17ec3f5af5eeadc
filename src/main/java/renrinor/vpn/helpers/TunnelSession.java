/*
 * Holds the parcel file descriptor of an established TUN interface together with an input stream
 * for reading packets from it and an output stream for writing packets to it. Equality and hashing
 * delegate to the three held objects, which must all be non-null.
 */
package renrinor.vpn.helpers;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class TunnelSession {
    public final ParcelFileDescriptor handle;

    public final FileInputStream input;

    public final FileOutputStream output;

    public TunnelSession(ParcelFileDescriptor handle,
                         FileInputStream input,
                         FileOutputStream output) {
        this.handle = handle;
        this.input = input;
        this.output = output;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TunnelSession)) return false;
        TunnelSession that = (TunnelSession) o;
        return handle.equals(that.handle) && input.equals(that.input) && output.equals(that.output);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = handle.hashCode();
        result = prime * result + input.hashCode();
        result = prime * result + output.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AndroidTunnelSession(" +
                "handle=" + handle +
                ", input=" + input +
                ", output=" + output +
                ")";
    }
}
