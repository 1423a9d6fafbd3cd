/*
 * Exposes the local push store through the ContentProvider interface by forwarding query, insert,
 * delete and update straight to the PDPushSQLiteHelper singleton. Each call ignores the Uri, so
 * every path under the authority reaches the same data. The helper is fetched from getContext() on
 * each call.
 */
package com.obvanix.sdk.third.push.Provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper;

/**
 * 本地推送的 ContentProvider，authority 为 包名 + ".AUTH_PDPUSH"，数据存于 PDPushSQLiteHelper 的 pdpush 表
 */
public class PDPushProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returns true without opening storage; the helper is only obtained when a data call
        // arrives.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return PDPushSQLiteHelper.getInstance(getContext()).query(projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return PDPushSQLiteHelper.getInstance(getContext()).insert(values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return PDPushSQLiteHelper.getInstance(getContext()).delete(selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return PDPushSQLiteHelper.getInstance(getContext()).update(values, selection, selectionArgs);
    }
}
