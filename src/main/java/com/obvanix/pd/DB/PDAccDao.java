/*
 * Stores saved accounts in the SQLite table "pd_acc" with account name, token, user id, login
 * state, timestamp, type and account type; insert adds a row only for a user id not yet stored.
 * Every method takes the read or write lock of one ReentrantReadWriteLock, opens a database
 * through PDDBHelper and closes it in finally, so no connection outlives a call. Errors are logged
 * and turned into false, an empty list or an empty bean instead of being thrown. insert and most
 * update paths stamp time_stamp with the current time, and every query sorts on it descending, so
 * the most recently written account comes first.
 */
package com.obvanix.pd.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PDAccDao {
    public static final String TABLE_NAME = "pd_acc";

    /**
     * Column names; ALL lists seven columns in the order that insert binds as parameters 1 to 7
     * and the select methods read as cursor indexes 0 to 6, so changing it means changing both.
     * ALLOld drops account_type and is used only by selectListOld.
     */
    public static class Properties {
        public static final String ID = "_id";
        public static final String ACC = "acc";
        public static final String TOKEN = "token";
        public static final String USERID = "userid";
        public static final String STATE = "state";
        public static final String TIME_STAMP = "time_stamp";
        public static final String TYPE = "type";
        public static final String ACCOUNTYPE = "account_type";
        public static final String ALL = "acc,token,userid,state,time_stamp,type,account_type";
        public static final String ALLOld = "acc,token,userid,state,time_stamp,type";
    }

    private PDDBHelper mHelper;

    /**
     * The locks belong to this instance, so they only order calls made through the same PDAccDao;
     * reads may overlap while a write excludes all others.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    private Lock mReadLock = mLock.readLock();
    private Lock mWriteLock = mLock.writeLock();

    public PDAccDao(PDDBHelper helper) {
        mHelper = helper;
    }

    /**
     * 判断用户是否存在
     */
    public boolean contain(String userid) {
        // Counts rows with the given user id and reports whether any exist; any error yields
        // false, which lets insert go on to attempt an insert.
        mReadLock.lock();
        SQLiteDatabase database = null;
        SQLiteStatement stm = null;
        try {
            database = mHelper.getReadDatabase();
            String sql = "SELECT COUNT (1) FROM " + TABLE_NAME + " WHERE " + Properties.USERID + " = ?";
            stm = database.compileStatement(sql);
            stm.bindString(1, userid);
            long count = stm.simpleQueryForLong();
            return count != 0;
        } catch (Exception e) {
            PDLog.e(e);
            return false;
        } finally {
            mReadLock.unlock();
            closeSafely(database, stm);
        }
    }

    /**
     * 增加记录之前先判断是否存在
     */
    public boolean insert(PdAccBean bean) {
        // contain takes and releases its own read lock before the write lock is taken here; a
        // ReentrantReadWriteLock cannot upgrade a held read lock to a write lock, so nesting them
        // would block. A user id already stored returns false and leaves that row unchanged.
        if (!contain(bean.getmUserID())) {
            mWriteLock.lock();
            SQLiteDatabase database = null;
            SQLiteStatement stm = null;
            try {
                database = mHelper.getWriteableDatabase();
                String sql = "INSERT INTO " + TABLE_NAME + " (" + Properties.ALL
                        + ") VALUES (?,?,?,?,?,?,?)";
                stm = database.compileStatement(sql);
                stm.bindString(1, bean.getmAcc());
                stm.bindString(2, bean.getmToken());
                stm.bindString(3, bean.getmUserID());
                // New rows start with state 1, the value getLoginBean looks for, and with the
                // current time, which makes the new account the newest.
                stm.bindLong(4, 1);
                stm.bindLong(5, System.currentTimeMillis());
                stm.bindString(6, bean.getmType());

                // bindString throws on null, so a null account type is stored as ""; a null acc,
                // token, user id or type makes bindString throw, which is caught below and returns
                // false.
                if (bean.getAccountType() != null) {
                    stm.bindString(7, bean.getAccountType());
                } else {
                    stm.bindString(7, "");
                }
                long loginId = stm.executeInsert();
                return loginId != 0;
            } catch (Exception e) {
                PDLog.e(e);
            } finally {
                mWriteLock.unlock();
                closeSafely(database, stm);
            }
        }
        return false;
    }

    /**
     * 删除所有账号或者某个账号
     */
    public void delete(PdAccBean bean) {
        mWriteLock.lock();
        SQLiteDatabase database = null;
        SQLiteStatement stm = null;
        try {
            database = mHelper.getWriteableDatabase();
            String sql = null;
            // A null bean deletes every saved account; otherwise only rows with the bean's user id
            // are removed.
            if (bean != null) {
                sql = "DELETE FROM " + TABLE_NAME + " WHERE " + Properties.USERID +
                        " = ?";
                stm = database.compileStatement(sql);
                stm.bindString(1, bean.getmUserID());

            } else {
                sql = "DELETE FROM " + TABLE_NAME;
                stm = database.compileStatement(sql);
            }
            stm.execute();
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            mWriteLock.unlock();
            closeSafely(database, stm);
        }
    }

    /**
     * 获取记录列表
     *
     * @param count 获取的条数
     */
    public List<PdAccBean> selectList(int count) {
        // Returns up to count accounts, newest first; -1 means no LIMIT, while count 3 builds
        // "SELECT acc,...,account_type FROM pd_acc ORDER BY time_stamp DESC LIMIT 3". On error the
        // list holds whatever rows were read before the failure.
        mReadLock.lock();
        SQLiteDatabase database = null;
        List<PdAccBean> list = new ArrayList<>();
        try {
            database = mHelper.getWriteableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append(Properties.ALL);
            sb.append(" FROM ");
            sb.append(TABLE_NAME);
            sb.append(" ORDER BY ");
            sb.append(Properties.TIME_STAMP);
            sb.append(" DESC");
            if (count != -1) {
                sb.append(" LIMIT ");
                sb.append(count);
            }
            String sql = sb.toString();
            Cursor c = database.rawQuery(sql, null);
            while (c.moveToNext()) {
                PdAccBean bean = new PdAccBean();
                bean.setmAcc(c.getString(0));
                bean.setmToken(c.getString(1));
                bean.setmUserID(c.getString(2));
                bean.setmState(c.getInt(3));
                bean.setmTimeStamp(c.getLong(4));
                bean.setmType(c.getString(5));
                // A NULL account_type is read as an empty string.
                if (c.getString(6) != null) {
                    bean.setAccountType(c.getString(6));
                } else {
                    bean.setAccountType("");
                }
                list.add(bean);
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, null);
            mReadLock.unlock();
        }
        return list;
    }

    public List<PdAccBean> selectListOld(int count) {
        // Same query as selectList but over the six ALLOld columns, so it never names account_type
        // and leaves that field of each bean unset.
        mReadLock.lock();
        SQLiteDatabase database = null;
        List<PdAccBean> list = new ArrayList<>();
        try {
            database = mHelper.getWriteableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append(Properties.ALLOld);
            sb.append(" FROM ");
            sb.append(TABLE_NAME);
            sb.append(" ORDER BY ");
            sb.append(Properties.TIME_STAMP);
            sb.append(" DESC");
            if (count != -1) {
                sb.append(" LIMIT ");
                sb.append(count);
            }
            String sql = sb.toString();
            Cursor c = database.rawQuery(sql, null);
            while (c.moveToNext()) {
                PdAccBean bean = new PdAccBean();
                bean.setmAcc(c.getString(0));
                bean.setmToken(c.getString(1));
                bean.setmUserID(c.getString(2));
                bean.setmState(c.getInt(3));
                bean.setmTimeStamp(c.getLong(4));
                bean.setmType(c.getString(5));
                list.add(bean);
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, null);
            mReadLock.unlock();
        }
        return list;
    }

    /**
     * 更新某个账号的登陆状态
     */
    public void updateState(int state, PdAccBean bean) {
        // With a token, updates the row matching the bean's user id: state, acc, token, account
        // type and a fresh timestamp; if no row has that user id nothing changes and no row is
        // added. With a null token only the state is set, on every row: updateState(0,
        // beanWithoutToken) marks all saved accounts as state 0 and leaves their timestamps alone.
        mWriteLock.lock();
        SQLiteDatabase database = null;
        SQLiteStatement stm = null;
        try {
            database = mHelper.getWriteableDatabase();
            String sql = null;
            if (bean.getmToken() != null) {
                sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ?" + " ,"
                        + Properties.ACC + " = ?" + " ,"
                        + Properties.TOKEN + " = ?" + " ," + Properties.USERID + " = ?" + " ,"
                        + Properties.ACCOUNTYPE + " = ?" + " ," + Properties.TIME_STAMP + " = ?"
                        + " WHERE " + Properties.USERID + " = ?";
                stm = database.compileStatement(sql);
                stm.bindLong(1, state);
                stm.bindString(2, bean.getmAcc());
                stm.bindString(3, bean.getmToken());
                stm.bindString(4, bean.getmUserID());
                // Same null guard as insert; a null acc or user id makes bindString throw, so the
                // update is skipped after logging.
                if (bean.getAccountType() != null) {
                    stm.bindString(5, bean.getAccountType());
                } else {
                    stm.bindString(5, "");
                }
                stm.bindLong(6, System.currentTimeMillis());
                stm.bindString(7, bean.getmUserID());
                stm.execute();
            } else {
                sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ?";
                stm = database.compileStatement(sql);
                stm.bindLong(1, state);
                stm.execute();
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, stm);
            mWriteLock.unlock();
        }
    }

    /**
     * 获取当前登录状态的账号
     */
    public PdAccBean getLoginBean() {
        // Returns the newest row with state 1; when none exists or the query fails, the PdAccBean
        // created here is returned empty rather than null, so callers need to check its fields.
        mReadLock.lock();
        SQLiteDatabase database = null;
        PdAccBean bean = new PdAccBean();
        try {
            database = mHelper.getWriteableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append(Properties.ALL);
            sb.append(" FROM ");
            sb.append(TABLE_NAME);
            sb.append(" WHERE ");
            sb.append(Properties.STATE);
            sb.append(" = 1 ORDER BY ");
            sb.append(Properties.TIME_STAMP);
            sb.append(" DESC LIMIT 1");

            String sql = sb.toString();
            Cursor c = database.rawQuery(sql, null);
            // LIMIT 1 means the loop runs at most once.
            while (c.moveToNext()) {
                bean = new PdAccBean();
                bean.setmAcc(c.getString(0));
                bean.setmToken(c.getString(1));
                bean.setmUserID(c.getString(2));
                bean.setmState(c.getInt(3));
                bean.setmTimeStamp(c.getLong(4));
                bean.setmType(c.getString(5));
                if (c.getString(6) != null) {
                    bean.setAccountType(c.getString(6));
                } else {
                    bean.setAccountType("");
                }
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, null);
            mReadLock.unlock();
        }
        return bean;
    }

    /**
     * 获取上次的账号
     */
    public PdAccBean getLastLoginBean() {
        // Like getLoginBean but ignores state, so it returns the most recently stamped account
        // whether or not it is logged in, or an empty bean when the table is empty.
        mReadLock.lock();
        SQLiteDatabase database = null;
        PdAccBean bean = new PdAccBean();
        try {
            database = mHelper.getWriteableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append(Properties.ALL);
            sb.append(" FROM ");
            sb.append(TABLE_NAME);
            sb.append(" ");
            sb.append(" ORDER BY ");
            sb.append(Properties.TIME_STAMP);
            sb.append(" DESC LIMIT 1");

            String sql = sb.toString();
            Cursor c = database.rawQuery(sql, null);
            while (c.moveToNext()) {
                bean = new PdAccBean();
                bean.setmAcc(c.getString(0));
                bean.setmToken(c.getString(1));
                bean.setmUserID(c.getString(2));
                bean.setmState(c.getInt(3));
                bean.setmTimeStamp(c.getLong(4));
                bean.setmType(c.getString(5));
                if (c.getString(6) != null) {
                    bean.setAccountType(c.getString(6));
                } else {
                    bean.setAccountType("");
                }
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, null);
            mReadLock.unlock();
        }
        return bean;
    }

    /**
     * 绑定时更新数据库
     */
    public void BindCn(int state, PdAccBean bean) {
        // Picks the rows to update by the first identifier the bean has: user id, then token, then
        // type. The user-id and token branches rewrite state, account type, token, acc and
        // timestamp; the type branch changes only state, account type and acc, on every row of
        // that type, and keeps timestamps.
        mWriteLock.lock();
        SQLiteDatabase database = null;
        SQLiteStatement stm = null;
        try {
            database = mHelper.getWriteableDatabase();
            String sql = null;
            if (bean.getmUserID() != null) {
                sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ?"
                        + " ," + Properties.ACCOUNTYPE + " = ?"
                        + " ," + Properties.TOKEN + " = ?" + " ," + Properties.USERID + " = ?"
                        + " ," + Properties.TIME_STAMP + " = ?" + " ," + Properties.ACC + " = ?"
                        + " WHERE " + Properties.USERID + " = ?";
                stm = database.compileStatement(sql);
                stm.bindLong(1, state);
                // A null account type makes bindString throw here, so the exception is logged and
                // nothing is updated.
                stm.bindString(2, bean.getAccountType());
                stm.bindString(3, bean.getmToken());
                stm.bindString(4, bean.getmUserID());
                stm.bindLong(5, System.currentTimeMillis());
                stm.bindString(6, bean.getmAcc());
                stm.bindString(7, bean.getmUserID());
                stm.execute();
            } else if (bean.getmToken() != null) {
                sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ?"
                        + " ," + Properties.ACCOUNTYPE + " = ?"
                        + " ," + Properties.TOKEN + " = ?" + " ," + Properties.USERID + " = ?"
                        + " ," + Properties.TIME_STAMP + " = ?" + " ," + Properties.ACC + " = ?"
                        + " WHERE " + Properties.TOKEN + " = ?";
                stm = database.compileStatement(sql);
                stm.bindLong(1, state);
                stm.bindString(2, bean.getAccountType());
                stm.bindString(3, bean.getmToken());
                // The bean has no user id, so the matched row's userid column is set to SQL NULL,
                // and contain will no longer find that row by its old id.
                stm.bindNull(4);
                stm.bindLong(5, System.currentTimeMillis());
                stm.bindString(6, bean.getmAcc());
                stm.bindString(7, bean.getmToken());
                stm.execute();
            } else {
                sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ?"
                        + " ," + Properties.ACCOUNTYPE + " = ?"
                        + " ," + Properties.ACC + " = ?"
                        + " WHERE " + Properties.TYPE + " = ?";
                stm = database.compileStatement(sql);
                stm.bindLong(1, state);
                stm.bindString(2, bean.getAccountType());
                stm.bindString(3, bean.getmAcc());
                stm.bindString(4, bean.getmType());
                stm.execute();
            }
        } catch (Exception e) {
            PDLog.e(e);
        } finally {
            closeSafely(database, stm);
            mWriteLock.unlock();
        }
    }

    /**
     * Closes the database before the statement; the select methods pass a null statement since
     * they query through rawQuery.
     */
    private void closeSafely(SQLiteDatabase database, SQLiteStatement stm) {
        if (database != null) {
            database.close();
        }
        if (stm != null) {
            stm.close();
        }
    }

}
