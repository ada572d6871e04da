/*
 * Decodes the list of all automations. Each record holds an ID, a 32-byte name, an enable flag, a
 * period byte, start and end times, a main device ID, and a count of 4-byte device IDs that are
 * joined with commas into taskDIDs.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeAutomationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 获取所有自动化
 */
public class DataParser0x1521 extends AbstractDataParser<List<OgeAutomationModel>> {
    private static final String TAG = DataParser0x1521.class.getSimpleName();

    @Override
    public List<OgeAutomationModel> parse(ProtocolHeader protocolHeader, byte[] buffer) {
        List<OgeAutomationModel> automationModelList = new ArrayList<OgeAutomationModel>();
        BytesIO mBytesIO = new BytesIO(buffer);
        // A count of 0 yields an empty list.
        int count = mBytesIO.getShort();
        for (int i = 0; i < count; i++) {
            OgeAutomationModel automationModel = new OgeAutomationModel();
            automationModel.setAutomationID(mBytesIO.getInt());
            String name = mBytesIO.getString(32);
            automationModel.setName(name);
            automationModel.setEnable(mBytesIO.getBoolean());
            // Masking with 0xff reads the period as unsigned, so a byte of 0xFF gives 255 rather
            // than -1.
            automationModel.setPeriod(mBytesIO.get() & 0xff);
            //TODO 假设开始时间和结束时间的字节数是一样的
            automationModel.setStartTime(mBytesIO.getInt());
            automationModel.setEndTime(mBytesIO.getInt());
            automationModel.setMainDeviceID(mBytesIO.getInt());
            int taskIDCount = mBytesIO.getShort();

            StringBuffer sdeviceIds = new StringBuffer();
            for (int j = 0; j < taskIDCount; j++) {
                sdeviceIds.append(mBytesIO.getInt());
                // No trailing comma: IDs 12 and 34 become "12,34".
                if (j != (taskIDCount - 1)) {
                    sdeviceIds.append(",");
                }
            }
            automationModel.setTaskDIDs(sdeviceIds.toString());

            automationModelList.add(automationModel);
        }

        return automationModelList;
    }
}
