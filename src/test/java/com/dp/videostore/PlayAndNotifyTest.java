/*
 * Checks the player screen, the push service, the notifications list and About Us. push hands a
 * message intent straight to MyGcmListnerService through startCommand. Tests then read the stored
 * row through VideoStoreDBHelper and find the posted notification by that row's id.
 * notificationsList seeds two rows through the helper, relying on descending _ID order to put
 * "New" first. AboutUs has two modes, chosen by its aboutUs extra.
 */
package com.dp.videostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.videostore.Activity.AboutUs;
import com.dp.videostore.Activity.NotificationActivity;
import com.dp.videostore.Activity.YouTubePlayerActivity;
import com.dp.videostore.Adapter.NotificationAdapter;
import com.dp.videostore.Model.NotificationModel;
import com.dp.videostore.Service.MyGcmListnerService;
import com.dp.videostore.Utils.VideoStoreDBHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The player, push notifications, the notifications list and About Us. */
public class PlayAndNotifyTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArrayList<NotificationModel> stored() {
        // A fresh helper reads the current table each call, and index 0 is the row with the
        // highest _ID.
        return new VideoStoreDBHelper(app()).getAllNotifications();
    }

    @Test
    public void playerShowsTheVideoAndHandsItsKeyToThePlayer() {
        Intent intent = new Intent(app(), YouTubePlayerActivity.class).putExtra("videoId", "k1").putExtra("title", "Morning Yoga")
                .putExtra("description", "Wake up gently").putExtra("duration", "20:15");
        YouTubePlayerActivity activity = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        // The player view's tag holds the video key passed as videoId.
        assertEquals("k1", activity.findViewById(R.id.player_view).getTag());
        assertEquals("Morning Yoga Wake up gently 20:15", text(activity, R.id.player_title) + " "
                + text(activity, R.id.player_description) + " " + text(activity, R.id.player_duration));
    }

    private static void push(String icon) {
        Intent message = new Intent(app(), MyGcmListnerService.class).putExtra("from", "gcm").putExtra("title", "New videos")
                .putExtra("body", "Ten new yoga videos").putExtra("icon", icon);
        // This creates the service and delivers the message as start id 1, as a push would.
        Robolectric.buildService(MyGcmListnerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageIsStoredAndNotifiedOpeningTheList() throws Exception {
        // With icon "no_icon" the stored image is an empty string, which is why the expected text
        // ends in a space.
        push("no_icon");
        NotificationModel row = stored().get(0);
        assertEquals("New videos Ten new yoga videos ", row.getTitle() + " " + row.getMessage() + " " + row.getImg());
        // The notification is posted under the stored row's id.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(row.getId());
        assertEquals("New videos", notification.extras.getString(Notification.EXTRA_TITLE));
        // Its content intent opens NotificationActivity.
        assertEquals(NotificationActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second message gets a new row and its own notification id.
        push("no_icon");
        Notification second = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(stored().get(0).getId());
        notification.contentIntent.send();
        second.contentIntent.send();
        // Sending both content intents must start NotificationActivity twice, so the first one
        // must still be sendable after the second notification is posted.
        assertEquals(NotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushMessageWithIconKeepsItsUrl() {
        push("http://www.videostore.example/images/new.png");
        // An icon URL is stored exactly as received.
        assertEquals("http://www.videostore.example/images/new.png", stored().get(0).getImg());
    }

    /** Opens the notifications list holding a message without image and a newer one with. */
    private RecyclerView notificationsList() {
        VideoStoreDBHelper db = new VideoStoreDBHelper(app());
        db.insertNotification("Old", "old message", "");
        // Inserted after "Old", this row gets the higher _ID, so it is listed first.
        db.insertNotification("New", "new message", "http://www.videostore.example/images/new.png");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notification_recycler);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void notificationsListOpensAndDeletesDownToTheLast() {
        RecyclerView list = notificationsList();

        // Tapping the first row ("New") opens AboutUs in notification mode with that row's title,
        // message and image.
        click(list.getChildAt(0).findViewById(R.id.ntf_card));
        Intent about = nextStarted();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        // The default is true, so this check proves the extra was really set to false.
        assertFalse(about.getBooleanExtra("aboutUs", true));
        assertEquals("New new message http://www.videostore.example/images/new.png",
                about.getStringExtra("title") + " " + about.getStringExtra("msg") + " " + about.getStringExtra("image"));

        // Deleting removes the row from the table at once and shows the notification_removed
        // toast. The list's child count is awaited afterwards.
        click(list.getChildAt(0).findViewById(R.id.ntf_delete));
        assertEquals(app().getString(R.string.notification_removed), ShadowToast.getTextOfLatestToast());
        assertEquals("Old", stored().get(0).getTitle());
        waitFor(() -> list.getChildCount() == 1);
        // Deleting the last row leaves both the table and the adapter empty.
        click(list.getChildAt(0).findViewById(R.id.ntf_delete));
        assertEquals(0, stored().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void notificationRowWithoutImageDropsTheReusedRowsPicture() {
        RecyclerView list = notificationsList();
        // This holder currently shows "New", the row with an image.
        NotificationAdapter.MyViewHolder row = (NotificationAdapter.MyViewHolder) list.getChildViewHolder(list.getChildAt(0));
        ImageView image = row.itemView.findViewById(R.id.ntf_image);
        // A drawable is placed in the view, as if left over from an earlier binding.
        image.setImageDrawable(new ColorDrawable(Color.RED));
        ((NotificationAdapter) list.getAdapter()).onBindViewHolder(row, 1);
        // Rebinding the holder to "Old", which has an empty image, must clear the picture.
        assertEquals(null, image.getDrawable());
    }

    @Test
    public void aboutUsShowsTheStoreProfile() {
        putPreference("getTitle", "My Store");
        putPreference("getUserName", "Ann");
        putPreference("email", "ann@store.example");
        // In profile mode, the title, name and email come from the preferences, and the image is
        // hidden.
        AboutUs activity = Robolectric.buildActivity(AboutUs.class, new Intent(app(), AboutUs.class).putExtra("aboutUs", true)).setup().get();
        assertEquals("My Store Ann ann@store.example", text(activity, R.id.about_title) + " " + text(activity, R.id.about_message)
                + " " + text(activity, R.id.about_email));
        assertEquals(View.GONE, activity.findViewById(R.id.about_image).getVisibility());
    }

    @Test
    public void aboutUsShowsTheNotificationPassedIn() {
        // In notification mode, an empty image hides the picture, and the email view is hidden.
        Intent intent = new Intent(app(), AboutUs.class).putExtra("aboutUs", false).putExtra("title", "New")
                .putExtra("msg", "new message").putExtra("image", "");
        AboutUs activity = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        assertEquals("New new message", text(activity, R.id.about_title) + " " + text(activity, R.id.about_message));
        assertEquals(View.GONE, activity.findViewById(R.id.about_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_image).getVisibility());
    }
}
