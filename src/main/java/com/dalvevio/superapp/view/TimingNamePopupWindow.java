/*
 * Shows a list of items in a popup window, with each row's text taken from the item's toString().
 * The constructor inflates its own layout, attaches an inner adapter that reads the outer list
 * field directly, and installs back-key and touch handlers that dismiss the window. changeData
 * swaps that shared list and asks the adapter to redraw, and setListener hands row clicks to the
 * caller.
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

import com.dalvevio.superapp.R;

import java.util.List;

/**
 * 显示名称列表的弹出窗口
 */
public class TimingNamePopupWindow extends PopupWindow {

    private final String TAG = "TimingNamePopupWindow";
    public ListView listView;
    /**
     * The adapter reads this field directly for every count and row lookup, so it must be non-null
     * before the list view first lays out; a null list makes getCount throw.
     */
    private List<?> mList;
    private AutoTextAdapter adapter;
    private View popView;

    public TimingNamePopupWindow(Activity context, View contentView, List<?> list, int width, int height) {
        super(contentView);

        popView = contentView;
        popView = context.getLayoutInflater().inflate(R.layout.auto_popwindow, null);
        listView = (ListView) popView.findViewById(R.id.login_username_listview);

        mList = list;
        adapter = new AutoTextAdapter(context);
        listView.setAdapter(adapter);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // INPUT_METHOD_NOT_NEEDED tells the window it does not interact with the soft keyboard, so
        // it can be laid over it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        setContentView(popView);
        setWidth(width);
        setHeight(height);

        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the first ACTION_DOWN of a back press is consumed; repeats and the
                // ACTION_UP return false and pass on to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TimingNamePopupWindow.this != null
                            && TimingNamePopupWindow.this.isShowing()) {
                        TimingNamePopupWindow.this.dismiss();
                    }
                    flag = true;
                }
                return flag;
            }
        });
        // Any touch delivered to the root view of the inflated layout dismisses the window and is
        // consumed by returning true.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TimingNamePopupWindow.this != null
                        && TimingNamePopupWindow.this.isShowing()) {
                    TimingNamePopupWindow.this.dismiss();
                }
                return true;
            }
        });//实现当点击PopWindow之外的地方时PopWindow消失,并且不影响PopWindow内部

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 改变数据
     *
     * @param list
     */
    public void changeData(List<?> list) {

        // Replaces the list the adapter reads, then notifyDataSetChanged makes the ListView call
        // getCount and getView again; without the notify the old rows stay on screen.
        mList = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener receives the clicked position, which matches an index into the list last passed
     * in, since the adapter uses it unchanged. Each call replaces the earlier listener.
     */
    public void setListener(AdapterView.OnItemClickListener mItemClickListener) {

        if (listView != null) {
            listView.setOnItemClickListener(mItemClickListener);
        }
    }


    /**
     * 适配器
     */
    class AutoTextAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

        /**
         * Keeps only the context's inflater for building rows; the data comes from the enclosing
         * window's list, not from this adapter.
         */
        public AutoTextAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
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

            // The position doubles as the id, so an id names a row slot, not a particular item,
            // and changes after changeData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses a recycled row and the holder cached in its tag when the ListView offers one,
            // skipping inflation and findViewById; a new row stores its holder as its tag for
            // later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.timing_name_list_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.login_tv_member);
                holder.spLine = convertView.findViewById(R.id.sp_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object model = mList.get(position);

            // A null item throws here, because toString is called on it.
            holder.textView.setText(model.toString());

            return convertView;
        }

        class ViewHolder {

            TextView textView;
            View spLine;
        }
    }
}
