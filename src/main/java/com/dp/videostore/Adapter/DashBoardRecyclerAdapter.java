/*
 * Builds the dashboard list for one category. Row 0 is a header that features the first
 * uncategorised video, and every later row is a titled subcategory section whose videos fill an
 * expanding grid. Row positions map onto the content list shifted by one, so position p shows
 * content index p-1. Clicks from both holder kinds come back to onItemSelected, which either opens
 * the subcategory list screen or starts the video player through an Intent carrying the extras
 * that screen reads. The category id given at construction goes with every subcategory request.
 */
package com.dp.videostore.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dp.videostore.Activity.SubCategoryList;
import com.dp.videostore.Activity.YouTubePlayerActivity;
import com.dp.videostore.Model.DashBoardModel;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ExpandableGridView;
import com.dp.videostore.Utils.ThumbnailImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class DashBoardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The activity serves both as the Context for preferences, layouts and strings and as the
     * component that starts the player and subcategory screens.
     */
    private Activity activity;
    private static final int TYPE_HEADER=1;
    private static final int TYPE_ITEM=2;
    /**
     * Videos that belong to no subcategory. Only element 0 is shown, and having more than one
     * element makes the header's more button visible.
     */
    private ArrayList<VideoDetailsModel> nonCateList;
    /**
     * Passed as the categoryId extra to every subcategory list opened from this adapter.
     */
    int categoryId;
    /**
     * One entry per section row; entry i is shown at adapter position i+1.
     */
    ArrayList<DashBoardModel> content;
    /**
     * Overwritten on each section bind with that section's videos, so it holds only the most
     * recently bound section.
     */
    ArrayList<VideoDetailsModel> videoList;
    /**
     * Replaced each time the header binds, so only the latest thumbnail loader is kept.
     */
    ThumbnailImageView thumbnailImageView;
    /**
     * Read when each section holder is created, to tint its more button with the saved toolbar
     * colour.
     */
    SharedPreferences sharedPreferences;

    public DashBoardRecyclerAdapter(Activity activity,ArrayList<VideoDetailsModel> nonCateList, int categoryId,ArrayList<DashBoardModel> content)
    {
        this.activity=activity;
        this.nonCateList=nonCateList;
        this.categoryId=categoryId;
        this.content=content;
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(activity);
    }
    /**
     * The header is filled only when there are uncategorised videos; with none, the plain header
     * layout stays as inflated. Sections read content at position-1, so position 3 binds content
     * index 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder headerView=(HeaderViewHolder)holder;

            if(nonCateList.size()>0)
            {
                headerView.single_video_title.setText(nonCateList.get(0).getVideoTitle());
                headerView.single_duration.setText(nonCateList.get(0).getDuration());

                // Loads the featured video's thumbnail by handing its view and video id to
                // ThumbnailImageView.
                thumbnailImageView=new ThumbnailImageView(headerView.singleView,nonCateList.get(0).getVideoId());


                // The more button appears only when there is a second uncategorised video to list.
                if(nonCateList.size()>1)
                {
                    headerView.more.setVisibility(View.VISIBLE);
                }
                else {
                    headerView.more.setVisibility(View.GONE);
                }
            }
        }
        else {
            DashViewHolder dashViewHolder=(DashViewHolder)holder;

            // Position 0 is the header, so section rows are shifted by one against the content
            // list.
            videoList=content.get(position-1).getVideoDetailsModels();

            // The section's own flag decides the more button, but the empty-videos branch below
            // hides it again either way.
            if(content.get(position-1).isMoreDisplay())
            {
                dashViewHolder.more.setVisibility(View.VISIBLE);
            }
            else {
                dashViewHolder.more.setVisibility(View.GONE);
            }
            // A section with no videos gets no grid adapter, so a reused holder drops the one it
            // had; its title and more button are hidden instead, and shown again for a section
            // with videos.
            if(videoList.size()>0)
            {
                // A fresh grid adapter is made on every bind, so a recycled holder always shows
                // this section's videos.
                GridViewAdapter adapter=new GridViewAdapter(videoList,activity);
                dashViewHolder.subCategoryName.setText(content.get(position-1).getSubCategoryName());
                dashViewHolder.subCategoryName.setVisibility(View.VISIBLE);
                dashViewHolder.expandableGridView.setAdapter(adapter);

            }
            else {
                dashViewHolder.subCategoryName.setVisibility(View.GONE);
                dashViewHolder.more.setVisibility(View.GONE);
                dashViewHolder.expandableGridView.setAdapter(null);
            }
        }

    }

    /**
     * The layout for each type depends on the lists when the holder is created. The header uses
     * the single-video layout only when uncategorised videos exist and the plain header layout
     * otherwise. Sections use the dashboard layout while content is non-empty.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        RecyclerView.ViewHolder viewHolder=null;

        if(viewType==TYPE_HEADER)
        {
            if(nonCateList.size()>0)
            {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.single_video_header,parent,false);
            }
            else {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_header,parent,false);
            }
            viewHolder=new HeaderViewHolder(v);
        }
        else if(viewType==TYPE_ITEM)
        {
            if(content.size()>0)
            {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_board,parent,false);
            }
            else {
                v=LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_header,parent,false);
            }
            viewHolder=new DashViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns one header row plus one row per content entry, so an empty content list still yields
     * the header alone; three sections give four rows.
     */
    @Override
    public int getItemCount()
    {
      return content.size()+1;
    }

    private boolean isPositionHeader(int position)
    {
        return position==0;
    }
    /**
     * Only position 0 is a header; every other position is a section.
     */
    @Override
    public int getItemViewType(int position)
    {
        return isPositionHeader(position)?TYPE_HEADER:TYPE_ITEM;
    }
    /**
     * Routes clicks by view id. The header's more button opens the list with subcategory name
     * "None". The header's thumbnail or title plays the first uncategorised video. A section's
     * more button opens that section's subcategory, found at position-1. Any other id does
     * nothing.
     */
    public void onItemSelected(View v,final int position)
    {
        switch (v.getId())
        {
            case R.id.header_more :
                displaySubCategoryList("None");
                break;
            case R.id.single_videoHeader_thumbnail:
                playVideo(nonCateList.get(0).getVideoId(),nonCateList.get(0).getDescription(),nonCateList.get(0).getVideoTitle(),nonCateList.get(0).getDuration());
                break;
            case R.id.single_video_header_title:
                playVideo(nonCateList.get(0).getVideoId(),nonCateList.get(0).getDescription(),nonCateList.get(0).getVideoTitle(),nonCateList.get(0).getDuration());
                break;
            case R.id.dash_more:
                displaySubCategoryList(content.get(position-1).getSubCategoryName());
                break;

        }
    }

    /**
     * Opens the subcategory list, passing the given name and this adapter's category id as extras.
     */
    public void displaySubCategoryList(String subCategoryName)
    {
        Intent intent=new Intent(activity,SubCategoryList.class);
        intent.putExtra("subCategoryName",subCategoryName);
        intent.putExtra("categoryId",categoryId);
        activity.startActivity(intent);
    }
    /**
     * Starts the player screen with the video's id, title, description and duration as extras.
     */
    public void playVideo(String videoId,String description,String title,String duration)
    {
        Intent intent=new Intent(activity,YouTubePlayerActivity.class);
        intent.putExtra("description",description);
        intent.putExtra("videoId",videoId);
        intent.putExtra("title",title);
        intent.putExtra("duration",duration);
        activity.startActivity(intent);
    }

    /**
     * Holds the header views; a click reports the holder's current adapter position, which for the
     * header is 0.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView single_video_title,moreVideo,single_duration;
        YouTubeThumbnailView singleView;
        ImageButton more;
        CardView cardView;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            single_duration=(TextView)itemView.findViewById(R.id.single_duration);
            single_video_title=(TextView)itemView.findViewById(R.id.single_video_header_title);
            singleView=(YouTubeThumbnailView)itemView.findViewById(R.id.single_videoHeader_thumbnail);
            more=(ImageButton)itemView.findViewById(R.id.header_more);

            // Listeners are attached only when the single-video header layout was inflated, using
            // the same test as onCreateViewHolder.
            if(nonCateList.size()>0)
            {
                single_video_title.setOnClickListener(this);
                singleView.setOnClickListener(this);
                more.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v)
        {
            onItemSelected(v,getAdapterPosition());
        }
    }
    /**
     * Holds one section's title, more button and grid.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
         ExpandableGridView expandableGridView;
         private TextView subCategoryName,more;
         public DashViewHolder(View itemView)
         {
             super(itemView);

             subCategoryName=(TextView)itemView.findViewById(R.id.dash_subcate_title);
             more=(TextView)itemView.findViewById(R.id.dash_more);
             // Color.parseColor throws on a string it cannot parse, so both the stored toolbar
             // colour and the default theme colour string must be valid colours.
             more.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor",activity.getString(R.string.default_theme_color))));
             expandableGridView=(ExpandableGridView)itemView.findViewById(R.id.dash_grid_view);

             subCategoryName.setOnClickListener(this);
             more.setOnClickListener(this);

             // A grid tap maps the holder's row to content index row-1 and the tapped cell to the
             // video at that index in the section's list, then plays it.
             expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
             {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                 {
                     playVideo((content.get(getAdapterPosition()-1).getVideoDetailsModels().get(position)).getVideoId(),
                             ((content.get(getAdapterPosition()-1).getVideoDetailsModels().get(position)).getDescription()),
                             ((content.get(getAdapterPosition()-1).getVideoDetailsModels().get(position)).getVideoTitle()),
                             (content.get(getAdapterPosition()-1).getVideoDetailsModels().get(position)).getDuration());
                 }
             });
         }

        @Override
        public void onClick(View v)
        {

            // Title clicks and more clicks both go through onItemSelected, which handles only the
            // more button's id.
            onItemSelected(v,getAdapterPosition());
        }
    }

}
