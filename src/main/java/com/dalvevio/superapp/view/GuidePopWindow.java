/*
 * A guide overlay popup that inflates one of two layouts, chosen by a type constant, and dismisses
 * itself when its container is tapped. The full constructor validates the type, makes the popup
 * focusable and touchable outside, and sets its size and background. It then calls initViews,
 * which inflates the layout, binds popContainer through ButterKnife and sets the content view.
 * backgroundAlpha changes the host activity's window alpha, and PopupDismissListener resets it to
 * 1 on dismiss.
 */
package com.dalvevio.superapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.R;

public class GuidePopWindow extends PopupWindow implements View.OnClickListener{

    public final static int POP_GUIDE_TYPE_BACKGROUND=0;
    public final static int POP_GUIDE_TYPE_LAMP_LIST=1;

    /**
     * Read by initViews to pick the layout; the one-argument constructor leaves it at the
     * background type.
     */
    int mType=POP_GUIDE_TYPE_BACKGROUND;
    protected Context mContext;
    protected Activity mActivity;
    protected  int mScreenWidth;
    protected int mScreenHeight;
    protected View contentView;
    @Bind(R.id.pop_container)
    RelativeLayout popContainer;
    public interface OnClickedListener{
        void onClicked();
    }
    private OnClickedListener onClickedListener;

    public GuidePopWindow(Context context){
        super(context);
        mContext=context;
        initViews();
    }
    public GuidePopWindow(Context context,int width,int height,int type){
        mContext=context;
        // The context must be an Activity, or this cast throws; backgroundAlpha needs it to reach
        // the window.
        mActivity= (Activity) mContext;
        // Only the two type constants are accepted; anything else throws before any popup settings
        // are applied.
        if (type!=POP_GUIDE_TYPE_BACKGROUND&&type!=POP_GUIDE_TYPE_LAMP_LIST){
            throw new IllegalArgumentException("弹窗类型只能为0或者1");
        }
        mType=type;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The screen size is recorded, but the popup's own size comes from the width and height
        // arguments below.
        mScreenWidth= ScreenUtils.getScreenWidth(mContext);
        mScreenHeight= ScreenUtils.getScreenHeight(mContext);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run after mType is set, because initViews chooses the layout from it.
        initViews();
    }

    public OnClickedListener getOnClickedListener() {
        return onClickedListener;
    }

    public void setOnActionClickedListener(OnClickedListener onClickedListener) {
        this.onClickedListener = onClickedListener;
    }

    public GuidePopWindow(Context context,int width,int height){
       this(context,width,height,POP_GUIDE_TYPE_BACKGROUND);
    }
    public void initViews(){
        if(mType==POP_GUIDE_TYPE_BACKGROUND){
            contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_guide_layout, null);

        }else{
            contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_guide_layout1, null);
        }
        // Fills popContainer from contentView, so it has to come before the click listener is
        // attached below.
        ButterKnife.bind(this,contentView);
        setContentView(contentView);
        popContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
    }

    /**
     * Sets the alpha of the host activity's whole window, for example 0.5f to dim it and 1f to
     * restore it. It needs mActivity, which only the sized constructors set.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
    /**
     * Resets the window alpha to 1 when registered as this popup's dismiss listener; the popup
     * does not register it itself.
     */
    public class PopupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
