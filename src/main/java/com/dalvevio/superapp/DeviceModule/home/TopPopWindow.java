/*
 * Shows a full-screen, dimmed popup with three shortcuts: add a device, add a scene or add an
 * automation. The constructor sets the popup's size, background and focus, then calls initViews.
 * initViews inflates activity_s_add, binds its views and makes a tap on the top container dismiss
 * the popup. Each shortcut starts its activity from mContext and then dismisses the popup; the
 * close icon only dismisses it.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.common.APHelper;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.WifiSSIDEnterActivity;
import com.dalvevio.superapp.DeviceModule.automation.AutomationEditActivity;
import com.dalvevio.superapp.DeviceModule.automation.AutomationListActivity;
import com.dalvevio.superapp.DeviceModule.scene.SceneAddRecommendActivity;
import com.dalvevio.superapp.R;

public class TopPopWindow extends PopupWindow {

    protected Context mContext;
    protected Activity mActivity;
    protected View contentView;
    protected int mScreenWidth;
    protected int mScreenHeight;

    @Bind(R.id.top_container)
    RelativeLayout mTopContainer;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.btn_add_device)
    Button mBtnAddDevice;
    @Bind(R.id.btn_add_scene)
    Button mBtnAddScene;
    @Bind(R.id.btn_add_automation)
    Button mBtnAddAutomation;


    public TopPopWindow(Context context) {
        super();

        this.mContext = context;
        // The cast needs an Activity context; backgroundAlpha reads this activity's window.
        this.mActivity = (Activity) context;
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
        this.contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_s_add, null);
        // Binding must run before the container listener below, because mTopContainer is null
        // until bind assigns it.
        ButterKnife.bind(this, contentView);
        this.setContentView(contentView);


        mTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    @OnClick({R.id.iv_close})
    public void onMIvCloseClicked() {
        this.dismiss();
    }

    @OnClick(R.id.btn_add_device)
    public void onMBtnAddDeviceClicked() {

        // SelectVirtualTypeActivity is the default target; in AP state it is replaced by
        // WifiSSIDEnterActivity, with the extra "configType" set to 2.
        Intent intent = new Intent(mContext, SelectVirtualTypeActivity.class);
        if (APHelper.isApState()) {
            intent = new Intent(mContext, WifiSSIDEnterActivity.class);
            intent.putExtra("configType", 2);
        }
        mContext.startActivity(intent);
        dismiss();


    }

    @OnClick(R.id.btn_add_scene)
    public void onMBtnAddSceneClicked() {
        Intent intent = new Intent(mContext, SceneAddRecommendActivity.class);
        mContext.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.btn_add_automation)
    public void onMBtnAddAutomationClicked() {
        Intent intent = new Intent(mContext, AutomationListActivity.class);
        Intent intent_ = new Intent(mContext, AutomationEditActivity.class);
        // startActivities opens AutomationEditActivity on top of AutomationListActivity, so
        // leaving the editor returns to the list.
        mContext.startActivities(new Intent[]{intent, intent_});
        dismiss();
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
     * Sets the alpha of the host activity's window: 1f is fully opaque, and lower values dim the
     * activity behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }


}
