/*
 * Asks the server whether a newer client version exists and, if one is offered, opens
 * PDPlatFormActivity on the matching update screen. OnDoUpdate stores the callback and activity
 * and sends the app version name. On the UI thread it then decodes the reply, records the review
 * flag and, for an update level of 1 or more, bundles the download details with a content code
 * derived from the level. onSuccess is called on every result and error path, and onFinish when
 * the request finishes.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;

import org.json.JSONObject;

public class PDPlatformUpdateManager {

    /**
     * The instance is created through class initialization the first time getInstance reads it.
     */
    private static class SingletonHolder {
        private static PDPlatformUpdateManager instance = new PDPlatformUpdateManager();
    }

    public static PDPlatformUpdateManager getInstance() {
        return PDPlatformUpdateManager.SingletonHolder.instance;
    }

    public OnUpdateCallback onUpdateCallback;
    private Activity mSupperActivity;

    public void setOnUpdateCallback(OnUpdateCallback onUpdateCallback) {
        this.onUpdateCallback = onUpdateCallback;
    }

    /**
     * Needs OnDoUpdate to have run first, because mSupperActivity is null until then. It finishes
     * that activity and then ends the whole process with status 0.
     */
    public void onExitThisApp(){

        mSupperActivity.finish();
        System.exit(0);
    }


    public void OnDoUpdate(final Context context,final OnUpdateCallback callback) {
        onUpdateCallback = callback;

        // The context must be an Activity. Anything else fails this cast before any request is
        // sent.
        final Activity myactivity = (Activity)context;
        this.mSupperActivity = myactivity;

        NetworkPlatform.getInstance().requestNewClientVersion(SystemUtils.getAppVersionName(context), new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object resultStr) {

                // The reply is handled on the UI thread, where the activity is started and the
                // callback is called.
                myactivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try{

                            String res = DesUtil.getPdxvReceiveString(resultStr.toString());
                            PlatformLog.i("OnDoUpdate onHandlerResult " + res);
                            JSONObject e = new JSONObject(res);

                            // review falls back to -1 when it is missing or not a number, and it
                            // goes to InstanceCore before the update level is checked.
                            int review;
                            try {
                                review = e.optInt("review", -1);
                            } catch (Exception e2) {
                                review = -1;
                                e2.printStackTrace();
                            }
                            InstanceCore.setIsReview(review);

                            //update_level >=1: 正常更新,<1:不是更新
                            if(e.getInt("update_level") >=1){
                                Intent intent = new Intent(context, PDPlatFormActivity.class);
                                ZlDownloadAppInfo mAppinfo = new ZlDownloadAppInfo();
                                // Each getString or getInt here throws if its key is missing. The
                                // outer catch then skips the update screen but still calls
                                // onSuccess.
                                mAppinfo.setDownload_url(e.getString("download_url"));
                                mAppinfo.setUpdate_level(e.getInt("update_level"));
                                mAppinfo.setApp_new_version(e.getString("app_new_version"));
                                mAppinfo.setUpdate_title(e.getString("update_title"));
                                mAppinfo.setUpdate_description(e.getString("update_description"));

                                Bundle bundle = new Bundle();
                                // package_size arrives as a string and is parsed here. A
                                // non-numeric value throws, is caught below, and no screen opens.
                                bundle.putInt("package_size",Integer.valueOf(e.getString("package_size")));
                                bundle.putSerializable("DownloadAppInfo",mAppinfo);

                                // Levels map to the content codes PDPlatFormActivity reads: 1–2
                                // give 1001, 3–4 give 1002, 5–6 give 1003, 7–8 give 1004 and 9
                                // gives 1006. For example, level 4 gives 1002, which opens the URL
                                // update fragment. A level of 10 or more sets no code, so the
                                // activity reads 0 and shows nothing.
                                int nUpdateLevel=e.getInt("update_level");
                                switch (nUpdateLevel)
                                {
                                    case 1:
                                    case 2:
                                    {
                                        bundle.putInt("content",1001);
                                    }break;
                                    case 3:
                                    case 4:
                                    {
                                        bundle.putInt("content",1002);
                                    }break;
                                    case 5:
                                    case 6:
                                    {
                                        bundle.putInt("content",1003);
                                    }break;
                                    case 7:
                                    case 8:
                                    {
                                        bundle.putInt("content",1004);
                                    }break;
                                    case 9:
                                    {
                                        bundle.putInt("content",1006);
                                    }break;
                                    default:{}
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            // Called whether or not an update screen opened, so onSuccess alone
                            // does not tell the caller an update was offered.
                            callback.onSuccess();
                        }
                        catch (Exception ex){
                            callback.onSuccess();
                            ex.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, Object errorResult, HandleError handleError) {
                PlatformLog.e("OnDoUpdate onHandlerError");
                // Network errors are only logged and still report onSuccess.
                callback.onSuccess();
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {
                PlatformLog.e("OnDoUpdate onHandlerFinish");
                // onFinish is a separate call from any of the onSuccess calls above.
                callback.onFinish();
            }
        });
    }
}
