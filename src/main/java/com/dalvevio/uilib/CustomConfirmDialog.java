/*
 * Shows a one-button confirmation dialog with a custom layout, sized to 80% of a width the caller
 * passes. Its button only dismisses, and its content text is set from code for just one subtype
 * value.
 */
package com.dalvevio.uilib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomConfirmDialog {


    AlertDialog ad;
    Context context;

    TextView btn_ok;
    TextView mTv_content;

    public CustomConfirmDialog(Context context, int subType, int width) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Scales the caller's width, e.g. 1080 becomes (int)(864.0) = 864 pixels; the cast
        // truncates any fraction.
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_ap_confirm_custom);
        window.setBackgroundDrawable(new ColorDrawable(0));
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btn_ok = window.findViewById(R.id.btn_ok);
        mTv_content = window.findViewById(R.id.tv_content);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        // Only a subType of exactly 161 sets the text; any other value leaves whatever text the
        // layout defines.
        if (subType == 161) {
            mTv_content.setText(R.string.Light_Setting_Tongdeng_Pair_Tip);
        }
    }
}
