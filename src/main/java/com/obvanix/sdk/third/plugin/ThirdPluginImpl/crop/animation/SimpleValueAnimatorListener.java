/*
 * Receives start, per-frame progress value, and finish events from an animator.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.animation;

public interface SimpleValueAnimatorListener {

    void onAnimationStarted();

    void onAnimationUpdated(float scale);

    void onAnimationFinished();

}
