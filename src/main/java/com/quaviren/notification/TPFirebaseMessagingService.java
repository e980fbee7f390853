/*
 * Turns incoming push messages into system notifications that open NotificationDetails when
 * tapped. onMessageReceived reads "type" from the data payload. Only when the message also carries
 * a notification payload does it pass that payload's title and body, with the type, to
 * sendNotification. sendNotification builds the tap intent and posts the notification.
 */
package com.quaviren.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaviren.R;

public class TPFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "TPFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification


        String msgType= remoteMessage.getData().get("type" );
        // A message with a data payload only has no notification to show
        if (remoteMessage.getNotification() != null) {
            // get returns null when the data payload has no "type", and NotificationDetails then
            // shows its default icon.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), msgType);
        }
    }

    private void sendNotification(String messageTitle, String messageBody,String type) {
        // The millisecond clock cast to int keeps only its low 32 bits. The value is both the
        // PendingIntent request code and the notification id, so notifications posted at different
        // milliseconds neither replace each other nor share one PendingIntent's extras.
        int nId = (int) System.currentTimeMillis();

        Intent intent = new Intent(this, NotificationDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notifyTitle", messageTitle);
        intent.putExtra("notifyText", messageBody);
        intent.putExtra("type", type);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, nId, intent, PendingIntent.FLAG_ONE_SHOT);

        // The pattern below waits 100 ms, then vibrates for 250 ms.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(0xFF123456)
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setVibrate(new long[] { 100, 250 })
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(nId /* ID of notification */,  notificationBuilder.build());
    }
}
