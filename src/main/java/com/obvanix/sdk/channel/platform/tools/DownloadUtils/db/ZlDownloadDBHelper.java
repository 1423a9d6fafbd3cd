/*
 * Defines the SQLite database file used for download bookkeeping, its schema version and its two
 * tables. It keeps one shared helper instance, and the DAO obtains the helper through getDBHelper.
 * The constructor opens a writable database immediately, so the tables are created as soon as the
 * helper is first built. The nested column-name classes are the single place where the DAO's SQL
 * gets its column names.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 
 * @ClassName: ZlDownloadDBHelper
 * @Described: 下载数据库帮助类
 *
 */
public class ZlDownloadDBHelper extends SQLiteOpenHelper {
	private Context mContext;
	// 数据库名称
	static final String DB_NAME = "pd_sdk_download.db";
	// 数据库版本
	static final int DB_VERSION = 1;
	// 下载线程表
	public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";
	// 下载应用信息表
	public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";
	/**
	 * Holds the database opened in the constructor.
	 */
	private SQLiteDatabase mDB = null;
	/**
	 * Created by the first getDBHelper call and reused from then on.
	 */
	private static ZlDownloadDBHelper sHelper = null;

	public ZlDownloadDBHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DB_NAME, null, DB_VERSION);
		// Opening the database here creates the file and runs onCreate on the first launch. If
		// storage cannot be opened, the constructor fails with SQLiteException.
		mDB = getWritableDatabase();
		this.mContext = context;
	}

	/**
	 * @Title: getDBHelper
	 * @param context
	 * @Description: 单例模式
	 * @return ZlDownloadDBHelper
	 */
	public static synchronized ZlDownloadDBHelper getDBHelper(Context context) {
		// Synchronized so that concurrent first calls open only one helper.
		if (sHelper == null) {
			sHelper = new ZlDownloadDBHelper(context);
		}
		return sHelper;
	}

	// 数据库第一次被创建时onCreate会被调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Thread table: an auto-increment _id key, plus thread id, start and end positions,
		// completed size and URL. A URL can appear in many rows.
		String download_thread_table_str = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_THREAD_TABLE_NAME + " (" + DownloadThreadTable.DOWNLOAD_ID + " integer PRIMARY KEY AUTOINCREMENT," + DownloadThreadTable.THREAD_ID
				+ " integer," + DownloadThreadTable.START_POS + " integer," +
				DownloadThreadTable.END_POS + " integer," + DownloadThreadTable.COMPELETE_SIZE + " integer," + DownloadThreadTable.URL + " char)";
		// App table: the _app_id auto-increment key, followed by the ten columns that
		// saveDownloadAppInfos inserts. The URL column has no uniqueness constraint.
		String download_app_table_str = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_APP_TABLE_NAME + " (" + DownloadAppTable.APP_ID + " integer PRIMARY KEY AUTOINCREMENT," + DownloadAppTable.APP_NAME + " varchar,"
				+ DownloadAppTable.APP_SIZE + " integer," + DownloadAppTable.APP_DOWNLOAD_URL + " varchar," + DownloadAppTable.APP_NEW_VERSION + " varchar," + DownloadAppTable.UPDATE_TITLE + " varchar,"
				+ DownloadAppTable.UPDATE_DESCRIPTION + " varchar," + DownloadAppTable.UPDATE_LEVEL + " integer," + DownloadAppTable.APP_DOWNLOAD_STATUS + " integer," + DownloadAppTable.APP_COMPLETED_SIZE + " integer,"
				+ DownloadAppTable.PACKAGE_ID + " varchar )";
		// IF NOT EXISTS makes both statements harmless if the tables are already present.
		db.execSQL(download_thread_table_str);
		db.execSQL(download_app_table_str);
	}

	// 如果DB_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// begin 下载线程表
	public static final class DownloadThreadTable implements BaseColumns {
		// 下载id主键
		public static final String DOWNLOAD_ID = "_id";
		// 线程id
		public static final String THREAD_ID = "_thread_id ";
		// 开始位置
		public static final String START_POS = "_start_pos";
		// 结束位置
		public static final String END_POS = "_end_pos";
		// 下载完成大小
		public static final String COMPELETE_SIZE = "_compelete_size";
		// 下载链接url
		public static final String URL = "_url";
	}

	// end 下载线程表
	// begin 下载应用信息表
	public static final class DownloadAppTable implements BaseColumns {
		// app_id 主键
		public static final String APP_ID = "_app_id";
		// 游戏app名字
		public static final String APP_NAME = "_app_name";
		// 游戏app大小
		public static final String APP_SIZE = "_app_size";
		// 游戏app的下载地址
		public static final String APP_DOWNLOAD_URL = "_app_download_url";
		// 游戏app的最新版本
		public static final String APP_NEW_VERSION = "_app_new_version";
		// 游戏app的标签列
		public static final String UPDATE_TITLE = "_update_title";
		// 游戏app的描述列
		public static final String UPDATE_DESCRIPTION = "_update_description";
		// 游戏app的更新级别
		public static final String UPDATE_LEVEL = "_update_level";
		// 游戏app当前的下载情况 状态值定义见ZlDownloadConstants.DownloadState
		public static final String APP_DOWNLOAD_STATUS = "_app_download_status";
		// 游戏app对应的包名
		public static final String PACKAGE_ID = "_package_id";
		// 游戏app当前已经下载的大小
		public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";
	}
	// end 下载应用

}
