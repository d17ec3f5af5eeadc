package renrinor.vpn.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;

/**
 * Asks the platform to refresh a Quick Settings tile, which then listens and redraws it.
 */
public class TileController {
    public void requestTileUpdate(Context context, ComponentName tile) {
        TileService.requestListeningState(context, tile);
    }
}
