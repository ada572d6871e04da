/*
 * Shows a prompt dialog at once, with a top image, a description text and confirm and cancel texts
 * taken from its layout. The constructor shows the dialog and finds the views. Callers then fill
 * them through the getters and attach click actions. Neither button has a listener by default, so
 * neither closes the dialog unless the caller's listener calls dismisss.
 */
package com.dalvevio.uilib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomRemindDialog {
    Context context;
    AlertDialog ad;
    TextView queding;
    TextView quxiao;
    ImageView mImageView;
    TextView mTextView;

    public CustomRemindDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // Shown before setContentView because AlertDialog sets its own content when shown, which
        // would replace a layout set earlier.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_remind_custom);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing this flag lets the dialog's window take soft-keyboard input focus.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        mTextView = (TextView) window.findViewById(R.id.tv_desp);
        mImageView= (ImageView) window.findViewById(R.id.iv_top);
    }

    public void setPositiveButton(View.OnClickListener onclick) {
        queding.setOnClickListener(onclick);

    }
    public void setNagativeButton(View.OnClickListener onclick) {
        quxiao.setOnClickListener(onclick);

    }
    public void setPositiveButtonString(String s){
        queding.setText(s);
    }

    /**
     * Does nothing when the dialog has already been closed, for example by a back press, since the
     * dialog stays cancelable.
     */
    public void dismisss() {
        if (ad != null && ad.isShowing()) {
            ad.dismiss();
        }
    }

    public TextView getPositiveTextView() {
        return queding;
    }
    public TextView getNegativeTextView() {
        return quxiao;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Only swaps the stored reference; the view inside the dialog is not changed or re-added.
     */
    public void setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Like setImageView, this just replaces the field that getTextView returns.
     */
    public void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }
}
