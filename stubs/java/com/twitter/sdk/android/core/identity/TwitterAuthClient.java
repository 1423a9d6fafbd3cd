package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's login client (not served by any registry). {@link #authorize} starts the Twitter
 * authorization page for a result ({@link #REQUEST_CODE}); {@link #onActivityResult} makes the session from the
 * returned extras "tk" (token), "ts" (secret) and "screen_name". With no Twitter here nothing returns them,
 * so the login fails (canceled) unless a test gives that result.
 */
public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.twitter.com/oauth/authorize")), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("tk") != null) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts")),
                    data.getStringExtra("screen_name"));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }

    public void cancelAuthorize() {
        pending = null;
    }
}
