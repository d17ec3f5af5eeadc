/*
 * Turns a TunConfig into an established VPN TUN interface through the service's VpnService.Builder
 * and wraps the returned descriptor in a TunnelSession. Addresses, routes and DNS servers are
 * added in list order, the given package is excluded from the tunnel when the call succeeds, and a
 * null from establish becomes an IllegalStateException.
 */
package renrinor.vpn.helpers;

import com.renrinor.renrinor_app.RenriNorVpnService;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class TunnelBuilder {
    public static final TunnelBuilder INSTANCE = new TunnelBuilder();
    public static final TunnelBuilder SECOND_INSTANCE = new TunnelBuilder();

    public TunnelSession openTunnel(
            RenriNorVpnService service,
            String vpnPackageName,
            TunConfig tunConfig
    ) {
        final var builder =
                service.new Builder()
                        .setSession("RenriNor")
                        .setMtu(tunConfig.mtu);
        for (CidrAddress address : tunConfig.addresses) {
            builder.addAddress(address.address, address.prefixLength);
        }
        for (CidrAddress route : tunConfig.routes) {
            builder.addRoute(route.address, route.prefixLength);
        }
        for (String dnsServer : tunConfig.dnsServers) {
            builder.addDnsServer(dnsServer);
        }
        try {
            // Any exception from excluding the package is swallowed, so the tunnel is still
            // established without that exclusion.
            builder.addDisallowedApplication(vpnPackageName);
        } catch (Exception ignored) {
            // excluding the package is optional
        }
        // establish returns null when the app is not prepared as the VPN, for example after
        // consent was revoked.
        final var handle = builder.establish();
        if (handle == null) {
            throw new IllegalStateException("Система не вернула файловый дескриптор TUN");
        }
        // Both streams use the descriptor owned by handle, so the session's reading, writing and
        // lifetime all depend on that one handle.
        return new TunnelSession(
                handle,
                new FileInputStream(handle.getFileDescriptor()),
                new FileOutputStream(handle.getFileDescriptor())
        );
    }
}
