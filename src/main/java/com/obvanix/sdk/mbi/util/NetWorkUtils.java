/*
 * Reads operator name, connection type and a local IPv4 address for the BI logs; each method
 * catches its own exceptions and falls back to an empty string, so callers never get an exception
 * or null.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network facts written into the BI logs.
 */
public class NetWorkUtils {

    /** Name of the mobile operator ("" without SIM). */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null name both end as an empty string.
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE" (with its subtype name when known) or "" when offline. */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as offline.
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            String sub = info.getSubtypeName();
            // Any connected non-Wi-Fi network returns its subtype name alone, such as LTE, and
            // falls back to MOBILE only when that name is empty.
            return sub == null || sub.isEmpty() ? "MOBILE" : sub;
        } catch (Exception e) {
            return "";
        }
    }

    /** First non-loopback IPv4 address ("" if none). */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null, which ends the loop and yields an empty
            // string.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Interfaces and addresses are checked in enumeration order; IPv6 and loopback
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
