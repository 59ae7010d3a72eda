/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity. onMessageReceived takes text from the data payload's message key and, separately,
 * from a message field inside a notification body that must itself be JSON, and it hands each text
 * it finds to sendNotification. sendNotification makes sure the channel exists on Android O and
 * later, attaches a back-stack PendingIntent and posts the notification under a fixed id.
 */
package com.velleren.user.brokerdriver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.velleren.user.brokerdriver.activities.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, " Message Body: kkkkkkkkkkkkk");
        // A message that carries both a data payload and a notification block calls
        // sendNotification twice, and because the id is fixed, the second notification replaces
        // the first.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, " Message Body: " + remoteMessage.getData());
            sendNotification(remoteMessage.getData().get("message"), this.getApplicationContext());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(remoteMessage.getNotification().getBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // body was not valid JSON
            if (jobj == null) {
                return;
            }
            Log.e("JSON OBJECT", jobj.toString());
            try {


                // getString throws when the key is missing; the catch below then swallows it, so a
                // JSON body without message shows nothing.
                sendNotification(jobj.getString("message"), this.getApplicationContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendNotification(String messageBody, Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                generateRandom(), intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

        //Setting up Notification channels for android O and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel that already exists with the same id leaves it unchanged, so
            // repeating this on every notification has no further effect; the builder below must
            // use the same "channel-01" id.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("Moon Clear ")
                .setContentText(messageBody)
                .setStyle(bigText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setContentIntent(pendingIntent);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // This PendingIntent replaces the content intent set on the builder above, so a tap
        // launches MainActivity through the TaskStackBuilder stack; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        notificationBuilder.setContentIntent(resultPendingIntent);

        // With the fixed id 1, each call overwrites the notification already shown instead of
        // adding another one.
        notificationManager.notify(1, notificationBuilder.build());
    }
    public int generateRandom() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so the result runs from 1000 to 9998; for example, a
        // draw of 0 gives 1000.
        return random.nextInt(8999) + 1000;
    }
}
