/*
 * Inflates a list layout as the popup content and backs it with an adapter over a private list of
 * ActionItem. addAction appends an item and refreshes the list. A click dismisses the popup and
 * passes the item and its position to the listener. show places the popup at screen coordinates
 * computed from the anchor.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的下拉菜单：每项一个图标和文字，点击后关闭菜单并回调该项。
 */
public class TitlePopup extends PopupWindow {

    private final Context mContext;
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private final ActionAdapter mAdapter = new ActionAdapter();
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        // Focusable plus outside-touchable, together with a non-null transparent background, lets
        // a touch outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = (ListView) contentView.findViewById(R.id.title_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first. The listener then gets the item from the same list the adapter
                // shows, so the position maps directly to it.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void addAction(ActionItem action) {
        mActionItems.add(action);
        // Without this, a list already on screen would not pick up the new row.
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * 在 anchor 下方、右边对齐显示
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x aligns the popup's right edge with the anchor's right edge, e.g. an anchor at 900 with
        // width 100 and a popup width of 300 gives 700. y is the anchor's bottom. The alignment
        // holds when the constructor's width is a pixel size.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() - getWidth(), location[1] + anchor.getHeight());
    }

    private class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public ActionItem getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, with only their text and icon reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.txt_title);
            ActionItem item = getItem(position);
            title.setText(item.mTitle);
            // Places the icon left of the text, sized to its intrinsic bounds.
            title.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            return convertView;
        }
    }

    /**
     * 菜单项：图标和文字
     */
    public static class ActionItem {
        public Drawable mDrawable;
        public CharSequence mTitle;

        public ActionItem(Context context, CharSequence title, int drawableId) {
            mTitle = title;
            // The drawable is resolved once, when the item is built.
            mDrawable = context.getResources().getDrawable(drawableId);
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
