/*
 * Lists the videos this device has marked as favourite. onCreate builds the list and a request
 * queue owned by this screen, then loadFavourites checks connectivity and sends one GET carrying
 * the device id. On "Success" the reply's "video_details" array becomes a FavouriteListAdapter;
 * any other msg shows a snackbar instead. onDestroy stops the queue once the screen is finished.
 */
package com.dp.videostore.Activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.Adapter.FavouriteListAdapter;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.DeviceUuidFactory;
import com.dp.videostore.Utils.ShowSnackBar;

import org.json.JSONObject;

/**
 * This device's favourite videos, as the server keeps them.
 */
public class FavouriteActivity extends BaseActivity {

    /**
     * Keys of the JSON reply: msg carries the status word and video_details the array of videos.
     */
    private static final String MESSAGE = "msg";
    private static final String VIDEO_DETAILS = "video_details";
    RecyclerView recyclerView;
    CoordinatorLayout clayout;
    RequestQueue request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        setUpToolbar(R.string.favourites);
        clayout = (CoordinatorLayout) findViewById(R.id.fav_coordinator);
        recyclerView = (RecyclerView) findViewById(R.id.fav_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        request = Volley.newRequestQueue(this);
        loadFavourites();
    }

    private void loadFavourites() {
        // Offline, the request is never sent, so the list stays empty and the snackbar is the only
        // feedback.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            new ShowSnackBar(clayout, getString(R.string.check_internet));
            return;
        }
        // The device id makes the answer specific to this install; DeviceUuidFactory creates and
        // stores it on first use, so every call sends the same value.
        String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/favouriteList.php?user_id=4&device_id=" + new DeviceUuidFactory(this).getDeviceUuid().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the exact string "Success" counts; a missing msg reads as an empty
                        // string and falls through to the no-favourites message.
                        if (response.optString(MESSAGE).equals("Success")) {
                            recyclerView.setAdapter(new FavouriteListAdapter(VideoDetailsModel.listFromJson(response.optJSONArray(VIDEO_DETAILS)), FavouriteActivity.this));
                        } else {
                            new ShowSnackBar(clayout, getString(R.string.no_favourite));
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and lost connections are reported; other errors, such as
                        // server or parse failures, produce no message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            new ShowSnackBar(clayout, getString(R.string.server_not_response));
                        }
                    }
                });
        // 5000 ms timeout and 0 retries: a slow server fails once after five seconds, and the
        // error listener reports it.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // The screen's request queue and its dispatcher threads end with it.
        request.stop();
        super.onDestroy();
    }
}
