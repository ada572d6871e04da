/*
 * Dialog fragment showing an indeterminate spinner with a message. The message travels in the
 * arguments bundle, so the framework can recreate the fragment with it after a configuration
 * change. Create it through newInstance: onCreateDialog reads getArguments(), which is null for a
 * fragment built with the bare constructor.
 */
package com.dalvevio.superapp.CommonModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 加载中的提示框（转圈 + 文字），随 Activity 重建而保留
 */
public class LoadingDialogFragment extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        return dialog;
    }
}
