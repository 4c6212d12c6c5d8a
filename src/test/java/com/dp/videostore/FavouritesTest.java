/*
 * Checks the favourites services: adding from a sub category row, listing, and deleting. Every
 * request carries the device uuid from DeviceUuidFactory, which deviceId computes the same way, so
 * URLs can be matched exactly. Deleting shrinks the list before the remove request's answer is
 * handled. An empty list is reported with a snackbar.
 */
package com.dp.videostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dp.videostore.Activity.FavouriteActivity;
import com.dp.videostore.Activity.SubCategoryList;
import com.dp.videostore.Utils.DeviceUuidFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Add a favourite, list them, delete one. */
public class FavouritesTest extends AppTest {

    private String deviceId() {
        // The assertions rely on DeviceUuidFactory giving the app and the test the same value.
        return new DeviceUuidFactory(app()).getDeviceUuid().toString();
    }

    @Test
    public void addingFromAListRowSendsDeviceAndKeyAndSaysSo() {
        // One Guitar section with a single video, g1.
        answers.put("videoList.php", "{\"msg\":\"Success\",\"data\":[{\"sub_cat\":\"Guitar\",\"video_details\":[" + video("g1", "G1") + "]}]}");
        answers.put("add_favourite.php", "{\"code\":200}");
        SubCategoryList activity = Robolectric.buildActivity(SubCategoryList.class,
                new Intent(app(), SubCategoryList.class).putExtra("subCategoryName", "Guitar")).setup().get();
        RecyclerView list = activity.findViewById(R.id.subcate_recycler);
        waitFor(() -> list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.sub_favourite));
        // device_id and then video_key must be the last query parameters.
        assertTrue(requestTo("add_favourite.php").endsWith("device_id=" + deviceId() + "&video_key=g1"));
        // The favourite_added snackbar appears once the add_favourite.php reply with code 200 is
        // handled.
        waitFor(() -> app().getString(R.string.favourite_added).equals(snackbarText(activity)));
    }

    @Test
    public void favouritesAreListedAndDeleteRemovesOne() {
        answers.put("favouriteList.php", videos(video("f1", "First"), video("f2", "Second")));
        answers.put("remove_favourite.php", "{\"code\":200}");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fav_recycler);
        waitFor(() -> list.getChildCount() == 2);
        // The list request carries only the device id.
        assertTrue(requestTo("favouriteList.php").endsWith("device_id=" + deviceId()));

        click(list.getChildAt(0).findViewById(R.id.fav_delete));
        // The count is checked right after the click, with no waiting, so the row leaves the
        // adapter before the server answers.
        assertEquals(1, list.getAdapter().getItemCount());
        // The deleted row is the first one, so its key f1 is sent.
        assertTrue(requestTo("remove_favourite.php").endsWith("device_id=" + deviceId() + "&video_key=f1"));
        // The confirmation is a toast with this literal text.
        waitFor(() -> "Removed from list".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noFavouritesSaysSo() {
        answers.put("favouriteList.php", "{\"msg\":\"No favourite video\"}");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // A reply without video_details is reported with the no_favourite snackbar.
        waitFor(() -> app().getString(R.string.no_favourite).equals(snackbarText(activity)));
    }
}
