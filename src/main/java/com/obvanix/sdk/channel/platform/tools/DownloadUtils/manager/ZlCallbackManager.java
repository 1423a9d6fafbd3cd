/*
 * Keeps one download listener per download URL in a process-wide singleton and forwards each
 * download event to the listener registered for that event's URL. Registration, removal and lookup
 * all go through one map, which clearListener drops entirely; a later add recreates it, and
 * lookups against a dropped map return null. Each forwarding method finds its listener by the app
 * info's download URL, so an event for a URL with no listener is silently dropped.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>回调管理</p>
 */
public class ZlCallbackManager {
    private static ZlCallbackManager mZlCallbackManager;
    private static HashMap<String, ZlDownloadListener> map;

    /**
     * The map is static but is only set here once, since getInstance creates a single instance.
     */
    private ZlCallbackManager() {
        map = new HashMap<>();
    }

    public static synchronized ZlCallbackManager getInstance() {
        if (mZlCallbackManager == null) {
            mZlCallbackManager = new ZlCallbackManager();
        }
        return mZlCallbackManager;
    }

    /**
     * Copies the listeners into a new list, so later changes to the map don't affect it; returns
     * null, not an empty list, after clearListener.
     */
    private List<ZlDownloadListener> getAllListeners() {
        List<ZlDownloadListener> mZlDownloadListeners = null;
        if (map != null) {
            mZlDownloadListeners = new ArrayList<>();
            Collection<ZlDownloadListener> values = map.values();
            Iterator<ZlDownloadListener> iterator = values.iterator();
            while (iterator.hasNext()) {
                mZlDownloadListeners.add(iterator.next());
            }
        }
        return mZlDownloadListeners;
    }

    /**
     * First registration wins: if a listener already exists for this URL the new one is ignored,
     * so call removeListener first to replace it.
     */
    public void addListener(String URL, ZlDownloadListener mZlDownloadListener) {
        if (getListener(URL) == null) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(URL, mZlDownloadListener);
        }
    }

    public void removeListener(String URL) {
        if (map != null) {
            map.remove(URL);
        }
    }

    /**
     * Nulls the map as well as clearing it; addListener rebuilds it on demand.
     */
    public void clearListener() {
        if (map != null) {
            map.clear();
            map = null;
        }
    }

    public ZlDownloadListener getListener(String URL) {
        return map != null ? map.get(URL) : null;
    }

    public void onDownloadWaiting(ZlDownloadAppInfo appInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadWaiting(appInfo);
        }
    }

    public void onDownloadPause(ZlDownloadAppInfo appInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadPaused(appInfo);
        }
    }

    /**
     * The boolean returned by the listener is discarded.
     */
    public void onDownloadResume(ZlDownloadAppInfo appInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadResume(appInfo);
        }
    }

    public void onDownloadSuccess(ZlDownloadAppInfo appInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadSuccess(appInfo);
        }
    }

    public void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadFailed(appInfo, errorInfo);
        }
    }

    public void onDownloading(ZlDownloadAppInfo appInfo, ZlProgressInfo zlProgressInfo) {
        ZlDownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloading(appInfo, zlProgressInfo);
        }
    }
}
