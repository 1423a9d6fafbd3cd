/*
 * Product list callback: a result string and a message on success, or a message on failure.
 */
package com.obvanix.utils.CallBack;

public interface PDPayProductListCallback {
    void  onProductListSuccess(String jsonResult, String message);
    void  onProductListFailed(String message);
}
