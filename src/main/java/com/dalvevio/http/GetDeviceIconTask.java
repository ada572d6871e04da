/*
 * Fetches the device-type icon list from the PAPI server and keeps the JSON of the last good reply
 * in SharedPreferences through SPUtils. getCachedData parses that stored JSON for immediate use.
 * getDataFromServer builds a request from the SDK's token and uid and posts it as JSON through
 * OkHttpUtils. On a reply, it unwraps and possibly decrypts the data with getResponseData, parses
 * it, overwrites the cache and hands the list to the optional callback. getResponseData is
 * package-visible and is also used by GetVirtualDeviceTypeTask. Exceptions are printed and
 * swallowed, and the callback only ever receives onSuccess.
 */
package com.dalvevio.http;

import android.text.TextUtils;

import com.dalvevio.HttpRequest.DeviceTypeRequest;
import com.dalvevio.HttpResponse.BaseStringCallback;
import com.dalvevio.HttpResponse.DeviceICO;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPKCS7Utils;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.SPConstant;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 设备类型图标列表：PAPI DeviceType/GetDeviceTypeIcoList，结果(DeviceICO 列表的json)缓存在SP中
 */
public class GetDeviceIconTask {
    private static final String TAG = "GetDeviceIconTask";

    /**
     * Null when the no-argument constructor is used. A fetch then only refreshes the cache.
     */
    private HttpResponseCallback<List<DeviceICO>> mCallback;

    public GetDeviceIconTask() {
    }

    public GetDeviceIconTask(HttpResponseCallback<List<DeviceICO>> callback) {
        this.mCallback = callback;
    }

    /**
     * 取SP中缓存的图标列表，没有缓存时返回null
     */
    public List<DeviceICO> getCachedData() {
        try {
            // An empty default means nothing is cached. A stored value that is not a String throws
            // on the cast, which the catch below turns into null.
            String cache = (String) SPUtils.get(MyApplication.getInstance(), SPConstant.GetAppShowDeviceICONS, "");
            if (!TextUtils.isEmpty(cache)) {
                // Malformed JSON makes Gson throw, which the catch turns into a null result.
                return parseData(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器获取图标列表，成功后更新缓存并回调
     */
    public void getDataFromServer() {
        try {
            DeviceTypeRequest request = new DeviceTypeRequest();
            request.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            request.setUID(SeeTimeSmartSDK.getInstance().getUid());
            request.setAPPID(AppConstant.APPID);
            // The language area code is sent only when the app has one set; otherwise the field
            // keeps the request's default.
            if (MyApplication.getInstance().getLanguageArea() != null) {
                request.setLanguageAreaCode(MyApplication.getInstance().getLanguageArea().getLanguageAreaCode());
            }
            String url = ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_GetDeviceTypeIcoList);
            L.v(TAG, "获取设备图标列表 URL=" + url);
            // The call is asynchronous, so this method returns before any reply and onResponse
            // runs later.
            OkHttpUtils.postString().content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(url).build().execute(new BaseStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    try {
                        // Null means a nonzero errorCode or absent data, and the cache is then
                        // left as it was.
                        String data = getResponseData(response);
                        if (data == null) {
                            return;
                        }
                        List<DeviceICO> deviceICOS = parseData(data);
                        // Only a non-null list replaces the cache, so a reply whose data is JSON
                        // null keeps the old cache.
                        if (deviceICOS != null) {
                            // The decrypted plain JSON is stored, so getCachedData can parse it
                            // without decrypting.
                            SPUtils.put(MyApplication.getInstance(), SPConstant.GetAppShowDeviceICONS, data);
                            if (mCallback != null) {
                                mCallback.onSuccess(deviceICOS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取返回结构 {errorCode, encryptWay, data} 中的data，errorCode不为0时返回null
     */
    static String getResponseData(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // getInt throws JSONException when errorCode is missing or not a number. Both callers
        // catch this.
        if (jsonObject.getInt("errorCode") != 0 || jsonObject.isNull("data")) {
            return null;
        }
        String data = jsonObject.getString("data");
        // encryptWay is optional and defaults to "None". Only "AESDefault", in any letter case,
        // leads to Base64 AES decoding of data.
        if ("AESDefault".equalsIgnoreCase(jsonObject.optString("encryptWay", "None"))) {
            data = AESPKCS7Utils.decodeBase64EncryptedStr(data);
        }
        return data;
    }

    private static List<DeviceICO> parseData(String data) {
        // The anonymous TypeToken subclass keeps the generic List<DeviceICO> type that erasure
        // would lose, so Gson builds DeviceICO elements.
        return new Gson().fromJson(data, new TypeToken<List<DeviceICO>>() {
        }.getType());
    }
}
