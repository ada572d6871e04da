/*
 * Creates or updates a user group, meaning its name and which devices belong to it. initViews
 * takes a serialized group from the intent, or creates a new one named from "GROUP_NAME", then
 * lists every SDK device and ticks those whose group id matches. Taps toggle each device model's
 * checked flag. The navigation bar's right button calls save, which checks the name, gathers the
 * checked devices and sends an add when the group id is 0 and an update otherwise. On success it
 * starts a device list reload and closes.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.StringUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceListAdapter;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class GroupEditActivity extends BaseCompatActivity {
    private String groupName;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.et_name)
    EditText mEtName;
    /**
     * The list the adapter shows. Each entry's checked flag records the current selection, and
     * save reads those flags.
     */
    private List<OgeCommonDeviceModel> mModels;
    private OgeUserGroupModel mOgeUserGroupModel;
    private DeviceListAdapter mDeviceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_edit_group);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        groupName = getIntent().getStringExtra("GROUP_NAME");
        mOgeUserGroupModel = (OgeUserGroupModel) getIntent().getSerializableExtra("OgeUserGroupModel");
        // With no serialized group this is an add: the new model takes the passed name and the
        // screen shows the add title.
        if (mOgeUserGroupModel == null) {
            mOgeUserGroupModel = new OgeUserGroupModel();
            mOgeUserGroupModel.setGroupName(groupName);
            mNavBar.setText(R.string.group_add_title);
        } else {
            mNavBar.setText(R.string.group_update_title);
        }
        mEtName.setText(mOgeUserGroupModel.getGroupName());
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

        mModels = SeeTimeSmartSDK.getInstance().getDeviceModels();

        mDeviceListAdapter = new DeviceListAdapter(this, mModels, new DeviceListAdapter.ItemClickedListener() {
            @Override
            public void onDeviceItemClicked(OgeCommonDeviceModel model) {
                // Only the model's flag changes here; save later collects every device whose flag
                // is set.
                model.setChecked(!model.isChecked());
            }
        },
                true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mDeviceListAdapter);
        // Group id 0 is a group not yet created, so every device starts unchecked. Otherwise a
        // device is checked only when its group id equals this group's. For example, group 5 with
        // devices in groups 5, 0 and 7 gives checked, unchecked, unchecked.
        for (int i = 0; i < mModels.size(); i++) {
            if (mOgeUserGroupModel.getGroupId() == 0) {
                mModels.get(i).setChecked(false);
                continue;
            }
            if (mOgeUserGroupModel.getGroupId() == mModels.get(i).getGroupID()) {
                mModels.get(i).setChecked(true);
            } else {
                mModels.get(i).setChecked(false);
            }
        }
        // The flags were changed after the adapter was attached, so the list must be redrawn to
        // show them.
        mDeviceListAdapter.notifyDataSetChanged();
    }

    private void save() {
        // A name that StringUtils.islegal rejects shows the length message, and nothing is sent.
        if (!StringUtils.islegal(mEtName.getText().toString())) {
            Toast.makeText(activity, R.string.Show_msg_not_more_than_32, Toast.LENGTH_SHORT).show();
            return;
        }
        List<OgeCommonDeviceModel> selected = new ArrayList<>();
        // The loop bound comes from the adapter while indexing mModels, which relies on the
        // adapter showing mModels one entry per row.
        for (int i = 0; i < mDeviceListAdapter.getItemCount(); i++) {
            if (mModels.get(i).isChecked()) {
                selected.add(mModels.get(i));
            }
        }
        mOgeUserGroupModel.setGroupName(mEtName.getText().toString().trim());
        mOgeUserGroupModel.setDeviceModels(selected);
        // The device models and the device ids are both taken from the same selection, so the two
        // stay consistent.
        mOgeUserGroupModel.setDeviceIds(selected);

        IResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {

            }

            @Override
            public void error(IRequest request, IResponse response) {
                // Error code 34 shows the duplicate-name message. Any other code is appended to
                // the generic error text; for example, code 12 shows that text followed by 12.
                if (response.getErrorCode() == 34) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_name_duplicate));
                } else {
                    ToastUtils.show(activity, getString(R.string.Show_msg_op_error) + response.getErrorCode());
                }
            }

            @Override
            public void timeout(IRequest request) {
                ToastUtils.show(activity, R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // On error or timeout the screen stays open so the user can edit and save again;
                // only success reloads the device list and closes.
                GetUserDeviceListTask.doTask();
                finish();
            }

            @Override
            public void after(IRequest request) {

            }
        };
        // Group id 0 means the group does not exist on the server yet, so it is added; any other
        // id updates the existing group.
        if (mOgeUserGroupModel.getGroupId() == 0) {
            SeeTimeSmartSDK.addUserGroup(mOgeUserGroupModel, callback);
        } else {
            SeeTimeSmartSDK.updateUserGroup(mOgeUserGroupModel, callback);
        }
    }
}
