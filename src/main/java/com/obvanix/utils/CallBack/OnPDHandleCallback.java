/*
 * Single-method callback taking one result string; PDPayCallback sends its JSON pay results here.
 */
package com.obvanix.utils.CallBack;

public interface OnPDHandleCallback {
   void onCommonResult(String message);
}
