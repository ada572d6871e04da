/*
 * Loads, formats, marks and deletes the current user's messages of one type, as a shared base for
 * message screens. The two loaders query the local store for unread then read messages and join
 * them in that order. getContentStringByTypes turns a message into display text by its type and
 * hands the two settings types to getMessageString. dealUpdateMessageStatus reports pending
 * messages in the background. deleteAllMessage and deleteMessage change mMessages and refresh
 * mCommonAdapter, so both must be set before either is called; they also use the inherited
 * handler, activity and mGson.
 */
package com.dalvevio.superapp.MessageModule;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.constants.MessageType;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.task.MessageStateUpdateTask;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageBaseActivity extends BaseCompatActivity {
    /**
     * Backing list for mCommonAdapter; both delete methods remove entries from it and then call
     * notifyDataSetChanged.
     */
    protected List<OgeUserMessage> mMessages = new ArrayList<>();
    protected CommonAdapter<OgeUserMessage> mCommonAdapter;
    /**
     * Pattern gives month-day plus 24-hour hour:minute, with no year or seconds.
     */
    protected SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Returns the first entry of the joined list, so an unread message is preferred over a read
     * one and the result is never null. With no messages it returns a new placeholder whose
     * operateResult is 1, so it is not marked checked.
     */
    protected OgeUserMessage getMessageByType(int menuType) {
        //查询未读信息
        List<OgeUserMessage> messagesUnread = OgeUserMessage.findUserMessageByUidAndType(SeeTimeSmartSDK.getInstance().getUid(), menuType, 0);
        //查询已读信息
        List<OgeUserMessage> messagesReaded = OgeUserMessage.findOtherAllMessageReaded(SeeTimeSmartSDK.getInstance().getUid(), menuType);
        // Unread entries go first; the order of this list decides which message index 0 picks.
        List<OgeUserMessage> all = new ArrayList<>();
        all.addAll(messagesUnread);
        all.addAll(messagesReaded);
        OgeUserMessage message;
        if (all.size() == 0) {
            message = new OgeUserMessage();
            message.setOperateResult(1);
            message.setMessageType(menuType);
        } else {
            message = all.get(0);
        }
        // An operateResult of 0 is the same value dealUpdateMessageStatus collects as pending;
        // only those are flagged checked.
        if (message.getOperateResult() == 0) {
            message.setChecked(true);
        }
        return message;
    }

    /**
     * Same two queries as getMessageByType, but returns the whole joined list, unread first; it is
     * empty rather than null when nothing matches.
     */
    protected List<OgeUserMessage> getAllMessageByType(int menuType) {
        //查询未读信息
        List<OgeUserMessage> messagesUnread = OgeUserMessage.findUserMessageByUidAndType(SeeTimeSmartSDK.getInstance().getUid(), menuType, 0);
        //查询已读信息
        List<OgeUserMessage> messagesReaded = OgeUserMessage.findOtherAllMessageReaded(SeeTimeSmartSDK.getInstance().getUid(), menuType);
        List<OgeUserMessage> all = new ArrayList<>();
        all.addAll(messagesUnread);
        all.addAll(messagesReaded);
        return all;
    }

    /**
     * Picks the text by comparing the message type against each MessageType code in turn; an
     * unmatched type falls back to the raw content. Types that hold JSON are parsed with mGson,
     * and any exception while parsing or formatting yields an empty string.
     */
    public String getContentStringByTypes(OgeUserMessage message, Context context) {
        String contentString = "";
        if (message.getMessageType() == MessageType.shareDevice.getMsgType()) {
            String showNameString = message.getDeviceShareNickName();
            contentString = showNameString + getString(R.string.MsgView_ShareText_Text);

        } else if (message.getMessageType() == MessageType.shareDeviceAgree.getMsgType()) {
            String showNameString = message.getDeviceBeSharedNickName();
            contentString = showNameString + context.getString(R.string.MsgView_ReceiveShare_Text);

        } else if (message.getMessageType() == MessageType.shareDeviceRefuse.getMsgType()) {
            String showNameString = message.getDeviceBeSharedNickName();
            contentString = showNameString + context.getString(R.string.MsgView_RejectShare_Text);

        } else if (message.getMessageType() == MessageType.kaliaoException.getMsgType()) {
            contentString = context.getString(R.string.Feed_Jammed);

        } else if (message.getMessageType() == MessageType.todayTimesLimit.getMsgType()) {
            contentString = context.getString(R.string.Feed_Time_Over_Total);

        } else if (message.getMessageType() == MessageType.feedNotEnough.getMsgType()) {
            contentString = context.getString(R.string.Feed_Food_UnEnough);

        } else if (message.getMessageType() == MessageType.sceneMessage.getMsgType()) {

            // The message title fills the format argument of the scene string; the next branch
            // does the same for automation.
            contentString = String.format(getString(R.string.MsgView_scene_411), message.getTitle());
        } else if (message.getMessageType() == MessageType.automatiomMessage.getMsgType()) {
            contentString = String.format(getString(R.string.MsgView_scene_421), message.getTitle());
        } else if (message.getMessageType() == MessageType.sceneSettingMessage.getMsgType()) {
            try {
                //处理JSON

                FailedMessage failedMessage = mGson.fromJson(message.getContent(), FailedMessage.class);
                // The first argument 1 selects the scene-setting wording in getMessageString; the
                // automation-setting branch below passes 2.
                contentString = getMessageString(1, failedMessage, message.getTitle());
            } catch (Exception e) {
                contentString = "";
                e.printStackTrace();
            }

        } else if (message.getMessageType() == MessageType.automatiomSettingMessage.getMsgType()) {
            try {
                //处理JSON

                FailedMessage failedMessage = mGson.fromJson(message.getContent(), FailedMessage.class);
                contentString = getMessageString(2, failedMessage, message.getTitle());
            } catch (Exception e) {
                contentString = "";
                e.printStackTrace();
            }

        } else if (message.getMessageType() == MessageType.automatiomErrorMessage.getMsgType()) {
            contentString = String.format(getString(R.string.MsgView_linkage_trigger_too_often), message.getTitle());
        } else if (message.getMessageType() == MessageType.pauseExcepution.getMsgType()) {
            try {
                //处理JSON

                CookerMessage cookerMessage = mGson.fromJson(message.getContent(), CookerMessage.class);
                // Only event types 1 to 5 have a text; any other value leaves contentString empty.
                // The heating-complete branch below covers only 1 to 3.
                if (cookerMessage.getEventType() == 1) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_WarmStr1);
                } else if (cookerMessage.getEventType() == 2) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_WarmStr2);
                } else if (cookerMessage.getEventType() == 3) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_WarmStr3);
                } else if (cookerMessage.getEventType() == 4) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_WarmStr4);
                } else if (cookerMessage.getEventType() == 5) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_WarmStr5);
                }
            } catch (Exception e) {
                contentString = "";
                e.printStackTrace();
            }
        } else if (message.getMessageType() == MessageType.heatingComplete.getMsgType()) {
            try {
                //处理JSON

                CookerMessage cookerMessage = mGson.fromJson(message.getContent(), CookerMessage.class);
                if (cookerMessage.getEventType() == 1) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_StopStr1);
                } else if (cookerMessage.getEventType() == 2) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_StopStr2);
                } else if (cookerMessage.getEventType() == 3) {
                    contentString = "【" + cookerMessage.getDeviceName() + "】" + getString(R.string.MsgView_Cooker_StopStr3);
                }
            } catch (Exception e) {
                contentString = "";
                e.printStackTrace();
            }
        } else {
            // Unknown types show the stored content as it is.
            contentString = message.getContent();
        }
        return contentString;
    }

    /**
     * Builds "result, action [device], type, status" from lookup arrays indexed by the codes in
     * message. Index 0 of each array is empty, so a code of 0 shows nothing. A code past the array
     * end throws ArrayIndexOutOfBoundsException, which both callers catch and turn into an empty
     * string.
     */
    public String getMessageString(int bType, FailedMessage message, String title) {
        String[] msgTypeArray = {"", getString(R.string.MsgView_other_type1), getString(R.string.MsgView_other_type2)};
        String[] actionArray = {"", getString(R.string.MsgView_other_action1), getString(R.string.MsgView_other_action2), getString(R.string.MsgView_other_action3), getString(R.string.MsgView_other_action4), getString(R.string.MsgView_other_action5), getString(R.string.MsgView_other_action6)};
        String[] pushStatusArray = {"", getString(R.string.MsgView_other_push_status1), getString(R.string.MsgView_other_push_status2), getString(R.string.MsgView_other_push_status3), getString(R.string.MsgView_other_push_status4)};
        String resultString = "";
        String titleString = title;
        int msgType = message.getMsgType();
        message.getDID();
        String name = message.getDeviceName();
        int action = message.getAction();
        int pushStatus = message.getPushStatus();


        // bType 1 (scene settings) shows the status label for the given pushStatus as is.
        if (bType == 1) {

            resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result1, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[pushStatus]);
        } else {

            // For automation the status label depends on msgType. With msgType 2, pushStatus 2 or
            // 4 keeps its own label and 1 or 3 shows label 3. With msgType 1, 1 or 3 shows label 1
            // and 2 or 4 shows label 3. For example, msgType 2 with pushStatus 1 yields
            // pushStatusArray[3].
            if (msgType == 2 && (pushStatus == 2 || pushStatus == 4)) {
                resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result2, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[pushStatus]);
            } else if (msgType == 2 && (pushStatus == 1 || pushStatus == 3)) {
                resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result2, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[3]);
            } else if (msgType == 1 && (pushStatus == 1 || pushStatus == 3)) {
                resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result2, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[1]);
            } else if (msgType == 1 && (pushStatus == 2 || pushStatus == 4)) {
                resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result2, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[3]);
            } else {
                resultString = String.format("%s,%s [%s],%s,%s", getString(R.string.MsgView_other_result2, titleString), actionArray[action], name, msgTypeArray[msgType], pushStatusArray[pushStatus]);
            }
        }

        return resultString;
    }


    /**
     * Collects every message whose operateResult is 0, except share-device messages, which are
     * left pending. Submits them in one MessageStateUpdateTask to the SDK executor with operation
     * code 3. Nothing is submitted when no message qualifies, and the caller's list is not changed
     * here.
     */
    public void dealUpdateMessageStatus(List<OgeUserMessage> messages) {
        List<OgeUserMessage> ms = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            OgeUserMessage msg = messages.get(i);
            if (msg.getMessageType() == MessageType.shareDevice.getMsgType()) {
                continue;
            }
            if (msg.getOperateResult() == 0) {
                ms.add(msg);
            }
        }
        if (ms.size() != 0) {
            // One result per collected message, in the same order, and all set to 1.
            int[] results = new int[ms.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = 1;
            }
            MessageStateUpdateTask task = new MessageStateUpdateTask(ms, 3, results);
            SeeTimeSmartSDK.getInstance().getExecutorService().execute(task);
        }
    }

    /**
     * Deletes every row of mMessages from local storage on a new thread, then posts the clear and
     * adapter refresh to handler so the views change on the handler's thread. If any delete
     * throws, the post is skipped and the screen keeps every row.
     */
    protected void deleteAllMessage() {
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < mMessages.size(); i++) {
                        OgeUserMessage.delete(OgeUserMessage.class, mMessages.get(i).getId());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMessages.clear();
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Asks through a one-action bottom sheet, and only after the server confirms does it remove
     * the row at position. Always returns true, even when position is out of range; get then
     * throws, the exception is caught and no dialog is shown.
     */
    protected boolean deleteMessage(final int position) {
        try {
            // The message is captured in a one-item list before the dialog opens, because the SDK
            // call takes a list.
            final List<OgeUserMessage> temp = new ArrayList<>();
            temp.add(mMessages.get(position));
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{
                    R.string.Infrared_setting_bottom
            });
            dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                @Override
                public void onActionItemClicked(int p) {
                    switch (p) {
                        case 0:
                            // Sends the captured message with code 4. mMessages changes only in
                            // success, so on error or timeout the row stays and a debug toast is
                            // shown.
                            SeeTimeSmartSDK.deleteMessage(temp, new int[]{4}, new DefaultResponseCallback() {
                                @Override
                                public void before(IRequest request) {
                                    super.before(request);
                                }

                                @Override
                                public void error(IRequest request, IResponse response) {
                                    super.error(request, response);
                                    ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                                }

                                @Override
                                public void timeout(IRequest request) {
                                    super.timeout(request);
                                    ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                                }

                                @Override
                                public void success(IRequest request, IResponse response) {
                                    super.success(request, response);
                                    // Removes by the position captured when the dialog was opened.
                                    mMessages.remove(position);
                                    mCommonAdapter.notifyDataSetChanged();
                                    ToastUtils.showDebug(activity, R.string.Show_msg_op_success);
                                }

                                @Override
                                public void after(IRequest request) {
                                    super.after(request);
                                }
                            });
                            break;
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
