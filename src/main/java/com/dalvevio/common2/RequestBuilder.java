/*
 * Fluent builder that wraps a single Request. It stamps the send time and a single send attempt,
 * and requestBody reads the serial and command out of the packet header so that they match the
 * bytes sent.
 */
package com.dalvevio.common2;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.constant.ProtocolConstants;

public class RequestBuilder {


    /**
     * Every build call returns this same instance, so setting more options after build changes the
     * Request already handed out.
     */
    private Request request;


    public RequestBuilder() {
        this.request = new Request();
        this.request.setSendTimes(1);
        this.request.setTimeout(false);
        this.request.setSendTime(System.currentTimeMillis());
    }

    public RequestBuilder requestBody(byte[] requestBody) {
        // Rejects null, or packets shorter than headerLength, with IllegalArgumentException,
        // because the serial and command are read from header bytes.
        if (requestBody == null || requestBody.length < ProtocolConstants.headerLength) {
            throw new IllegalArgumentException("创建请求时的数据包的格式不正确 不能为null，且长度不能小于40");
        }

        // 序列号

        request.setSerial(ByteUtils.getPackageSerial(requestBody));

        // 命令字
        request.setCommand(ByteUtils.getPackageCMD(requestBody));

        request.setRequestBody(requestBody);

        return this;
    }

    public RequestBuilder local(boolean isLocal) {
        request.setLocal(isLocal);
        return this;
    }

    public RequestBuilder device(Object device) {
        request.setDevice(device);
        return this;
    }

    public RequestBuilder tag(Object tag) {
        request.setTag(tag);
        return this;
    }

    public RequestBuilder before(boolean before) {
        request.setBefore(before);
        return this;
    }
    public RequestBuilder after(boolean after) {
        request.setAfter(after);
        return this;
    }

    public RequestBuilder callback(IResponseCallback callback) {
        request.setResponseCallback(callback);
        return this;
    }

    public RequestBuilder needAsyncResponse(boolean needAsyncResponse) {
        request.setNeedAsyncResponse(needAsyncResponse);
        return this;
    }


    public Request build() {

        // Fails if requestBody was never called; the other options keep their defaults.
        if (request.getRequestBody() == null) {
            throw new IllegalArgumentException("请求的内容不能为空");
        }
        return request;
    }
}
