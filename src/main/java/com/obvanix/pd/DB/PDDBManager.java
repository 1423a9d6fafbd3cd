/*
 * Process-wide entry point for account storage. It holds one PDDBMaster and mirrors each login
 * into the login-info SharedPreferences through SPUtils. init must succeed before the other
 * methods run, since each of them calls getmPddbMaster(). Writes go to both stores. Reads try the
 * database first and fall back to the preferences when it throws or returns no account.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PDDBManager {
    private Context mContext;
    private String mDbName;
    private PDDBMaster mPddbMaster;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static PDDBManager instance = new PDDBManager();
    }

    public static PDDBManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * When PDDBMaster.init fails this returns false and keeps any master set earlier; on the first
     * call the master then stays null.
     */
    public boolean init(Context context, String appid) {
        mContext = context;
        mDbName = appid;
        boolean flag=true;
        PDDBMaster master = new PDDBMaster();
        if(!master.init(context, appid)){
            flag=false;
        }else{
            setmPddbMaster(master);
        }
        return flag;
    }

    public PDDBMaster getmPddbMaster() {
        return mPddbMaster;
    }

    public void setmPddbMaster(PDDBMaster mPddbMaster) {
        this.mPddbMaster = mPddbMaster;
    }


    public void login(String strAccount, String strToken, String userid, String strType, String accountType) {

        try {
            PdAccBean bean = new PdAccBean();
            bean.setmAcc(strAccount);
            bean.setmToken(strToken);
            bean.setmState(1);
            bean.setmType(strType);
            bean.setmUserID(userid);
            // Seconds since the epoch, truncated: 5,250 ms becomes 5.
            bean.setmTimeStamp(new Date(System.currentTimeMillis()).getTime()/1000);
            // A null account type is stored as "pd".
            bean.setAccountType(accountType != null ? accountType : "pd");
            getmPddbMaster().login(bean);
        } catch (Exception e) {
            PDLog.e("login 数据库读写失败");
            // String.valueOf turns a null message into "null"; the text is then cut to its first
            // 120 characters and sent as event 968 together with the user id.
            String temp = String.valueOf(e.getMessage());
            temp = temp.substring(0, temp.length() >= 120 ? 120 : temp.length());
            String msg = "uid:" + userid + "|" + temp;
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "968", msg);
        }

        PDLog.d("登录数据写入sp");
        // Runs whether or not the database write succeeded and records state "1", so the
        // preferences always hold the latest login.
        SPUtils.setLoginInfoSP(strToken, strAccount, userid, strType, accountType, "1");
        PDLog.d("登录数据写入sp成功");

    }

    public List<PdAccBean> getAcclist(int count) {
        List<PdAccBean> templist=new ArrayList<>();
        try {
            // If the master throws, templist stays the empty list created above and the preference
            // fallback below applies.
            templist = getmPddbMaster().getAccList(count);
        } catch (Exception e) {
            PDLog.e("当前list获取异常");
        }
        // Falls back to a one-entry list rebuilt from the saved login info, so the returned list
        // is never empty.
        if(templist.isEmpty()){
            PDLog.e("当前list为空");
            templist=new ArrayList<>();
            PdAccBean mBean = new PdAccBean();
            mBean.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            mBean.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            mBean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            mBean.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));
            mBean.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            // parseInt needs the stored state to be a decimal integer string.
            mBean.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
            templist.add(mBean);
        }

        return templist;
    }


    public void deleteAcc(PdAccBean bean) {
        getmPddbMaster().delete(bean);
        // Deletes the whole login-info preference file, not just this account's entry.
        SPUtils.removeLoginInfoSPFile();
    }


    public void logout() {
        getmPddbMaster().logout();
        // Keeps the saved login info but marks it logged out, the same value as
        // PDDBMaster.STATE_LOGOUT.
        SPUtils.updateLoginInfoSP("pdsdk_logininfo_state", "0");
    }

    public PdAccBean getLoginAcc(){
        PdAccBean mBean = new PdAccBean();
        try {
            mBean = getmPddbMaster().getLoginAcc();
            // An empty user id means there is no current login row, so the most recent login is
            // tried next and the preferences after that.
            if(TextUtils.isEmpty(mBean.getmUserID())){
                mBean = getmPddbMaster().getLastLoginAcc();
            }
        } catch (Exception e) {
            PDLog.e("获取当前登录信息失败");
            PDLog.e(e.toString());
        }

        if (TextUtils.isEmpty(mBean.getmUserID())) {
            PDLog.e("从数据库获取数据失败，从sp中获取");
            mBean = new PdAccBean();
            mBean.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            mBean.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            mBean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            mBean.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));
            mBean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            mBean.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            mBean.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
        }
        return mBean;
    }

}
