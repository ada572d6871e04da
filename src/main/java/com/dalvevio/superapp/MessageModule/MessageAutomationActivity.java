/*
 * Lists the current user's stored scene or automation messages and opens a detail screen for each.
 * The TYPE extra picks the bar title, the message type queried and the row title format.
 * getMessage reloads mMessages from local storage at start and on pull-to-refresh, and
 * notifyDataSetChanged switches between the list and the empty view. mMessages, mCommonAdapter,
 * sdf, deleteMessage, deleteAllMessage and dealUpdateMessageStatus are inherited from
 * MessageBaseActivity.
 */
package com.dalvevio.superapp.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.constants.MessageType;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageAutomationActivity extends MessageBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeContainer;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.ll_no_dingshi)
    LinearLayout mLlNoDingshi;
    /**
     * 0 for scene messages and 1 for automation messages. Any other value leaves messageType at 0,
     * leaves the bar title unset and uses the automation row format.
     */
    private int type = 0;
    /**
     * Message type used by getMessage's query; initViews sets it before the first load.
     */
    private int messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_message_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // A missing extra gives 0, i.e. the scene list.
        type = getIntent().getIntExtra("TYPE", 0);
        mSwipeContainer.setColorSchemeResources(R.color.main_blue);
        mSwipeContainer.setOnRefreshListener(this);
        mTvNoData.setText(R.string.MsgView_no_msg);
        setNavBarBackListener(mNavBar);
        // The right icon guards deleting all messages behind a confirmation dialog;
        // deleteAllMessage runs only from its positive button, after dismissing the dialog.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialog customDialog = new CustomDialog(activity);
                customDialog.setMessage(getString(R.string.MsgView_scene_delete_all));
                customDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismisss();
                        deleteAllMessage();
                    }
                });
            }
        });
        if (type == 0) {
            mNavBar.setText(getString(R.string.MsgView_scene_msg));
            messageType = MessageType.sceneMessage.getMsgType();
        } else if (type == 1) {
            mNavBar.setText(getString(R.string.MsgView_hulian_msg));
            messageType = MessageType.automatiomMessage.getMsgType();
        }
        // Built over mMessages, which getMessage refills in place rather than replacing, so rows
        // follow that list once the adapter is notified.
        mCommonAdapter = new CommonAdapter<OgeUserMessage>(activity, R.layout.rv_item_scene_message, mMessages) {
            @Override
            protected void convert(ViewHolder holder, OgeUserMessage o, int position) {
                holder.setText(R.id.tv_time, sdf.format(o.getCreateDate()));
                if (type == 0) {
                    // The message title is inserted into a localized format string that differs
                    // for scene and automation messages.
                    holder.setText(R.id.tv_title, String.format(getString(R.string.MsgView_scene_411), o.getTitle()));
                } else {
                    holder.setText(R.id.tv_title, String.format(getString(R.string.MsgView_scene_421), o.getTitle()));
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(activity, MessageDetailsActivity.class);
                intent.putExtra("TYPE", type);
                // Passes the message object itself, so OgeUserMessage must match one of Intent's
                // Serializable or Parcelable putExtra overloads for this to compile.
                intent.putExtra("MESSAGE", mMessages.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Whatever deleteMessage returns tells the adapter whether the long press was
                // consumed.
                return deleteMessage(position);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
        // First load; onRefresh calls the same method with true.
        getMessage(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, e.g. back from the detail view, handing the current
        // list to the base class's status update.
        dealUpdateMessageStatus(mMessages);
    }

    @Override
    public void onRefresh() {
        getMessage(true);
    }

    private void getMessage(boolean isRefresh) {
        // The query result replaces the whole list instead of being merged, so deleted or new
        // messages show after each load.
        List<OgeUserMessage> mgs = OgeUserMessage.findUserMessageByUidAndType(SeeTimeSmartSDK.getInstance().getUid(), messageType, -1);
        mMessages.clear();
        mMessages.addAll(mgs);
        notifyDataSetChanged();
        // Stops the refresh spinner; this also runs on the first load, when no refresh is in
        // progress.
        mSwipeContainer.setRefreshing(false);
    }

    protected void notifyDataSetChanged() {
        // A null or empty list counts as empty, and exactly one of the empty view and the list is
        // visible afterwards.
        boolean empty = mMessages == null || mMessages.isEmpty();
        mLlNoDingshi.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRv.setVisibility(empty ? View.GONE: View.VISIBLE);
        mCommonAdapter.notifyDataSetChanged();
    }
}
