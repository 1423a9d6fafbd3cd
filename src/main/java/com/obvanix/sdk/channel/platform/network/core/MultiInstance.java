/*
 * Holds the NetworkCenter singleton, captured once when this class loads.
 */
package com.obvanix.sdk.channel.platform.network.core;

import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;

public class MultiInstance {

    private static NetworkCenter networkCenter = NetworkCenter.getInstance();

    public static NetworkCenter getNetworkCenter() {
        return networkCenter;
    }

}
