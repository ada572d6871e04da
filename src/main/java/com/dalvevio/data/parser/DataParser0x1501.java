/*
 * Decodes the list of all scenes into OgeUserSceneModel objects. Each record gives a 4-byte ID, a
 * 2-byte sort number, a 1-byte type, a 32-byte name, a 1-byte icon ID and a task count. That many
 * pairs of task ID and device ID follow, and they are joined into two comma-separated strings.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserSceneModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有场景信息
 */
public class DataParser0x1501 extends AbstractDataParser<List<OgeUserSceneModel>> {
    @Override
    public List<OgeUserSceneModel> parse(ProtocolHeader protocolHeader, byte[] content) {
        List<OgeUserSceneModel> taskModelList = new ArrayList<OgeUserSceneModel>();
        BytesIO mBytesIO = new BytesIO(content);
        // A count of 0 yields an empty list and reads nothing more.
        int count = mBytesIO.getShort();


        for (int i = 0; i < count; i++) {
            OgeUserSceneModel taskModel = new OgeUserSceneModel();
            taskModel.setSceneID(mBytesIO.getInt());
            taskModel.setSortNum(mBytesIO.getShort());
            taskModel.setType(mBytesIO.get());
            String name = mBytesIO.getString(32);
            taskModel.setSceneName(name);
            taskModel.setIconID(mBytesIO.get());

            int taskCount = mBytesIO.getShort();
            StringBuffer taskIds = new StringBuffer();
            StringBuffer deviceIds = new StringBuffer();
            for (int j = 0; j < taskCount; j++) {
                taskIds.append(mBytesIO.getInt());
                deviceIds.append(mBytesIO.getInt());

                // Commas go only between entries, so tasks (7,100) and (8,101) give "7,8" and
                // "100,101"; a scene with no tasks gets empty strings.
                if (j != (taskCount - 1)) {
                    taskIds.append(",");
                }

                if (j != (taskCount - 1)) {
                    deviceIds.append(",");
                }
            }
            taskModel.setTaskIDs(taskIds.toString());
            taskModel.setTaskDIDs(deviceIds.toString());
            taskModelList.add(taskModel);
        }


        return taskModelList;
    }
}
