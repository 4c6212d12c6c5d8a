/*
 * Builds the home screen. The toolbar takes the stored title and theme colour, and the tab strip
 * copies that colour. One GET fetches the category list, whose names and ids feed MyPagerAdapter
 * so that each category gets a tab and a page. A submitted search opens SearchableActivity, and
 * the menu opens favourites, notifications and the store profile. The request queue belongs to
 * this screen and is stopped in onDestroy.
 */
package com.dp.videostore.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.Adapter.MyPagerAdapter;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ChangeThemeColor;
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.ShowSnackBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: one tab a category, and the menu to search, favourites, notifications and about us.
 */
public class MainActivity extends BaseActivity {

    /**
     * Keys of the category reply: msg is the status word, and data is an array of objects, each
     * with category_id and category_name.
     */
    private static final String DATA = "data";
    private static final String MESSAGE = "msg";
    private static final String CATEGORY_ID = "category_id";
    private static final String CATEGORY_NAME = "category_name";
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    CoordinatorLayout clayout;
    RequestQueue request;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The default preferences hold the store title under getTitle; when it is absent, the app
        // name is used instead.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is set up here directly rather than through setUpToolbar, so the home screen
        // gets no up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(sharedPreferences.getString("getTitle", getString(R.string.app_name)));
        new ChangeThemeColor(toolbar, this);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // This reads the colour ChangeThemeColor has just applied to the toolbar, so the two lines
        // must keep this order.
        tabLayout.setBackgroundColor(((ColorDrawable) toolbar.getBackground()).getColor());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        clayout = (CoordinatorLayout) findViewById(R.id.main_coordinator);
        request = Volley.newRequestQueue(this);
        loadCategories();
    }

    private void loadCategories() {
        // Offline, no tabs are built, and the snackbar is the only content shown.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            new ShowSnackBar(clayout, getString(R.string.check_internet));
            return;
        }
        String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/categoryList.php?user_id=4";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Any msg other than "Success" leaves the pager without an adapter and
                        // shows no message.
                        if (response.optString(MESSAGE).equals("Success")) {
                            // Two parallel lists: index i in both describes the same category, in
                            // server order, which becomes the tab order. A data array of
                            // [{category_id:3, category_name:"Songs"}, {category_id:7,
                            // category_name:"News"}] gives a first tab Songs with id 3 and a
                            // second tab News with id 7.
                            ArrayList<String> categoryName = new ArrayList<>();
                            ArrayList<Integer> categoryId = new ArrayList<>();
                            JSONArray rootJsonArray = response.optJSONArray(DATA);
                            for (int i = 0; i < rootJsonArray.length(); i++) {
                                categoryName.add(rootJsonArray.optJSONObject(i).optString(CATEGORY_NAME));
                                categoryId.add(rootJsonArray.optJSONObject(i).optInt(CATEGORY_ID));
                            }
                            // clayout is passed down so each page can show its snackbars on this
                            // screen's layout; setupWithViewPager then builds the tabs from the
                            // pager's pages.
                            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), categoryName, categoryId, clayout));
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            new ShowSnackBar(clayout, getString(R.string.server_not_response));
                        }
                    }
                });
        // Five-second timeout and no retries, the same policy as the other list requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.add(jsonObjectRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submitted query opens a new search screen, passing the text under
                // query_key.
                Intent intent = new Intent(MainActivity.this, SearchableActivity.class);
                intent.putExtra("query_key", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; no search happens until
                // the query is submitted.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourite:
                startActivity(new Intent(this, FavouriteActivity.class));
                return true;
            case R.id.action_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.action_about:
                // aboutUs=true makes AboutUs show the store profile rather than a notification.
                startActivity(new Intent(this, AboutUs.class).putExtra("aboutUs", true));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The screen's request queue and its dispatcher threads end with it.
        request.stop();
        super.onDestroy();
    }
}
