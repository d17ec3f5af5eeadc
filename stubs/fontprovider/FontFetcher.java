// Stand-in for the font provider helper that fetches the requested font.
package fontprovider;

import android.content.Context;

import fonts.FontEntry;

public interface FontFetcher {
    FontEntry fetch(Context context);
}
