/*
 * Copies a prebuilt SQLite file from the app's assets into app-specific storage and reads letter,
 * word and grammar rows from it. prepareDatabase must run before any query. It first tries to open
 * the file, and only when that fails does it let the helper create the file, close it and copy the
 * asset over it. Every query method opens this singleton's readable database, maps fixed column
 * positions onto Question or GrammarItem objects, and returns a list or one random row.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Singleton helper over a prebuilt database shipped in assets. onCreate and onUpgrade do nothing,
 * so every table comes from the copied file. The file lives at getStoragePath +
 * "/HCDV_LanleLixPro/" + dbName.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the first Context ever passed to getInstance; later calls with other contexts get this
     * same object back.
     */
    @SuppressLint("StaticFieldLeak")
    private static AssetDatabaseHelper instance = null;
    /**
     * Used both as the asset name to read and as the file name under the storage folder, so the
     * two must match.
     */
    private static String dbName = "Tieng_Nhat.sqlite";


    private final Context context;
    private SQLiteDatabase database;

    private AssetDatabaseHelper(Context context) {
        // The absolute file path is passed as the database name, so SQLiteOpenHelper opens that
        // file rather than one in the default databases folder; 5 is the version it records.
        super(context, getStoragePath(context) + "/HCDV_LanleLixPro/" + dbName, null, 5);
        this.context = context;
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized AssetDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AssetDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Returns the first app-specific external files directory when external storage is mounted,
     * otherwise the internal files directory, so the database path depends on the storage state at
     * the time of each call.
     */
    public static String getStoragePath(Context context) {
        boolean isAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        context = context.getApplicationContext();
        File file;

        if (isAvailable) {
            file = ContextCompat.getExternalFilesDirs(context, null)[0];   // storage in external storage
        } else {
            file = context.getFilesDir();   // storage in internal storage
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Counts the database as present only if it opens read-only; a missing file or one SQLite
     * can't open raises SQLiteException, and both count as absent. The handle is closed at once so
     * the check leaves nothing open.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDb = null;

        try {
            checkDb = SQLiteDatabase.openDatabase(getStoragePath(context) + "/HCDV_LanleLixPro/" + dbName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored) {
            // database doesn't exist yet.
        }

        if (checkDb != null) {
            checkDb.close();
        }

        return checkDb != null;
    }

    /**
     * FileOutputStream truncates the target first, so the empty database made in prepareDatabase
     * is replaced by the asset's bytes.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = context.getAssets().open(dbName);
        int len;
        @SuppressLint("SdCardPath") String storagePath = getStoragePath(context);
        File dataDirectory = new File(storagePath);

        // Make sure database directory does exists.
        if (!dataDirectory.exists())
            //noinspection ResultOfMethodCallIgnored
            dataDirectory.mkdirs();

        String path = storagePath + "/HCDV_LanleLixPro/" + dbName;
        File file = new File(path);

        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();

        OutputStream output = new FileOutputStream(path);
        byte[] buffer = new byte[1024];
        // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes.
        while ((len = input.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
        output.flush();
        output.close();
        input.close();
    }

    /**
     * Does nothing once a readable database is present. An IOException during the copy becomes an
     * Error, which ordinary catch (Exception) blocks don't catch.
     */
    public void prepareDatabase() {
        if (!databaseExists()) {
            // Opening through the helper first creates the database file at the target path; it is
            // closed again so that the copy below overwrites the contents of a closed file.
            getReadableDatabase();
            close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns the BangChuCai rows whose category_id equals id, in cursor order, as Questions built
     * from columns 0, 1, 3 and 4 with empty strings in the other two fields.
     */
    public ArrayList<Question> getLettersByCategory(String id) {
        ArrayList<Question> questions = new ArrayList<>();
        // The constructor is private and only getInstance calls it, so helper is this same object.
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM BangChuCai Where category_id = ?";

        // The id is bound as a ? parameter instead of being pasted into the SQL text.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        c.moveToFirst();
        do {
            Question question = new Question(c.getInt(0), c.getString(1), c.getString(3), "", c.getString(4), "");
            questions.add(question);
        } while (c.moveToNext());
        c.close();
        return questions;
    }

    /**
     * ORDER BY random() LIMIT 1 picks one row of category 2 at random on each call, mapped like
     * getLettersByCategory.
     */
    public Question getRandomLetterCategory2() {
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM BangChuCai Where category_id = 2 ORDER BY random() LIMIT 1";

        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();

        Question question = new Question(c.getInt(0), c.getString(1), c.getString(3), "", c.getString(4), "");
        c.close();
        return question;
    }

    /**
     * Word rows map in a different order: column 3 comes before column 2, then 5, 4 and 6.
     */
    public ArrayList<Question> getWordsByTopic(String topic) {
        ArrayList<Question> questions = new ArrayList<>();
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM TiengNhat Where ChuDe = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(topic)});
        c.moveToFirst();
        do {
            Question question = new Question(c.getInt(0), c.getString(3), c.getString(2), c.getString(5), c.getString(4), c.getString(6));
            questions.add(question);
        } while (c.moveToNext());
        c.close();
        return questions;
    }

    /**
     * Closes the database field when it is set, then the handle SQLiteOpenHelper cached; the next
     * getReadableDatabase call opens a fresh one.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }

        super.close();
    }

    /**
     * Each GrammarItem for the level takes columns 0, 3, 4, 5 and 6.
     */
    public ArrayList<GrammarItem> getGrammarByLevel(String level) {
        ArrayList<GrammarItem> grammarItems = new ArrayList<>();
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM NguPhapTheoCapDoDetail Where level = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(level)});
        c.moveToFirst();
        do {
            GrammarItem grammarItem = new GrammarItem(c.getInt(0), c.getString(3), c.getString(4), c.getString(5), c.getString(6));
            grammarItems.add(grammarItem);
        } while (c.moveToNext());
        c.close();
        return grammarItems;
    }

    public Question getRandomLetterCategory3() {
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM BangChuCai Where category_id = 3 ORDER BY random() LIMIT 1";

        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();

        Question question = new Question(c.getInt(0), c.getString(1), c.getString(3), "", c.getString(4), "");
        c.close();
        return question;
    }

    /**
     * The argument is matched against the lesson column; columns 0 to 3 fill each item and its
     * last field is empty.
     */
    public ArrayList<GrammarItem> getGrammarSummaryByLesson(String level) {
        ArrayList<GrammarItem> grammarItems = new ArrayList<>();
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM NguPhapTongHopQuaBaiHoc Where lesson = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(level)});
        c.moveToFirst();
        do {
            GrammarItem grammarItem = new GrammarItem(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), "");
            grammarItems.add(grammarItem);
        } while (c.moveToNext());
        c.close();
        return grammarItems;
    }

    /**
     * Same mapping as the category methods, but the random row may come from any category.
     */
    public Question getRandomLetterAny() {
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM BangChuCai ORDER BY random() LIMIT 1";

        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();

        Question question = new Question(c.getInt(0), c.getString(1), c.getString(3), "", c.getString(4), "");
        c.close();
        return question;
    }

    /**
     * LIMIT 4 yields up to four distinct TiengNhat rows in random order, mapped like
     * getWordsByTopic.
     */
    public ArrayList<Question> getRandomWords() {
        ArrayList<Question> questions = new ArrayList<>();
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "SELECT * FROM TiengNhat ORDER BY random() LIMIT 4";

        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        do {
            Question question = new Question(c.getInt(0), c.getString(3), c.getString(2), c.getString(5), c.getString(4), c.getString(6));
            questions.add(question);
        } while (c.moveToNext());
        c.close();
        return questions;
    }
}
