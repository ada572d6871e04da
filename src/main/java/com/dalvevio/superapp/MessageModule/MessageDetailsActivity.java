/*
 * Shows the per-device results of one scene or linkage message in a list. The message and its kind
 * come from the MESSAGE and TYPE intent extras. The message's JSON content is parsed into scene or
 * automation content and flattened into DetailItems rows, and the adapter renders each row with
 * its execution result. onCreate binds views before initViews, and initViews fills mMessages
 * through initData before wrapping that list in the adapter.
 */
package com.dalvevio.superapp.MessageModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailsActivity extends BaseCompatActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Only 0 and 1 set a title, but initData treats every value other than 0 as an automation
     * message.
     */
    private int type = 0;//0:场景 1:联动
    private OgeUserMessage mOgeUserMessage;
    private CommonAdapter<DetailItems> mCommonAdapter;
    private List<DetailItems> mMessages = new ArrayList<>();
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private SceneMessageContent mSceneMessageContent;
    private AutomationMessageContent mAutomationMessageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_message_details);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Defaults to 0, the scene case, when the extra is absent.
        type = getIntent().getIntExtra("TYPE", 0);
        // initData needs this extra: only JsonSyntaxException is caught there, so any other
        // exception, such as a null message, is not.
        mOgeUserMessage = (OgeUserMessage) getIntent().getSerializableExtra("MESSAGE");
        if (type == 0) {
            mNavBar.setText(getString(R.string.MsgView_scene_msg));
        } else if (type == 1) {
            mNavBar.setText(getString(R.string.MsgView_hulian_msg));
        }

        initData();
        mCommonAdapter = new CommonAdapter<DetailItems>(activity, R.layout.rv_item_scene_message_details, mMessages) {
            @Override
            protected void convert(ViewHolder holder, DetailItems messageDetail, int position) {
                try {
                    holder.setText(R.id.tv_title, messageDetail.left);
                    holder.setText(R.id.tv_device_name, messageDetail.title);
                    holder.setText(R.id.tv_result, messageDetail.content);
                    TextView tv = (TextView) holder.getView(R.id.tv_result);
                    // Result 0 renders both parts as plain HTML text. Any other result shows the
                    // action grey and the outcome red; for example "Turn on," in grey followed by
                    // the failure string in red.
                    if (messageDetail.result == 0) {
                        tv.setText(Html.fromHtml(messageDetail.content + messageDetail.content1));
                    } else {
                        tv.setText(Html.fromHtml("<font color='#666666'>" + messageDetail.content + "</font>" + "<font color='#FF0000'>" + messageDetail.content1 + "</font>"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
        setNavBarBackListener(mNavBar);
    }

    /**
     * Scene content gives one row per task, each labelled with the message's creation time as
     * HH:mm, so every row shows the same time. Automation content gives a condition row first,
     * then one row per task labelled with the task title. A JSON body that parses to null adds no
     * rows.
     */
    private void initData() {
        try {
            if (type == 0) {
                mSceneMessageContent = mGson.fromJson(mOgeUserMessage.getContent(), SceneMessageContent.class);
                if (mSceneMessageContent != null) {
                    List<SceneMessageContent.TaskListBean> beanList = mSceneMessageContent.getTaskList();
                    for (int i = 0; i < beanList.size(); i++) {
                        DetailItems messageDetail = new DetailItems();
                        SceneMessageContent.TaskListBean item = beanList.get(i);
                        messageDetail.left = sdf.format(mOgeUserMessage.getCreateDate());
                        messageDetail.title = item.getDeviceName();
                        // A delay of 0 uses the immediate prefix; otherwise the delay is formatted
                        // into the delay string, for example a delay of 5 is placed in its
                        // argument. A trailing comma then separates the action from the outcome
                        // text.
                        String taskString = item.getDelayTime() == 0 ? (getString(R.string.Linkage_creat_task_right_now) + item.getActionDescribe()) : String.format(getString(R.string.Linkage_creat_task_delay1), item.getDelayTime()) + item.getActionDescribe();
                        taskString = taskString + ",";
                        messageDetail.content = taskString;
                        messageDetail.result = item.getResult();
                        int result = item.getResult();
                        // Only result 0 counts as success; every other value shows the failure
                        // string and the red style.
                        messageDetail.content1 = (result == 0) ? getString(R.string.Show_msg_execute_success) : getString(R.string.Show_msg_execute_failed);
                        mMessages.add(messageDetail);
                    }
                }
            } else {
                mAutomationMessageContent = mGson.fromJson(mOgeUserMessage.getContent(), AutomationMessageContent.class);
                if (mAutomationMessageContent != null) {
                    DetailItems conditionDetails = new DetailItems();
                    conditionDetails.left = getString(R.string.Linkage_creat_require_title);
                    conditionDetails.title = mAutomationMessageContent.getDeviceName();
                    conditionDetails.content = mAutomationMessageContent.getConditionDescribe();
                    // An empty outcome and the default result of 0 make the condition row render
                    // uncolored.
                    conditionDetails.content1 = "";
                    mMessages.add(conditionDetails);
                    List<AutomationMessageContent.TaskListBean> taskListBeen = mAutomationMessageContent.getTaskList();
                    for (int i = 0; i < taskListBeen.size(); i++) {
                        DetailItems messageDetail = new DetailItems();
                        AutomationMessageContent.TaskListBean item = taskListBeen.get(i);
                        messageDetail.left = getString(R.string.Linkage_creat_task_title);
                        messageDetail.title = item.getDeviceName();
                        messageDetail.result = item.getResultStatus();
                        messageDetail.content = item.getActionDescribe() + ",";
                        messageDetail.content1 = (item.getResultStatus() == 0) ? getString(R.string.Show_msg_execute_success) : getString(R.string.Show_msg_execute_failed);
                        mMessages.add(messageDetail);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * One list row: left goes to the title view, title to the device-name view, and content plus
     * content1 to the result view, styled by result.
     */
    class DetailItems {
        String title;
        String left;
        String content;
        int result;
        String content1;
    }
}
