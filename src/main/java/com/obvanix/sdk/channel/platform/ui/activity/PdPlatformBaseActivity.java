package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;

/** Base of the platform's own screens (splash, web pages, product test list). */
public class PdPlatformBaseActivity extends Activity {
}
