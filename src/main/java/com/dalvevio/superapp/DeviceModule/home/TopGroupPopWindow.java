/*
 * Shows a full-screen, dimmed popup listing user groups in a RecyclerView; picking a group closes
 * the popup and passes that group to an optional listener. The constructor sets the popup's size,
 * background and focus, then calls initViews. initViews inflates pop_group_list, binds the views
 * with ButterKnife and attaches a GroupListAdapter. A tap on the top container or the close icon
 * dismisses the popup. The listener is read at click time, so it can be set after the popup is
 * built.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.DeviceModule.group.GroupListAdapter;
import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.List;

public class TopGroupPopWindow extends PopupWindow {

    public static final String GROUP_ITEM_CLICK = "GroupItemClick";
    public static final String GroupItemClick_CONFIG_SUCCESS = "GroupItemClick_CONFIG_SUCCESS";


    protected Context mContext;
    protected Activity mActivity;
    protected View contentView;
    protected int mScreenWidth;
    protected int mScreenHeight;

    /**
     * The constructor replaces this list with the caller's list, and the adapter receives that
     * same list object.
     */
    List<OgeUserGroupModel> models = new ArrayList<>();
    GroupListAdapter mGroupListAdapter;
    private int type;


    @Bind(R.id.top_container)
    RelativeLayout mTopContainer;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.rv)
    RecyclerView mRv;


    public TopGroupPopWindow(Context context, List<OgeUserGroupModel> models, int type) {
        super();

        this.mContext = context;
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        this.mActivity = (Activity) context;
        this.models = models;
        this.type = type;
        // 设置外部可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);


        this.mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        this.mScreenHeight = ScreenUtils.getScreenHeight(mContext);

        // 设置弹出窗体的宽高
        this.setWidth(mScreenWidth);
        this.setHeight(mScreenHeight);

        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 初始化界面
        initViews();

    }

    public void initViews() {
        this.contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_group_list, null);
        // Binding must come before the listeners and adapter below, because mTopContainer and mRv
        // stay null until bind runs.
        ButterKnife.bind(this, contentView);
        this.setContentView(contentView);


        mTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mGroupListAdapter = new GroupListAdapter(mActivity, models, new GroupListAdapter.ItemClickedListener() {
            @Override
            public void onGroupItemClick(OgeUserGroupModel model, int position) {
                // The popup closes first and the group is forwarded afterwards; with no listener
                // set, a tap just closes the popup.
                TopGroupPopWindow.this.dismiss();
                if (mOnItemClieckedListener != null) {
                    mOnItemClieckedListener.onItemClicked(model);
                }
            }
        }, 3);

        mRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mRv.setAdapter(mGroupListAdapter);


    }


    @OnClick({R.id.iv_close})
    public void onMIvCloseClicked() {
        this.dismiss();
    }


    private OnItemClieckedListener mOnItemClieckedListener;

    public interface OnItemClieckedListener {
        void onItemClicked(OgeUserGroupModel model);
    }


    public OnItemClieckedListener getOnItemClieckedListener() {
        return mOnItemClieckedListener;
    }

    public void setOnItemClieckedListener(OnItemClieckedListener onItemClieckedListener) {
        mOnItemClieckedListener = onItemClieckedListener;
    }

    /**
     * Restores full window opacity when the popup closes; it has an effect only if a caller
     * registers it with setOnDismissListener.
     */
    public class PopupDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Sets the alpha of the host activity's window: 1f is fully opaque, and lower values let the
     * backdrop dim the activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }


}
