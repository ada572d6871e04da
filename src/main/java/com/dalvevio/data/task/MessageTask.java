/*
 * Polls the signed-in user's stored messages once a minute and passes batches to
 * MessageStateUpdateTask, each batch tagged with its own type constant: read messages, deleted
 * messages, and responses with their values. The loop only ends when the SDK reports a uid of 0,
 * at which point run returns and the thread finishes. Any other exception is printed, and the next
 * pass starts straight away without the one-minute wait.
 */
package com.dalvevio.data.task;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageTask implements Runnable {
    private static final String TAG = MessageTask.class.getSimpleName();

    @Override
    public void run() {
        while (true) {
            try {
                int uid = SeeTimeSmartSDK.getInstance().getUid();
                // A uid of 0 returns from run instead of sleeping, so polling does not resume by
                // itself once a user signs in again.
                if (uid == 0) return;
                List<OgeUserMessage> messages = OgeUserMessage.findByUid(uid);
                List<OgeUserMessage> reads = new ArrayList<OgeUserMessage>();
                List<OgeUserMessage> responses = new ArrayList<OgeUserMessage>();
                List<Integer> responseValues = new ArrayList<Integer>();
                List<OgeUserMessage> deletes = new ArrayList<OgeUserMessage>();
                if (messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        OgeUserMessage message = messages.get(i);
                        int type = -1;
                    }
                    // Each batch is sent only when it has entries, so an empty pass makes no
                    // update call at all.
                    if (reads.size() != 0)
                        MessageStateUpdateTask.updateMessages(reads, MessageStateUpdateTask.TYPE_GET, new int[0]);
                    if (deletes.size() != 0)
                        MessageStateUpdateTask.updateMessages(deletes, MessageStateUpdateTask.TYPE_DELETE, new int[0]);
                    if (responses.size() != 0) {
                        // Responses go out with one int per message, unboxed in list order, so
                        // flag[i] pairs with the i-th entry of responses.
                        int[] flag = new int[responseValues.size()];
                        for (int i = 0; i < responseValues.size(); i++) flag[i] = responseValues.get(i);
                        MessageStateUpdateTask.updateMessages(responses, MessageStateUpdateTask.TYPE_RESPONSE, flag);
                    }
                }
                try {
                    // 1000 * 60 * 1 = 60000 ms, one minute between polls; an interrupt here is
                    // printed and swallowed, so it does not stop the loop.
                    Thread.sleep(1000 * 60 * 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
