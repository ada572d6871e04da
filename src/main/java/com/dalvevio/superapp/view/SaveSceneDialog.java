/*
 * Shows a prompt with confirm and cancel buttons: confirm calls the optional listener and then
 * dismisses, while cancel only dismisses. The prompt can be set before or after the views exist,
 * because the text is kept in a field and copied into the view when onCreate runs.
 */
package com.dalvevio.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvevio.superapp.R;

/**
 * 确认“保存当前场景到……”的对话框
 */
public class SaveSceneDialog extends Dialog {
    private OnConfirmClickedListener listener;
    private TextView mTvSaveScene;
    private String mSaveSceneText;

    public SaveSceneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_scene);
        mTvSaveScene = (TextView) findViewById(R.id.tv_save_scene);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        // Applies text stored by setSaveSceneText before the view existed. With nothing stored,
        // the layout's own text stays.
        if (mSaveSceneText != null) {
            mTvSaveScene.setText(mSaveSceneText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClicked();
                }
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
     * 提示文字；可在 show() 之前调用
     */
    public void setSaveSceneText(String text) {
        // Stored so onCreate can apply it. The view is updated directly only once it exists.
        mSaveSceneText = text;
        if (mTvSaveScene != null) {
            mTvSaveScene.setText(text);
        }
    }

    public void setPositiveButton(OnConfirmClickedListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickedListener {
        void onConfirmClicked();
    }
}
