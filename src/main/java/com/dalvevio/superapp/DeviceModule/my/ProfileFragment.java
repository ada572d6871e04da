/*
 * Shows the signed-in user's profile screen: nickname, avatar, a message badge and a list of
 * setting rows, each of which opens another screen or starts an update check. onCreate builds the
 * row list once. onCreateView binds the views, registers for EventBus events and fills the header
 * from the cached user info, and onResume refreshes the badge from the local message table and
 * fetches user info again. Server results go through initWithResultBean into the header and back
 * into the SDK cache. The hasNewVersion flag is written by the update check and the new-version
 * event and read by the adapter when it draws the last row.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.MyApplication;
import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.appupdate.AppUpdateManager;
import com.dalvevio.common.L;
import com.dalvevio.common.VersionUtils;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.response.UserInfoResponse;
import com.dalvevio.data.task.AppVersionCheckTask;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.CommonModule.BaseH5Activity;
import com.dalvevio.superapp.CommonModule.LoadingDialogFragment;
import com.dalvevio.superapp.DeviceModule.automation.AutomationListActivity;
import com.dalvevio.superapp.DeviceModule.group.GroupListActivity;
import com.dalvevio.superapp.DeviceModule.home.BaseFragment;
import com.dalvevio.superapp.DeviceModule.my.settings.MoreActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.ProfileActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.VirtualExperienceActivity;
import com.dalvevio.superapp.MessageModule.MessageTypeListActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.SuperApplication;
import com.dalvevio.superapp.UserModule.LoginActivity;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {

    /**
     * Passed with all three ProfileActivity launches; onActivityResult checks only the result
     * code, never this value.
     */
    public static final int REQUEST_CODE = 2000;
    private static final String TAG = "ProfileFragment";
    /**
     * Rows for settingAdapter, filled once in initData and handed to the adapter in initViews.
     */
    List<Item> mList1 = new ArrayList<>();
    /**
     * These view fields are set by ButterKnife.bind in onCreateView and released in onDestroyView,
     * so they can only be used between those two calls.
     */
    @Bind(R.id.iv_msg)
    ImageView mIvMsg;
    @Bind(R.id.iv_avatars)
    RoundImageView mIvAvatars;
    @Bind(R.id.tv_nick_name)
    TextView mTvNickName;
    @Bind(R.id.rv_setting)
    RecyclerView mRvSetting;
    @Bind(R.id.btn_logout)
    Button mBtnLogout;
    @Bind(R.id.iv_information)
    ImageView mIvEditInformation;
    @Bind(R.id.iv_msg_flag)
    ImageView mIvMsgFlag;
    @Bind(R.id.tv_server)

    TextView mTvServer;
    /**
     * Holds the most recent loading dialog so that closeDialgFragment can dismiss it; each call to
     * showDialogFragment replaces it.
     */
    protected LoadingDialogFragment mDialogFragment;
    private CommonAdapter<Item> settingAdapter;
    /**
     * Read by the adapter to decide whether the last row shows its flag. It is seeded from
     * AppVersionCheckTask in onCreateView and set by the new-version event and by a silent update
     * check.
     */
    private boolean hasNewVersion = false;

    /**
     * The arguments Bundle is empty, and nothing in this class reads it.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows need only resources, not views, so they are built once per fragment instance,
        // before onCreateView creates the adapter over them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_profile, container, false);
        // Binding must come before initViews, which uses mBtnLogout, mIvEditInformation and
        // mRvSetting.
        ButterKnife.bind(this, view);
        // Registration is paired with unregister in onDestroyView, so the subscribers that touch
        // views receive events only while the view exists.
        EventBus.getDefault().register(this);
        initViews();

        // Shows the cached user info at once; onResume then fetches fresh data from the server.
        if (SeeTimeSmartSDK.getInstance().getUserInfoResponse() != null) {
            initWithResultBean(SeeTimeSmartSDK.getInstance().getUserInfoResponse());
        }

        if (DebugConfig.DEBUG) {
        }
        // Picks up the result of an earlier version check so the flag is correct when the view is
        // created again.
        hasNewVersion = AppVersionCheckTask.existNewVerison;

        return view;
    }

    /**
     * The int payload is ignored. Setting the flag and redrawing every row makes convert show the
     * flag on the last row.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_EXIST_VERSION_NEW")
    public void eventExistNewAppVersion(int useless) {

        try {
            hasNewVersion = true;
            if (settingAdapter != null) {
                settingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs each label from the string array with the icon at the same index. The isEmpty guard
     * stops a second call from adding duplicate rows. The two literals compared below differ, so
     * the else branch runs and supplies seven icons: label 0 gets the group icon and label 6 gets
     * the "more" icon.
     */
    private void initData() {
        if (mList1.isEmpty()) {
            String[] settings = getResources().getStringArray(R.array.profile_setting);
            int[] resSettings = null;
            if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
                resSettings = new int[]{
                        R.drawable.s_icon_group,
                        R.drawable.s_icon_auto,
                        R.drawable.s_icon_device_share,
                        R.drawable.s_virtual,
                        R.drawable.s_icon_help,
                        R.drawable.icon_feedback,
                        R.drawable.s_icon_more,
                        R.drawable.s_icon_check_version};
            } else {
                resSettings = new int[]{
                        R.drawable.s_icon_group,
                        R.drawable.s_icon_auto,
                        R.drawable.s_icon_device_share,
                        R.drawable.s_virtual,
                        R.drawable.s_icon_help,
                        R.drawable.icon_feedback,
                        R.drawable.s_icon_more

                };
            }
            mList1.clear();
            for (int i = 0; i < settings.length; i++) {
                Item item = new Item(resSettings[i], settings[i]);
                mList1.add(item);
            }
        }
    }

    /**
     * Gives the logout button a selector background, hides some header controls depending on the
     * package, and builds the row adapter over mList1.
     */
    private void initViews() {
        Drawable btnBg = DrawableUtils.createSelector(getActivity());
        mBtnLogout.setBackground(btnBg);
        // When the running app's package name differs from the fixed name, the logout button and
        // the edit-information icon are set to GONE, so their click handlers cannot be reached.
        if (!getActivity().getApplicationInfo().packageName.equals("com.tata.super")) {
            mBtnLogout.setVisibility(View.GONE);
            mIvEditInformation.setVisibility(View.GONE);
        }

        settingAdapter =
                new CommonAdapter<Item>(getContext(), R.layout.list_item_profile_setting, mList1) {

                    @Override
                    protected void convert(ViewHolder holder, Item item, final int position) {
                        holder.setImageResource(R.id.iv_icon, item.resId);
                        holder.setText(R.id.tv_name, item.name);
                        if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
                            if (position == 7) {

                                holder.setVisible(R.id.iv__flag, hasNewVersion ? true : false);
                                holder.setVisible(R.id.tv_line,false);
                            } else {
                                holder.setVisible(R.id.iv__flag, false);
                            }
                        } else {
                            // With seven rows, index 6 is the last row. It shows the flag only
                            // when hasNewVersion is true, and its divider is hidden. Rows 0 to 5
                            // always hide the flag.
                            if (position == 6) {

                                holder.setVisible(R.id.iv__flag, hasNewVersion ? true : false);
                                holder.setVisible(R.id.tv_line,false);
                            } else {
                                // The flag is hidden explicitly because recycled holders can still
                                // carry the visible flag from the last row.
                                holder.setVisible(R.id.iv__flag, false);
                            }
                        }
                        // The listener is replaced on every bind, and the row index it captured
                        // chooses the target screen.
                        holder.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent(getActivity(), GroupListActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(getActivity(), AutomationListActivity.class);
                                        startActivity(intent1);
                                        break;
                                    case 2:
                                        Intent intent2 = new Intent(getActivity(), DeviceShareActivity.class);
                                        startActivity(intent2);
                                        break;
                                    case 3:
                                        Intent intent6 = new Intent(getActivity(), VirtualExperienceActivity.class);
                                        startActivity(intent6);
                                        break;

                                    case 4:
                                        // Rows 4 and 5 open the same web activity, passing a URL
                                        // built by ServerConfig from a numeric index and a
                                        // localized title as extras.
                                        Intent intent3 = new Intent(getActivity(), BaseH5Activity.class);
                                        intent3.putExtra("url", ServerConfig.getFormatUrl(1, null));
                                        intent3.putExtra("title", getString(R.string.My_slide_suppert));
                                        startActivity(intent3);
                                        break;
                                    case 5:
                                        Intent intent4 = new Intent(getActivity(), BaseH5Activity.class);
                                        intent4.putExtra("url", ServerConfig.getFormatUrl(4, null));
                                        intent4.putExtra("title", getString(R.string.SideslipView_Feedback_Text));
                                        startActivity(intent4);
                                        break;
                                    case 6:
                                        Intent intent5;

                                        // The literals differ, so this branch opens MoreActivity.
                                        if("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")){
                                             intent5 = new Intent(getActivity(), BaseH5Activity.class);
                                            intent5.putExtra("url", "https://www.smart-living.example/home-automation.aspx\n");
                                            intent5.putExtra("title", getString(R.string.SideslipView_AboutWe_Text));

                                        }else{
                                            intent5 = new Intent(getActivity(), MoreActivity.class);
                                        }

                                        startActivity(intent5);
                                        break;
                                    // Runs an update check that shows a dialog. Any other index
                                    // falls back to the device share screen.
                                    case 7:
                                        onCheckUpdateClicked(true);
                                        break;
                                    default:
                                        Intent intentShare = new Intent(getActivity(), DeviceShareActivity.class);
                                        startActivity(intentShare);
                                        break;

                                }
                            }
                        });
                    }
                };
        mRvSetting.setAdapter(settingAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds unhandled messages for the current user: rows where operateResult is "0" and uid
     * matches. The uid is concatenated with "" to turn it into a string query argument. A
     * non-empty result shows the badge and posts true on the badge tag; an empty one hides it and
     * posts false. Because this fragment is registered, hiddenBadge also receives the post. User
     * info is then fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            List<OgeUserMessage> list = OgeUserMessage.where("operateResult=? and uid= ?", "0", "" + SeeTimeSmartSDK.getInstance().getUid())
                    .find(OgeUserMessage.class);
            if (list.isEmpty()) {
                mIvMsgFlag.setVisibility(View.GONE);

                EventBus.getDefault().post(false, "DataParser0x1402");
            } else {
                mIvMsgFlag.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(true, "DataParser0x1402");
            }
            getDataFromServer();
        } catch (Exception e) {
            // A failed query or fetch is printed and the badge keeps its previous state.
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        // Undoes the registration and binding done in onCreateView. Bound fields must not be used
        // after this.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_msg)
    public void onMIvMsgClicked() {
        final Intent intent = new Intent(getActivity(), MessageTypeListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_avatars)
    public void onMIvAvatarsClicked() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick(R.id.tv_nick_name)
    public void onMTvNickNameClicked() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.More_clear_dialog_message));
        dialog.getNegativeTextView().setText(R.string.More_clear_dialog_cancel);
        dialog.getPositiveTextView().setText(R.string.APTipView_OK_Btn);


        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().logout();
                try {

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("fromLogout", true);
                    startActivity(intent);
                    SeeTimeSmartSDK.getInstance().unregisterUDPListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.iv_information)
    public void editInformation() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //个人信息修改回来了
            getDataFromServer();
        }
    }

    /**
     * On success the header is updated and the response is stored in the SDK cache, which
     * onCreateView reads the next time a view is created. Errors are ignored, so the header keeps
     * its earlier values.
     */
    private void getDataFromServer() {
        SeeTimeHttpSmartSDK.getPersonInfo(new IDataCallBack<UserInfoResponse>() {

            @Override
            public void onSuccess(UserInfoResponse resp) {
                try {
                    initWithResultBean(resp);
                    SeeTimeSmartSDK.getInstance().setUserInfoResponse(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * An empty nickname shows the placeholder hint instead of text. A null or empty thumbnail URL
     * is turned into an empty string, and the default avatar is used as the error image when
     * loading fails. Any exception is swallowed, which can leave the header partly filled.
     */
    private void initWithResultBean(UserInfoResponse resultBean) {
        try {
            if (TextUtils.isEmpty(resultBean.getNickName())) {
                mTvNickName.setHint(R.string.PersonView_ThirdRow_Placeholder);
            } else {
                mTvNickName.setText(resultBean.getNickName());
            }
            String url = resultBean.getHeadImgThumbnailURL();
            url = TextUtils.isEmpty(url) ? "" : url;
            Glide.with(getActivity()).load(url).error(R.drawable.default_avatar).into(mIvAvatars);
        } catch (Exception e) {
        }
    }


    /**
     * Builds a command from the current language code and sends it through the SDK with this
     * callback. With showDialog true (the row click), the user sees a loading dialog, an error
     * toast with the code, the upgrade dialog, or a "latest version" toast. With false, the check
     * is silent and only sets the flag and redraws the rows. after() always attempts to close the
     * dialog.
     */
    public void onCheckUpdateClicked(final boolean showDialog) {
        try {
            String language = SuperApplication.getInstance().getLanguageArea().getLanguageCode();
            byte[] cmd = ServerDatagramFactory.build0x1F01((byte) 0, language, getActivity());
            IResponseCallback callback = new DefaultResponseCallback() {

                @Override
                public void before(IRequest request) {
                    if (showDialog) {
                        showDialogFragment(R.string.Show_msg_hold_on);
                    }
                }

                @Override
                public void error(IRequest request, IResponse response) {
                    if (showDialog) {
                        Toast.makeText(getActivity(), getString(R.string.Show_msg_query_error) + response.getErrorCode(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void timeout(IRequest request) {

                }

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        NewAppVersionEntity entity = (NewAppVersionEntity) response.getResult();

                        String versionServer = entity.getAppVersion();
                        String versionNow = VersionUtils.getVersionName(getActivity());
                        L.i("ProfileFragment", "versionServer=" + versionServer + "versionNow=" + versionNow);
                        // A positive comparison result is treated as the server version being
                        // newer than the installed one.
                        if (VersionUtils.compareVersions(versionServer, versionNow) > 0) {


                            // Also sets the static flag, so fragments created later pick up the
                            // result in onCreateView.
                            AppVersionCheckTask.existNewVerison = true;

                            if (showDialog) {
                                AppUpdateManager.startUpgradeDialogActivity(getActivity(), (NewAppVersionEntity) response.getResult(), false);
                            } else {
                                hasNewVersion = true;
                                settingAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (showDialog) {
                                Toast.makeText(getActivity(), R.string.App_version_highest, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void after(IRequest request) {
                    closeDialgFragment();
                }
            };
            // The request carries the callback and the command bytes built above.
            Request request = new RequestBuilder()
                    .callback(callback)
                    .requestBody(cmd)
                    .local(false)
                    .needAsyncResponse(false)
                    .build();
            SeeTimeSmartSDK.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog through the host activity's support fragment manager under the tag
     * "loading".
     */
    public void showDialogFragment(int resId) {
        mDialogFragment = LoadingDialogFragment.newInstance(getString(resId));
        mDialogFragment.show(getActivity().getSupportFragmentManager(), "loading");
    }

    public void closeDialgFragment() {
        // The isAdded check makes closing safe when before() showed no dialog or the dialog was
        // already dismissed.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * The Integer payload is ignored; the event only triggers a refetch of user info.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_account_info")
    public void eventRefreshAvatar(Integer useless) {
        getDataFromServer();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DataParser0x1402")
    public void hiddenBadge(boolean visiable) {

        try {
            if (mIvMsgFlag != null)
                mIvMsgFlag.setVisibility(visiable ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A setting row: an icon drawable resource id and a label. It is an inner class, so each
     * instance holds a reference to the fragment.
     */
    class Item {
        int resId;
        String name;

        public Item(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }
}
