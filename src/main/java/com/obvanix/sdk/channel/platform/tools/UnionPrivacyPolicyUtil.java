/*
 * Decides whether a user must accept the privacy policy before login and, if so, shows a consent
 * dialog and reports the outcome to a callback. checkPolicy is the only entry point; it reads a
 * config flag and a stored confirmation and either answers at once or routes to a Korean-area
 * dialog or a general one. The singleton keeps the current activity, the callback and cached
 * dialogs in fields that the click listeners read when a button is pressed. Acceptance in any
 * dialog stores the confirmation flag, so later checkPolicy calls report success without showing
 * anything. The codes passed to the callback are 0 for accepted in a dialog, 1 for policy not
 * enabled, 2 for already confirmed and -1 for declined.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

public class UnionPrivacyPolicyUtil {

    /**
     * Preference key for the stored confirmation; only the accept paths below write it, always
     * with the value "1".
     */
    public static final String PRIVACY_PROTOCOL_CONFIRM_FLAG = "privacy_protocol_confirm_flag";
    /**
     * Built eagerly when the class loads, so getInstance never returns null and all callers share
     * the same fields.
     */
    private static final UnionPrivacyPolicyUtil ourInstance = new UnionPrivacyPolicyUtil();
    private Activity mActivity;
    /**
     * Shared by the Korean and general dialogs: whichever is built first is cached here and shown
     * again on later calls.
     */
    private Dialog mPolicyDialog;
    /**
     * Replaced on each checkPolicy call; listeners read this field at click time, so the result
     * goes to the most recent callback, even for a dialog built earlier.
     */
    private BasePluginCallback mBasePluginCallback;
    /**
     * Second-step prompt used only by the Korean dialog when the user presses OK without every box
     * ticked.
     */
    private Dialog mPolicyTipDialog;

    private UnionPrivacyPolicyUtil() {
    }

    public static UnionPrivacyPolicyUtil getInstance() {
        return ourInstance;
    }

    /**
     * Must run on the UI thread because it may build and show dialogs. The callback is invoked at
     * once when no dialog is needed; otherwise it is invoked later from a button click, and not at
     * all while the dialog stays open.
     */
    public void checkPolicy(Activity activity, BasePluginCallback callback) {
        // Cached dialogs were built with the previous activity's context, so they are dropped here
        // and rebuilt for the new activity on the next show.
        if (mActivity != activity) {
            mPolicyDialog = null;
            mPolicyTipDialog = null;
        }
        mActivity = activity;
        mBasePluginCallback = callback;
        String Policy_flag;
        // A missing or empty "show_policy_flag" is treated as "0"; only the exact string "1" turns
        // the consent check on, so "true" or " 1" skip it.
        if (TextUtils.isEmpty(PropertiesUtil.getCommPro(activity, "show_policy_flag"))) {
            Policy_flag = "0";
        } else {
            Policy_flag = PropertiesUtil.getCommPro(activity, "show_policy_flag");
        }
        PlatformLog.d("Policy_flag is :" + Policy_flag);

        if (Policy_flag.equals("1")) {
            String isPolicyComfirmed;
            try {
                // The third argument is the default handed to the preference lookup. Any exception
                // from the lookup or the cast to String leads to an empty value, which sends the
                // user to the dialog.
                isPolicyComfirmed = (String) PlatformPropertySP.GetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
            } catch (Exception e) {
                PlatformLog.d("没有privacy_protocol_confirm_flag,默认赋值为空");
                isPolicyComfirmed = "";
            }
            // Only an empty or null stored value counts as not confirmed; any non-empty value is
            // reported as already confirmed with code 2.
            if (TextUtils.isEmpty(isPolicyComfirmed)) {
                PlatformLog.d("用户还没有确认过隐私协议,弹出确认框");
                showPolicyDialog();
            } else {
                PlatformLog.d("玩家已经确认过隐私条例");
                callback.onSuccess("玩家已经确认过隐私条例", 2);
            }
        } else {
            callback.onSuccess("没有开启隐私协议，直接调用登陆", 1);
        }
    }

    private void showPolicyDialog() {
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();
        // The area string is lower-cased before comparing, so "KR" and "Kr" both pick the Korean
        // dialog. A null area would throw here.
        if (strDomianArea.toLowerCase().equals("kr")) {
            PlatformLog.d("showPolicyDialog() area is kr ");
            showKrPolicyDialog();
        } else {
            PlatformLog.d("showPolicyDialog() area is not kr ");
            showOtherAreaPolicyDialog();
        }
    }

    /**
     * Builds the dialog only on first use; later calls just show the cached instance with its
     * listeners still bound to the fields.
     */
    private void showOtherAreaPolicyDialog() {
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Dialog size comes from dimension resources and is applied after setContentView,
            // since setting the window layout earlier would be overridden by the inflated view.
            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_w"));
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_h"));
            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_other_dialog"), null);

            TextView tvEuMsg = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_eu_msg"));
            String euMsg = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_title_content_2"));
            boolean isEU = LangueManager.isEuCountry(mActivity);
            // The extra message is shown only for an EU country and only when its string resource
            // is non-empty; every other case hides it.
            if (isEU) {
                Log.e("platform", "eu need show content_2");
                if (TextUtils.isEmpty(euMsg)) {
                    tvEuMsg.setVisibility(View.GONE);
                } else {
                    tvEuMsg.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("platform", "eu false");
                tvEuMsg.setVisibility(View.GONE);
            }

            Button btnOk = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_ok"));
            Button btnCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_cancel"));
            // Declining writes nothing to preferences, so the next checkPolicy call shows the
            // dialog again.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyDialog.dismiss();
                    // The flag is saved before the callback runs, so code reacting to onSuccess
                    // can already rely on a repeat checkPolicy returning code 2.
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                }
            });
            TextView tvUserAgreement = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_aggreement"));
            TextView tvUserprivacy = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_privacy"));
            tvUserAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the terms page; the dialog stays open underneath so the user can
                    // return and decide.
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            });
            tvUserprivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            });

            mPolicyDialog.setContentView(view);
            mPolicyDialog.getWindow().setLayout(width, height);
            // Back press and outside touches are disabled, so the dialog can only close through
            // its buttons.
            mPolicyDialog.setCancelable(false);
            mPolicyDialog.setCanceledOnTouchOutside(false);
            SystemUtils.hideDialogBottomBar(mPolicyDialog);
        }
        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }
    }

    private void showKrPolicyDialog() {
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_w"));
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_h"));
            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_kr_dialog"), null);

            final CheckBox cbAll = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb"));
            final CheckBox cb2UserAgreement = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb2"));
            final CheckBox cb3Privacy = (CheckBox) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb3"));

            TextView tvUserAgreement = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_user"));
            TextView tvPrivacy = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_privacy"));
            Button btnOk = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_ok"));
            Button btnCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cancel"));

            // Ticking or unticking the all box sets both item boxes to the same state. Ticking
            // both items by hand does not tick the all box, which is why the OK check accepts
            // either form.
            cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cb2UserAgreement.setChecked(isChecked);
                    cb3Privacy.setChecked(isChecked);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent needs the all box or both item boxes. Example: only the terms box
                    // ticked gives false || (true && false), so the tip dialog opens instead of
                    // closing this one.
                    if (cbAll.isChecked() || (cb2UserAgreement.isChecked() && cb3Privacy.isChecked())) {
                        PlatformLog.d("玩家同意了");
                        mPolicyDialog.dismiss();
                        PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                        mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                    } else {
                        PlatformLog.d("玩家没有同意了");
                        showKrPolicyTipDialog();
                    }
                }
            });

            String privacy_tips = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeprivacy_kr"));
            String privacy_hint = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeprivacy_hint_kr"));
            int start = privacy_tips.indexOf(privacy_hint);
            int end = start + privacy_hint.length();
            SpannableString privacyAll = new SpannableString(privacy_tips);
            privacyAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without this movement method the TextView does not pass taps to spans within its
            // text, and the link range would do nothing.
            tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacy.setText(privacyAll);

            // Same span setup as the privacy line above, applied to the terms sentence and its own
            // hint string.
            String agreement_tips = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeuser_kr"));
            String agreement_hint = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeuser_hint_kr"));
            int start2 = agreement_tips.indexOf(agreement_hint);
            int end2 = start2 + agreement_hint.length();
            SpannableString agreementAll = new SpannableString(agreement_tips);
            agreementAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvUserAgreement.setText(agreementAll);

            mPolicyDialog.setContentView(view);
            mPolicyDialog.getWindow().setLayout(width, height);
            mPolicyDialog.setCancelable(false);
            mPolicyDialog.setCanceledOnTouchOutside(false);
            SystemUtils.hideDialogBottomBar(mPolicyDialog);
        }
        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }
    }

    /**
     * Asks again after an incomplete Korean consent. Cancel closes only this prompt and leaves the
     * main dialog open with the boxes as they were.
     */
    private void showKrPolicyTipDialog() {
        if (mPolicyTipDialog == null) {
            mPolicyTipDialog = new Dialog(mActivity);
            mPolicyTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyTipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_tip_layout_w"));
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_tip_layout_h"));
            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_tip_kr_dialog"), null);
            Button btnTipCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_cancel"));
            Button btnTipOK = (Button) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_ok"));
            btnTipCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyTipDialog.dismiss();
                }
            });
            // Accepting here counts as full consent even though the boxes were not all ticked:
            // both dialogs close, the flag is saved and code 0 is reported.
            btnTipOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyTipDialog.dismiss();
                    PlatformLog.d("玩家同意了");
                    // The main dialog is dismissed here too, because this path bypasses the main
                    // dialog's own OK handler.
                    if (mPolicyDialog != null) {
                        mPolicyDialog.dismiss();
                    }
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                }
            });

            TextView tvMsg = (TextView) view.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_content"));
            String contentTip = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_kr"));
            String agreement_hint = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_agreement_kr"));
            // One sentence carries two tap ranges, terms and privacy; each hint is searched
            // separately in the same text, and each must occur in it for setSpan to accept the
            // range.
            int start = contentTip.indexOf(agreement_hint);
            int end = start + agreement_hint.length();
            SpannableString ageementAll = new SpannableString(contentTip);
            ageementAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String privacy_hint = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_privacy_kr"));
            int start2 = contentTip.indexOf(privacy_hint);
            int end2 = start2 + privacy_hint.length();
            // Added to the same SpannableString as the terms span, so both ranges live on one
            // TextView and lead to different pages.
            ageementAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            tvMsg.setText(ageementAll);
            mPolicyTipDialog.setContentView(view);
            mPolicyTipDialog.getWindow().setLayout(width, height);
            mPolicyTipDialog.setCancelable(false);
            mPolicyTipDialog.setCanceledOnTouchOutside(false);
        }
        // Reached both on first build and on reuse, so a second incomplete OK press shows the
        // cached prompt again.
        if (mPolicyTipDialog != null) {
            mPolicyTipDialog.show();
        }
    }

}
