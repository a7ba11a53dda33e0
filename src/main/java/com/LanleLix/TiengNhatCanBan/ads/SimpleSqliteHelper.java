package com.LanleLix.TiengNhatCanBan.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Plain open helper whose onCreate and onUpgrade do nothing, so every table must come from
 * statements passed to execute.
 */
public class SimpleSqliteHelper extends SQLiteOpenHelper {

    /**
     * Constructor
     */
    public SimpleSqliteHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Execute a query without result
     *
     * @param query SQL statement
     */
    public void execute(String query) {
        // The helper caches the writable connection, so repeated calls reuse it.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Execute a query with a result
     *
     * @param query SQL statement
     * @return cursor over the result
     */
    public Cursor query(String query) {
        // The caller owns the returned cursor and must close it.
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(query, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
