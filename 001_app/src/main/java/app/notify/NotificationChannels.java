/*
 * Wraps the NotificationChannel constructor, building a channel from an id, a name and an
 * importance level.
 */
package app.notify;

import android.app.NotificationChannel;

public final class NotificationChannels {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
