package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Stand-in for the LINE SDK's login API (not served by any registry). {@link #getLoginIntent} is the intent of the
 * LINE login screen; the screen returns its {@link LineLoginResult} in the extra {@link #EXTRA_RESULT}. With no LINE
 * here nothing returns one, so reading the result gives an error, unless a test gives that result.
 */
public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_RESULT = "line_login_result";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // The params are dropped here, while the LINE SDK passes them on to its login screen.
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        Object result = intent == null ? null : intent.getSerializableExtra(EXTRA_RESULT);
        if (result instanceof LineLoginResult) {
            return (LineLoginResult) result;
        }
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError("no login result in the callback intent"));
    }
}
