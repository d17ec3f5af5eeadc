// Stand-in for the TypefaceCompat implementation: builds a Typeface from a fetched font file.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontEntry;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    // Uses the first font fetched without error; only file:// fonts can be opened.
    public Typeface create(Context context, FontEntry[] fonts, int style) {
        for (FontEntry font : fonts) {
            if (font.resultCode == 0) {
                if (font.uri == null || !"file".equals(font.uri.getScheme())) {
                    return null;
                }
                return Typeface.create(Typeface.createFromFile(font.uri.getPath()), style);
            }
        }
        return null;
    }
}
