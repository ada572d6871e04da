/*
 * Builds an air-conditioner temperature dial from 16° to 30° by default, with one child view per
 * temperature laid out along an arc; odd values show a scale image and even values show text.
 * Construction fills the item list and a temperature-to-item map, then inflates the children.
 * onMeasure sizes the children from the larger side of the view, and onLayout spreads them over a
 * 210° arc. Selection is held in each MenuItem's isSelected flag, set by the update methods and
 * pushed to the views by notifyDataSetChanged, which pairs child i with item i. Clicks go to an
 * optional listener along with the item and its position.
 */
package com.dalvevio.uilib.accontrol;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevio.common.L;
import com.dalvevio.data.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空调模式、温度盘
 */
public class ACCircleMenuLayout extends ViewGroup {

    private static final String TAG = "ACCircleMenuLayout";
    /**
     * 该容器内child item的默认尺寸
     */
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 10f;
    /**
     * 该容器的内边距,无视padding属性，如需边距请用该变量
     */
    private static final float RADIO_PADDING_LAYOUT = 1 / 19f;

    /**
     * 中心item的尺寸比例
     */
    private float RADIO_DEFAULT_CENTERITEM_DIMENSION = 1 / 3f;

    /**
     * 该容器的内边距,无视padding属性，如需边距请用该变量
     */
    private float mPadding;

    /**
     * 菜单的个数
     */
    private int mMenuItemCount;

    /**
     * 菜单的主资源id
     */
    private int mMenuItemLayoutId = R.layout.circle_menu_item;
    /**
     * 菜单条目的集合
     */
    private List<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * 温度与菜单条目的对应关系
     */
    private Map<Integer, MenuItem> mKeyValues = new HashMap<>();

    /**
     * 字体颜色
     */
    private int textColorNormal = R.color.circle_menu_textColorNormal;

    /**
     * 字体颜色
     */
    private int textColorSelected = R.color.circle_menu_textColorSelected;

    /**
     * 菜单的点击事件接口
     */
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * 容器的宽高中的较大值
     */
    private int mRadius;

    /**
     * Every constructor ends in init, so the children exist before the first measure pass.
     */
    public ACCircleMenuLayout(Context context) {
        super(context);
        init();
    }

    public ACCircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ACCircleMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates 15 items, for 16 to 30 inclusive, so item i holds temperature 16 + i;
     * updateViewByACState depends on this order.
     */
    private void init() {
        for (int i = 16; i < 31; i++) {
            if (i % 2 != 0) {
                // The static maps are filled by the class's static initializer before any instance
                // exists, so the lookups here see their entries; for example, 17 gets the normal
                // and blue scale drawables.
                MenuItem mItem = new MenuItem(mNormalMap.get(i), mSelectedMap.get(i), i);
                mKeyValues.put(i, mItem);
                mMenuItems.add(mItem);
            } else {
                // Even temperatures keep resId and resSelected at 0 and are shown only as text.
                MenuItem mItem = new MenuItem(i);
                mKeyValues.put(i, mItem);
                mMenuItems.add(mItem);
            }
        }
        // The item count is saved before addMenuItems, which inflates exactly this many children.
        mMenuItemCount = mMenuItems.size();
        addMenuItems();
    }

    /**
     * One dial entry. value is the temperature; text is value followed by "°", and refreshUI
     * parses it back to decide how to display the entry.
     */
    public static class MenuItem {
        public int value;
        public int resId;
        public int resSelected;
        public String text;
        public boolean isSelected = false;

        public MenuItem(int resId, int resSelected, int value) {
            this.resId = resId;
            this.resSelected = resSelected;
            this.value = value;
            this.text = value + "°";
        }

        public MenuItem(int value) {
            this.value = value;
            this.text = value + "°";
        }

    }

