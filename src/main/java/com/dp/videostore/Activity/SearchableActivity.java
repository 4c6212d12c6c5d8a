/*
 * Runs a keyword search against the video web service and lists the matching videos, or a
 * placeholder when nothing comes back. onCreate wires the views and reads the query from the
 * launching intent, then initialiseView checks connectivity and queues one GET request. Its
 * success callback turns each entry of the response's video array into a VideoDetailsModel and
 * hands the whole list to a SubCategoryListAdapter. Failures and offline starts show a tappable
 * placeholder image, and each tap on it runs initialiseView again. The request queue is created in
 * onCreate and stopped in onDestroy.
 */
package com.dp.videostore.Activity;

import android.net.Uri;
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
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.ShowSnackBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search text from the intent extra "query_key", set once in onCreate and reused by every
     * retry.
     */
    String searchKey;
    RecyclerView recyclerView;
    SubCategoryListAdapter adapter;
    /**
     * Created once in onCreate; the success callback appends one model per returned video.
     */
    ArrayList<VideoDetailsModel> list;
    VideoDetailsModel videoDetailsModel;
    CoordinatorLayout clayout;
    RequestQueue request;
    boolean isConnected;
    ProgressBar progressBar;
    TextView notFound;
    /**
     * Placeholder image shown on failure, on no results or with no connection; it also serves as
     * the retry button through onClick.
     */
    ImageView emotion;
    TextView notInternet;
    /**
     * JSON keys read from the search response.
     */
    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_DESCRIPTION = "video_desc";
    private static final String VIDEO_DURATION = "video_duration";
    private static final String WISH_FLAG = "wish_flag";
    private static final String MESSAGE = "msg";
    private static final String VIDEO_DETAILS = "video_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        new ChangeThemeColor(toolbar, this);
        request = Volley.newRequestQueue(this);
        progressBar = (ProgressBar) findViewById(R.id.search_progressbar);
        emotion = (ImageView) findViewById(R.id.search_emotion);
        notFound = (TextView) findViewById(R.id.search_not_found);
        notInternet = (TextView) findViewById(R.id.search_no_internet);
        list = new ArrayList<>();
        clayout = (CoordinatorLayout) findViewById(R.id.search_coordinate);
        searchKey = getIntent().getStringExtra("query_key");
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setTitle("Search Result");
        // Must come after the findViewById calls and the list and queue setup, because
        // initialiseView uses all of them.
        initialiseView();
        emotion.setOnClickListener(this);
    }

    private void initialiseView() {
        // Every message is hidden first so a retry starts blank; the branch taken below decides
        // which ones reappear.
        emotion.setVisibility(View.INVISIBLE);
        notInternet.setVisibility(View.INVISIBLE);
        notFound.setVisibility(View.INVISIBLE);
        ConnectionDetector cd = new ConnectionDetector(SearchableActivity.this);
        isConnected = cd.isConnectingToInternet();
        if (isConnected) {
            // Uri.encode percent-escapes the query so spaces or ampersands cannot break the query
            // string; for example, the search a b&c is sent as keyword=a%20b%26c.
            String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/searchVideoList.php?user_id=4&keyword=" + Uri.encode(searchKey);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley delivers this callback on the main thread, so views can be
                            // changed directly. Only a "msg" of exactly "Success" counts as a hit;
                            // any other value, or a missing msg, takes the not-found branch.
                            if (response.optString(MESSAGE).equals("Success")) {
                                JSONArray rootJsonArray = response.optJSONArray(VIDEO_DETAILS);
                                // Each array element becomes one row, in the order the server sent
                                // them.
                                for (int i = 0; i < rootJsonArray.length(); i++) {
                                    JSONObject jsonObject = rootJsonArray.optJSONObject(i);
                                    String videoId = jsonObject.optString(VIDEO_ID);
                                    String videoTitle = jsonObject.optString(VIDEO_TITLE);
                                    String videoDes = jsonObject.optString(VIDEO_DESCRIPTION);
                                    String videoDuration = jsonObject.optString(VIDEO_DURATION);
                                    jsonObject.optInt(WISH_FLAG);
                                    videoDetailsModel = new VideoDetailsModel(videoId, videoTitle, videoDes, videoDuration);
                                    list.add(videoDetailsModel);
                                }
                                // The adapter is built over the whole list after the loop, so the
                                // RecyclerView gets every row at once.
                                adapter = new SubCategoryListAdapter(list, SearchableActivity.this, clayout);
                                recyclerView.setAdapter(adapter);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                emotion.setVisibility(View.VISIBLE);
                                notFound.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failure (timeout, lost connection, server or parse error)
                            // hides the progress bar and shows the server message and the
                            // placeholder image, whose tap searches again.
                            progressBar.setVisibility(View.GONE);
                            emotion.setVisibility(View.VISIBLE);
                            new ShowSnackBar(clayout, getResources().getString(R.string.server_not_response));
                        }
                    });

            // A 5000 ms timeout with zero retries: a slow server fails after one attempt and
            // reaches the error listener instead of being re-sent.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.add(jsonObjectRequest);
        } else {
            // Offline: no request is queued. The snackbar and the no-internet text explain why,
            // and the image offers a retry.
            progressBar.setVisibility(View.GONE);
            new ShowSnackBar(clayout, getResources().getString(R.string.check_internet));
            emotion.setVisibility(View.VISIBLE);
            notInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the placeholder repeats the connectivity check and the search with the same
        // key.
        initialiseView();

    }

    @Override
    protected void onDestroy() {
        // The screen's request queue and its dispatcher threads end with it.
        request.stop();
        super.onDestroy();
    }
}
