/*
 * Listens for connectivity broadcasts and tells its listener when the device has no connected
 * network or is connected through something other than wifi. The registration flag is kept by
 * hand: registerReceiver clears it, unRegisterReceiver does not change it, and callers set it with
 * setUnRegist.
 */
package com.obvanix.sdk.channel.platform.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanix.sdk.channel.platform.network.listener.ZlNetworkStateChangeListener;

/**
 * Tells its listener when the network or the wifi goes away (used while an update downloads).
 */
public class ZlNetworkStateReceiver extends BroadcastReceiver {

    private final Context context;
    private final ZlNetworkStateChangeListener listener;
    /**
     * Starts as true, meaning not registered, until registerReceiver is called.
     */
    private boolean unRegist = true;

    public ZlNetworkStateReceiver(Context context, ZlNetworkStateChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerReceiver() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        unRegist = false;
    }

    public void unRegisterReceiver() {
        context.unregisterReceiver(this);
    }

    public boolean isUnRegist() {
        return unRegist;
    }

    public void setUnRegist(boolean unRegist) {
        this.unRegist = unRegist;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onNetworkDisconnected();
        } else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            listener.onWifiDisconnected();
        }
    }
}
