/*
 * A popup that lists device models by name in a ListView taken from its own inflated layout;
 * callers wire item clicks through setListener. The inner adapter reads the outer mList on every
 * call, so changeData only needs to swap the reference and notify. The back key on the list, or
 * any touch that reaches the popup's root view, dismisses the popup. Entries must be
 * OgeCommonDeviceModel instances, because each row casts its item to that type to read the device
 * name.
 */
package com.dalvevio.superapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;

import java.util.List;

public class FeedbackPopupWindow extends PopupWindow {

  private View popView;

  public ListView listView;

  /**
   * Must not be null, since getCount calls size() on it.
   */
  private List<? extends Object> mList;

  private final String TAG = "FeedbackPopupWindow";

  private AutoTextAdapter adapter;

  public FeedbackPopupWindow(Activity context, View view, List<? extends Object> list, int width,
      int height) {
    // The passed view goes to the superclass constructor, but the content actually shown is the
    // freshly inflated auto_popwindow layout set below.
    super(view);
    popView = view;
    popView = context.getLayoutInflater().inflate(R.layout.auto_popwindow, null);
    listView = (ListView) popView.findViewById(R.id.login_username_listview);
    mList = list;
    adapter = new AutoTextAdapter(context);
    listView.setAdapter(adapter);
    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Marks the popup as not needing the input method, so it can be laid over the soft keyboard.
    this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    setContentView(popView);
    this.setWidth(width);
    this.setHeight(height);
    listView.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first back press is handled: key down with repeat count 0 dismisses the popup
        // if it is showing and consumes the event. Other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0
            && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (FeedbackPopupWindow.this != null && FeedbackPopupWindow.this.isShowing()) {
            FeedbackPopupWindow.this.dismiss();
          }
          return true;
        }
        return false;
      }
    });
    // Any touch that reaches the root view dismisses the popup and is consumed.
    popView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (FeedbackPopupWindow.this != null && FeedbackPopupWindow.this.isShowing()) {
          FeedbackPopupWindow.this.dismiss();
        }
        return true;
      }
    });
    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  public void changeData(List<? extends Object> list) {
    mList = list;
    adapter.notifyDataSetChanged();
  }

  public void setListener(AdapterView.OnItemClickListener listener) {
    if (listView != null) listView.setOnItemClickListener(listener);
  }

  class AutoTextAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    public AutoTextAdapter(Context mContext) {
      this.mContext = mContext;
      this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Uses the position as the id, so ids are not stable across changeData.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.feedback_list_item, null);
        holder.textView = (TextView) convertView.findViewById(R.id.login_tv_member);
        holder.spLine = convertView.findViewById(R.id.sp_line);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Shows the separator under every row except the last; with three items, rows 0 and 1 get a
      // line and row 2 none. Both branches are needed because recycled rows keep their old
      // visibility.
      if (position != mList.size() - 1) {
        holder.spLine.setVisibility(View.VISIBLE);
      } else {
        holder.spLine.setVisibility(View.GONE);
      }
      Object mDeviceInfoModel = mList.get(position);

      holder.textView.setText(((OgeCommonDeviceModel) mDeviceInfoModel).getDeviceName());
      return convertView;
    }

    class ViewHolder {
      TextView textView;
      View spLine;
    }
  }
}
