package push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Stand-in for the push-notification SDK that the Settings screen calls, which no registry here
 * serves. It keeps whether this device wants pushes, for the app's run; as with the SDK, the
 * device counts as subscribed only while the system lets the app show notifications.
 */
public class PushNotifications {
    private static boolean subscribed = true;

    public static boolean isSubscribed(Context context) {
        return subscribed && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void setSubscribed(boolean subscribed) {
        PushNotifications.subscribed = subscribed;
    }
}
