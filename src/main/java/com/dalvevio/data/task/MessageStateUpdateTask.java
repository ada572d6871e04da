/*
 * Sends message state changes (fetched, read, answered or deleted) to the server for a batch of
 * user messages. A task carries the list, the type and optional response codes, and run passes
 * them to updateMessages. updateMessages turns the list into parallel arrays of server ids and
 * flags. updateMessage then wraps the datagram built from those arrays in a request sent through
 * the SDK server service. The callback-less path posts a refresh event once the server call
 * succeeds.
 */
package com.dalvevio.data.task;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.SerialFactory;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MessageStateUpdateTask implements Runnable {
    public static final int TYPE_GET = 1;
    public static final int TYPE_READ = 2;
    public static final int TYPE_RESPONSE = 3;
    public static final int TYPE_DELETE = 4;
    private static final String TAG = MessageStateUpdateTask.class.getSimpleName();
    private List<OgeUserMessage> messages;
    private int readFlag;
    private int deleted;
    /**
     * Empty by default, so only the three-argument constructor supplies response codes.
     */
    private int[] responses = new int[0];
    private int type;

    public MessageStateUpdateTask(List<OgeUserMessage> messages, int type) {
        this.messages = messages;
        this.type = type;
    }

    public MessageStateUpdateTask(List<OgeUserMessage> messages, int type, int[] responses) {
        this.messages = messages;
        this.type = type;
        this.responses = responses;
    }

    @Override
    public void run() {
        // Any exception, such as one from a too-short responses array, is printed and swallowed so
        // the executing thread keeps running.
        try {
            updateMessages(messages, type, responses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void updateMessages(List<OgeUserMessage> messages, int type, int[] responses) {
        // On success the base callback runs first, then the refresh tag is posted with the value
        // 1.
        updateMessages(messages, type, responses, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                EventBus.getDefault().post(1, "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH");
            }
        });
    }

    public static void updateMessages(List<OgeUserMessage> messages, int type, int[] responses, IResponseCallback callback) {
        int uid = 0;
        // An empty list sends nothing, and the callback is never invoked.
        if (messages.size() == 0) return;
        int[] sids = new int[messages.size()];
        int[] flags = new int[messages.size()];
        // Slots for null messages keep sid 0 and flag 0, so both arrays always match the list
        // length.
        for (int i = 0; i < messages.size(); i++) {
            OgeUserMessage message = messages.get(i);
            if (message != null) {
                sids[i] = message.getSid();
                if (uid == 0) {
                    uid = message.getUid();
                }
                switch (type) {
                    case TYPE_RESPONSE:
                        // responses is read by list index, so it needs at least as many entries as
                        // the list. For example, three messages with responses {1,2} throw on the
                        // third.
                        if (responses.length != 0) {
                            flags[i] = responses[i];
                            message.setOperateResult(responses[i]);
                        }
                        break;
                    case TYPE_READ:
                        break;
                    case TYPE_GET:
                        break;
                    case TYPE_DELETE:
                        break;
                }
            }
        }
        updateMessage(sids, flags, type, callback);
    }


    public static void updateMessage(int[] sids, int[] flags, int type, IResponseCallback callback) {
        SerialFactory.getSerial();
        byte[] cmd;
        // Unknown types fall back to the same datagram as GET, READ and RESPONSE. Only DELETE
        // leaves out the flags.
        switch (type) {
            case TYPE_GET:
            case TYPE_READ:
            case TYPE_RESPONSE:
                cmd = ServerDatagramFactory.build0x1403(sids, flags);
                break;
            case TYPE_DELETE:
                cmd = ServerDatagramFactory.build0x1404(sids);
                break;
            default:
                cmd = ServerDatagramFactory.build0x1403(sids, flags);
                break;
        }
        // The request tag records the type, the sids and, except for DELETE, the flags, matching
        // what went into the datagram.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("sids", sids);
        if (type != TYPE_DELETE) map.put("flags", flags);
        Request request = new RequestBuilder().tag(map).requestBody(cmd).callback(callback).build();
        SeeTimeSmartSDK.getServerService().send(request);
    }
}
