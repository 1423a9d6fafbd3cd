package com.obvanix.sdk.channel.platform.network.core.network.Interface;

/**
 * Pre-parses the answer on the network thread; null means a parse error.
 */
public interface ResultParser {

    /**
     * Return null only on failure; an empty but valid result must still be non-null.
     */
    Object parserResultInWorkThread(Object type, String url, String responseString);

}
