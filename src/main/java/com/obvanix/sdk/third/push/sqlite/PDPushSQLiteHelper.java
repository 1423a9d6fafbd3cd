/*
 * Stores push messages in one SQLite table with title, content and time columns, reached through a
 * single shared helper. getInstance builds the helper on its first call and returns the same
 * object afterwards. SQLiteOpenHelper opens the database file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate then if the file is new. query returns rows sorted by
 * time, insert adds a row from ContentValues and logs a failed insert, and delete removes rows
 * matching a where clause. The table and the database file share the same name.
 */
package com.obvanix.sdk.third.push.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade when it opens an
     * existing database.
     */
    private static final int SCHEMA_VERSION = 1;
    public static final String PD_PUSH_DATABASE_NAME = "pdpush";
    /**
     * Column names for callers building ContentValues and selections; they must stay equal to the
     * names written in CREATETABLE.
     */
    public static String PUSH_TITLE = "title";
    public static String PUSH_CONTENT = "content";
    public static String PUSH_TIME = "time";
    public static String PUSH_ID = "_id";
    private static PDPushSQLiteHelper instance = null;

    public static PDPushSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PDPushSQLiteHelper(context);
        }
        return instance;
    }

    private PDPushSQLiteHelper(Context context) {
        super(context, PD_PUSH_DATABASE_NAME, null, SCHEMA_VERSION);
    }

    /**
     * The table is named after the database, and _id increases on its own, so callers never set
     * it.
     */
    String CREATETABLE = "create table " + PD_PUSH_DATABASE_NAME + "(_id integer Primary Key autoincrement," + "title varchar(100)," + "content varchar(255)," + "time INTEGER)";
    String DeleteTABLE = "delete from " + PD_PUSH_DATABASE_NAME;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created, so changing CREATETABLE does not
        // touch existing installs.
        sqLiteDatabase.execSQL(CREATETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    //根据条件查询语句
    public Cursor query(String[] columns, String conditions, String[] values, String lang) {
        // conditions is a where clause whose ? placeholders are filled from values in order; for
        // example, "title = ?" with {"News"} returns matching rows ordered by time ascending.
        SQLiteDatabase db = getReadableDatabase();
        return db.query(PD_PUSH_DATABASE_NAME, columns, conditions, values, null, null, PUSH_TIME);
    }

    /**
     * 插入基本信息
     */
    public Uri insert(ContentValues values) {
        this.getWritableDatabase();
        // PUSH_TIME is the null-column hack: if values is empty, SQLite inserts a row with time
        // set to NULL instead of rejecting the empty insert, and -1 signals an error.
        Long ret =  getWritableDatabase().insert(PD_PUSH_DATABASE_NAME, PUSH_TIME, values);
        if (ret == -1){
            PushLog.e(PD_PUSH_DATABASE_NAME+" 插入失败");
        }
        return null;
    }

    public int delete(@Nullable String selection, @Nullable String[] selectionArgs) {
        // A null selection deletes every row in the table.
        getWritableDatabase().delete(PD_PUSH_DATABASE_NAME ,selection,selectionArgs);
        return 0;
    }

    public int update(@Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
