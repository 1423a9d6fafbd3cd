package com.obvanix.sdk.channel.platform.network.core.network.Interface;

import java.util.Map;

/**
 * Builds the headers of a request (signing) from its action, description and the signed data.
 */
public interface RequestHeaders {

    /**
     * requestParamsString is the serialized body the returned headers sign.
     */
    Map<String, String> getHeaders(Object type, String cacheKey, String requestParamsString);

}
