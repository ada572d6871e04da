/*
 * Draws letter headers for a brand list in a RecyclerView. setDatas must receive the list in
 * adapter order, because each adapter position is looked up in that copy and passed through
 * getTitle to find its letter. isFirstOfGroup compares neighbouring titles to find where a group
 * starts. getItemOffsets reserves a header-high gap above each group's first row, onDraw paints
 * the header into that gap, and onDrawOver paints a pinned header for the first visible row on top
 * of the content.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.dalvevio.data.model.OgeBrandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表的分组标题：每组（相同索引字母）第一个品牌上方画出索引字母，列表顶部的标题悬停，
 * 下一组的标题到达时把它顶上去。
 */
public class BrandItemDecoration extends RecyclerView.ItemDecoration {
    private static final int TITLE_BG_COLOR = 0xFFF2F2F2;
    private static final int TITLE_TEXT_COLOR = 0xFF999999;

    private List<OgeBrandModel> mDatas = new ArrayList<>();
    private String mIndexText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final int mTitleHeight;
    private final int mTitlePaddingLeft;

    public BrandItemDecoration(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The 30dp header height and 16dp text inset are converted to pixels once, using the
        // current display density.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
    }

    /**
     * @param datas     列表中的品牌（与适配器同一顺序）
     * @param indexText 索引字符（如 "#ABC...Z"）；不在其中的索引归入第一个字符的分组
     */
    public void setDatas(List<OgeBrandModel> datas, String indexText) {
        // Copying the list means later changes to the caller's list do not shift positions here
        // until setDatas is called again.
        mDatas = new ArrayList<>(datas);
        mIndexText = indexText;
    }

    /**
     * Example with index "#ABC": tag "B" returns "B", while a null, empty or absent tag such as
     * "Z" falls back to "#". contains is a substring test, so a multi-character tag like "AB" is
     * also kept as is.
     */
    private String getTitle(int position) {
        String tag = mDatas.get(position).getIndexTag();
        if (tag != null && tag.length() > 0 && mIndexText.contains(tag)) {
            return tag;
        }
        return mIndexText.length() > 0 ? mIndexText.substring(0, 1) : "";
    }

    private boolean isFirstOfGroup(int position) {
        // Position 0 always starts a group; any other row starts one when its title differs from
        // the row above. Brands must therefore be sorted by tag, or the same letter gets several
        // headers.
        return position == 0 || !getTitle(position).equals(getTitle(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside the copied list, for example while the adapter holds more rows than
        // the last setDatas, get no gap instead of throwing.
        if (position >= 0 && position < mDatas.size() && isFirstOfGroup(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= mDatas.size() || !isFirstOfGroup(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The header's bottom edge sits at the top of the child's margin, so it fills exactly
            // the gap reserved in getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            drawTitle(c, left, bottom - mTitleHeight, right, bottom, getTitle(position));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a LinearLayoutManager can report the first visible position, and that position
        // decides the pinned header's letter.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        String title = getTitle(position);
        int top = parent.getPaddingTop();
        // save and restore limit the translation below to this header, so other drawing on the
        // canvas is not shifted.
        c.save();
        // 下一组的标题顶上来时，当前悬停的标题随之上移
        if (position + 1 < mDatas.size() && !title.equals(getTitle(position + 1))
                && holder.itemView.getBottom() < top + mTitleHeight) {
            // Example: header height 90px, top padding 0, and the last row of group A ending at
            // y=60 give a shift of 60-0-90 = -30. A's pinned header is drawn 30px higher, ending
            // at 60, where B's header begins.
            c.translate(0, holder.itemView.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, title);
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String title) {
        mPaint.setColor(TITLE_BG_COLOR);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(title, 0, title.length(), mTextBounds);
        // The baseline is the vertical centre plus half the measured text height, which centres
        // the glyphs. For example, top 0, bottom 90 and text height 30 give a baseline of 60.
        c.drawText(title, left + mTitlePaddingLeft, top + (bottom - top) / 2f + mTextBounds.height() / 2f, mPaint);
    }
}
