/*
 * Turns the SDK's status codes -10000 to -10006 into a user-facing message and a log tag, and
 * passes response strings through without parsing them. errorMessageParser and errorLogParser each
 * look the code up in their own switch, so both tables must be kept in step when a code is added.
 * Any other code gives null from both.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;

/**
 * entends from {@link ErrorParsable}
 * <p/>
 */
public class ErrorParsableImpl implements com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable {

    /**
     * The result is whatever getCommonMessage returns. For a code outside -10000..-10006 the
     * result is null, and type is then cast to NetworkAction. Any other type throws
     * ClassCastException.
     */
    @Override
    public String errorMessageParser(Object type, String url, int statusCode) {
        String commonMessage = getCommonMessage(statusCode);
        if (commonMessage == null) {
            NetworkAction actionTag = (NetworkAction) type;
        }
        return commonMessage;
    }

    /**
     * Same flow as errorMessageParser, but it uses the log table, so a code that is not a common
     * one again returns null.
     */
    @Override
    public String errorLogParser(Object type, String url, int statusCode) {
        String commonLog = getCommonLog(statusCode);
        if (commonLog == null) {
            NetworkAction actionTag = (NetworkAction) type;
        }
        return commonLog;
    }

    /**
     * Hands the response back unchanged; type and url are not read.
     */
    @Override
    public Object parserResultInWorkThread(Object type, String url, String responseString) {
        return responseString;
    }


    /**
     * Returns 0 whatever the response holds.
     */
    @Override
    public int parserCodeInWorkThread(Object type, String url, String responseString) {

        return 0;
    }

    /**
     * Maps the common network error codes to user-facing messages.
     *
     * @param error error code
     * @return the message, or null for codes that are not common ones.
     */
    private String getCommonMessage(int error) {
        String errorMessage = null;
        switch (error) {
            case -10000:
                errorMessage = "未知错误";
                break;
            case -10001:
                errorMessage = "网络请求权限异常";
                break;
            case -10002:
                errorMessage = "服务器错误";
                break;
            case -10003:
                errorMessage = "网络异常，请检查网络连接";
                break;
            case -10004:
                errorMessage = "数据解析异常";
                break;
            case -10005:
                errorMessage =  "连接超时，请检查网络连接";
                break;
            case -10006:
                errorMessage = "连接异常，请检查网络连接";
                break;
        }
        return errorMessage;
    }

    /**
     * Uses the same codes as getCommonMessage but returns a tag for logs, e.g. -10005 gives
     * ERROR_TIMEOUT; unknown codes give null.
     */
    private String getCommonLog(int statusCode) {
        String logMessage = null;
        switch (statusCode) {
            case -10000:
                logMessage = "ERROR_UN_KNOW";
                break;
            case -10001:
                logMessage = "ERROR_AUTH_FAILURE";
                break;
            case -10002:
                logMessage = "ERROR_SERVER";
                break;
            case -10003:
                logMessage = "ERROR_NETWORK";
                break;
            case -10004:
                logMessage = "ERROR_PARSE";
                break;
            case -10005:
                logMessage = "ERROR_TIMEOUT";
                break;
            case -10006:
                logMessage = "ERROR_CONNECT";
                break;
        }
        return logMessage;
    }
}
