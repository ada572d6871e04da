/*
 * A titleless confirmation dialog that shows a content text and a delete button, and forwards
 * button clicks to a listener the caller supplies. The views are looked up only in onCreate, so
 * setContent and setText work only after the dialog has been created, for example after show().
 * The listener must be set before the button is tapped.
 */
package com.dalvevio.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class DeleteLampDialog extends Dialog {

  private TextView mDelete;

  private onDeleteClickedListener listener;
  private TextView mContent;

  public DeleteLampDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_delete_lamp_hint);
    // Runs after setContentView, because findViewById needs the layout to be inflated first.
    ctrate();
  }

  public void ctrate() {
    mDelete = (TextView) findViewById(R.id.delete);
    mContent = (TextView) findViewById(R.id.content);
    mDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onClick();
      }
    });
  }

  public void setContent(String text) {
    mContent.setText(text);
  }

  public void setText(String text) {
    mDelete.setText(text);
  }

  public void setOndeleteClick(onDeleteClickedListener listener) {
    this.listener = listener;
  }

  public interface onDeleteClickedListener {
    void onClick();
  }
}
