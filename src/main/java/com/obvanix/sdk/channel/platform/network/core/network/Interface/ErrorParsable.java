package com.obvanix.sdk.channel.platform.network.core.network.Interface;

/**
 * Maps the error codes of a request to messages and logs.
 */
public interface ErrorParsable extends ResultParser {

    /**
     * Called on the work thread; reduces the raw response to a numeric code.
     */
    String errorMessageParser(Object type, String url, int statusCode);

    String errorLogParser(Object type, String url, int statusCode);

    int parserCodeInWorkThread(Object type, String url, String responseString);

}
