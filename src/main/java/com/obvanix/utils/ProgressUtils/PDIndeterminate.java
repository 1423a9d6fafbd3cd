/*
 * Contract for components whose animation speed can be scaled by a factor.
 */
package com.obvanix.utils.ProgressUtils;

public interface PDIndeterminate {
    void setAnimationSpeed(float scale);
}
