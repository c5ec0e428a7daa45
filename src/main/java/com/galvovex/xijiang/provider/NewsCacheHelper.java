/*
 * Caches pages of news in a SQLite table, one row per page, with that page's articles stored as
 * text in insertion order. Pages are read back by their position, not by id. getCount, getArticles
 * and addPage each close the helper when done, so every call reopens the database.
 */
package com.galvovex.xijiang.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsCacheHelper extends SQLiteOpenHelper {

    public NewsCacheHelper(Context context) {
        super(context, "news_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pages (id INTEGER PRIMARY KEY AUTOINCREMENT, articles TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getCount() {
        try {
            // queryNumEntries returns a long; the cast to int assumes fewer than 2^31 stored
            // pages.
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "pages");
        } finally {
            close();
        }
    }

    public String getArticles(int pageIndex) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT articles FROM pages ORDER BY id LIMIT 1 OFFSET ?", new String[]{String.valueOf(pageIndex)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close();
        }
    }

    public void addPage(String articles) {
        ContentValues values = new ContentValues();
        values.put("articles", articles);
        getWritableDatabase().insert("pages", null, values);
        close();
    }
}
