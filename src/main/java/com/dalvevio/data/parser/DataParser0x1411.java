/*
 * Decodes the server's push of user messages, stores the new ones, and reacts to them. parse reads
 * the 2-byte message count and the 4-byte remaining count. parseMessage then re-reads the same
 * buffer from offset 6, builds an OgeUserMessage per record and keeps only those that
 * saveIfNotExist accepts. parse hands that list to MessageCenter and posts a notification, then
 * for each kept message may queue a share dialog, post a refresh event, or show a
 * water-temperature dialog gated by the user's message switch.
 */
package com.dalvevio.data.parser;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.NotificationUtils;
import com.dalvevio.common.Platform;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.R;
import com.dalvevio.data.constants.MessageType;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.task.GetMessageTask;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.data.task.MessageStateUpdateTask;
import com.dalvevio.data.utils.DateUtils;
import com.dalvevio.message.MessageCenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @function 用户在服务器侧的推送消息
 */
public class DataParser0x1411 extends AbstractDataParser<List<OgeUserMessage>> {
    private static final String TAG = DataParser0x1411.class.getSimpleName();
    /**
     * Must equal the bytes parse consumes with getShort and getInt, because parseMessage opens a
     * fresh BytesIO on the same array and skips exactly this many bytes.
     */
    private static int offsetMessage = 6;//跳过2字节消息数量和4字节剩余数量

