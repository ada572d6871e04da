/*
 * Mutable record of one outgoing request: the encoded packet with its serial and command, the
 * callback to notify, and timing and state flags that sending code fills in. RequestBuilder
 * creates it with sendTime already set, and getResponseString turns the send and receive times
 * into delays. Every field has a plain getter and setter with no checks, so each value is whatever
 * the last caller set.
 */
package com.dalvevio.common2;

public class Request implements IRequest {

    public static final int INVILIAD = -1;

    protected boolean asyncResponse;

    /**
     * Held as a short, the same width as the serial written into the packet header.
     */
    protected short serial;

    protected int command;

    /**
     * Both receive times stay 0 until set; getResponseString subtracts sendTime from each.
     */
    protected long receiverResponseTime;

    protected long receiverAsyncResponseTime;

    /**
     * RequestBuilder stamps this when the builder is created, not when the packet actually goes
     * out.
     */
    protected long sendTime;

    protected boolean response;

    protected boolean needAsyncResponse;

    /**
     * Starts false, and RequestBuilder sets it to false again explicitly.
     */
    protected boolean timeout;

    protected boolean local;

    /**
     * Defaults to 1; RequestBuilder also sets it to 1.
     */
    protected int sendTimes = 1;

    /**
     * Defaults to 6 * 1000 = 6000 unless a setter changes it.
     */
    protected int timeouts = 6 * 1000;

    /**
     * Tag and device are opaque objects carried along; nothing in this class reads them.
     */
    protected Object tag;

    protected Object device;

    /**
     * Raw type, so any IResponseCallback fits whatever its result type.
     */
    protected IResponseCallback responseCallback;

    /**
     * The whole packet, header included; RequestBuilder reads the serial and command from it.
     */
    protected byte[] requestBody;


    public boolean isBefore() {
        return before;
    }

    public void setBefore(boolean before) {
        this.before = before;
    }

    public boolean isAfter() {
        return after;
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    /**
     * Both default to true; RequestBuilder.before and after can clear them.
     */
    protected boolean before = true;
    protected boolean after = true;

    @Override
    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    @Override
    public int getTimeouts() {
        return timeouts;
    }

    public void setTimeouts(int timeouts) {
        this.timeouts = timeouts;
    }

    @Override
    public IResponseCallback getResponseCallback() {
        return responseCallback;
    }

    public void setResponseCallback(IResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public boolean isAsyncResponse() {
        return asyncResponse;
    }

    public void setAsyncResponse(boolean asyncResponse) {
        this.asyncResponse = asyncResponse;
    }

    @Override
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean isNeedAsyncResponse() {
        return needAsyncResponse;
    }

    public void setNeedAsyncResponse(boolean needAsyncResponse) {
        this.needAsyncResponse = needAsyncResponse;
    }

    @Override
    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    @Override
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public short getSerial() {
        return serial;
    }

    @Override
    public void setSerial(short serial) {
        this.serial = serial;
    }

    @Override
    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getReceiverAsyncResponseTime() {
        return receiverAsyncResponseTime;
    }

    public void setReceiverAsyncResponseTime(long receiverAsyncResponseTime) {
        this.receiverAsyncResponseTime = receiverAsyncResponseTime;
    }

    @Override
    public long getReceiverResponseTime() {
        return receiverResponseTime;
    }

    public void setReceiverResponseTime(long receiverResponseTime) {
        this.receiverResponseTime = receiverResponseTime;
    }

    @Override
    public byte[] getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
    }


    /**
     * Leaves out device, local, before, after and the body bytes.
     */
    @Override
    public String toString() {
        return "Request{" +
                "asyncResponse=" + asyncResponse +
                ", serial=" + serial +
                ", command=" + command +
                ", receiverResponseTime=" + receiverResponseTime +
                ", receiverAsyncResponseTime=" + receiverAsyncResponseTime +
                ", sendTime=" + sendTime +
                ", response=" + response +
                ", needAsyncResponse=" + needAsyncResponse +
                ", timeout=" + timeout +
                ", tag=" + tag +
                ", responseCallback=" + responseCallback +
                ", sendTimes=" + sendTimes +
                ", timeouts=" + timeouts +
                '}';
    }

    /**
     * 获取响应信息 , 统计使用
     *
     * @return
     */
    public String getResponseString() {
        // Each delay is a receive time minus sendTime. With sendTime 1000, async receipt at 1250
        // and response at 1400, the line shows serial, then 250, then 400. A receive time still at
        // 0 gives a negative value.
        StringBuffer buffer = new StringBuffer();
        buffer.append("serial=").append(serial).append(";").append("异步响应时间=")
                .append(receiverAsyncResponseTime - sendTime).append(";").append("响应时间=")
                .append(receiverResponseTime - sendTime).append("\n");
        return buffer.toString();
    }
}
