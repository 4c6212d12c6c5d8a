/*
 * Checks the browsing flows against the stub server. The splash stores the store profile and then
 * opens home after a delay. Home builds tabs from categoryList.php and themes the toolbar and
 * status bar. The dashboard turns videoList.php sections into a header and grids capped at four
 * videos. The sub category and search lists handle results, "No video found", unparsable bodies
 * and offline. Each test fills answers, builds the activity, waits for an expected child count,
 * then checks views and the intents recorded by clicks.
 */
package com.dp.videostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dp.videostore.Activity.AboutUs;
import com.dp.videostore.Activity.FavouriteActivity;
import com.dp.videostore.Activity.MainActivity;
import com.dp.videostore.Activity.NotificationActivity;
import com.dp.videostore.Activity.SearchableActivity;
import com.dp.videostore.Activity.Splash_Screen;
import com.dp.videostore.Activity.SubCategoryList;
import com.dp.videostore.Activity.YouTubePlayerActivity;
import com.dp.videostore.Adapter.DashBoardRecyclerAdapter;
import com.dp.videostore.Utils.DeviceUuidFactory;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Start, home, category dashboard, sub category list, search, theme colour. */
public class BrowseTest extends AppTest {

    /**
     * The first category, id 7, is the one the first tab requests; later assertions expect
     * category_id=7.
     */
    private static final String CATEGORIES = "{\"msg\":\"Success\",\"data\":[{\"category_id\":7,\"category_name\":\"Music\"},{\"category_id\":8,\"category_name\":\"Cooking\"}]}";

    private static String section(String name, String... videos) {
        // With no videos this gives an empty video_details array, which is how the "Empty" section
        // is built.
        return "{\"sub_cat\":\"" + name + "\",\"video_details\":[" + String.join(",", videos) + "]}";
    }

