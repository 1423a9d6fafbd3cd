/*
 * Reports connectivity from the active network in ConnectivityManager and finds a local IPv4
 * address by walking the network interfaces. A null context or a missing service reads as not
 * connected.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state and local address of the device.
 */
public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network can be active but not yet connected, so both checks are needed.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return the first non-loopback IPv4 address, "" if none
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has none. The first non-loopback
            // IPv4 address in enumeration order wins.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Socket errors are logged, and the method falls through to "".
            PlatformLog.e(e);
        }
        return "";
    }

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
