/*
 * Shows the SDK's main login dialog: it inflates a layout looked up by name, wires an icon for
 * each sign-in provider plus a toggleable grid of extra providers built from ThirdManager's list,
 * and hands each tap to the matching provider API along with the fragment's argument bundle.
 * Before a provider login starts, the tap stores a numeric code in CLICK_LOGIN_POSITION.
 * onActivityResult later reads that code to pick which provider re-runs its login check with the
 * ticket and rand returned in the result Intent. Guest and email choices instead swap in other
 * dialog fragments through the hosting PDSDKMainActivity.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.adapter.MyGridViewAdapter;
import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;

import java.util.ArrayList;

public class PDSDKMainFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView back;
    private ImageView imageTitle;
    private Button btnGuestCancel;
    private Button btnGuestConfirm;
    private AlertDialog dialog;
    /**
     * 账号中心相关
     **/
    private ImageView btnEmailLogin;

    /**
     * Activity相关
     **/
    private Activity mActivity;
    /**
     * Arguments given to newInstance, or an empty Bundle when there were none; passed unchanged to
     * every provider Login call and every fragment switch.
     */
    private Bundle bundle;
    private boolean isOut = false;
    private boolean isNetwork = false;

    /**
     * 第一次弹起
     **/
    private ImageView btnNaverLogin;
    private ImageView btnFaceBook;
    private ImageView btnGooglePlus;
    private ImageView btnGuestLogin;
    private Button btnMoreLogin;   //more login按钮
    private LinearLayout mLineLogin_ll;
    private ImageView ivLineLogin;
    private LinearLayout mKakaoLogin_ll;
    private ImageView ivKakaoLogin;
    private LinearLayout mTwitterLogin_ll;
    private ImageView ivTwitterLogin;
    private LinearLayout mEmailLogin_ll;
    private ImageView ivBack;

    /**
     * Panel holding the extra-provider grid; the more button toggles it and mMoreLoginBack_iv
     * hides it.
     */
    private LinearLayout mMoreLoginLL;
    private GridView mMoreLoginGridview;
    private ImageView mMoreLoginBack_iv;

    private String mAccountStr;


    /*******第三方登陆相关*******/
    private ArrayList<PDMoreLoginBeans> mPDMoreLoginBeansArrayList = new ArrayList<>();

    /**
     * Read from the "show_back_button" argument. -1, which is also the default when the key is
     * absent, hides ivBack and 1 shows it; any other value leaves the layout's own visibility.
     */
    private int showBackButton = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept for inflating, resource lookups, alert dialogs and the casts to PDSDKMainActivity;
        // onCreateView depends on it already being set.
        mActivity = activity;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_main", mActivity), container, false);
        // initView must run first, because initData changes ivBack's visibility and initEvent
        // attaches listeners to the fields initView fills.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the dialog window from two dimension resources each time the fragment resumes.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    protected void initView(final View view) {
        btnGooglePlus = view.findViewById(ResourcesUtil.getId("pd_sdk_login_google_iv"));
        btnFaceBook = view.findViewById(ResourcesUtil.getId("pd_sdk_login_facebook_iv"));
        btnNaverLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_login_naver_iv"));
        btnGuestLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_iv"));

        mEmailLogin_ll = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_email_ll"));

        // The email row is kept only when PdInfo enables it. Otherwise btnEmailLogin stays null
        // and the row is hidden, and initEvent checks the same flag before attaching a listener to
        // it.
        if (PDManager.getInstance().getPdInfo().isShowEmail()) {
            btnEmailLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_email_iv"));
        } else {
            if (mEmailLogin_ll != null) {
                mEmailLogin_ll.setVisibility(View.GONE);
            }
        }

        // These provider rows may be absent from the layout, so initEvent checks them for null
        // before wiring any clicks.
        mTwitterLogin_ll = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_twitter_ll"));
        ivTwitterLogin = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_tw"));
        mLineLogin_ll = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_line_ll"));
        ivLineLogin = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_line"));
        mKakaoLogin_ll = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_kakao_ll"));
        ivKakaoLogin = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_kakao"));
        ivBack = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_main_back"));

        btnMoreLogin = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_more_bt"));
        mMoreLoginLL = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_more"));
        mMoreLoginBack_iv = (ImageView) view.findViewById(ResourcesUtil.getId("pd_more_close_iv"));
        mMoreLoginGridview = (GridView) view.findViewById(ResourcesUtil.getId("pd_sdk_moreLogin_gridview"));
        // Called last so that btnMoreLogin and the grid have already been looked up.
        initMoreGridView();
    }

    private void initMoreGridView() {
        // Replaces the initial empty list with ThirdManager's list, which may be null or empty;
        // the more button is shown only when the list holds at least one entry.
        mPDMoreLoginBeansArrayList = ThirdManager.getInstance().getMoreLoginBeansList();

        if (mPDMoreLoginBeansArrayList != null && mPDMoreLoginBeansArrayList.size() > 0) {
            if (btnMoreLogin != null) {
                btnMoreLogin.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnMoreLogin != null) {
                btnMoreLogin.setVisibility(View.GONE);
            }
        }

        // An adapter is attached only when there are entries, so an empty or null list leaves the
        // grid without one.
        if (mMoreLoginGridview != null && mPDMoreLoginBeansArrayList != null && mPDMoreLoginBeansArrayList.size() > 0) {
            MyGridViewAdapter mMyGridViewAdapter = new MyGridViewAdapter(mActivity, mPDMoreLoginBeansArrayList);
            mMoreLoginGridview.setAdapter(mMyGridViewAdapter);
        }

    }

    @Override
    protected void initEvent() {
        // These five views are used without null checks, so the layout has to contain them.
        ivBack.setOnClickListener(this);
        btnGuestLogin.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        btnFaceBook.setOnClickListener(this);
        btnNaverLogin.setOnClickListener(this);

        if (PDManager.getInstance().getPdInfo().isShowEmail()) {
            btnEmailLogin.setOnClickListener(this);
        }

        // Each optional row gets a click listener only when both the row and its icon were found.
        if (mTwitterLogin_ll != null && ivTwitterLogin != null) {
            ivTwitterLogin.setOnClickListener(this);
        }

        if (mKakaoLogin_ll != null && ivKakaoLogin != null) {
            ivKakaoLogin.setOnClickListener(this);
        }

        if (mLineLogin_ll != null && ivLineLogin != null) {
            ivLineLogin.setOnClickListener(this);
        }

        if (mMoreLoginBack_iv != null) {
            mMoreLoginBack_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreLoginLL != null && mMoreLoginLL.getVisibility() == View.VISIBLE) {
                        mMoreLoginLL.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (btnMoreLogin != null) {
            btnMoreLogin.setOnClickListener(this);
        }

        if (mMoreLoginGridview != null) {
            // Consuming ACTION_MOVE keeps drag moves away from the grid so it does not scroll,
            // while down and up events still pass through.
            mMoreLoginGridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean b = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            b = true;
                            break;
                    }
                    return b;
                }
            });

            mMoreLoginGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the tapped entry's login name to the same codes onClick uses. For
                    // example, "naver" sets 7, so a later onActivityResult calls
                    // NaverApi.reDoFastLogin. "email" leaves -1 and only opens the email fragment,
                    // and an unknown name logs an error and starts nothing.
                    String loginType = mPDMoreLoginBeansArrayList.get(position).getLoginName();
                    // Reset before matching, so an earlier choice is never carried into this
                    // login.
                    CLICK_LOGIN_POSITION = -1;

                    PDLog.d("点击了登陆方式 ：" + loginType);
                    switch (loginType) {
                        case "facebook":
                            CLICK_LOGIN_POSITION = 1;
                            FacebookApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "google":
                            CLICK_LOGIN_POSITION = 0;
                            GoogleApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "twitter":
                            CLICK_LOGIN_POSITION = 4;
                            TwiiterApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "naver":
                            CLICK_LOGIN_POSITION = 7;
                            NaverApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "line":
                            CLICK_LOGIN_POSITION = 5;
                            LineApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "kakao":
                            CLICK_LOGIN_POSITION = 13;
                            onKakaoLogin();
                            break;
                        case "email":
                            onAccountLogin();
                            break;
                        default:
                            PDLog.e("未找到的登陆类型,请查看");
                            break;
                    }
                }
            });
        }

        // Installed here because the dialog exists by the time onCreateView runs initEvent.
        onHandleSystemEvent();
    }

    public void onHandleSystemEvent() {
        // On Back ACTION_DOWN, asks for confirmation; OK calls System.exit(0), which ends the
        // whole process, and cancel only closes the prompt. Returning true for both down and up
        // keeps Back from dismissing this dialog.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg")).setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }).setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Set just before each provider login starts and read in onActivityResult to route the
     * verification retry; onClick and the grid clear it to -1 first.
     */
    private int CLICK_LOGIN_POSITION=-1;//(-1,代表无,  0:google,  1: fb,  2:guest,  4:twitter, 11:email,  7:naver, 13:kakao,  5:line)

    @Override
    protected void initData() {
        // getArguments is null when newInstance received null; the empty Bundle created below then
        // gives every later call a non-null bundle.
        bundle = this.getArguments();
        // Registers this fragment with ThirdManager each time the view is created, before any
        // provider login can be tapped.
        ThirdManager.getInstance().initThirdOnFragment(this);

        if (bundle == null) {
            ivBack.setVisibility(View.GONE);
            bundle = new Bundle();
        } else {
            showBackButton = bundle.getInt("show_back_button", -1);
            if (showBackButton == -1) {
                ivBack.setVisibility(View.GONE);
            } else if (showBackButton == 1) {
                ivBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that a tap on the more button or the back icon leaves no stale provider
        // code behind.
        CLICK_LOGIN_POSITION = -1;

        // Each branch resolves an id by name through ResourcesUtil and compares it with the
        // clicked view, stopping at the first match.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_login_google_iv")) {
            CLICK_LOGIN_POSITION = 0;
            onGoogleLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_login_naver_iv")) {
            CLICK_LOGIN_POSITION = 7;
            onNaverLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_login_facebook_iv")) {
            CLICK_LOGIN_POSITION = 1;
            onFbLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_login_guest_iv")) {
            CLICK_LOGIN_POSITION = 2;
            onGuestLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_email_iv")) {
            CLICK_LOGIN_POSITION = 11;
            onAccountLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_tw")) {
            CLICK_LOGIN_POSITION = 4;
            onTwitterLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_kakao")) {
            CLICK_LOGIN_POSITION = 13;
            onKakaoLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_line")) {
            CLICK_LOGIN_POSITION = 5;
            onLineLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_more_bt")) {
            onMoreLogin();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_main_back")) {
            // Closes only this dialog; dismissAllowingStateLoss also works after the state has
            // been saved.
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Toggles the extra-provider panel between VISIBLE and GONE.
     */
    private void onMoreLogin() {

        if (mMoreLoginLL != null) {
            if (mMoreLoginLL.getVisibility() == View.VISIBLE) {
                mMoreLoginLL.setVisibility(View.GONE);
            } else {
                mMoreLoginLL.setVisibility(View.VISIBLE);
            }

        }
    }

    public void onKakaoLogin() {
        KakaoApi.getInstance().Login(this, bundle);
    }

    private void onLineLogin() {
        LineApi.getInstance().Login(this, bundle);
    }

    public void onTwitterLogin() {
        TwiiterApi.getInstance().Login(this, bundle);
    }

    /**
     * Requires the host to be a PDSDKMainActivity, since any other activity throws
     * ClassCastException here; the fragment is chosen by name and receives the same bundle.
     */
    private void onGuestLogin() {
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKGuestConfirmFragment", bundle);
    }

    private void onAccountLogin() {
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginEmailFragment", bundle);
    }

    private String vertifyTicket = "";
    private String vertifyRand = "";

    //处理登陆返回回来的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to ThirdManager first, so provider callbacks are delivered even when
        // the codes checked below do not match.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);
        try {
            // Only when both the request and result codes are 10861 are the ticket and rand read
            // and passed, with false, to the provider chosen by CLICK_LOGIN_POSITION. Codes 2 and
            // 3 do nothing, and 11 matches no branch. A matching request with any other result
            // code only hides the progress HUD.
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (CLICK_LOGIN_POSITION == 3) {
                    } else if (CLICK_LOGIN_POSITION == 0) {
                        GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 1) {
                        FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 2) {
                    } else if (CLICK_LOGIN_POSITION == 7) {
                        NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 4) {
                        TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 13) {
                        KakaoApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 5) {
                        LineApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    }

                } else {
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Facebook登陆
    public void onFbLogin() {
        FacebookApi.getInstance().Login(this, bundle);
    }


    //naver登陆接口
    public void onNaverLogin() {
        NaverApi.getInstance().Login(this, bundle);
    }

    /**
     * 谷歌登陆
     */
    public void onGoogleLogin() {
        GoogleApi.getInstance().Login(this, bundle);
    }

    /**
     * Returning false leaves editor actions to their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }


    /**
     * Stores the bundle as the fragment's arguments for initData to read back, and applies the
     * dialog style resource looked up by name.
     */
    public static PDSDKMainFragment newInstance(Bundle bundle) {
        PDSDKMainFragment f = new PDSDKMainFragment();
        f.setArguments(bundle);
        f.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return f;
    }


}
