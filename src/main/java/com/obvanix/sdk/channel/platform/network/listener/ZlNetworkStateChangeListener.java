/*
 * Declares two callbacks, one for losing the network and one for losing Wi-Fi.
 */
package com.obvanix.sdk.channel.platform.network.listener;

public interface ZlNetworkStateChangeListener {
    void onNetworkDisconnected();

    void onWifiDisconnected();
}
