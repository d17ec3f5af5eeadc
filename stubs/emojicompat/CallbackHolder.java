// Stand-in for an EmojiCompat internal that holds the component host its callback belongs to.
package emojicompat;

public class CallbackHolder {
    public Object host;
}
