/*
 * Reads and writes scheduled push notifications through a ContentResolver rather than opening the
 * database directly. Each row holds a title, content, time and id, whose column names come from
 * PDPushSQLiteHelper. The constructor must run first because it sets the static resolver and Uri
 * that every method uses. Deletes filter by time, by time and id, or not at all. Queries sort by
 * time ascending, and they either take the first row at or after a time or collect every row
 * within a time range.
 */
package com.obvanix.sdk.third.push.Provider;

import static com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper.PUSH_CONTENT;
import static com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper.PUSH_ID;
import static com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper.PUSH_TIME;
import static com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper.PUSH_TITLE;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushLog;

import java.util.ArrayList;
import java.util.List;

public class PDPushResolverHelper {

    /**
     * Static fields are shared by all instances, so each new construction replaces the resolver
     * and Uri for every existing instance too.
     */
    private static ContentResolver contentResolver;
    private static Uri PDPUSH_URI = null;

    public PDPushResolverHelper(Context context) {
        contentResolver = context.getContentResolver();
        // The authority is built from the host package name, so each app that embeds this code
        // talks to its own provider.
        String uri_path = "content://" + context.getPackageName() + ".AUTH_PDPUSH";
        PushLog.d("uri_path is :" + uri_path);
        PDPUSH_URI = Uri.parse(uri_path);
    }

    /**
     * 删除过期通知
     */
    public void deleteOutTimeNotify(Long timeInSeconds) {
        // Removes every row whose time is at or before the given value; for example, 1000 deletes
        // rows timed 999 and 1000 but keeps 1001.
        String sql = String.format("%s <= ? ", PUSH_TIME);
        String[] wheres = new String[]{String.valueOf(timeInSeconds)};
        contentResolver.delete(PDPUSH_URI, sql, wheres);
    }

    /**
     * 添加一个推送
     */
    public void addNotifyItem(PDPushDAO item) {
        ContentValues cv = new ContentValues();
        cv.put(PUSH_TITLE, item.getTitle());
        cv.put(PUSH_CONTENT, item.getContent());
        cv.put(PUSH_TIME, item.getTime());
        contentResolver.insert(PDPUSH_URI, cv);
    }

    /**
     * 删除指定通知
     */
    public void deleteSelectNotify(PDPushDAO pdPushDAO) {
        // Both time and id must match, so the call deletes only that one record even when several
        // share a time.
        String sql = String.format("%s = ? and %s = ?", PUSH_TIME, PUSH_ID);
        String[] wheres = new String[]{String.valueOf(pdPushDAO.getTime()), String.valueOf(pdPushDAO.getId())};
        contentResolver.delete(PDPUSH_URI, sql, wheres);
    }

    /**
     * 删除数据库中所有记录
     */
    public void deleteAllNotifys() {
        String sql = "";
        String[] wheres = new String[]{};
        contentResolver.delete(PDPUSH_URI, sql, wheres);
    }

    /**
     * 查询指定时间第一条需要被推送的通知
     */
    public PDPushDAO getNextPushNotify(Long timeInSeconds) {
        // Only rows at or after the given time are read, and they are sorted by time ascending, so
        // the first row is the earliest upcoming notification.
        String[] columns = new String[]{PUSH_TITLE, PUSH_CONTENT, PUSH_TIME, PUSH_ID};
        String selection = String.format("%s >= ? ", PUSH_TIME);
        String[] selectionArgs = new String[]{String.valueOf(timeInSeconds)};
        Cursor cursor = null;
        PDPushDAO pdPushDAO = null;
        try {
            cursor = contentResolver.query(PDPUSH_URI, columns, selection, selectionArgs, PUSH_TIME);
            // The loop takes just one row and then breaks; with no matching rows the method
            // returns null.
            while (cursor.moveToNext()) {
                PushLog.d("find cursor!");
                pdPushDAO = new PDPushDAO();
                pdPushDAO.setContent(cursor.getString(cursor.getColumnIndex(PUSH_CONTENT)));
                pdPushDAO.setTitle(cursor.getString(cursor.getColumnIndex(PUSH_TITLE)));
                pdPushDAO.setTime(cursor.getLong(cursor.getColumnIndex(PUSH_TIME)));
                pdPushDAO.setId(cursor.getInt(cursor.getColumnIndex(PUSH_ID)));
                break;
            }
        } catch (Exception e) {
            PushLog.e("query 推送失败");
            PushLog.e(e);
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return pdPushDAO;
    }

    /**
     * 查询指定时间段应该被推送的通知
     */
    public List<PDPushDAO> queryNeedPushNotify(Long minTimeInSeconds, Long MaxTimeInSeconds) {
        List<PDPushDAO> list = new ArrayList<PDPushDAO>();
        String[] columns = new String[]{PUSH_TITLE, PUSH_CONTENT, PUSH_TIME, PUSH_ID};
        // BETWEEN includes both ends; with min 100 and max 200, rows timed 100, 150 and 200 all
        // match.
        String selection = String.format("%s BETWEEN ?  AND ? ", PUSH_TIME);
        String[] selectionArgs = new String[]{String.valueOf(minTimeInSeconds), String.valueOf(MaxTimeInSeconds)};
        Cursor cursor = null;
        PDPushDAO pdPushDAO = null;
        try {
            cursor = contentResolver.query(PDPUSH_URI, columns, selection, selectionArgs, PUSH_TIME);
            PlatformLog.d(cursor.toString());
            while (cursor.moveToNext()) {
                PushLog.d("find cursor!");
                pdPushDAO = new PDPushDAO();
                pdPushDAO.setContent(cursor.getString(cursor.getColumnIndex(PUSH_CONTENT)));
                pdPushDAO.setTitle(cursor.getString(cursor.getColumnIndex(PUSH_TITLE)));
                pdPushDAO.setTime(cursor.getLong(cursor.getColumnIndex(PUSH_TIME)));
                pdPushDAO.setId(cursor.getInt(cursor.getColumnIndex(PUSH_ID)));
                list.add(pdPushDAO);
            }
        } catch (Exception e) {
            PushLog.e("query 推送失败");
            PushLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
