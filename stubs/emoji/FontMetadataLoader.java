// Stand-in for the emoji font-request metadata loader: its lock, callback, fetcher and context.
package emoji;

import android.content.Context;

import common.LoadCallback;
import fontprovider.FontFetcher;
import fonts.FontEntry;

public class FontMetadataLoader {
    public final Object lock = new Object();
    public LoadCallback callback;
    public FontFetcher fontFetcher;
    public Context context;

    public FontEntry fetchFont() {
        return fontFetcher.fetch(context);
    }

    // Drops the callback, so nothing is reported after the load has finished.
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