    /**
     * Returns an empty list without reading further when no user is logged in (uid 0) or the count
     * is 0. Otherwise the list holds only the messages parseMessage newly saved, which can be
     * fewer than count.
     */
    @Override
    public List<OgeUserMessage> parse(ProtocolHeader header, byte[] content) {
        List<OgeUserMessage> mUserMessageList = null;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        if (uid == 0) {
            mUserMessageList = new ArrayList<OgeUserMessage>();
        } else {
            BytesIO bytesIO = new BytesIO(content);
            int count = bytesIO.getShort();
            L.e(TAG, "DataParser0x1401-------count=" + count);
            if (count == 0) {
                mUserMessageList = new ArrayList<OgeUserMessage>();
            } else {
                // Read only after a nonzero count; parseMessage uses it to decide whether to
                // request more messages.
                int leftCount = bytesIO.getInt();
                mUserMessageList = parseMessage(uid, count, content, offsetMessage, leftCount);
                MessageCenter.getInstance().notice(mUserMessageList);
                if (count != 0) {
                    Intent intent = null;
                    // The target activity is looked up by name at runtime; if the class is absent,
                    // the notification falls back to an empty Intent with no target.
                    try {
                        Class clazz = Class.forName("com.dalvevio.superapp.MessageModule.MessageTypeListActivity");
                        intent = new Intent(SeeTimeSmartSDK.getInstance().getApplication(), clazz);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        intent = new Intent();
                    }
                    intent.putExtra("haveNessage", true);
                    // Fixed request code 239 with FLAG_UPDATE_CURRENT makes repeated pushes update
                    // one pending intent's extras instead of creating new ones.
                    PendingIntent pandingIntent = PendingIntent.getActivity(SeeTimeSmartSDK.getInstance().getApplication(), 239, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    String contenta = SeeTimeSmartSDK.getInstance().getApplication().getString(R.string.MsgView_MsgTip_Tip);
                    // Posted whenever count is nonzero, even if every record was already stored
                    // and the returned list is empty.
                    NotificationUtils.publishNotification(SeeTimeSmartSDK.getInstance().getApplication(),
                            R.drawable.ic_launcher, pandingIntent, contenta, contenta, 0);
                }
                for (int i = 0; i < mUserMessageList.size(); i++) {
                    // Copied into final locals so the anonymous Runnable and callback can capture
                    // the index and the list.
                    final int j = i;
                    final List<OgeUserMessage> list = mUserMessageList;

                    // An unanswered share request (operate result 0) gets an accept/reject dialog,
                    // handed to Platform's executor.
                    if ((mUserMessageList.get(i).getMessageType() == MessageType.shareDevice.getMsgType())
                            && mUserMessageList.get(i).getOperateResult() == 0) {
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                showDeviceShareMessageDialog(list.get(j));
                            }
                        });
                    }
                    if (mUserMessageList.get(i).getMessageType() == MessageType.shareDevice.getMsgType()
                            || mUserMessageList.get(i).getMessageType() == MessageType.shareDeviceAgree.getMsgType()
                            || mUserMessageList.get(i).getMessageType() == MessageType.shareDeviceAgree.getMsgType()) {
                        // Any share-related message posts a fixed payload of 1 under the refresh
                        // tag.
                        EventBus.getDefault().post(Integer.valueOf(1), "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH");
                    }

                    if ((mUserMessageList.get(i).getMessageType() == MessageType.reportWatertemp.getMsgType()) && mUserMessageList.get(i).getOperateResult() == 0) {
                        // Water-temperature reports with operate result 0 first fetch the user's
                        // message switches, and the dialog appears only when key 404 is 1.
                        // SparseIntArray.get returns 0 for an absent key, so a missing switch
                        // suppresses the dialog.
                        SeeTimeSmartSDK.getUserMessageSwitch(new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                SparseIntArray result = (SparseIntArray) response.getResult();
                                if (result.get(404) == 1) {
                                    Platform.get().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDeviceReportWatertempMessageDialog(list.get(j));
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }

        }
        return mUserMessageList;
    }

    /**
     * Reads count records in sequence from offset. Taking the title as 50 bytes and the tag as 20,
     * each record has 100 fixed bytes, followed by a URL of cLength bytes and a body of mLength
     * bytes. For example, a 10-byte URL and a 30-byte body make a 140-byte record. A wrong length
     * in one record shifts every later one.
     */
    public static List<OgeUserMessage> parseMessage(int uid, int count, byte[] content, int offset, int leftCount) {
        List<OgeUserMessage> mUserMessageList = new ArrayList<OgeUserMessage>();
        BytesIO bytesIO = new BytesIO(content);
        int start = offset;
        // The returned bytes are discarded; the call only moves the reader past the count and
        // remaining-count header.
        bytesIO.getBytes(start);
        for (int i = 0; i < count; i++) {
            int sid = -1;
            int type = -1;
            int emergence = -1;
            int operateType = -1;
            int relationId = -1;
            String title = "";
            int flag = -1;
            int flagTwo = -1;
            int updateTime;
            int creatTime;
            int response;
            String tag = "";
            String relationUrl = "";
            String messageContent = "";
            sid = bytesIO.getInt();
            type = bytesIO.getShort();
            emergence = bytesIO.get() & 0xff;
            operateType = bytesIO.get() & 0xff;
            relationId = bytesIO.getInt();
            title = bytesIO.getString(50);
            flag = bytesIO.get() & 0xff;//读消息的标识符
            // flagTwo and keyLength are read only to keep the cursor aligned; neither is stored on
            // the message.
            flagTwo = bytesIO.get() & 0xff;
            int keyLength = bytesIO.getInt();
            creatTime = bytesIO.getInt();//创建时间
            updateTime = bytesIO.getInt();
            response = bytesIO.get() & 0xff;
            tag = bytesIO.getString(20);
            // The URL length is one unsigned byte (0 to 255) and the body length is a 2-byte
            // short; both come before either string.
            int cLength = bytesIO.get() & 0xff;
            int mLength = bytesIO.getShort();
            relationUrl = bytesIO.getString(cLength);
            messageContent = bytesIO.getString(mLength);

            // Times arrive in seconds. The 1000L operand widens to long before multiplying, so
            // 2,000,000,000 s becomes 2,000,000,000,000 ms instead of overflowing int.
            Date creatTimeDate = new Date(creatTime * 1000L);
            Date updateTimeDate = new Date(updateTime * 1000L);
            L.e(TAG, "DATA=" + creatTime + "" + DateUtils.getFormatTime(creatTimeDate, "yyyy-MM-dd HH:mm:ss"));
            OgeUserMessage ogeUserMessage = new OgeUserMessage();
            ogeUserMessage.setUid(uid);
            ogeUserMessage.setEmergence(emergence);
            ogeUserMessage.setSid(sid);
            ogeUserMessage.setRelationUrl(relationUrl);
            ogeUserMessage.setCreateDate(creatTimeDate);
            ogeUserMessage.setTag(tag);
            ogeUserMessage.setTitle(title);
            ogeUserMessage.setContent(messageContent);
            ogeUserMessage.setReadFlag(flag);
            ogeUserMessage.setMessageType(type);
            ogeUserMessage.setOperateResult(response);
            ogeUserMessage.setOperateType(operateType);
            ogeUserMessage.setRelationId(relationId);
            ogeUserMessage.setUpdateTime(updateTimeDate);
            // Only a true result from saveIfNotExist, keyed on the sid condition, puts the message
            // into the returned list, so parse acts only on those.
            boolean save = ogeUserMessage.saveIfNotExist("sid=?", sid + "");
            L.e(TAG, "从服务器返回的信息 保存成功id="+ogeUserMessage);
            if (save) {
                mUserMessageList.add(ogeUserMessage);
            }
        }
        // A nonzero remaining count starts GetMessageTask with that count after this batch has
        // been stored.
        if (leftCount != 0) {
            L.e(TAG, "本地消息数未取完");
            new GetMessageTask(leftCount).getMessage();
        }
        return mUserMessageList;
    }

    /**
     * Shows a non-cancelable accept/reject dialog for a device share on the SDK's current
     * activity; with no activity it only logs.
     */
    public void showDeviceShareMessageDialog(OgeUserMessage message) {
        //显示设备分享的提示框
        if (SeeTimeSmartSDK.getInstance().getActivity() == null){
            L.i(TAG,"activity 为null  未弹出设备分享的对话框");
        }else {

        final List<OgeUserMessage> msgs = new ArrayList<>();
        msgs.add(message);
        String nickName = message.getDeviceShareNickName();
        final Context context = SeeTimeSmartSDK.getInstance().getActivity();

        L.i(TAG, "弹出的activity是否为null" + (context == null)+"context="+context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context == null ? SeeTimeSmartSDK.getInstance().getApplication() : context);
        builder.setTitle(SeeTimeSmartSDK.getInstance().getApplication().getString(R.string.ShareView_Title))
                .setMessage(nickName + context.getString(R.string.MsgView_ShareText_Text))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.MsgView_ShareReceive_Btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Accept updates the message with state 3 and value 4, then a background
                        // thread waits one second before reloading the device list.
                        MessageStateUpdateTask.updateMessages(msgs, 3, new int[]{4});
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000L);
                                GetUserDeviceListTask.doTask();
                            }
                        }).start();
                        dialog.cancel();
                    }
                }).setNegativeButton(context.getString(R.string.MsgView_ShareReject_Btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Reject sends state 3 with value 5 as a task on the SDK executor, rather than
                // through the static updateMessages call used for accept.
                MessageStateUpdateTask mTask = new MessageStateUpdateTask(msgs, 3, new int[]{5});
                SeeTimeSmartSDK.getInstance().getExecutorService().execute(mTask);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        if (context == null) {
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();
    }
    }


    /**
     * Shows the report's own title and content with one OK button that only closes the dialog; no
     * message state is changed.
     */
    public void showDeviceReportWatertempMessageDialog(final OgeUserMessage message) {
        if (SeeTimeSmartSDK.getInstance().getActivity() == null){
            L.i(TAG,"activity 为null  未弹出设备分享的对话框");
        }else {
        final List<OgeUserMessage> msgs = new ArrayList<>();
        msgs.add(message);
        String nickName = message.getDeviceShareNickName();
        final Context context = SeeTimeSmartSDK.getInstance().getActivity();

        L.i(TAG, "弹出的activity是否为null" + (context == null)+"context="+context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context == null ? SeeTimeSmartSDK.getInstance().getApplication() : context);
        builder.setTitle(message.getTitle())
                .setMessage(message.getContent())
                .setCancelable(false)
                .setNegativeButton(context.getString(R.string.APTipView_OK_Btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        if (context == null) {
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();
    }

    }
}
