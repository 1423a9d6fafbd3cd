/*
 * Opens or creates the account database file in the app's data folder and makes sure the pd_acc
 * table exists. It also migrates that table when the schema version saved in SharedPreferences is
 * lower than DB_VERSION. init must run first. It sets the static path and file name that
 * getWriteableDatabase and getReadDatabase later use to open their own connections, and it builds
 * the DDL strings used by createAccTable and deleteAcc. A migration reads the existing rows
 * through PDAccDao, drops and recreates the table, then inserts those rows again.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.File;
import java.util.List;

public class PDDBHelper {
    /**
     * Schema version compared with the int stored under key "version" in the "pd_db" preferences;
     * raising it makes the next init rebuild the table once.
     */
    public static final int DB_VERSION = 2;
    private static final String DB_VERSION_SP_NAME = "pd_db";
    /**
     * Static like DB_PATH, so every helper instance shares the name set by the most recent init
     * and opens the same file.
     */
    private static String mDB_name = "";
    private static final String DATABASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "pdsdk" + File.separator + "DB" + File.separator;
    private static String DB_PATH = "";
    /**
     * Rows saved by updateTable before the table is dropped, so they can be inserted again
     * afterwards.
     */
    private List<PdAccBean> accList;
    private PDAccDao pdAccDao;
    private StringBuffer createAccTable;
    private StringBuffer deleteAccTable;
    private SQLiteDatabase mDatabase;

    String tableName = "pd_acc";


    public PDDBHelper() {
    }

    public boolean init(Context context, String db_name) {
        boolean flag = false;
        try {
            // Prefixes "/data" to the data directory path; when getDataDirectory returns "/data",
            // the result is "/data/data/<package name>/".
            DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +
                    context.getApplicationContext().getPackageName() + "/";

            pdAccDao = new PDAccDao(this);

            createAccTable = new StringBuffer();
            createAccTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,acc TEXT,token TEXT,userid TEXT,state INTEGER,time_stamp LONG,type TEXT,account_type TEXT )");
            if (isStorageAvailable()) {
                mDB_name = db_name;
                if (mDatabase == null) {
                    // Opened only when no connection is held yet; the finally block below closes
                    // it again before init returns.
                    mDatabase = SQLiteDatabase.openOrCreateDatabase(DB_PATH + mDB_name, null);
                }
                SharedPreferences sp = context.getSharedPreferences(DB_VERSION_SP_NAME, Context.MODE_PRIVATE);
                // Defaults to 0 when nothing was stored, so a first run always triggers the
                // migration below.
                int version = sp.getInt("version", 0);

                deleteAccTable = new StringBuffer();
                deleteAccTable.append("DROP TABLE IF EXISTS ").append(tableName);
                // Ensures the table exists before updateTable reads from it, including on a
                // freshly created file.
                createAccTable();

                // Example: stored 0 and DB_VERSION 2 runs updateTable; 2 is saved only if it
                // returned true, so a failed migration is tried again on the next init.
                if (DB_VERSION > version) {
                    boolean updateTable = updateTable();
                    if (updateTable) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("version", DB_VERSION);
                        editor.apply();
                    }
                }
                return true;
            } else {
                PDLog.e("storage :" + Environment.getExternalStorageDirectory() + " unavailable");
                return false;
            }
        } catch (SQLiteException e) {
            // On a database error the file is deleted and the stored version reset to 0, so the
            // next init starts from an empty file and reruns the migration; this call returns
            // false.
            PDLog.e(e);
            File db = new File(DB_PATH + mDB_name);
            db.delete();
            SharedPreferences sp = context.getSharedPreferences(DB_VERSION_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("version", 0);
            editor.apply();
        } finally {
            // Also runs after both return statements, so the connection opened above is closed
            // before init hands back its result.
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return flag;
    }


    /**
     * Needs a completed init, since it uses the DROP statement and the connection set up there.
     */
    public void deleteAcc() {
        mDatabase.execSQL(deleteAccTable.toString());
    }


    private boolean updateTable() {
        boolean flag = false;
        try {
            // Reads the current rows through the DAO, passing 5, before the table is dropped; only
            // the rows returned here are inserted again.
            accList = pdAccDao.selectListOld(5);
            deleteAcc();
            createAccTable();
            if (accList != null) {
                for (int i = 0; i < accList.size(); i++) {
                    pdAccDao.insert(accList.get(i));
                }
            }
            flag = true;
        } catch (Exception e) {
            PDLog.e(e);
            flag = false;
        }
        return flag;
    }

    private void createAccTable() {
        mDatabase.execSQL(createAccTable.toString());
    }

    /**
     * Each call opens a new connection to the file fixed by init; the caller owns the returned
     * database and must close it.
     */
    public SQLiteDatabase getWriteableDatabase() {
        return SQLiteDatabase.openDatabase(DB_PATH + mDB_name, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public SQLiteDatabase getReadDatabase() {
        return SQLiteDatabase.openDatabase(DB_PATH + mDB_name, null,
                SQLiteDatabase.OPEN_READONLY);
    }


    /**
     * Reports true in every case, so init always takes the branch that opens the database.
     */
    public boolean isStorageAvailable() {
        return true;
    }

}
