/*
 * Three no-argument hooks for a request's result, completion and error.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface PdHttpKeyInterface {

    public void onHandlerResult();
    public void onHandlerFinish();
    public void onHandlerError();
}
