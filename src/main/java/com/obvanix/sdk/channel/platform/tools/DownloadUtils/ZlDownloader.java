/*
 * Acts as the single entry point of the download module. One shared instance forwards each command
 * (init, download, pause, resume, install) to its own ZlDownloadManager. It also relays every
 * event that manager reports to the shared ZlCallbackManager. Because the instance passes itself
 * to the manager as its ZlDownloadListener, events flow from the manager, through the override
 * methods here, to the callback manager. registListener stores caller listeners in the callback
 * manager under the app's download URL.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager.ZlCallbackManager;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager.ZlDownloadManager;

/**
 * 
 * @ClassName: ZlDownloader
 * @Described: 下载对外接口类
 * 
 */
public class ZlDownloader implements ZlDownloadListener {

	private Context mContext;

	/**
	 * Created lazily by getInstance and then reused for the rest of the process.
	 */
	private static ZlDownloader sInstance;

	// DownloadManager
	private ZlDownloadManager mDownloadManager;
	// CallbackManager
	private ZlCallbackManager mCallbackManager;

	private ZlDownloader(Context context) {
		this.mContext = context;
		// Passing this as the listener is what routes the manager's events through the override
		// methods below.
		mDownloadManager = new ZlDownloadManager(mContext, this);
		// The callback manager is itself a shared instance, so registered listeners are held
		// there, not in this object.
		mCallbackManager = ZlCallbackManager.getInstance();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The context from the
	 * first call is the one kept, and later context arguments are ignored.
	 */
	public static synchronized ZlDownloader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ZlDownloader(context);
		}
		return sInstance;
	}

	/**
	 * 
	 * @Title: doInit
	 * @Description: 初始化
	 * @param downloadAppInfo
	 * @param zlDownloadInitListener
	 * @return void
	 */
	public void doInit(ZlDownloadAppInfo downloadAppInfo, ZlDownloadInitListener zlDownloadInitListener) {
		if (mDownloadManager != null) {
			mDownloadManager.doInit(downloadAppInfo, zlDownloadInitListener);
		}
	}

	/**
	 * 
	 * @Title: registListener
	 * @Description: 注册回调
	 * @param downloadAppInfo
	 * @param downloadListener
	 * @return void
	 */
	public void registListener(ZlDownloadAppInfo downloadAppInfo, ZlDownloadListener downloadListener) {
		if (mCallbackManager != null) {
			// Registration is keyed only by the info's download URL. A null downloadAppInfo throws
			// NullPointerException here.
			mCallbackManager.addListener(downloadAppInfo.getDownload_url(), downloadListener);
		}
	}

	/**
	 * 
	 * @Title: doDownload
	 * @Description: 下载动作
	 * @param downloadAppInfo
	 * @return void
	 */
	public void doDownload(ZlDownloadAppInfo downloadAppInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doDownload(downloadAppInfo);
		}
	}

	/**
	 * 
	 * @Title: doPause
	 * @Description: 暂停
	 * @param downloadAppInfo
	 * @return void
	 */
	public void doPause(ZlDownloadAppInfo downloadAppInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doPause(downloadAppInfo);
		}
	}

	/**
	 * 
	 * @Title: doResume
	 * @Description: 继续
	 * @param downloadAppInfo
	 * @return void
	 */
	public void doResume(ZlDownloadAppInfo downloadAppInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doResume(downloadAppInfo);
		}
	}

	/**
	 * 
	 * @Title: doInstall
	 * @Description: 安装
	 * @param downloadAppInfo
	 * @return void
	 */
	public void doInstall(ZlDownloadAppInfo downloadAppInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doInstall(downloadAppInfo);
		}
	}

	/** downloadlistener 实现的函数 **/
	@Override
	public void onDownloadWaiting(ZlDownloadAppInfo downloadAppInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadWaiting(downloadAppInfo);
		}
	}

	@Override
	public void onDownloadPaused(ZlDownloadAppInfo downloadAppInfo) {
		if (mCallbackManager != null) {
			// The listener's onDownloadPaused maps to the callback manager's onDownloadPause.
			mCallbackManager.onDownloadPause(downloadAppInfo);
		}
	}

	@Override
	public boolean onDownloadResume(ZlDownloadAppInfo downloadAppInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadResume(downloadAppInfo);
		}
		// Returns false whatever the callback manager does, so the caller of this listener never
		// gets true back.
		return false;
	}

	@Override
	public void onDownloadSuccess(ZlDownloadAppInfo downloadAppInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadSuccess(downloadAppInfo);
		}
	}

	@Override
	public void onDownloadFailed(ZlDownloadAppInfo downloadAppInfo, String errorInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadFailed(downloadAppInfo, errorInfo);
		}
	}

	@Override
	public void onDownloading(ZlDownloadAppInfo downloadAppInfo, ZlProgressInfo downloadProgressInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloading(downloadAppInfo, downloadProgressInfo);
		}
	}
}
