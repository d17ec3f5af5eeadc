/*
 * Defers a tunnel start on the VPN service with the stored config. Kind 0 calls startTunnel with
 * true then false, and any other kind with false then true, so the two paths differ only in that
 * pair of flags.
 */
package renrinor.vpn.helpers;

import com.renrinor.renrinor_app.RenriNorVpnService;

public final class VpnServiceTask implements Runnable {
    public final int kind;
    public final RenriNorVpnService service;
    public final String configJson;

    public VpnServiceTask(RenriNorVpnService service, String configJson, int kind) {
        this.kind = kind;
        this.service = service;
        this.configJson = configJson;
    }

    private final void startTunnelPrimary() {
        service.startTunnel(configJson, true, false);
    }

    private final void startTunnelAlternate() {
        service.startTunnel(configJson, false, true);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: startTunnelPrimary(); break;
            default: startTunnelAlternate(); break;
        }
    }
}
