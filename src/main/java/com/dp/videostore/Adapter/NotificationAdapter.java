/*
 * Lists stored notifications as swipeable rows with a title, a message and an optional image
 * loaded by Picasso. Tapping a row's card opens the AboutUs screen with that notification's title,
 * message and image URL. Swiping a row open and tapping delete removes the record from the local
 * database by its id, closes the helper, shows a toast and removes the item from the in-memory
 * list. Rows are tinted with the saved toolbar colour.
 */
package com.dp.videostore.Adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.dp.videostore.Activity.AboutUs;
import com.dp.videostore.Model.NotificationModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.VideoStoreDBHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerSwipeAdapter<NotificationAdapter.MyViewHolder>
{
    ArrayList<NotificationModel> arrayList;
    Context context;
    /**
     * Used only by the delete action, which closes it after each delete.
     */
    VideoStoreDBHelper dbHelper;
    SharedPreferences sharedPreferences;
    FragmentManager fm;
    public NotificationAdapter(ArrayList<NotificationModel> arrayList,Context context,FragmentManager fm)
    {
        this.arrayList=arrayList;
        this.context=context;
        this.fm=fm;
        dbHelper=new VideoStoreDBHelper(context);
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * All rows share one swipe layout id for the item manager.
     */
    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.ntf_swipe;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position)
    {
            viewHolder.msg.setText(arrayList.get(position).getMessage());
            viewHolder.title.setText(arrayList.get(position).getTitle());

        // The image loads only when its URL is non-empty; an empty URL clears what a reused row
        // showed or was loading. A null URL throws at equals and is caught here, leaving the
        // image view unchanged.
        try
        {
            if(!arrayList.get(position).getImg().equals(""))
            {
                Picasso.with(context).load(arrayList.get(position).getImg()).into(viewHolder.imageView);
            }
            else
            {
                Picasso.with(context).cancelRequest(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The handler keeps the position it was bound with; the notifications after the list
        // removal rebind later rows so their handlers take their new positions.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                // A database failure is printed and otherwise ignored; the toast and the list
                // removal still happen.
                try
                {
                    dbHelper.deleteRow(arrayList.get(position).getId());
                    dbHelper.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Toast.makeText(context,context.getString(R.string.notification_removed),Toast.LENGTH_SHORT).show();
                arrayList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,arrayList.size());
                mItemManger.closeAllItems();
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView imageView,delete;
        TextView title,msg;
        CardView cardView;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView)
        {
            super(itemView);

            imageView=(ImageView)itemView.findViewById(R.id.ntf_image);
            title=(TextView)itemView.findViewById(R.id.ntf_title);
            msg=(TextView)itemView.findViewById(R.id.ntf_msg);
            delete=(ImageView)itemView.findViewById(R.id.ntf_delete);
            swipeLayout=(SwipeLayout)itemView.findViewById(R.id.ntf_swipe);
            cardView=(CardView)itemView.findViewById(R.id.ntf_card);
            // Both the image background and the row's linear layout take the saved toolbar colour,
            // falling back to the theme default; parseColor throws on an invalid string.
            imageView.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor",context.getString(R.string.default_theme_color))));
            linearLayout=(LinearLayout)itemView.findViewById(R.id.nf_linear);
            linearLayout.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor",context.getString(R.string.default_theme_color))));
            cardView.setOnClickListener(this);
        }

        /**
         * Sends aboutUs as false, together with the notification's title, message and image URL,
         * all read at the holder's current adapter position.
         */
        @Override
        public void onClick(View v)
        {
            Intent intent=new Intent(context,AboutUs.class);
            intent.putExtra("aboutUs",false);
            intent.putExtra("title",arrayList.get(getAdapterPosition()).getTitle());
            intent.putExtra("msg",arrayList.get(getAdapterPosition()).getMessage());
            intent.putExtra("image",arrayList.get(getAdapterPosition()).getImg());
            context.startActivity(intent);

        }
    }
}
