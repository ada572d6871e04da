/*
 * Fetches the product (virtual device type) list from PAPI and keeps the reply JSON and its data
 * version in SharedPreferences. getCachedData parses the stored JSON and also pushes the list into
 * SeeTimeSmartSDK, so reading the cache updates SDK state. getDataFromServer sends the cached
 * version, or "0" when no list is cached. It reuses GetDeviceIconTask.getResponseData for the
 * errorCode check and decryption. A reply with a non-null product list replaces the cache and
 * version, updates the SDK, then reaches the callback. Exceptions are printed and swallowed, and
 * only onSuccess is ever called.
 */
package com.dalvevio.http;

import android.text.TextUtils;

import com.dalvevio.HttpRequest.DeviceTypeRequest;
import com.dalvevio.HttpResponse.BaseStringCallback;
import com.dalvevio.HttpResponse.DeviceTypeListResponse;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.SPConstant;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 支持的产品(功能包)列表：PAPI PlatApi/DeviceVirtualType/GetDeviceVirtualTypeList，
 * 结果(DeviceTypeListResponse 的json)及其版本缓存在SP中，并交给 SeeTimeSmartSDK
 */
public class GetVirtualDeviceTypeTask {
    private static final String TAG = "GetVirtualDeviceTypeTask";

    /**
     * May be null, since the constructor does not check it. The null check before each use covers
     * that case.
     */
    private HttpResponseCallback<List<VirtualDeviceType>> mCallback;

    public GetVirtualDeviceTypeTask(HttpResponseCallback<List<VirtualDeviceType>> callback) {
        this.mCallback = callback;
    }

    /**
     * 取SP中缓存的产品列表，没有缓存时返回null
     */
    public List<VirtualDeviceType> getCachedData() {
        try {
            String cache = (String) SPUtils.get(MyApplication.getInstance(), SPConstant.GetAppShowVirtualList, "");
            if (!TextUtils.isEmpty(cache)) {
                // If the stored JSON parses to null, this line throws NullPointerException, which
                // the catch turns into a null result.
                List<VirtualDeviceType> list = parseData(cache).getProductTypeList();
                if (list != null) {
                    SeeTimeSmartSDK.getInstance().setVirtualDeviceTypes(list);
                }
                // Can be null even with something cached, when the stored object has no product
                // list; the SDK is then left unchanged.
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器获取产品列表（带上缓存的版本号），有新列表时更新缓存并回调
     */
    public void getDataFromServer() {
        try {
            DeviceTypeRequest request = new DeviceTypeRequest();
            request.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            request.setUID(SeeTimeSmartSDK.getInstance().getUid());
            request.setAPPID(AppConstant.APPID);
            String cache = (String) SPUtils.get(MyApplication.getInstance(), SPConstant.GetAppShowVirtualList, "");
            // The stored version is sent only when list JSON is cached. With no cache, "0" is sent
            // even if a version string was saved earlier, so the version never stands without its
            // list.
            request.setDataVersion(TextUtils.isEmpty(cache) ? "0"
                    : (String) SPUtils.get(MyApplication.getInstance(), SPConstant.GetAppShowVirtualList_Version, "0"));
            if (MyApplication.getInstance().getLanguageArea() != null) {
                request.setLanguageAreaCode(MyApplication.getInstance().getLanguageArea().getLanguageAreaCode());
            }
            String url = ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_GetAppShowVirtualList);
            L.v(TAG, "获取产品列表 URL=" + url);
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
                        // The same envelope handling as the icon list: a nonzero errorCode or null
                        // data gives null, and "AESDefault" data is decrypted.
                        String data = GetDeviceIconTask.getResponseData(response);
                        if (data == null) {
                            return;
                        }
                        DeviceTypeListResponse listResponse = parseData(data);
                        // A reply whose data is JSON null makes listResponse null. This line then
                        // throws, and the exception is caught with the cache untouched.
                        List<VirtualDeviceType> list = listResponse.getProductTypeList();
                        // Without a product list, nothing is stored, pushed or reported, so the
                        // previous cache and version stay.
                        if (list != null) {
                            SPUtils.put(MyApplication.getInstance(), SPConstant.GetAppShowVirtualList, data);
                            // The version is saved only when the reply has one; otherwise the old
                            // version stays beside the new list.
                            if (listResponse.getDataVersion() != null) {
                                SPUtils.put(MyApplication.getInstance(), SPConstant.GetAppShowVirtualList_Version,
                                        listResponse.getDataVersion());
                            }
                            // The SDK receives the list before the callback fires, so callback
                            // code can already read it from the SDK.
                            SeeTimeSmartSDK.getInstance().setVirtualDeviceTypes(list);
                            if (mCallback != null) {
                                mCallback.onSuccess(list);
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

    private static DeviceTypeListResponse parseData(String data) {
        // Parses the whole reply object; getProductTypeList on the result gives the list itself.
        return new Gson().fromJson(data, DeviceTypeListResponse.class);
    }
}