    /**
     * 设置布局的宽高，并测量menu item宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 根据传入的widthMeasureSpec和heightMeasureSpec计算出layout宽和高
         */
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // getDefaultSize gives the spec size under AT_MOST or EXACTLY and the suggested minimum
        // under UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(
                getSuggestedMinimumHeight(), heightMeasureSpec));
        // The larger side serves as the dial's diameter for the children, the padding and the
        // layout; for example, 1000×800 gives 1000.
        mRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());

        /**
         * menu item数量
         */
        final int count = getChildCount();
        // menu item尺寸
        int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // menu item测量模式
        int childMode = MeasureSpec.EXACTLY;

        // 迭代测量
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // 计算menu item的尺寸；以及和设置好的模式，去对item进行测量
            int makeMeasureSpec;
            // A child with the center id gets one third of the size; every other child gets one
            // tenth (100 px when the size is 1000).
            if (child.getId() == R.id.id_circle_menu_item_center) {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRadius * RADIO_DEFAULT_CENTERITEM_DIMENSION),
                        childMode);
            } else {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, childMode);
            }
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }

        // This recomputes the padding on every measure, replacing any value from
        // setPadding(float); a size of 1000 gives about 52.6 px.
        mPadding = RADIO_PADDING_LAYOUT * mRadius;
    }

    /**
     * 获得默认该layout的尺寸
     */
    private int getDefaultWidth() {
        int width;
        // Returns the smaller screen dimension in pixels, read from the default display's metrics.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        return width;
    }

    /**
     * 布局menu item的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are computed from mRadius alone, and l, t, r, b are ignored, so the dial is
        // centred at (mRadius/2, mRadius/2).
        int layoutRadius = mRadius;

        // 菜单的个数
        int childCount = getChildCount();

        int cWidth = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // On screen, y grows downward, so starting at 165° and adding angles sweeps through 270°,
        // the top, and ends near 15°. The result is an arc that is open at the bottom.
        double mStartAngle = 165;
        L.e(TAG, ("mStartAngle = " + mStartAngle));

        // Integer division: with 15 children, 210 / 14 = 15° per step, so the last item sits at
        // 375°. With 13 children, the step is truncated to 17°. Children skipped below still count
        // in this divisor.
        float angleDelay = 210 / Math.max(1, getChildCount() - 1);

        // 遍历去设置menuitem的位置
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Skipped children do not advance the angle.
            if (child.getId() == R.id.id_circle_menu_item_center || child.getVisibility() == View.GONE)
                continue;
            // This wraps the angle into the range 0 to 359 before use, so 375° becomes 15°.
            mStartAngle %= 360;
            // 计算，中心点到menu item中心的距离
            float tmp = layoutRadius / 2f - cWidth / 2 - mPadding;
            // tmp cosa 即menu item中心的x的坐标，即menuItem的左边距
            int left = layoutRadius / 2 + (int) Math.round(tmp * Math.cos(Math.toRadians(mStartAngle)) - 1 / 2f * cWidth);
            // tmp sina 即menu item中心的y的坐标，即menuItem的上边距
            int top = layoutRadius / 2 + (int) Math.round(tmp * Math.sin(Math.toRadians(mStartAngle)) - 1 / 2f * cWidth);

            // Worked example for a size of 1000 at 180°: cWidth is 100, tmp ≈ 500 − 50 − 52.6 =
            // 397.4, left = 500 + round(−447.4) = 53, and top = 500 + round(−50) = 450.
            child.layout(left, top, left + cWidth, top + cWidth);
            // 叠加角度
            mStartAngle += angleDelay;
        }

    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    public void setTextColorNormal(int textColorNormal) {
        this.textColorNormal = textColorNormal;
    }

    public int getTextColorSelected() {
        return textColorSelected;
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    /**
     * MenuItem的点击事件接口
     */
    public interface OnMenuItemClickListener {
        void itemClicked(View view, MenuItem item, int position);
    }

    /**
     * 对外公布设置菜单的点击事件
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
        this.mOnMenuItemClickListener = mOnMenuItemClickListener;
    }

    /**
     * 设置内边距
     */
    public void setPadding(float mPadding) {
        // This float overload only sets the dial inset. The next onMeasure overwrites it.
        this.mPadding = mPadding;
    }

    /**
     * 根据触摸的位置，计算角度
     */
    private float getAngle(float xTouch, float yTouch) {
        double x = xTouch - (mRadius / 2d);
        double y = yTouch - (mRadius / 2d);
        // asin keeps the result between −90° and 90°, so left and right of the centre cannot be
        // told apart without getQuadrant. At the exact centre, hypot is 0 and the result is NaN.
        return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
    }

    /**
     * 根据当前位置计算象限
     */
    private int getQuadrant(float x, float y) {
        // mRadius / 2 uses integer division before the subtraction.
        int tmpX = (int) (x - mRadius / 2);
        int tmpY = (int) (y - mRadius / 2);
        // Quadrants are numbered counter-clockwise on screen: 1 is upper-right, 2 upper-left, 3
        // lower-left and 4 lower-right. Points on the centre lines count as right or lower.
        if (tmpX >= 0) {
            return tmpY >= 0 ? 4 : 1;
        } else {
            return tmpY >= 0 ? 3 : 2;
        }

    }

    /**
     * 设置菜单条目的图标和文本
     */
    public void setMenuItems(List<MenuItem> mMenuItems) {
        // The caller's list is kept as is, not copied. The map is rebuilt from it; with duplicate
        // values, the later item wins the key.
        this.mMenuItems = mMenuItems;
        mKeyValues.clear();
        for (MenuItem item : mMenuItems) {
            mKeyValues.put(item.value, item);
        }
        mMenuItemCount = mMenuItems.size();
        addMenuItems();
    }

    public void setMenuItemLayoutId(int mMenuItemLayoutId) {
        this.mMenuItemLayoutId = mMenuItemLayoutId;
    }

    /**
     * 添加菜单项
     */
    private void addMenuItems() {

        // Existing children are dropped, so repeated calls rebuild the dial instead of appending
        // to it.
        removeAllViews();

        LayoutInflater mInflater = LayoutInflater.from(getContext());

        /**
         * 根据用户设置的参数，初始化view
         */
        for (int i = 0; i < mMenuItemCount; i++) {
            final int j = i;
            // Inflating with attachToRoot false returns the item's root; it is added once, after
            // it has been set up.
            View view = mInflater.inflate(mMenuItemLayoutId, this, false);
            final RelativeLayout itemView = (RelativeLayout) view.findViewById(R.id.rl_item);

            final MenuItem item = mMenuItems.get(i);

            // Receives the rl_item subview here, while notifyDataSetChanged passes the inflated
            // root. Both work, because findViewById searches the subtree of the view it is called
            // on.
            refreshUI(itemView, item, i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        // j is a final copy of i, so each listener reports its own position.
                        mOnMenuItemClickListener.itemClicked(itemView, item, j);
                    }
                }
            });
            // 添加view到容器中
            addView(view);
        }
    }

    /**
     * 根据条目的选中状态刷新显示：奇数温度显示刻度图，偶数温度显示文字
     */
    private void refreshUI(View view, MenuItem item, int postion) {
        ImageView iv = (ImageView) view.findViewById(R.id.id_circle_menu_item_image);
        TextView tv = (TextView) view.findViewById(R.id.id_circle_menu_item_text);
        // The display mode comes from the parsed text, not from item.value. Text that is not a
        // number after "°" is removed makes parseInt throw.
        Integer temp = Integer.parseInt(mMenuItems.get(postion).text.replace("°", ""));
        if (temp % 2 != 0) {
            iv.setVisibility(VISIBLE);
            tv.setVisibility(GONE);
            if (item.isSelected) {
                iv.setImageResource(item.resSelected);
            } else {
                iv.setImageResource(item.resId);
            }
        } else {
            iv.setVisibility(GONE);
            tv.setVisibility(VISIBLE);
            tv.setText(mMenuItems.get(postion).text);
            if (item.isSelected) {
                tv.setTextColor(ContextCompat.getColor(getContext(), textColorSelected));
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), textColorNormal));
            }
        }
    }

    /**
     * 更新中央设置盘的bean数据
     */
    public void updateViewByACState(ACState mACState) {
        // Power off clears every selection and redraws.
        if (mACState.getPower() == ACState.AC_POWER_OFF) {
            for (int i = 0; i < mMenuItems.size(); i++) {
                mMenuItems.get(i).isSelected = false;
            }
            notifyDataSetChanged();
        } else {
            if (mACState.getTemperature() >= 16 && mACState.getTemperature() <= 30) {
                // This maps a temperature to a position by the init order; for example, 22 gives
                // index 6, which holds 22°.
                int index = mACState.getTemperature() - 16;
                for (int i = 0; i < mMenuItems.size(); i++) {
                    mMenuItems.get(i).isSelected = false;
                }
                mMenuItems.get(index).isSelected = true;
                notifyDataSetChanged();
            } else {
                // Out-of-range temperatures are only logged, and the current selection stays as it
                // was.
                Log.e(TAG, "温度不在区间[16,30]");
            }
        }
    }

    /**
     * Clears all selections, then marks each listed temperature through the map, so several items
     * can be selected at once; values with no item are logged and skipped.
     */
    public void updateViewByTempList(List<Integer> times) {
        for (int i = 0; i < mMenuItems.size(); i++) {
            mMenuItems.get(i).isSelected = false;
        }
        for (int i = 0; i < times.size(); i++) {
            MenuItem item = mKeyValues.get(times.get(i));
            if (item != null) {
                item.isSelected = true;
            } else {
                Log.e(TAG, "温度不存在" + times.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects exactly one item, or none if postion is out of range, but does not redraw; call
     * notifyDataSetChanged afterwards.
     */
    public void setItemSelectedByPostion(int postion) {
        for (int i = 0; i < mMenuItems.size(); i++) {
            if (i == postion) {
                mMenuItems.get(i).isSelected = true;
            } else {
                mMenuItems.get(i).isSelected = false;
            }
        }
    }

    /**
     * Child i is refreshed with item i. This holds because addMenuItems adds one child per item in
     * list order.
     */
    public void notifyDataSetChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            refreshUI(view, mMenuItems.get(i), i);
        }
    }

    /**
     * Scale drawables keyed by odd temperatures 17 to 29. SparseIntArray.get returns 0 for a key
     * that is not present.
     */
    public static SparseIntArray mNormalMap = new SparseIntArray();
    public static SparseIntArray mSelectedMap = new SparseIntArray();

    static {
        mNormalMap.put(17, R.drawable.icon_kedu_17);
        mNormalMap.put(19, R.drawable.icon_kedu_19);
        mNormalMap.put(21, R.drawable.icon_kedu_21);
        mNormalMap.put(23, R.drawable.icon_kedu_23);
        mNormalMap.put(25, R.drawable.icon_kedu_25);
        mNormalMap.put(27, R.drawable.icon_kedu_27);
        mNormalMap.put(29, R.drawable.icon_kedu_29);

        mSelectedMap.put(17, R.drawable.icon_kedu_blue_17);
        mSelectedMap.put(19, R.drawable.icon_kedu_blue_19);
        mSelectedMap.put(21, R.drawable.icon_kedu_blue_21);
        mSelectedMap.put(23, R.drawable.icon_kedu_blue_23);
        mSelectedMap.put(25, R.drawable.icon_kedu_blue_25);
        mSelectedMap.put(27, R.drawable.icon_kedu_blue_27);
        mSelectedMap.put(29, R.drawable.icon_kedu_blue_29);
    }
}
