/*
 * Shows the devices whose relation to the logged-in uid has user type 1, lets the user tick some
 * of them, and shares the ticked devices with a phone number or email typed into a text field.
 * onCreate binds the views, registers with EventBus, builds the list in initViews and then creates
 * the request callback. Tapping the navigation bar's right drawable runs submit, which validates
 * the input, gathers the ticked device IDs into shareDeviceDid and passes both to
 * SeeTimeSmartSDK.shareDevices. The callback shows a waiting dialog, reports the outcome in a
 * toast, and closes the screen on success.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.RegexUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceListAdapter;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DeviceShareActivity extends BaseCompatActivity {


    RecyclerView recyclerView;
    @Bind(R.id.et_uid_share)
    EditText etUidShare;
    @Bind(R.id.nav_bar)
    NavigationBar navBar;
    /**
     * Written only by sureChooseDevice and read by submit, so it holds the IDs from the latest
     * successful selection check.
     */
    int[] shareDeviceDid;
    DeviceListAdapter listAdapter;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.ll_no_dingshi)
    LinearLayout mLlNoDingshi;
    /**
     * Created after initViews, but it is used only from submit, which runs on a user tap, so it is
     * set by then.
     */
    protected IResponseCallback mCallback;
    private int type = -1;
    private List<OgeCommonDeviceModel> deviceList = new ArrayList<OgeCommonDeviceModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_share);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initCallback();
    }

    private void initCallback() {
        mCallback = new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
                showDialogFragment(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                // Error code 5 gets its own account-not-registered message; every other code gets
                // the generic failure toast.
                if (response.getErrorCode() == 5) {
                    Toast.makeText(activity, R.string.LoginView_AccountNotRegister_Tip, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void timeout(IRequest request) {
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                // Hides the keyboard before finish so it does not stay up over the previous
                // screen.
                closeInputMethod(etUidShare);
                finish();
            }

            @Override
            public void after(IRequest request) {
                // Closes the waiting dialog that before opened for the same request.
                closeDialgFragment();
            }
        };
    }

    private void initViews() {
        mTvNoData.setText(R.string.Show_msg_deviceList_none);
        navBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                closeInputMethod(etUidShare);
                finish();
            }
        });
        navBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // getDeviceModels is called again on each pass, so the loop assumes the SDK list does not
        // change size during it.
        int num = SeeTimeSmartSDK.getInstance().getDeviceModels().size();
        for (int i = 0; i < num; i++) {
            OgeCommonDeviceModel model = SeeTimeSmartSDK.getInstance().getDeviceModels().get(i);
            OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
            if(ogeDeviceOfUser!=null&&ogeDeviceOfUser.getUserType()==1){
                // Clears the checked flag on each kept model, so no device starts out selected,
                // even if an earlier screen left it checked.
                model.setChecked(false);
                deviceList.add(model);
            }
        }
        // The item click listener does nothing here, so the selection is read later from each
        // model's checked flag.
        listAdapter = new DeviceListAdapter(this, deviceList, new DeviceListAdapter.ItemClickedListener() {
            @Override
            public void onDeviceItemClicked(OgeCommonDeviceModel ogeCommonDeviceModel) {

            }
        },true);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        // Must come after recyclerView is assigned, because it changes that view's visibility.
        notifyDataSetChanged();
    }


    private void submit() {
        if (deviceList == null || deviceList.size() == 0) {
            ToastUtils.show(this, getString(R.string.ShareView_NotSelectDevice_Tip));
            return;
        }
        // Besides returning the result, this call fills shareDeviceDid, which the shareDevices
        // call at the end relies on.
        if (!sureChooseDevice()) {
            ToastUtils.show(this, getString(R.string.ShareView_NotSelectDevice_Tip));
            return;
        }
        if (TextUtils.isEmpty(etUidShare.getText().toString())) {
            ToastUtils.show(this, getString(R.string.ShareView_TfTextNull_Tip));
            return;
        }
        // Input that contains "@" is checked as an email address (type 3); any other input is
        // checked as a mobile number (type 2).
        if (etUidShare.getText().toString().contains("@")) {
            type = 3;
        } else {
            type = 2;
        }
        if (type == 1) {
            if (!RegexUtils.isUid(etUidShare.getText().toString())) {
                return;
            }
            int number = -1;
            try {
                number = Integer.parseInt(etUidShare.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (number == -1) {
                ToastUtils.show(this, getString(R.string.ShareView_AccountFormatError_Tip));
                return;
            }
            if (number == SeeTimeSmartSDK.getInstance().getUid()) {
                ToastUtils.show(this, getString(R.string.ShareView_ShareSelf_Error));
                return;
            }
        } else if (type == 2) {
            if (!RegexUtils.isMobileNO(etUidShare.getText().toString())) {
                ToastUtils.show(this, R.string.PersonView_PhoneFormatError_Tip);
                return;
            }
        } else if (type == 3) {
            if (!RegexUtils.checkEmail(etUidShare.getText().toString())) {
                ToastUtils.show(this, R.string.PersonView_EmailFormatError_Tip);
                return;
            }
        }

        //发手机号或邮箱
        if (type == 2 || type == 3) {
            // An exact, case-sensitive string match against the login username stops the user from
            // sharing with their own account.
            if (etUidShare.getText().toString().equals(SeeTimeSmartSDK.getInstance().getLoginInfo().getUsername())) {
                ToastUtils.show(this, getString(R.string.ShareView_ShareSelf_Error));
                return;
            }
        }

        // Sends the ticked IDs and the raw field text; mCallback handles the dialog, the toasts
        // and closing the screen.
        SeeTimeSmartSDK.shareDevices(shareDeviceDid, etUidShare.getText().toString(), mCallback);
    }


    /**
     * Walks the adapter's models in order and keeps the IDs of checked ones. For example, with
     * three items where the first and third are checked with IDs 10 and 30, shareDeviceDid becomes
     * {10, 30} and it returns true. If none is checked, it returns false and leaves shareDeviceDid
     * unchanged.
     */
    public boolean sureChooseDevice() {
        List<Integer> dids = new ArrayList<Integer>();
        for (int i = 0; i < listAdapter.getItemCount(); i++) {
            if (listAdapter.getDeviceModels().get(i).isChecked()) {
                dids.add(listAdapter.getDeviceModels().get(i).getDeviceID());
            }
        }

        if (dids.size() == 0) {
            return false;
        } else {
            shareDeviceDid = new int[dids.size()];
            for (int j = 0; j < dids.size(); j++) {
                shareDeviceDid[j] = dids.get(j);
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops sending events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message on the base class's handler.
        handler.removeCallbacksAndMessages(null);
    }

    protected void notifyDataSetChanged() {
        // An empty list shows the placeholder layout and hides the RecyclerView; a non-empty list
        // does the reverse.
        boolean empty = deviceList == null || deviceList.isEmpty();
        mLlNoDingshi.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        listAdapter.notifyDataSetChanged();
    }
}
