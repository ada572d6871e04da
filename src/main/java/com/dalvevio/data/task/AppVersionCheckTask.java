/*
 * Asks the server once per run whether a newer app version exists. It builds a request datagram
 * from the current language code and the SDK's activity, then sends it through the SDK as a remote
 * request that needs no async response. The callback compares the server's version string with the
 * installed one. When the comparison is positive, it sets the shared static flag and posts an
 * event on the default EventBus. Nothing is sent when the SDK has no activity.
 */
package com.dalvevio.data.task;

import android.app.Activity;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.appupdate.AppUpdateManager;
import com.dalvevio.common.L;
import com.dalvevio.common.VersionUtils;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;

import org.simple.eventbus.EventBus;

public class AppVersionCheckTask implements Runnable {

    private final static String TAG = "AppVersionCheckTask";
    /**
     * Static, so it is shared by every instance and run; this class only ever sets it to true and
     * never resets it.
     */
    public static boolean existNewVerison = false;

    @Override
    public void run() {
        // Exceptions thrown while building or sending the request are caught and printed, so the
        // run ends quietly instead of throwing to its thread.
        try {
            final Activity activity = SeeTimeSmartSDK.getInstance().getActivity();
            if (activity != null) {
                String language = MyApplication.getInstance().getLanguageArea().getLanguageCode();
                byte[] buildAPPNewVersionCmd = ServerDatagramFactory.build0x1F01((byte) 0, language, activity);
                IResponseCallback callback = new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        // The cast expects the response result to be a NewAppVersionEntity; any
                        // other result type throws ClassCastException here.
                        NewAppVersionEntity updateEntity = (NewAppVersionEntity) response.getResult();
                        String versionServer = updateEntity.getAppVersion();
                        String versionNow = VersionUtils.getVersionName(activity);
                        L.i(TAG, "versionServer=" + versionServer + "versionNow=" + versionNow);
                        // 产生新版本
                        if (VersionUtils.compareVersions(versionServer, versionNow) > 0) {
                            existNewVerison = true;
                            if (existNewVerison) {
                                // Posts the payload 1 under the tag string, so only subscribers
                                // registered for that tag receive it.
                                EventBus.getDefault().post(1, "EVENT_EXIST_VERSION_NEW");
                            }
                            if (AppUpdateManager.getInstance().isDowning()) {
                            }
                        }
                    }
                };
                Request request = new RequestBuilder()
                        .callback(callback)
                        .requestBody(buildAPPNewVersionCmd)
                        .local(false)
                        .needAsyncResponse(false)
                        .build();
                SeeTimeSmartSDK.sendRequest(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
