/*
 * Dialog that lets the user pick a minute from 00 to 59 and passes the chosen value to a callback.
 * The nested Builder stores the initial minute and the two button listeners. create() inflates the
 * layout, fills the picker, wires each button to call its listener and dismiss, and returns the
 * dialog without showing it.
 */
package com.dalvevio.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

public class CustomTimeSetDialog extends Dialog {

  public CustomTimeSetDialog(Context context) {
    super(context);
  }

  public CustomTimeSetDialog(Context context, int theme) {
    super(context, theme);
  }

  public interface OnTimeSelectClickedListener {
    void onConfirmClicked(int value);
  }

  public static class Builder {
    private static final String TAG = "Builder";
    private Context context;
    private OnTimeSelectClickedListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    /**
     * Initial picker value when setMinute is not called.
     */
    private int minute = 15;

    /**
     * The OK handler reads this field when clicked, so it always refers to the picker from the
     * latest create call on this Builder.
     */
    NumberPickerView mPickerSecond;


    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContentView(View v) {
      return this;
    }


    public int getMinute() {
      return minute;
    }

    public Builder setMinute(int minute) {
      this.minute = minute;
      return this;
    }

    public Builder setPositiveButton(OnTimeSelectClickedListener listener) {
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(DialogInterface.OnClickListener
                                       listener) {
      this.negativeButtonClickListener = listener;
      return this;
    }

    public CustomTimeSetDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final CustomTimeSetDialog dialog = new CustomTimeSetDialog(context, R.style.Dialog1);
      View layout = inflater.inflate(R.layout.dialog_time_setting, null);
      mPickerSecond = (NumberPickerView) layout.findViewById(R.id.picker_second);
      // The labels are 60 two-digit strings, so index 5 shows "05" and 42 shows "42".
      mPickerSecond.refreshByNewDisplayedValues(generatorMinute());
      mPickerSecond.setValue(minute);
      // The width fills the dialog window and the height wraps the layout.
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          int second = mPickerSecond.getValue();
          // Unlike the negative button, there is no null check here, so setPositiveButton must be
          // called before this button is clicked.
          positiveButtonClickListener.onConfirmClicked(second);
          dialog.dismiss();
        }
      });
      layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // The negative listener is optional; the dialog closes whether or not one is set.
          if (negativeButtonClickListener != null)
            negativeButtonClickListener.onClick(
              dialog,
              DialogInterface.BUTTON_NEGATIVE
            );
          dialog.dismiss();
        }
      });

      return dialog;
    }

    private String[] generatorHours() {
      String[] hours = new String[100];
      for (int i = 0; i < 100; i++) {
        if (i < 10) {
          hours[i] = "0" + String.valueOf(i);
        } else {
          hours[i] = String.valueOf(i);
        }
      }
      return hours;
    }

    /**
     * Labels are made by zero-padding values below 10, so 7 becomes "07" and 15 stays "15".
     */
    private String[] generatorMinute() {
      String[] minutes = new String[60];
      for (int i = 0; i < 60; i++) {
        if (i < 10) {
          minutes[i] = "0" + String.valueOf(i);
        } else {
          minutes[i] = String.valueOf(i);
        }
      }
      return minutes;
    }

  }
}
