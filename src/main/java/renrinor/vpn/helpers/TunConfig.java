/*
 * Value object holding the settings of a TUN interface, namely its MTU, interface addresses,
 * routes and DNS server strings, which TunnelBuilder reads to configure the VPN builder.
 */
package renrinor.vpn.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TunConfig {
    public final int mtu;

    public final List<CidrAddress> addresses;

    public final ArrayList<CidrAddress> routes;

    public final List<String> dnsServers;

    /**
     * The argument order puts DNS servers before routes, unlike the field order, so check callers
     * when changing it.
     */
    public TunConfig(int mtu, List<CidrAddress> addresses,
                     List<String> dnsServers, ArrayList<CidrAddress> routes) {
        this.mtu = mtu;
        this.addresses = addresses;
        this.dnsServers = dnsServers;
        this.routes = routes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TunConfig)) return false;
        TunConfig that = (TunConfig) o;
        // Only addresses is compared null-tolerantly; dnsServers and routes are dereferenced, and
        // hashCode dereferences all three lists, so they must be non-null.
        return mtu == that.mtu && Objects.equals(addresses, that.addresses) && dnsServers.equals(that.dnsServers) && routes.equals(that.routes);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = Integer.hashCode(mtu);
        // The same constant term is added for every instance, so it shifts all hashes equally and
        // equal configs still get equal hashes.
        result = prime * result - 1807309249;
        result = prime * result + addresses.hashCode();
        result = prime * result + dnsServers.hashCode();
        result = prime * result + routes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The session name here is fixed text matching the one TunnelBuilder sets, not a field of
        // the config.
        return "AndroidTunConfig(" +
                "mtu=" + mtu +
                ", sessionName=RenriNor" +
                ", addresses=" + addresses +
                ", dnsServers=" + dnsServers +
                ", routes=" + routes +
                ")";
    }
}
