/*
 * Shows a dialog with the remembered account name and a spinning loading image, then signs in
 * after a two-second delay, either with account and password or with a stored token, as the launch
 * arguments choose. initData reads the arguments and starts the timers and the animation.
 * switchTimer posts message 1 to the handler, which runs startLogin. A successful request goes
 * through DoLoginSuccess, which publishes the session, records the account, fires the login
 * callback and finishes the activity. Failure codes route the shared mBundle to another dialog
 * fragment through PDSDKMainActivity.changeDialogFragment, and pressing the switch button before
 * the delay cancels the pending login and opens a login screen instead.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @ClassName: PDSDKAutoLoginFragment
 * @Description:auto login相关
 */
public class PDSDKAutoLoginFragment extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Written as "login_type" into the bundle when a password login fails and needs certification.
   */
  private final int FLAG_LOGIN = 0;
  /**
   * Doubles as the handler message code that starts the login and as the "login_type" passed on
   * when a token login needs certification.
   */
  private final int FLAG_AUTO_LOGIN = 1;
  private Button mSwitchBtn;
  private Activity mActivity;
  private Bundle mBundle;
  private TextView mAccountTv;
  /**
   * Set by the switch button; DoLoginSuccess checks it and, when true, skips saving the account,
   * the callback and finishing the activity.
   */
  private boolean isSwitch = false;
  /**
   * Repeating timer from startTimer; every login outcome and the switch button cancel it.
   */
  private Timer mTimer;
  /**
   * One-shot timer from switchTimer that triggers the login; the switch button cancels it so no
   * request is sent.
   */
  private Timer timer;
  private ImageView mLoadingImg;
  /**
   * Stays at its default 0 when content_type matches none of the cases in initData.
   */
  private int mLoginType;// 0-账号密码登陆  1-token登陆
  private String mToken, mAcc, mPassword, mUserID;
  private String mAccountType;
  //激活用的accountid
  private String mActivation_accountid;
  private ImageView back;
  private View view;

  private AlertDialog dialog;
  private Button ok;


  /**
   * Views are looked up by resource name through ResourcesUtil rather than generated id constants.
   */
  @Override protected void initView(View view) {
    mAccountTv =
        (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_auto_login_acc_TextView"));
    mSwitchBtn =
        (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_auto_login_switch_Button"));
    mLoadingImg = (ImageView) view.findViewById(
        ResourcesUtil.getId("pd_sdk_dialog_auto_login_loading_ImageView"));
  }

  /**
   * Must run after initView, since it writes the account name into mAccountTv and starts the
   * animation on mLoadingImg.
   */
  @Override protected void initData() {
    try {
      // 读取传入的登录参数
      mBundle = getArguments();
      isSwitch = false;
      // content_type 1006, 1007 and 1008 all set up the same password login with "acc_acc_type";
      // 1000 sets up a token login using the passed account type.
      if (1006 == mBundle.getInt("content_type")) {
        mAcc = mBundle.getString("login_name");
        mPassword = mBundle.getString("login_password");
        mAccountType = "acc_acc_type";
        mLoginType = 0;
      }
      if (1007 == mBundle.getInt("content_type")) {
        mAcc = mBundle.getString("login_name");
        mPassword = mBundle.getString("login_password");
        mAccountType = "acc_acc_type";
        mLoginType = 0;
      }
      if (1008 == mBundle.getInt("content_type")) {
        mAcc = mBundle.getString("login_name");
        mPassword = mBundle.getString("login_password");
        mAccountType = "acc_acc_type";
        mLoginType = 0;
      }
      if (1000 == mBundle.getInt("content_type")) {
        mAcc = mBundle.getString("login_name");
        mToken = mBundle.getString("token");
        mUserID = mBundle.getString("userid");
        mAccountType = mBundle.getString("account_type");
        mLoginType = 1;
      }
      // For 1013 the bundle's login_type picks the mode; in its password branch mAccountType
      // becomes the literal "account_type" rather than a bundle value, and any other login_type
      // leaves the fields untouched.
      if (1013 == mBundle.getInt("content_type")) {
        int login_type = mBundle.getInt("login_type");
        if (login_type == 1) {
          mAcc = mBundle.getString("login_name");
          mToken = mBundle.getString("token");
          mUserID = mBundle.getString("userid");
          mAccountType = mBundle.getString("account_type");
          mLoginType = 1;
        } else if (login_type == 0) {
          mAcc = mBundle.getString("login_name");
          mPassword = mBundle.getString("login_password");
          mAccountType = "account_type";
          mLoginType = 0;
        }
      }
      // Any exception thrown before switchTimer, for example from null arguments, is only logged,
      // so no login is scheduled.
      mAccountTv.setText(mAcc);
      startTimer(); //启动一个定时器timer 等待登陆返回
      startAnim();
      switchTimer();
    } catch (Exception e) {
      PDLog.e(e);
    }
  }

  @Override protected void initEvent() {
    mSwitchBtn.setOnClickListener(this);
    // Returning true for the back key swallows it, so back cannot close the dialog; other keys are
    // passed on.
    this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
  }

  /**
   * The style is set before the fragment is shown, so the dialog uses pd_sdk_main_dialog for its
   * window.
   */
  public static PDSDKAutoLoginFragment newInstance(Bundle args) {
    PDSDKAutoLoginFragment fragment = new PDSDKAutoLoginFragment();
    fragment.setArguments(args);
    //设置style
    fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
    return fragment;
  }

  /**
   * dismissAllowingStateLoss lets network callbacks close the dialog even after the activity has
   * saved its state; the rotation is cleared afterwards.
   */
  @Override public void dismiss() {
    super.dismissAllowingStateLoss();
    if (mLoadingImg != null) mLoadingImg.clearAnimation();
  }

  /**
   * Drops view and credential references once the fragment is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mAccountTv = null;
    mSwitchBtn = null;
    mLoadingImg = null;
    mToken = mAcc = mPassword = mUserID = null;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mActivity = activity;
  }

  /**
   * Cancelling the dialog finishes the whole host activity, not just this fragment.
   */
  @Override public void onCancel(DialogInterface dialog) {
    mActivity.finish();
  }

  /**
   * The layout is inflated through the activity captured in onAttach, then views, data and
   * listeners are set up in that order.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_auto_login", mActivity),
        container, false);
    initView(view);
    initData();
    initEvent();
    return view;
  }

  /**
   * Fixes the window size from dimension resources on every resume, since the dialog window would
   * otherwise size itself to its content.
   */
  @Override public void onResume() {
    super.onResume();
    int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_small_layout_w2"));
    int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_small_layout_h2"));
    getDialog().getWindow().setLayout(width, height);
  }

  /**
   * Only the switch button is handled; the cast assumes the host activity is PDSDKMainActivity.
   */
  @Override public void onClick(View v) {
    if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_auto_login_switch_Button")) {
      // isSwitch is set before the timers are cancelled, so a login response that still arrives
      // does not save the account or finish the activity.
      isSwitch = true;
      timer.cancel(); //切换账号 就取消自动登陆
      switch (mLoginType) {
        case 0: {
          mBundle.putInt("content_type", 1001);
          ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
        }
        break;
        default: {
          PDLog.e("切换账号---" + mLoginType);
          try {
            if (PDDBManager.getInstance() != null) {
              PDDBManager.getInstance().logout();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          mBundle.putInt("content_type", 1002);
          ((PDSDKMainActivity) mActivity).changeDialogFragment(
              "PDSDKLoginFragmentSpinner", mBundle);
        }
        break;
      }
      // Cancels the repeating timer as well and closes this dialog after the next fragment has
      // been requested.
      mTimer.cancel();
      dismiss();
    }
  }

  /**
   * 启动动画
   */
  private void startAnim() {
    // One full turn around the image centre every 800 ms, repeated forever at a constant speed.
    RotateAnimation rotateAnim =
        new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    rotateAnim.setDuration(800);
    rotateAnim.setRepeatCount(Animation.INFINITE);
    rotateAnim.setRepeatMode(Animation.RESTART);
    rotateAnim.setInterpolator(new LinearInterpolator());
    mLoadingImg.startAnimation(rotateAnim);
  }

  /**
   * A Handler built without a Looper binds to the thread creating the fragment, so startLogin runs
   * there rather than on the Timer thread; it is also passed into the PDLoginRequest calls.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // Exceptions from startLogin are only logged, leaving the dialog spinning.
        case FLAG_AUTO_LOGIN:
          try {
            startLogin();
          } catch (Exception e) {
            PDLog.e("网络请求异常");
          }
          break;

        // Code 2 opens the spinner login screen with content_type 1002.
        case 2:
          mBundle.putInt("content_type", 1002);
          ((PDSDKMainActivity) mActivity).changeDialogFragment(
              "PDSDKLoginFragmentSpinner", mBundle);
          break;

        // Code 3 opens the same screen but with content_type 1001.
        case 3:
          mBundle.putInt("content_type", 1001);
          ((PDSDKMainActivity) mActivity).changeDialogFragment(
              "PDSDKLoginFragmentSpinner", mBundle);
          break;
      }
    }
  };

  /**
   * 登陆请求
   */
  public void startLogin() {
    // A password or account that fails the format checks sends the user to PDSDKMainFragment
    // without any request.
    if (mLoginType == 0) {
      if (!PDStringUtils.isPassword(mPassword)) {
        ((PDSDKMainActivity) mActivity).changeDialogFragment(
            "PDSDKMainFragment",  mBundle);
        return;
      } else if (!PDStringUtils.isTwAccount(mAcc)) {
        ((PDSDKMainActivity) mActivity).changeDialogFragment(
            "PDSDKMainFragment",  mBundle);
        return;
      }
      //记录请求位置
      requestLocation = 0;
      PDLoginRequestBean requestBean = new PDLoginRequestBean();
      requestBean.setAccount(mAcc);
      requestBean.setPassword(mPassword);
      // Ticket and rand are empty on the first attempt and hold the verification values on a
      // retry.
      requestBean.setVertifyTicket(vertifyTicket);
      requestBean.setVertifyRand(vertifyRand);
      PDLoginRequest.PDLogin2(handler, mActivity, requestBean,
          new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override public void onStart() {
            }

            @Override public void onSuccess(int statusCode, HttpMoudleBase result) {
              PDLog.i("login success");
              // Stops the repeating timer before handling the result.
              mTimer.cancel();
              DoLoginSuccess(result.getData().toString());
            }

            @Override public void onFailed(int statusCode, String content, Object result) {
              PDLog.e("login failed  " + statusCode + " " + content);
              // The dialog is closed first and content_type defaults to 1002; only the activation
              // branch overrides it with 1001.
              mTimer.cancel();
              dismiss();
              mBundle.putInt("content_type", 1002);
              switch (statusCode) {
                // Both codes mean the account needs activation; the account id is parsed from the
                // result's string form, and if parsing fails the break leaves the dialog closed
                // with no new fragment shown.
                case 10112110:
                case 10112208: {
                  try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    mActivation_accountid = jsonObject.getString("accountid");
                  } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("解析激活用的accountid失败");
                    break;
                  }
                  mBundle.putInt("content_type", 1001);
                  mBundle.putString("accountid", mActivation_accountid);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDActivationFragment", mBundle);
                }
                break;
                // Email certification: the result is cast to JSONObject to read the certification
                // flag.
                case 10112111: {
                  mBundle.putString("account_type", "account_email");
                  mBundle.putInt("login_type", FLAG_LOGIN);
                  //验证邮箱
                  String certification_flag =
                      BaseMethod.getCertificationFlag((JSONObject) result);
                  mBundle.putString("certification_flag", certification_flag);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDSDKCertificationFragment", mBundle);
                }
                break;
                // Phone certification, handled like the email case but with "account_phone".
                case 10112209: {
                  mBundle.putString("account_type", "account_phone");
                  mBundle.putInt("login_type", FLAG_LOGIN);
                  //验证手机
                  String certification_flag =
                      BaseMethod.getCertificationFlag((JSONObject) result);
                  mBundle.putString("certification_flag", certification_flag);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDSDKCertificationFragment", mBundle);
                }
                break;
                // Any other failure code returns to the spinner login screen.
                default:
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDSDKLoginFragmentSpinner",  mBundle);
                  break;
              }
            }
          });
    } else if (mLoginType == 1) {
      // The token login sends these four fields empty; the login channel is derived from
      // mAccountType by BaseMethod.getAccounttype.
      String born = "";
      String anti_addiction = "";
      String name = "";
      String toUnion = "";
      String mWay = BaseMethod.getAccounttype(mAccountType);
      PDLoginRequest.PDAutoLogin(handler, mActivity, mToken, mUserID, born, anti_addiction, name,
          toUnion, mWay, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
              PDLog.i("auto login success");
              mTimer.cancel();
              DoLoginSuccess(result.getData().toString());
            }

            @Override public void onFailed(int statusCode, String content, Object result) {
              PDLog.e("auto login failed  " + statusCode + " " + content);
              mTimer.cancel();
              dismiss();
              switch (statusCode) {
                // A 404 returns to the spinner login screen with content_type 1002.
                case 404:
                  mBundle.putInt("content_type", 1002);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDSDKLoginFragmentSpinner",  mBundle);
                  break;
                // Both codes require certification; login_type is FLAG_AUTO_LOGIN so the
                // certification screen knows the token flow started it.
                case 10112410:
                case 10112411:
                  //需要验证
                  String certification_flag =
                      BaseMethod.getCertificationFlag((JSONObject) result);
                  mBundle.putString("certification_flag", certification_flag);
                  mBundle.putInt("login_type", FLAG_AUTO_LOGIN);
                  mBundle.putInt("content_type", 1002);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDSDKCertificationFragment", mBundle);
                  break;
                // Activation for a token login keeps content_type 1002, unlike the password path.
                case 10112409: {
                  //激活
                  try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    mActivation_accountid = jsonObject.getString("accountid");
                  } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("解析激活用的accountid失败");
                    break;
                  }
                  mBundle.putString("accountid", mActivation_accountid);
                  mBundle.putInt("content_type", 1002);
                  ((PDSDKMainActivity) mActivity).changeDialogFragment(
                      "PDActivationFragment", mBundle);
                }
                break;
                // Any other failure treats the stored token as unusable and removes every saved
                // entry whose user id matches.
                default:
                  //删除数据库中该用户的账号数据
                  try {
                    // A null entry user id or database failure throws here, is logged, and routing
                    // below still runs.
                    List<PdAccBean> accBeens =
                        PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                    for (PdAccBean accBean : accBeens) {
                      if (accBean.getmUserID().equals(mUserID)) {
                        PDDBManager.getInstance().getmPddbMaster().delete(accBean);
                      }
                    }
                  } catch (Exception e) {
                    PDLog.e(e);
                  }
                  // QQ accounts go to the main fragment and WeChat accounts to a re-login screen;
                  // other types depend on what is left in the saved list.
                  switch (mAccountType) {
                    case "qq_acc_type":
                      mBundle.putInt("content_type", 1002);
                      ((PDSDKMainActivity) mActivity).changeDialogFragment(
                          "PDSDKMainFragment",  mBundle);
                      break;
                    case "wx_acc_type":
                      showWeChatReLoginDialog();
                      break;
                    default:
                      mBundle.putInt("content_type", 1002);
                      try {
                        // Re-read after the deletion, so the list no longer holds the failed
                        // account.
                        List<PdAccBean> accBeens =
                            PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                        if (accBeens.isEmpty()) {
                          ((PDSDKMainActivity) mActivity).changeDialogFragment(
                              "PDSDKMainFragment",  mBundle);
                        } else {
                          // An empty list or a first entry with state 1 leads to the main
                          // fragment; otherwise the spinner login screen is shown.
                          if (accBeens.get(0).getmState() == 1) {
                            ((PDSDKMainActivity) mActivity).changeDialogFragment(
                                "PDSDKMainFragment",
                                 mBundle);
                          } else {
                            ((PDSDKMainActivity) mActivity).changeDialogFragment(
                                "PDSDKLoginFragmentSpinner",
                                 mBundle);
                          }
                        }
                      } catch (Exception e) {
                        PDLog.e(e);
                      }
                      break;
                  }
                  break;
              }
            }
          });
    }
  }

  /**
   * wechat登陆失效
   */
  private void showWeChatReLoginDialog() {
    //显示登陆框
    mBundle.putInt("content_type", 1001);
    ((PDSDKMainActivity) mActivity).changeDialogFragment(
        "PDSDKWechatReLoginFragment", mBundle);
  }

  /**
   * TimerTask runs on the Timer's own thread, so it only posts message 1 and lets the handler
   * start the login; the 2000 ms delay is the window in which the switch button can cancel it.
   */
  private void switchTimer() {
    TimerTask timerTask = new TimerTask() {
      @Override public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
      }
    };
    timer = new Timer();
    timer.schedule(timerTask, 2000);
  }

  /**
   * Starts after 100 ms and repeats every 1000 ms; each run does nothing, and the timer lives
   * until a login outcome or the switch button cancels it.
   */
  private void startTimer() {
    TimerTask timerTask = new TimerTask() {
      @Override public void run() {
      }
    };
    mTimer = new Timer();
    mTimer.schedule(timerTask, 100, 1000);
  }

  /**
   * Verification values filled in by onActivityResult and sent with the next password login.
   */
  private String vertifyTicket = "";
  private String vertifyRand = "";
  /**
   * -1 until a password login sets it to 0.
   */
  private int requestLocation = -1;

  /**
   * 做登陆成功的业务逻辑
   * @param result 登录返回的json数据
   */
  private void DoLoginSuccess(String result) {
    // The login bundle is published to PDManager before isSwitch is checked, so the session is set
    // even if the user has already switched accounts.
    try {
      JSONObject data = new JSONObject(result);
      Bundle mLoginBundle = new Bundle();
      mToken = data.getString("token");
      mUserID = data.getString("userid");
      mLoginBundle.putString("token", mToken);
      mLoginBundle.putString("userid", mUserID);
      mLoginBundle.putString("account_id", mAcc);
      mLoginBundle.putString("nickname", mAcc);
      PDManager.getInstance().setmLoginBundle(mLoginBundle);
      //如果没有切换账号
      if (!isSwitch) {
        //把登陆的acc写到数据库
        if (mLoginType == 0) {
          // isCustom is checked before isEmail, so an account passing both is saved as
          // "cu_acc_type"; otherwise the type from the arguments is kept.
          if (PDStringUtils.isCustom(mAcc)) {
            try {
              if (PDDBManager.getInstance() != null) {
                PDDBManager.getInstance()
                    .login(mAcc, mToken, mUserID, "ACCOUNT", "cu_acc_type");
              }
            } catch (Exception e) {
            }
            PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, "cu_acc_type");
            mLoginBundle.putString("account_type", "cu_acc_type");
          } else if (PDStringUtils.isEmail(mAcc)) {
            try {
              if (PDDBManager.getInstance() != null) {
                PDDBManager.getInstance()
                    .login(mAcc, mToken, mUserID, "ACCOUNT", "em_acc_type");
              }
            } catch (Exception e) {
            }
            PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, "em_acc_type");
            mLoginBundle.putString("account_type", "em_acc_type");
          } else {
            try {
              if (PDDBManager.getInstance() != null) {
                PDDBManager.getInstance()
                    .login(mAcc, mToken, mUserID, "ACCOUNT", mAccountType);
              }
            } catch (Exception e) {
            }
            PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, mAccountType);
            mLoginBundle.putString("account_type", mAccountType);
          }
        } else {
          try {
            if (PDDBManager.getInstance() != null) {
              PDDBManager.getInstance().login(mAcc, mToken, mUserID, "ACCOUNT", mAccountType);
            }
          } catch (Exception e) {
          }
          PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, mAccountType);
          mLoginBundle.putString("account_type", mAccountType);
        }
        //做回调逻辑
        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, mLoginBundle);
        mActivity.finish();
      }
    } catch (Exception e) {
      // Reached when token or userid is missing or the data is not JSON; the user returns to the
      // main fragment.
      PDLog.e("登录失败，解析json异常");
      PDLog.e(e);
      mBundle.putInt("content_type", 1002);
      ((PDSDKMainActivity) mActivity).changeDialogFragment(
          "PDSDKMainFragment",  mBundle);
    }
  }

  /**
   * 10861 is used as both request and result code for verification; a missing Intent throws inside
   * the try and is only printed, and any other result hides the progress HUD.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      //成功 拿到验证码 尝试重新访问
      if (requestCode == 10861) {
        if (resultCode == 10861) {
          vertifyTicket = data.getStringExtra("vertify_ticket");
          vertifyRand = data.getStringExtra("vertify_rand");
          if (requestLocation == 0) {
            startLogin();
          } else {
            PDProgressHelper.getInstance().hideHud();
          }
        } else {
          PDProgressHelper.getInstance().hideHud();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
