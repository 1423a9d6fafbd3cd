/*
 * Runs a PGS sign-in in two stages and reports the outcome to an OnGetLoginUserCallback. loginPGS
 * shows a progress HUD and asks the pgs plugin held by ThirdManager to sign in. On success, the
 * plugin's token is sent to the server through PDLoginRequest.PDPgsLogin, and the reply's
 * player_id is stored in PgsOperateUtil. Each path that reaches the callback hides the HUD first,
 * and failure or cancel at either stage reaches it as onFailed with an empty message.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnGetLoginUserCallback;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PgsApi implements ThirdApiInterface {
    /**
     * Last user info returned by a successful plugin sign-in; it is replaced on each success and
     * never cleared here.
     */
    private PDThirdUserInfo mUserInfo;
    /**
     * Eagerly built single instance; the constructor is private, so every caller shares the same
     * mUserInfo.
     */
    private static final PgsApi ourInstance = new PgsApi();

    public static PgsApi getInstance() {
        return ourInstance;
    }

    private PgsApi() {
    }

    @Override
    public void Login(@NonNull DialogFragment dialog, Bundle param) {
        Activity activity = dialog.getActivity();
    }

    @Override
    public void Bind(@NonNull DialogFragment dialog, Bundle param) {

    }

    @Override
    public void FastLogin(@NonNull DialogFragment dialog, Bundle param) {

    }

    /**
     * The context must stay usable until a callback arrives, because it is reused for the HUD and
     * the server request; param goes to the plugin unchanged.
     */
    public void loginPGS(final Context context, Bundle param, final OnGetLoginUserCallback callback) {
        PDProgressHelper.getInstance().showHud(context, (String) context.getText(ResourcesUtil.getString("pd_sdk_pgs_msg_logining")));
        // No DialogFragment is available here, so the plugin's doLogin receives null as its
        // dialog.
        ThirdManager.getInstance().pgsOnLogin(null, param, new ThirdLoginCallback() {
            @Override
            public void onSuccess(int resultCode, PDThirdUserInfo info) {
                mUserInfo = info;
                getUserId(context, mUserInfo, callback);
            }

            @Override
            public void onFailed(int resultCode, PDThirdUserInfo info) {
                PDProgressHelper.getInstance().hideHud();
                callback.onFailed(resultCode, "");
            }

            @Override
            public void onCancel(int resultCode, PDThirdUserInfo info) {
                // Cancel is reported exactly like failure, so only resultCode lets the caller tell
                // the two apart.
                PDProgressHelper.getInstance().hideHud();
                callback.onFailed(resultCode, "");
            }
        });
    }

    private void getUserId(final Context context, PDThirdUserInfo userInfo, final OnGetLoginUserCallback callback) {
        PDOpenLoginRequestBean pdOpenLoginRequestBean = new PDOpenLoginRequestBean();
        pdOpenLoginRequestBean.setCode(userInfo.getToken());

        PDLoginRequest.PDPgsLogin(context, pdOpenLoginRequestBean,
                new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpMoudleBase arg) {
                        // The HUD is hidden before parsing, so the caller's onSuccess runs with it
                        // already gone.
                        PDProgressHelper.getInstance().hideHud();
                        // A reply without a readable player_id only prints a stack trace; the
                        // caller still gets onSuccess with the raw data string.
                        try {
                            String playerId = new JSONObject(arg.getData().toString()).getString("player_id");
                            PgsOperateUtil.getInstance().setPgsPlayerId(playerId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(statusCode, arg.getData().toString());
                    }

                    @Override
                    public void onFailed(int statusCode, String content, Object obj) {
                        PDProgressHelper.getInstance().hideHud();
                        callback.onFailed(statusCode, "");
                    }

                });
    }
}
