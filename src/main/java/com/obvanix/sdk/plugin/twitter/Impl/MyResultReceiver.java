/*
 * Receives the tweet composer's broadcasts and maps upload success, upload failure and cancel onto
 * the static OnShareCallback that doshare sets. Broadcasts with any other action are ignored, and
 * nothing is reported while no callback has been set.
 */
package com.obvanix.sdk.plugin.twitter.Impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvanix.utils.CallBack.OnShareCallback;

public class MyResultReceiver extends BroadcastReceiver {
    /**
     * Shared with doshare, which replaces it on each call, so it holds the callback of the most
     * recent share.
     */
    public static OnShareCallback mCallback;

    @Override
    public void onReceive(Context context,
                          Intent intent) {

        if (mCallback == null) {
            android.util.Log.e("Twiiter", "MyResultReceiver ,share callback is null");
        } else {

            // Success reports code 0 with the tweet id in its message; failure and cancel both
            // report code 1.
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {

                // the tweet ID
                Long tweetId =intent.getExtras().getLong("EXTRA_TWEET_ID");
                mCallback.onSuccess(0,"分享成功："+tweetId);

            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                // the intent to re-attempt the Tweet
                Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
                mCallback.onFailed(1,"分享失败");
            } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                // Tweet cancelled
                mCallback.onCancel(1,"分享取消");
            }

        }

    }
}
