/*
 * Reads and writes the two download tables through the shared ZlDownloadDBHelper. The thread table
 * holds per-thread start and end positions and completed sizes; the app table holds one app record
 * with its status and completed size. Both tables are matched by download URL, so a URL can have
 * several thread rows, while the app existence check expects exactly one. All values are bound as
 * SQL parameters, and no method wraps its statements in a transaction. closeDb closes the
 * connection that every caller shares.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBHelper.DownloadAppTable;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBHelper.DownloadThreadTable;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ZlDownloadDBDao
 * @Described: 下载信息数据库操作类
 *
 */
public class ZlDownloadDBDao {
	/**
	 * Created on the first getInstance call. The context from that call is the one passed to the
	 * helper.
	 */
	private static ZlDownloadDBDao mDao = null;
	private Context mContext;
	private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadDBDao.class.getSimpleName());
	private ZlDownloadDBHelper mZlDownloadDBHelper;

	/**
	 * Synchronized so that concurrent first calls create only one DAO.
	 */
	public static synchronized ZlDownloadDBDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new ZlDownloadDBDao(context);
		}
		return mDao;
	}

	private ZlDownloadDBDao(Context context) {
		this.mContext = context;
		mZlDownloadDBHelper = ZlDownloadDBHelper.getDBHelper(context);
	}

	// begin 下载线程信息表
	/**
	 * @Title: isDownloadThreadInfoExist
	 * @param _urlstr
	 * @Description: 下载线程信息是否存在
	 */
	public boolean isDownloadThreadInfoExist(String _urlstr) {
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		// select count(*)
		String sql = "select count(*)  from " + ZlDownloadDBHelper.DOWNLOAD_THREAD_TABLE_NAME + " where " + DownloadThreadTable.URL + "=?";
		// A count(*) query always yields exactly one row, so moveToFirst lands on it and column 0
		// is the count. For example, two thread rows for the URL give a count of 2 and a result of
		// true.
		Cursor cursor = db.rawQuery(sql, new String[] { _urlstr });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return (count > 0);
	}

	/**
	 * @Title: saveDownloadThreadInfos
	 * @Description: 将下载的线程信息保存进数据库
	 * @param DownloadThreadInfos
	 * @return void
	 */
	public void saveDownloadThreadInfos(List<ZlDownloadThreadInfo> DownloadThreadInfos) {
		// Each list element becomes a separate insert. A failure partway through leaves the
		// earlier rows in place, and an empty list writes nothing.
		SQLiteDatabase db = mZlDownloadDBHelper.getWritableDatabase();
		for (ZlDownloadThreadInfo _downloadThreadInfo : DownloadThreadInfos) {
			// [ DOWNLOAD_THREAD_TABLE_NAME=download_thread_tab
			// THREAD_ID = _thread_id , DOWNLOAD_ID=_id,START_POS=_start_pos,
			// END_POS=_end_pos,COMPELETE_SIZE=_compelete_size,
			// URL=_url ]
			String sql = "insert into " + ZlDownloadDBHelper.DOWNLOAD_THREAD_TABLE_NAME + "(" + DownloadThreadTable.THREAD_ID + ", " + DownloadThreadTable.START_POS + ", " + DownloadThreadTable.END_POS + ", "
					+ DownloadThreadTable.COMPELETE_SIZE + ", " + DownloadThreadTable.URL + ") values (?,?,?,?,?)";
			// The order of these values must match the order of the column list above.
			Object[] bindArgs = { _downloadThreadInfo.getThreadId(), _downloadThreadInfo.getStartPos(), _downloadThreadInfo.getEndPos(), _downloadThreadInfo.getCompeleteSize(), _downloadThreadInfo.getUrl() };
			db.execSQL(sql, bindArgs);
		}
	}

	/**
	 * @Title: getDownloadThreadInfos
	 * @Description: 通过url获取线程信息
	 * @param _urlstr
	 * @return List<ZlDownloadThreadInfo>
	 */
	public List<ZlDownloadThreadInfo> getDownloadThreadInfos(String _urlstr) {
		// Returns an empty list, not null, when no thread row has this URL.
		List<ZlDownloadThreadInfo> DownloadThreadInfos = new ArrayList<ZlDownloadThreadInfo>();
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		String sql = "select " + DownloadThreadTable.THREAD_ID + "," + DownloadThreadTable.START_POS + "," + DownloadThreadTable.END_POS + "," + DownloadThreadTable.COMPELETE_SIZE + "," + DownloadThreadTable.URL + " from "
				+ ZlDownloadDBHelper.DOWNLOAD_THREAD_TABLE_NAME + " where " + DownloadThreadTable.URL + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { _urlstr });
		while (cursor.moveToNext()) {
			// Indexes 0 to 4 follow the select list: thread id, start position, end position,
			// completed size, URL.
			ZlDownloadThreadInfo _downloadThreadInfo = new ZlDownloadThreadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4));
			DownloadThreadInfos.add(_downloadThreadInfo);
		}
		cursor.close();
		return DownloadThreadInfos;
	}

	/**
	 * @Title: updateDownloadThreadInfo
	 * @param _threadId
	 * @param _compeleteSize
	 * @param _urlstr
	 * @Description: 更新线程下载的信息
	 */
	public void updateDownloadThreadInfo(int _threadId, int _compeleteSize, String _urlstr) {
		// Changes only the row that matches both the thread id and the URL. If no row matches,
		// nothing changes and no error is raised.
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		String sql = "update " + ZlDownloadDBHelper.DOWNLOAD_THREAD_TABLE_NAME + " set " + DownloadThreadTable.COMPELETE_SIZE + "=? where " + DownloadThreadTable.THREAD_ID + "=? and " + DownloadThreadTable.URL
				+ "=?";
		// The SET value comes first, then the two WHERE values, matching the order of the
		// placeholders.
		Object[] bindArgs = { _compeleteSize, _threadId, _urlstr };
		db.execSQL(sql, bindArgs);
	}

	/**
	 * @Title: delDownloadThreadInfoByUrl
	 * @param _url
	 * @Description: 通过url删除下载线程信息，下载完成调用此方法
	 */
	public void delDownloadThreadInfoByUrl(String _url) {
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		// Removes every thread row for the URL. The app row for the same URL is deleted separately
		// by delDownloadAppInfoByUrl.
		db.delete(ZlDownloadDBHelper.DOWNLOAD_THREAD_TABLE_NAME, DownloadThreadTable.URL + "=?", new String[] { _url });
	}

	// end 下载线程信息表

	// begin 下载应用信息表
	/**
	 * @Title: isDownloadAppInfoExist
	 * @param _url
	 * @Description: 下载app是否存在，包括正在下载和下载完成
	 */
	public boolean isDownloadAppInfoExist(String _url) {
		boolean _flag = true;
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		// select count(*)
		String sql = "select count(*)  from " + ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME + " where " + DownloadAppTable.APP_DOWNLOAD_URL + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { _url });
		int count = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		// True only when exactly one row matches. Zero rows give false, and so do duplicates: for
		// example, saving the same URL twice gives a count of 2 and therefore false.
		_flag = (count == 1) ? true : false;
		return _flag;
	}

	/**
	 * @Title: getDownloadAppInfoByUrl
	 * @param _url
	 * @Description: 通过url获取下载信息
	 */
	public ZlDownloadAppInfo getDownloadAppInfoByUrl(String _url) {
		// When no row matches, or the database is not open, the method returns this fresh object,
		// with null strings and zero numbers, instead of null.
		ZlDownloadAppInfo downloadAppInfo = new ZlDownloadAppInfo();
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		String sql = "select * from " + ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME + " where " + DownloadAppTable.APP_DOWNLOAD_URL + "=?";
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[] { _url });
			if (cursor.moveToFirst()) {
				// Columns are looked up by name, so the column order of select * does not matter
				// here.
				downloadAppInfo.setApp_id(cursor.getInt(cursor.getColumnIndex(DownloadAppTable.APP_ID)));
				downloadAppInfo.setApp_name(cursor.getString(cursor.getColumnIndex(DownloadAppTable.APP_NAME)));
				downloadAppInfo.setApp_size(cursor.getInt(cursor.getColumnIndex(DownloadAppTable.APP_SIZE)));
				downloadAppInfo.setDownload_url(cursor.getString(cursor.getColumnIndex(DownloadAppTable.APP_DOWNLOAD_URL)));
				downloadAppInfo.setApp_new_version((cursor.getString(cursor.getColumnIndex(DownloadAppTable.APP_NEW_VERSION))));
				downloadAppInfo.setUpdate_title((cursor.getString(cursor.getColumnIndex(DownloadAppTable.UPDATE_TITLE))));
				downloadAppInfo.setUpdate_description((cursor.getString(cursor.getColumnIndex(DownloadAppTable.UPDATE_DESCRIPTION))));
				downloadAppInfo.setUpdate_level(cursor.getInt(cursor.getColumnIndex(DownloadAppTable.UPDATE_LEVEL)));
				downloadAppInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DownloadAppTable.APP_DOWNLOAD_STATUS)));
				downloadAppInfo.setCompleteSize(cursor.getInt(cursor.getColumnIndex(DownloadAppTable.APP_COMPLETED_SIZE)));
				downloadAppInfo.setPackage_id(cursor.getString(cursor.getColumnIndex(DownloadAppTable.PACKAGE_ID)));
			}
			cursor.close();
		}
		return downloadAppInfo;
	}

	/**
	 * @Title: saveDownloadAppInfos
	 * @param downloadAppInfo
	 * @Description: 将下载信息保存进数据库download_tab
	 * @return void
	 */
	public void saveDownloadAppInfos(ZlDownloadAppInfo downloadAppInfo) {
		// _app_id is not inserted, so the database assigns its own key. Any app_id set on the bean
		// is not stored and is replaced by that key when the row is read back.
		SQLiteDatabase db = mZlDownloadDBHelper.getWritableDatabase();
		String sql = "insert into " + ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME + "(" + DownloadAppTable.APP_NAME + ", " + DownloadAppTable.APP_SIZE + ", " + DownloadAppTable.APP_DOWNLOAD_URL + ", " + DownloadAppTable.APP_NEW_VERSION
				+ ", " + DownloadAppTable.UPDATE_TITLE + "," + DownloadAppTable.UPDATE_DESCRIPTION + "," + DownloadAppTable.UPDATE_LEVEL + "," + DownloadAppTable.APP_DOWNLOAD_STATUS + "," + DownloadAppTable.APP_COMPLETED_SIZE + ","
				+ DownloadAppTable.PACKAGE_ID + ") values (?,?,?,?,?,?,?,?,?,?)";
		mZlLogger.debugLog("saveDownloadAppInfos SQL:" + sql);
		// The ten values line up with the ten placeholders, in column-list order.
		Object[] bindArgs = { downloadAppInfo.getApp_name(), downloadAppInfo.getApp_size(), downloadAppInfo.getDownload_url(), downloadAppInfo.getApp_new_version(), downloadAppInfo.getUpdate_title(),
				downloadAppInfo.getUpdate_description(), downloadAppInfo.getUpdate_level(), downloadAppInfo.getDownloadStatus(), downloadAppInfo.getCompleteSize(), downloadAppInfo.getPackage_id() };
		db.execSQL(sql, bindArgs);
	}

	/**
	 * @Title: getAllDownloadAppInfos
	 * @Description: 获取所有下载信息
	 * @return List<ZlDownloadAppInfo>
	 */
	public List<ZlDownloadAppInfo> getAllDownloadAppInfos() {
		// Returns one object per row in the app table, or an empty list if the table is empty.
		// There is no ORDER BY, so the order of the rows is not fixed.
		List<ZlDownloadAppInfo> downloadAppInfos = new ArrayList<ZlDownloadAppInfo>();
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		String sql = "select " + DownloadAppTable.APP_ID + "," + DownloadAppTable.APP_NAME + "," + DownloadAppTable.APP_SIZE + "," + DownloadAppTable.APP_DOWNLOAD_URL + "," + DownloadAppTable.APP_NEW_VERSION + ","
				+ DownloadAppTable.UPDATE_TITLE + "," + DownloadAppTable.UPDATE_DESCRIPTION + "," + DownloadAppTable.UPDATE_LEVEL + "," + DownloadAppTable.APP_DOWNLOAD_STATUS + "," + DownloadAppTable.APP_COMPLETED_SIZE
				+ "," + DownloadAppTable.PACKAGE_ID + " from " + ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME;
		mZlLogger.debugLog("getDownloadAppInfos SQL:" + sql);
		// The argument array is empty because the query has no placeholders.
		Cursor cursor = db.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			ZlDownloadAppInfo downloadAppInfo = new ZlDownloadAppInfo();
			// Indexes 0 to 10 follow the select list above.
			downloadAppInfo.setApp_id(cursor.getInt(0));
			downloadAppInfo.setApp_name(cursor.getString(1));
			downloadAppInfo.setApp_size(cursor.getInt(2));
			downloadAppInfo.setDownload_url(cursor.getString(3));
			downloadAppInfo.setApp_new_version((cursor.getString(4)));
			downloadAppInfo.setUpdate_title((cursor.getString(5)));
			downloadAppInfo.setUpdate_description((cursor.getString(6)));
			downloadAppInfo.setUpdate_level(cursor.getInt(7));
			downloadAppInfo.setDownloadStatus(cursor.getInt(8));
			downloadAppInfo.setCompleteSize(cursor.getInt(9));
			downloadAppInfo.setPackage_id(cursor.getString(10));
			downloadAppInfos.add(downloadAppInfo);
		}
		cursor.close();
		return downloadAppInfos;
	}

	/**
	 * @Title: updateDownloadAppInfo
	 * @param downloadAppInfo
	 * @Description: 暂停或completed需要更新下载信息
	 * @return void
	 */
	public void updateDownloadAppInfo(ZlDownloadAppInfo downloadAppInfo) {
		// Only the completed size and the status are rewritten. The other columns keep the values
		// from the insert, and every row with this URL is updated.
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		String sql = "update " + ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME + " set " + DownloadAppTable.APP_COMPLETED_SIZE + "=?," + DownloadAppTable.APP_DOWNLOAD_STATUS + "=?" + " where " + DownloadAppTable.APP_DOWNLOAD_URL
				+ "=?";
		mZlLogger.debugLog("updateDownloadAppInfo SQL:" + sql);
		int _downloadstatus = downloadAppInfo.getDownloadStatus();
		// 下载失败的记录按暂停状态保存
		if (_downloadstatus == ZlDownloadConstants.DownloadState.FAILED) {
			// A record with status FAILED (8) is stored as PAUSE (3).
			_downloadstatus = ZlDownloadConstants.DownloadState.PAUSE;
		}
		// The two SET values come first, then the URL for the WHERE clause.
		Object[] bindArgs = { downloadAppInfo.getCompleteSize(), _downloadstatus, downloadAppInfo.getDownload_url() };
		db.execSQL(sql, bindArgs);
	}

	/**
	 * @Title: delDownloadAppInfoByUrl
	 * @param _url
	 * @Description: 删除下载好的应用apk或zip文件删除此记录
	 * @return void
	 */
	public void delDownloadAppInfoByUrl(String _url) {
		SQLiteDatabase db = mZlDownloadDBHelper.getReadableDatabase();
		// Removes only app rows. Thread rows for the same URL stay until
		// delDownloadThreadInfoByUrl is called.
		db.delete(ZlDownloadDBHelper.DOWNLOAD_APP_TABLE_NAME, DownloadAppTable.APP_DOWNLOAD_URL + "=?", new String[] { _url });
	}

	// end 下载应用信息表

	/**
	 * @Title: closeDb
	 * @Description: 关闭数据库
	 * @return void
	 */
	public void closeDb() {
		// Closes the helper's open database, which all callers share. The next getReadableDatabase
		// or getWritableDatabase call on the helper opens it again.
		mZlDownloadDBHelper.close();
	}
}
