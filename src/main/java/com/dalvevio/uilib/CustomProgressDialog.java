/*
 * Shows a non-cancelable dialog at once, with a round progress bar that moves up one step per
 * timer tick and closes the dialog itself after 60 seconds. The constructor shows the dialog, puts
 * in the layout, wires the cancel text to dismiss and starts a ProgressCountDownTimer. The dismiss
 * listener stops that timer and clears the showing flag, so every way of closing stops the ticks.
 * The caller adds the confirm action later through setPositiveButton.
 */
package com.dalvevio.uilib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomProgressDialog {
    Context context;
    AlertDialog ad;
    TextView queding;
    TextView quxiao;
    RoundProgressBar mRoundProgressBar;
    private CountDownTimer mCountDownTimer;
    private static final int TIME_DURATION = 60000;


    /**
     * Mirrors whether the dialog is up; the dismiss listener, dismisss and onFinish all reset it
     * to false.
     */
    private boolean showing = false;

    public CustomProgressDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // AlertDialog builds its window content when shown, so the custom layout must be set after
        // show() or it would be replaced.
        ad.show();
        showing = true;
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_progress_custom);
        // A fully transparent color, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mRoundProgressBar = (RoundProgressBar) window.findViewById(R.id.roundProgressBar1);
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        // 60000 ms at 600 ms steps gives up to about 100 ticks, so index climbs to about 100
        // before onFinish.
        mCountDownTimer = new ProgressCountDownTimer(TIME_DURATION, 600);
        mCountDownTimer.start();
        // Only the cancel text, dismisss or the timer's end can close the dialog; back presses and
        // outside touches are ignored.
        ad.setCancelable(false);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCountDownTimer.cancel();
                showing = false;
            }
        });
    }

    public void setPositiveButton(View.OnClickListener onclick) {
        queding.setOnClickListener(onclick);

    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Guards on isShowing so that a second call, or a call after the timer closed the dialog, does
     * nothing to the window.
     */
    public void dismisss() {
        if (ad != null && ad.isShowing()) {
            ad.dismiss();
        }
        showing = false;
    }

    public class ProgressCountDownTimer extends CountDownTimer {
        private int index = 0;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reset so the count would start from zero again if this timer were restarted.
            index = 0;
            showing = false;
            dismisss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is a tick count, not elapsed time: the tenth tick sets progress 10.
            index++;
            mRoundProgressBar.setProgress(index);
        }
    }
}
