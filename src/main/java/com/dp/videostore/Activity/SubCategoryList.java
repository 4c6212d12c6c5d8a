/*
 * Lists the videos of one sub-category. onCreate reads the sub-category name and category id from
 * the launching intent and calls setAdapterMethod, which checks connectivity and requests the
 * whole category's video list for this device. The success callback walks the response's data
 * array, keeps only the entries whose sub_cat equals the requested name, and flattens their video
 * arrays into VideoDetailsModel rows for a SubCategoryListAdapter. Any other msg shows a not-found
 * placeholder, a network failure shows a snackbar, and an offline start shows both. The request
 * queue lives from onCreate to onDestroy.
 */
package com.dp.videostore.Activity;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.Adapter.SubCategoryListAdapter;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ChangeThemeColor;
import com.dp.videostore.Utils.DeviceUuidFactory;
import com.dp.videostore.Utils.ShowSnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryList extends BaseActivity {

    private RecyclerView recyclerView;


    VideoDetailsModel videoDetailsModel;
    ArrayList<VideoDetailsModel> list;
    private SubCategoryListAdapter adapter;
    /**
     * JSON keys of the video-list response: data holds sub-category entries, each with a sub_cat
     * name and a video_details array.
     */
    private static final String DATA = "data";
    private static final String MESSAGE = "msg";
    private static final String SUB_CATEGORY_NAME = "sub_cat";
    private static final String VIDEO_DETAILS = "video_details";
    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_DESCRIPTION = "video_desc";
    private static final String VIDEO_DURATION = "video_duration";
    private static final String WISH_FLAG = "wish_flag";
    HashMap<String, ArrayList<VideoDetailsModel>> hashMap;
    /**
     * Name matched against each entry's sub_cat. It is also the toolbar title, except that "None"
     * gives an empty title.
     */
    String subCategoryName;
    CoordinatorLayout clayout;
    RequestQueue request;
    ProgressBar progressBar;
    ImageView emotionImage;
    TextView emotionText;
    boolean isConnected;
    int categoryId;
    Toolbar toolbar;
    DeviceUuidFactory uidFactory;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        new ChangeThemeColor(toolbar, this);
        progressBar = (ProgressBar) findViewById(R.id.subCat_progressbar);
        // Created before the request, which puts this device's UUID into its URL.
        uidFactory = new DeviceUuidFactory(this);
        emotionImage = (ImageView) findViewById(R.id.sub_emotion_image);
        emotionText = (TextView) findViewById(R.id.sub_emotion_text);
        clayout = (CoordinatorLayout) findViewById(R.id.sub_cat_list_coordinatorLayout);
        request = Volley.newRequestQueue(this);
        subCategoryName = getIntent().getStringExtra("subCategoryName");
        // getIntExtra falls back to 1 when the caller passed no category id.
        categoryId = getIntent().getIntExtra("categoryId", 1);
        recyclerView = (RecyclerView) findViewById(R.id.subcate_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        hashMap = new HashMap<>();
        // The request is queued here, before the title is set; its callbacks run later on the main
        // thread, after onCreate returns.
        setAdapterMethod();
        if (subCategoryName.equals("None"))
            getSupportActionBar().setTitle("");
        else
            getSupportActionBar().setTitle(subCategoryName);
    }


    private void setAdapterMethod() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nf = cm.getActiveNetworkInfo();
        // A null active network means no connection. A connection still being set up also counts,
        // so a request may be sent while the link is coming up.
        isConnected = (nf != null && nf.isConnectedOrConnecting());
        if (isConnected) {
            // Only the category id and device UUID go into the query string. The sub-category is
            // not sent, so the server returns the whole category and the filtering happens here on
            // the client.
            String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/videoList.php?user_id=4&category_id=" + categoryId + "&device_id=" + uidFactory.getDeviceUuid().toString();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response whose "msg" is not exactly "Success" shows the
                                // not-found placeholder.
                                if (response.optString(MESSAGE).equals("Success")) {
                                    JSONArray rootJsonArray = response.optJSONArray(DATA);
                                    for (int i = 0; i < rootJsonArray.length(); i++) {
                                        JSONObject childJsonObject = rootJsonArray.optJSONObject(i);
                                        String subCatName = childJsonObject.optString(SUB_CATEGORY_NAME);
                                        // Exact, case-sensitive match. Example: data holds Action
                                        // with 2 videos, Drama with 3 and a second Action with 1.
                                        // For subCategoryName Action the list gets 3 rows, the
                                        // first entry's two then the last entry's one, and Drama
                                        // is skipped.
                                        if (subCatName.equals(subCategoryName)) {
                                            JSONArray childJsonArray = childJsonObject.optJSONArray(VIDEO_DETAILS);
                                            // A matching entry without a video_details array gives
                                            // a null childJsonArray. The NullPointerException is
                                            // caught, so that entry adds nothing and the outer
                                            // loop moves on.
                                            try {
                                                for (int j = 0; j < childJsonArray.length(); j++) {

                                                    JSONObject jsonObject = childJsonArray.optJSONObject(j);
                                                    String videoId = jsonObject.optString(VIDEO_ID);
                                                    String videoTitle = jsonObject.optString(VIDEO_TITLE);
                                                    String videoDes = jsonObject.optString(VIDEO_DESCRIPTION);
                                                    String videoDuration = jsonObject.optString(VIDEO_DURATION);

                                                    videoDetailsModel = new VideoDetailsModel(videoId, videoTitle, videoDes, videoDuration);
                                                    list.add(videoDetailsModel);
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    // Set even when nothing matched, so an empty result hides the
                                    // progress bar and shows no placeholder.
                                    adapter = new SubCategoryListAdapter(list, SubCategoryList.this, clayout);
                                    recyclerView.setAdapter(adapter);
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    emotionImage.setVisibility(View.VISIBLE);
                                    emotionText.setText(R.string.not_found);
                                    emotionText.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // Any other exception while parsing is printed and swallowed,
                                // which leaves the progress bar as it was.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failure (timeout, lost connection, server or parse error)
                            // hides the progress bar and shows the server message.
                            progressBar.setVisibility(View.GONE);
                            new ShowSnackBar(clayout, getResources().getString(R.string.server_not_response));
                        }
                    });

            // One attempt with a 5000 ms timeout; a slow server reaches the error listener instead
            // of being retried.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.add(jsonObjectRequest);
        } else {
            // Unlike the not-found branch, this branch shows emotionText without setting its text,
            // so it keeps the text from the layout.
            progressBar.setVisibility(View.GONE);
            new ShowSnackBar(clayout, getResources().getString(R.string.check_internet));
            emotionImage.setVisibility(View.VISIBLE);
            emotionText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // The screen's request queue and its dispatcher threads end with it.
        request.stop();
        super.onDestroy();
    }
}
