/*
 * Lets the user pick one of three work modes for the device held in the inherited mCommonDevice
 * and stores the choice as device parameter 3075. onCreate binds the views, then initViews wires
 * the back button to finish, the right nav button to save, and each checkbox to initViewWithMode.
 * It then starts a read of parameter 3075 that ticks the matching box. save takes the index of the
 * checked box, writes it as one byte, and closes the screen once the write succeeds.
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
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 组合模式设置
 */
public class SplcCombinationActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    @Bind(R.id.cb_node_1)
    CheckBox mCbNode1;
    @Bind(R.id.cb_node_2)
    CheckBox mCbNode2;
    @Bind(R.id.cb_node_3)
    CheckBox mCbNode3;

    /**
     * Replaced in initViews by the bound checkboxes, and the order there sets the mode values:
     * index 0, 1 and 2 are the values written to parameter 3075.
     */
    CheckBox[] workMode = new CheckBox[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_combination);
        ButterKnife.bind(this);
        try {
            initViews();
        }catch (Exception e){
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
        // Must run after ButterKnife.bind, or the array would hold null boxes.
        workMode = new CheckBox[]{mCbNode1, mCbNode2, mCbNode3};

        for (int i = 0; i < workMode.length; i++) {
            // The loop variable is copied so the anonymous listener can capture a value that does
            // not change.
            final int finalI = i;
            workMode[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked box is first cleared with the others and then checked again, so
                    // the three boxes act like a radio group and clicking the ticked box never
                    // unticks it.
                    initViewWithMode(finalI);
                }
            });
        }

        startQueryParams();

    }

    private void save() {
        int mode=0;
        // If no box is checked, mode stays 0. If several are checked, the last one wins: with
        // boxes 1 and 3 ticked, mode becomes 2.
        for (int i = 0; i < workMode.length; i++) {
            if(workMode[i].isChecked()) {
                mode=i;
            }
        }

        List<Integer> keys = new ArrayList<>();
        keys.add(3075);
        List<byte[]> values= new ArrayList<>();
        // Only the mode index is sent, packed into a single byte, for example intToBytes(2, 1) for
        // the third box.
        values.add(ByteUtils.intToBytes(mode, 1));
        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, keys, values, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The screen closes only on success, while after() hides the loading view in every
                // case.
                finish();
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }
        });
    }

    private void startQueryParams() {
        Integer[] array = new Integer[]{3075};
        List<Integer> keys = Arrays.asList(array);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                // 超时后延迟重新查询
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
                    // If key 3075 is missing from the result or cannot be decoded, the exception
                    // is printed and the boxes stay as they were.
                    int mode = ByteUtils.bytesToInt(result.get(3075));
                    initViewWithMode(mode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViewWithMode(int position) {
        try {
            for (int i=0;i<workMode.length;i++){
                workMode[i].setChecked(false);
            }
            // A value outside 0..2 leaves all three boxes unchecked, because they were cleared
            // above.
            switch (position) {
                case 0:
                    mCbNode1.setChecked(true);
                    break;
                case 1:
                    mCbNode2.setChecked(true);
                    break;
                case 2:
                    mCbNode3.setChecked(true);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
