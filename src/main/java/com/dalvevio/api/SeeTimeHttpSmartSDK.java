/*
 * Static helpers that turn app calls into HTTP requests for account, device-record, infrared-code,
 * recipe, firmware and layout data, then parse the replies with Gson and report back through
 * IDataCallBack. Most methods stamp a request bean with the access token and UID held by
 * SeeTimeSmartSDK, post it as a UTF-8 JSON body to a URL from ServerConfig, and branch on the
 * parsed error code inside an asynchronous StringCallback. Failures mostly follow one convention:
 * -400 when the transport fails, -300 when parsing or handling throws, and the server's code
 * otherwise. Profile and feedback calls chain into form uploads of image files once the server
 * returns upload credentials.
 */
package com.dalvevio.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.HttpRequest.Cooker.CookerRecordReq;
import com.dalvevio.HttpRequest.Cooker.RecipeDetailReq;
import com.dalvevio.HttpRequest.Cooker.RecipeHomeReq;
import com.dalvevio.HttpRequest.Cooker.RecipeImgsReq;
import com.dalvevio.HttpRequest.Cooker.RecipeListReq;
import com.dalvevio.HttpRequest.Cooker.SearchReq;
import com.dalvevio.HttpResponse.BaseResponse;
import com.dalvevio.HttpResponse.BaseStringCallback;
import com.dalvevio.HttpResponse.PowerConsumeResultBean;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.HttpResponse.cooker.CookerHomeResponse;
import com.dalvevio.HttpResponse.cooker.CookerRecordResponse;
import com.dalvevio.HttpResponse.cooker.RecipeImageResponse;
import com.dalvevio.HttpResponse.cooker.RecipeResponse;
import com.dalvevio.HttpResponse.cooker.SearchResponse;
import com.dalvevio.MyApplication;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.R;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.bean.BaseIRCodeResultListBean;
import com.dalvevio.data.bean.ControlRecordResponse;
import com.dalvevio.data.bean.DownloadLampIcoReq;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.DownloadLayoutBgImageReq;
import com.dalvevio.data.bean.DownloadLayoutBgImageResponse;
import com.dalvevio.data.bean.DownloadLayoutReq;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.FanControlRecordResponse;
import com.dalvevio.data.bean.GetBrandListBean;
import com.dalvevio.data.bean.GetCodeSetByBrandBean;
import com.dalvevio.data.bean.GetInfraredCodeSetInfoBean;
import com.dalvevio.data.bean.GetOneKeyMatchCodeBean;
import com.dalvevio.data.bean.GetOneKeyMatchCodeResultBean;
import com.dalvevio.data.bean.LineInformationBean;
import com.dalvevio.data.bean.LineInformationReq;
import com.dalvevio.data.bean.UpdateLayoutBgImageReq;
import com.dalvevio.data.bean.UpdateLineInformationBean;
import com.dalvevio.data.bean.UpdateLineInformationReq;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.request.FanPowerStatisByDateReq;
import com.dalvevio.data.request.FeedbackReq;
import com.dalvevio.data.request.GetUserInfoReq;
import com.dalvevio.data.request.ModifyAccountReq;
import com.dalvevio.data.request.PowerStatisByDateReq;
import com.dalvevio.data.request.SwitchRecordReq;
import com.dalvevio.data.response.FeedbackResponse;
import com.dalvevio.data.response.FirmwareResponse;
import com.dalvevio.data.response.OperatingRecordResponse;
import com.dalvevio.data.response.PlugControlRecordResponse;
import com.dalvevio.data.response.PowerStatisticsResponse;
import com.dalvevio.data.response.UpdateAccountResponse;
import com.dalvevio.data.response.UserInfoResponse;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.http.GetVirtualDeviceTypeTask;
import com.dalvevio.http.HttpResponseCallback;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.task.OSSUploadAsyncTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Holds no instance state: every member is static, and the only shared objects are the request
 * Gson and the two date formatters.
 */
public class SeeTimeHttpSmartSDK {
    private final static String TAG = "OgeHttpSmartSDK";
    /**
     * Shared Gson used to serialize every JSON request body here and, in getPersonInfo, to parse
     * the reply; other handlers build a new Gson per response. Gson keeps no per-call state, so
     * one instance can serve concurrent requests.
     */
    public static Gson sGson = new Gson();

