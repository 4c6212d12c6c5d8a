/*
 * Binds a list of VideoDetailsModel to rows showing a title, description, duration and YouTube
 * thumbnail. Each row's holder listens for clicks on the thumbnail, title, description and
 * favourite button. The favourite button sends a GET that adds the video to this device's
 * favourites; any other click opens YouTubePlayerActivity with the video's fields as extras. The
 * adapter owns a Volley queue and reads the theme colour for every new row.
 */
package com.dp.videostore.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.Activity.YouTubePlayerActivity;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.DeviceUuidFactory;
import com.dp.videostore.Utils.ShowSnackBar;
import com.dp.videostore.Utils.ThumbnailImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Video rows of a sub category or a search. A row plays its video, or adds it to this device's
 * favourites and says so on the screen's CoordinatorLayout.
 */
public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.MyViewHolder>
{
    /**
     * Rows in display order; RecyclerView positions index straight into this list.
     */
    ArrayList<VideoDetailsModel> arrayList;
    Activity activity;
    CoordinatorLayout clayout;
    /**
     * Made once per adapter, so every favourite request carries the same stored device id.
     */
    DeviceUuidFactory uidFactory;
    /**
     * A queue for this adapter alone, created in the constructor; it carries every favourite
     * request the rows send.
     */
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences;

    public SubCategoryListAdapter(ArrayList<VideoDetailsModel> arrayList, Activity activity, CoordinatorLayout clayout)
    {
        this.arrayList = arrayList;
        this.activity = activity;
        this.clayout = clayout;
        uidFactory = new DeviceUuidFactory(activity);
        requestQueue = Volley.newRequestQueue(activity);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        VideoDetailsModel model = arrayList.get(position);
        holder.videoTitle.setText(model.getVideoTitle());
        holder.videoDescription.setText(model.getDescription());
        holder.videoDuration.setText(model.getDuration());
        // Starts a thumbnail load for this row's video id each time the row is bound, including
        // when a view is reused for another video.
        new ThumbnailImageView(holder.youTubeThumbnailView, model.getVideoId());
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    private void addToFavourite(String videoId)
    {
        // Offline, nothing is sent and the snackbar tells the user.
        if (!new ConnectionDetector(activity).isConnectingToInternet())
        {
            new ShowSnackBar(clayout, activity.getString(R.string.check_internet));
            return;
        }
        // The video id goes into the query string exactly as the model holds it, next to the
        // device id that ties the favourite to this install.
        String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/add_favourite.php?user_id=4&device_id=" +
                uidFactory.getDeviceUuid().toString() + "&video_key=" + videoId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                // Success is judged by the numeric code field, not by a msg string as in the list
                // requests; any other code shows nothing.
                if (response.optInt("code") == 200)
                {
                    new ShowSnackBar(clayout, activity.getString(R.string.favourite_added));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Only timeouts and lost connections are reported; other errors produce no
                // message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                {
                    new ShowSnackBar(clayout, activity.getString(R.string.server_not_response));
                }
            }
        });
        // Five-second timeout and no retries, the same as the screens' requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private YouTubeThumbnailView youTubeThumbnailView;
        private TextView videoTitle, videoDescription, videoDuration;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.sub_thumbnail);
            videoTitle = (TextView) itemView.findViewById(R.id.sub_title);
            videoDescription = (TextView) itemView.findViewById(R.id.sub_des);
            videoDuration = (TextView) itemView.findViewById(R.id.sub_duration);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.sub_linear);
            // The row background follows the stored toolBarColor, or the default theme colour
            // string; Color.parseColor throws IllegalArgumentException for a string it cannot
            // read. This runs once per created holder, not on every bind.
            linearLayout.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor", activity.getString(R.string.default_theme_color))));
            youTubeThumbnailView.setOnClickListener(this);
            videoTitle.setOnClickListener(this);
            videoDescription.setOnClickListener(this);
            // Only these four views respond to taps, and all of them share this holder's onClick.
            itemView.findViewById(R.id.sub_favourite).setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition gives the row's current place in the list, so the tap acts on the
            // video shown now, not on the one the holder was first bound to.
            VideoDetailsModel model = arrayList.get(getAdapterPosition());
            // The favourite button only adds to favourites; every other listened view falls
            // through to playing the video.
            if (v.getId() == R.id.sub_favourite)
            {
                addToFavourite(model.getVideoId());
                return;
            }
            // These extra names are the ones YouTubePlayerActivity reads; renaming one on only one
            // side leaves that field empty or the video id null.
            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
            intent.putExtra("title", model.getVideoTitle());
            intent.putExtra("description", model.getDescription());
            intent.putExtra("videoId", model.getVideoId());
            intent.putExtra("duration", model.getDuration());
            activity.startActivity(intent);
        }
    }
}
