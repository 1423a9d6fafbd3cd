package com.obvanix.pd.DB;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.PDUtils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without a usable account database the logged-in account is kept in and read from the SharedPreferences copy. */
@RunWith(RobolectricTestRunner.class)
public class StoredAccountTest {
    @Test
    public void loginTypeComesFromThePreferencesWhenTheDatabaseIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences must be initialised before the account copy can be written or read.
        SPUtils.initSPUtils(app);
        PDDBManager.getInstance().setmPddbMaster(null); // the database could not be opened

        // Empty string, not null, when nothing is stored.
        assertEquals("nothing stored yet", "", PDManager.getInstance().UserLoginType(app));

        PDDBManager.getInstance().login("13800000000", "tok", "42", "ACCOUNT", "cu_acc_type");
        // The stored login reads back as type phone and user id 42 from the preferences copy.
        assertEquals("phone", PDManager.getInstance().UserLoginType(app));
        assertEquals("42", PDDBManager.getInstance().getLoginAcc().getmUserID());
    }
}
