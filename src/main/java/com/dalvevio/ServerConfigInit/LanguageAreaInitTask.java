/*
 * Loads the area/language list into the application object from a preferences cache or a bundled
 * assets file, and refreshes it with a signed GET request. Both paths feed one parser that reads
 * an envelope with errorCode, data and encryptWay, decodes data when needed, and writes the
 * envelope and its data version back to preferences. A successful parse therefore leaves that
 * envelope and version stored for the next start.
 */
package com.dalvevio.ServerConfigInit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.HttpResponse.BaseStringCallback;
import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.HttpResponse.LanguageAreaListResponse;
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

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:区域数据初始化
 */
public class LanguageAreaInitTask {
    private static final String TAG = "LanguageAreaTask";

    public static void init() {
        try {
            String allCache = (String) SPUtils.get(MyApplication.getInstance(), "GetAreaList", "");
            if (TextUtils.isEmpty(allCache)) {
                //sp中不存在，从assets目录读取
                allCache = AssetsFilesUtils.getFromAssets(MyApplication.getInstance(), ServerConfig.FILE_PATH + "/lang.json");
                if (!TextUtils.isEmpty(allCache)) {
                    SPUtils.put(MyApplication.getInstance(), "GetAreaList", allCache);
                }
            }
            // A null from parseResponse, for example on a nonzero errorCode or an unknown
            // encryptWay, still replaces the application's list.
            List<LanguageArea> serviceNodes = parseResponse(allCache);
            MyApplication.getInstance().setLanguageAreas(serviceNodes);
        } catch (Exception e) {
            // Clearing the key makes the next init fall back to the assets file.
            SPUtils.removeKey(MyApplication.getInstance(), "GetAreaList");
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取区域数据
     */
    public static void getLangugeCodeFromServer() {
        try {
            //从网络获取列表
            int nowUtc16 = (int) (System.currentTimeMillis() / 1000);
            StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_GetAreaList));
            sb.append("?UTC16=");
            sb.append(nowUtc16);
            String version = (String) SPUtils.get(MyApplication.getInstance(), "GetAreaList_Version", "0");
            sb.append("&DataVersion=");
            sb.append("0");
            sb.append("&CheckCode=");
            // The check code is the upper-case MD5 of the seconds, the literal "0" sent as
            // DataVersion, and the native string, concatenated; with 1000 seconds the hashed text
            // starts "10000".
            String md5 = MD5.MD5Encode(nowUtc16 + "0" + NativeApis.getStringFromNative()).toUpperCase();
            sb.append(md5);
            L.v(TAG, "联网获取语言 getLangugeCode URL=" + sb.toString());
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
                    // Errors are only printed; no retry is scheduled, unlike the server list
                    // request.
                    super.onError(call, e, id);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    try {
                        L.v(TAG, "HTTP初始化 区域语言结果:" + response);
                        List<LanguageArea> serviceNodes = parseResponse(response);
                        // An empty or null result leaves the current list in place, though
                        // parseDataToBean has already saved the envelope whenever the data parsed.
                        if (serviceNodes != null && !serviceNodes.isEmpty()) {
                            MyApplication.getInstance().setLanguageAreas(serviceNodes);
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
     * 解析返回的结果
     *
     * @param response
     * @return
     */
    private static List<LanguageArea> parseResponse(String response) {
        List<LanguageArea> serviceNodes = null;
        try {
            // getInt and getString throw when a key is missing, and the catch turns that into a
            // null result.
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("errorCode");
            if (errorCode == 0) {
                String base64Str = jsonObject.getString("data");
                if (!TextUtils.isEmpty(base64Str)) {
                    // Only "None" (data used as is) and "AESDefault" (data Base64-decoded and
                    // decrypted) are handled, compared ignoring case; any other encryptWay returns
                    // null.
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
    private static List<LanguageArea> parseDataToBean(String origanData, String response) throws JSONException {
        Gson gson = new Gson();
        Type languageAreaListType = new TypeToken<LanguageAreaListResponse>() {
        }.getType();
        // The decoded data is itself JSON; the raw envelope, not this decoded text, is what gets
        // cached, so the cache is decoded again on each init.
        LanguageAreaListResponse languageAreaListResponse = gson.fromJson(origanData, languageAreaListType);
        //更新到sp中去
        SPUtils.put(MyApplication.getInstance(), "GetAreaList_Version", languageAreaListResponse.getDataVersion());
        //更新到sp中去
        SPUtils.put(MyApplication.getInstance(), "GetAreaList", response);
        return languageAreaListResponse.getLanguageAreaList();
    }

}
