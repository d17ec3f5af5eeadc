/*
 * Keeps the VPN service's set of underlying networks in step with ConnectivityManager callbacks.
 * Each available network is added and each lost one removed under the service's networkLock. The
 * service then refreshes its underlying networks once the lock is released, so the refresh sees
 * the updated set without running inside the synchronized block.
 */
package renrinor.vpn.helpers;

import android.net.ConnectivityManager;
import android.net.Network;

import com.renrinor.renrinor_app.RenriNorVpnService;

import kotlin.jvm.internal.Intrinsics;

public final class VpnNetworkTracker extends ConnectivityManager.NetworkCallback {
    public final RenriNorVpnService service;

    public VpnNetworkTracker(RenriNorVpnService renriNorVpnService) {
        this.service = renriNorVpnService;
    }

    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        synchronized (service.networkLock) {
            service.underlyingNetworks.add(network);
        }
        RenriNorVpnService.refreshUnderlyingNetworks(service);
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        synchronized (service.networkLock) {
            service.underlyingNetworks.remove(network);
        }
        RenriNorVpnService.refreshUnderlyingNetworks(service);
    }
}
