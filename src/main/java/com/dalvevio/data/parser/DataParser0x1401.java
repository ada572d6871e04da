/*
 * Handles a pushed batch of user messages. parse reads a short message count and an int count of
 * messages still left on the server, and requests the remainder through GetMessageTask when that
 * is non-zero. parseMessage then decodes the records that follow byte 6 and stores each one whose
 * sid is new. When the count is non-zero a notification is published that opens a message-list
 * activity looked up by name. For each newly saved, unanswered share-device message a dialog is
 * shown, and share-related messages post a refresh event. The dialog's buttons report accept (flag
 * 4) or reject (flag 5) through MessageStateUpdateTask.
 */
package com.dalvevio.data.parser;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.NotificationUtils;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.R;
import com.dalvevio.data.constants.MessageType;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.task.GetMessageTask;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.data.task.MessageStateUpdateTask;
import com.dalvevio.data.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DataParser0x1401 extends AbstractDataParser<List<OgeUserMessage>> {
    private static final String TAG = DataParser0x1401.class.getSimpleName();
    /**
     * Six bytes are the 2-byte message count plus the 4-byte remaining count, skipped by
     * parseMessage before the records.
     */
    private static int offsetMessage = 6;

    @Override
    public List<OgeUserMessage> parse(ProtocolHeader header, byte[] content) {

        int uid = SeeTimeSmartSDK.getInstance().getUid();

        List<OgeUserMessage> OgeUserMessage = new ArrayList<>();

        // With a uid of 0, nothing is decoded or stored and an empty list is returned.
        if (uid == 0) {
            return OgeUserMessage;
        }

        BytesIO bytesIO = new BytesIO(content);
        int count = bytesIO.getShort();
        L.e(TAG, "DataParser0x1401-------count=" + count);
        if (count == 0) {
            return OgeUserMessage;
        }
        // This counts the messages still left on the server. A non-zero value starts another fetch
        // before this batch is stored.
        int leftCount = bytesIO.getInt();

        if (leftCount != 0) {
            L.e(TAG, "本地消息数未取完");
            // 本地消息数未取完，再次请求消息
            new GetMessageTask(leftCount).getMessage();
        }
        // parseMessage reads content again from the start with its own reader, skipping
        // offsetMessage bytes, so it does not depend on bytesIO's position.
        OgeUserMessage = parseMessage(uid, count, content, offsetMessage);
        // After the early return above, count is non-zero here, so the notification is published
        // even when every message was already stored and the returned list is empty.
        if (count != 0) {
            Intent intent = null;
            try {
                // The activity is resolved by name at runtime. If the class is not found, a bare
                // Intent with no component is used so the notification can still be posted.
                Class clazz = Class.forName("com.dalvevio.superapp.MessageModule.MessageTypeListActivity");
                intent = new Intent(SeeTimeSmartSDK.getInstance().getApplication(), clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                intent = new Intent();
            }
            intent.putExtra("haveNessage", true);
            // The fixed request code 0xef with FLAG_UPDATE_CURRENT makes later notifications reuse
            // this pending intent and replace its extras.
            PendingIntent pandingIntent = PendingIntent.getActivity(
                    SeeTimeSmartSDK.getInstance().getApplication(), 0xef, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String contenta = SeeTimeSmartSDK.getInstance().getApplication().getString(R.string.MsgView_MsgTip_Tip);
            NotificationUtils.publishNotification(SeeTimeSmartSDK.getInstance().getApplication(),
                    R.drawable.ic_launcher,
                    pandingIntent, contenta, contenta, 0);
        }
        // Only messages saved in this call, meaning new sids, reach this loop, so a repeated push
        // of the same sid does not show the dialog again.
        for (int i = 0; i < OgeUserMessage.size(); i++) {
            // An operate result of 0 marks a share invitation that has not been answered yet.
            if (OgeUserMessage.get(i).getMessageType() == MessageType.shareDevice.getMsgType() && OgeUserMessage.get(i).getOperateResult() == 0) {
                showDeviceShareMessageDialog(OgeUserMessage.get(i));
            }
            if ((OgeUserMessage.get(i).getMessageType() == MessageType.shareDevice.getMsgType())
                    || (OgeUserMessage.get(i).getMessageType() == MessageType.shareDeviceAgree.getMsgType())
                    || (OgeUserMessage.get(i).getMessageType() == MessageType.shareDeviceAgree.getMsgType())) {
                EventBus.getDefault().post(Integer.valueOf(1), "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH");
            }
        }
        return OgeUserMessage;
    }

    /**
     * Decodes count records starting offset bytes into content. The title is fixed at 50 bytes and
     * the tag at 20, followed by URL and content strings whose lengths are read just before them.
     * Each message is saved only if no stored row has the same sid, and only the messages actually
     * saved are returned.
     */
    public static List<OgeUserMessage> parseMessage(int uid, int count, byte[] content,
                                                    int offset) {

        List<OgeUserMessage> listUserMessage = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        // 跳过头部
        io.getBytes(offset);

        for (int i = 0; i < count; i++) {
            /**
             * int(4),	short(2),	byte(1),		int(4)，
             * MessageId　　MessageType　OperateType　relation id
             * string(50), byte(1),	byte(1),　int,　Unix_timestamp,
             * Message_Title　Read_flag reserve　　Reserve2　Create_time　Update_time
             * byte(1),string(20),byte(1),string(url_content_length),string(content_length),
             * OperateResult　Tag　Url_content_length　Content_length　…              */
            int sid = io.getInt();
            int type = io.getShort();
            int operateType = io.get() & 0xFF;
            int relationId = io.getInt();
            String title = io.getString(50);
            int flag = io.get() & 0xFF;
            int reserved = io.get() & 0xFF;
            int reserved2 = io.getInt();
            int creatTime = io.getInt();
            int updateTime = io.getInt();
            int response = io.get() & 0xFF;
            String tag = io.getString(20);
            // The URL length is a single unsigned byte (0 to 255), while the content length is a
            // short.
            int urlContentLength = io.get() & 0xFF;
            int contentLength = io.getShort();
            String relationUrl = io.getString(urlContentLength);
            String messageContent = io.getString(contentLength);

            // Timestamps arrive in seconds. Multiplying by 1000L in long arithmetic avoids int
            // overflow: for example, 1600000000 becomes 1600000000000 ms.
            Date date = new Date(creatTime * 1000L);
            Date updateTimes = new Date(updateTime * 1000L);

            L.e(TAG, "DATA=" + creatTime + "" + DateUtils.getFormatTime(date, "yyyy-MM-dd HH:mm:ss"));
            OgeUserMessage message = new OgeUserMessage();
            message.setUid(uid);
            message.setSid(sid);
            message.setRelationUrl(relationUrl);
            message.setCreateDate(date);
            message.setTag(tag);
            message.setTitle(title);
            message.setContent(messageContent);
            message.setReadFlag(flag);
            message.setMessageType(type);
            message.setOperateResult(response);
            message.setOperateType(operateType);
            message.setRelationId(relationId);
            message.setUpdateTime(updateTimes);
            // saveIfNotExist is keyed on sid and returns false for a duplicate, so repeated sids
            // are left out of the returned list.
            boolean result = message.saveIfNotExist(
                    "sid=?", sid + "");
            L.e(TAG, "从服务器返回的信息 保存成功id=" + message);
            if (result) {
                listUserMessage.add(message);
            }
        }
        return listUserMessage;
    }
    /**
     * Shows a non-cancelable dialog asking the user to accept or reject a device share. It returns
     * without showing anything when the SDK has no current activity.
     */
    public void showDeviceShareMessageDialog(final OgeUserMessage message) {
        if (SeeTimeSmartSDK.getInstance().getActivity() == null) {
            L.i(TAG, "activity 为null  未弹出设备分享的对话框");
            return;
        }

        final List<OgeUserMessage> msgs = new ArrayList<>();
        msgs.add(message);
        String nickName = message.getDeviceShareNickName();
        Context context = SeeTimeSmartSDK.getInstance().getActivity();
        L.i(TAG, "弹出的activity是否为null" + (context == null) + "context=" + context);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context == null ? SeeTimeSmartSDK.getInstance()
                .getApplication() : context);
        alertDialogBuilder
                .setTitle(SeeTimeSmartSDK.getInstance().getApplication().getString(R.string.ShareView_Title))
                .setMessage(nickName + context.getString(R.string.MsgView_ShareText_Text))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.MsgView_ShareReceive_Btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    OgeUserMessage userMessage = OgeUserMessage.findBySid(message.getSid());
                                    userMessage.getOperateResult();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Accepting sends update type 3 with flag 4 for this one message.
                                // A background thread then waits one second before reloading the
                                // device list.
                                MessageStateUpdateTask.updateMessages(msgs, 3, new int[]{4});
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 同意分享后1s自动更新设备列表
                                        SystemClock.sleep(1000);
                                        GetUserDeviceListTask.doTask();
                                    }
                                }).start();
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(context.getString(R.string.MsgView_ShareReject_Btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Rejecting sends update type 3 with flag 5, and the task runs on
                                // the SDK executor rather than on the click thread.
                                MessageStateUpdateTask task = new MessageStateUpdateTask(msgs, 3, new int[]{5});
                                SeeTimeSmartSDK.getInstance().getExecutorService().execute(task);
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.setCancelable(false);
        if (context == null) {
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();
    }

}
