/*
 * Dialog for editing a scene name. Its views exist only after onCreate, which runs on the first
 * show, so a name set earlier is held in a field and applied there. Confirm passes the edited text
 * to the listener and closes the dialog; cancel just closes it.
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

/**
 * 修改场景名称的对话框，确定时回调输入的名称
 */
public class ChangeSceneNameDialog extends Dialog {
    private OnConfirmClickedListener listener;
    private EditText mEtSceneName;
    /**
     * Keeps the name for when the text field does not exist yet.
     */
    private String mSceneName;

    public ChangeSceneNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do nothing, so only the buttons or the back key close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_change_scene_name);
        mEtSceneName = (EditText) findViewById(R.id.et_scene_name);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        // Applies a name that was set before the first show.
        if (mSceneName != null) {
            mEtSceneName.setText(mSceneName);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the raw text, possibly empty, without checks.
                    listener.onConfirmClicked(mEtSceneName.getText().toString());
                }
                // Closes even when there is no listener.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 输入框中的原名称；可在 show() 之前或之后调用
     */
    public void setSceneNameText(String content) {
        mSceneName = content;
        // Before the first show the field is null, so only the stored value is set.
        if (mEtSceneName != null) {
            mEtSceneName.setText(content);
        }
    }

    public void setPositiveButton(OnConfirmClickedListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickedListener {
        void onConfirmClicked(String sceneName);
    }
}
