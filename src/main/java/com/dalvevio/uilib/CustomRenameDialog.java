/*
 * Shows an input dialog at once for editing a name, with confirm and cancel texts. The constructor
 * shows the dialog and puts the cursor at the end of the field. Cancel hides the soft keyboard and
 * dismisses. A dismiss listener hides the keyboard again, so closing by back press or dismisss
 * also removes it. Callers prefill with setMessage, read the result with getText and set the
 * confirm action with setPositiveButton.
 */
package com.dalvevio.uilib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomRenameDialog {
    Context context;
    AlertDialog ad;
    TextView queding;
    TextView quxiao;
    EditText changename;

    public CustomRenameDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_rename);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Without clearing this flag the EditText inside the dialog could not bring up the soft
        // keyboard.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        changename = (EditText) window.findViewById(R.id.et_name);
        // Puts the cursor after any text already in the layout, for example after 5 characters for
        // a 5-letter default.
        changename.setSelection(changename.getText().toString().length());
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard while the field still has a window token, before dismiss
                // removes the window.
                closeInputMethod(changename);
                ad.dismiss();
            }
        });
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeInputMethod(changename);
            }
        });
    }

    /**
     * Replaces the text and moves the cursor to its end, so typing appends rather than inserting
     * at position 0.
     */
    public void setMessage(String str) {
        changename.setText(str);
        changename.setSelection(changename.getText().toString().length());
    }

    public EditText getEditText() {
        return changename;
    }

    public void setPositiveButton(View.OnClickListener onclick) {
        queding.setOnClickListener(onclick);

    }


    public void dismisss() {
        ad.dismiss();
    }

    public String getText() {
        return changename.getText().toString();
    }

    /**
     * Hides the keyboard tied to v's window; flag 0 asks for no special hide behaviour.
     */
    public static void closeInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
