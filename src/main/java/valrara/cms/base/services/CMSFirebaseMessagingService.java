/*
 * Turns incoming Firebase messages into local notifications. setupChannel must have created the
 * channel before notify can show anything on it on systems that use channels, and both refer to
 * the channel through CHANNEL_ID.
 */
package valrara.cms.base.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import valrara.cms.base.R;

/**
 * Receives the push messages of the app's Firebase topic and shows each as a notification on the
 * app's channel.
 */
public class CMSFirebaseMessagingService extends FirebaseMessagingService {
    public static final String CHANNEL_ID = "cms_notifications";

    /**
     * Creates the app's notification channel (creating it again changes nothing).
     */
    public static void setupChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification part, so they show nothing. While the app is in
        // the background, the Firebase SDK shows notification messages itself without calling this
        // method.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true);
            // The id is the current time in milliseconds cut to an int, so messages arriving at
            // different moments each get their own notification instead of replacing the previous
            // one.
            NotificationManagerCompat.from(this).notify((int) System.currentTimeMillis(), builder.build());
        }
    }
}
