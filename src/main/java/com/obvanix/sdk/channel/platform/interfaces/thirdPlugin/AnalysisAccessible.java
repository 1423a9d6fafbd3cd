/*
 * Single entry point that hands an integer type and an untyped params object to an analysis hook.
 */
package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

public interface AnalysisAccessible {

    void onCallAnysis(int type, Object params);

}
