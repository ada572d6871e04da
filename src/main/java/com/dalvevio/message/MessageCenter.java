/*
 * Lazily created singleton that forwards newly received user messages to the listener the SDK
 * holds under OgeReceiveMessageListener.KEY. notice() returns at once on null or empty input, then
 * posts one task through Platform.get().execute. That task looks the listener up only when it
 * runs, so whatever listener is registered at that moment is the one that counts. It reports each
 * message's sid in list order.
 */
package com.dalvevio.message;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeReceiveMessageListener;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.List;

/**
 * 消息中心：把服务器推送的新消息通知给注册的 {@link OgeReceiveMessageListener}
 */
public class MessageCenter {
    private static final String TAG = "MessageCenter";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MessageCenter instance;

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 通知新收到的消息，在主线程回调监听器
     */
    public void notice(final List<OgeUserMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                // Looked up inside the task rather than when notice is called; with no listener
                // the whole batch is dropped, not kept for later.
                OgeReceiveMessageListener listener = (OgeReceiveMessageListener) SeeTimeSmartSDK.getInstance()
                        .getCommonListener(OgeReceiveMessageListener.KEY);
                if (listener == null) {
                    return;
                }
                for (OgeUserMessage message : messages) {
                    L.i(TAG, "新消息 sid=" + message.getSid());
                    listener.didReceiveUnreadMessageWithMessageID(message.getSid());
                }
            }
        });
    }
}
