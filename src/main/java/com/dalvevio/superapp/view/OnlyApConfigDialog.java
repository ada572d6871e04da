/*
 * Shows an image loaded by Glide from the given resource, with a confirm button that starts
 * disabled. The caller enables the button with setChanged. Pressing it runs the optional listener
 * and then dismisses the dialog. Tapping outside does not close the dialog.
 */
package com.dalvevio.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.superapp.R;

/**
 * 只支持 AP 配网的设备：显示让设备进入 AP 模式的操作图示。
 * 刚打开时“确定”不可点，等设备有时间切换后调用 setChanged() 才可继续。
 */
public class OnlyApConfigDialog extends Dialog {
    private OnConfirmClickedListener listener;
    private final String mApConfigResource;
    private TextView mConfirm;

    /**
     * @param apConfigResource 操作图示的地址（Glide 加载）
     */
    public OnlyApConfigDialog(@NonNull Context context, int themeResId, String apConfigResource) {
        super(context, themeResId);
        mApConfigResource = apConfigResource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_only_ap_config);
        ImageView apConfig = (ImageView) findViewById(R.id.iv_ap_config);
        Glide.with(getContext()).load(mApConfigResource).into(apConfig);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mConfirm.setEnabled(false);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClicked();
                }
                dismiss();
            }
        });
    }

    /**
     * 等待结束：“确定”变为可点
     */
    public void setChanged() {
        // mConfirm is assigned only in onCreate, so this must be called after the dialog has been
        // shown.
        mConfirm.setEnabled(true);
    }

    public void setPositiveButton(OnConfirmClickedListener listener) {
        // Only stores the listener. With none set, confirm just dismisses.
        this.listener = listener;
    }

    public interface OnConfirmClickedListener {
        void onConfirmClicked();
    }
}
