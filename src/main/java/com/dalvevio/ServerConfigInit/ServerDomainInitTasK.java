/*
 * Loads the list of service nodes and hands it to MyApplication and ServerConfig: first from a
 * cached copy in shared preferences or the bundled assets file, then refreshed over the network.
 * Both sources share one wrapped JSON shape: an errorCode, an encryptWay of None or AESDefault,
 * and a data field holding the service list as plain JSON or as Base64 AES text. parseResponse
 * unwraps this shape, and parseDataToBean records the version and raw text under the GetConfigList
 * keys, which compare and the network request read back. A failed request is retried later from a
 * static timer.
 */
package com.dalvevio.ServerConfigInit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.HttpResponse.BaseStringCallback;
import com.dalvevio.HttpResponse.ServiceListResponse;
import com.dalvevio.HttpResponse.ServiceNode;
import com.dalvevio.MyApplication;
import com.dalvevio.common.AESPKCS7Utils;
import com.dalvevio.common.AssetsFilesUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.NativeApis;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:初始化服务器域名列表
 */
public class ServerDomainInitTasK {
    private static final String TAG = "ServerDomainInitTasK";
    /**
     * Created only by a failed request and cancelled by a later successful one; while it is
     * non-null, further failures schedule no new retry.
     */
    private static Timer sTimer;

