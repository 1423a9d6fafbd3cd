/*
 * Hosts the SDK's dialog fragments: the "content" int from the launching intent's extras decides
 * which dialog to open. If the activity is recreated after the process was killed and the SDK info
 * is gone, it relaunches the app's launcher entry and finishes instead. The login paths choose
 * between auto-login from PGS JSON, the locally stored account list, or a plain login screen,
 * writing keys into the shared intent Bundle that every fragment receives as its arguments.
 * changeDialogFragment loads the fragment class by reflection, trying a region-specific package
 * first and a default package second. Activity results are forwarded to the visible SDK fragment.
 */
package com.obvanix.pd.UI.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PermissionCheckUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PDSDKMainActivity extends BaseActivity {

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CLOSE_MSG = 2;


    /**
     * The fragment most recently created by changeDialogFragment; getCurrentFragement falls back
     * to it when no visible SDK fragment is found.
     */
    public BaseDialogFragment myFragment;
    public static PDSDKMainActivity myActivity;

    private FragmentManager mFragmentManager;
    /**
     * The intent extras, passed as arguments to every fragment; the login methods add keys such as
     * token, userid, login_name and content_type to it before opening a dialog.
     */
    private Bundle mBundle;
    /**
     * Read only by onBackPressed; while it is empty, back presses behave normally.
     */
    private String mCurrentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system is recreating the activity. If PDManager's info has
        // also been lost, a MAIN/LAUNCHER intent with NEW_TASK and CLEAR_TASK is started and setup
        // is skipped entirely.
        if (savedInstanceState != null) {
            //游戏后台被杀死后重建时，重新启动游戏
            PDLog.e("进程在后台被杀死,直接重启游戏");
            if (PDManager.getInstance().getPdInfo() == null) {
                PDLog.e("pdinfo变量已经给释放");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                this.finish();
                return;
            }
        }
        initView();
        initData();
        initEvent();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        setContentView(ResourcesUtil.getLayout("pd_mailactivity_layout", this));
    }

    @Override
    protected void initData() {
        mFragmentManager = getSupportFragmentManager();
        mBundle = this.getIntent().getExtras();
        // Each known flag opens one dialog; any other value opens nothing, and permission setup
        // still runs.
        int currentFlag = mBundle.getInt("content");
        switch (currentFlag) {
            case 1001:
                DoLogin();
                break;
            case 1011:

                doQrcodeCoonfirm();

                break;
            case 1010:
                doPay();
                break;

            case 1003:
                showUserCneter();

                break;
            case 1012:
                doBindGuest();
                break;
            case 1014:
                doUnbindGuest();
                break;
            case 1013:
                // After this call, control reaches the default case, which does nothing more.
                DoLoginWithType();
            default:
                break;
        }
        //动态权限申请
        PermissionCheckUtils.getInstance().initPermissionUtils(this);

    }


    private void doUnbindGuest() {

        changeDialogFragment("PDSDKUnbindGuestFragment",mBundle);

    }

    private void doBindGuest() {

        changeDialogFragment("PDSDKBindGuestFragment",mBundle);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCheckUtils.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


    /*弹出自动登录使用*/
    private void DoLoginWithType() {
        String pgsData = mBundle.getString("pgs_user_data", "");
        // 有pgs数据，自动登录
        if (!TextUtils.isEmpty(pgsData)) {
            JSONObject postBody;
            try {
                // The JSON must hold token, userid, logintype and show. If a later key is missing,
                // the values read before it are already in PgsOperateUtil and mBundle when the
                // fallback dialog opens.
                postBody = new JSONObject(pgsData);
                String token = postBody.getString("token");
                PgsOperateUtil.getInstance().setPgsBindUserToken(token);
                mBundle.putString("token", token);
                String userid = postBody.getString("userid");
                mBundle.putString("userid", userid);
                PgsOperateUtil.getInstance().setPsgBindUserId(userid);
                String accounttype = postBody.getString("logintype");
                mBundle.putString("account_type", accounttype);
                String login_name = postBody.getString("show");

                mBundle.putString("login_name", login_name);
                PDLog.d("PGS type 获取的LoginName===" + login_name);
                // Together with login_name, this value is what the auto-login fragment receives.
                mBundle.putInt("content_type", 1000);
                changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            } catch (Exception e) {
                PDLog.e("DoLogin() error " + e.getMessage());
                changeDialogFragment("PDSDKInternationalLoginFragment",mBundle);
            }
        } else {
            PDLog.e("PDSDKInternationalLoginFragment()");
            changeDialogFragment("PDSDKInternationalLoginFragment",mBundle);

        }
    }


    /**
     * With PGS JSON present, goes straight to auto-login; with the JSON empty or unparseable,
     * falls back to oldDoLogin.
     */
    public void DoLogin() {
        String pgsData = mBundle.getString("pgs_user_data", "");
        // 有pgs数据，自动登录
        if (!TextUtils.isEmpty(pgsData)) {
            JSONObject postBody;
            try {
                postBody = new JSONObject(pgsData);
                String token = postBody.getString("token");
                PgsOperateUtil.getInstance().setPgsBindUserToken(token);
                mBundle.putString("token", token);
                String userid = postBody.getString("userid");
                mBundle.putString("userid", userid);
                PgsOperateUtil.getInstance().setPsgBindUserId(userid);
                String accounttype = postBody.getString("logintype");
                mBundle.putString("account_type", accounttype);
                String login_name = postBody.getString("show");

                mBundle.putString("login_name", login_name);
                PDLog.d("PGS获取的LoginName===" + login_name);
                mBundle.putInt("content_type", 1000);
                changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            } catch (Exception e) {
                PDLog.e("DoLogin() error " + e.getMessage());
                oldDoLogin();
            }
        } else {
            PDLog.e("oldDoLogin()");
            oldDoLogin();

        }
    }

    private void oldDoLogin() {

        List<PdAccBean> list;
        try {
            // If reading the accounts throws, the list is treated as empty and the generic login
            // dialog opens.
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<>();
        }
        if (list.isEmpty()) {
            // 没有下拉列表 跳转PDSDKMainFragment
            changeDialogFragment("PDSDKMainFragment", mBundle);
            // switch_user_flag is true only when no stored accounts exist, and false in every
            // other branch.
            mBundle.putBoolean("switch_user_flag", true);
        } else {
            mBundle.putBoolean("switch_user_flag", false);
            // 是否自动登陆   true自动    false不自动
            boolean isAuto = PDManager.getInstance().getPdInfo().isbAutoLogin();
            // 获取下拉列表第一个对象
            if (isAuto == false) {
                // 不自动登陆 跳转PDSDKLoginFragmentSpinner
                mBundle.putInt("content_type", 1000);
                String acc = list.get(0).getmAcc();
                mBundle.putString("login_name", acc);
                changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);

            } else {
                // 自动登陆
                if (list.get(0).getmState() == 1) {
                    // 状态为1时 跳转PDSDKAutoLoginFragment
                    String token = list.get(0).getmToken();
                    String acc = list.get(0).getmAcc();
                    String uid = list.get(0).getmUserID();
                    String accounttype = list.get(0).getAccountType();
                    mBundle.putInt("content_type", 1000);
                    mBundle.putString("token", token);
                    mBundle.putString("login_name", acc);
                    mBundle.putString("userid", uid);
                    mBundle.putString("account_type", accounttype);
                    changeDialogFragment("PDSDKAutoLoginFragment", mBundle);

                } else if (list.get(0).getmState() == 0) {
                    // 状态为 0 的时候 显示切换用户界面
                    // 跳转PDSDKLoginFragmentSpinner
                    mBundle.putInt("content_type", 1000);
                    String acc = list.get(0).getmAcc();
                    mBundle.putString("login_name", acc);
                    changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
                } else {
                    // 跳转PDSDKMainFragment
                    changeDialogFragment("PDSDKMainFragment", mBundle);
                }
            }
        }
    }

    /**
     * Only PDSDKLoginFragmentSpinner is remapped, to PDSDKMainFragment when the SDK info disables
     * the spinner view; every other tag is returned unchanged.
     */
    public String transform(String tags) {
        switch (tags) {
            case "PDSDKLoginFragmentSpinner"://显示下拉列表界面
                if (!PDManager.getInstance().getPdInfo().isShowSpinnerView()) {
                    tags = "PDSDKMainFragment";//通用登录
                    PDLog.d("changeDialogFragment tag:PDSDKLoginFragmentSpinner no need spinner");
                } else {
                    PDLog.d("changeDialogFragment tag:PDSDKLoginFragmentSpinner need spinner");
                }
                break;

        }
        return tags;
    }

    /**
     * The class name is built from the domain area and the transformed tag. For example, domain
     * "X" with tag "PDSDKPayMainFragment" tries com.obvanix.pd.UI.X.Account.PDSDKPayMainFragment,
     * and on ClassNotFoundException tries com.obvanix.pd.UI.Account.PDSDKPayMainFragment.
     */
    public void changeDialogFragment(String tag, Bundle bundle) {
        String tags = "";
        String doMain = null;
        Class myCls = null;
        try {

            //通过tag转换不同版本fragment
            tags = transform(tag);

            doMain = PDAppInfoUtils.getInstance().getPDDoMainArea();
            String classStr = String.format("com.obvanix.pd.UI.%s.Account.%s", doMain, tags);
            myCls = Class.forName(classStr);
        } catch (ClassNotFoundException e) {
            String msg = String.format("国家[%s],标签[%s]未找到实现,使用默认实现", doMain, tags);
            PDLog.e(msg);
            try {
                String classStr = String.format("com.obvanix.pd.UI.Account.%s", tags);
                myCls = Class.forName(classStr);
            } catch (Exception e_in) {
                PDLog.e(e_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The finally block runs after either lookup path; newInstance needs a public
                // no-argument constructor. Any failure, including no class found, is only logged
                // and no dialog appears.
                BaseDialogFragment fragmentInstance = (BaseDialogFragment)myCls.newInstance();
                myFragment = fragmentInstance;
                myFragment.setArguments(bundle);
                myFragment.setStyle(BaseDialogFragment.STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
                // The fragment is registered under the tag as given, not the transformed one.
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // has been saved.
                mFragmentManager.beginTransaction().add(myFragment, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                PDLog.e(e);
            }
        }
    }

    public void configurationChangedDialogFragment(String tag, BaseDialogFragment fragment) {

    }

    private void doQrcodeCoonfirm() {

        changeDialogFragment("PDSDKQrcodeLoginFragment", mBundle);

    }

    public void showUserCneter() {
        changeDialogFragment("PDSDKUserCenterFragment", mBundle);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the current tag is PDSDKMainFragment or PDSDKUserCenterFragment.
        if (TextUtils.isEmpty(mCurrentTag) || (!mCurrentTag.equals("PDSDKMainFragment") && !mCurrentTag.equals("PDSDKUserCenterFragment"))) {
            super.onBackPressed();
        }
    }

    private void doPay() {

        changeDialogFragment("PDSDKPayMainFragment", mBundle);
    }

    /**
     * Walks the fragment list from the last entry backwards and picks the first visible fragment
     * whose class name starts with com.obvanix.pd; if none matches, myFragment is returned.
     */
    private Fragment getCurrentFragement() {
        Fragment tempFragment = myFragment;
        if (mFragmentManager != null) {
            //过滤掉无用的fragement
            if (!mFragmentManager.getFragments().isEmpty()) {
                for (int i=mFragmentManager.getFragments().size()-1;i >= 0; i--) {
                    Fragment fg = mFragmentManager.getFragments().get(i);
                    if (fg != null && fg.isVisible() && fg.getClass().getName().startsWith("com.obvanix.pd")) {
                        tempFragment = fg;
                        PDLog.d("find getCurrentFragement :" + tempFragment.getClass().getName());
                        break;
                    }
                }

            } else {
                PDLog.d("fragementlist is empty");
            }
        }
        return tempFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fg = getCurrentFragement();
        if (fg != null) {
            PDLog.d("Fragement :" + fg.getClass().getName());
            // This forwarding is how a visible fragment such as PDSDKLookTemporaryAccount receives
            // results like the 10861 verification result.
            fg.onActivityResult(requestCode, resultCode, data);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
