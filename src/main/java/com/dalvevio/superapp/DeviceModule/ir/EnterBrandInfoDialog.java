/*
 * Shows a custom-layout dialog where the user edits a brand and a model, either of which may be
 * prefilled, and passes the trimmed text to an OnConfirmClickListener when the confirm view is
 * tapped. The constructor builds, shows and wires the dialog at once, so callers set the listener
 * afterwards. Confirming does not close the dialog; the caller does that through dismisss, while
 * the cancel view closes it directly.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class EnterBrandInfoDialog {
    AlertDialog ad;
    Context context;
    TextView queding;
    TextView quxiao;
    EditText mEditTextBrand;
    EditText mEditTextModel;

    OnConfirmClickListener mOnConfirmClickListener;

    public EnterBrandInfoDialog(Context context, String brand, String model) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, and every view lookup below
        // depends on that layout already being in place.
        ad.show();
        //关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_enter_brand_info);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 允许输入框调出软键盘
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        mEditTextBrand = (EditText) window.findViewById(R.id.et_brand_name);
        mEditTextModel = (EditText) window.findViewById(R.id.et_model);

        // Prefilled text puts the cursor at its end, while a null or empty value leaves the field
        // as the layout defines it.
        if (!TextUtils.isEmpty(brand)) {
            mEditTextBrand.setText(brand);
            mEditTextBrand.setSelection(brand.length());
        }

        if (!TextUtils.isEmpty(model)) {
            mEditTextModel.setText(model);
            mEditTextModel.setSelection(model.length());
        }


        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });


        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still receives
                // the values, and with none set the tap does nothing. Both fields are also read at
                // click time, so replacing them through the setters changes which views supply the
                // text.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.clicked(mEditTextBrand.getText().toString().trim(), mEditTextModel.getText().toString().trim());
                }
            }
        });
    }

    public EditText getEditTextBrand() {
        return mEditTextBrand;
    }

    public void setEditTextBrand(EditText editTextBrand) {
        mEditTextBrand = editTextBrand;
    }

    public EditText getEditTextModel() {
        return mEditTextModel;
    }

    public void setEditTextModel(EditText editTextModel) {
        mEditTextModel = editTextModel;
    }

    public OnConfirmClickListener getOnConfirmClickListener() {
        return mOnConfirmClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public void setPositiveButtonString(String res) {
        queding.setText(res);
    }

    public interface OnConfirmClickListener {
        void clicked(String brand, String model);
    }

    /**
     * Does nothing when the dialog is already hidden.
     */
    public void dismisss() {
        if (ad != null && ad.isShowing()) {
            ad.dismiss();
        }
    }

}
