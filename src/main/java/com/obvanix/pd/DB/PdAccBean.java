/*
 * Plain holder for one row of the pd_acc table; the DAO, PDDBMaster and PDDBManager use it to pass
 * accounts between the database, preferences and UI.
 */
package com.obvanix.pd.DB;

public class PdAccBean {
    private String mAcc;
    private String mToken;
    private String mUserID;
    /**
     * 0 means logged out and 1 logged in, matching PDDBMaster's constants; a new bean reads 0.
     */
    private int mState;
    private String mType;
    private String accountType;
    /**
     * Seconds since the epoch as set by PDDBManager.login; 0 until set.
     */
    private long mTimeStamp;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getmAcc() {
        return mAcc;
    }

    public void setmAcc(String mAcc) {
        this.mAcc = mAcc;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }
}