    private static String videoList(String... sections) {
        // The videoList.php envelope carries its sections under "data". The search and favourites
        // envelope puts videos under "video_details".
        return "{\"msg\":\"Success\",\"data\":[" + String.join(",", sections) + "]}";
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashOnlineStoresProfileThenOpensHome() {
        answers.put("userDetails.php", "{\"code\":\"200\",\"title\":\"My Store\",\"user_name\":\"Ann\",\"user_email\":\"ann@store.example\",\"color_primary\":\"#00796B\"}");
        Robolectric.buildActivity(Splash_Screen.class).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The key appears once the userDetails.php response has been handled, which is the point
        // to start checking.
        waitFor(() -> prefs.contains("getTitle"));
        // The four profile fields are stored under getTitle, getUserName, email and toolBarColor.
        assertEquals("My Store Ann ann@store.example #00796B", prefs.getString("getTitle", "") + " " + prefs.getString("getUserName", "")
                + " " + prefs.getString("email", "") + " " + prefs.getString("toolBarColor", ""));
        // Nothing is started before the looper clock moves. After 3 s of simulated time,
        // MainActivity has been started, so the splash delay is at most 3 s.
        assertEquals(null, nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStarted(MainActivity.class, nextStarted());
    }

    @Test
    public void splashOfflineAsksForSettingOrRetry() {
        offline();
        Robolectric.buildActivity(Splash_Screen.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Setting", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button restarts Splash_Screen itself. Offline, no request is ever sent.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertStarted(Splash_Screen.class, nextStarted());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void homeHasStoreTitleThemeColourCategoryTabsAndMenu() {
        // The preferences are set before the activity is built so that its onCreate reads them.
        putPreference("getTitle", "My Store");
        putPreference("toolBarColor", "#00796B");
        answers.put("categoryList.php", CATEGORIES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Two categories give two tabs; index 1 is the second one, "Cooking".
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Cooking", tabs.getTabAt(1).getText());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("My Store", toolbar.getTitle());
        assertEquals(Color.parseColor("#00796B"), ((ColorDrawable) toolbar.getBackground()).getColor());
        // the status bar is 20% darker than the toolbar
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor("#00796B"), hsv);
        hsv[2] *= 0.8f;
        // The expected colour is #00796B with its HSV value multiplied by 0.8, converted back to a
        // colour.
        assertEquals(Color.HSVToColor(hsv), activity.getWindow().getStatusBarColor());

        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("yoga", true);
        // Submitting the query (second argument true) starts SearchableActivity with the text
        // under query_key.
        Intent search = nextStarted();
        assertStarted(SearchableActivity.class, search);
        assertEquals("yoga", search.getStringExtra("query_key"));
        // Each menu item starts one activity, and nextStarted consumes it, so every check sees
        // only the latest start.
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertStarted(FavouriteActivity.class, nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        assertStarted(NotificationActivity.class, nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = nextStarted();
        assertStarted(AboutUs.class, about);
        // aboutUs true selects the store-profile mode of AboutUs; PlayAndNotifyTest checks the
        // notification mode with false.
        assertTrue(about.getBooleanExtra("aboutUs", false));
    }

    /**
     * The tall h2000dp screen lets all three dashboard rows be laid out as children at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void dashboardHasHeaderVideoAndSectionsOfAtMostFour() {
        answers.put("categoryList.php", CATEGORIES);
        // The "None" section becomes the header row. Guitar has five videos, one more than a grid
        // shows. Piano has two, under the cap.
        answers.put("videoList.php", videoList(section("None", video("n1", "Jazz"), video("n2", "Covers")),
                section("Guitar", video("g1", "G1"), video("g2", "G2"), video("g3", "G3"), video("g4", "G4"), video("g5", "G5")),
                section("Piano", video("p1", "P1"), video("p2", "P2"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page_recycler sits in the first tab's page, which exists only after the categories load.
        waitFor(() -> activity.findViewById(R.id.page_recycler) != null);
        RecyclerView page = activity.findViewById(R.id.page_recycler);
        // Three children: the header, then Guitar, then Piano.
        waitFor(() -> page.getChildCount() == 3);
        // The request carries the first tab's category id and the device uuid.
        assertTrue(requestTo("videoList.php").contains("category_id=7&device_id=" + new DeviceUuidFactory(app()).getDeviceUuid()));

        View header = page.getChildAt(0), guitar = page.getChildAt(1), piano = page.getChildAt(2);
        assertEquals("Jazz", text(header, R.id.single_video_header_title));
        // The thumbnail's tag holds the video key, which is how the shown video is identified.
        assertEquals("n1", header.findViewById(R.id.single_videoHeader_thumbnail).getTag());
        // More is visible on the header because "None" has two videos;
        // dashboardHeaderHasNoMoreForOneVideo shows it gone for one.
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_more).getVisibility());
        GridView guitarGrid = guitar.findViewById(R.id.dash_grid_view);
        // Guitar's five videos are capped at 4 grid items, and its More is shown. Piano's two are
        // all shown, and its More is gone.
        assertEquals(4, guitarGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, guitar.findViewById(R.id.dash_more).getVisibility());
        assertEquals(2, ((GridView) piano.findViewById(R.id.dash_grid_view)).getAdapter().getCount());
        assertEquals(View.GONE, piano.findViewById(R.id.dash_more).getVisibility());

        click(guitar.findViewById(R.id.dash_more));
        Intent more = nextStarted();
        assertStarted(SubCategoryList.class, more);
        // More passes the section name and the tab's category id, here "Guitar" and 7.
        assertEquals("Guitar 7", more.getStringExtra("subCategoryName") + " " + more.getIntExtra("categoryId", 0));
        click(header.findViewById(R.id.header_more));
        // The header's More opens the list for the "None" section.
        assertEquals("None", nextStarted().getStringExtra("subCategoryName"));
        // A click at position 1 selects the second Guitar video, g2.
        guitarGrid.performItemClick(guitarGrid.getChildAt(1), 1, 0);
        Intent play = nextStarted();
        assertStarted(YouTubePlayerActivity.class, play);
        // The player receives the key, title, description and duration of the tapped video.
        assertEquals("g2 G2 about G2 1:00", play.getStringExtra("videoId") + " " + play.getStringExtra("title") + " "
                + play.getStringExtra("description") + " " + play.getStringExtra("duration"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void dashboardRowsAndCellsShowTheirOwnVideosWhenReused() {
        answers.put("categoryList.php", CATEGORIES);
        answers.put("videoList.php", videoList(section("None", video("n1", "Jazz")), section("Empty"), section("Guitar", video("g1", "G1"), video("g2", "G2"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.page_recycler) != null);
        RecyclerView page = activity.findViewById(R.id.page_recycler);
        waitFor(() -> page.getChildCount() == 3);
        DashBoardRecyclerAdapter adapter = (DashBoardRecyclerAdapter) page.getAdapter();
        // Child 1 shows the "Empty" section and child 2 shows Guitar.
        RecyclerView.ViewHolder empty = page.getChildViewHolder(page.getChildAt(1)), guitar = page.getChildViewHolder(page.getChildAt(2));
        // The Empty row's holder is rebound to position 2 (Guitar), and its title must be visible.
        adapter.onBindViewHolder(empty, 2);
        assertEquals(View.VISIBLE, empty.itemView.findViewById(R.id.dash_subcate_title).getVisibility());
        // Guitar's holder is rebound to position 1 (Empty), so its grid must lose the adapter that
        // held Guitar's videos.
        adapter.onBindViewHolder(guitar, 1);
        assertEquals(null, ((GridView) guitar.itemView.findViewById(R.id.dash_grid_view)).getAdapter());

        GridView grid = empty.itemView.findViewById(R.id.dash_grid_view);
        // After the rebind at position 2, this grid shows Guitar. Reusing the cell built for
        // position 0 at position 1 must show g2, not g1.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("G2 g2", text(cell, R.id.similar_title) + " " + cell.findViewById(R.id.similar_thumbnail).getTag());
    }

    @Test
    public void dashboardHeaderHasNoMoreForOneVideo() {
        answers.put("categoryList.php", CATEGORIES);
        answers.put("videoList.php", videoList(section("None", video("n1", "Jazz"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.page_recycler) != null);
        RecyclerView page = activity.findViewById(R.id.page_recycler);
        waitFor(() -> page.getChildCount() == 1);
        // With a single video in "None" there is nothing more to open, so More is gone.
        assertEquals(View.GONE, page.getChildAt(0).findViewById(R.id.header_more).getVisibility());
    }

    @Test
    public void subCategoryListShowsOnlyThatSubCategoryInThemeColour() {
        putPreference("toolBarColor", "#00796B");
        // Only the Guitar section's two videos should become rows; "None" and "Piano" are ignored.
        answers.put("videoList.php", videoList(section("None", video("n1", "Jazz")), section("Guitar", video("g1", "G1"), video("g2", "G2")),
                section("Piano", video("p1", "P1"))));
        Intent intent = new Intent(app(), SubCategoryList.class).putExtra("subCategoryName", "Guitar").putExtra("categoryId", 7);
        SubCategoryList activity = Robolectric.buildActivity(SubCategoryList.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.subcate_recycler);
        waitFor(() -> list.getChildCount() == 2);
        // The trailing "&" makes sure the id is exactly 7, not a longer number starting with 7.
        assertTrue(requestTo("videoList.php").contains("category_id=7&"));
        View row = list.getChildAt(1);
        assertEquals("G2", text(row, R.id.sub_title));
        assertEquals("g2", row.findViewById(R.id.sub_thumbnail).getTag());
        // Each row's background takes the stored theme colour.
        assertEquals(Color.parseColor("#00796B"), ((ColorDrawable) row.findViewById(R.id.sub_linear).getBackground()).getColor());
        // Tapping a row's title opens the player for that row's video.
        click(row.findViewById(R.id.sub_title));
        assertEquals("g2", nextStarted().getStringExtra("videoId"));
    }

    @Test
    public void subCategoryListSaysNotFoundOrServerError() {
        // This body has a msg but no data. The list shows the not_found text once the progress bar
        // is gone.
        answers.put("videoList.php", "{\"msg\":\"No video found\"}");
        // No categoryId extra is given here.
        Intent intent = new Intent(app(), SubCategoryList.class).putExtra("subCategoryName", "Guitar");
        SubCategoryList activity = Robolectric.buildActivity(SubCategoryList.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.subCat_progressbar).getVisibility() == View.GONE);
        TextView notFound = activity.findViewById(R.id.sub_emotion_text);
        assertEquals(app().getString(R.string.not_found) + " " + View.VISIBLE, notFound.getText() + " " + notFound.getVisibility());

        // "not json" can't be parsed, so a fresh activity with the same intent must show the
        // server_not_response snackbar and hide the progress bar.
        answers.put("videoList.php", "not json");
        SubCategoryList failed = Robolectric.buildActivity(SubCategoryList.class, intent).setup().get();
        waitFor(() -> app().getString(R.string.server_not_response).equals(snackbarText(failed)));
        assertEquals(View.GONE, failed.findViewById(R.id.subCat_progressbar).getVisibility());
    }

    @Test
    public void subCategoryListOfflineShowsPlaceholder() {
        // With no active network, no request is made; the placeholder and the check_internet
        // snackbar show instead.
        offline();
        SubCategoryList activity = Robolectric.buildActivity(SubCategoryList.class,
                new Intent(app(), SubCategoryList.class).putExtra("subCategoryName", "Guitar")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_emotion_text).getVisibility());
        assertEquals(app().getString(R.string.check_internet), snackbarText(activity));
        assertTrue(requests.isEmpty());
    }

    private SearchableActivity search(String query) {
        return Robolectric.buildActivity(SearchableActivity.class, new Intent(app(), SearchableActivity.class).putExtra("query_key", query)).setup().get();
    }

    @Test
    public void searchListsMatchingVideos() {
        answers.put("searchVideoList.php", videos(video("y1", "Morning Yoga"), video("y2", "Bedtime Yoga")));
        RecyclerView list = search("yoga flow").findViewById(R.id.search_recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // The query goes last as "keyword", with its space encoded as %20.
        assertTrue(requestTo("searchVideoList.php").endsWith("keyword=yoga%20flow"));
        assertEquals("Bedtime Yoga", text(list.getChildAt(1), R.id.sub_title));
    }

    @Test
    public void searchWithNoMatchSaysNotFound() {
        answers.put("searchVideoList.php", "{\"msg\":\"No video found\"}");
        SearchableActivity activity = search("zzz");
        // "No video found" shows search_not_found once loading ends, with the progress bar gone.
        waitFor(() -> activity.findViewById(R.id.search_not_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.search_progressbar).getVisibility());
    }

    @Test
    public void searchFailureShowsServerMessageAndRetry() {
        answers.put("searchVideoList.php", "not json");
        SearchableActivity activity = search("yoga");
        waitFor(() -> app().getString(R.string.server_not_response).equals(snackbarText(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.search_progressbar).getVisibility());
        // search_emotion stays visible after a failure; it is the view a tap uses to search again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_emotion).getVisibility());
    }

    @Test
    public void searchOfflineShowsPlaceholderAndItsTapSearchesAgain() {
        offline();
        SearchableActivity activity = search("yoga");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_internet).getVisibility());
        assertEquals(app().getString(R.string.check_internet), snackbarText(activity));
        assertTrue(requests.isEmpty());

        // A connected WiFi network is restored so that the retry passes the connectivity check.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        answers.put("searchVideoList.php", videos(video("y1", "Morning Yoga")));
        // Tapping the placeholder repeats the search with the same query, now answered with one
        // video.
        click(activity.findViewById(R.id.search_emotion));
        RecyclerView list = activity.findViewById(R.id.search_recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // After a successful retry the no-internet view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_no_internet).getVisibility());
    }
}
