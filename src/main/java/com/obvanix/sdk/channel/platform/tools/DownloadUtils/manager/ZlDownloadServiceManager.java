/*
 * Keeps one download service per download address in a static map shared by all callers. A lookup
 * for an unknown address returns null, and storing under an existing address replaces the earlier
 * service.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.service.ZlDownloadService;

import java.util.HashMap;

/**
 * 每个下载地址对应一个下载服务
 */
public class ZlDownloadServiceManager {
    /**
     * Both accessors are synchronized on the class, so gets and puts from different threads never
     * interleave inside the HashMap.
     */
    private static final HashMap<String, ZlDownloadService> SERVICES = new HashMap<>();

    public static synchronized ZlDownloadService getDownloadServiceFromMap(String url) {
        return SERVICES.get(url);
    }

    public static synchronized void putDownloadServiceToMap(String url, ZlDownloadService service) {
        SERVICES.put(url, service);
    }
}
