// Stand-in for an EmojiCompat load task: counts how often it was executed.
package emojicompat;

public class LoadTask {
    public int executions;

    public void execute() {
        executions++;
    }
}
