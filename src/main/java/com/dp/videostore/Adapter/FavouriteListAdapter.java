/*
 * Shows the user's favourite videos as swipeable rows; tapping a row's thumbnail, title or
 * description opens the video player. The delete action in a swiped-open row first removes the
 * item from the local list and then asks the server to drop it, identified by this device's UUID
 * and the video key. The server call runs only while the device reports an internet connection;
 * without one, the row is still gone locally and nothing is sent. The list passed in is changed in
 * place.
 */
package com.dp.videostore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.dp.videostore.Activity.YouTubePlayerActivity;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.DeviceUuidFactory;
import com.dp.videostore.Utils.ThumbnailImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavouriteListAdapter extends RecyclerSwipeAdapter<FavouriteListAdapter.MyViewHolder>
{
    /**
     * The backing list, shared with the caller and shrunk in place by deletes.
     */
    ArrayList<VideoDetailsModel> arrayList;
    Context context;
    /**
     * Supplies the device UUID sent with each removal request.
     */
    DeviceUuidFactory uidFactory;
    /**
     * One Volley queue per adapter, reused for every removal request.
     */
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences;
    public FavouriteListAdapter(ArrayList<VideoDetailsModel> arrayList, Context context)
    {
        this.arrayList = arrayList;
        this.context = context;
        uidFactory=new DeviceUuidFactory(context);
        requestQueue= Volley.newRequestQueue(context);
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Every row uses the same swipe layout id, which the swipe item manager uses to track open
     * rows.
     */
    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.swipe;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.favourate_xml_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        // Captured before the delete handler is set, so the server call uses this row's video even
        // after the list shifts.
        final VideoDetailsModel model=arrayList.get(position);
        holder.videoTitle.setText(model.getVideoTitle());
        holder.videoDescription.setText(model.getDescription());
        holder.videoDuration.setText(model.getDuration());
        new ThumbnailImageView(holder.youTubeThumbnailView,model.getVideoId());

        holder.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The swiped layout is dropped from the manager's open set before the row is
                // removed, and afterwards all rows are closed, so no recycled row stays swiped
                // open.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                arrayList.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one are rebound so their delete handlers pick up their
                // new positions, because each handler keeps the position it was bound with.
                notifyItemRangeChanged(position,arrayList.size());
                mItemManger.closeAllItems();

                //delete from the server
                deleteFromServer(model.getVideoId());
            }
        });
    }

    private void deleteFromServer(String videoId)
    {
        String url;
        // The device UUID and the video id are concatenated into the query string exactly as they
        // are.
        url="http://www.videostore.example/dpvideostore/user/webservices/dp/remove_favourite.php?user_id=4&device_id="+
                uidFactory.getDeviceUuid().toString()+"&video_key="+videoId;

        ConnectionDetector cd=new ConnectionDetector(context);

        if(cd.isConnectingToInternet())
        {
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {

                    // optInt returns 0 when "code" is missing or not a number, so only an explicit
                    // 200 shows the success toast and any other code stays silent.
                    int code=response.optInt("code");

                    if(code==200)
                    {
                        Toast.makeText(context,"Removed from list",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                // A failure is told, as the row is already gone from the list but not from the
                // server.
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Toast.makeText(context,context.getString(R.string.server_not_response),Toast.LENGTH_SHORT).show();
                }
            });
            // Volley policy of a 5000 ms timeout, zero retries and the default backoff multiplier,
            // so a slow server goes straight to the error toast.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * Row views for one favourite. Three of them open the player; the delete icon is wired in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private YouTubeThumbnailView youTubeThumbnailView;
        private TextView videoTitle,videoDescription,videoDuration;
        SwipeLayout swipeLayout;
        ImageView delete;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            youTubeThumbnailView=(YouTubeThumbnailView)itemView.findViewById(R.id.fav_list_thumbnail);
            videoTitle=(TextView)itemView.findViewById(R.id.fav_list_video_title);
            videoDescription=(TextView)itemView.findViewById(R.id.fav_list_video_des);
            swipeLayout=(SwipeLayout)itemView.findViewById(R.id.swipe);
            delete=(ImageView)itemView.findViewById(R.id.fav_delete);
            videoDuration=(TextView)itemView.findViewById(R.id.fav_duration);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.fav_linear);
            // The row background uses the saved toolbar colour, falling back to the theme default;
            // parseColor throws on an invalid string.
            linearLayout.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor",context.getString(R.string.default_theme_color))));
            youTubeThumbnailView.setOnClickListener(this);
            videoTitle.setOnClickListener(this);
            videoDescription.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Uses the holder's current adapter position, so the click follows a row that shifted
            // after a delete.
            playVideo(getAdapterPosition());
        }

        /**
         * Sends the same four extras as the dashboard's player launches.
         */
        private void playVideo(int adapterPosition)
        {
            Intent intent=new Intent(context,YouTubePlayerActivity.class);
            intent.putExtra("title",arrayList.get(adapterPosition).getVideoTitle());
            intent.putExtra("description",arrayList.get(adapterPosition).getDescription());
            intent.putExtra("videoId",arrayList.get(adapterPosition).getVideoId());
            intent.putExtra("duration",arrayList.get(adapterPosition).getDuration());
            context.startActivity(intent);
        }
    }
}
