/*
 * Runs an optional activation-code gate for a channel SDK: a caller enters through sendActRequest,
 * which skips straight to success unless init stored an activation flag of "1". When the flag is
 * on, sendrequestBilling packs the session token into a verify request, and the decoded reply
 * decides whether the user must activate. If activation is 0, a modal dialog collects a code
 * (typed or pasted), doActivation checks its format, and chekActivation posts it with the user id
 * saved from the verify step. The singleton keeps the config, activity, dialogs, user id and
 * callback between these calls, so init must run first and the verify step must come before any
 * activation request.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.PlatformMessage;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.core.result.ResultHandle;
import com.obvanix.sdk.channel.platform.interfaces.ActCodeCallback;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCodeUtils {
    /**
     * Created eagerly, so every caller shares the same fields; a second flow started before the
     * first ends overwrites the dialogs, user id and callback.
     */
    private static final ActCodeUtils ourInstance = new ActCodeUtils();
    private static String verifyUrl = "/cs/verifyToken.json";
    private static String activateurl = "activity/cmn/activate/activate.do";
    private PlatformConfig mPlatformConfig;
    private Activity mActivity;
    /**
     * Defaults to "0", so sendActRequest reports success and skips the gate until init has stored
     * the configured flag.
     */
    private String mActFlag = "0";
    private Dialog mLoadingDialog;
    private Dialog mActDialog;

    private View actButton;
    private EditText act_code_input;
    /**
     * Kept across pastes; pasteToResult overwrites it with each clip item in turn, so only the
     * last item's text ends up in the input field.
     */
    private String resultString = "";
    private View pasteButton;

    private ClipboardManager mClipboard;

    private String mActivation_code;
    private int activation;

    /**
     * Set from the verify reply and later sent as the user id in getACTJson, which is why
     * activation can only follow a successful verify step.
     */
    private String Userid;
    /**
     * Stored by showActDialog so that the click-driven activation reply, which has no callback
     * parameter, can still report success.
     */
    private ActCodeCallback mActCodeCallback;
    private String mActMsg;
    private TextView mActMsgTextView;

    private ActCodeUtils() {

    }


    public static ActCodeUtils getInstance() {
        return ourInstance;
    }

    /**
     * Any null argument leaves the previous state untouched and only logs, so an earlier
     * configuration (or the default "0" flag) stays in effect.
     */
    public void init(Activity activity, PlatformConfig platformConfig, ChannelAccessible channelAccessible) {
        if (activity == null || platformConfig == null || channelAccessible == null) {
            PlatformLog.e("ACTCode init 检查参数没有通过");
            return;
        }
        mPlatformConfig = platformConfig;
        mActivity = activity;
        mActFlag = platformConfig.getActcode_flag();
        if (mActFlag.equals("1")) {
            PlatformLog.d("开启了激活功能");
        } else {
            PlatformLog.d("激活功能未开启");
        }

    }

    public void sendrequestBilling(Bundle data, final ActCodeCallback actCodeCallback) {
        if (actCodeCallback == null) {
            PlatformLog.e("actCodeCallback is null", "-2");
            return;
        }
        if (data == null) {
            printErrorMesg("bundle is null!", -1, actCodeCallback);
            return;
        }
        // Missing keys give null strings, which are copied into the bundle unchanged.
        String token = data.getString("token");
        String oid = data.getString("oid");
        Bundle b = new Bundle();
        b.putString("userip", mPlatformConfig.getIp());
        b.putString("deviceid", mPlatformConfig.getDeviceId());
        b.putString("token", token);
        b.putString("oid", oid);
        // Any debug mode other than 1 is sent as "0".
        b.putString("isdebug", mPlatformConfig.getDebugMode() == 1 ? "1" : "0");
        b.putString("channel_id", mPlatformConfig.getChannelId());
        b.putString("opcode", "10001");
        int code = PlatformMessage.getLoginCode(Result.SUCCESS);
        String message = PlatformMessage.getContentByCode(code);
        // The code below reads "data", "opcode" and "channel_id" from this string; if any is
        // missing, getString throws and the outer catch reports an assembly failure with code -1.
        String resultData = ResultHandle.getLoginResult(code, message, b);

        try {
            JSONObject jsonObject = new JSONObject(resultData);
            JSONObject params = new JSONObject();
            params.put("data", jsonObject.getString("data"));
            params.put("opcode", jsonObject.getString("opcode"));
            String cid = jsonObject.getString("channel_id");
            params.put("channelid", cid);

            // Shown before the request is sent and dismissed in both the result and the error
            // callbacks, not in the finish callback.
            showLoadingDialog(mActivity);

            NetworkPlatform.getInstance().requestVerifyTokenReal(UrlParser.getInstance().getGatewayURL(verifyUrl), params, new OnNetworkCallBack<String, String>() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus handleStatus, String result) {
                    hideLoadingDialog();
                    // The raw reply is passed through this helper first; an empty outcome is
                    // reported as a data failure rather than parsed.
                    String res = DesUtil.getPdxvReceiveString(result);
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int status = jsonObject.getInt("status");
                            // Only status 1 continues; for example, status 0 becomes the failure
                            // message "status error :is :0" with code -1.
                            if (status == 1) {

                                activation = jsonObject.getInt("activation");
                                Userid = jsonObject.getString("userid");
                                // 0 means the user still needs a code, so the dialog opens and the
                                // callback stays pending until activation succeeds; any other
                                // value reports success with code 0 right away.
                                if (activation == 0) {
                                    showActDialog(mActivity, actCodeCallback);
                                } else {
                                    actCodeCallback.onSuccess("激活未开启或已激活", 0);
                                }
                            } else {
                                printErrorMesg("status error :is :" + status, -1, actCodeCallback);
                            }

                        } catch (Exception e) {
                            PlatformLog.e(e);
                            printErrorMesg("返回数据解析json异常", -1, actCodeCallback);
                        }


                    } else {
                        printErrorMesg("billing 返回数据异常", -1, actCodeCallback);
                    }


                }

                @Override
                public void onHandlerError(Object[] params, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                    // Transport errors drop the loading dialog and report a failure with code -1.
                    hideLoadingDialog();
                    printErrorMesg("网络请求异常", -1, actCodeCallback);
                }

                @Override
                public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

                }
            });


        } catch (Exception e) {
            PlatformLog.e(e.toString());
            printErrorMesg("组装数据json异常", -1, actCodeCallback);
        }

    }

    /**
     * A new dialog is built on every call and replaces the field, so hideLoadingDialog only
     * dismisses the most recent one.
     */
    private void showLoadingDialog(Context context) {
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the user cannot dismiss it with back or an outside touch while the
        // verify request is pending.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, ResourcesUtil.getLayout("pd_platform_sdk_loading_dialog"), null);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The dialog is not cancelable, and the only call to hideActDialog is in the activation
     * success branch, so the dialog stays until a code is accepted.
     */
    private void showActDialog(Context context, ActCodeCallback actCodeCallback) {
        mActCodeCallback = actCodeCallback;
        mActDialog = new Dialog(context);
        mActDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, ResourcesUtil.getLayout("pd_platform_sdk_activation"), null);
        mActDialog.setContentView(view);
        mActDialog.setCancelable(false);
        int width = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_act_dialog_layout_w"));
        int height = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_act_dialog_layout_h"));

        // Size comes from two dimension resources, so layout changes are made in resources rather
        // than here.
        mActDialog.getWindow().setLayout(width, height);

        actButton = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_activation"));

        pasteButton = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_paste"));
        act_code_input = (EditText) view.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));

        mActMsgTextView = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_activation_msg_tv"));
        mActMsg = context.getResources().getString(ResourcesUtil.getString("pd_sdk_act_Dialog_activation_showMsg"));
        PlatformLog.d("act msg :" + mActMsg);
        mActMsgTextView.setText(mActMsg);


        // Only these two buttons get the shared listener, which tells them apart by view id.
        actButton.setOnClickListener(mOnClickListener);
        pasteButton.setOnClickListener(mOnClickListener);
        mActDialog.show();
    }

    private void hideActDialog() {
        if (mActDialog != null) {
            mActDialog.dismiss();
        }
    }


    /**
     * Ids are compared against ResourcesUtil lookups, not R constants, so the resource names here
     * must match the inflated layout.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int mView_id = v.getId();
            if (mView_id == ResourcesUtil.getId("pd_sdk_act_back")) {
                // back button: nothing to do
            } else if (mView_id == ResourcesUtil.getId("pd_sdk_btn_paste")) {
                pasteToResult();
            } else if (mView_id == ResourcesUtil.getId("pd_sdk_btn_activation")) {
                // disable the button briefly to avoid repeated submissions
                actButton.setEnabled(false);
                // The request runs right after the button is disabled; the button is enabled again
                // 1000 ms later on the main looper, whatever the request outcome.
                doActivation();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actButton.setEnabled(true);
                    }
                }, 1000);

            }

        }
    };

    /**
     * 粘贴
     */
    private void pasteToResult() {
        // Fetched lazily on the first paste and then reused.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboard != null) {
            // With no clip, a toast is shown and the input field is left unchanged.
            if (!mClipboard.hasPrimaryClip()) {
                Toast.makeText(mActivity, ResourcesUtil.getString("pd_sdk_act_Dialog_activation_paste_isempty"), Toast.LENGTH_SHORT).show();
            } else {
                ClipData mClipData = mClipboard.getPrimaryClip();
                int count = mClipData.getItemCount();
                // Each item is coerced to text; with several items, only the last one's text is
                // used.
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    CharSequence str = item.coerceToText(mActivity);
                    PlatformLog.i(" item :" + i + ":" + str);
                    resultString = str.toString();
                }
                act_code_input.setText(resultString);
            }

        }
    }

    /**
     * 检测激活码
     */

    private void doActivation() {
        // Read at click time and kept in a field so chekActivation can build its body from it.
        mActivation_code = act_code_input.getText().toString();
        // A bad format shows a toast on the main thread and sends no request.
        if (!TextUtils.isEmpty(mActivation_code) && isActivationCode(mActivation_code)) {
            chekActivation();
        } else {
            //激活码格式错误
            showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_act_Dialog_actication_formaterror")));
            PlatformLog.e("激活码格式错误");
        }
    }

    /**
     * 执行激活请求
     */
    private void chekActivation() {

        try {

            // The body is sent unencrypted as JSON; the callback's result object is parsed as a
            // JSON string.
            NetworkBuilder networkBuilder = new NetworkBuilder(NetworkAction.AAS_FROM_SERVER, UrlParser.getInstance().getACTRequest(activateurl), new OnNetworkCallBack() {
                @Override
                public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object o) {

                    try {
                        JSONObject jsonRet = new JSONObject(o.toString());
                        PlatformLog.e("Response:===" + jsonRet.toString());
                        // status, info and data.msg are all required; any missing key throws
                        // JSONException, which is only printed, so the user sees nothing and can
                        // retry.
                        String status = jsonRet.getString("status");
                        String info = jsonRet.getString("info");
                        String msg = jsonRet.getJSONObject("data").getString("msg");
                        if ("1".equals(status)) {

                            // Success needs both status "1" and info "1"; only then does the
                            // stored callback fire and the dialog close.
                            if (info.equalsIgnoreCase("1")) {
                                if(mActCodeCallback!=null){
                                    mActCodeCallback.onSuccess("激活成功",0);
                                }
                                hideActDialog();
                            }

                            // The server's message is shown whenever status is "1", including when
                            // info is not "1"; in that case the dialog stays open for another try.
                            if (!TextUtils.isEmpty(msg)) {
                                showMsg(mActivity, msg);
                            }
                        } else {
                            // Any status other than "1" shows a generic request-error string from
                            // resources.
                            showMsg(mActivity, mActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_act_Dialog_activation_requesterror")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object o, HandleError handleError) {

                }

                @Override
                public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                }
            });
            // Content type and raw body must be set before execute hands the builder to
            // NetworkCenter.
            networkBuilder.setContentType("application/json");
            networkBuilder.setNoEncrptyBody(getACTJson(mActivation_code).toString());
            NetworkCenter.getInstance().execute(networkBuilder);

        } catch (Exception e) {
            PlatformLog.e(e.toString());
        }
    }

    /**
     * putOpt skips a null value, so for example a null user id leaves the userid key out rather
     * than sending it as null.
     */
    public JSONObject getACTJson(String actcode) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt(ACTContants.KEY_BODY_APPKEY, mPlatformConfig.getAppKey());
            data.putOpt(ACTContants.KEY_BODY_USER_ID, Userid);
            data.putOpt(ACTContants.KEY_BODY_CARD_CODE, actcode);

            data.putOpt(ACTContants.KEY_LANGUAGE_CODE, LangueManager.getSDKLangue(mActivity));
            // For channel id "1000000002" with a non-empty ecid, the ecid is sent as card_channel;
            // any other channel, or an empty ecid, sends the channel id itself.
            if (mPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(mPlatformConfig.getEcid())) {
                data.putOpt(ACTContants.KEY_BODY_CHANNELID, mPlatformConfig.getEcid());
            } else {
                data.putOpt(ACTContants.KEY_BODY_CHANNELID, mPlatformConfig.getChannelId());
            }

        } catch (Exception e) {
            PlatformLog.e("拼写验证json的数据协议出错");
            PlatformLog.e(e.toString());
        }
        return data;
    }

    /**
     * Posts to the main looper, so it can be called from network callback threads that cannot show
     * a Toast directly.
     */
    public static void showMsg(final Context context, final String strMsg) {
        Handler handlerThree = new Handler(Looper.getMainLooper());
        handlerThree.post(new Runnable() {
            public void run() {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * matches() needs the whole string to fit, so the code must be exactly nine ASCII letters or
     * digits: "AB12CD34E" passes, while "AB12CD34" (eight) and "AB12CD34EF" (ten) fail.
     */
    public static boolean isActivationCode(String str) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{9}");
        Matcher isNum = pattern.matcher(str);//匹配
        return isNum.matches();
    }

    /**
     * With a null callback the failure is only logged.
     */
    private void printErrorMesg(String msg, int Code, ActCodeCallback actCodeCallback) {
        PlatformLog.e(msg);
        if (actCodeCallback != null) {
            actCodeCallback.onFailed(msg, Code);
        }
    }


    /**
     * Public entry point; with the flag off, or before init has run, the callback succeeds at once
     * with code 0 and no network call is made.
     */
    public void sendActRequest(Bundle data, ActCodeCallback actCodeCallback) {
        if (mActFlag.equals("1")) {
            PlatformLog.d("开启激活功能,开始处理");
            sendrequestBilling(data, actCodeCallback);
        } else {
            PlatformLog.d("未开启激活功能,跳过对应处理逻辑");
            if (actCodeCallback != null) {
                actCodeCallback.onSuccess("未开启激活功能,跳过对应处理逻辑", 0);
            }
        }
    }


    /**
     * Key names for the activation request body built by getACTJson.
     */
    public static class ACTContants {
        static final String KEY_BODY_APPKEY = "appkey";
        static final String KEY_BODY_USER_ID = "userid";
        static final String KEY_BODY_CARD_CODE = "card_code";
        static final String KEY_BODY_CHANNELID = "card_channel";
        static final String KEY_LANGUAGE_CODE = "language_code";
    }

}