    /**
     * 首先从本地获取 服务器配置。如果没有本地从assets目录读取，然后联网获取
     */
    public static final void init() {
        try {
            // Runs first so that a newer bundled list can replace the cached copy before
            // initFromCache reads it; the network fetch comes last and, when it answers, replaces
            // whatever the cache gave.
            compare();
            initFromCache();
            LanguageAreaInitTask.getLangugeCodeFromServer();
            getServerListFromServer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首先从本地获取 服务器配置。如果本地没有从assets目录读取
     */
    public static void initFromCache() {
        try {
            //从sp中获取
            String allCache = (String) SPUtils.get(MyApplication.getInstance(), "GetConfigList", "");
            if (TextUtils.isEmpty(allCache)) {
                //sp中不存在，从assets目录读取
                allCache = AssetsFilesUtils.getFromAssets(MyApplication.getInstance(), ServerConfig.FILE_PATH + "/server.json");
                if (!TextUtils.isEmpty(allCache)) {
                    SPUtils.put(MyApplication.getInstance(), "GetConfigList", allCache);
                }
            }
            // parseResponse catches its own errors and returns null for a non-zero errorCode,
            // empty data or an unknown encryptWay, so those cases reach the log branch below
            // rather than the catch.
            List<ServiceNode> serviceNodes = parseResponse(allCache);
            if (null != serviceNodes) {
                MyApplication.getInstance().setServiceNodes(serviceNodes);
                ServerConfig.initServerConfig(serviceNodes);
            } else {
                L.e(TAG, "严重的bug---------------------initFromCache list为null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the key makes the next call fall back to the bundled assets file.
            SPUtils.removeKey(MyApplication.getInstance(), "GetConfigList");
        }
    }

    private static void compare() {
        // The default "0" means that when no version has been stored, any bundled version above
        // zero wins.
        String version = (String) SPUtils.get(MyApplication.getInstance(), "GetConfigList_Version", "0");
        String allCache = AssetsFilesUtils.getFromAssets(MyApplication.getInstance(), ServerConfig.FILE_PATH + "/server.json");
        try {
            JSONObject jsonObject = new JSONObject(allCache);
            int errorCode = jsonObject.getInt("errorCode");
            if (errorCode == 0) {
                String base64Str = jsonObject.getString("data");
                if (!TextUtils.isEmpty(base64Str)) {
                    String origanData = null;
                    // An encryptWay other than None or AESDefault leaves origanData null, so Gson
                    // returns null, the version read below throws, and the catch swallows it.
                    if ("None".equalsIgnoreCase(jsonObject.getString("encryptWay"))) {
                        origanData = jsonObject.getString("data");
                    } else if ("AESDefault".equalsIgnoreCase(jsonObject.getString("encryptWay"))) {
                        origanData = AESPKCS7Utils.decodeBase64EncryptedStr(base64Str);
                    }
                    Gson gson = new Gson();
                    Type serviceListResponseType = new TypeToken<ServiceListResponse>() {
                    }.getType();
                    ServiceListResponse serviceListResponse = gson.fromJson(origanData, serviceListResponseType);
                    // Example: stored version "3" and bundled serviceVersion 5 give 3 < 5, so the
                    // whole wrapped assets text replaces the cache; an equal or lower bundled
                    // version keeps the cache.
                    int local = Integer.valueOf(version);
                    int server = Integer.valueOf(serviceListResponse.getServiceVersion());
                    if (local < server) {
                        //更新到sp中去
                        SPUtils.put(MyApplication.getInstance(), "GetConfigList", allCache);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析返回的结果
     *
     * @param response
     * @return
     */
    private static List<ServiceNode> parseResponse(String response) {
        List<ServiceNode> serviceNodes = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("errorCode");
            if (errorCode == 0) {
                // data holds plain JSON when encryptWay is None, and Base64 ciphertext that must
                // be decoded when it is AESDefault.
                String base64Str = jsonObject.getString("data");
                if (!TextUtils.isEmpty(base64Str)) {
                    if ("None".equalsIgnoreCase(jsonObject.getString("encryptWay"))) {
                        String origanData = jsonObject.getString("data");
                        serviceNodes = parseDataToBean(origanData, response);
                    } else if ("AESDefault".equalsIgnoreCase(jsonObject.getString("encryptWay"))) {
                        String origanData = AESPKCS7Utils.decodeBase64EncryptedStr(base64Str);
                        serviceNodes = parseDataToBean(origanData, response);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceNodes;
    }


    /**
     * 解析结构数据
     *
     * @param origanData
     * @param response
     * @return
     * @throws JSONException
     */
    private static List<ServiceNode> parseDataToBean(String origanData, String response) throws JSONException {
        Gson gson = new Gson();
        Type serviceListResponseType = new TypeToken<ServiceListResponse>() {
        }.getType();
        // The outer response is stored, not the decoded text, so the cache keeps the wrapped shape
        // parseResponse expects on the next start; the stored version is what compare and the
        // network request read back.
        ServiceListResponse serviceListResponse = gson.fromJson(origanData, serviceListResponseType);
        //更新到sp中去
        SPUtils.put(MyApplication.getInstance(), "GetConfigList_Version", serviceListResponse.getServiceVersion());
        //更新到sp中去
        SPUtils.put(MyApplication.getInstance(), "GetConfigList", response);
        return serviceListResponse.getServiceNodeConfigList();
    }


    /**
     * 从服务器获取服务器列表
     */
    public static void getServerListFromServer() {
        try {
            //从网络获取列表
            int nowUtc16 = (int) (System.currentTimeMillis() / 1000);
            String version = (String) SPUtils.get(MyApplication.getInstance(), "GetConfigList_Version", "0");
            StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_GetConfigList));
            sb.append("?UTC16=");
            sb.append(nowUtc16);
            sb.append("&ServiceVersion=");
            sb.append(version);
            sb.append("&CheckCode=");
            // CheckCode is the uppercase MD5 hex of the seconds, the stored version and the string
            // from NativeApis joined with no separator; for example, seconds 1000 and version 5
            // hash "10005" followed by that string.
            String md5 = MD5.MD5Encode(nowUtc16 + version + NativeApis.getStringFromNative()).toUpperCase();
            sb.append(md5);
            L.v(TAG, "getServerListFromServer URL=" + sb.toString());
            OkHttpUtils.get().url(sb.toString()).build().execute(new BaseStringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // Only the first failure creates a timer; it fires one retry after 100 * 1000
                    // ms, that is 100 seconds, calling this method again on the timer's thread.
                    if (sTimer == null) {
                        sTimer = new Timer();
                        sTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getServerListFromServer();
                            }
                        }, 100 * 1000);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    L.v(TAG, "HTTP初始化 服务器列表:" + response);
                    try {
                        // A parsed list replaces the nodes that came from the cache, and
                        // parseDataToBean has already written it and its version to shared
                        // preferences.
                        List<ServiceNode> serviceNodes = parseResponse(response);
                        if (null != serviceNodes) {
                            MyApplication.getInstance().setServiceNodes(serviceNodes);
                            ServerConfig.initServerConfig(serviceNodes);
                        }
                        // Cancelling discards any pending retry once a response has arrived.
                        if (sTimer != null) {
                            sTimer.cancel();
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
}
