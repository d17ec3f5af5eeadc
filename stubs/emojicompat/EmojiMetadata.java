// Stand-in for the EmojiCompat metadata repo: the emoji typeface with its parsed metadata.
package emojicompat;

import android.graphics.Typeface;

import common.ParsedMetadata;

public final class EmojiMetadata {
    public final Typeface typeface;
    public final ParsedMetadata metadata;

    public EmojiMetadata(Typeface typeface, ParsedMetadata metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
