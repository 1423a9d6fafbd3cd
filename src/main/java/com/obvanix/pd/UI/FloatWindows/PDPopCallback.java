/*
 * Interface with two no-argument callbacks, Onstart and OnFinished, for implementers.
 */
package com.obvanix.pd.UI.FloatWindows;

public interface PDPopCallback {
    public void OnFinished();
    public void Onstart();
}
