/*
 * Pairs an IP address with a prefix length, the form used for TUN interface addresses and routes,
 * with value equality over both fields so instances compare and hash by content.
 */
package renrinor.vpn.helpers;

import java.net.InetAddress;
import java.util.Objects;

public final class CidrAddress {
    public final InetAddress address;

    public final int prefixLength;

    public CidrAddress(InetAddress address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CidrAddress)) return false;
        CidrAddress that = (CidrAddress) o;
        if (!Objects.equals(address, that.address)) return false;
        return prefixLength == that.prefixLength;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Unlike equals, which compares addresses through Objects.equals, this calls
        // address.hashCode() directly, so hashing needs a non-null address.
        int result = address.hashCode();
        result = prime * result + Integer.hashCode(prefixLength);
        return result;
    }

    @Override
    public String toString() {
        return "CidrAddress(" +
                "address=" + address +
                ", prefixLength=" + prefixLength +
                ")";
    }
}
