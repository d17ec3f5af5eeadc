// Stand-in for the AndroidX notification builder: collects the fields the service sets and
// builds the platform notification on the given channel.
package compat;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilder {
    private static final int MAX_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    /**
     * Only the icon, title, text, priority and flags reach the result; the AndroidX builder also
     * carries the other fields set on its notification.
     */
    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setPriority(priority)
                .build();
        built.flags |= notification.flags;
        return built;
    }
}
