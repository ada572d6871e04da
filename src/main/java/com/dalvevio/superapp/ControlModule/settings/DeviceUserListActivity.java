/*
 * Shows the users bound to the current device in a list and lets an admin remove other users.
 * onCreate inflates the layout, binds the views and installs the adapter. Each onResume fetches
 * the user list again from the SDK, and the callback posts to handler to refill mDeviceUsers and
 * refresh the adapter. The adapter reads that shared list directly. A remove button's success
 * callback deletes the user locally, drops it from the list and redraws. Every change to
 * mDeviceUsers happens inside a runnable posted to handler.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeUserOfDevice;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserListActivity extends BaseControlActivity {

    public static final String TAG = DeviceUserListActivity.class
            .getSimpleName();

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.list_view_user_list)
    ListView mListViewUserList;

    /**
     * The device whose users are listed. It is reassigned from mCommonDevice on every onResume.
     */
    OgeCommonDeviceModel mDevice;

    /**
     * The current user's own record for mDevice. Its user type decides whether the remove buttons
     * appear.
     */
    OgeDeviceOfUser mDevicePhone;

    Activity mActivity;

    /**
     * Backing list shared with UserListAdapter. It is refilled in place with clear then addAll, so
     * the adapter keeps reading the same list object.
     */
    List<OgeUserOfDevice> mDeviceUsers = new ArrayList<>();
    UserListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_user_list);
        // Binding must come before initViews, which uses mNavBar and mListViewUserList.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list each time the screen comes back to
        // the foreground.
        mDevice = mCommonDevice;
        // Looked up by device id and the SDK's current uid. The adapter reads its user type when
        // it draws each row.
        mDevicePhone = OgeDeviceOfUser.findByDeviceAndUid(mDevice.getDeviceID(),
                SeeTimeSmartSDK.getInstance().getUid());
        IResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                final List<OgeUserOfDevice> result = (List<OgeUserOfDevice>) response.getResult();
                // The result is applied through handler rather than in the callback itself, so the
                // list change and the adapter notification run together on handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceUsers.clear();
                        mDeviceUsers.addAll(result);
                        // An empty result still clears the old rows and shows the not-registered
                        // tip before the refresh.
                        if (mDeviceUsers.isEmpty()) {
                            Toast.makeText(
                                    DeviceUserListActivity.this.mActivity,
                                    R.string.ErrorCode_DeviceNotRegister_Tip, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        SeeTimeSmartSDK.getDeviceUserList(mDevice, callback);

    }

    private void initViews() {
        // Kept so that the response callback can use it as the Toast context.
        mActivity = this;
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // The adapter is created once here; later loads only call notifyDataSetChanged on it.
        mAdapter = new UserListAdapter();
        mListViewUserList.setAdapter(mAdapter);
    }

    class UserListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDeviceUsers.size();
        }

        @Override
        public OgeUserOfDevice getItem(int position) {
            return mDeviceUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows are reused. A row is inflated and its holder stored as the tag only
            // when convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_view_device_user, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OgeUserOfDevice user = getItem(position);
            holder.mTvUserName.setText(user.getShowNickName());
            // only an admin (user type 1) may remove other users
            if (mDevicePhone.getUserType() == 1 &&
                    user.getUserId() != SeeTimeSmartSDK.getInstance().getUid()) {
                // Visibility is set in both branches because a recycled row may still carry the
                // previous row's button state.
                holder.mBtnTick.setVisibility(View.VISIBLE);
                holder.mBtnTick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IResponseCallback callback = new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletes the local record, then removes the same object
                                        // from mDeviceUsers and redraws. This runs only after the
                                        // SDK reports success, so a failed kick leaves the row in
                                        // place.
                                        user.delete();
                                        mDeviceUsers.remove(user);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                        };
                        // Sends a one-element id array holding just this row's user.
                        SeeTimeSmartSDK.kickUserOfDevice(mDevice,
                                new int[]{user.getUserId()}, callback);
                    }
                });
            } else {
                holder.mBtnTick.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {

            @Bind(R.id.iv_avatar)
            ImageView mIvAvatar;
            @Bind(R.id.tv_user_name)
            TextView mTvUserName;
            @Bind(R.id.btn_tick)
            Button mBtnTick;


            /**
             * Binds the avatar, name and remove button from the inflated row layout.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }

}
