/*
 * Builds a focusable, wrap-content popup holding a list of strings, where the int type picks both
 * the window layout and the row layout. The constructor stores its inputs and calls init, which
 * inflates the window, measures it once and attaches an inner adapter over the array. Item clicks
 * go straight to the listener the caller passed in, and the measured size stays available through
 * two getters.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.R;

public class SplcCommonClickPopWindow<T> extends SupportPopupWindow {
    private String[] list;
    private Context mContext;
    private View mView;
    private SplcCommonClickPopWindow<T>.MyAdapter mAdapter;
    private ListView mListView;
    /**
     * Filled by the single measure pass in init and never updated afterwards.
     */
    private int mMeasuredWidth, mMeasuredHeight;
    private LayoutInflater inflater;
    private int type;//区分布局

    public SplcCommonClickPopWindow(Context context, String[] list, int type,AdapterView.OnItemClickListener clickListener) {
        super(context);

        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mContext = context;
        this.type = type;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {

        LinearLayout linearLayout = new LinearLayout(mContext);

        // Only 1 and 3 have a window layout here; rows later use the type-1 row layout for 1 and
        // the other row layout for every other value.
        if (type == 1) {
            mView = inflater.inflate(R.layout.spiner_window_layout, linearLayout);
        } else if (type == 3) {
            mView = inflater.inflate(R.layout.spiner_window_save_scen, linearLayout);
        }

        //设置SelectPopupWindow的View
        this.setContentView(mView);
        //设置SelectPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPopupWindow弹出窗体可获取焦点

        this.setFocusable(true);
        // A spec of 0 is UNSPECIFIED, so the view reports its natural size without any parent
        // limit.
        mView.measure(0, 0);
        mMeasuredWidth = mView.getMeasuredWidth();
        mMeasuredHeight = mView.getMeasuredHeight();

        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // A fully transparent background leaves the inflated layout's own drawing as the only
        // visible frame.
        this.setBackgroundDrawable(dw);

        mListView = (ListView) mView.findViewById(R.id.listview);

        mListView.setAdapter(mAdapter = new MyAdapter());

        // The listener receives the row position, which indexes the same array the adapter shows.
        mListView.setOnItemClickListener(clickListener);


    }

    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {


            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            // Rows are recycled: a new row inflates its layout and caches the text and separator
            // views in a tag holder, while a reused row reads that holder back.
            if (convertView == null) {
                holder = new ViewHolder();

                if (type == 1) {
                    convertView = inflater.inflate(R.layout.spiner_item_layout, null);
                } else {
                    convertView = inflater.inflate(R.layout.spiner_item_save_scen, null);
                }

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.mView = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(getItem(position).toString());
            // The separator is hidden only on the last row and made visible otherwise, because a
            // recycled view may have been the last row before; with three items, position 2 hides
            // it and positions 0 and 1 show it.
            if (position == list.length - 1) {
                holder.mView.setVisibility(View.GONE);
            } else {
                holder.mView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    private class ViewHolder {

        private TextView tvName;
        private View mView;

    }

    public int getMeasureWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
