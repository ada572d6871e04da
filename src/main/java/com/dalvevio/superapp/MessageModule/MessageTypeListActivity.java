/*
 * Message centre built on MessageBaseActivity, whose mMessages list backs the adapter created in
 * initViews. getMessage rebuilds that list and the unread counts, adding one row for each
 * MessageType value whose getAllMessageByType result is non-empty. It then toggles the empty view
 * and stops the refresh spinner. It runs on resume, on pull-to-refresh, when the SDK reports a new
 * unread message, on the EventBus refresh event and after a share accept or reject succeeds. The
 * EventBus subscription and the SDK listener are added in onCreate and removed in onDestroy.
 */
package com.dalvevio.superapp.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeReceiveMessageListener;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.constants.MessageType;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.task.GetMessageTask;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 消息中心：每个有消息的消息类型一行（该类型最新的消息、未读数）。
 * 场景/联动消息打开各自的消息列表，设备分享邀请可接受或拒绝，其它类型点击后标为已读；长按删除该行的消息
 */
public class MessageTypeListActivity extends MessageBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OgeReceiveMessageListener {
    private NavigationBar mNavBar;
    private SwipeRefreshLayout mSwipeContainer;
    private RecyclerView mRv;
    private TextView mTvNoData;
    private LinearLayout mLlNoDingshi;
    /**
     * 消息类型 -> 未读数
     */
    private SparseIntArray mUnreadCounts = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_message_type_list);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mSwipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mLlNoDingshi = (LinearLayout) findViewById(R.id.ll_no_dingshi);
        EventBus.getDefault().register(this);
        SeeTimeSmartSDK.getInstance().registerListener(OgeReceiveMessageListener.KEY, this);
        initViews();
    }

    private void initViews() {
        mNavBar.setText(getString(R.string.MsgView_Title));
        setNavBarBackListener(mNavBar);
        mSwipeContainer.setColorSchemeResources(R.color.main_blue);
        mSwipeContainer.setOnRefreshListener(this);
        mTvNoData.setText(R.string.MsgView_no_msg);
        // The adapter wraps mMessages itself, so getMessage can clear and refill that list and
        // then only notify.
        mCommonAdapter = new CommonAdapter<OgeUserMessage>(activity, R.layout.rv_item_message_type, mMessages) {
            @Override
            protected void convert(ViewHolder holder, OgeUserMessage o, int position) {
                int unread = mUnreadCounts.get(o.getMessageType());
                holder.setText(R.id.tv_title, getString(getTypeName(o.getMessageType())));
                holder.setText(R.id.tv_content, getContentStringByTypes(o, activity));
                holder.setText(R.id.tv_time, sdf.format(o.getCreateDate()));
                holder.setText(R.id.tv_count, String.valueOf(unread));
                // A zero count hides the badge, and so does a type missing from mUnreadCounts.
                holder.setVisible(R.id.tv_count, unread > 0);
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // mMessages is read at click time, so a row maps to whatever getMessage last put
                // at that position.
                onTypeClicked(mMessages.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // deleteMessage's return value becomes the long-click result, telling the adapter
                // whether the press was consumed.
                return deleteMessage(position);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up status changes made on screens opened from here.
        getMessage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SeeTimeSmartSDK.getInstance().unregisterListener(OgeReceiveMessageListener.KEY);
        super.onDestroy();
    }

    /**
     * 下拉刷新：向服务器取新消息（新消息通过 didReceiveUnreadMessageWithMessageID 刷新列表）
     */
    @Override
    public void onRefresh() {
        // The list is rebuilt at once from current data, which also ends the refresh spinner
        // without waiting for the fetch.
        new GetMessageTask(0).getMessage();
        getMessage();
    }

    @Override
    public void didReceiveUnreadMessageWithMessageID(int messageID) {
        // The ID is not used; any new message rebuilds every row.
        getMessage();
    }

    /**
     * 消息状态更新（已读、接受/拒绝分享）成功
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH")
    public void eventMessageRefresh(int type) {
        // The type argument is ignored, and MAIN mode keeps the rebuild on the UI thread.
        getMessage();
    }

    private void getMessage() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        mMessages.clear();
        mUnreadCounts.clear();
        // Rows follow MessageType.values() order, which is the enum's declaration order, not
        // message time.
        for (MessageType type : MessageType.values()) {
            int msgType = type.getMsgType();
            if (getAllMessageByType(msgType).isEmpty()) {
                continue;
            }
            mMessages.add(getMessageByType(msgType));
            // The badge value is the size of the list this query returns for the current uid and
            // type.
            mUnreadCounts.put(msgType, OgeUserMessage.findUserMessageByUidAndType(uid, msgType, 0).size());
        }
        boolean empty = mMessages.isEmpty();
        mLlNoDingshi.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        mCommonAdapter.notifyDataSetChanged();
        // Each rebuild ends with setRefreshing(false), so every path that reloads also stops the
        // spinner.
        mSwipeContainer.setRefreshing(false);
    }

    private void onTypeClicked(OgeUserMessage message) {
        int msgType = message.getMessageType();
        // Scene and linkage rows both open MessageAutomationActivity; TYPE 0 or 1 tells them
        // apart.
        if (msgType == MessageType.sceneMessage.getMsgType()) {
            Intent intent = new Intent(activity, MessageAutomationActivity.class);
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        } else if (msgType == MessageType.automatiomMessage.getMsgType()) {
            Intent intent = new Intent(activity, MessageAutomationActivity.class);
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        } else if (msgType == MessageType.shareDevice.getMsgType()) {
            // 未处理的分享邀请排在最前
            if (message.getOperateResult() == 0) {
                // A share row opens the accept/reject sheet only while getOperateResult is 0; any
                // other value makes the tap do nothing.
                showDeviceShareDialog(message);
            }
        } else {
            // Any type not handled above passes all of its messages to dealUpdateMessageStatus.
            dealUpdateMessageStatus(getAllMessageByType(msgType));
        }
    }

    /**
     * 接受或拒绝设备分享
     */
    private void showDeviceShareDialog(OgeUserMessage message) {
        // The SDK share calls take a list, so the single invitation is wrapped in one.
        final List<OgeUserMessage> msgs = new ArrayList<>();
        msgs.add(message);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{
                R.string.MsgView_ShareReceive_Btn,
                R.string.MsgView_ShareReject_Btn
        });
        dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
            @Override
            public void onActionItemClicked(int p) {
                switch (p) {
                    case 0:
                        // Both choices use MessageResponseCallback, which reloads the rows on
                        // success.
                        SeeTimeSmartSDK.agreeDeviceShared(msgs, new MessageResponseCallback());
                        // 接受分享后1s更新设备列表
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The wait runs on a plain background thread, so the one-second
                                // delay does not block the UI thread.
                                SystemClock.sleep(1000);
                                GetUserDeviceListTask.doTask();
                            }
                        }).start();
                        break;
                    case 1:
                        SeeTimeSmartSDK.refuseDeviceShared(msgs, new MessageResponseCallback());
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Only success is overridden; errors and timeouts fall through to DefaultResponseCallback.
     */
    private class MessageResponseCallback extends DefaultResponseCallback {
        @Override
        public void success(IRequest request, IResponse response) {
            super.success(request, response);
            getMessage();
        }
    }

    /**
     * Maps each message type to its family's title. For example, shareDeviceAgree and
     * shareDeviceRefuse both get the share title, and any unlisted type gets the generic notice
     * title.
     */
    private int getTypeName(int msgType) {
        if (msgType == MessageType.shareDevice.getMsgType()
                || msgType == MessageType.shareDeviceAgree.getMsgType()
                || msgType == MessageType.shareDeviceRefuse.getMsgType()) {
            return R.string.ShareView_Title;
        } else if (msgType == MessageType.sceneMessage.getMsgType()
                || msgType == MessageType.sceneSettingMessage.getMsgType()) {
            return R.string.MsgView_scene_msg;
        } else if (msgType == MessageType.automatiomMessage.getMsgType()
                || msgType == MessageType.automatiomSettingMessage.getMsgType()
                || msgType == MessageType.automatiomErrorMessage.getMsgType()) {
            return R.string.MsgView_hulian_msg;
        } else if (msgType == MessageType.kaliaoException.getMsgType()
                || msgType == MessageType.todayTimesLimit.getMsgType()
                || msgType == MessageType.feedNotEnough.getMsgType()) {
            return R.string.MsgView_Feeder_msg;
        } else if (msgType == MessageType.pauseExcepution.getMsgType()
                || msgType == MessageType.heatingComplete.getMsgType()) {
            return R.string.MsgView_Cooker_msg;
        } else if (msgType == MessageType.deviceUpdate.getMsgType()) {
            return R.string.MsgView_DeviceUpdate_msg;
        } else if (msgType == MessageType.reportWatertemp.getMsgType()) {
            return R.string.MsgView_WaterTemp_msg;
        }
        return R.string.MsgView_Notice_msg;
    }
}
