/*
 * Shows a two-button dialog with a custom layout, a message line and an optional hint line. The
 * cancel button dismisses by default, while the positive button has no action until
 * setPositiveButton supplies one. The other methods restyle the shown views, and the getters
 * expose them for finer changes.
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

public class CustomDialog {


    AlertDialog ad;
    Context context;

    TextView queding;
    TextView quxiao;
    TextView tvMessage;
    TextView tvHint;

    public CustomDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_custom);
        window.setBackgroundDrawable(new ColorDrawable(0));
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queding = window.findViewById(R.id.tv_ok);
        quxiao = window.findViewById(R.id.tv_cancel);
        tvMessage = window.findViewById(R.id.tv_up);
        tvHint = window.findViewById(R.id.tv_hint);
        // Replacing this listener through getNegativeTextView() also removes this default dismiss.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }


    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    public void setHintMessageVisible(boolean hintMessageVisible) {
        // GONE drops the hint from layout space entirely rather than just hiding it.
        tvHint.setVisibility(hintMessageVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The given listener replaces any earlier one and does not close the dialog; the caller must
     * call dismisss() itself.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        queding.setOnClickListener(listener);
    }


    public void setPositiveButtonString(String res){
        queding.setText(res);
    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setNegativeButtonVisibility(int visibility) {
        quxiao.setVisibility(visibility);
    }

    /**
     * Checks isShowing so repeated calls, or calls after the user cancelled, do nothing.
     */
    public void dismisss() {
        if (ad != null && ad.isShowing())
            ad.dismiss();
    }

    public TextView getMessageTextView() {
        return tvMessage;
    }


    public TextView getPositiveTextView() {
        return queding;
    }

    public TextView getNegativeTextView() {
        return quxiao;
    }

}
