/*
 * Lets the user edit the brand name and model of an infrared appliance passed in the launching
 * intent, then saves the change through SeeTimeSmartSDK.updateIRDevice. initViews copies the
 * model's values into the text fields. Clicking the nav bar's right drawable validates the fields,
 * writes them back to the same model object along with the inherited device ID, and sends the
 * update. A progress layer is shown in before and closed in after. On success the edited model is
 * put back into the launching intent and returned with RESULT_OK.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ACBrandInfoActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_brand_name)
    EditText mEtBrandName;
    @Bind(R.id.et_model)
    EditText mEtModel;
    /**
     * Holds the object received in the intent; the save handler changes it in place and sends it
     * back as the result.
     */
    private OgeIRDeviceModel mOgeIRDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_edit_brandinfo);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // Without a model there is nothing to edit, so the screen closes, and the return keeps the
        // setters below from dereferencing null.
        if (mOgeIRDeviceModel == null) {
            finish();
            return;
        }
        mEtBrandName.setText(mOgeIRDeviceModel.getBrandName());
        mEtModel.setText(mOgeIRDeviceModel.getApplianceModel());
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String brandname = mEtBrandName.getText().toString().trim();
                String model = mEtModel.getText().toString().trim();
                // A true result from either validator stops the save. The second validator runs
                // only when the first returns false.
                if (validBrandName(activity, mEtBrandName)
                        || validModel(activity, mEtModel)) {
                    return;
                }
                mOgeIRDeviceModel.setBrandName(brandname.trim());
                mOgeIRDeviceModel.setApplianceModel(model.trim());
                // The device ID comes from the inherited mCommonDevice and overwrites whatever the
                // passed model held.
                mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
                SeeTimeSmartSDK.updateIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);
                        showProgressLayer(R.string.Show_msg_hold_on);
                    }


                    @Override
                    public void error(IRequest request, IResponse response) {
                        super.error(request, response);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        super.success(request, response);
                        // Reusing the launching intent also returns its original extras, with
                        // "OgeIRDeviceModel" replaced by the edited model.
                        Intent intent = getIntent();
                        intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void after(IRequest request) {
                        // Closes the progress layer that before opened.
                        closeProgressLayer();
                        super.after(request);
                    }
                });

            }
        });
    }

}
