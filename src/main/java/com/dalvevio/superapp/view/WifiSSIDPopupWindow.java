/*
 * Shows a popup list of Wi-Fi networks to choose from while adding a device. The constructor
 * inflates the popup layout and binds its ListView to an inner adapter that reads the shared mList
 * field. It also sets the popup to close on a back key press or on a touch that reaches its
 * content view. Callers can replace the data with changeData, which also refreshes the rows, or
 * with setList, which only swaps the reference, and can attach item clicks through setListener.
 * Each row shows a MyScanResult's SSID and may show a question icon that calls showNoWifiDialog.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevio.superapp.DeviceConfigModule.STA.MyScanResult;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomDialog;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 *
 * 用于添加设备选择WIFI的弹出窗口
 *
 */
public class WifiSSIDPopupWindow extends PopupWindow {

    private final String TAG = "FeedbackPopupWindow";
    private Activity activity;

    /**
     * Shared with AutoTextAdapter, which reads its size and items on every bind. It must be
     * non-null while the list is laid out, and its elements must be MyScanResult because getView
     * casts them.
     */
    private List<? extends Object> mList;

    public ListView listView;

    private View popView;

    private AutoTextAdapter adapter;

    /**
     * The parent view is only handed to the superclass, because popView is overwritten straight
     * away by the inflated layout, which becomes the popup's content.
     */
    public WifiSSIDPopupWindow(Activity context, View parent, List<? extends Object> list, int width, int height) {
        super(parent);
        popView = parent;
        this.activity = context;
        popView = context.getLayoutInflater().inflate(
                R.layout.auto_popwindow, null);
        listView = (ListView) popView
                .findViewById(R.id.login_username_listview);

        mList = list;
        adapter = new AutoTextAdapter(context);
        listView.setAdapter(adapter);


        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setContentView(popView);
        setWidth(width);
        setHeight(height);

        // 返回键消失
        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of the back key is handled, so auto-repeats and the
                // key-up fall through and return false. Returning true consumes the press even
                // when the popup is already hidden.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        WifiSSIDPopupWindow.this.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });




        // 设置触摸消失
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the content view, rather than being consumed by the list,
                // dismisses the popup. Returning true consumes the touch in both cases.
                if (isShowing()) {
                    WifiSSIDPopupWindow.this.dismiss();
                }
                return true;
            }
        });

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Unlike setList, this also tells the adapter to re-read mList, so the visible rows follow the
     * new data.
     */
    public void changeData(List<? extends Object> list) {
        mList = list;
        adapter.notifyDataSetChanged();
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public List<? extends Object> getList() {
        return mList;
    }

    /**
     * This only swaps the reference. The rows on screen keep their old content until
     * notifyDataSetChanged runs, for example through changeData.
     */
    public void setList(List<? extends Object> ssidList) {
        this.mList = ssidList;
    }

    class AutoTextAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 动态布局映射
        private Context mContext;

        public AutoTextAdapter(Context context) {
            mContext = context;
            this.inflater = LayoutInflater.from(context);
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
            // Row ids are plain positions, so the same id can refer to a different network after
            // the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row brings its ViewHolder in its tag, so inflation and the findViewById
            // lookups happen once per created row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_wifi_ssid,
                        null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.login_tv_member);
                holder.spLine = convertView.findViewById(R.id.sp_line);
                holder.ivQuestion = (ImageView) convertView.findViewById(R.id.iv_question);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides the separator under the last row only. With 3 items, positions 0 and 1 show it
            // and position 2 does not. Both branches set it because a recycled view keeps its
            // earlier visibility.
            if (position != mList.size() - 1) {
                holder.spLine.setVisibility(View.VISIBLE);
            } else {
                holder.spLine.setVisibility(View.GONE);
            }
            MyScanResult model = (MyScanResult) mList.get(position);

            // Visibility and the click listener are set on every bind for the same recycling
            // reason, so a row never keeps another network's icon state.
            if (model.rightVisiable) {
                holder.ivQuestion.setVisibility(View.VISIBLE);
                holder.ivQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoWifiDialog();
                    }
                });
            } else {
                holder.ivQuestion.setVisibility(View.GONE);
            }

            holder.textView.setText(model.SSID);

            return convertView;
        }

        class ViewHolder {
            TextView textView;
            ImageView ivQuestion;
            View spLine;
        }
    }
    /**
     * Reused across calls while it exists. The positive button dismisses it and clears this field,
     * so the next call builds a new dialog.
     */
    private CustomDialog mCustomDialog;


    /**
     * Marked as an EventBus subscriber for this tag, so posting the tag runs this method once this
     * object is registered with the bus.
     */
    @Subscriber(tag = "TAG_SHOW_AP_CONFIG_DIALOG")
    public void showNoWifiDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(activity);
            mCustomDialog.getMessageTextView().setTextColor(0xff333333);
            mCustomDialog.getMessageTextView().setText(R.string.WiFiChooseView_OtherWay_Tip_NoWifi_connect);
            mCustomDialog.setHintMessageVisible(false);
            mCustomDialog.setPositiveButtonString(activity.getString(R.string.Sure_Btn));
            mCustomDialog.setNegativeButtonVisibility(View.GONE);
            mCustomDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomDialog.dismisss();
                    mCustomDialog = null;
                }
            });

        }
    }
}
