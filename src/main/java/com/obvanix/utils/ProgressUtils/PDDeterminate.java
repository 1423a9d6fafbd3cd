/*
 * Contract for components that take a maximum and a current progress value.
 */
package com.obvanix.utils.ProgressUtils;

public interface PDDeterminate {
    void setMax(int max);
    void setProgress(int progress);
}
