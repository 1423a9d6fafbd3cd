package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's tweet composer (not served by any registry): only its intent builder, which the share
 * path starts; the composer screen itself is not rebuilt.
 */
public class ComposerActivity extends Activity {
    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private Uri image;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Intent createIntent() {
            return new Intent(context, ComposerActivity.class)
                    .putExtra("EXTRA_USER_TOKEN", session == null ? null : session.getAuthToken().token)
                    .putExtra("EXTRA_IMAGE_URI", image)
                    .putExtra("EXTRA_TEXT", text);
        }
    }
}
