// Stand-in for the emoji metadata loader callback: told of the loaded metadata or the failure.
package common;

import emojicompat.EmojiMetadata;

public interface LoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable error);
}
