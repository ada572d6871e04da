/*
 * Collects feedback text, an optional device, a contact string and picked image paths, then sends
 * them with SeeTimeHttpSmartSDK.feedback. Each time the device picker opens, it reloads the SDK's
 * device list into mDevices and reuses a single popup. The popup's click handler reads from that
 * same list, so rows and list must stay in the same order. Images are added one per gallery pick.
 * Submission needs non-empty trimmed content: success finishes the screen, while an error keeps
 * everything entered so the user can retry.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.HttpResponse.BaseResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.response.FeedbackResponse;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.FeedbackPopupWindow;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 意见反馈：反馈内容、相关设备（可不选）、联系方式和图片，提交到服务器
 */
public class FeedbackActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Request code handed to GalleryFinal; the result comes back through the callback passed in
     * addPicture.
     */
    private static final int REQUEST_CODE_GALLERY = 1001;
    private NavigationBar mNavBar;
    private TextView mTvDevice;
    private EditText mEtContent;
    private EditText mEtContact;
    private TextView mTvAddPicture;
    private TextView mTvPictureCount;
    private Button mBtnSubmit;
    private FeedbackPopupWindow mDevicePopupWindow;
    private List<OgeCommonDeviceModel> mDevices = new ArrayList<>();
    /**
     * 反馈的设备，null 表示不针对设备
     */
    private OgeCommonDeviceModel mDevice;
    /**
     * Local paths of the picked images in pick order; nothing here removes entries, so the list
     * only grows while the screen is open.
     */
    private List<String> mFilePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_feedback);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvDevice = (TextView) findViewById(R.id.tv_device);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mTvAddPicture = (TextView) findViewById(R.id.tv_add_picture);
        mTvPictureCount = (TextView) findViewById(R.id.tv_picture_count);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        setNavBarBackListener(mNavBar);
        initViews();
    }

    private void initViews() {
        mNavBar.setText(getString(R.string.FeedBackView_Title));
        mTvDevice.setText(R.string.FeedBackView_device_section);
        mTvAddPicture.setText(R.string.FeedBackView_AddPicture_Text);
        mTvPictureCount.setText(String.valueOf(mFilePaths.size()));
        mBtnSubmit.setText(R.string.FeedBackView_Submit_Btn);
        mTvDevice.setOnClickListener(this);
        mTvAddPicture.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device:
                showDevicePopupWindow();
                break;
            case R.id.tv_add_picture:
                addPicture();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void showDevicePopupWindow() {
        // Refilling the same list object keeps mDevices.get(position) in the click handler aligned
        // with the refreshed devices; an existing popup gets the new list through changeData.
        mDevices.clear();
        mDevices.addAll(SeeTimeSmartSDK.getInstance().getDeviceModels());
        if (mDevicePopupWindow == null) {
            mDevicePopupWindow = new FeedbackPopupWindow(this, mTvDevice, mDevices, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mDevicePopupWindow.setListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen device stays in mDevice until another row is picked, and it is
                    // sent with the feedback.
                    mDevice = mDevices.get(position);
                    mTvDevice.setText(mDevice.getDeviceName());
                    mDevicePopupWindow.dismiss();
                }
            });
        } else {
            mDevicePopupWindow.changeData(mDevices);
        }
        mDevicePopupWindow.showAsDropDown(mTvDevice);
    }

    private void addPicture() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first entry of the result is used, so each successful pick adds one
                // path. The counter follows the list size; three picks show 3.
                mFilePaths.add(resultList.get(0).getPhotoPath());
                mTvPictureCount.setText(String.valueOf(mFilePaths.size()));
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    private void submit() {
        // Content is trimmed before the check, so whitespace-only text is rejected with a tip and
        // nothing is sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.FeedBackView_ContentNull_Tip);
            return;
        }
        // The contact field is optional and may be sent as an empty string.
        String contact = mEtContact.getText().toString().trim();
        // The keyboard is closed and the progress layer shown before the request; both callbacks
        // close the layer again.
        closeInputMethodNoTarget();
        showProgressLayer(R.string.Show_msg_hold_on);
        // mDevice is passed as it is, including null when no device was picked.
        SeeTimeHttpSmartSDK.feedback(content, mDevice, contact, mFilePaths, new IDataCallBack<BaseResponse<FeedbackResponse>>() {
            @Override
            public void onSuccess(BaseResponse<FeedbackResponse> data) {
                closeProgressLayer();
                ToastUtils.show(activity, R.string.Show_msg_op_success);
                // Only success closes the screen; onError leaves the form filled in.
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                closeProgressLayer();
                ToastUtils.show(activity, R.string.Show_msg_op_error);
            }
        });
    }
}
