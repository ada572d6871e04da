/*
 * Updates the TextView given to the constructor from code-timer broadcasts: each running broadcast
 * disables the view and shows its message extra, and the end broadcast restores the default button
 * label and re-enables it.
 */
package com.dalvevio.superapp.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class VerificationCodeReceiver extends BroadcastReceiver {
    TextView mTextView;
    public VerificationCodeReceiver(TextView textView) {
        mTextView = textView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than these two leave the view unchanged.
        if ("CODE_TIME_IN_RUNNING".equals(action)) {
            if (mTextView.isEnabled()) {
                mTextView.setEnabled(false);
            }
            mTextView.setText(intent.getStringExtra("message"));
        } else if ("CODE_TIME_END_RUNNING".equals(action)){
            mTextView.setText(R.string.RegisterView_Code_Btn);
            mTextView.setEnabled(true);
        }

    }
}
