/*
 * List adapter that shows Wi-Fi scan results, one row per network with its SSID and one of four
 * signal icons. refreshData swaps in a new result list and clamps a selection index, while
 * getCount and getView read that list. Rows are recycled through a ViewHolder stored in each row's
 * tag.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractSpinerAdapter 实现了一些基本的功能，例如存放WiFi扫描结果并按信号强度显示图标
 */

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

  private Context mContext;
  /**
   * Starts empty, so getCount returns 0 before the first refreshData call.
   */
  private List<ScanResult> mObjects = new ArrayList<ScanResult>();
  private int mSelectItem = 0;
  private LayoutInflater mInflater;

  public static class ViewHolder {
    public TextView mTextView;
    public ImageView mImageView;
  }

  public interface IOnItemSelectListener {
    public abstract void onItemClick(int pos);
  }

  public AbstractSpinerAdapter(Context context) {
    init(context);
  }

  public void refreshData(List<ScanResult> objects, int selIndex) {
    // The caller's list is kept by reference, not copied, and no data-change notice is sent here.
    mObjects = objects;
    if (selIndex < 0) {
      selIndex = 0;
    }
    // Clamps the index into the list's range; for an empty list this second check turns 0 into -1.
    if (selIndex >= mObjects.size()) {
      selIndex = mObjects.size() - 1;
    }
    mSelectItem = selIndex;
  }

  private void init(Context context) {
    this.mContext = context;
    mInflater =
      (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mObjects.size();
  }

  @Override
  public Object getItem(int pos) {
    // Returns the ScanResult's text form rather than the object itself.
    return mObjects.get(pos).toString();
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup arg2) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // A new row is inflated only when no recycled one is supplied, and its two views are cached
      // in the tag so later calls skip findViewById.
      convertView = mInflater.inflate(R.layout.spiner_item, null);
      viewHolder = new ViewHolder();

      viewHolder.mTextView = (TextView) convertView.findViewById(R.id.spinner_text);
      viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.spinner_iv);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.mTextView.setText(mObjects.get(pos).SSID);
    // The icon is chosen by the absolute value of level, checked from the largest bound down. A
    // level of -70 gives 70, which fails the 100 and 80 checks and passes 60, so icon_wifi_2 is
    // shown; 60 or less gives icon_wifi_1.
    if (Math.abs(mObjects.get(pos).level) > 100) {
      viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wifi_4));
    } else if (Math.abs(mObjects.get(pos).level) > 80) {
      viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wifi_3));
    } else if (Math.abs(mObjects.get(pos).level) > 60) {
      viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wifi_2));
    } else {
      viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wifi_1));
    }
    return convertView;
  }
}
