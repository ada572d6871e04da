/*
 * Reads and writes a device's two line group numbers, which are stored together as the two bytes
 * of device parameter 0x0c07. On open it queries that parameter and shows each byte as an unsigned
 * number, retrying after a timeout. The nav bar's right action validates both fields as distinct
 * numbers from 1 to 127, writes them back as one two-byte value and closes once the device
 * confirms.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 设置设备的两个线路组号
 */
public class LineGroupSettingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_line_group_1)
    EditText mEtLineGroup1;
    @Bind(R.id.et_line_group_2)
    EditText mEtLineGroup2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_line_group_setting);
        ButterKnife.bind(this);
       // Any setup exception is only printed, which leaves the screen without listeners or a
       // query.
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
        startQueryParams();
    }

    private void startQueryParams() {
        List<Integer> keys = Arrays.asList(0x0c07);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);

            }

            @Override
            public void timeout(IRequest request) {
                // A timeout schedules the same query again after 6000 ms, so it keeps retrying
                // while the screen is open; the destroyed check ends the loop.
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
                    byte[] value = result.get(0x0c07);
                    // Masking with 0xff reads each byte as unsigned, so 0x80 shows as 128 rather
                    // than -128. A missing key or a value shorter than two bytes throws and is
                    // only printed, and the fields stay unchanged.
                    mEtLineGroup1.setText(String.valueOf(value[0] & 0xff));
                    mEtLineGroup2.setText(String.valueOf(value[1] & 0xff));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void save() {
        try {
            // Empty or non-numeric text makes Integer.valueOf throw; the catch below only prints
            // it, so the user sees nothing.
            int group1 = Integer.valueOf(mEtLineGroup1.getText().toString().trim());
            int group2 = Integer.valueOf(mEtLineGroup2.getText().toString().trim());
            if (group1 <= 127 && group1 > 0 && group2 <= 127 && group2 > 0) {
                if (group1 == group2) {
                    ToastUtils.newToast(this, "组号不能相同，请重新输入");
                } else {
                    List<Integer> keys = new ArrayList<>();
                    keys.add(0x0c07);
                    List<byte[]> values = new ArrayList<>();
                    // Values from 1 to 127 fit a signed byte unchanged (127 becomes 0x7F). The
                    // order is group 1 then group 2, matching the read.
                    values.add(new byte[]{(byte) group1, (byte) group2});
                    SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, keys, values, new DefaultResponseCallback() {
                        @Override
                        public void before(IRequest request) {
                            showLoading();
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                           // The screen closes only on success; on an error it stays open with the
                           // entered values.
                           finish();
                        }

                        @Override
                        public void after(IRequest request) {
                            closeLoading();

                        }
                    });
                }
            } else {
                ToastUtils.newToast(this, "请输入1-127的组号");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
