/*
 * Handles Firebase Cloud Messaging callbacks by logging each incoming message and, when it carries
 * a notification part, posting a system notification. Tapping that notification opens
 * CloseComplaintListActivity with the extra "pushnotification" set to "yes". The static counter
 * notificationId is shared by every call. It is used both as the notification id and as the
 * PendingIntent request code, then incremented, so notifications posted in one process do not
 * replace each other. Refreshed tokens are only logged.
 */
package com.misavo.abhivyakti.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.CloseComplaintListActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static, so it is shared by all instances in the process and starts again from 0 whenever the
     * process is restarted.
     */
    public static int notificationId=0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(null, "From: " + remoteMessage.getFrom());

        // Data-only payloads are only logged; nothing in this method shows them to the user.
        if (remoteMessage.getData().size() > 0) {
            Log.d(null, "Message data payload: " + remoteMessage.getData());
        }

        // getNotification() is null for data-only messages, so only messages with a notification
        // part reach showNotification.
        if (remoteMessage.getNotification() != null) {
            Log.d(null, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(null, "Message Notification Body: " + remoteMessage.getNotification().getTitle());

            // Any exception while building or posting the notification is logged here and does not
            // propagate out of the callback.
            try{
                showNotification(  remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
            }catch (Exception e){
                Log.e(null, "showNotification failed", e);
            }

        }


    }

    public final void showNotification(String title, String body) {
        Intent intent = new Intent(getApplicationContext(), CloseComplaintListActivity.class);
        // If the activity is already in the task, the activities above it are cleared instead of a
        // new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pushnotification","yes");
        // One pending intent per notification (its id as request code), each usable once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );

        // For API 26+ you need to put some additional code like below:

        String channelId = "abhivyakti";
        String channelName = "abhivyakti";

        // Channels only exist from API 26. This runs on every notification, but creating a channel
        // whose id already exists does not add a second one.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // The channel description is set to the current message body each time.
            mChannel.setDescription(body);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,channelId);

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setColor(Color.parseColor("#FFD600"));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setChannelId(channelId);
        // Priority only applies below API 26; from API 26 the channel's IMPORTANCE_HIGH governs.
        mBuilder.setPriority(Notification.PRIORITY_HIGH);

        // The id used here matches the request code of this notification's PendingIntent. For
        // example, the first notification uses 0 for both, and the counter then moves to 1.
        mNotificationManager.notify(notificationId, mBuilder.build());
        notificationId++;

    }

    /**
     * The new token is only printed and logged; no shown code sends it anywhere.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(null, "Refreshed token:" + s);
        System.out.println("++++token : "+s);
    }

}
