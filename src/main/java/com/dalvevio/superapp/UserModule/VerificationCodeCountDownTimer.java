package com.dalvevio.superapp.UserModule;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class VerificationCodeCountDownTimer extends CountDownTimer {
    private TextView mTextView;
    private int codeCount = 60;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public VerificationCodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onFinish() {
        codeCount = 60;
        mTextView.setEnabled(true);
        mTextView.setText(R.string.RegisterView_Code_Btn);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeCount--;
        mTextView.setText(codeCount + "s");
    }
}