    /**
     * 获取人员信息
     */
    public static void getPersonInfo(final IDataCallBack<UserInfoResponse> callback) {
        // The outer catch only covers building and dispatching the request; it prints the
        // exception and calls no callback, so a failure here leaves the caller without any answer.
        // The same pattern repeats in most methods below.
        try {
            GetUserInfoReq bean = new GetUserInfoReq();
            // Token and UID are read from the SeeTimeSmartSDK singleton at call time, so they must
            // already be set there before this runs.
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUid(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取账号信息 getPersonInfo URL="
                    + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_GET_ACCOUNT_INFO_NEW));
            // An empty token suppresses the request entirely: an error is logged and neither
            // onSuccess nor onError is called.
            if (TextUtils.isEmpty(bean.getToken())) {
                L.e(TAG, "TOKEN为空，暂时不发送请求");
            } else {
                // Posts the bean as a UTF-8 JSON body; the reply arrives asynchronously in the
                // StringCallback below.
                OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_GET_ACCOUNT_INFO_NEW))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure maps to -400 with the raw exception message as text,
                        // whereas most methods here pass a fixed string.
                        callback.onError(-400, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Runs when the HTTP exchange itself succeeded; the body can still carry a
                        // non-zero server code.
                        L.i(TAG, "获取账号信息 getPersonInfo response=" + response);
                        try {
                            // The anonymous TypeToken subclass keeps the generic argument
                            // UserInfoResponse at runtime; parsing with BaseResponse.class alone
                            // would leave data as Gson's generic map.
                            Type type = new TypeToken<BaseResponse<UserInfoResponse>>() {
                            }.getType();
                            BaseResponse<UserInfoResponse> resp = sGson.fromJson(response, type);
                            // On code 0 the profile is stored on the SeeTimeSmartSDK singleton
                            // before the caller is told, so a callback that reads the singleton
                            // already sees the new value.
                            if (resp.getErrorCode() == 0) {
                                SeeTimeSmartSDK.getInstance().setUserInfoResponse(resp.getData());
                                callback.onSuccess(resp.getData());
                            } else if (resp.getErrorCode() == 35) {
                                callback.onError(resp.getErrorCode(), MyApplication.getInstance().getString(R.string.ReuestError_22));
                            } else {
                                callback.onError(resp.getErrorCode(), MyApplication.getInstance().getString(R.string.ReuestError_124));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-300, MyApplication.getInstance().getString(R.string.ReuestError_22));
                        }
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改账号信息
     */
    public static void updatePersonInfo(String nickName, String fileMD5Content, final File file, final IDataCallBack<BaseResponse> callback,
                                        OSSUploadAsyncTask.OSSPictureUploadCallback ossPictureUploadCallback) {
        // Updates the nickname and, when an image MD5 is supplied, asks the server for upload
        // credentials; the file itself is then sent by uploadImage, whose outcome goes to
        // ossPictureUploadCallback rather than to the IDataCallBack.
        try {
            ModifyAccountReq bean = new ModifyAccountReq();
            // FileMD5Contents is only set when non-empty, and the same check on fileMD5Content
            // later decides whether an image upload follows the reply.
            if (!TextUtils.isEmpty(fileMD5Content)) {
                bean.setFileMD5Contents(fileMD5Content);
            }
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            // The nickname is always set; a null value is left out of the JSON because Gson skips
            // null fields by default.
            bean.setNickName(nickName);
            L.i(TAG, "修改账号信息 updatePersonInfo URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_MODIFY_NEW));
            PostStringBuilder postStringBuilder = OkHttpUtils
                    .postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"));
            postStringBuilder.url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_MODIFY_NEW)).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure reports -400 with the generic ReuestError_124
                            // text instead of the exception message.
                            callback.onError(-400, MyApplication.getInstance().getString(R.string.ReuestError_124));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            L.i(TAG, "修改账号信息 updatePersonInfo response=" + response);
                            // An empty body produces no callback at all.
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<BaseResponse<UpdateAccountResponse>>() {
                                    }.getType();
                                    BaseResponse<UpdateAccountResponse> resp = gson.fromJson(response, type);
                                    if (resp.getErrorCode() == 0) {
                                        // The upload starts only when an MD5 was sent and the
                                        // reply carried credentials in data. uploadImage catches
                                        // its own exceptions, so onSuccess below is called
                                        // whatever happens to the upload.
                                        if (!TextUtils.isEmpty(fileMD5Content) && resp.getData() != null) {
                                            uploadImage(file, resp.getData(), ossPictureUploadCallback);
                                        }
                                        callback.onSuccess(resp);
                                    } else {
                                        // Non-zero codes keep the server code and use the
                                        // ReuestError_124 text.
                                        callback.onError(resp.getErrorCode(), MyApplication.getInstance().getString(R.string.ReuestError_124));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 意见反馈接口
     */
    public static void feedback(String content, OgeCommonDeviceModel ogeCommonDeviceModel, String contact, List<String> filePaths, final IDataCallBack<BaseResponse<FeedbackResponse>> callback) {
        // Hashes each attached file's content before the request, so the server is told which
        // files to expect; the same hashes key the path lookup used for uploading after a
        // successful reply. A null filePaths throws here and the outer catch drops the call
        // without a callback.
        try {
            // Maps content MD5 to file path. Two files with identical bytes share one key, so the
            // later path overwrites the earlier one.
            final HashMap<String, String> map = new HashMap<>();
            PostFormBuilder builder = OkHttpUtils.post();
            // Sized to the path list, so no attachments give an empty array and the upload step
            // after the reply is skipped.
            final String[] md5 = new String[filePaths.size()];
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                // getBytes reads each file fully into memory before hashing, so every attachment
                // costs its whole size in heap for a moment.
                md5[i] = MD5.MD5Encode(getBytes(file));
                map.put(md5[i], filePaths.get(i));
            }
            if (filePaths.size() != 0) {
                builder.addParams("FileMD5Contents", getStringConcat(md5));
            }
            FeedbackReq bean = new FeedbackReq();
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            bean.setContent(content);
            if (ogeCommonDeviceModel != null) {
                // TypeId is the main and sub device type as two-digit lowercase hex joined
                // together; main type 1 and sub type 10 give "010a". A value above 255 prints more
                // than two digits, e.g. 300 gives "12c".
                bean.setTypeId(String.format("%02x%02x", ogeCommonDeviceModel.getDeviceMainType(), ogeCommonDeviceModel.getDeviceSubType()));
                bean.setDID(ogeCommonDeviceModel.getDeviceID());
            } else {
                // Without a device the request carries the fixed TypeId "0000" and DID 0.
                bean.setTypeId("0000");
                bean.setDID(0);
            }
            bean.setSourceID(2);
            // The contact text goes into the MobilePhone field as given, with no format check.
            bean.setMobilePhone(contact);
            // The hashes are joined in filePaths order, so two files give "h1,h2" with their own
            // hashes in place of h1 and h2.
            bean.setFileMD5Contents(getStringConcat(md5));
            L.i(TAG, "意见反馈接口 feedback URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_FEEDBACK_NEW));
            PostStringBuilder postStringBuilder = OkHttpUtils
                    .postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"));
            postStringBuilder.url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_ACCOUNT_URL_FEEDBACK_NEW))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure reports -400 with an empty message.
                    callback.onError(-400, "");
                }

                @Override
                public void onResponse(String response, int id) {
                    L.i(TAG, "意见反馈接口 feedback response=" + response);
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResponse<FeedbackResponse>>() {
                        }.getType();
                        BaseResponse<FeedbackResponse> resp = gson.fromJson(response, type);
                        if (resp.getErrorCode() == 0) {
                            // Upload starts only when files were attached and the reply carried
                            // credentials. uploadImage has no try of its own, so an exception
                            // there skips onSuccess and reaches the caller as -300 through the
                            // catch below.
                            if (md5.length != 0 && resp.getData() != null) {
                                uploadImage(resp.getData(), map);
                            }
                            callback.onSuccess(resp);
                        } else {
                            // Non-zero codes forward the whole raw body as the message, which
                            // helps when logging but is not user text.
                            callback.onError(resp.getErrorCode(), "response=" + response);
                        }
                    } catch (Exception e) {
                        // Parse failures and exceptions thrown by uploadImage or by the caller's
                        // onSuccess all end here as -300.
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取支持产品列表
     */
    public static void getDocProductsTree(final IDataCallBack<List<VirtualDeviceType>> callback) {
        // The task's callback delivers the list fetched from the server as a further onSuccess
        // after the cached one.
        GetVirtualDeviceTypeTask task = new GetVirtualDeviceTypeTask(new HttpResponseCallback<List<VirtualDeviceType>>() {
            @Override
            public void onSuccess(List<VirtualDeviceType> virtualDeviceTypes) {
                // A null callback is allowed: both deliveries are skipped, while the server fetch
                // below still runs.
                if (callback != null) {
                    callback.onSuccess(virtualDeviceTypes);

                }
            }
        });
        if (callback != null) {
            // Cached data is handed over synchronously before any network work, so a caller can
            // receive onSuccess twice, first the cached list and then the fetched one; what
            // getCachedData returns with an empty cache is decided by GetVirtualDeviceTypeTask.
            callback.onSuccess(task.getCachedData());
        }
        // The fetch starts only after the cached list has been delivered.
        task.getDataFromServer();
    }

    /**
     * 用电量统计-按日期
     */
    public static void getPowerStatis(int did, String startTime, String endTime, final IDataCallBack<PowerConsumeResultBean> callback) {
        try {
            PowerStatisByDateReq bean = new PowerStatisByDateReq();
            bean.setDID(did);
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            // Start and end times pass through as the caller's strings, with no parsing or range
            // check here.
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            L.i(TAG, "获取插座用电量统计 getPowerStatis URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The try around onError keeps an exception thrown by the caller's handler
                    // from escaping into the HTTP library's callback code.
                    try {
                        callback.onError(-400, "请求电量统计失败");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取插座用电量统计 getPowerStatis response=" + response);
                        // An empty body yields no callback.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseResponse<PowerConsumeResultBean>>() {
                            }.getType();
                            BaseResponse<PowerConsumeResultBean> resp = gson.fromJson(response, type);
                            // Only code 0 counts as success, and data is passed on even if null.
                            if (resp.getErrorCode() == 0) {
                                callback.onSuccess(resp.getData());
                            } else {
                                callback.onError(resp.getErrorCode(), "请求电量统计失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions thrown by the caller's onSuccess are caught here too, so a
                        // throwing onSuccess is followed by onError with -300.
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取开关记录
     */
    public static void getSwitchRecord(final Context context, int attr, int did, Date startTime, Date endTime, int pageSize, int pageNumber, final IDataCallBack<PlugControlRecordResponse> callback) {
        // Fetches one page of plug on/off records and flattens them into display rows, one per
        // open or close event inside the requested window, each with an operator label taken from
        // string resources or from the acting user.
        try {
            String url;
            // attr 0 selects the single-record endpoint and any other value the multi-record one;
            // both replies are parsed with the same ControlRecordResponse shape.
            if (attr == 0) {
                url = ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_ACCOUNT_URL_RECORD);
            } else {
                url = ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_ACCOUNT_URL_MULTIRECORD);
            }

            // Both lists are local to this call and filled only in the response handler, so
            // concurrent calls never share rows.
            final List<ControlRecordResponse.ResultBean.RecordBean> recordBean = new ArrayList<ControlRecordResponse.ResultBean.RecordBean>();
            final ArrayList<HashMap<String, Object>> listdata = new ArrayList<>();
            SwitchRecordReq bean = new SwitchRecordReq();
            bean.setDID(did);
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            // Dates are sent as Unix seconds cast to int; 1,700,000,000,123 ms becomes 1700000000.
            // Both dates must be non-null, since a null throws here and the outer catch drops the
            // call without a callback.
            bean.setStartTime((int) (startTime.getTime() / 1000));
            bean.setEndTime((int) (endTime.getTime() / 1000));
            bean.setPageSize(pageSize);
            bean.setPageNumber(pageNumber);
            L.i(TAG, "获取插座控制记录 getSwitchRecord URL=" + url);
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8")).url(url)
                    .build().connTimeOut(15000).execute(new StringCallback() {
                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Any transport failure is reported as -400 with a fixed message.
                    callback.onError(-400, "请求插座操作记录超时错误");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取插座控制记录 getSwitchRecord response=" + response);
                        Gson gson = new Gson();
                        ControlRecordResponse resp = gson.fromJson(response, ControlRecordResponse.class);
                        // The total is read before the error code is checked, so a reply without a
                        // data object throws here and reaches the caller as -300 rather than with
                        // the server's code.
                        int Total_number = resp.getData().getTotalCount();

                        // A non-zero server code is replaced by -400 in the callback.
                        if (resp.getErrorCode() == 0) {
                            PlugControlRecordResponse recordResponse = new PlugControlRecordResponse();
                            recordResponse.setTotal(Total_number);

                            ControlRecordResponse.ResultBean re_ben = resp.getData();
                            recordBean.clear();
                            // A null record list makes addAll throw, and the whole page is
                            // reported as -300.
                            recordBean.addAll(re_ben.getControlRecordList());
                            for (int i = 0; i < recordBean.size(); i++) {
                                // A record whose close time is at or after its open time is a
                                // finished cycle and can yield two rows; otherwise, such as
                                // closeTime 0 with openTime 1000, only the open row is possible.
                                // Example: open 1000, close 1600, window 900 to 2000 gives a close
                                // row and then an open row.
                                if (recordBean.get(i).getCloseTime() >= recordBean.get(i).getOpenTime()) {
                                    // The close row is kept only if the close happened by the end
                                    // of the window, both sides in seconds.
                                    if (endTime != null && recordBean.get(i).getCloseTime() <= endTime.getTime() / 1000) {
                                        final HashMap<String, Object> map1 = new HashMap<String, Object>();
                                        // Close type picks the label: 0 unknown, 1 by hand, 2 the
                                        // acting user, 3 timer, 5 to 8 their own resource strings,
                                        // and any other value, 4 included, also gets the timer
                                        // text.
                                        if (recordBean.get(i).getCloseType() == 0) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 1) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 2) {
                                            // For user operations the label prefers the nickname,
                                            // then the account, then the UID; a null nickname or
                                            // account throws here and turns the whole page into
                                            // -300.
                                            if (recordBean.get(i).getCloseNick().length() != 0) {
                                                map1.put("user_name", recordBean.get(i).getCloseNick());
                                            } else if (recordBean.get(i).getCloseAccount().length() != 0) {
                                                map1.put("user_name", recordBean.get(i).getCloseAccount());
                                            } else {
                                                map1.put("user_name", recordBean.get(i).getCloseUID());
                                            }
                                        } else if (recordBean.get(i).getCloseType() == 3) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 5) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 6) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getCloseType() == 7) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getCloseType() == 8) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        // isopen false marks a close event; closeNumber, time and
                                        // img_url in this row all come from the close side of the
                                        // record.
                                        map1.put("isopen", false);
                                        map1.put("recordType", recordBean.get(i).getRecordType());
                                        map1.put("closeNumber", recordBean.get(i).getCloseNumber());
                                        // getDateString renders the seconds as "MM-dd HH:mm" in
                                        // the device's time zone, so rows carry no year.
                                        map1.put("time", getDateString(recordBean.get(i).getCloseTime()));
                                        map1.put("img_url", recordBean.get(i).getCloseHeadImgUrl());
                                        listdata.add(map1);
                                    }

                                    // The open row is kept only if the open happened at or after
                                    // the window start.
                                    if (startTime != null && recordBean.get(i).getOpenTime() >= startTime.getTime() / 1000) {
                                        final HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("isopen", true);
                                        // Open types have no branch for 3, but 3 falls into the
                                        // final else and gets the same timer text, so open and
                                        // close labels match.
                                        if (recordBean.get(i).getOpenType() == 0) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 1) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 2) {
                                            if (recordBean.get(i).getOpenNick().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenNick());
                                            } else if (recordBean.get(i).getOpenAccount().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenAccount());
                                            } else {
                                                map.put("user_name", recordBean.get(i).getOpenUID());
                                            }
                                        } else if (recordBean.get(i).getOpenType() == 5) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 6) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getOpenType() == 7) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getOpenType() == 8) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        map.put("time", getDateString(recordBean.get(i).getOpenTime()));
                                        map.put("recordType", recordBean.get(i).getRecordType());
                                        map.put("openNumber", recordBean.get(i).getOpenNumber());
                                        map.put("img_url", recordBean.get(i).getOpenHeadImgUrl());
                                        listdata.add(map);
                                    }
                                } else {
                                    // An unfinished cycle gives only the open row, under the same
                                    // window-start test and labels.
                                    if (startTime != null && recordBean.get(i).getOpenTime() >= startTime.getTime() / 1000) {
                                        final HashMap<String, Object> map = new HashMap<String, Object>();
                                        if (recordBean.get(i).getOpenType() == 0) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 1) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 2) {
                                            if (recordBean.get(i).getOpenNick().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenNick());
                                            } else if (recordBean.get(i).getOpenAccount().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenAccount());
                                            } else {
                                                map.put("user_name", recordBean.get(i).getOpenUID());
                                            }
                                        } else if (recordBean.get(i).getOpenType() == 5) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 6) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getOpenType() == 7) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getOpenType() == 8) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        map.put("isopen", true);
                                        map.put("time", getDateString(recordBean.get(i).getOpenTime()));
                                        map.put("recordType", recordBean.get(i).getRecordType());
                                        map.put("openNumber", recordBean.get(i).getOpenNumber());
                                        map.put("img_url", recordBean.get(i).getOpenHeadImgUrl());
                                        listdata.add(map);
                                    }
                                }
                                // setItems runs inside the loop with the same list object each
                                // time, so the caller sees the full list; with zero records it is
                                // never called and items keep PlugControlRecordResponse's default.
                                recordResponse.setItems(listdata);

                            }
                            // Rows are in record order, with the close row before the open row
                            // within a finished cycle.
                            callback.onSuccess(recordResponse);
                        } else {
                            callback.onError(-400, "请求插座操作记录错误码不为200");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions from parsing, row building or the caller's onSuccess all end
                        // here as -300 with the raw body.
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 风扇用电量统计-按日期
     *
     * @param did 设备ID号
     */
    public static void getFanPowerStatis(int did, int startTime, int endTime, final IDataCallBack<PowerConsumeResultBean> callback) {
        // Same flow as getPowerStatis against the fan endpoint, except that start and end arrive
        // as ints and are passed through unchanged.
        try {
            FanPowerStatisByDateReq bean = new FanPowerStatisByDateReq();
            bean.setDID(did);
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            L.i(TAG, "获取风扇用电量统计 getPowerStatis URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_FAN_URL_POWER_STATIS_BY_DATE));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_FAN_URL_POWER_STATIS_BY_DATE)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "请求电量统计失败");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取插座用电量统计 getPowerStatis response=" + response);
                        // An empty body yields no callback, as in getPowerStatis.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseResponse<PowerConsumeResultBean>>() {
                            }.getType();
                            BaseResponse<PowerConsumeResultBean> resp = gson.fromJson(response, type);
                            if (resp.getErrorCode() == 0) {
                                callback.onSuccess(resp.getData());
                            } else {
                                callback.onError(resp.getErrorCode(), "请求电量统计失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A throwing onSuccess is also caught here and followed by onError -300.
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取风扇记录
     */
    public static void getFanRecord(final Context context, int did, Date startTime, Date endTime, int pageSize, int pageNumber, final IDataCallBack<PlugControlRecordResponse> callback) {
        // Mirrors getSwitchRecord for fans: one endpoint, records read from getRows, and every row
        // also carrying speedLevel.
        try {
            String url = ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_FAN_QUERY_RECODE);

            final List<FanControlRecordResponse.ResultBean.RecordBean> recordBean = new ArrayList<FanControlRecordResponse.ResultBean.RecordBean>();
            final ArrayList<HashMap<String, Object>> listdata = new ArrayList<>();

            SwitchRecordReq bean = new SwitchRecordReq();
            bean.setDID(did);
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            // Same seconds conversion and non-null requirement as in getSwitchRecord.
            bean.setStartTime((int) (startTime.getTime() / 1000));
            bean.setEndTime((int) (endTime.getTime() / 1000));
            bean.setPageSize(pageSize);
            bean.setPageNumber(pageNumber);
            L.i(TAG, "获取插座控制记录 getSwitchRecord URL=" + url);
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8")).url(url)
                    .build().connTimeOut(15000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(-400, "请求插座操作记录超时错误");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取插座控制记录 getSwitchRecord response=" + response);
                        Gson gson = new Gson();
                        FanControlRecordResponse resp = gson.fromJson(response, FanControlRecordResponse.class);
                        // As in getSwitchRecord, a reply without data throws here and becomes
                        // -300.
                        int Total_number = resp.getData().getTotalCount();

                        if (resp.getErrorCode() == 0) {
                            PlugControlRecordResponse recordResponse = new PlugControlRecordResponse();
                            recordResponse.setTotal(Total_number);

                            FanControlRecordResponse.ResultBean re_ben = resp.getData();
                            recordBean.clear();
                            // Fan replies list records under getRows rather than
                            // getControlRecordList.
                            recordBean.addAll(re_ben.getRows());
                            for (int i = 0; i < recordBean.size(); i++) {
                                // Same open/close expansion and window tests as getSwitchRecord;
                                // only the extra speedLevel key differs.
                                if (recordBean.get(i).getCloseTime() >= recordBean.get(i).getOpenTime()) {
                                    if (endTime != null && recordBean.get(i).getCloseTime() <= endTime.getTime() / 1000) {
                                        final HashMap<String, Object> map1 = new HashMap<String, Object>();
                                        if (recordBean.get(i).getCloseType() == 0) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 1) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 2) {
                                            if (recordBean.get(i).getCloseNick().length() != 0) {
                                                map1.put("user_name", recordBean.get(i).getCloseNick());
                                            } else if (recordBean.get(i).getCloseAccount().length() != 0) {
                                                map1.put("user_name", recordBean.get(i).getCloseAccount());
                                            } else {
                                                map1.put("user_name", recordBean.get(i).getCloseUID());
                                            }
                                        } else if (recordBean.get(i).getCloseType() == 3) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 5) {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getCloseType() == 6) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getCloseType() == 7) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getCloseType() == 8) {
                                            map1.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map1.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        map1.put("isopen", false);
                                        map1.put("recordType", recordBean.get(i).getRecordType());
                                        map1.put("closeNumber", recordBean.get(i).getCloseNumber());
                                        map1.put("time", getDateString(recordBean.get(i).getCloseTime()));
                                        map1.put("img_url", recordBean.get(i).getCloseHeadImgUrl());
                                        // speedLevel belongs to the record as a whole, so a
                                        // cycle's close and open rows carry the same value.
                                        map1.put("speedLevel", recordBean.get(i).getSpeedLevel());
                                        listdata.add(map1);
                                    }

                                    if (startTime != null && recordBean.get(i).getOpenTime() >= startTime.getTime() / 1000) {
                                        final HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("isopen", true);
                                        if (recordBean.get(i).getOpenType() == 0) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 1) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 2) {
                                            if (recordBean.get(i).getOpenNick().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenNick());
                                            } else if (recordBean.get(i).getOpenAccount().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenAccount());
                                            } else {
                                                map.put("user_name", recordBean.get(i).getOpenUID());
                                            }
                                        } else if (recordBean.get(i).getOpenType() == 5) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 6) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getOpenType() == 7) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getOpenType() == 8) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        map.put("time", getDateString(recordBean.get(i).getOpenTime()));
                                        map.put("recordType", recordBean.get(i).getRecordType());
                                        map.put("openNumber", recordBean.get(i).getOpenNumber());
                                        map.put("img_url", recordBean.get(i).getOpenHeadImgUrl());
                                        map.put("speedLevel", recordBean.get(i).getSpeedLevel());
                                        listdata.add(map);
                                    }
                                } else {
                                    // An unfinished fan cycle gives only the open row, with
                                    // speedLevel included.
                                    if (startTime != null && recordBean.get(i).getOpenTime() >= startTime.getTime() / 1000) {
                                        final HashMap<String, Object> map = new HashMap<String, Object>();
                                        if (recordBean.get(i).getOpenType() == 0) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_UnknowOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 1) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_HandOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 2) {
                                            if (recordBean.get(i).getOpenNick().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenNick());
                                            } else if (recordBean.get(i).getOpenAccount().length() != 0) {
                                                map.put("user_name", recordBean.get(i).getOpenAccount());
                                            } else {
                                                map.put("user_name", recordBean.get(i).getOpenUID());
                                            }
                                        } else if (recordBean.get(i).getOpenType() == 5) {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_OPOperateType_Text));
                                        } else if (recordBean.get(i).getOpenType() == 6) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPScene_Text));
                                        } else if (recordBean.get(i).getOpenType() == 7) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPLinkage_Text));
                                        } else if (recordBean.get(i).getOpenType() == 8) {
                                            map.put("user_name", context.getString(R.string.ControlRecordView_OPDelay_Text));
                                        } else {
                                            map.put("user_name", context.getResources().getString(R.string.ControlRecordView_TimerOperateType_Text));
                                        }
                                        map.put("isopen", true);
                                        map.put("time", getDateString(recordBean.get(i).getOpenTime()));
                                        map.put("recordType", recordBean.get(i).getRecordType());
                                        map.put("openNumber", recordBean.get(i).getOpenNumber());
                                        map.put("img_url", recordBean.get(i).getOpenHeadImgUrl());
                                        map.put("speedLevel", recordBean.get(i).getSpeedLevel());
                                        listdata.add(map);
                                    }
                                }
                                // Same in-loop setItems as in getSwitchRecord; with no records the
                                // items stay at their default.
                                recordResponse.setItems(listdata);

                            }
                            callback.onSuccess(recordResponse);
                        } else {
                            // Non-zero server codes become -400 here too.
                            callback.onError(-400, "请求插座操作记录错误码不为200");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取品牌家电类型清单
     */
    public static void getApplianceTypesList(final IDataCallBack callback) {
        // The power-statistics bean is used only to carry token and UID; its other fields keep
        // their defaults, and Gson omits any that are null.
        try {
            PowerStatisByDateReq bean = new PowerStatisByDateReq();
            bean.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            bean.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取插座用电量统计 getPowerStatis URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE));
            // The request goes to the IR_GET_APPLIANCE_LIST path under the PAPI service key.
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI,ServerConfig.IR_GET_APPLIANCE_LIST)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取家电类型列表失败");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取家电类型列表 getApplianceTypesList response=" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // Raw BaseResponse with no generic argument: Gson fills data with its
                            // own maps and lists, which is what onSuccess receives through the
                            // untyped callback.
                            Type type = new TypeToken<BaseResponse>() {
                            }.getType();
                            BaseResponse resp = gson.fromJson(response, type);
                            if (resp.getErrorCode() == 0) {
                                // onSuccess gets the data part, not the whole envelope as most
                                // other methods here pass.
                                callback.onSuccess(resp.getData());
                            } else {
                                callback.onError(resp.getErrorCode(), "请求电量统计失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取热门品牌列表
     */
    public static void getHotBrandList(Context context, int applianceType, final IDataCallBack<BaseIRCodeResultBean<List<OgeBrandModel>>> callback) {
        // Asks the infrared service for brands of one appliance type, localized by the device's
        // language-country code; no token or UID is sent.
        try {
            GetBrandListBean bean = new GetBrandListBean();
            bean.setApplianceType(applianceType);
            bean.setCountryCode(LanguageUtils.getLanguageCountryCode(context));
            L.i(TAG, "获取家电品牌列表 getHotBrandList url=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_GET_HOT_BRAND_LIST) + " params=" + sGson.toJson(bean));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_GET_HOT_BRAND_LIST)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        // The caller is notified before the exception message is logged.
                        callback.onError(-400, "获取品牌列表报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取家电品牌列表 getHotBrandList response" + response);
                        Type type = new TypeToken<BaseIRCodeResultBean<List<OgeBrandModel>>>() {
                        }.getType();
                        // The list type is kept through TypeToken so each element is parsed as
                        // OgeBrandModel.
                        BaseIRCodeResultBean<List<OgeBrandModel>> resultBean = new Gson().fromJson(response, type);
                        // Success needs both code 0 and non-null data; code 0 with null data
                        // reaches onError with code 0.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取品牌列表报错");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // An empty body parses to null and throws on getErrorCode, so it is
                        // reported here as -300.
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取红外码集详细信息接口
     */
    public static void getInfraredCodeSetDetailInfo(GetInfraredCodeSetInfoBean bean, final IDataCallBack<BaseIRCodeResultBean<OgeInfraredCodeSet>> callback) {
        // Posts the caller-built bean to the code-set detail endpoint; on success the raw JSON is
        // also stored through SPUtils under a key derived from the bean.
        L.i(TAG, "获取红外码集详情 getInfraredCodeSetDetailInfo url=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_GET_CODESET_DETAIL) + "  params=" + sGson.toJson(bean));
        try {
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_GET_CODESET_DETAIL)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    L.e(e.getMessage());
                    // A transport failure logs the exception message and reports -400.
                    callback.onError(-400, "获取红外码集详情超时异常");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取红外码集详情 response" + response);
                        Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
                        }.getType();
                        BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(response, type);
                        // Success again needs code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                            // The caller is notified first; the raw body is then written on a
                            // fresh thread under "IR_GET_CODESET_DETAIL" followed by
                            // bean.getSpKey(), so the write never holds up the callback and its
                            // failure is only printed.
                            if (!TextUtils.isEmpty(response)) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // bean is captured by the anonymous Thread, which
                                            // requires the parameter to stay effectively final;
                                            // reassigning it in this method would stop the code
                                            // compiling.
                                            SPUtils.put(MyApplication.getInstance(), "IR_GET_CODESET_DETAIL" + bean.getSpKey(), response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取红外码集详情报错");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures and exceptions from onSuccess end here as -300; no cache
                        // write happens in that case.
                        callback.onError(-300, "解析红外码集详情报错 response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 一键匹配红外码集接口
     */
    public static void oneKeyMatchCode(String originalCode, int applianceType, int brandId, int compressStyle, final IDataCallBack<BaseIRCodeResultBean<Integer>> callback) {
        // Sends a captured raw infrared code with appliance type, brand and compression style, and
        // hands the server's integer result to the caller inside BaseIRCodeResultBean.
        try {
            GetOneKeyMatchCodeBean bean = new GetOneKeyMatchCodeBean();
            bean.setBrandId(brandId);
            bean.setApplianceType(applianceType);
            bean.setCompressStyle(compressStyle);
            bean.setOriginalCode(originalCode);
            L.i(TAG, "一键匹配红外码集接口 oneKeyMatchCode=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_ONE_KEY_MATCH) + " params=" + sGson.toJson(bean));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_ONE_KEY_MATCH)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Any transport failure reports -400.
                    callback.onError(-400, "一键匹配红外码集接口超时异常");
                }

                @Override
                public void onResponse(String response, int id) {
                    L.e(TAG, "一键匹配红外码集接口 startMatchFromServer=" + response);
                    // The TypeToken is built outside the try because it does not depend on the
                    // body.
                    Type type = new TypeToken<BaseIRCodeResultBean<Integer>>() {
                    }.getType();
                    BaseIRCodeResultBean<Integer> resultBean;
                    try {
                        resultBean = new Gson().fromJson(response, type);
                        // A null parse result, from an empty body, takes the else branch, whose
                        // getErrorCode call throws inside the try, so the caller gets -300
                        // instead.
                        if (resultBean != null && resultBean.getErrorCode() == 0) {
                            callback.onSuccess(resultBean);
                        } else {
                            // Non-zero codes keep the server's code with a fixed message.
                            callback.onError(resultBean.getErrorCode(), "一键匹配红外码集报错");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "一键匹配红外码集接口报错 response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一键匹配结果集
     */
    public static void getOneKeyMatchCodeResult(final int serialNumber, final IDataCallBack<BaseIRCodeResultBean<List<OgeInfraredCodeSet>>> callback) {
        // Queries the code sets matched for the given serial number; the reply list is typed as
        // OgeInfraredCodeSet through the TypeToken.
        try {
            GetOneKeyMatchCodeResultBean bean = new GetOneKeyMatchCodeResultBean();
            bean.setSerialNumber(serialNumber);
            L.i(TAG, "获取一键匹配结果集 getOneKeyMatchCodeResult=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_ONE_KEY_MATCH_GET_RESULT) + "params=" + sGson.toJson(bean));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI,ServerConfig.IR_ONE_KEY_MATCH_GET_RESULT)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(-400, "获取一键匹配结果集超时异常");
                }

                @Override
                public void onResponse(String response, int id) {
                    L.i(TAG, "获取一键匹配结果集 queryMatchResultFromServer=" + response);
                    Type type = new TypeToken<BaseIRCodeResultBean<List<OgeInfraredCodeSet>>>() {
                    }.getType();
                    BaseIRCodeResultBean<List<OgeInfraredCodeSet>> resultBean;
                    try {
                        resultBean = new Gson().fromJson(response, type);
                        // Same null handling as oneKeyMatchCode: an empty body ends as -300.
                        if (resultBean != null && resultBean.getErrorCode() == 0) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取一键匹配结果集报错");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures and a throwing onSuccess both report -300 with the raw
                        // body.
                        callback.onError(-300, "获取一键匹配结果集报错 response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取品牌ID获取属于该规格下的红外码集
     */
    public static void getCodeSetByBrand(int applianceType, int brandId, int pageNum, int pageSize, final IDataCallBack<BaseIRCodeResultListBean<List<OgeInfraredCodeSet>>> callback) {
        // Requests one page of code sets for a brand and appliance type; pageNum and pageSize are
        // passed through unchecked.
        try {
            GetCodeSetByBrandBean bean = new GetCodeSetByBrandBean();
            bean.setApplianceType(applianceType);
            bean.setBrandId(brandId);
            bean.setPageNum(pageNum);
            bean.setPageSize(pageSize);
            L.i(TAG, "根据品牌获取码集 getCodeSetByBrand=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_SIMPLIFY_CODE_BY_BRAND) + "  params=" + sGson.toJson(bean));
            OkHttpUtils.postString().content(sGson.toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_SIMPLIFY_CODE_BY_BRAND)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(-400, "获取品牌码集报错");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "根据品牌获取码集 response=" + response);
                        Type type = new TypeToken<BaseIRCodeResultListBean<List<OgeInfraredCodeSet>>>() {
                        }.getType();
                        BaseIRCodeResultListBean<List<OgeInfraredCodeSet>> resultListBean = new Gson().fromJson(response, type);
                        // Only the error code decides success, so onSuccess can receive a bean
                        // whose data is null; a null parse result throws here and becomes -300.
                        if (resultListBean.getErrorCode() != 0) {
                            callback.onError(resultListBean.getErrorCode(), "获取品牌码集报错");
                        } else {
                            callback.onSuccess(resultListBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "解析品牌码集报错 response=" + response);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传文件
     */
    private static void uploadImage(File file, UpdateAccountResponse params, OSSUploadAsyncTask.OSSPictureUploadCallback callback) {
        // Builds the form fields for a direct upload of the profile image to the URL in the
        // server's reply and hands them, with the file path, to OSSUploadAsyncTask. Any exception
        // before the task starts, such as an empty FID list, is printed and the OSS callback is
        // not called from here.
        try {
            L.e(TAG, "图片的路径" + file.getAbsolutePath());
            // LinkedHashMap keeps insertion order, so the task receives the fields in exactly the
            // order they are put here, key first and signature last.
            Map<String, String> formFields = new LinkedHashMap<String, String>();
            List<Integer> fids = params.getFID();
            // Only the first FID is used as the object key, as one image is sent; an empty list
            // throws IndexOutOfBoundsException into the catch.
            formFields.put("key", "" + String.valueOf(fids.get(0)));
            // name carries the file's own name, separate from the object key.
            formFields.put("name", file.getName());
            // Policy, access key id and signature are copied from the server reply; the client
            // neither computes nor checks them.
            formFields.put("policy", params.getPolicyBase64());
            formFields.put("OSSAccessKeyId", params.getPublicKey());
            formFields.put("success_action_status", "200");
            formFields.put("signature", params.getSignatureContent());
            String url = params.getURL();
            OSSUploadAsyncTask task = new OSSUploadAsyncTask(callback);
            // The task gets the URL, the field map and the absolute path as its three arguments.
            task.execute(url, formFields, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传图片
     */
    private static void uploadImage(FeedbackResponse params, Map<String, String> fileMaps) {
        // Starts one upload task per FID, each with its own copy of the shared policy fields plus
        // its own key.
        Map<String, String> formFields = new LinkedHashMap<String, String>();
        List<Integer> fids = params.getFID();
        // getFileMD5Contet is index-aligned with getFID: the i-th key uploads the file whose MD5
        // is the i-th entry. A shorter MD5 list makes get(i) throw, and a hash missing from
        // fileMaps gives the task a null path.
        List<String> fileMD5Contet = params.getFileMD5Contet();
        formFields.put("policy", params.getPolicyBase64());
        formFields.put("OSSAccessKeyId", params.getPublicKey());
        formFields.put("success_action_status", "200");
        formFields.put("signature", params.getSignatureContent());
        String url = params.getURL();
        for (int i = 0; i < fids.size(); i++) {
            // Copied on each pass so setting key for one task does not change the map already
            // handed to an earlier task.
            Map<String, String> taskFields = new LinkedHashMap<String, String>(formFields);
            taskFields.put("key", "" + String.valueOf(fids.get(i)));
            String md5 = fileMD5Contet.get(i);
            // The null callback means feedback image uploads report nothing back to the caller.
            OSSUploadAsyncTask task = new OSSUploadAsyncTask(null);
            task.execute(url, taskFields, fileMaps.get(md5));
        }
    }

    /**
     * 将文件转为byte数据
     */
    private static byte[] getBytes(File file) {
        // Reads the whole file into memory in 1000-byte chunks; a 2,500-byte file takes reads of
        // 1000, 1000 and 500 bytes and then -1. Returns null if the file is missing or a read
        // fails.
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(
                    1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            // The array is taken only after the copy loop ends, so it holds every byte read.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 将md5值合成一个字符串，以逗号隔开
     */
    private static String getStringConcat(String[] md5s) {
        // Joins the hashes with commas and no trailing comma; ["a", "b", "c"] gives "a,b,c" and a
        // one-element array gives that element alone.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < md5s.length; i++) {
            if (i == md5s.length - 1) {
                result.append(md5s[i]);
            } else {
                result.append(md5s[i]);
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * Turns Unix seconds into "MM-dd HH:mm" in the device's default time zone; 0 in a UTC zone
     * gives "01-01 00:00". A new formatter is made per call, and a null argument throws when
     * unboxed.
     */
    public static String getDateString(Long currentTime) {
        Date dateOld = new Date(currentTime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(dateOld);
    }


    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared formatter for the layout upload's modify time, zero-padded year-month-day then
     * hour:minute:second in 24-hour form, local time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final int APPLIANCE_TYPE_AC = 0x07;

    /**
     * 搜索菜谱
     *
     * @param req 搜索参数
     */
    public static void searchcookerRecipe(SearchReq req, final IDataCallBack<SearchResponse> callback) {
        // Fills token, UID and the app's current language code into the caller's request object,
        // changing it in place, then posts it to the recipe search endpoint.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            req.setLanguageCode(MyApplication.getInstance().getLanguageArea().getLanguageCode());
            L.i(TAG, "搜索菜谱 searchcookerRecipe URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_SearchCookerRecipe));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_SearchCookerRecipe)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        // The caller is notified before the exception message is logged.
                        callback.onError(-400, "搜索菜谱报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "搜索菜谱 searchcookerRecipe response" + response);
                        // SearchResponse is not generic, so this TypeToken is equivalent to
                        // passing SearchResponse.class.
                        Type type = new TypeToken<SearchResponse>() {
                        }.getType();
                        SearchResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data; otherwise the server code goes
                        // to onError with a fixed message.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "搜索菜谱报错");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // Parse failures, an empty body and a throwing onSuccess all end here as
                        // -300.
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取菜谱详情
     *
     * @param req 请求参数
     */
    public static void getCookerRecipeDetail(RecipeDetailReq req, final IDataCallBack<RecipeResponse> callback) {
        // Same pattern as searchcookerRecipe without the language code: the request object is
        // stamped with token and UID and posted as JSON.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取菜谱详情接口 getCookerRecipeDetail URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeDetail));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI,ServerConfig.PAPI_CookerRecipeDetail)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取菜谱详情接口报错");
                        // Concatenating with an empty string turns a null exception message into
                        // the text "null" before it is logged.
                        L.e(""+e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取菜谱详情接口 getCookerRecipeDetail response" + response);
                        Type type = new TypeToken<RecipeResponse>() {
                        }.getType();
                        RecipeResponse resultBean = new Gson().fromJson(response, type);
                        // Code 0 with null data is reported through onError with code 0.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取菜谱详情接口");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取菜谱展示图片
     *
     * @param req 请求参数
     */
    public static void getCookerRecipeImgs(RecipeImgsReq req, final IDataCallBack<RecipeImageResponse> callback) {
        // Posts the image request with token and UID added; the reply is handled like the other
        // recipe calls.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取菜谱展示图片接口 getCookerRecipeDetail URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeRecipeImgs));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeRecipeImgs)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取菜谱展示图片接口报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取菜谱展示图片接口 getCookerRecipeDetail response" + response);
                        Type type = new TypeToken<RecipeImageResponse>() {
                        }.getType();
                        RecipeImageResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取菜谱展示图片接口");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取菜谱App的主页的内容
     *
     * @param req 请求参数
     */
    public static void getCookerRecipeHome(RecipeHomeReq req, final IDataCallBack<CookerHomeResponse> callback) {
        // Like searchcookerRecipe, adds the current language code so the home content follows the
        // app's language setting.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            req.setLanguageCode(MyApplication.getInstance().getLanguageArea().getLanguageCode());
            L.i(TAG, "获取菜谱主页数据 getCookerRecipeDetail URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeHome));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeHome)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取菜谱主页数据报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取菜谱主页数据 getCookerRecipeDetail response" + response);
                        Type type = new TypeToken<CookerHomeResponse>() {
                        }.getType();
                        CookerHomeResponse resultBean = new Gson().fromJson(response, type);
                        // A missing data object fails the call even with code 0.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取菜谱主页数据");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按分类ID获取菜谱
     *
     * @param req 按分类ID获取菜谱
     */
    public static void getRecipeListByCategoryID(RecipeListReq req, final IDataCallBack<SearchResponse> callback) {
        // Reuses SearchResponse as the reply type, so category listings and search results reach
        // callers in the same shape; no language code is added here.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取某个分类下的菜谱 getRecipeListByCategoryID URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeRecipeListByCategoryID));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerRecipeRecipeListByCategoryID)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取某个分类下的菜谱报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取某个分类下的菜谱 getRecipeListByCategoryID response" + response);
                        Type type = new TypeToken<SearchResponse>() {
                        }.getType();
                        SearchResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取某个分类下的菜谱");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取控制记录
     *
     * @param req 请求参数
     */
    public static void getCookerRecordList(CookerRecordReq req, final IDataCallBack<CookerRecordResponse> callback) {
        // Posts the record query with token and UID; unlike the plug and fan record methods, the
        // reply is handed over as parsed, not reshaped into rows.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取控制记录 getCookerRecordList URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerCookerRecord));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.PAPI_CookerCookerRecord)).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取控制记录报错");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取控制记录 getCookerRecordList response" + response);
                        Type type = new TypeToken<CookerRecordResponse>() {
                        }.getType();
                        CookerRecordResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取控制记录");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新固件版本
     * version - 当前固件版本
     * firmKey - 固件标识
     * firmType - 固件类型
     */
    public static void getFirmwareVersion(String version, String firmKey, int firmType, int status,
                                          final IDataCallBack<FirmwareResponse> callback) {
        // Builds a GET query by plain string appends with no URL encoding, so version and firmKey
        // must not contain characters such as &, = or spaces. No token or UID is sent.
        try {
            StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPIMDS,ServerConfig.GET_FIRMWARE_VERSION));
            // For version "1.2", firmKey "k", firmType 3 and status 0 the query becomes
            // ?version=1.2&firmKey=k&firmType=3&status=0.
            sb.append("?version=");
            sb.append(version);
            sb.append("&firmKey=");
            sb.append(firmKey);
            sb.append("&firmType=");
            sb.append(firmType);
            sb.append("&status=");
            sb.append(status);

            OkHttpUtils.get().url(sb.toString()).build().execute(new BaseStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        // A transport failure reports -400 with a fixed message.
                        callback.onError(-400, "获取最新固件信息报错");

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {

                        Gson gson = new Gson();
                        Type type = new TypeToken<FirmwareResponse>() {
                        }.getType();
                        FirmwareResponse resp = gson.fromJson(response, type);
                        // The parsed reply goes to onSuccess with no error-code check; an empty
                        // body parses to null and is passed on as null, and only parse exceptions,
                        // or a throwing onSuccess, become -300.
                        callback.onSuccess(resp);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下载固件
     * vid - 产品ID
     * firmType - 固件类型
     * phoneMac - 手机mac地址
     */
    public static void downloadFirmware(int vid, String firmKey, String code, int firmType, String phoneMac) {
        // Sends a GET with vid, firmKey, code, firmType and phoneMac appended unencoded to the
        // query; both callbacks have empty bodies, so neither the reply nor a failure reaches the
        // caller.
        try {
            StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPIMDS,ServerConfig.DOWNLOAD_FIRMWARE));
            sb.append("?vid=");
            sb.append(vid);
            sb.append("&firmKey=");
            sb.append(firmKey);
            sb.append("&code=");
            sb.append(code);
            sb.append("&firmType=");
            sb.append(firmType);
            sb.append("&phoneMac=");
            sb.append(phoneMac);

            OkHttpUtils.get().url(sb.toString()).build().execute(new BaseStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取插座开关记录
     * Did:设备id
     * startDate:开始时间
     * endDate:结束时间
     * pageNo:第几页
     * pageSize:每页显示条数
     */

    public static void getOpertingRecord(int Did, long startDate, long endDate, int pageNo, int pageSize,
                                         final IDataCallBack<OperatingRecordResponse> callback) {
        try {

            // Builds the record query from the device id, page values and the two long dates
            // appended as decimal numbers; the dates' unit is whatever the caller passes.
            StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPIMDS,ServerConfig.GET_OPERATING_RECORD));
            sb.append("?Did=");
            sb.append(Did);
            sb.append("&startDate=");
            sb.append(startDate);
            sb.append("&endDate=");
            sb.append(endDate);
            sb.append("&pageNo=");
            sb.append(pageNo);
            sb.append("&pageSize=");
            sb.append(pageSize);

            OkHttpUtils.get().url(sb.toString()).build().execute(new BaseStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        // A transport failure reports -400 with a fixed message.
                        callback.onError(-400, "获取插座开关记录报错");

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<OperatingRecordResponse>() {
                        }.getType();
                        OperatingRecordResponse resp = gson.fromJson(response, type);
                        // The parsed reply goes to onSuccess with no error-code check, null for an
                        // empty body.
                        callback.onSuccess(resp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取插座用电量统计
     * Did:设备id
     * startDate:开始时间
     * endDate:结束时间
     */
    public static void getPowerStatistics(int Did, long startDate, long endDate,
                                          final IDataCallBack<PowerStatisticsResponse> callback) {

        // This method has no outer try, so an exception while building or dispatching the request
        // propagates to the caller instead of being printed.
        StringBuffer sb = new StringBuffer(ServerConfig.getServerUrl(ServiceKeyType.PAPIMDS,ServerConfig.GET_POWER_STATISTICS));
        sb.append("?Did=");
        sb.append(Did);
        sb.append("&startDate=");
        sb.append(startDate);
        sb.append("&endDate=");
        sb.append(endDate);
        OkHttpUtils.get().url(sb.toString()).build().execute(new BaseStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    // The try keeps an exception from the caller's onError inside this handler.
                    callback.onError(-400, "获取插座电量统计报错");

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PowerStatisticsResponse>() {
                    }.getType();
                    PowerStatisticsResponse resp = gson.fromJson(response, type);
                    // The parsed reply goes to onSuccess with no error-code check.
                    callback.onSuccess(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(-300, "response=" + response);
                }
            }
        });
    }

    /**
     * 上传布局数据
     */
    public static void uploadLayoutContent(UploadLayoutReq req, final IDataCallBack<UploadResponse> callback) {
        // Stamps token and UID, then overwrites ModifyTime with the current local time, so any
        // value the caller set there is replaced.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            Date date = new Date(System.currentTimeMillis());
            // Uses the shared yyyy-MM-dd HH:mm:ss formatter.
            req.setModifyTime(dateFormat.format(date));
            L.i(TAG, "上传布局 uploadLayoutContent URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_UPDATELAYOUT));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_UPDATELAYOUT)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "上传布局失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "上传布局 uploadLayoutContent response" + response);
                        Type type = new TypeToken<UploadResponse>() {
                        }.getType();
                        UploadResponse resultBean = new Gson().fromJson(response, type);
                        // On a non-zero code the server's own msg is forwarded; success needs only
                        // code 0, not data.
                        if (resultBean.getErrorCode() != 0) {
                            callback.onError(resultBean.getErrorCode(), resultBean.getMsg());
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // Parse failures and a throwing onSuccess report -300 with the raw body.
                        callback.onError(-300, "response=" + response);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局数据
     */
    public static void downloadLayoutContent(DownloadLayoutReq req, final IDataCallBack<DownloadLayoutResponse> callback) {
        // Fetches the saved layout with token and UID added to the caller's request.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "获取布局 downloadLayoutContent URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_DOWNLOADLAYOUT));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_DOWNLOADLAYOUT)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取布局失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取布局 downloadLayoutContent response" + response);
                        Type type = new TypeToken<DownloadLayoutResponse>() {
                        }.getType();
                        DownloadLayoutResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data; code 0 with null data is
                        // reported through onError.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "获取布局失败");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传布局背景图片
     */
    public static void updateLayoutBgImage(UpdateLayoutBgImageReq req, final IDataCallBack<UploadResponse> callback) {
        // Posts background image information with token and UID; unlike uploadLayoutContent,
        // success here also needs non-null data, and no URL is logged before sending.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_UPDATELAYOUT_BG_IMAGE)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "上传图片失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "上传背景图片 updateLayoutBgImage response" + response);
                        Type type = new TypeToken<UploadResponse>() {
                        }.getType();
                        UploadResponse resultBean = new Gson().fromJson(response, type);
                        // A missing data object fails the call even with code 0.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "上传图片失败");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载布局背景图片
     */
    public static void downloadLayoutBgImage(DownloadLayoutBgImageReq req, final IDataCallBack<DownloadLayoutBgImageResponse> callback) {
        // Fetches layout background image information; a transport failure is logged twice, once
        // through L.e and once under TAG.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            L.i(TAG, "下载背景图片 downloadLayoutBgImage URL=" + ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_DOWNLOADLAYOUT_BG_IMAGE));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_DOWNLOADLAYOUT_BG_IMAGE)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "下载布局背景图片失败");
                        L.e(e.getMessage());
                        L.i(TAG, "下载背景图片 downloadLayoutBgImage Exception" + e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "下载背景图片 downloadLayoutBgImage response" + response);
                        Type type = new TypeToken<DownloadLayoutBgImageResponse>() {
                        }.getType();
                        DownloadLayoutBgImageResponse resultBean = new Gson().fromJson(response, type);
                        // Success needs code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "下载布局背景图片失败");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载布局灯具ico分类
     */
    public static void downloadLampIco(DownloadLampIcoReq req, final IDataCallBack<DownloadLampIcoResponse> callback) {
        // Fetches the lamp icon categories for the layout; no URL is logged before sending.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_DOWNLOAD_ICO)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "下载灯具分类信息失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "下载灯具分类信息 downloadLampIco response" + response);
                        Type type = new TypeToken<DownloadLampIcoResponse>() {
                        }.getType();
                        DownloadLampIcoResponse resultBean = new Gson().fromJson(response, type);
                        // Same success rule of code 0 and non-null data.
                        if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            callback.onSuccess(resultBean);
                        } else {
                            callback.onError(resultBean.getErrorCode(), "下载灯具分类信息失败");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取线路信息
     */
    public static void getLineInformation(LineInformationReq req, final IDataCallBack<LineInformationBean> callback) {
        // Fetches line information with token and UID added to the caller's request.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            // Logs only the URL, with no label.
            L.i(TAG, ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_GETLINEINFO));
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_GETLINEINFO)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "获取线路信息失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "获取线路信息 getLineInformation response" + response);
                        Type type = new TypeToken<LineInformationBean>() {
                        }.getType();
                        LineInformationBean resultBean = new Gson().fromJson(response, type);
                        // Only the error code decides success, so onSuccess can receive a bean
                        // with null data.
                        if (resultBean.getErrorCode() != 0) {
                            callback.onError(resultBean.getErrorCode(), "获取线路信息失败");
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新线路名称
     */
    public static void updateLineInformation(UpdateLineInformationReq req, final IDataCallBack<UpdateLineInformationBean> callback) {
        // Sends the renamed line information with token and UID added; no URL is logged before
        // sending.
        try {
            req.setToken(SeeTimeSmartSDK.getInstance().getAccessToken());
            req.setUID(SeeTimeSmartSDK.getInstance().getUid());
            OkHttpUtils.postString().content(sGson.toJson(req)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(ServerConfig.getServerUrl(ServiceKeyType.PAPI, ServerConfig.CAPI_SPLC_UPDATELINENAME)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        callback.onError(-400, "更新路线名称失败");
                        L.e(e.getMessage());
                    } catch (Exception e3) {
                        e3.printStackTrace();

                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(TAG, "更新路线名称 updateLineInformation response" + response);
                        Type type = new TypeToken<UpdateLineInformationBean>() {
                        }.getType();
                        UpdateLineInformationBean resultBean = new Gson().fromJson(response, type);
                        // As in getLineInformation, the error code alone decides success, and a
                        // null parse result throws and becomes -300.
                        if (resultBean.getErrorCode() != 0) {
                            callback.onError(resultBean.getErrorCode(), "更新路线名称失败");
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        callback.onError(-300, "response=" + response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
