/*
 * Signs a user in with the Twitter SDK and also shares an image with text through the Twitter
 * tweet composer. init must run first: it initializes Twitter with the app key and secret from the
 * serialized config and creates the TwitterAuthClient that doLogin, doshare and both result
 * methods use. doLogin refuses to run when the device reports a particular system feature;
 * otherwise it authorizes and reports the user name and token pair to the ThirdLoginCallback. The
 * authorization result only arrives if the host forwards it to onFragmentResult or
 * onActivityResult. doshare copies the image to a JPEG in the external cache, signs in first if no
 * session is active, then opens the composer, whose outcome reaches the share callback through
 * MyResultReceiver.
 */
package com.obvanix.sdk.plugin.twitter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 三方登录实现，自定义实现的类要实现LoginPluginInterface接口
 * 必须实现doLogin、doLogout，其中doLogin必须要用到ThirdLoginCallback，因为这里处理的都是异步的
 *
 */
public class LoginAccessImpl implements LoginPluginInterface {

    private TwitterCore twitterCore;
    private ThirdLoginCallback mThirdCallback;
    private PDLoginPluginConfig mLoginCofig;

    private Activity mActvity;


    /**
     * Created in init. onFragmentResult uses it without a null check, so init must run before any
     * result is forwarded there.
     */
    private TwitterAuthClient mTwitterAuthClient;

    /**
     * Package-private; it is also returned as exdata on a successful login.
     */
    String appkey;

    @Override
    public void init(Context mcontext, boolean isDebug, Bundle serializable) {
        mLoginCofig = (PDLoginPluginConfig) serializable.getSerializable("pdloginpluginconfig");
        appkey = mLoginCofig.getPDLoginPluginAppKey();
        String secret = mLoginCofig.getPDLoginPluginAppSecret();
        TwitterConfig config = new TwitterConfig.Builder(mcontext.getApplicationContext())
                .twitterAuthConfig(new TwitterAuthConfig(appkey, secret))
                .debug(isDebug)
                .build();
        // Sets up the TwitterCore singleton, whose session manager doLogin and doshare later read
        // for the active session.
        Twitter.initialize(config);
        mTwitterAuthClient = new TwitterAuthClient();
    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onFragmentResult(DialogFragment mfragment, int i, int i1, Intent intent) {
        // Hands the result to the client so that the callback passed to authorize in doLogin or
        // doshare fires.
        mTwitterAuthClient.onActivityResult(i, i1, intent);
    }

    @Override
    public void doLogout(Activity activity) {
    }


    @Override
    public void doLogin(DialogFragment mfragment, Bundle serializable, ThirdLoginCallback thirdLoginCallback) {
        mThirdCallback = thirdLoginCallback;
        // Checks a system feature by name. When the feature is present, login is refused with a
        // toast and failure code 1, and Twitter is never contacted.
        boolean isPC = mfragment.getActivity().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
        PDLog.e("isPC:" + isPC);
        if (isPC) {
            // The message is looked up by resource name through ResourcesUtil, so the host app
            // must contain that string resource.
            Toast.makeText(mfragment.getActivity(), mfragment.getActivity().getString(ResourcesUtil.getString("pd_sdk_error_not_support_pc_login_twitter")), Toast.LENGTH_SHORT).show();
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        } else {
            mTwitterAuthClient.authorize(mfragment.getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    String userName = twitterSessionResult.data.getUserName();
                    // The token and secret are read from the session manager's active session
                    // rather than from twitterSessionResult.data.
                    TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    TwitterAuthToken authToken = twitterSession.getAuthToken();
                    String token = authToken.token;
                    String secret = authToken.secret;
                    PDThirdUserInfo thirdUserInfo = new PDThirdUserInfo();
                    thirdUserInfo.setOpenName(userName);
                    thirdUserInfo.setToken(token);
                    // The token goes in the token field, the token secret in the open id field and
                    // the app key in exdata, with user type 4.
                    thirdUserInfo.setOpenId(secret);
                    thirdUserInfo.setExdata(appkey);
                    thirdUserInfo.setUserType(4);
                    mThirdCallback.onSuccess(0, thirdUserInfo);
                }

                @Override
                public void failure(TwitterException e) {
                    e.printStackTrace();
                    mThirdCallback.onFailed(1, new PDThirdUserInfo());

                }
            });
        }
    }

    @Override
    public void initThirdOnFragment(DialogFragment mfragment) {
    }


    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
        // Unlike onFragmentResult, this path checks for a missing client and logs any exception
        // from the SDK instead of throwing it.
        try {
            if (mTwitterAuthClient != null) {
                mTwitterAuthClient.onActivityResult(i, i1, intent);
            }
        } catch (Exception e) {
            PDLog.e("twitter的回调失败");
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }


    /**
     * Set by doshare to the cached JPEG copy; it keeps its previous value if the copy fails.
     */
    private Uri imageUri;

    //分享
    public void doshare(Activity activity, final PDShareInfo info, final OnShareCallback callback) {
        // Stored in a static field before any check, so MyResultReceiver can report the composer
        // outcome. Each doshare call replaces the callback from the previous one.
        MyResultReceiver.mCallback = callback;
        if (mTwitterAuthClient == null) {
            callback.onFailed(1, "没有初始化twitter");
        } else {
            if (activity == null) {
                callback.onFailed(1, "activity null ");
            } else {
                String Iamge_path = info.getImagePath();
                try {
                    // Removes every earlier copy whose name contains PDtempImge so old copies do
                    // not pile up. If getExternalCacheDir or listFiles returns null, the exception
                    // is caught below and the share continues without a new image.
                    for (File file : activity.getExternalCacheDir().listFiles()) {
                        if (file.getName().contains("PDtempImge")) {
                            file.delete();
                        }
                    }
                    // The millisecond clock makes each name unique: PDtempImge followed by the
                    // current time in milliseconds.
                    String Temppath = activity.getExternalCacheDir().getAbsolutePath() + "/PDtempImge" + System.currentTimeMillis();
                    File f = new File(Temppath);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(f);
                    // Decodes the source file and re-encodes it as JPEG at quality 100. If
                    // decoding fails, bitmap is null and the exception goes to the catch block.
                    Bitmap bitmap = BitmapFactory.decodeFile(Iamge_path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    imageUri = Uri.fromFile(f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                // With no active session, the user signs in first and the composer opens from the
                // success callback; otherwise the composer opens at once.
                if (session == null) {
                    //没有登录的
                    mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                            if (session == null) {
                                PDLog.e("session 为空");
                            } else {
                                Intent shareIntent = new ComposerActivity.Builder(activity)
                                        .session(session)
                                        .image(imageUri)
                                        .text(info.getText())
                                        .createIntent();
                                activity.startActivity(shareIntent);
                            }
                        }

                        @Override
                        public void failure(TwitterException e) {
                            // Authorization failure cancels the pending authorize and reports code
                            // 1 to the share callback; success reports nothing here and leaves the
                            // outcome to MyResultReceiver.
                            mTwitterAuthClient.cancelAuthorize();
                            callback.onFailed(1, "twitter授权失败");
                        }
                    });
                } else {
                    Intent shareIntent = new ComposerActivity.Builder(activity)
                            .session(session)
                            .image(imageUri)
                            .text(info.getText())
                            .createIntent();
                    activity.startActivity(shareIntent);
                }
            }
        }
    }


}
