/*
 * Supplies the cells of one section's video grid, one cell per video in the list. Each cell shows
 * the title and duration and starts a thumbnail load from the video id.
 */
package com.dp.videostore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ThumbnailImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter
{
    private ArrayList<VideoDetailsModel> arrayList;
    private Context context;

    public GridViewAdapter(ArrayList<VideoDetailsModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Returns the position itself rather than the video model, so a caller that needs the video
     * indexes the list by position, as the dashboard's grid click does.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The thumbnail load is started again on every call, including for recycled cells.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A cell is inflated only when no convertView is given; new or recycled, it is then
        // filled with this position's video.
        if(convertView==null)
        {
            // Inflated with no parent, so the layout params of the cell's XML root are not
            // applied.
            gridView=inflater.inflate(R.layout.similar_video,null);
        }
        else {
            gridView=convertView;
        }
        YouTubeThumbnailView tubeThumbnailView=(YouTubeThumbnailView)gridView.findViewById(R.id.similar_thumbnail);
        TextView textView=(TextView)gridView.findViewById(R.id.similar_title);
        TextView duration=(TextView)gridView.findViewById(R.id.similar_duration);

        duration.setText(arrayList.get(position).getDuration());
        textView.setText(arrayList.get(position).getVideoTitle());

        new ThumbnailImageView(tubeThumbnailView,arrayList.get(position).getVideoId());

        return gridView;
    }
}
