/*
 * Keeps a player id and the account bound to it in a singleton and asks the server to bind the
 * current login account to that player id. init must supply the Context and setPgsPlayerId a
 * non-empty id before bindPGS can send anything. bindPGS returns silently when the config switch
 * is off or either id is empty. It records the user id and token only when the server reports
 * success.
 */
package com.obvanix.pd.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDBindRequestBean;
import com.obvanix.pd.httpResquest.PDBindGuestRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

public class PgsOperateUtil {
    private String pgsPlayerId;
    private String psgBindUserId;
    private String pgsBindUserToken;
    private Context mContext;
    private static PgsOperateUtil instance = new PgsOperateUtil();

    /**
     * Fields start as empty strings, not null, so the emptiness checks work and
     * getPgsBindUserToken returns "" before any successful bind.
     */
    private PgsOperateUtil() {
        pgsPlayerId = "";
        psgBindUserId = "";
        pgsBindUserToken = "";
    }

    public static PgsOperateUtil getInstance() {
        return instance;
    }

    /**
     * The stored context is passed to every bind request; it stays null if init is never called.
     */
    public void init(Context context) {
        mContext = context;
    }

    public String getPgsBindUserToken() {
        return pgsBindUserToken;
    }

    public void setPgsBindUserToken(String pgsBindUserToken) {
        this.pgsBindUserToken = pgsBindUserToken;
    }

    public void setPsgBindUserId(String psgBindUserId) {
        this.psgBindUserId = psgBindUserId;
    }

    public void setPgsPlayerId(String pgsPlayerId) {
        this.pgsPlayerId = pgsPlayerId;
    }

    public void bindPGS(String currentLoginUserId, String currentLoginToken, String currentLoginName,String loginType) {
        PDLog.d("bindPGS()===" + currentLoginName+"==="+loginType);
        //检查开关
        boolean isCheckPGS = PDManager.getInstance().getPdInfo().isCheckPGSLoginStatus();
        if (!isCheckPGS) {
            return;
        }

        // Example: with pgsPlayerId still "", the method returns here and no request is sent.
        if (TextUtils.isEmpty(pgsPlayerId)) {
            PDLog.d("bind pgs pgsPlayerId is empty");
            return;
        }

        if (TextUtils.isEmpty(currentLoginUserId)) {
            PDLog.d("bind pgs currentLoginUserId is empty");
            return;
        }

        PDLog.d("bindPGS pgsPlayerId:" + pgsPlayerId);
        PDBindRequestBean mBindRequest = new PDBindRequestBean();

        mBindRequest.setUserid(currentLoginUserId);
        // The server receives the player id in the openID field of the request.
        mBindRequest.setOpenID(pgsPlayerId);
        mBindRequest.setToken(currentLoginToken);
        mBindRequest.setOpenname(currentLoginName);
        mBindRequest.setLoginType(loginType);

        PDBindGuestRequest.PDPGSBindAccount(mContext, mBindRequest, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                // Runs later, when the request completes; a failed request leaves the earlier
                // bound user id and token unchanged.
                setPsgBindUserId(currentLoginUserId);
                setPgsBindUserToken(currentLoginToken);
                PDLog.i("bind pgs success");
            }

            @Override
            public void onFailed(int statusCode, String content, Object res) {
                // A failure is only logged; there is no retry.
                PDLog.d("bind pgs pgsPlayerId onFailed:");
            }
        });
    }
}
