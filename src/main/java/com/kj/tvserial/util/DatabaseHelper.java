/*
 * Stores two independent lists in one SQLite database through SQLiteOpenHelper, which creates the
 * schema on first open and calls onUpgrade when DATABASE_VERSION rises. Both tables are keyed on
 * the id, so callers can use the check methods before inserting. Insert, delete and update each go
 * through the helper's writable connection. The getAll methods hand back open cursors, which the
 * caller must close.
 */
package com.kj.tvserial.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The updated videos (table videos) and the liked videos (table favourites).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tvserial.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and every saved row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_VIDEOS = "videos";
    private static final String TABLE_FAVOURITES = "favourites";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two tables list publishedAt and channelTitle in opposite orders, each matching its
        // insert method's parameter order.
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (videoId TEXT PRIMARY KEY, url TEXT, title TEXT, "
                + "publishedAt TEXT, channelTitle TEXT, is_new TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (id TEXT PRIMARY KEY, url TEXT, title TEXT, "
                + "channelTitle TEXT, publishedAt TEXT, flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        // Recreates both tables empty; no rows are carried over.
        onCreate(db);
    }

    /**
     * 1 when the videos table holds this id, else 0.
     */
    public int checkVideo(String id) {
        // Counts matching rows with a bound parameter. Because videoId is the primary key, the
        // count is only ever 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_VIDEOS, "videoId = ?", new String[]{id}) > 0 ? 1 : 0;
    }

    /**
     * 1 when the favourites table holds this id, else 0.
     */
    public int checkFavourite(String id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITES, "id = ?", new String[]{id}) > 0 ? 1 : 0;
    }

    /**
     * Inserting an id that is already stored breaks the primary key. SQLiteDatabase.insert then
     * returns -1 instead of throwing, and the existing row is left as it was.
     */
    public void insertVideo(String id, String url, String title, String publishedAt, String channelTitle, String isNew) {
        ContentValues values = new ContentValues();
        values.put("videoId", id);
        values.put("url", url);
        values.put("title", title);
        values.put("publishedAt", publishedAt);
        values.put("channelTitle", channelTitle);
        values.put("is_new", isNew);
        getWritableDatabase().insert(TABLE_VIDEOS, null, values);
    }

    public void insertFavourite(String id, String url, String title, String channelTitle, String publishedAt, String flag) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("title", title);
        values.put("channelTitle", channelTitle);
        values.put("publishedAt", publishedAt);
        values.put("flag", flag);
        getWritableDatabase().insert(TABLE_FAVOURITES, null, values);
    }

    /**
     * Deleting an id that is not stored removes nothing and raises no error.
     */
    public void deleteFavourite(String id) {
        getWritableDatabase().delete(TABLE_FAVOURITES, "id = ?", new String[]{id});
    }

    /**
     * Sets is_new to "0", so the video no longer shows the new badge.
     */
    public void markAsSeen(String id) {
        ContentValues values = new ContentValues();
        values.put("is_new", "0");
        getWritableDatabase().update(TABLE_VIDEOS, values, "videoId = ?", new String[]{id});
    }

    /**
     * Returns every column. No ORDER BY is given, so rows come in no set order.
     */
    public Cursor getAllVideos() {
        return getReadableDatabase().query(TABLE_VIDEOS, null, null, null, null, null, null);
    }

    public Cursor getAllFavourites() {
        return getReadableDatabase().query(TABLE_FAVOURITES, null, null, null, null, null, null);
    }
}
