/*
 * Dialog with an editable name field, a title, a second label and a confirm button. onCreate sets
 * up a window without a title bar, loads the layout and looks up the views. Confirming passes the
 * edited text to the listener given through setPositiveButton and then closes the dialog.
 */
package com.dalvevio.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class ChangeLampNameDialog extends Dialog {
  private OnConfirmClickedListener listener;
  private EditText mEtLampName;
  private TextView mTvLampName;
  private TextView mTvLampTitle;
  private TextView mConfirm;

  public ChangeLampNameDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A touch outside the dialog does not close it.
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.dialog_change_lamp_name);
    ctrate();
  }

  private void ctrate() {
    mEtLampName = ((EditText) findViewById(R.id.et_lamp_name));
    mTvLampName = (TextView) findViewById(R.id.tv_lamp_name);
    mTvLampTitle = (TextView) findViewById(R.id.tv_lamp_title);
    mConfirm = (TextView) findViewById(R.id.tv_confirm);
    mConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is read when the button is clicked, so it holds whatever the user typed over
        // the value from setSceneNameText.
        listener.onConfirmClicked(mEtLampName.getText().toString());
        dismiss();
      }
    });
  }

  /**
   * The text setters use views found in onCreate, so they only work after the dialog has been
   * shown; an earlier call reaches a null field.
   */
  public void setSceneNameText(String content) {
    mEtLampName.setText(content);
  }

  public void setTitle(String title) {
    mTvLampTitle.setText(title);
  }

  public void setLampNameText(String content) {
    mTvLampName.setText(content);
  }

  public void setPositiveButton(OnConfirmClickedListener listener) {
    this.listener = listener;
  }

  public interface OnConfirmClickedListener {
    void onConfirmClicked(String content);
  }
}
