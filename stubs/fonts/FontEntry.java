// Stand-in for a fetched font's info: the fetch result code and the font file's Uri.
package fonts;

import android.net.Uri;

public class FontEntry {
    public int resultCode;
    public Uri uri;
}
