/*
 * Settings screen for one infrared appliance, passed in the launching Intent under
 * OgeIRDeviceModel. The name and brand/model rows start edit screens for a result.
 * onActivityResult copies the edited fields into the held model, redraws the rows and returns the
 * model through the original Intent. Deletion goes through SeeTimeSmartSDK and, only on success,
 * removes the LitePal rows with that appliance ID and returns to the device list.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

import org.litepal.crud.DataSupport;

/**
 * 红外设备设置：修改名称、修改品牌型号、删除红外设备。
 * 名称或品牌型号修改后以 RESULT_OK 返回 "OgeIRDeviceModel"；删除成功后回到红外设备列表。
 */
public class IRDeviceSettingActivity extends BaseControlActivity implements View.OnClickListener {
    private static final String TAG = "IRDeviceSettingActivity";
    private static final int REQUEST_CODE_NAME = 1;
    private static final int REQUEST_CODE_BRAND = 2;
    private NavigationBar mNavBar;
    private TextView mTvName;
    private TextView mTvBrand;
    private OgeIRDeviceModel mOgeIRDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ir_device_setting);
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // Returning right after finish skips initViews, which would otherwise read the null model
        // in refreshViews.
        if (mOgeIRDeviceModel == null) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvBrand = (TextView) findViewById(R.id.tv_brand);
        TextView tvNameTitle = (TextView) findViewById(R.id.tv_name_title);
        TextView tvBrandTitle = (TextView) findViewById(R.id.tv_brand_title);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        setNavBarBackListener(mNavBar);
        mNavBar.setText(R.string.Infrared_setting_title);
        tvNameTitle.setText(R.string.Infrared_setting_row1);
        tvBrandTitle.setText(R.string.Infrared_setting_row2);
        tvDelete.setText(R.string.Infrared_setting_bottom);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_brand).setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        refreshViews();
    }

    /**
     * Brand and model are joined with a space only when both are non-empty, so "A" and "100" give
     * "A 100". When only one is set it is shown alone, and when both are empty the row text is
     * empty.
     */
    private void refreshViews() {
        mTvName.setText(mOgeIRDeviceModel.getApplianceName());
        String brand = mOgeIRDeviceModel.getBrandName();
        String model = mOgeIRDeviceModel.getApplianceModel();
        if (TextUtils.isEmpty(brand)) {
            mTvBrand.setText(model);
        } else if (TextUtils.isEmpty(model)) {
            mTvBrand.setText(brand);
        } else {
            mTvBrand.setText(brand + " " + model);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name: {
                Intent intent = new Intent(activity, IRDeviceChangeNameActivity.class);
                // Each edit screen receives the inherited mCommonDevice along with the IR model,
                // so it has both.
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                startActivityForResult(intent, REQUEST_CODE_NAME);
                break;
            }
            case R.id.rl_brand: {
                Intent intent = new Intent(activity, ACBrandInfoActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                startActivityForResult(intent, REQUEST_CODE_BRAND);
                break;
            }
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.AdvancedView_DeleteDevice_Btn));
        dialog.getNegativeTextView().setText(R.string.More_clear_dialog_cancel);
        dialog.getPositiveTextView().setText(R.string.Confirm_Btn);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only starts from the positive button, after the dialog is dismissed.
                dialog.dismisss();
                deleteIRDevice();
            }
        });
    }

    private void deleteIRDevice() {
        SeeTimeSmartSDK.deleteIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                // The progress layer shown here is closed in after, so the error, timeout and
                // success branches only add their own toast or navigation.
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                ToastUtils.show(activity, R.string.Show_msg_op_error);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(activity, R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                L.i(TAG, "红外设备已删除 " + mOgeIRDeviceModel);
                // Local rows are removed only after the server call succeeds. The ID is turned
                // into a string because LitePal's condition arguments are strings.
                DataSupport.deleteAll(OgeIRDeviceModel.class, "applianceID=?", String.valueOf(mOgeIRDeviceModel.getApplianceID()));
                // 回到红外设备列表，同时关闭该设备的控制页面
                Intent intent = new Intent(activity, IRDeviceListActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                // If an IRDeviceListActivity is already in the task, CLEAR_TOP finishes every
                // activity above it, and SINGLE_TOP delivers the intent to that instance instead
                // of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
                closeProgressLayer();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and results without data leave both the model and this screen's result
        // untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_NAME) {
            // The name screen returns only the new name, under the value extra.
            mOgeIRDeviceModel.setApplianceName(data.getStringExtra("value"));
        } else if (requestCode == REQUEST_CODE_BRAND) {
            OgeIRDeviceModel model = (OgeIRDeviceModel) data.getSerializableExtra("OgeIRDeviceModel");
            // Only brand and model are taken from the returned model; every other field of the
            // held model stays as it was.
            mOgeIRDeviceModel.setBrandName(model.getBrandName());
            mOgeIRDeviceModel.setApplianceModel(model.getApplianceModel());
        } else {
            // Any other request code returns here, so the result is not set.
            return;
        }
        refreshViews();
        // Reusing the launching Intent keeps its other extras and replaces only OgeIRDeviceModel.
        // Because the result is set after each edit, the latest one is what the caller gets when
        // this screen finishes.
        Intent intent = getIntent();
        intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
        setResult(RESULT_OK, intent);
    }
}
