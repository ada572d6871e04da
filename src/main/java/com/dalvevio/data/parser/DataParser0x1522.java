/*
 * Decodes one automation's full details: the header fields, the condition on the main device, and
 * each task's action. Condition and action contents are length-prefixed, but how their bytes are
 * decoded depends on the condition or action type. Bytes beyond the decoded part are read and
 * discarded so the following length fields stay aligned. Tasks are also gathered into
 * comma-separated ID strings.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeAutomationTaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 获取单个自动化的详细信息
 */
public class DataParser0x1522 extends AbstractDataParser<OgeAutomationModel> {
    private static final String TAG = DataParser0x1522.class.getSimpleName();

    @Override
    public OgeAutomationModel parse(ProtocolHeader protocolHeader, byte[] buffer) {

        BytesIO mBytesIO = new BytesIO(buffer);
        OgeAutomationModel automationModel = new OgeAutomationModel();
        automationModel.setAutomationID(mBytesIO.getInt());
        String name = mBytesIO.getString(32);
        automationModel.setName(name);
        automationModel.setEnable(mBytesIO.getBoolean());
        automationModel.setPeriod(mBytesIO.get() & 0xff);
        //TODO 假设开始时间和结束时间的字节数是一样的
        automationModel.setStartTime(mBytesIO.getInt());
        automationModel.setEndTime(mBytesIO.getInt());
        // This response adds a message-enable flag and the main device name, which the list
        // response lacks.
        automationModel.setMsgEnable(mBytesIO.getBoolean());
        automationModel.setMainDeviceID(mBytesIO.getInt());
        String mainDeviceName = mBytesIO.getString(32);
        automationModel.setMainDeviceName(mainDeviceName);
        automationModel.setConditionType(mBytesIO.getShort());//主设备的任务（条件）类型
        int conditionContentSize = mBytesIO.getShort();
        // A size of 0 leaves the condition content unset and reads no content bytes.
        if (conditionContentSize != 0) {
            // Types 1 and 3 keep only the first byte as an unsigned number; with a size of 4, the
            // other 3 bytes are skipped.
            if (automationModel.getConditionType() == 1 || automationModel.getConditionType() == 3) {
                int conditionState = mBytesIO.get() & 0xff;
                mBytesIO.getBytes(conditionContentSize - 1);//将多余的字节取出
                automationModel.setConditionContent(String.valueOf(conditionState));
            } else if (automationModel.getConditionType() == 2) {
                int conditionState = mBytesIO.get() & 0xff;
                short time = mBytesIO.getShort();
                mBytesIO.getBytes(conditionContentSize - 3);
                automationModel.setConditionContent(conditionState + "_" + time);
            }
        }

        // The description and the state JSON each follow as a 2-byte length plus a string; the
        // JSON is stored as conditionStateJson.
        int desp_length = mBytesIO.getShort();
        String conditionDesp = mBytesIO.getString(desp_length);
        automationModel.setConditionDesp(conditionDesp);

        int actonStateLength = mBytesIO.getShort();
        String actionState = mBytesIO.getString(actonStateLength);
        automationModel.setConditionStateJson(actionState);


        int taskCount = mBytesIO.getShort();//------------------从设备属性，
        StringBuffer sbTaskIds = new StringBuffer();
        StringBuffer sbDeviceIds = new StringBuffer();
        List<OgeAutomationTaskModel> automationTaskModels = new ArrayList<OgeAutomationTaskModel>();
        for (int i = 0; i < taskCount; i++) {
            OgeAutomationTaskModel taskModel = new OgeAutomationTaskModel();
            taskModel.setTaskID(mBytesIO.getInt());
            taskModel.setDeviceID(mBytesIO.getInt());

            String deviceName = mBytesIO.getString(32);
            taskModel.setDeviceName(deviceName);
            taskModel.setDelayTime(mBytesIO.getShort());
            taskModel.setActionType(mBytesIO.getShort());
            int actionContentSize = mBytesIO.getShort();
            if (actionContentSize != 0) {
                // Action types 1 and 3 decode like the condition, as one unsigned byte with the
                // rest skipped; type 2 keeps the whole content as a string.
                if (taskModel.getActionType() == 1 || taskModel.getActionType() == 3) {
                    int actionContent = mBytesIO.get() & 0xff;
                    mBytesIO.getBytes(actionContentSize - 1);//将多余的字节取出
                    taskModel.setActionContent(String.valueOf(actionContent));
                } else if (taskModel.getActionType() == 2) {
                    String actionCotent = mBytesIO.getString(actionContentSize);
                    taskModel.setActionContent(actionCotent);
                }
            }

            // Each task's description and state JSON follow its content in the same
            // length-prefixed form.
            int descLength = mBytesIO.getShort();
            String taskDesc = mBytesIO.getString(descLength);

            taskModel.setActionDesp(taskDesc);
            int actionJsonLength = mBytesIO.getShort();
            String actionJson = mBytesIO.getString(actionJsonLength);

            taskModel.setActionStateJson(actionJson);

            automationTaskModels.add(taskModel);

            sbTaskIds.append(taskModel.getTaskID());
            sbDeviceIds.append(taskModel.getDeviceID());

            if (i != (taskCount - 1)) {
                sbTaskIds.append(",");
                sbDeviceIds.append(",");
            }
        }

        automationModel.setTaskDIDs(sbTaskIds.toString());
        automationModel.setTaskDIDs(sbDeviceIds.toString());
        // The task models keep the order in which they appear in the buffer.
        automationModel.setOgeAutomationTaskModels(automationTaskModels);
        L.e(TAG, "1522 MODEL=" + automationModel);
        return automationModel;
    }
}
