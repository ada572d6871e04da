/*
 * Builds a 0x1411 datagram and sends it to the server through SeeTimeSmartSDK, logging the send;
 * run has an empty body, so sending happens only when getMessage is called directly.
 */
package com.dalvevio.data.task;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;

public class GetMessageTask implements Runnable {

    private boolean flag = false;
    private int num;

    public GetMessageTask(int num) {
        this.num = num;
    }

    @Override
    public void run() {

    }

    public void getMessage() {
        byte[] mssageCmd = ServerDatagramFactory.build0x1411(10);
        // needAsyncResponse(false) puts this request in EvictMessageTask's per-request timeout
        // branch if it is tracked in DataManager's serial collection.
        Request request = new RequestBuilder()
                .requestBody(mssageCmd)
                .local(false)
                .needAsyncResponse(false)
                .callback(new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                    }

                })
                .build();
        SeeTimeSmartSDK.getServerService().send(request);
        L.i("GetMessageTask", "发送0x1411获取消息");
    }

    /**
     * state is ignored; this behaves exactly like getMessage().
     */
    public void getMessage(int state) {
        getMessage();
    }


    public void cancel() {
        flag = false;
    }
}
