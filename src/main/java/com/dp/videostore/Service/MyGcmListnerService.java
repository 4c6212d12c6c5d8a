/*
 * Receives GCM push messages, stores each one through the database helper, then posts a system
 * notification that opens NotificationActivity when tapped. The message bundle must carry "title",
 * "body" and "icon" strings, and an icon of "no_icon" means there is no picture. The value
 * returned by the insert becomes both the pending-intent request code and the notification id, so
 * each stored message gets its own notification slot. When an icon URL is given, the image is
 * downloaded on the calling thread and shown in an expanded picture style.
 */
package com.dp.videostore.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.dp.videostore.Activity.NotificationActivity;
import com.dp.videostore.R;
import com.dp.videostore.Utils.VideoStoreDBHelper;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.URL;

public class MyGcmListnerService extends GcmListenerService {

    VideoStoreDBHelper dbHelper=new VideoStoreDBHelper(this);

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        long id;
        // The "no_icon" marker is stored as an empty image string, while any other value is stored
        // as given.
        if (data.getString("icon").equals("no_icon")){
            id=dbHelper.insertNotification(data.getString("title"),data.getString("body"),"");
        }
        else{
            id=dbHelper.insertNotification(data.getString("title"),data.getString("body"),data.getString("icon"));
        }
        // The helper is closed before notifying because only the insert needs the database.
        dbHelper.close();
        sendNotification(data.getString("title"),data.getString("body"),data.getString("icon"),id);

    }

    private void sendNotification(String title, String messageBody,String icon,long id) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // If NotificationActivity is already in the task, the activities above it are finished
        // rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once. The notification id as request
        // code gives each notification a pending intent of its own, so one tap cancels no other.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) id /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent);

        // A real icon replaces the big-text style with a picture style, so the expanded view shows
        // the image and title instead of the full body.
        if (!icon.equals("no_icon")){
            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.bigPicture(getBitmap(icon));
            bigPicStyle.setBigContentTitle(title);

            notificationBuilder.setStyle(bigPicStyle);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The long id is cast to int here, and posting with an id that is already shown replaces
        // that notification.
        notificationManager.notify((int)id, notificationBuilder.build());
    }

    /**
     * Fetches and decodes an image from a URL on the calling thread, and any failure, including a
     * malformed URL or a network error, yields null.
     */
    public static Bitmap getBitmap(String ImageUrl)  {
        Bitmap bitmap = null;
        try
        {
            URL url = new URL(ImageUrl);
            InputStream is = (InputStream) url.getContent();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception ex)
        {
            bitmap = null;
        }
        return bitmap;
    }
}
