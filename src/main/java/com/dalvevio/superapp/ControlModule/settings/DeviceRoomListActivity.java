/*
 * Shows the user's groups as a list of rooms, marks the group the current device belongs to, and
 * moves the device to the group the user taps. The list first holds the locally stored groups. It
 * is then refreshed from the server in onCreate and again on every resume, with a default group of
 * id 0 placed first. A tap sends a set-group request for mCommonDevice. On success the chosen room
 * name and id go back to the caller as the result, and the SDK's device model gets the new group
 * id. The adapter, both callbacks and the empty-state check all work on the single models list.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomListActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.ll_no_dingshi)
    LinearLayout mLlNoDingshi;
    /**
     * The adapter renders this exact list instance, so later updates change it in place rather
     * than assign a new list.
     */
    List<OgeUserGroupModel> models = new ArrayList<>();
    CommonAdapter<OgeUserGroupModel> mGroupListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_group_manager);
        ButterKnife.bind(this);
        initViews();
        getDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromServer();
    }

    private void initViews() {
        mTvNoData.setText(R.string.Show_msg_roomList_none);
        mNavBar.setText(R.string.GroupView_Title);
        mTvTitle.setText(R.string.group_list_section);
        mNavBar.setRightVisibility(View.GONE);
        setNavBarBackListener(mNavBar);
        // Must run before the adapter is built, because the adapter keeps a reference to whatever
        // list models points to at construction.
        models = OgeUserGroupModel.queryGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid());
        mGroupListAdapter = new CommonAdapter<OgeUserGroupModel>(activity, R.layout.list_item_group_have_checkbox, models) {
            @Override
            protected void convert(ViewHolder holder, OgeUserGroupModel ogeUserGroupModel, int position) {
                holder.setText(R.id.tv_name, ogeUserGroupModel.getGroupName());
                // The check mark follows the checked flag, which only the server refresh sets, for
                // the entry whose id equals the device's group id.
                holder.setVisible(R.id.iv_right, ogeUserGroupModel.isChecked());
            }
        };
        mGroupListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The position indexes models as it stands when tapped, so the tapped row's group
                // id is sent together with the device id.
                SeeTimeSmartSDK.setDeviceGroup(mCommonDevice.getDeviceID(), models.get(position).getGroupId(), new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);
                        // The progress layer opened here is closed in after(), which runs whether
                        // the request succeeds or fails.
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

                        try {
                            // The extras are written onto the intent that started this activity,
                            // and that intent goes back to the caller with RESULT_OK.
                            getIntent().putExtra("roomName", models.get(position).getGroupName());
                            getIntent().putExtra("roomId", models.get(position).getGroupId());
                            setResult(RESULT_OK, getIntent());
                            finish();
                            // This still runs after finish(), because finish() only asks for the
                            // activity to close. Any exception here, for example from a missing
                            // device model, is printed and ignored.
                            SeeTimeSmartSDK.getInstance().findDeviceModel(mCommonDevice.getDeviceID()).setGroupID(models.get(position).getGroupId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void after(IRequest request) {
                        closeProgressLayer();
                        super.after(request);
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mGroupListAdapter);

    }

    /**
     * Fetches the user's groups and rebuilds models from the response, leaving before and after
     * empty so no progress layer appears for this query.
     */
    private void getDataFromServer() {
        IResponseCallback callback = new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
            }

            @Override
            public void error(IRequest request, IResponse response) {
                // The server's error code is appended to the message so the failure reason is
                // visible.
                ToastUtils.show(activity, getString(R.string.Show_msg_query_error) + response.getErrorCode());
            }

            @Override
            public void timeout(IRequest request) {
                ToastUtils.show(activity, R.string.Show_msg_query_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    // Example: the server returns groups with ids 5 and 7 and the device is in
                    // group 7. The list becomes the default entry 0, then 5, then 7, and only 7 is
                    // checked. A device in group 0 checks the default entry.
                    models.clear();
                    // 加入默认的分组
                    OgeUserGroupModel groupModel = new OgeUserGroupModel();
                    groupModel.setGroupId(0);
                    groupModel.setGroupName(getString(R.string.AdvancedView_device_group_default));
                    models.add(groupModel);
                    // The result is cast without a check, so a result that is not a list throws
                    // and the catch below skips the view refresh.
                    models.addAll((List<OgeUserGroupModel>) response.getResult());
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getGroupId() == mCommonDevice.getGroupID()) {
                            models.get(i).setChecked(true);
                        }
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void after(IRequest request) {

            }
        };
        // Uses the same user id as the local query in initViews, so both fill the list for the
        // same user.
        SeeTimeSmartSDK.getGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid(), callback);


    }

    protected void notifyDataSetChanged() {
        // On the success path the list holds at least the default entry, so from there the empty
        // view stays hidden.
        boolean showNoData = models == null || models.isEmpty();
        mLlNoDingshi.setVisibility(showNoData ? View.VISIBLE : View.GONE);
        mRv.setVisibility(showNoData ? View.GONE : View.VISIBLE);
        mGroupListAdapter.notifyDataSetChanged();
    }

}
