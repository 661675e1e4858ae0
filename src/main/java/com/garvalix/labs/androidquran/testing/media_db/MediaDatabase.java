/*
 * Singleton SQLiteOpenHelper over "media.db" with one table whose columns follow the fields of
 * MediaEntity. insertMedia writes every field and deleteMedia removes a row by id. All reads go
 * through query, which turns each row into a MediaEntity by column position in COLUMNS order and
 * sorts by title. getMediaById and search are filters passed to query.
 */
package com.garvalix.labs.androidquran.testing.media_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of media kept for offline use (SQLite, one table).
 */
public class MediaDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "media";
    /**
     * This order must match the indexes read in query. For example, index 14 is "free" and is read
     * as getInt(14) == 1, so a new column needs changes here, in onCreate, in insertMedia and in
     * query.
     */
    private static final String[] COLUMNS = {"type", "id", "title", "description", "duration",
            "release_date", "url", "thumbnail", "created_at", "image", "album_id", "language",
            "artwork", "artist_image", "free", "category", "artist", "play_count"};
    private static MediaDatabase instance;

    private MediaDatabase(Context context) {
        // Raising this version calls onUpgrade, which does nothing here, so the table is left as
        // it was.
        super(context, "media.db", null, 1);
    }

    public static synchronized MediaDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new MediaDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so at most one row can exist per id.
        db.execSQL("CREATE TABLE media (type INTEGER, id INTEGER PRIMARY KEY, title TEXT,"
                + " description TEXT, duration INTEGER, release_date TEXT, url TEXT, thumbnail TEXT,"
                + " created_at TEXT, image TEXT, album_id INTEGER, language TEXT, artwork TEXT,"
                + " artist_image TEXT, free INTEGER, category TEXT, artist TEXT, play_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MediaEntity getMediaById(int id) {
        List<MediaEntity> found = query("id = ?", new String[]{String.valueOf(id)});
        // Since id is the primary key, at most one row matches, and null means none does.
        return found.isEmpty() ? null : found.get(0);
    }

    public long insertMedia(MediaEntity m) {
        ContentValues v = new ContentValues();
        v.put("type", m.type);
        v.put("id", m.id);
        v.put("title", m.title);
        v.put("description", m.description);
        v.put("duration", m.duration);
        v.put("release_date", m.releaseDate);
        v.put("url", m.url);
        v.put("thumbnail", m.thumbnail);
        v.put("created_at", m.createdAt);
        v.put("image", m.image);
        v.put("album_id", m.albumId);
        v.put("language", m.language);
        v.put("artwork", m.artwork);
        v.put("artist_image", m.artistImage);
        // A boolean is stored as 1 or 0, and query reads 1 back as true.
        v.put("free", m.free ? 1 : 0);
        v.put("category", m.category);
        v.put("artist", m.artist);
        v.put("play_count", m.playCount);
        // insert returns the new row id, or -1 on error, for example when the id is already
        // present.
        return getWritableDatabase().insert(TABLE, null, v);
    }

    public void deleteMedia(MediaEntity media) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(media.id)});
    }

    /** Media whose title or artist contains the query; an empty query gives them all. */
    public List<MediaEntity> search(String query) {
        // A null query counts as empty, and "%%" matches every row with a non-null title or
        // artist. "%" and "_" typed by the user act as wildcards, and SQLite's LIKE ignores ASCII
        // case, so "fat" matches "Al-Fatiha".
        String like = "%" + (query == null ? "" : query) + "%";
        return query("title LIKE ? OR artist LIKE ?", new String[]{like, like});
    }

    private List<MediaEntity> query(String where, String[] args) {
        List<MediaEntity> result = new ArrayList<>();
        // try-with-resources closes the cursor even when mapping a row throws.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "title")) {
            while (c.moveToNext()) {
                result.add(new MediaEntity(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getInt(10), c.getString(11), c.getString(12),
                        c.getString(13), c.getInt(14) == 1, c.getString(15), c.getString(16),
                        c.getInt(17)));
            }
        }
        return result;
    }
}
