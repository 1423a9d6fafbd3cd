/*
 * Plays a splash sequence of up to three image resources, fading each one in over two seconds
 * before calling endSplash. Two settings read through PropertiesUtil decide whether the splash
 * plays (splash_screen_flag) and which orientation is wanted (screen_orientation); a missing value
 * counts as enabled and landscape. Images are looked up by name at run time, and the horizontal
 * set is used only when both the device and the setting are landscape. If the splash is disabled
 * or no image is found, endSplash runs at once. initSplash and endSplash come from outside this
 * class, so the concrete subclass decides what happens before and after the splash.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obvanix.sdk.channel.platform.interfaces.SplashAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.util.ArrayList;

public abstract class PlatformSplashActivity extends PdPlatformBaseActivity implements SplashAccessible {

    // 横版头部 Drawable前缀
    private static final String SPLASH_HORIZONTAL_DRAWABLE_PREFIX_NAME = "platform_sdk_splash_horizontal_0";
    // 竖版头部 Drawable前缀
    private static final String SPLASH_VERTICAL_DRAWABLE_PREFIX_NAME = "platform_sdk_splash_vertical_0";

    private static final String MAINACTIVITY_NAME = "com.obvanix.sdk.platform.content.MainActivity";


    private ImageView imageView;

    /**
     * Index of the image now showing in mdrawableids; the animation listener advances it and it is
     * never reset.
     */
    private int i = 0;
    private Configuration mConfiguration;
    private ArrayList<Integer> mdrawableids;
    private String TAG = "SPLASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PlatformLog.d("splash！onCreate -> start");
        // Looked up by name at run time; getIdentifier returns 0 when no resource has that name.
        int layoutID = getResources().getIdentifier("pd_platform_splash", "layout",
                this.getPackageName());



        // Must come before setContentView, which is why it precedes the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checksplashflag();
        // When disabled, endSplash runs and no layout or animation is set up.
        if (!isSplash()) {
            endSplash();
        } else {
            initSplash();
            setContentView(layoutID);

            initView();
            initAnimation();
            PlatformLog.d( "splash！onCreate -> stop");
        }
    }

    private void checksplashflag() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // The image view's id has the same name as the layout.
        imageView = (ImageView) findViewById(getResources().getIdentifier("pd_platform_splash", "id", this.getPackageName()));
        mConfiguration = this.getResources().getConfiguration();

        // Nothing is done when the current orientation already matches the setting; any other
        // state, including an undefined orientation, requests the configured one.
        if ((mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && isLandscape())
                || (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT && !isLandscape())) {
            PlatformLog.d("splash do not change orientation ！");
        } else {
            // 此处设置是为了设置横竖屏
            PlatformLog.d("change orientation splash！");
            // Changing the requested orientation can cause a configuration change, which recreates
            // the activity and runs onCreate again.
            this.setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initAnimation() {
        int id = 0;
        mdrawableids = new ArrayList<Integer>();
        mdrawableids.clear();
        // Builds names such as SPLASH_HORIZONTAL_DRAWABLE_PREFIX_NAME + 1, giving
        // "platform_sdk_splash_horizontal_01", up to index 3.
        for (int i = 1; i <= 3; i++) {
            // If the setting is landscape but the device is still portrait at this moment, the
            // vertical images are chosen.
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && isLandscape()) {
                id = getResources().getIdentifier(SPLASH_HORIZONTAL_DRAWABLE_PREFIX_NAME + i, "drawable", getPackageName());
            } else {
                id = getResources().getIdentifier(SPLASH_VERTICAL_DRAWABLE_PREFIX_NAME + i, "drawable", getPackageName());
            }
            // Missing resources return 0 and are skipped, so with only _01 and _03 present the
            // list holds two ids.
            if (id != 0) {
                mdrawableids.add(id);
            }
        }

        if (mdrawableids.size() == 0) {
            endSplash();
        } else {
            startAnimation();
            PlatformLog.d("开始动画，一共有" + mdrawableids.size() + "个动画");
        }
    }

    private void startAnimation() {
        // Shows the image at index i, then fades it in from transparent to opaque.
        imageView.setImageResource(mdrawableids.get(i));
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Each image takes 2000 ms, so three images last about six seconds.
        alphaAnimation.setDuration(2000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With three images, indexes 0, 1 and 2 play in turn; when i reaches 3, endSplash
                // runs.
                i++;
                if (i == mdrawableids.size()) {
                    endSplash();
                } else {
                    startAnimation();
                }

            }
        });

        imageView.setAnimation(alphaAnimation);
        alphaAnimation.start();

    }




    /**
     * 判断当前是否是横屏
     */
    private boolean isLandscape() {
        // Defaults to true, so a missing setting means landscape; only the exact string "6" keeps
        // it landscape, and any other value means portrait.
        boolean result = true;
        String screen_orientation = getScreen_orientation();
        if (screen_orientation == null) {
            Log.e("PlatformSplashActivity", "screen_orientation is null!");
        } else {
            if (!screen_orientation.equals("6")) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取横竖屏信息
     */
    public String getScreen_orientation() {

        return PropertiesUtil.getCommPro(this, "screen_orientation");

    }

    /**
     * 获取splash开关信息
     */
    public String getSplash_Screen_flag() {

        return PropertiesUtil.getCommPro(this, "splash_screen_flag");

    }

    /**
     * 判断是否显示splash
     */
    private boolean isSplash() {
        // Defaults to true, so a missing setting still shows the splash; only the exact string "1"
        // enables it, so "0" or "true" both disable it.
        boolean result = true;
        String Splash_Screen_flag = getSplash_Screen_flag();
        if (Splash_Screen_flag == null) {
            Log.e("PlatformSplashActivity", "Splash_Screen_flag is null!");
        } else {
            if (!Splash_Screen_flag.equals("1")) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Ignoring back means the user cannot skip the splash sequence.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

}
