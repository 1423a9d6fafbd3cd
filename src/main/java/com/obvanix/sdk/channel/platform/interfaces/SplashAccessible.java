/*
 * A pair of no-argument hooks, initSplash and endSplash, around a splash phase.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface SplashAccessible {

    void initSplash();

    void endSplash();
}
