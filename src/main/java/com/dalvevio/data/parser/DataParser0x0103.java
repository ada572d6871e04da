/*
 * Handles an asynchronous result pushed by the server for an earlier request. It acknowledges at
 * once with a null command, finds the pending Request by the serial in the payload, and marks it
 * as answered. On a zero result it rebuilds the carried data as a standalone datagram under the
 * original business code and queues it on DataManager, so it is parsed as an ordinary reply.
 */
package com.dalvevio.data.parser;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.bll.DataManager;

public class DataParser0x0103 extends AbstractDataParser<Boolean> {

    public static final String TAG = DataParser0x0103.class.getSimpleName();
    public static final String EVENT_TAG = "0x0103";
    public static final boolean SHOW_LOG = false;

    @Override
    public Boolean parse(ProtocolHeader protocolHeader, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int errcode = protocolHeader.getErrcode();
        int businessCode = io.getShort();
        short serial = io.getShort();
        //向服务器回复空指令
        byte[] nullData = ServerDatagramFactory.buildNullCMD(protocolHeader.getBusinessCode(), protocolHeader.getSerial());
        SeeTimeSmartSDK.getServerService().send(nullData);
        //查找request
        Request request = DataManager.getRequest(serial);
        if(request == null) {
            L.e(TAG, "DataParser0x0103 没有找到对应流水号的业务信息----" + serial + "原业务代码==" + String.format("%04x", businessCode));
            return false;
        }

        // The request is marked answered before the result byte is checked, so a failed result
        // also counts as a response.
        request.setAsyncResponse(true);
        request.setReceiverAsyncResponseTime(System.currentTimeMillis());

        // request date, not used
        io.getDate();
        final int result = io.get() & 0xff;
        if(result != 0) {
            L.e(TAG, "DataParser0x0103 异步结果出错信息--控制失败=+0x" + String.format("%04x", businessCode) + "result=" + result);
            return false;
        }
        final int resultLength = io.getShort();
        byte[] resultData = io.getBytes(resultLength);

        // The frame is sized bufferMinLength plus the result length, so getDatagramContent's
        // length minus bufferMinLength gives back resultLength.
        byte[] bufferTmp = new byte[ProtocolConstants.bufferMinLength + resultLength];

        {
            bufferTmp[0] = ((byte) 0xFE);
            bufferTmp[1] = ((byte) 0xF0);
            bufferTmp[ProtocolConstants.firstEndFlag] = ((byte) 0xF0);
            bufferTmp[ProtocolConstants.secondEndFlag] = ((byte) 0xFE);
            byte[] datagramLength = ByteUtils.intToBytes(bufferTmp.length, 2);
            bufferTmp[ProtocolConstants.firstLength] = datagramLength[0];
            bufferTmp[ProtocolConstants.secondLength] = datagramLength[1];
            byte[] datagramCommand = ByteUtils.intToBytes(businessCode, 2);
            bufferTmp[ProtocolConstants.firstCMD] = datagramCommand[0];
            bufferTmp[ProtocolConstants.secondCMD] = datagramCommand[1];
            bufferTmp[ProtocolConstants.errorCodePositon] = (byte) errcode;
            // Request code 0x02 and the header's error code are written alongside the original
            // business code, which serves as the command.
            bufferTmp[ProtocolConstants.requestCodePositon] = 0x02;
            {
                byte[] keysBuffer = ByteUtils.shortToByte(serial);
                bufferTmp[ProtocolConstants.firstSerial] = keysBuffer[0];
                bufferTmp[ProtocolConstants.secondSerial] = keysBuffer[1];
            }
            System.arraycopy(resultData, 0, bufferTmp, ProtocolConstants.headerLength, resultLength);
        }
        DataManager.offerQuque(bufferTmp);
        return true;
    }
}
