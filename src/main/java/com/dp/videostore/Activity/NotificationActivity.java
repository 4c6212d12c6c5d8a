/*
 * Shows the notifications stored in the local database as a list. The helper is opened, every row
 * is read into the adapter, and the helper is closed straight away. The list therefore holds only
 * what was read when the screen was created. The fragment manager is handed to the adapter along
 * with the rows.
 */
package com.dp.videostore.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dp.videostore.Adapter.NotificationAdapter;
import com.dp.videostore.R;
import com.dp.videostore.Utils.VideoStoreDBHelper;

/**
 * The notifications kept in the local database, newest first.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setUpToolbar(R.string.notifications);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notification_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VideoStoreDBHelper dbHelper = new VideoStoreDBHelper(this);
        recyclerView.setAdapter(new NotificationAdapter(dbHelper.getAllNotifications(), this, getFragmentManager()));
        dbHelper.close();
    }
}
