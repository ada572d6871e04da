/*
 * Loads the lamp type list into the application object, first from the "GetLampType" preferences
 * entry and otherwise from a bundled assets JSON file, and can refresh it from the server through
 * the SDK. init and parseResponse share that preferences entry as the cache, while the server
 * refresh only updates the in-memory list and the stored version.
 */
package com.dalvevio.ServerConfigInit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.AssetsFilesUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.DownloadLampIcoReq;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.server.ServerConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @描述:初始化灯具类型列表
 */
public class LamptypeInitTask {
    private static final String TAG = "LamptypeInitTask";

    /**
     * 首先从本地获取 灯具类型。如果本地没有从assets目录读取
     */
    public static void init() {
        // Any exception escaping here, such as from reading assets or setting the list, clears the
        // cache key so the next call starts again from the assets file.
        try {
            //从sp中获取
            String allCache = (String) SPUtils.get(MyApplication.getInstance(), "GetLampType", "");
            if (TextUtils.isEmpty(allCache)) {
                //sp中不存在，从assets目录读取
                allCache = AssetsFilesUtils.getFromAssets(MyApplication.getInstance(), ServerConfig.FILE_PATH + "/lamp_icons.json");
                if (!TextUtils.isEmpty(allCache)) {
                    SPUtils.put(MyApplication.getInstance(), "GetLampType", allCache);
                }
            }
            // parseResponse returns null when parsing fails or errorCode is not 0, and that null
            // is still passed to setLampType.
            List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> serviceNodes = parseResponse(allCache);
            MyApplication.getInstance().setLampType(serviceNodes);
        } catch (Exception e) {
            SPUtils.removeKey(MyApplication.getInstance(), "GetLampType");
            e.printStackTrace();
        }
    }


    /**
     * 解析返回的结果
     *
     * @param response
     * @return
     */
    private static List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> parseResponse(String response) {
        List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> list = null;
        try {
            Type resultBeanType = new TypeToken<DownloadLampIcoResponse>() {
            }.getType();
            DownloadLampIcoResponse resultBean = new Gson().fromJson(response, resultBeanType);
            // Only a response with errorCode 0 is cached; it goes to the same key init reads from,
            // so a cached string is written back unchanged.
            if (resultBean.getErrorCode() == 0) {
                SPUtils.put(MyApplication.getInstance(), "GetLampType", response);
                list = resultBean.getData().getLampTypeList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //从服务器获取灯具类型列表
    public static void getLampTypeFormServer() {
        DownloadLampIcoReq req = new DownloadLampIcoReq();
        String version = (String) SPUtils.get(MyApplication.getInstance(), "GetLampType_Version", "0");
        req.setLampTypeVersion("0");
        SeeTimeHttpSmartSDK.downloadLampIco(req, new IDataCallBack<DownloadLampIcoResponse>() {
            @Override
            public void onSuccess(DownloadLampIcoResponse response) {
                try {
                    L.i(TAG, "HTTP初始化 获取SPLC灯具类型结果:" + response);
                    // A null data object throws here and is swallowed by the catch, leaving the
                    // current list in place.
                    List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> list = response.getData().getLampTypeList();
                    //更新到sp中去
                    SPUtils.put(MyApplication.getInstance(), "GetLampType_Version", response.getData().getLampTypeVersion());
                    if (list != null && !list.isEmpty()) {
                        MyApplication.getInstance().setLampType(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }
}
