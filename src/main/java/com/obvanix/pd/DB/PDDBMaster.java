/*
 * Wraps PDAccDao with account-level operations over a helper created in init, which must run
 * before any other method. Login state is stored as an integer: 1 after login, 0 after logout.
 */
package com.obvanix.pd.DB;

import android.content.Context;

import java.util.List;

public class PDDBMaster {
    private PDDBHelper mHelper;

    public static final int STATE_LOGOUT=0;
    public static final int STATE_LOGIN_SUCCESS=1;

    private PDAccDao mDao;

    public boolean init(Context context, String db_name) {
        mHelper = new PDDBHelper();
        // This DAO is separate from the one PDDBHelper builds for migration, though both use the
        // same helper.
        mDao = new PDAccDao(mHelper);
        return mHelper.init(context, db_name);
    }

    public boolean save(PdAccBean bean) {
        return mDao.insert(bean);
    }

    public List<PdAccBean> getAccList(int count) {
        return mDao.selectList(count);
    }

    public void delete(PdAccBean bean) {
        mDao.delete(bean);
    }


    /**
     * Upsert keyed on user id: an existing row gets state 1 through updateState, otherwise the
     * bean is inserted as given.
     */
    public void login(PdAccBean bean){
        if(mDao.contain(bean.getmUserID())){
            mDao.updateState(STATE_LOGIN_SUCCESS,bean);
        }else{
            mDao.insert(bean);
        }
    }


    /**
     * Does nothing when no row has this user id.
     */
    public void BindSuccess(PdAccBean bean) {
        if(mDao.contain(bean.getmUserID())){
            mDao.BindCn(STATE_LOGIN_SUCCESS,bean);
        }
    }

    public void logout(){
        // An empty bean is passed, so which rows change is decided inside PDAccDao.updateState.
        PdAccBean nullpdAccBean = new PdAccBean();
        mDao.updateState(STATE_LOGOUT,nullpdAccBean);
    }

    public PdAccBean getLoginAcc(){
        PdAccBean nullpdAccBean = mDao.getLoginBean();
        return nullpdAccBean;
    }

    public PdAccBean getLastLoginAcc(){
        PdAccBean nullpdAccBean = new PdAccBean();
        nullpdAccBean = mDao.getLastLoginBean();
        return nullpdAccBean;
    }

}
