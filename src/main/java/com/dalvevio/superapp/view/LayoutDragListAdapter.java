/*
 * Backs a draggable Android list of layout items, where row 0 is a fixed header row and the other
 * rows can be reordered. The caller's list is used directly: exchange swaps two entries in it and
 * refreshes the view, and getView reads the same list to label each row. Rows use two view types,
 * so a recycled view is only reused for a row of the same kind.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;

import java.util.Collections;
import java.util.List;

public class LayoutDragListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as the caller's own reference, so reorders made by exchange show up in the caller's
     * list and in what getData returns.
     */
    private List<LayoutItemsBean> mItemsBeanList;

    /**
     * Row 0 gets TYPE_TAG_ALL and every other row gets TYPE_TAG_OTHER; getViewTypeCount must stay
     * 2 to match.
     */
    public static final int TYPE_TAG_ALL = 0;
    public static final int TYPE_TAG_OTHER = 1;
    private OgeCommonDeviceModel mDeviceModel;

    public LayoutDragListAdapter(Context context, List<LayoutItemsBean> layoutItemsBeans,OgeCommonDeviceModel deviceModel) {
        mContext = context;
        this.mItemsBeanList=layoutItemsBeans;
        this.mDeviceModel=deviceModel;
    }

    /**
     * Position 0 maps to null, so the header row can never be dragged or used as a drop target.
     */
    private LayoutItemsBean getPlugin(int position) {
        return position == 0 ? null : mItemsBeanList.get(position);
    }

    public List<LayoutItemsBean> getData(){
        return mItemsBeanList;
    }
    /**
     * Returns true only when a swap happened. For example, exchange(2, 4) on five items swaps
     * items 2 and 4 and refreshes. exchange(0, 3) returns false with no change because row 0
     * yields null.
     */
    public boolean exchange(int startPosition, int endPosition) {
        boolean isChanged = false;
        LayoutItemsBean startPlugin = getPlugin(startPosition);
        LayoutItemsBean endPlugin = getPlugin(endPosition);
        int startIndex;
        int endIndex;
        // 如果有的插件是空，那么直接返回false
        if (startPlugin == null || endPlugin == null) {
            isChanged = false;

            // 如果两个插件都不为空，那么交换两个插件
        } else {
            // indexOf finds the first equal element. If an earlier equal item exists, that earlier
            // item is swapped rather than the one at the given position.
            startIndex = mItemsBeanList.indexOf(startPlugin);
            endIndex = mItemsBeanList.indexOf(endPlugin);
            // 如果两个插件的位置都不为-1
            if (startIndex != -1 && endIndex != -1) {
                // 交换这两个插件位置
                Collections.swap(mItemsBeanList, startIndex, endIndex);
                isChanged = true;
            }
            // 拖动的插件未找到而目标插件存在时，重新查找后交换两者位置
            if (isChanged == false) {
                if (startIndex == -1 && endIndex != -1) {
                    startIndex = mItemsBeanList.indexOf(startPlugin);
                    endIndex = mItemsBeanList.indexOf(endPlugin);
                    if (startIndex != -1 && endIndex != -1) {
                        mItemsBeanList.remove(startIndex);
                        mItemsBeanList.add(startIndex, endPlugin);
                        mItemsBeanList.remove(endIndex);
                        mItemsBeanList.add(endIndex, startPlugin);
                        isChanged = true;
                    }
                }

            }

        }
        // Refresh only on change, so a refused drop does not redraw the list.
        if (isChanged) {
            notifyDataSetChanged();
        }
        return isChanged;
    }

    @Override
    public int getCount() {
        return mItemsBeanList.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TAG_ALL : TYPE_TAG_OTHER;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView为空，创建并设置ViewHolder
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The type picks the layout, row 0 taking the order layout. Both layouts must contain
            // tv_name, or the lookup below returns null.
            switch (getItemViewType(position)) {
                case TYPE_TAG_ALL:
                    convertView = View.inflate(mContext, R.layout.list_item_layout_order, null);
                    break;
                case TYPE_TAG_OTHER:
                    convertView = View.inflate(mContext, R.layout.list_item_layout_other, null);
                    break;
            }
            viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row 0 is also labelled from list item 0, so the list must hold an entry at index 0.
        viewHolder.mName.setText(mItemsBeanList.get(position).getLayoutName());
        // 阻止子控件抢占焦点
        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return convertView;
    }
    private class ViewHolder {
        public TextView mName;
    }
}
