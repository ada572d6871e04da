/*
 * Shows pairing instructions for a light taken from the base class's mCommonDevice. On the start
 * button it sends a matching notice for that light through SeeTimeSmartSDK. init chooses title and
 * texts by device sub type, and the button handler first refuses devices that are offline. The
 * request callback shows a progress layer in before and closes it in after, with a toast for
 * success, error or timeout.
 */
package com.dalvevio.superapp.ControlModule.light.pair;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

public class PairSettingActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_setting_pair)
    TextView mTvSettingPair;
    @Bind(R.id.tv_pair)
    TextView mTvPair;
    OgeLightModel lightDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_pair_setting);
        ButterKnife.bind(this);
        // The cast throws if mCommonDevice is not an OgeLightModel, and it must come before init,
        // which reads lightDevice.
        lightDevice = (OgeLightModel) mCommonDevice;
        init();
    }

    private void init() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                PairSettingActivity.this.finish();
            }
        });
        // Sub type 225 changes only the instruction text, while 161 also changes the title and
        // pair label; any other sub type keeps the layout's own texts.
        if (lightDevice.getDeviceSubType() == 225) {
            // The highlighted phrase is wrapped in a blue font tag and inserted into the format
            // string, and Html.fromHtml turns the tag into styling.
            mTvSettingPair.setText(Html.fromHtml(String.format(getString(R.string.Light_Setting_Pair_String2), "<font color=\"#2f96ff\">" + getString(R.string.Light_Setting_Pair_String3) + "</font>")));

        } else if (lightDevice.getDeviceSubType() == 161) {
            mNavBar.setText(getString(R.string.Light_Setting_Tongdeng_Pair_Title));
            mTvSettingPair.setText(Html.fromHtml(String.format(getString(R.string.Light_Setting_Tongdeng_Pair_String2), "<font color=\"#2f96ff\">" + getString(R.string.Light_Setting_Pair_String3) + "</font>")));
            mTvPair.setText(getString(R.string.Light_Setting_Tongdeng_Pair_String1));
        }
    }


    @OnClick(R.id.btn_start_config)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start_config:
                // online state 2 means the device is offline
                if(lightDevice.getOnLineState()==2){
                    showToast(R.string.SwitchOffLine_Tip);
                    return;
                }
                // The result arrives through the callback, so this method returns before the
                // request completes.
                SeeTimeSmartSDK.sendMatchingNotice(lightDevice, new IResponseCallback() {
                    @Override
                    public void before(IRequest iRequest) {
                        showProgressLayer("", getString(R.string.Show_msg_hold_on));
                    }


                    @Override
                    public void success(IRequest iRequest, IResponse iResponse) {
                        Toast.makeText(PairSettingActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void error(IRequest iRequest, IResponse iResponse) {
                        showToast(R.string.Show_msg_op_error);
                    }

                    @Override
                    public void timeout(IRequest iRequest) {
                        ToastUtils.show(R.string.Show_msg_op_timeout);
                    }

                    @Override
                    public void after(IRequest iRequest) {
                        closeProgressLayer();
                    }
                });
                break;
        }
    }
}
