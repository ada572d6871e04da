/*
 * A title bar built from XML, with a caption, optional left and right icons or texts, a search
 * box, a search placeholder and a separator line. The constructor only reads the XML attributes
 * into fields. onFinishInflate then inflates the bar's own layout and applies those values to the
 * child views. Until that has run, every view field is null, so the setters are meant for use
 * after inflation. A tap on the left area goes to the OnNavBackListener, while the right area
 * takes listeners set through setRightInfo or setOnDrawableRightClickListener.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevio.data.R;

public class NavigationBar extends RelativeLayout implements View.OnClickListener {
    private OnNavBackListener mListener;
    private ImageView mIndicator;
    private String mCaption;
    private String rightText;
    private String leftText;
    private float leftDrawableWidth;
    private float rightDrawableWidth;
    private float leftDrawableHeight;
    private float rightDrawableheight;
    private TextView mAction;
    private RelativeLayout rlRight;
    private RelativeLayout rlLeft;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private TextView mText;
    private TextView mLeftTV;
    private EditText mSerachEditText;
    private RelativeLayout mSerachRelativeLayout;
    /**
     * Holds a resolved color value read with getColor, not a resource id.
     */
    private int backgroundRes;
    /**
     * 是否显示包含搜索框
     **/
    private boolean searchVisible;
    private boolean searchPlaceHoldVisible;
    private ImageView mLeftBack;
    private boolean rightIconVisiable;
    private boolean leftIconVisiable;
    private boolean rightTextVisiable;
    private boolean leftTextVisiable;
    /**
     * The initial true is overwritten by parseAttrs, whose default is also true.
     */
    private boolean spVisiable = true;
    private TextView spLine;
    private RelativeLayout mContanier;
    private Context mContext;

    /**
     * Only the two-argument XML constructor exists, so the bar is created from layout XML, and
     * onFinishInflate then builds its views.
     */
    public NavigationBar(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        parseAttrs(set);
    }

    protected void parseAttrs(AttributeSet set) {
        // Defaults when an attribute is absent: both icons shown, both side texts, search box and
        // placeholder hidden, separator shown, background white.
        TypedArray array = mContext.obtainStyledAttributes(set, R.styleable.NavigationBar);
        mCaption = array.getString(R.styleable.NavigationBar_text);
        rightIconVisiable = array.getBoolean(R.styleable.NavigationBar_drawableRightVisible, true);
        leftIconVisiable = array.getBoolean(R.styleable.NavigationBar_drawableLeftVisible, true);
        rightTextVisiable = array.getBoolean(R.styleable.NavigationBar_textRightVisible, false);
        leftTextVisiable = array.getBoolean(R.styleable.NavigationBar_textLeftVisible, false);
        spVisiable = array.getBoolean(R.styleable.NavigationBar_spLineVisible, true);
        searchVisible = array.getBoolean(R.styleable.NavigationBar_searchVisible, false);
        searchPlaceHoldVisible = array.getBoolean(R.styleable.NavigationBar_searchPlaceholdVisible, false);
        leftDrawable = array.getDrawable(R.styleable.NavigationBar_drawableLeft);
        rightDrawable = array.getDrawable(R.styleable.NavigationBar_drawableRight);
        backgroundRes = array.getColor(R.styleable.NavigationBar_backgroundColor, getResources().getColor(R.color.white));
        rightText = array.getString(R.styleable.NavigationBar_textRight);
        leftText = array.getString(R.styleable.NavigationBar_textLeft);
        // Recycling returns the TypedArray to the system, so all values are copied into fields
        // before this point.
        array.recycle();
    }

    private void onInit(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this bar as root puts the layout's views inside the bar, so the
        // findViewById calls below search the bar itself.
        inflater.inflate(R.layout.navigationbar_layout, this);
        mText = (TextView) findViewById(R.id.navigationbar_text);
        spLine =  (TextView) findViewById(R.id.tv_sp_line);
        mContanier = (RelativeLayout) findViewById(R.id.nav_container);
        mContanier.setBackgroundColor(backgroundRes);
        mText.setText(mCaption);
        mLeftBack = (ImageView) findViewById(R.id.navigationbar_drawable_left);
        mLeftBack.setVisibility(leftIconVisiable ? View.VISIBLE : View.GONE);
        mAction = (TextView) findViewById(R.id.navigationbar_right_text);
        mIndicator = (ImageView) findViewById(R.id.navigationbar_right_icon);
        rlLeft = (RelativeLayout) findViewById(R.id.navigationbar_left_rl);
        rlLeft.setOnClickListener(this);
        rlRight = (RelativeLayout) findViewById(R.id.navigationbar_right_rl);
        mSerachEditText = (EditText) findViewById(R.id.navigationbar_search_edittext);
        mSerachEditText.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        mSerachRelativeLayout = (RelativeLayout) findViewById(R.id.navigationbar_search_rl_placehold);
        mSerachRelativeLayout.setVisibility(searchPlaceHoldVisible ? View.VISIBLE : View.GONE);
        mIndicator.setVisibility(rightIconVisiable ? View.VISIBLE : View.GONE);
        mAction.setText(rightText);
        mAction.setVisibility(rightTextVisiable ? View.VISIBLE : View.GONE);
        mLeftTV = (TextView) findViewById(R.id.navigationbar_left_text);
        mLeftTV.setVisibility(leftTextVisiable ? View.VISIBLE : View.GONE);
        // Same view as spLine, found again by id.
        findViewById(R.id.tv_sp_line).setVisibility(spVisiable ? View.VISIBLE : View.GONE);

        // The left text in the layout stays unless the attribute gives a non-empty string.
        if (!TextUtils.isEmpty(leftText)) {
            mLeftTV.setText(leftText);
        }
        // Icons from XML replace the layout's images only when given; otherwise the layout's
        // images stay.
        if (leftDrawable != null)
            mLeftBack.setImageDrawable(leftDrawable);
        if (rightDrawable != null)
            mIndicator.setImageDrawable(rightDrawable);

    }

    public ImageView getRightImageView() {
        return mIndicator;
    }

    public TextView getTitleTextView() {
        return mText;
    }

    public EditText getSerachEditText() {
        return mSerachEditText;
    }

    public RelativeLayout getSerachRelativeLayout() {
        return mSerachRelativeLayout;
    }

    /**
     * The bar registers itself only on the left area, and the id check keeps any other view from
     * starting the back callback.
     */
    public void onClick(View v) {
        if (mListener != null && v.getId() == R.id.navigationbar_left_rl) {
            mListener.onNavBackClick();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onInit runs here, after the XML has been read, so that the attribute values from the
        // constructor are already set.
        onInit(mContext);
    }

    public void setOnDrawableRightEnable(boolean enable) {
        if (rlRight != null) {
            rlRight.setEnabled(enable);
        }
    }

    /**
     * Sets the container's color directly, overriding the background color from XML.
     */
    public void setBackgroundTranslate() {
        mContanier.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Replaces any listener set earlier through setRightInfo, since a view holds only one click
     * listener.
     */
    public void setOnDrawableRightClickListener(OnClickListener mOnClickListener) {
        if (rlRight != null) {
            rlRight.setOnClickListener(mOnClickListener);
        }
    }


    public interface OnNavBackListener {
        public void onNavBackClick();
    }

    public void setOnNavBackListener(OnNavBackListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Also makes the left area visible, so an icon set here shows even if setLeftVisibility hid
     * the area before.
     */
    public void setLeftDrawable(int resid) {
        mLeftBack.setImageResource(resid);
        mLeftBack.setVisibility(VISIBLE);
        rlLeft.setVisibility(VISIBLE);
    }

    public void setLeftVisibility(int visibility) {
        rlLeft.setVisibility(visibility);
        if (mLeftBack != null)
            mLeftBack.setVisibility(visibility);
    }

    public void setSpLineVisible(int visiable) {
        spLine.setVisibility(visiable);
    }

    public void setRightInfo(int resid, OnClickListener mOnClickListener) {
        setRightInfo(mContext.getString(resid), mOnClickListener);
    }

    /**
     * An empty or null text returns early and leaves the visibility, text and listener unchanged,
     * so setRightInfo("", l) does not attach l.
     */
    public void setRightInfo(String text, OnClickListener mOnClickListener) {
        if (mAction == null || TextUtils.isEmpty(text))
            return;
        mAction.setVisibility(VISIBLE);
        mAction.setText(text);
        rlRight.setVisibility(VISIBLE);
        rlRight.setOnClickListener(mOnClickListener);
    }

    public void setRightText(String text) {
        setRightText(text, null);
    }

    /**
     * An empty text switches to icon mode: the text hides and the icon shows mdrawable, whose
     * image is cleared when mdrawable is null. A non-empty text hides the icon and shows the text,
     * with mdrawable drawn to its left.
     */
    public void setRightText(String text, Drawable mdrawable) {
        if (TextUtils.isEmpty(text)) {
            mAction.setVisibility(GONE);
            mIndicator.setImageDrawable(mdrawable);
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(GONE);
            mAction.setVisibility(VISIBLE);
            mAction.setText(text);
            if (mdrawable != null) {
                // setCompoundDrawables draws only within the drawable's bounds, so they are set to
                // its minimum size, for example 0,0,24,24 for a 24-pixel icon.
                mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
                mAction.setCompoundDrawables(mdrawable, null, null, null);
            }
        }

    }

    /**
     * Takes a color resource id and resolves it, not a color value.
     */
    public void setRightTextColor(int resid) {
        mAction.setTextColor(mContext.getResources().getColor(resid));
    }


    /**
     * GONE is turned into INVISIBLE, so the right area keeps its space and the views placed beside
     * it do not move.
     */
    public void setRightVisibility(int visibility) {
        if (visibility == View.GONE) {
            rlRight.setVisibility(View.INVISIBLE);
        } else {
            rlRight.setVisibility(visibility);
        }
    }


    /**
     * Looks the view up by id; it is the same ImageView as mIndicator.
     */
    public void setRightIconVisibility(int visibility) {
        findViewById(R.id.navigationbar_right_icon).setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        findViewById(R.id.navigationbar_right_text).setVisibility(visibility);
    }

    public void setText(int resid) {
        setText(mContext.getString(resid));
    }

    /**
     * A null text is ignored, and mCaption stays matched to what the title shows.
     */
    public void setText(String text) {
        if (mText != null && text != null) {
            mCaption = text;
            mText.setText(text);
        }

    }

}
