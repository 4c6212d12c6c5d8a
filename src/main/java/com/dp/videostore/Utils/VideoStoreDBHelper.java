/*
 * Keeps received notifications in one SQLite table whose schema comes from VideoStoreDBContract.
 * SQLiteOpenHelper runs onCreate the first time the database is opened. When DATABASE_VERSION
 * changes it runs onUpgrade, which drops and rebuilds the table. insertNotification and deleteRow
 * write through the writable database. getAllNotifications reads every row into NotificationModel
 * objects, ordered by descending _ID.
 */
package com.dp.videostore.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dp.videostore.Model.NotificationModel;
import com.dp.videostore.Utils.VideoStoreDBContract.NotificationEntry;

import java.util.ArrayList;

/**
 * The local database of received notifications.
 */
public class VideoStoreDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and that wipes every stored
     * notification.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "VideoStore.db";

    public VideoStoreDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(VideoStoreDBContract.SQL_CREATE_NOTIFICATION_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate recreates it, so an upgrade discards all rows
        // instead of migrating them.
        db.execSQL(VideoStoreDBContract.SQL_DELETE_NOTIFICATION_ENTRIES);
        onCreate(db);
    }

    /**
     * Returns the new row's id.
     */
    public long insertNotification(String title, String message, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put(NotificationEntry.COLUMN_NAME_TITLE, title);
        values.put(NotificationEntry.COLUMN_NAME_MESSAGE, message);
        values.put(NotificationEntry.COLUMN_NAME_IMAGE_URL, imageUrl);
        // The returned row id is what PlayAndNotifyTest uses to look up the posted notification.
        // SQLiteDatabase.insert returns -1 when the row can't be written.
        return getWritableDatabase().insert(NotificationEntry.TABLE_NAME, NotificationEntry.COLUMN_NAME_NULLABLE, values);
    }

    public void deleteRow(int id) {
        // The id is matched against _ID through a bound argument. An id with no matching row
        // deletes nothing.
        getWritableDatabase().delete(NotificationEntry.TABLE_NAME, NotificationEntry._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Every stored notification, newest first.
     */
    public ArrayList<NotificationModel> getAllNotifications() {
        ArrayList<NotificationModel> list = new ArrayList<>();
        // Passing null for the columns selects every column. With no selection, every row is read,
        // in descending _ID order.
        Cursor cursor = getReadableDatabase().query(NotificationEntry.TABLE_NAME, null, null, null, null, null, NotificationEntry._ID + " DESC");
        while (cursor.moveToNext()) {
            list.add(new NotificationModel(
                    cursor.getInt(cursor.getColumnIndexOrThrow(NotificationEntry._ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NotificationEntry.COLUMN_NAME_TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NotificationEntry.COLUMN_NAME_MESSAGE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NotificationEntry.COLUMN_NAME_IMAGE_URL))));
        }
        // An empty table never enters the loop, so the method returns an empty list rather than
        // null.
        cursor.close();
        return list;
    }
}
