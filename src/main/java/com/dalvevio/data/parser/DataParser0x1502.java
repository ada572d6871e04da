/*
 * Decodes one scene's details, including a full OgeUserSceneTaskModel per task. Each task has
 * fixed fields followed by three strings (action content, description and state JSON), each
 * preceded by a 2-byte length. The model also keeps comma-separated task and device ID lists in
 * task order.
 */
package com.dalvevio.data.parser;

import android.text.TextUtils;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @function 根据情景ID 查找场景的信息
 */
public class DataParser0x1502 extends AbstractDataParser<OgeUserSceneModel> {
    @Override
    public OgeUserSceneModel parse(ProtocolHeader protocolHeader, byte[] content) {
        BytesIO bytesIO = new BytesIO(content);
        OgeUserSceneModel model = new OgeUserSceneModel();
        model.setSceneID(bytesIO.getInt());
        model.setType(bytesIO.get());
        String sname = bytesIO.getString(32);
        model.setSceneName(sname);
        model.setIconID(bytesIO.get());
        // Unlike the scene list response, this one carries a message-enable flag and no sort
        // number.
        model.setMsgEnable(bytesIO.getBoolean());
        int count = bytesIO.getShort();
        StringBuffer sbtaskIds = new StringBuffer();
        StringBuffer stDevice = new StringBuffer();
        List<OgeUserSceneTaskModel> mList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            OgeUserSceneTaskModel taskModel = new OgeUserSceneTaskModel();
            taskModel.setTaskID(bytesIO.getInt());
            taskModel.setDeviceID(bytesIO.getInt());
            taskModel.setDeviceName(bytesIO.getString(32));
            taskModel.setDelayTime(bytesIO.getShort());
            taskModel.setActionType(bytesIO.getShort());

            int contentLength = bytesIO.getShort();
            taskModel.setActionContent(bytesIO.getString(contentLength));

            int despLength = bytesIO.getShort();
            taskModel.setActionDesp(bytesIO.getString(despLength));
            int stateLength = bytesIO.getShort();

            taskModel.setActionStateJson(bytesIO.getString(stateLength));
            // An empty action content is rebuilt from the state JSON's content object: action type
            // 3 reads Level, and any other type reads power. For example, {"content":{"power":1}}
            // with type 2 gives "1". Malformed JSON or a missing key is printed, and the content
            // stays empty.
            try {
                if (TextUtils.isEmpty(taskModel.getActionContent())) {
                    JSONObject object = new JSONObject(taskModel.getActionStateJson());
                    if (taskModel.getActionType() == 3) {
                        taskModel.setActionContent(object.getJSONObject("content").getInt("Level") + "");
                    } else {
                        taskModel.setActionContent(object.getJSONObject("content").getInt("power") + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sbtaskIds.append(taskModel.getTaskID());
            stDevice.append(taskModel.getDeviceID());

            // The separator is skipped after the last task, so a single task gives its IDs with no
            // comma.
            if (i != (count - 1)) {
                sbtaskIds.append(",");
                stDevice.append(",");
            }
            mList.add(taskModel);
        }
        model.setTaskIDs(sbtaskIds.toString());
        model.setTaskDIDs(stDevice.toString());
        model.setOgeUserSceneTaskModels(mList);
        return model;
    }
}
