/*
 * Lets the user pick which of six heating tubes take part in the mode given by the intent type (6
 * or 7), then hands the edited device model back to the caller. init reads the model from the
 * launching intent, chooses the title from its intent type and marks a tube selected when its bit
 * in the heating byte is clear. Taps only toggle selection on screen. The save button folds the
 * selections back into the byte and returns the model, using the intent type as the result code.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

/**
 * 恒热循环 方案选择界面（包括防冻保护和恒温循环设定）
 */

public class HeatingTubeSelectActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_heating_p1)
    TextView mTvHeatingP1;
    @Bind(R.id.tv_heating_p2)
    TextView mTvHeatingP2;
    @Bind(R.id.tv_heating_p3)
    TextView mTvHeatingP3;
    @Bind(R.id.tv_heating_p4)
    TextView mTvHeatingP4;
    @Bind(R.id.tv_heating_p5)
    TextView mTvHeatingP5;
    @Bind(R.id.tv_heating_p6)
    TextView mTvHeatingP6;
    /**
     * Received from and returned to the caller under the extra key OgeCommonDeviceModel; it must
     * be present, or init fails on its first use of the model.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    /**
     * The low six bits map to tubes P1 to P6 (values 1, 2, 4, 8, 16, 32). A clear bit means the
     * tube is selected, and bits 64 and 128 pass through save unchanged.
     */
    private byte mHeatingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_tube_select);
        // Binding must follow setContentView because the generated binder looks up required views
        // in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (mOgeWaterHeatingModel.getIntentType() == 6) {
            mNavBar.setText(getString(R.string.Heating_Freez_Tube_Select));
        } else if (mOgeWaterHeatingModel.getIntentType() == 7) {
            mNavBar.setText(getString(R.string.Heating_Setting_Tube_Select));
        }
        mNavBar.setRightText(getResources().getString(R.string.ReviseNameView_Save_Btn), getResources().getDrawable(R.color.agreement_color));
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For intent types other than 6 and 7 the save button does nothing, and the
                // navigation bar keeps its default title.
                if (mOgeWaterHeatingModel.getIntentType() == 6) {
                    setFreezProo(6);
                } else if (mOgeWaterHeatingModel.getIntentType() == 7) {
                    setFreezProo(7);
                }
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mHeatingData = mOgeWaterHeatingModel.getHeatingData();
        // Example: heating byte 58 (32+16+8+2) leaves bits 1 and 4 clear, so only P1 and P3 start
        // selected.
        if ((mHeatingData & 1) != 1) {
            mTvHeatingP1.setSelected(true);
        }
        if ((mHeatingData & 2) != 2) {
            mTvHeatingP2.setSelected(true);
        }
        if ((mHeatingData & 4) != 4) {
            mTvHeatingP3.setSelected(true);
        }
        if ((mHeatingData & 8) != 8) {
            mTvHeatingP4.setSelected(true);
        }
        if ((mHeatingData & 16) != 16) {
            mTvHeatingP5.setSelected(true);
        }
        if ((mHeatingData & 32) != 32) {
            mTvHeatingP6.setSelected(true);
        }

    }

    @OnClick({R.id.tv_heating_p1, R.id.tv_heating_p2, R.id.tv_heating_p3, R.id.tv_heating_p4, R.id.tv_heating_p5, R.id.tv_heating_p6})
    public void onViewClicked(View view) {
        // Toggling changes only the view's selected state; nothing reaches the model until save,
        // so leaving through back discards the edits.
        switch (view.getId()) {
            case R.id.tv_heating_p1:
                if (mTvHeatingP1.isSelected()) {
                    mTvHeatingP1.setSelected(false);
                } else {
                    mTvHeatingP1.setSelected(true);
                }
                break;
            case R.id.tv_heating_p2:
                if (mTvHeatingP2.isSelected()) {
                    mTvHeatingP2.setSelected(false);
                } else {
                    mTvHeatingP2.setSelected(true);
                }
                break;
            case R.id.tv_heating_p3:
                if (mTvHeatingP3.isSelected()) {
                    mTvHeatingP3.setSelected(false);
                } else {
                    mTvHeatingP3.setSelected(true);
                }
                break;
            case R.id.tv_heating_p4:
                if (mTvHeatingP4.isSelected()) {
                    mTvHeatingP4.setSelected(false);
                } else {
                    mTvHeatingP4.setSelected(true);
                }
                break;
            case R.id.tv_heating_p5:
                if (mTvHeatingP5.isSelected()) {
                    mTvHeatingP5.setSelected(false);
                } else {
                    mTvHeatingP5.setSelected(true);
                }
                break;
            case R.id.tv_heating_p6:
                if (mTvHeatingP6.isSelected()) {
                    mTvHeatingP6.setSelected(false);
                } else {
                    mTvHeatingP6.setSelected(true);
                }
                break;
        }
    }

    private void setFreezProo(int intentType) {
        // Each line clears the tube's bit when the tube is selected (the mask keeps all other
        // bits) or sets it otherwise. Example: byte 58 with only P2 selected becomes 61, with bit
        // 2 cleared and bits 1 and 4 set.
        mHeatingData = mTvHeatingP1.isSelected() ? (byte) (mHeatingData & 0xFE) : (byte) (mHeatingData | 1);
        mHeatingData = mTvHeatingP2.isSelected() ? (byte) (mHeatingData & 0xFD) : (byte) (mHeatingData | 2);
        mHeatingData = mTvHeatingP3.isSelected() ? (byte) (mHeatingData & 0xFB) : (byte) (mHeatingData | 4);
        mHeatingData = mTvHeatingP4.isSelected() ? (byte) (mHeatingData & 0xF7) : (byte) (mHeatingData | 8);
        mHeatingData = mTvHeatingP5.isSelected() ? (byte) (mHeatingData & 0xEF) : (byte) (mHeatingData | 16);
        mHeatingData = mTvHeatingP6.isSelected() ? (byte) (mHeatingData & 0xDF) : (byte) (mHeatingData | 32);
        mOgeWaterHeatingModel.setHeatingData(mHeatingData);
        Intent intent = new Intent();
        intent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
        // The intent type is reused as the result code, so the caller can tell which mode the
        // returned model was edited for.
        setResult(intentType, intent);
        finish();
    }

    private void setAutomaticTemperature() {
        // Sends the model to the device through the SDK. Success closes the screen, and a timeout
        // shows a toast after the default handling. An error returns silently and leaves the
        // screen open.
        SeeTimeSmartSDK.setAutomaticTemperature(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
            }

            @Override
            public void success(IRequest request, IResponse response) {
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }
        });
    }
}
