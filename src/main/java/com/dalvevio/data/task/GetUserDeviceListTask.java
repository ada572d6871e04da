/*
 * Polls the cloud on a fixed-delay timer and keeps the SDK's in-memory device list and per-user
 * device records in step with the server. On each tick, a logged-in SDK with a non-zero session id
 * runs doTask, which sends a device-list request and a device-state request. The list callback
 * deletes local devices the server no longer returns, adds or merges the ones it does, and
 * rewrites each per-user record. When not logged in, every device is given server state 2 and a
 * re-login is attempted with stored credentials. The static timeout counter is shared by every
 * instance and by both doTask variants.
 */
package com.dalvevio.data.task;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.server.PhoneNetworkStatusManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GetUserDeviceListTask implements Runnable {
    private static final String TAG = "GetUserDeviceListTask";

    /**
     * Passed as the last argument of the L.e and L.i calls that log list-merge and state results,
     * so those messages are switched together by this one flag.
     */
    public static boolean showLog = false;

    /**
     * Assigned anew on each run call, so after a second run without stopQuery these fields point
     * only at the newest timer, and stopQuery cancels only that one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Counts device-state request timeouts across all ticks and both doTask variants. A success
     * never resets it, so the three timeouts need not be in a row: timeout, success, timeout,
     * timeout reaches 3 on the last one, marks devices, and goes back to 0.
     */
    private static int timeout = 0;// 超时次数，三次超时之后，就标记所有设备离线

    /**
     * The first tick fires at once. Later ticks follow the SDK's query interval, measured from the
     * start of the previous tick, on the Timer's own background thread.
     */
    public void run() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // Both checks must pass. A login flag that is set while the session id is 0 takes
                // the logged-out branch, which marks devices and logs in again.
                if (SeeTimeSmartSDK.getInstance().isLogin()
                        && SeeTimeSmartSDK.getInstance().getSessionId() != 0) {

                    doTask();

                } else {
                    // 未登录时标记所有设备离线，然后尝试重新登录
                    boolean isChanged = false;

                    try {
                        // Only devices not already at state 2 set isChanged. A run of logged-out
                        // ticks therefore sends one change notification, not one per tick, while
                        // login is still tried on every tick.
                        for (int i = 0; i < SeeTimeSmartSDK.getInstance().getDeviceModels().size(); i++) {

                            if (SeeTimeSmartSDK.getInstance().getDeviceModels().get(i).getServerState() != 2) {
                                isChanged = true;
                                SeeTimeSmartSDK.getInstance().getDeviceModels().get(i).setServerState(2);
                            }
                        }

                        if (isChanged) {
                            SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                        }

                        // Runs on every logged-out tick, so a failing login is retried once per
                        // query interval. It does nothing without a network connection or stored
                        // credentials.
                        login();
                    } catch (Exception e) {
                        // Catching here keeps an exception out of the Timer thread. An uncaught
                        // exception in a TimerTask ends that thread and stops all later polling.
                        e.printStackTrace();
                    }
                }
            }
        };

        // java.util.Timer.schedule with a period uses fixed-delay timing, so a slow tick pushes
        // the following ticks back rather than making them catch up.
        mTimer.schedule(mTimerTask, 0, SeeTimeSmartSDK.getInstance().getDeviceListQueryInterval());
    }

    /**
     * Uses the app's current language and falls back to the device locale's language-country code
     * when it is empty. Username and stored password both default to the empty string, and the
     * request is only sent when both are non-empty. The stored password value is passed through
     * AESPaddingUtils.decode before use.
     */
    private void login() {
        if (PhoneNetworkStatusManager.getNetworkConnected()) {//有网络连接的情况下才去登录
            String currentLang = MyApplication.getInstance().getCurrentLang();
            if (TextUtils.isEmpty(currentLang)) {
                currentLang = LanguageUtils
                        .getLanguageCountryCode(SeeTimeSmartSDK.getInstance()
                                .getApplication());
            }
            final String urserName = (String) SPUtils.get(SeeTimeSmartSDK.getInstance().getApplication(), "username", "");
            String encrypt = (String) SPUtils.get(SeeTimeSmartSDK.getInstance().getApplication(), "password", "");
            if (!TextUtils.isEmpty(urserName)
                    && !TextUtils.isEmpty(encrypt)) {
                final String password = AESPaddingUtils.decode(encrypt);
                SeeTimeSmartSDK.userLogin(urserName,
                        password, currentLang,
                        new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request,
                                                IResponse response) {
                                L.i(TAG, "登录成功");
                                // After a successful login the flag is set, so a later tick with a
                                // non-zero session id goes to doTask instead of logging in again.
                                SeeTimeSmartSDK.getInstance().setLogined(true);
                                SeeTimeSmartSDK
                                        .getInstance()
                                        .setLoginType(
                                                urserName.toString().trim()
                                                        .contains("@") ? Phone.LOGIN_TYPE_EMAIL : Phone.LOGIN_TYPE_PHONE);
                                SeeTimeSmartSDK.getInstance().registerUDPListener();
                            }

                            @Override
                            public void timeout(IRequest request) {
                                // A login timeout is only logged. The retry comes from the next
                                // logged-out timer tick.
                                try {
                                    L.i(TAG, "登录超时");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error(IRequest request, IResponse response) {
                                try {
                                    // 判断errorcode
                                    int errorMessage = response.getErrorCode();
                                    switch (errorMessage) {
                                        case 0: // errorcode = 0 时跳转到登录界面
                                            Class authorization = Class
                                                    .forName("com.dalvevio.superapp.UserModule.LoginActivity");
                                            Intent authorizationIntent = new Intent(
                                                    MyApplication.getInstance(),
                                                    authorization);
                                            // The start comes from the Application context, not an
                                            // Activity. Android requires FLAG_ACTIVITY_NEW_TASK
                                            // for that, and startActivity throws without it.
                                            authorizationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SeeTimeSmartSDK.getInstance().getApplication().startActivity(authorizationIntent);
                                            break;

                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

        }
    }

    /**
     * Sends the device-list request and then the device-state request right after it, without
     * waiting for the first. Each has its own callback that changes the shared SDK device list and
     * may send its own change notification.
     */
    public static void doTask() {
        SeeTimeSmartSDK.getDeviceList(0, 0, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {

                @SuppressWarnings("unchecked")
                List<OgeCommonDeviceModel> models = (List<OgeCommonDeviceModel>) response
                        .getResult();

                // The local list as returned by the SDK. Removals below go through
                // removeOgeCommonDeviceModel after the model's own delete call.
                List<OgeCommonDeviceModel> ds = SeeTimeSmartSDK.getInstance()
                        .getDeviceModels();// 本地设备列表
                boolean change = false;
                // With an empty or null server list, change is set as soon as the local list has
                // any entries, even if every device then survives the removal rule below.
                if (models == null || models.isEmpty()) {
                    // 服务器返回的设备列表为空，本地如果还有设备，就会被删除
                    if ((ds != null && !ds.isEmpty())) {
                        // 本地设备列表不为空，则列表有变化
                        change = true;
                    }

                    for (int i = 0; i < ds.size(); i++) {
                        OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                                .findByDeviceAndUid(ds.get(i).getDeviceID(),
                                        SeeTimeSmartSDK.getInstance().getUid());
                        // A local device is removed only when it has no per-user record for this
                        // uid, or its record is marked uploaded. Records with the upload flag
                        // false keep their device. The merge loop sets the flag true on every
                        // record it writes, so a device that came from the server is dropped once
                        // the server stops listing it.
                        if (devicePhone == null || devicePhone.isUpload()) {
                            // devicePhone==null
                            // 服务器返回设备列表为空，并且本地也不存在该设备的记录，则直接将设备从本地移除
                            // isUpload() 这个设备在服务器定义是属于自己的设备
                            ds.get(i).delete();
                            SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(ds.get(i));
                            change = true;
                        }
                    }
                }
                // 移除多余的设备数据，将数据列表对齐
                // 已存在的设备，服务器没有返回，就删掉
                for (int i = 0; i < ds.size(); i++) {
                    // Applies the same removal rule to each local device whose id is not in the
                    // server list. findByDid stops at the first matching id.
                    if (findByDid(models, ds.get(i).getDeviceID()) == null) {
                        OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                                .findByDeviceAndUid(ds.get(i).getDeviceID(),
                                        SeeTimeSmartSDK.getInstance().getUid());
                        if (devicePhone == null || devicePhone.isUpload()) {
                            // devicePhone==null
                            // 服务器没有返回该设备，并且本地也不存在该设备的记录，则直接将设备从本地移除
                            // isUpload() 这个设备在服务器定义是属于自己的设备
                            ds.get(i).delete();
                            SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(ds.get(i));
                            change = true;
                        }

                    }

                }
                // Every server device is merged, whether it is new or already known, and its
                // per-user record is then written.
                for (int i = 0; i < models.size(); i++) {// 服务器上的设备添加到本地

                    OgeCommonDeviceModel src = models.get(i);// 服务器的设备
                    int did = models.get(i).getDeviceID();
                    int uid = SeeTimeSmartSDK.getInstance().getUid();
                    OgeCommonDeviceModel desc = SeeTimeSmartSDK.getInstance().findDeviceModel(did);// 本地的设备
                    //新增本地无设备的情况
                    if (desc == null) {
                        // saveOrUpdate is keyed on the deviceID column, so a stored row with the
                        // same id that is not in the in-memory list is updated rather than
                        // duplicated.
                        src.saveOrUpdate("deviceID=?", String.valueOf(did));
                        change = true;
                        SeeTimeSmartSDK.getInstance().addDeviceModel(src);

                        L.e(TAG, "初始化 处理1323的数据1  DID=" + src.getDeviceID() + "  desc.getResetVersion=" + src.getResetVersion(), showLog);
                    } else {
                        // A non-null server name that differs from the local one, or a higher
                        // server reset version, marks a change. For example, local version 3 and
                        // server version 4 gives true, but equal versions with a null server name
                        // give false.
                        if ((src.getDeviceName() != null && !src.getDeviceName().equals(desc.getDeviceName()))
                                || src.getResetVersion() > desc.getResetVersion()) {
                            change = true;
                        }

                        // The copy result can only turn change on. A false here never clears a
                        // change that was set earlier in this response.
                        boolean change1 = OgeCommonDeviceModel.copy0x01313(desc, src);

                        L.e(TAG, "初始化 处理1323的数据2 DID=" + desc.getDeviceID() + "  desc.getResetVersion=" + desc.getResetVersion(), showLog);
                        if (change1) {
                            change = change1;
                        }
                    }

                    OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                            .findByDeviceAndUid(did, uid);
                    if (devicePhone == null) {
                        devicePhone = new OgeDeviceOfUser();
                    } else {
                        // Compares the decrypted passwords of the server model and the stored
                        // record, and marks a change when they differ.
                        if (!src.getPasswrodDecrypt().equals(
                                devicePhone.getPasswrodDecrypt())) {
                            // 云端密码与本地不一致，则change为true
                            change = true;
                        }
                    }
                    // The record is rewritten on every response, even when nothing differs, and is
                    // always marked uploaded, which makes it subject to the removal rule above.
                    devicePhone.setUserId(uid);
                    devicePhone.setDeviceId(did);
                    devicePhone.setUserType(src.getDeviceUserType());
                    devicePhone.setUpload(true);
                    // User type 1 stores the manager password through setPasswrod. Any other type
                    // stores the normal device password through setPasswordNomal.
                    if (src.getDeviceUserType() == 1) {
                        devicePhone.setPasswrod(src.getDeviceManagerPsw());
                    } else {
                        devicePhone.setPasswordNomal(src.getDevicePsw());
                    }
                    // An id of 0 means the record has never been persisted, so it is inserted.
                    // Otherwise the existing row is updated by its id.
                    if (devicePhone.getId() == 0) {
                        devicePhone.save();
                    } else {
                        devicePhone.update(devicePhone.getId());
                    }
                }
                L.i(TAG, "1323 CHANGE=" + change + " 设备数量=" + models.size(), showLog);
                // At most one notification is sent per list response, no matter how many devices
                // were added, changed or removed.
                if (change) {
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                }
            }
        });
        SeeTimeSmartSDK.getDevicesState(0, 0, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {


                @SuppressWarnings("unchecked")
                List<OgeCommonDeviceModel> models = (List<OgeCommonDeviceModel>) response
                        .getResult();

                // A null or empty state response changes nothing and does not touch the timeout
                // counter.
                if (models != null && !models.isEmpty()) {
                    boolean change = false;
                    for (int i = 0; i < models.size(); i++) {
                        // addDeviceModel0x01304 reports whether it changed anything, and any true
                        // result causes a single notification after the loop.
                        if (SeeTimeSmartSDK.getInstance().addDeviceModel0x01304(models.get(i))) {
                            change = true;
                        }
                    }
                    L.i(TAG, "1314 CHANGE=" + change + " 设备数量=" + models.size(), showLog);
                    if (change) {
                        SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                    }
                }
            }

            @Override
            public void timeout(IRequest request) {
                // The parent class's timeout handling runs first, and the shared counter is only
                // increased after it.
                super.timeout(request);

                timeout++;

                // 三次超时之后，就标记所有设备离线
                if (timeout == 3) {
                    // On the third timeout every device gets state 2, whatever its current state,
                    // and a notification is always sent. This differs from the logged-out branch,
                    // which only notifies when a device's state actually changed.
                    for (int i = 0; i < SeeTimeSmartSDK.getInstance().getDeviceModels().size(); i++) {
                        SeeTimeSmartSDK.getInstance().getDeviceModels().get(i).setServerState(2);
                    }
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                    timeout = 0;
                }
            }
        });
    }

    /**
     * Same merge and state handling as doTask, except the device list comes from
     * getDeviceList2_50. The state request and its timeout counter are the same ones doTask uses,
     * and run never calls this method.
     */
    public static void doTask2_50() {
        SeeTimeSmartSDK.getDeviceList2_50(0, 0, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {

                @SuppressWarnings("unchecked")
                List<OgeCommonDeviceModel> models = (List<OgeCommonDeviceModel>) response
                        .getResult();

                List<OgeCommonDeviceModel> ds = SeeTimeSmartSDK.getInstance()
                        .getDeviceModels();// 本地设备列表
                boolean change = false;
                if (models == null || models.isEmpty()) {
                    // 服务器返回的设备列表为空，本地如果还有设备，就会被删除
                    if ((ds != null && !ds.isEmpty())) {
                        // 本地设备列表不为空，则列表有变化
                        change = true;
                    }

                    for (int i = 0; i < ds.size(); i++) {
                        OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                                .findByDeviceAndUid(ds.get(i).getDeviceID(),
                                        SeeTimeSmartSDK.getInstance().getUid());
                        if (devicePhone == null || devicePhone.isUpload()) {
                            // devicePhone==null
                            // 服务器返回设备列表为空，并且本地也不存在该设备的记录，则直接将设备从本地移除
                            // isUpload() 这个设备在服务器定义是属于自己的设备
                            ds.get(i).delete();
                            SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(ds.get(i));
                            change = true;
                        }
                    }
                }
                // 移除多余的设备数据，将数据列表对齐
                // 已存在的设备，服务器没有返回，就删掉
                for (int i = 0; i < ds.size(); i++) {
                    if (findByDid(models, ds.get(i).getDeviceID()) == null) {
                        OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                                .findByDeviceAndUid(ds.get(i).getDeviceID(),
                                        SeeTimeSmartSDK.getInstance().getUid());
                        if (devicePhone == null || devicePhone.isUpload()) {
                            // devicePhone==null
                            // 服务器没有返回该设备，并且本地也不存在该设备的记录，则直接将设备从本地移除
                            // isUpload() 这个设备在服务器定义是属于自己的设备
                            ds.get(i).delete();
                            SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(ds.get(i));
                            change = true;
                        }

                    }

                }
                for (int i = 0; i < models.size(); i++) {// 服务器上的设备添加到本地

                    OgeCommonDeviceModel src = models.get(i);// 服务器的设备
                    int did = models.get(i).getDeviceID();
                    int uid = SeeTimeSmartSDK.getInstance().getUid();
                    OgeCommonDeviceModel desc = SeeTimeSmartSDK.getInstance().findDeviceModel(did);// 本地的设备
                    //新增本地无设备的情况
                    if (desc == null) {
                        src.saveOrUpdate("deviceID=?", String.valueOf(did));
                        change = true;
                        SeeTimeSmartSDK.getInstance().addDeviceModel(src);

                        L.e(TAG, "初始化 处理1323的数据1  DID=" + src.getDeviceID() + "  desc.getResetVersion=" + src.getResetVersion(), showLog);
                    } else {
                        if ((src.getDeviceName() != null && !src.getDeviceName().equals(desc.getDeviceName()))
                                || src.getResetVersion() > desc.getResetVersion()) {
                            change = true;
                        }

                        boolean change1 = OgeCommonDeviceModel.copy0x01313(desc, src);

                        L.e(TAG, "初始化 处理1323的数据2 DID=" + desc.getDeviceID() + "  desc.getResetVersion=" + desc.getResetVersion(), showLog);
                        if (change1) {
                            change = change1;
                        }
                    }

                    OgeDeviceOfUser devicePhone = OgeDeviceOfUser
                            .findByDeviceAndUid(did, uid);
                    if (devicePhone == null) {
                        devicePhone = new OgeDeviceOfUser();
                    } else {
                        if (!src.getPasswrodDecrypt().equals(
                                devicePhone.getPasswrodDecrypt())) {
                            // 云端密码与本地不一致，则change为true
                            change = true;
                        }
                    }
                    devicePhone.setUserId(uid);
                    devicePhone.setDeviceId(did);
                    devicePhone.setUserType(src.getDeviceUserType());
                    devicePhone.setUpload(true);
                    if (src.getDeviceUserType() == 1) {
                        devicePhone.setPasswrod(src.getDeviceManagerPsw());
                    } else {
                        devicePhone.setPasswordNomal(src.getDevicePsw());
                    }
                    if (devicePhone.getId() == 0) {
                        devicePhone.save();
                    } else {
                        devicePhone.update(devicePhone.getId());
                    }
                }
                L.i(TAG, "1323 CHANGE=" + change + " 设备数量=" + models.size(), showLog);
                if (change) {
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                }
            }
        });
        SeeTimeSmartSDK.getDevicesState(0, 0, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {


                @SuppressWarnings("unchecked")
                List<OgeCommonDeviceModel> models = (List<OgeCommonDeviceModel>) response
                        .getResult();

                if (models != null && !models.isEmpty()) {
                    boolean change = false;
                    for (int i = 0; i < models.size(); i++) {
                        if (SeeTimeSmartSDK.getInstance().addDeviceModel0x01304(models.get(i))) {
                            change = true;
                        }
                    }
                    L.i(TAG, "1314 CHANGE=" + change + " 设备数量=" + models.size(), showLog);
                    if (change) {
                        SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                    }
                }
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);

                timeout++;

                // 三次超时之后，就标记所有设备离线
                if (timeout == 3) {
                    for (int i = 0; i < SeeTimeSmartSDK.getInstance().getDeviceModels().size(); i++) {
                        SeeTimeSmartSDK.getInstance().getDeviceModels().get(i).setServerState(2);
                    }
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                    timeout = 0;
                }
            }
        });
    }


    /**
     * Either field may be null if run was never called. Because run creates a fresh Timer, polling
     * can be started again after this.
     */
    public void stopQuery() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * Linear search that returns the first model with the given device id, or null when none
     * matches. The list must not be null.
     */
    public static OgeCommonDeviceModel findByDid(List<OgeCommonDeviceModel> models, int did) {
        for (int i = 0; i < models.size(); i++) {
            if (did == models.get(i).getDeviceID())
                return models.get(i);
        }
        return null;
    }
}
