/*
 * A fixed-size, centered confirmation dialog with a message and up to two buttons. Texts and
 * listeners must be set through the setters before the dialog is shown, since onCreate reads them
 * only once when it builds the views. A button with an empty or unset label is hidden. onClick
 * runs the matching listener first and then dismisses, except that confirm skips the dismiss when
 * auto-dismiss is off.
 */
package com.obvanix.pd.UI.Base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvanix.utils.PDUtils.ResourcesUtil;

public class PDNewConfirmAlertDialog extends AlertDialog implements View.OnClickListener {

  public interface IOnCancelListener {
    void onCancel(PDNewConfirmAlertDialog dialog);
  }

  public interface IOnConfirmListener {
    void onConfirm(PDNewConfirmAlertDialog dialog);
  }

  private TextView tv_message;
  private Button bt_cancel, bt_confirm;
  /**
   * An empty message leaves whatever text the layout gives the tip view.
   */
  private java.lang.String message = "";
  private IOnCancelListener cancelListener;
  private IOnConfirmListener confirmListener;
  /**
   * A null label hides the matching button.
   */
  private java.lang.String cancel = null, confirm = null;
  private Context mContext;
  /**
   * Only affects confirm; cancel always dismisses.
   */
  private boolean isAutoDismiss = true;

  public PDNewConfirmAlertDialog(@NonNull Context context) {
    super(context);
    mContext = context;
  }

  public PDNewConfirmAlertDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    mContext = context;
  }

  public void setMessage(java.lang.String message) {
    this.message = message;
  }

  public void setCancel(java.lang.String cancel, IOnCancelListener listener) {
    this.cancel = cancel;
    this.cancelListener = listener;
  }

  public void setConfirm(java.lang.String confirm, IOnConfirmListener listener) {
    this.confirm = confirm;
    this.confirmListener = listener;
  }

  public void setEnableAutoDismiss(Boolean value){
    isAutoDismiss = value;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("pd_sdk_new_confirm_alert_dialog", mContext), null);
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    // Width and height come from dimension resources, not from the content.
    params.width = mContext.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_new_confirm_dialog_w"));
    params.height = mContext.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_new_confirm_dialog_h"));
    this.getWindow().setAttributes(params);
    this.getWindow().setContentView(view);
    // Back presses and outside touches do not close it; only the buttons or a caller's dismiss do.
    this.setCancelable(false);
    tv_message = (TextView) findViewById(ResourcesUtil.getId("pd_sdk_alert_tips"));
    bt_cancel = (Button) findViewById(ResourcesUtil.getId("pd_sdk_alert_btn_cancel"));
    bt_confirm = (Button) findViewById(ResourcesUtil.getId("pd_sdk_alert_btn_ok"));
    if (!TextUtils.isEmpty(message)) {
      tv_message.setText(message);
    }
    if (!TextUtils.isEmpty(cancel)) {
      bt_cancel.setText(cancel);
    } else {
      bt_cancel.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(confirm)) {
      bt_confirm.setText(confirm);
    } else {
      bt_confirm.setVisibility(View.GONE);
    }
    // Listeners are attached to both buttons, even hidden ones; a GONE button cannot be clicked.
    bt_confirm.setOnClickListener(this);
    bt_cancel.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (view == bt_confirm) {
      if (confirmListener != null) {
        confirmListener.onConfirm(this);
      }
      // With auto-dismiss off, the confirm listener or the caller must close the dialog itself.
      if(isAutoDismiss) {
          this.dismiss();
      }
    } else if (view == bt_cancel) {
      if (cancelListener != null) {
        cancelListener.onCancel(this);
      }
      this.dismiss();
    }
  }
}
