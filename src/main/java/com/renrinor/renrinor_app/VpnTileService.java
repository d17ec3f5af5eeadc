/*
 * Quick Settings tile whose state mirrors the VPN service's static statusConnected flag each time
 * listening starts; tileController is a static hook that VpnServiceTest swaps to record refresh
 * requests.
 */
package com.renrinor.renrinor_app;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import renrinor.vpn.helpers.TileController;

/**
 * Quick Settings tile that shows whether the VPN is connected.
 */
public final class VpnTileService extends TileService {
    public static TileController tileController = new TileController();

    @Override
    public final void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setState(RenriNorVpnService.statusConnected ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }
}
