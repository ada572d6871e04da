/*
 * Lets the user pick one of two work modes with two checkboxes that act as a single choice, then
 * writes the choice to the device as parameter 0x0C02. On start it reads that parameter and checks
 * the matching box. After a read timeout it retries every 6 seconds while the screen exists. Mode
 * numbers are 1-based box positions (first box 1, second box 2) both when reading and when saving,
 * and a successful write closes the screen.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 工作模式页面
 */
public class SplcWorkModeActivity extends BaseControlActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    @Bind(R.id.cb_workmodel_1)
    CheckBox mCbWorkmodel1;
    @Bind(R.id.cb_workmodel_3)
    CheckBox mCbWorkmodel3;

    /**
     * Replaced in initViews by the two bound boxes in order; a box's index plus one is the mode
     * value it stands for.
     */
    CheckBox workMode[] = new CheckBox[2];

    private OgeSplcModel mSplcModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_work_mode);
        ButterKnife.bind(this);
        try {
            // mCommonDevice comes from the base class. If the cast fails, the exception is only
            // printed and initViews never runs, leaving no listeners and no query.
            mSplcModel = (OgeSplcModel) mCommonDevice;
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        workMode = new CheckBox[]{mCbWorkmodel1, mCbWorkmodel3};
        for (int i = 0; i < workMode.length; i++) {
            final int finalI = i;
            workMode[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing clicks through initViewWithMode unchecks both boxes and then checks
                    // only the clicked one.
                    initViewWithMode(finalI + 1);
                }
            });
        }

        startQueryParams();
    }

    private void save() {
        int position = 0;
        // If several boxes are checked, the last one wins. With none checked, position stays 0 and
        // nothing is written.
        for (int i = 0; i < workMode.length; i++) {
            if (workMode[i].isChecked()) {
                position = i + 1;
            }
        }

        if (position == 0) {
            return;
        }

        List<Integer> keys = new ArrayList<>();
        keys.add(0x0C02);

        List<byte[]> values = new ArrayList<>();
        // The value is encoded by ByteUtils.intToBytes with length 1; e.g. the second box gives
        // position 2.
        values.add(ByteUtils.intToBytes(position, 1));

        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, keys, values, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                finish();
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }
        });
    }

    private void startQueryParams() {
        Integer[] array = new Integer[]{0x0C02};
        List<Integer> keys = Arrays.asList(array);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                // On timeout the read is retried after 6000 ms, and the isDestroyed check ends
                // this retry chain once the screen is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        startQueryParams();
                    }
                }, 6000);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();
                    // Any exception from the lookup or the conversion is only printed, and the
                    // boxes are left as they were.
                    int mode = ByteUtils.bytesToInt(result.get(0x0C02));
                    initViewWithMode(mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViewWithMode(int position) {
        try {
            for (int i = 0; i < workMode.length; i++) {
                workMode[i].setChecked(false);
            }
            // Values other than 1 and 2 leave both boxes unchecked.
            switch (position) {
                case 1:
                    mCbWorkmodel1.setChecked(true);
                    break;
                case 2:
                    mCbWorkmodel3.setChecked(true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
