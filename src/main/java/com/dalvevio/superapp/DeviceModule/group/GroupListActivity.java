/*
 * Shows the current user's groups in a RecyclerView, with an empty-state panel when there are
 * none. On create, the list is filled once from OgeUserGroupModel.findGroupByUserId; on every
 * resume, getDataFromServer asks SeeTimeSmartSDK for the list, and handleGroupData copies the
 * reply into mGroupModels, the same list object the adapter reads. Tapping a row opens
 * GroupEditActivity with the model, and the nav bar's right icon opens GroupAddActivity. A long
 * press offers a bottom sheet whose first action calls deleteUserGroup, which refetches the list
 * on success.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.content.Intent;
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
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseCompatActivity {


    private static final String TAG = "GroupListActivity";
    /**
     * Handed to mGroupListAdapter by reference in initViews, so later updates must change its
     * contents rather than reassign the field, or the adapter keeps showing the old list.
     */
    List<OgeUserGroupModel> mGroupModels = new ArrayList<>();
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.ll_no_dingshi)
    LinearLayout mLlNoDingshi;

    GroupListAdapter mGroupListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_group_manager);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume makes groups added or edited in GroupAddActivity or
        // GroupEditActivity show up when the user comes back to this screen.
        getDataFromServer();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mTvNoData.setText(R.string.Show_msg_roomList_none);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GroupAddActivity.class);
                startActivity(intent);
            }
        });
        // This object becomes the adapter's data; its contents are replaced by the handleGroupData
        // call at the end of this method.
        mGroupModels = OgeUserGroupModel.queryGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid());
        mGroupListAdapter = new GroupListAdapter(this, mGroupModels, new GroupListAdapter.ItemClickedListener() {
            @Override
            public void onGroupItemClick(final OgeUserGroupModel model, int position) {
                Intent intent = new Intent(activity, GroupEditActivity.class);
                // The model is stored under its simple class name as the key, so GroupEditActivity
                // must read it with that same key.
                intent.putExtra(OgeUserGroupModel.class.getSimpleName(), model);
                startActivity(intent);
            }
        }, 1);
        mGroupListAdapter.setItemLongClickedListener(new GroupListAdapter.ItemLongClickedListener() {
            @Override
            public boolean onItemLongClick(final OgeUserGroupModel model, int position) {
                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        // The sheet is built with a single action, so index 0 is the only case
                        // that deletes; the dialog is dismissed before the request starts.
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                deleteUserGroup(model);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mGroupListAdapter);
        // This result shows until the request started in onResume answers, and that reply then
        // overwrites it through handleGroupData.
        List<OgeUserGroupModel> models = OgeUserGroupModel.findGroupByUserId(SeeTimeSmartSDK.getInstance().getUid());
        handleGroupData(models);
    }

    private void deleteUserGroup(OgeUserGroupModel model) {
        // Success does not edit the list itself: the refetch rebuilds it, so the deleted row
        // disappears only after that second request succeeds. An error shows a toast with the
        // error code appended, while a timeout shows nothing.
        SeeTimeSmartSDK.deleteUserGroup(model, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                ToastUtils.show(activity, getString(R.string.Show_msg_op_error) + response.getErrorCode());
            }

            @Override
            public void timeout(IRequest request) {
            }

            @Override
            public void success(IRequest request, IResponse response) {
                getDataFromServer();
            }

            @Override
            public void after(IRequest request) {
            }
        });
    }

    private void getDataFromServer() {
        IResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void timeout(IRequest request) {

            }

            @Override
            public void error(IRequest request, IResponse response) {
                ToastUtils.show(activity, getString(R.string.Show_msg_query_error) + response.getErrorCode());
            }

            @Override
            public void after(IRequest request) {

            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The result is cast unchecked to a list of group models, which is what this
                // request is taken to return.
                List<OgeUserGroupModel> models = (List<OgeUserGroupModel>) response.getResult();
                handleGroupData(models);
            }
        };
        SeeTimeSmartSDK.getGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid(), callback);
    }

    private void handleGroupData(List<OgeUserGroupModel> models) {
        // Clearing and refilling in place keeps this the same list the adapter holds, so its
        // notifyDataSetChanged sees the new rows.
        this.mGroupModels.clear();
        this.mGroupModels.addAll(models);
        notifyDataSetChanged();
    }

    protected void notifyDataSetChanged() {
        // For example, an empty reply shows mLlNoDingshi and hides mRv, while a reply with two
        // groups does the reverse.
        boolean isEmpty = mGroupModels == null || mGroupModels.isEmpty();
        mLlNoDingshi.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mGroupListAdapter.notifyDataSetChanged();
    }

}
