/*
 * Wraps an AlertDialog that uses a custom hint layout with a title, a message, and OK and cancel
 * controls. The constructor shows the dialog at once and then fills its window, so the setters
 * change a dialog that is already on screen. Cancel only dismisses, while OK does nothing until
 * setPositiveButton gives it a listener.
 */
package com.dalvevio.superapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class CustomHintDialog {
    AlertDialog ad;
    TextView queding;
    TextView quxiao, tvMessage, tvHint;
    Context context;


    public CustomHintDialog(Context context) {
        super();
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // Showing first lets the AlertDialog build its own window content, which the next line
        // then replaces with the custom layout.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_hint_custom);
        // A transparent background, so only the layout's own shapes are visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing this flag lets the soft keyboard appear for text inputs inside the dialog.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        tvMessage = (TextView) window.findViewById(R.id.tv_content);
        tvHint = (TextView) window.findViewById(R.id.tv_hint);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    public void setMessage(String message) {
        this.tvMessage.setText(message);
    }

    public void setTitle(String title) {
        this.tvHint.setText(title);
    }

    public void setPositiveButton(View.OnClickListener linster) {
        this.queding.setOnClickListener(linster);
    }

    /**
     * Dismisses only while the dialog is showing, so repeated calls do nothing.
     */
    public void dismisss() {
        if (ad != null) {
            if (ad.isShowing()) {
                ad.dismiss();
            }
        }
    }

    public boolean isShowing() {
        return ad != null ? ad.isShowing() : false;
    }

}
