/*
 * Lets the user pick a device for an automation rule and passes the chosen device on to the action
 * screen. initViews reads "type" and "business_type" from the starting intent. It filters the
 * SDK's device list by each device's automation support type and shows the result with switches
 * hidden. A click rejects offline devices and, in business type 2, devices the current user may
 * not use, then starts the action screen with the same extras. When that screen returns RESULT_OK,
 * this screen hands the data back to its own caller and closes.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceListAdapter;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class TaskChooseDeviceActivity extends BaseCompatActivity implements DeviceListAdapter.ItemClickedListener {
    /**
     * This matches the literal 3 passed to startActivityForResult in onDeviceItemClicked, which is
     * how onActivityResult recognises the reply, so change both together.
     */
    public static final int REQUEST_CODE = 3;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    DeviceListAdapter mAdapter;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Holds the filtered subset that the adapter displays, so it must be filled before the adapter
     * is created in initViews.
     */
    List<OgeCommonDeviceModel> models = new ArrayList<>();
    private int type;
    @Bind(R.id.tv_1)
    TextView mTv1;
    private int businessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.condition_add_device_list);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        // Both extras fall back to 1 when the caller leaves them out.
        type = getIntent().getIntExtra("type", 1);
        businessType = getIntent().getIntExtra("business_type", 1);
        List<OgeCommonDeviceModel> temp = SeeTimeSmartSDK.getInstance().getDeviceModels();
        // Business type 1 keeps support types 2 and 3, and business type 2 keeps types 1 and 3.
        // Any other business type leaves the list empty. For example, devices with support types
        // 1, 2 and 3 yield types 2 and 3 under business type 1, and types 1 and 3 under business
        // type 2.
        for (int i = 0; i < temp.size(); i++) {
            if (businessType == 1) {
                //过滤掉只能被条件的设备
                if (temp.get(i).getAutomationSupportType() == 2 || temp.get(i).getAutomationSupportType() == 3) {
                    models.add(temp.get(i));
                }
            } else if (businessType == 2) {
                //过滤掉只能做任务的设备
                if (temp.get(i).getAutomationSupportType() == 1 || temp.get(i).getAutomationSupportType() == 3) {
                    models.add(temp.get(i));
                }
            }
        }
        // Type 1 only sets the navigation title; any other value also replaces the header text
        // above the list.
        if (type == 1) {
            mNavBar.setText(getString(R.string.Linkage_creat_require_title));
        } else {
            mTv1.setText(getString(R.string.Linkage_creat_task_select_device));
            mNavBar.setText(getString(R.string.Linkage_creat_task_title));
        }
        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceListAdapter(this, models, this);
        mAdapter.setSwitchVisiable(false);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onDeviceItemClicked(OgeCommonDeviceModel model) {
        // An online state of 2 is treated as offline: the device name is shown in a toast and
        // nothing is opened.
        if (model.getOnLineState() == 2) {
            Toast.makeText(activity, model.getDeviceName() + " " + getString(R.string.Device_OffLine_Text), Toast.LENGTH_SHORT).show();
            return;
        }
        OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
        // This rule applies only in business type 2. A device with no user record for the current
        // uid, or whose record has user type 2, is refused.
        if (businessType == 2 && (ogeDeviceOfUser == null || ogeDeviceOfUser.getUserType() == 2)) {
            Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, TaskChooseActionActivity.class);
        // Forwarding both extras along with the device model lets the action screen run in the
        // same mode as this one.
        intent.putExtra("type", type);
        intent.putExtra("business_type", businessType);
        intent.putExtra("OgeCommonDeviceModel", model);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this request closes the screen, passing the action screen's
        // data on unchanged. A cancelled reply leaves the user here to pick another device.
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
