/*
 * Holds the SQL and names for the local notification table, with table and column constants in
 * NotificationEntry plus statements to create and drop it.
 */
package com.dp.videostore.Utils;

import android.provider.BaseColumns;

public final class VideoStoreDBContract {

    public VideoStoreDBContract() {}

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * This builds: CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT
     * NULL,notifid TEXT,title TEXT,message TEXT,image_url TEXT ), where every column except _id is
     * TEXT and may be null.
     */
    public static final String SQL_CREATE_NOTIFICATION_ENTRIES =
            "CREATE TABLE " + NotificationEntry.TABLE_NAME + " (" +
                    NotificationEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + COMMA_SEP +
                    NotificationEntry.COLUMN_NAME_NOTIF_ID + TEXT_TYPE + COMMA_SEP +
                    NotificationEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    NotificationEntry.COLUMN_NAME_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    NotificationEntry.COLUMN_NAME_IMAGE_URL + TEXT_TYPE +
                    " )";
    /**
     * IF EXISTS lets this run on a database that has no notification table without raising an
     * error.
     */
    public static final String SQL_DELETE_NOTIFICATION_ENTRIES =
            "DROP TABLE IF EXISTS " + NotificationEntry.TABLE_NAME;

    /**
     * Extending BaseColumns supplies the _ID constant, "_id", which is used as the primary key
     * above.
     */
    public static abstract class NotificationEntry implements BaseColumns {
        public static final String TABLE_NAME = "notification";
        public static final String COLUMN_NAME_NOTIF_ID = "notifid";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_MESSAGE = "message";
        public static final String COLUMN_NAME_IMAGE_URL = "image_url";
        public static final String COLUMN_NAME_NULLABLE = "null";
    }
}
