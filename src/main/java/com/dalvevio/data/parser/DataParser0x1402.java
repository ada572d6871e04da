/*
 * Handles the server's unread-message push. It reads four 4-byte ints from the first 16 bytes:
 * uid, message count, and the read and unread values. It acknowledges with an empty 5122 command
 * carrying the same serial. It then compares the read and unread values with the highest sid
 * stored locally for that uid. When they differ and the count is non-zero, a GetMessageTask
 * fetches the messages, and an event tagged DataParser0x1402 is posted.
 */
package com.dalvevio.data.parser;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.task.GetMessageTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 描述：含义 收到服务器未读消息推送 说明：如果有数据，创建请求数据包
 */
public class DataParser0x1402 extends AbstractMessageParser {
    public static final String TAG = "DataParser0x1402";

    @Override
    public List<OgeUserMessage> parse(ProtocolHeader header, byte[] content) {
        // Fewer than 16 bytes cannot hold the four ints, so the push is neither acknowledged nor
        // acted on.
        if (content == null || content.length < 16) {
            L.e(TAG, "readPushMessageCount 服务器发的数据内容长度不足");
            return new ArrayList<>();
        }
        int uid = ByteUtils.bytesToInt(new byte[]{content[0], content[1], content[2], content[3]});

        int messageCount = ByteUtils.bytesToInt(new byte[]{content[4], content[5], content[6],
                content[7]});

        int readed = ByteUtils.bytesToInt(Arrays.copyOfRange(content, 8, 12));

        int unReaded = ByteUtils.bytesToInt(Arrays.copyOfRange(content, 12, 16));

        // 回复 5122
        byte[] response = ServerDatagramFactory.buildNullCMD(5122, header.getSerial());
        SeeTimeSmartSDK.getServerService().send(response);

        int maxSid = OgeUserMessage.getMaxFetchedSId(uid);

        L.e(TAG, "message count=" + messageCount + " 本地消息最大sid=" + maxSid + " readed="
                + readed + " unReaded" + unReaded);

        // When both values equal the local maximum sid nothing is new, so an empty list is
        // returned and no event is posted.
        if (readed == maxSid && unReaded == maxSid) {
            return new ArrayList<>();
        } else {
            // 更新本地消息
            if (messageCount != 0) {
                GetMessageTask task = new GetMessageTask(messageCount);
                task.getMessage();
            }
        }

        L.i("1411", "messageCount  " + messageCount);
        EventBus.getDefault().post(Boolean.valueOf(true), "DataParser0x1402");
        // Once a fetch has been started, or skipped for a zero count, the method returns null
        // rather than a list.
        return null;
    }
}
