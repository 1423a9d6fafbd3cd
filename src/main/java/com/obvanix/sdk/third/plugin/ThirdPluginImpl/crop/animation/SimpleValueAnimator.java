/*
 * Minimal animator contract: start with a duration, cancel, register listeners, and query running
 * state.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.animation;

public interface SimpleValueAnimator {

    void startAnimation(long duration);

    void cancelAnimation();

    void addAnimatorListener(SimpleValueAnimatorListener listener);

    boolean isAnimationStarted();

}
