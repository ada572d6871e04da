/*
 * Keeps each device's layout result both in a static in-memory map and as JSON in shared
 * preferences, under one key built from the device ID and reset version. The getter that takes a
 * context loads from preferences into the map. The one-argument getter reads only the map.
 * setResultBean writes to both. clear empties only the map, so the next context load reads
 * preferences again.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SplcManager {
    private static final String TAG = "SplcManager";

    /**
     * Shared by all callers for the life of the process. Keys look like
     * SPLC_JSON<deviceID>_<resetVersion>, so device 12 at reset version 3 uses SPLC_JSON12_3, and
     * a new reset version starts with no entry.
     */
    public static Map<String, DownloadLayoutResponse.ResultBean> mMap = new HashMap<>();

    public static DownloadLayoutResponse.ResultBean getResultBean(Context context, OgeCommonDeviceModel mDevice) {
        DownloadLayoutResponse.ResultBean resultBean = null;
        try {
            // This key has to match the ones built in the other two methods, or reads and writes
            // would miss each other.
            String spName = "SPLC_JSON" + mDevice.getDeviceID() + "_" + mDevice.getResetVersion();
            String layout = (String) SPUtils.get(context, spName, "");
            Type type = new TypeToken<DownloadLayoutResponse.ResultBean>() {
            }.getType();
            // Whatever Gson returns, null included, replaces the cached entry. If reading or
            // parsing throws, the map is left unchanged and null is returned.
            resultBean = new Gson().fromJson(layout, type);
            mMap.put(spName, resultBean);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return resultBean;
    }

    public static DownloadLayoutResponse.ResultBean getResultBean(OgeCommonDeviceModel mDevice) {
        String key = "SPLC_JSON" + mDevice.getDeviceID() + "_" + mDevice.getResetVersion();
        DownloadLayoutResponse.ResultBean resultBean = mMap.get(key);
        // On a miss, a new empty bean is returned without being stored in the map, so changes to
        // it are kept only if passed to setResultBean.
        if (resultBean == null) {
            resultBean = new DownloadLayoutResponse.ResultBean();
        }
        return resultBean;
    }

    public static void setResultBean(Context context, OgeCommonDeviceModel mDevice, DownloadLayoutResponse.ResultBean resultBean) {
        String key = "SPLC_JSON" + mDevice.getDeviceID() + "_" + mDevice.getResetVersion();
        SPUtils.put(context, key, new Gson().toJson(resultBean));
        mMap.put(key, resultBean);
    }

    public static void clear() {
        mMap.clear();
    }
}
