/*
 * Acts as the SDK's single entry point: a lazily created singleton that holds the login session
 * (session id, uid, token, communication key, phone MAC), the in-memory device list, listener
 * registries and configuration set through chained with* calls. Almost every public static
 * operation follows one path. A datagram is built by ServerDatagramFactory or by a device model,
 * wrapped in a Request by RequestBuilder, and then dispatched: sendRequest hands it to the server
 * connection, and sendDeviceRequest picks local TCP, the server or BLE from the device's online
 * state. The instance also observes UDP broadcasts, which refresh device state, and network
 * changes, which mark every device offline. init must run first, because sendRequest drops every
 * request while the server connection is unset.
 */
package com.dalvevio.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.MyApplication;
import com.dalvevio.api.listener.OgeCommonListener;
import com.dalvevio.api.listener.OgeDeviceListChangeListener;
import com.dalvevio.api.listener.OgeDeviceStateChangeListener;
import com.dalvevio.api.listener.OgeIRLearnSingalListener;
import com.dalvevio.api.listener.OgeOneKeyMatchListener;
import com.dalvevio.api.listener.OgeReceiveMessageListener;
import com.dalvevio.api.listener.OgeServerConnectionStateChangedListener;
import com.dalvevio.api.listener.OgeSmartConfigListener;
import com.dalvevio.asyncsocket.TCPSocketFactory;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.GeoManager;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.WifiUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IConnection;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.common2.Response;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.bean.OgeLoginInfoBean;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.bll.ServerDataHandler;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeFunctionKeyModel;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeIrApplianceTiming;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.data.model.OgeSPlugModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchReviseModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.parser.DataParser0x0001_2_50;
import com.dalvevio.data.parser.DataParser0x0002;
import com.dalvevio.data.response.UserInfoResponse;
import com.dalvevio.data.task.EvictMessageTask;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.data.task.MessageStateUpdateTask;
import com.dalvevio.data.task.UploadDeviceListTask;
import com.dalvevio.server.PhoneNetworkStatusManager;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceConnectionManager;
import com.dalvevio.server.VistorLogin;
import com.dalvevio.task.STAConfigManager;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.udp.UDPManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 智能家居SDK入口
 */
public class SeeTimeSmartSDK implements UDPManager.UDPReceiverObserver, PhoneNetworkStatusManager.NetworkChangeObserver {


    private static final String TAG = "SeeTimeSmartSDK";
    /**
     * Starts at 3000 and is read and changed only through getExpireTime and setExpireTime.
     */
    private int expireTime = 3000;
    /**
     * Starts at 10 and is exposed through getHeartTime and setHeartTime; nothing else in this
     * class uses the value.
     */
    private int heartTime = 10;
    /**
     * Preference key that records which server family was last chosen in withServerType: false for
     * case 0, true for cases 1 and 2. Comparing the stored value with the new choice decides
     * whether cached configuration must be wiped.
     */
    public static final String SERVER_TYPE = "SERVER_TYPE";
    /**
     * Applied only to the first of the two requests in userLogin through setTimeouts. It is
     * public, static and mutable, so callers can change it before logging in; the second request
     * keeps the connection's default timeout.
     */
    public static int LOGIN_TIMEOUTS = 4000;  //登录超时时间

    /**
     * Passed through unchanged as the type argument of userGetVerificationCode into the
     * verification-code datagram.
     */
    public static final int OgeUserCodeTypeRegister = 1;//注册
    public static final int OgeUserCodeTypeRepassword = 2;//忘记密码

    /**
     * These numbers match the account type that userGetVerificationCode and userRetrievePassword
     * derive themselves: 2 when the username contains '@', otherwise 1.
     */
    public static final int OgeUserCodeAccountMobile = 1;//手机
    public static final int OgeUserCodeAccountEmail = 2;//邮箱

    /**
     * Source-retention marker with no members; it documents the intended values of a parameter but
     * does not restrict what callers can pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OgeUserCodeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OgeUserCodeAccountType {
    }

    /**
     * userLogin, userRegister and shareDevices compute the same numbering themselves: 3 when the
     * account contains '@', otherwise 2. Mac-based login, value 1, is never chosen by these
     * helpers.
     */
    public static final int OgeUserLoginTypeMac = 1;//Mac地址
    public static final int OgeUserLoginTypeMobile = 2;//手机号
    public static final int OgeUserLoginTypeEmail = 3;//邮箱


    @Retention(RetentionPolicy.SOURCE)
    public @interface OgeUserLoginType {
    }

    /**
     * Values for the type argument of setLight, which travels as the request tag so that the
     * response handler can tell which light aspect was changed.
     */
    public static final int C_COLOR = 1;
    public static final int BRIGHTNESS = 2;
    public static final int COLOR_TEMPERATURE = 3;
    public static final int EFFECT = 4;

    public static final int ON_OFF = 0;//开关

    /**
     * Selects the branch in operateTimings and operateIRTimings; any other value builds a
     * zero-filled buffer instead of a timing command.
     */
    public static final int ADD = 0;
    public static final int DELETE = 1;
    public static final int UPDATE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LightControlType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateType {
    }


    /**
     * Set by initService and shared by every static request method; sendRequest logs and discards
     * requests while it is null, whereas getServerService creates it on demand.
     */
    private static IConnection mServerService;
    private static ServiceConnection mServiceConnection;
    private static SeeTimeSmartSDK instance;
    /**
     * Static so that static helpers such as userLogin and userRegister can pass it to the datagram
     * factory. addDeviceModel reads its package name without a null check, so init or
     * setApplication must have run before devices are added.
     */
    private static Application mApplication;
    /**
     * Guards init so that its setup steps run once. It becomes true only after every step has
     * succeeded, so a failing step leaves it false.
     */
    private static boolean init = false;
    /**
     * getActivity dereferences this reference directly, so setActivity must be called first. The
     * SoftReference lets the activity be reclaimed under memory pressure, in which case
     * getActivity returns null.
     */
    private SoftReference<Activity> activitySoftReference;


    /**
     * The session fields below are filled after login and reset by clear(), except uid and
     * phoneMac, which clear() leaves untouched.
     */
    private int sessionId;
    private int uid;
    private String accessToken;
    /**
     * Starts as 32 zero bytes, and clear() puts back a fresh zeroed array of the same size rather
     * than null, so readers always get a 32-byte array.
     */
    private byte[] communicationkey = new byte[32];
    /**
     * Replaced during init by initPhoneMac with either the stored MAC, one read from Wi-Fi, or six
     * zero bytes.
     */
    private byte[] phoneMac = new byte[6];

    private int loginType = 0;

    /**
     * The three login flags are volatile because network and UI threads read and write them
     * without locking; clear() resets isLogin and isLogined but not isLoginedPage.
     */
    private volatile boolean isLogin = false;
    private volatile boolean isLogined = false;
    private volatile boolean isLoginedPage = false;

    private OgeLoginInfoBean mLoginInfo = null;

    /**
     * Filled by receiver only while isNeedSharedDevice is true: a broadcast device with safety
     * rank 0 is added once, and localOffLine removes it again.
     */
    private List<OgeCommonDeviceModel> mSharedDeviceModels = new ArrayList<>();
    /**
     * The in-memory device registry. addDeviceModel and setDeviceModels keep each equal model only
     * once, and updates are copied into the existing instance so that references held elsewhere
     * see them.
     */
    private List<OgeCommonDeviceModel> mDeviceModels = new ArrayList<>();
    private List<OgeUserSceneModel> mOgeUserSceneModels = new ArrayList<>();

    private volatile boolean isFirstLogin = true;

    /**
     * When true, receiver collects shareable devices into mSharedDeviceModels and localOffLine
     * prunes them.
     */
    private volatile boolean isNeedSharedDevice = false;
    /**
     * When false, receiver and localOffLine return at once, so neither UDP state updates nor
     * local-offline handling touch the device list.
     */
    private volatile boolean isNeedReceiverBroadcast = true;
    /**
     * Created lazily by getExecutorService as a cached pool and shared by every background task
     * this class starts.
     */
    private ExecutorService executorService;
    /**
     * Holds only the most recently started task, so stopGetUserDeviceListTask can stop that one
     * alone.
     */
    private GetUserDeviceListTask mGetUserDeviceListTask;

    private UserInfoResponse mUserInfoResponse;

    /**
     * Keyed registry with one listener per key. Values are weak references, so a listener that
     * nobody else holds can be collected, after which getCommonListener returns null for its key
     * and notifications are silently skipped.
     */
    private Map<String, WeakReference<OgeCommonListener>> mListenerMap = new HashMap<>();
    private List<VirtualDeviceType> mVirtualDeviceTypes;
    private List<OgeInfraredCodeSet> matchedResult;

    /**
     * Time of the last device-list notification sent from receiver; it starts at 0, so the first
     * matching broadcast always triggers a notification.
     */
    private long lastRefreshTime = 0;

    /**
     * Unlike mListenerMap, this list holds strong references and accepts any number of listeners,
     * duplicates included, so each one must be removed explicitly.
     */
    private List<OgeDeviceStateChangeListener> mOgeDeviceStateChangeListener = new ArrayList<>();

    public boolean isLoginedPage() {
        return isLoginedPage;
    }

    public void setLoginedPage(boolean loginedPage) {
        isLoginedPage = loginedPage;
    }

    /**
     * Uses the shortened key "OgeDeviceListChangeList", the same string getKey produces for
     * OgeDeviceListChangeListener, so a listener registered under any other key is not reached.
     */
    public void notifyDeviceListChange() {
        if (getInstance().getCommonListener("OgeDeviceListChangeList") != null) {
            ((OgeDeviceListChangeListener) getInstance().getCommonListener("OgeDeviceListChangeList")).didReceiveDeviceListChange();
        }
    }

    /**
     * Appends without a duplicate check; adding the same listener twice makes it receive every
     * event twice until it is removed twice.
     */
    public void addOgeDeviceStateChangeListener(OgeDeviceStateChangeListener ogeDeviceStateChangeListener) {
        mOgeDeviceStateChangeListener.add(ogeDeviceStateChangeListener);
    }

    /**
     * List.remove drops only the first occurrence, so a listener added twice needs two calls.
     */
    public void removeOgeDeviceStateChangeListener(OgeDeviceStateChangeListener ogeDeviceStateChangeListener) {
        mOgeDeviceStateChangeListener.remove(ogeDeviceStateChangeListener);
    }


    /**
     * Calls every listener in registration order on the caller's thread with the updated model.
     */
    public void notifyDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {
        for (int i = 0; i < mOgeDeviceStateChangeListener.size(); i++) {
            mOgeDeviceStateChangeListener.get(i).didReceiveDeviceWorkStateChange(commonDeviceModel);
        }
    }

    /**
     * Passes the same online flag to every registered listener, without saying which device
     * changed.
     */
    public void notifyDeviceOnLineStateChange(boolean onLine) {
        for (int i = 0; i < mOgeDeviceStateChangeListener.size(); i++) {
            mOgeDeviceStateChangeListener.get(i).didReceiveDeviceOnLineStateChange(onLine);
        }
    }

    /**
     * After the per-device callbacks, it also fires the device-list listener, so callers need not
     * notify list changes separately.
     */
    public void notifyDeviceDeleted(OgeCommonDeviceModel deviceModel) {
        for (int i = 0; i < mOgeDeviceStateChangeListener.size(); i++) {
            mOgeDeviceStateChangeListener.get(i).didReceiverDeviceDeleted(deviceModel);
        }
        notifyDeviceListChange();
    }

    /**
     * Only the new name is broadcast; listeners must work out for themselves which device it
     * belongs to.
     */
    public void notifyDeviceNameChanged(String newDeviceName) {
        for (int i = 0; i < mOgeDeviceStateChangeListener.size(); i++) {
            mOgeDeviceStateChangeListener.get(i).didReceiverDeviceNameChanged(newDeviceName);
        }
    }

    /**
     * Registering a second listener under the same key replaces the first one. A null listener is
     * logged and ignored, leaving any earlier registration in place.
     */
    public void registerListener(String key, OgeCommonListener ogeCommonListener) {
        if (ogeCommonListener == null) {
            L.e(TAG + "", "registerListener ogeCommonListener is null");
            return;
        }
        mListenerMap.put(key, new WeakReference<>(ogeCommonListener));
    }

    public void unregisterListener(String key) {
        mListenerMap.remove(key);
    }

    /**
     * Returns null both when nothing is registered under the key and when the weakly held listener
     * has already been collected.
     */
    public OgeCommonListener getCommonListener(String key) {
        return (mListenerMap.get(key) != null ? mListenerMap.get(key).get() : null);
    }

    /**
     * Maps a listener to the key under which the notify helpers look it up. The checks run in a
     * fixed order, so a listener implementing several interfaces gets the first matching key; a
     * listener implementing none of them gets an empty string.
     */
    @NonNull
    private String getKey(OgeCommonListener ogeCommonListener) {
        String key = "";
        if (ogeCommonListener instanceof OgeDeviceListChangeListener) {
            key = "OgeDeviceListChangeList";
        } else if (ogeCommonListener instanceof OgeDeviceStateChangeListener) {
            key = "OgeDeviceStateChangeListener";
        } else if (ogeCommonListener instanceof OgeIRLearnSingalListener) {
            key = "OgeIRLearnSingalListener";
        } else if (ogeCommonListener instanceof OgeOneKeyMatchListener) {
            key = "OgeOneKeyMatchListener";
        } else if (ogeCommonListener instanceof OgeReceiveMessageListener) {
            key = "OgeReceiveMessageListener";
        } else if (ogeCommonListener instanceof OgeServerConnectionStateChangedListener) {
            key = "OgeServerConnectionStateChangedListener";
        } else if (ogeCommonListener instanceof OgeSmartConfigListener) {
            key = "OgeSmartConfigListener";
        }
        return key;
    }

    public List<VirtualDeviceType> getVirtualDeviceTypes() {
        return mVirtualDeviceTypes;
    }

    public void setVirtualDeviceTypes(List<VirtualDeviceType> virtualDeviceTypes) {
        mVirtualDeviceTypes = virtualDeviceTypes;
    }

    public List<OgeInfraredCodeSet> getMatchedResult() {
        return matchedResult;
    }

    public void setMatchedResult(List<OgeInfraredCodeSet> matchedResult) {
        this.matchedResult = matchedResult;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isNeedSharedDevice() {
        return isNeedSharedDevice;
    }

    public void setNeedSharedDevice(boolean needSharedDevice) {
        isNeedSharedDevice = needSharedDevice;
    }

    public boolean isNeedReceiverBroadcast() {
        return isNeedReceiverBroadcast;
    }

    public void setNeedReceiverBroadcast(boolean needReceiverBroadcast) {
        isNeedReceiverBroadcast = needReceiverBroadcast;
    }

    public UserInfoResponse getUserInfoResponse() {
        return mUserInfoResponse;
    }

    public void setUserInfoResponse(UserInfoResponse userInfoResponse) {
        mUserInfoResponse = userInfoResponse;
    }

    public List<OgeCommonDeviceModel> getSharedDeviceModels() {
        return mSharedDeviceModels;
    }

    public void setSharedDeviceModels(List<OgeCommonDeviceModel> sharedDeviceModels) {
        mSharedDeviceModels = sharedDeviceModels;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public int getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(int heartTime) {
        this.heartTime = heartTime;
    }

    /**
     * Returns the connection as it is, possibly null; getServerService is the variant that creates
     * it on demand.
     */
    public static IConnection getmServerService() {
        return mServerService;
    }


    /**
     * Each call creates and starts a new task. A task started earlier keeps running on the pool,
     * because the field then points only at the newest one.
     */
    public void startGetUserDeviceListTask() {
        mGetUserDeviceListTask = new GetUserDeviceListTask();
        getExecutorService().execute(mGetUserDeviceListTask);
    }

    /**
     * Does nothing if no task was ever started.
     */
    public void stopGetUserDeviceListTask() {
        if (mGetUserDeviceListTask != null) {
            mGetUserDeviceListTask.stopQuery();
        }
    }

    public List<OgeUserSceneModel> getOgeUserSceneModels() {
        return mOgeUserSceneModels;
    }

    public void setOgeUserSceneModels(List<OgeUserSceneModel> ogeUserSceneModels) {
        mOgeUserSceneModels = ogeUserSceneModels;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public List<OgeCommonDeviceModel> getDeviceModels() {
        return mDeviceModels;
    }

    /**
     * A null model counts as unsupported, so addDeviceModel rejects it through this check.
     */
    public boolean isSupportDeviceType(OgeCommonDeviceModel model) {
        return model == null ? false : isSupportDeviceType(model.getDeviceMainType());
    }

    /**
     * An empty list, or one containing 0, accepts every main type. For example, after
     * withSupportDeviceTypes(3, 5) only main types 3 and 5 pass, and after
     * withSupportDeviceTypes(0) the list is emptied and everything passes.
     */
    public boolean isSupportDeviceType(int mainType) {
        if (supportDeviceTypes.isEmpty() || supportDeviceTypes.contains(0)) {
            return true;
        }
        return supportDeviceTypes.contains(mainType);
    }


    /**
     * Removes by equals, closes any local TCP connection for the device id, and then fires the
     * deletion callback of the listener registered under "OgeDeviceStateChangeListener". A null
     * model is removed as a no-op, after which reading its id throws and the exception is only
     * printed.
     */
    public void removeOgeCommonDeviceModel(OgeCommonDeviceModel model) {
        try {
            mDeviceModels.remove(model);
            L.e(TAG + "", "removeOgeCommonDeviceModel" + model);
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            if (getCommonListener("OgeDeviceStateChangeListener") != null) {
                ((OgeDeviceStateChangeListener) getCommonListener("OgeDeviceStateChangeListener")).didReceiverDeviceDeleted(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the id through findDeviceModel. When no model matches, null is passed on, so the
     * state listeners receive a null model. The deletion path also reaches the device-list
     * listener twice, once through notifyDeviceDeleted and once directly.
     */
    public void removeOgeCommonDeviceModelByDID(int did) {
        try {
            OgeCommonDeviceModel model = findDeviceModel(did);
            removeOgeCommonDeviceModel(model);
            getInstance().notifyDeviceDeleted(model);
            getInstance().notifyDeviceListChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges rather than replaces: each entry goes through addDeviceModel, so models missing from
     * the new list stay in mDeviceModels. A null list is ignored.
     */
    public synchronized void setDeviceModels(List<OgeCommonDeviceModel> deviceModels) {
        if (deviceModels == null) {
            return;
        }
        for (int i = 0; i < deviceModels.size(); i++) {
            addDeviceModel(deviceModels.get(i));
        }
    }


    /**
     * Returns true when the model was appended or merged, and false when it was rejected.
     * Rejection happens for null, for an unsupported main type, for one application package's type
     * filter, and for device id 0.
     */
    public synchronized boolean addDeviceModel(OgeCommonDeviceModel deviceModel) {

        boolean flag = false;
        OgeCommonDeviceModel model;
        if (deviceModel == null) {
            L.e(TAG + "", "addDeviceModel deviceModel=NULL");
            return flag;
        }
        //如果不支持的设备，在这里过滤掉
        if (!isSupportDeviceType(deviceModel)) {
            return flag;
        }
        // For this one application package, main type 3 is accepted only with sub type 3 or 4. For
        // example, main 3 with sub 5 is rejected, while main 4 with any sub type continues to the
        // next checks.
        if (mApplication.getApplicationInfo().packageName.equals("com.dalvevio.lt0402")) {
            if ((deviceModel.getDeviceMainType() == 3) && !(deviceModel.getDeviceSubType() == 3) && !(deviceModel.getDeviceSubType() == 4)) {
                return flag;
            }
        }


        // Device id 0 is rejected even when the type filters pass.
        if (deviceModel.getDeviceID() == 0) {
            return flag;
        }

        // contains and indexOf rely on the model's equals. An equal model is not stored twice; its
        // data is copied into the instance already in the list, so references held by the UI stay
        // valid.
        if (!mDeviceModels.contains(deviceModel)) {
            mDeviceModels.add(deviceModel);
        } else {
            model = mDeviceModels.get(mDeviceModels.indexOf(deviceModel));
            OgeCommonDeviceModel.copy(model, deviceModel);
        }
        flag = true;

        try {

            // Rebuilds the list without equal duplicates, keeping the first occurrence and the
            // original order. For example, [A, B, A'] where A' equals A becomes [A, B].
            List<OgeCommonDeviceModel> newList = new ArrayList<>();

            for (OgeCommonDeviceModel cd : mDeviceModels) {
                if (!newList.contains(cd)) {
                    newList.add(cd);

                }
            }

            mDeviceModels.clear();

            mDeviceModels.addAll(newList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * Merges a partial update into a model that is already known and never adds a new one. It
     * returns what copy0x01304 reports, or false when the model is unsupported or absent; a null
     * model stops at the support check and returns false.
     */
    public synchronized boolean addDeviceModel0x01304(OgeCommonDeviceModel deviceModel) {

        OgeCommonDeviceModel model;
        boolean flag = false;

        if (isSupportDeviceType(deviceModel) && mDeviceModels.contains(deviceModel)) {
            model = mDeviceModels.get(mDeviceModels.indexOf(deviceModel));
            flag = OgeCommonDeviceModel.copy0x01304(model, deviceModel);
        }
        return flag;

    }

    /**
     * Linear scan that returns the first model with the given device id, or null when there is
     * none; callers such as triggerUserScene skip a null result.
     */
    public OgeCommonDeviceModel findDeviceModel(int did) {

        OgeCommonDeviceModel model = null;
        List<OgeCommonDeviceModel> list = mDeviceModels;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceID() == did) {
                model = list.get(i);
                break;
            }
        }
        return model;

    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int time) {
        this.expireTime = time;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two pools. A cached pool creates
     * threads on demand and reuses idle ones.
     */
    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    /**
     * Any exception thrown while submitting, for example after the pool has been shut down, is
     * printed and the runnable is dropped.
     */
    public void execute(Runnable runnable) {
        try {
            if (getExecutorService() != null) {
                getExecutorService().execute(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendRequest, this creates the connection on demand through initService, using
     * MyApplication's instance rather than the application passed to init.
     */
    public static IConnection getServerService() {
        if (mServerService == null) {
            getInstance().initService(MyApplication.getInstance());
        }
        return mServerService;
    }

    /**
     * Throws NullPointerException when setActivity was never called, and returns null once the
     * softly held activity has been reclaimed.
     */
    public Activity getActivity() {
        return activitySoftReference.get();
    }

    public void setActivity(Activity activity) {
        this.activitySoftReference = new SoftReference<>(activity);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }


    /**
     * Double-checked creation: the unlocked null check avoids taking the class lock on every call,
     * and the second check inside the lock stops two threads from each building an instance.
     */
    public static SeeTimeSmartSDK getInstance() {
        if (instance == null) {
            synchronized (SeeTimeSmartSDK.class) {
                if (instance == null) {
                    instance = new SeeTimeSmartSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that every caller goes through getInstance.
     */
    private SeeTimeSmartSDK() {

    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes the key the session
     * uses.
     */
    public byte[] getCommunicationkey() {
        return communicationkey;
    }

    public void setCommunicationkey(byte[] communicationkey) {
        this.communicationkey = communicationkey;
    }


    public byte[] getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(byte[] phoneMac) {
        this.phoneMac = phoneMac;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Never returns null: a blank bean is created on first access and again after clear() has
     * nulled the field.
     */
    public OgeLoginInfoBean getLoginInfo() {
        if (mLoginInfo == null) {
            mLoginInfo = new OgeLoginInfoBean();
        }
        return mLoginInfo;
    }

    public void setLoginInfo(OgeLoginInfoBean loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    /**
     * The order matters: the application must be stored before initPhoneMac and the later steps
     * read it, and the server connection exists before the receiver and background work start. The
     * flag is set last, so a step that throws leaves init false and a later call repeats every
     * step, including the receiver registration.
     */
    public void init(Application application) {
        L.i(TAG, "init=" + init);
        if (!init) {
            setApplication(application);
            initPhoneMac(application);
            initService(application);
            registerNetworkReceiver(application);
            getExecutorService().execute(new EvictMessageTask());
            DataManager.startProcess();
            PhoneNetworkStatusManager.attach(this);
            init = true;
        }
    }

    /**
     * Resets the login session: flags, session id, a fresh zeroed 32-byte key, login type, login
     * info, token, matched IR results and user info. The device list, uid and listeners are kept.
     * It then stops the heartbeat and disconnects from the server, and any exception is only
     * printed.
     */
    public synchronized void clear() {
        try {
            getInstance().setLogined(false);
            getInstance().setLogin(false);
            sessionId = 0;
            communicationkey = new byte[32];
            loginType = 0;
            mLoginInfo = null;
            accessToken = "";
            matchedResult = null;
            mUserInfoResponse = null;
            if (mServerService != null) {
                mServerService.setClickLoginBtn(false);
                mServerService.stopSendHeart();
                mServerService.disconnectServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the MAC saved in preferences. If that is missing, not 6 bytes long or all zeros, it
     * reads the Wi-Fi MAC and persists it only when that one is valid. Otherwise the phone MAC
     * remains six zero bytes, and the next init tries again.
     */
    private void initPhoneMac(Application application) {
        byte[] mac;
        String phoneMacStr = (String) SPUtils.get(application, "PHONE_MAC", "");
        mac = ByteUtils.getMacBytes(phoneMacStr);

        // A null parse result becomes six zero bytes, which the validity check below rejects,
        // forcing a fresh read from Wi-Fi.
        if (mac == null) {
            mac = new byte[6];
        }


        if (mac.length != 6 || "00:00:00:00:00:00".equals(ByteUtils.getMacString(mac))) {
            //如果无效重新读取

            String localMac = WifiUtils.getLocalMacAddress(application);
            byte[] temp = ByteUtils.getMacBytes(localMac);
            if (temp != null && temp.length != 0) {
                if (temp.length == 6 && !"00:00:00:00:00:00".equals(ByteUtils.getMacString(temp))) {
                    //如果有效则存入sp
                    mac = temp;
                    SPUtils.put(application, "PHONE_MAC", ByteUtils.getMacString(mac));
                }
            }
        }
        setPhoneMac(mac);
    }

    /**
     * The application argument is not used. Each call fetches the ServiceConnectionManager
     * singleton and runs its init again.
     */
    public void initService(Application application) {
        mServerService = ServiceConnectionManager.getInstance();
        mServerService.init();
    }

    /**
     * Listens for Wi-Fi state, Wi-Fi enable and connectivity broadcasts; the receiver is never
     * unregistered, so it lives as long as the application.
     */
    private void registerNetworkReceiver(Application application) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.STATE_CHANGE");
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        application.registerReceiver(new PhoneNetworkStatusManager.ConnectionReceiver(), mFilter);
    }


    /**
     * Drops every local TCP connection first, then sends the logout datagram with no callback,
     * then clears the session. clear() disconnects from the server immediately after the request
     * has been handed to the connection.
     */
    public static void userLogout() {
        try {
            TCPCenter.getInstance().removeAllConnections();
            byte[] logout = ServerDatagramFactory.build0x1103();
            Request request = new RequestBuilder()
                    .requestBody(logout)
                    .callback(null)
                    .build();
            sendRequest(request);
            getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Login takes two requests. The first fetches a server value, and its raw result bytes are
     * built into the login datagram of the second. The first request suppresses after() and the
     * second suppresses before(), so the caller's callback sees one before() at the start and one
     * after() at the end. Errors and timeouts of the first request call after() themselves for the
     * same reason.
     */
    public static void userLogin(final String username, final String password, final String lang, final IResponseCallback callback) {
        try {

            byte[] getSale = ServerDatagramFactory.build0x1107();

            Request saleRequest = new RequestBuilder()
                    .requestBody(getSale)
                    .after(false)
                    .callback(new DefaultResponseCallback() {

                        @Override
                        public void before(IRequest request) {
                            if (callback != null)
                                callback.before(request);

                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            if (callback != null) {
                                callback.error(request, response);
                                callback.after(request);
                            }
                        }

                        @Override
                        public void timeout(IRequest request) {
                            if (callback != null) {

                                callback.timeout(request);
                                callback.after(request);
                            }
                        }

                        // Runs only when the first request succeeds; its response result is
                        // expected to be a byte[], which is passed directly into build0x1102V3.
                        @Override
                        public void success(IRequest request, IResponse response) {

                            // 加密用户密码
                            try {
                                Phone phone = new Phone();
                                phone.setAccount(username);
                                String md5Password = MD5.MD5Encode(password);
                                // If hashing yields an empty string, login stops here and the
                                // caller's callback receives neither a result nor after().
                                if (TextUtils.isEmpty(md5Password)) {
                                    return;
                                }
                                phone.setPassword(md5Password);
                                // The datagram carries the MD5 hash, while the bean attached as
                                // tag keeps the username and an AES-encoded password for whoever
                                // handles the successful response. The account type is 3 for an
                                // address containing '@' and 2 otherwise.
                                int accountType = 2;
                                if (username.contains("@")) {
                                    accountType = 3;
                                }
                                OgeLoginInfoBean bean = new OgeLoginInfoBean();
                                bean.setUsername(username);
                                bean.setPassword(AESPaddingUtils.encode(password));

                                byte[] loginCMD = ServerDatagramFactory.build0x1102V3(mApplication, phone, accountType, 0, (byte[]) response.getResult(), lang);

                                Request loginRequest = new RequestBuilder()
                                        .before(false)
                                        .requestBody(loginCMD)
                                        .callback(callback)
                                        .tag(bean)
                                        .build();
                                sendRequest(loginRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .build();
            // The custom timeout applies only to this first request; the login request itself uses
            // the connection's default.
            saleRequest.setTimeouts(LOGIN_TIMEOUTS);
            sendRequest(saleRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single-request login: the password is passed into the datagram and the tag bean unchanged,
     * without the MD5 and AES encoding that userLogin applies, and before() is suppressed.
     */
    public static void userLogin2_50(final String username, final String password, final IResponseCallback callback) {
        try {
            Phone phone = new Phone();
            phone.setAccount(username);
            phone.setPassword(password);

            //登录用户名密码
            OgeLoginInfoBean bean = new OgeLoginInfoBean();
            bean.setUsername(username);
            bean.setPassword(password);

            byte[] loginCMD = ServerDatagramFactory.build0x1102_2_50(mApplication, phone);

            Request loginRequest = new RequestBuilder()
                    .before(false)
                    .requestBody(loginCMD)
                    .callback(callback)
                    .tag(bean)
                    .build();
            sendRequest(loginRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no connection the request is logged and discarded; its callback is never called, so
     * callers waiting on after() get nothing.
     */
    public static void sendRequest(Request request) {
        if (mServerService == null) {
            L.e(TAG, "sendRequest:mServerService=null");
            return;
        }
        mServerService.send(request);
    }


    /**
     * The callback argument is ignored; the login goes through VistorLogin with a connection that
     * getServerService creates if needed.
     */
    public static void userVistorLogin(IResponseCallback callback) {
        VistorLogin.vistorLogin(getServerService());
    }

    public static void userThirdLogin(IResponseCallback callback) {


    }

    /**
     * The account type here is 2 for an address containing '@' and 1 otherwise, a different
     * numbering from userLogin's 3 and 2. The language is taken from MyApplication rather than
     * from a parameter.
     */
    public static void userGetVerificationCode(@OgeUserCodeType int type, final int countryCode, final String username, IResponseCallback callback) {
        try {
            int accountType = 1;
            if (username.contains("@")) {
                accountType = 2;
            }
            byte[] cmd = ServerDatagramFactory.build0x1106V2(type, accountType, countryCode, username, MyApplication.getInstance().getCurrentLang());
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the username goes into this datagram; no type, country code or language is sent.
     */
    public static void userGetVerificationCode2_50(final String username, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1106_2_50(username);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The type is passed through to build0x1108 unchanged.
     */
    public static void userGetImageCode(int type, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1108(type);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same account numbering as userLogin, 3 with '@' and 2 otherwise. The datagram
     * carries the MD5 of the password, and the tag bean holds an AES-encoded copy for the response
     * handler.
     */
    public static void userRegister(String username, String password, String verificationCode, int countryCode, String lang, IResponseCallback callback) {
        try {
            OgeLoginInfoBean bean = new OgeLoginInfoBean();
            bean.setUsername(username);
            bean.setPassword(AESPaddingUtils.encode(password));
            int accountType = 2;
            if (username.contains("@")) {
                accountType = 3;
            }
            Phone phone = new Phone();
            phone.setAccount(username);
            phone.setPassword(MD5.MD5Encode(password));
            byte[] cmd = ServerDatagramFactory.build0x1101V3(mApplication, phone, accountType, verificationCode, countryCode, 0, username, lang);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .tag(bean)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The password goes into the datagram unchanged, and no tag bean is attached, unlike
     * userRegister.
     */
    public static void userRegister2_50(final String username, final String password, final String nickName, final IResponseCallback callback) {
        try {
            Phone phone = new Phone();
            phone.setAccount(username);
            phone.setPassword(password);
            byte[] cmd = ServerDatagramFactory.build0x1101_2_50(mApplication, phone, nickName);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the 1 and 2 account numbering of userGetVerificationCode and sends the MD5 of the new
     * password together with the app's current language.
     */
    public static void userRetrievePassword(String username, String newPassword, String verificationCode, IResponseCallback callback) {
        try {
            int accountType = 1;
            if (username.contains("@")) {
                accountType = 2;
            }
            byte[] cmd = ServerDatagramFactory.build0x1105V2(accountType, username, MD5.MD5Encode(newPassword), MyApplication.getInstance().getCurrentLang(), verificationCode);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new password is passed unchanged, without MD5.
     */
    public static void userRetrievePassword2_50(final String username, final String newPassword, final String verificationCode, final IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1105_2_50(username, newPassword, verificationCode);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The supplied context and password go straight into build0x110F, with 0 as the last argument.
     */
    public static void userClearAccout(Context context, String password, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x110F(context, password, 0);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports whether STAConfigManager accepted the start to the listener registered under
     * "OgeSmartConfigListener", if one is still alive.
     */
    public static void startSTAConfig(String ssid, String password, byte[] userData, int type) {

        try {
            boolean isStart = STAConfigManager.getInstance().startConfig(ssid, password, userData, type);
            if (getInstance().getCommonListener("OgeSmartConfigListener") != null)
                ((OgeSmartConfigListener) getInstance().getCommonListener("OgeSmartConfigListener")).didStartConfig(isStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the configuration running in STAConfigManager; exceptions are printed and swallowed.
     */
    public static void stopSTAConfig() {
        try {
            STAConfigManager.getInstance().cancelConfig();
            getInstance().getCommonListener("OgeSmartConfigListener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addLocalSharedDevice(OgeCommonDeviceModel device, IResponseCallback callback) {
    }

    public static void startApConfig(String ssid, String password, boolean isToSTAMode) {
    }

    public static void stopAPConfig() {
    }

    /**
     * The query datagram comes from the device model itself, and sendDeviceRequest chooses the
     * transport from the model's online state.
     */
    public static void getDeviceWorkType(OgeCommonDeviceModel deviceModel, IResponseCallback callback) {
        try {
            byte[] cmd = deviceModel.queryWorkType();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(deviceModel, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The work type, AP password and Wi-Fi credentials are encoded by the model's writeWorkType
     * before the request is routed to the device.
     */
    public static void setDeviceWorkType(final int workType, final String apPassword, final String ssid, final String password, final OgeCommonDeviceModel deviceModel, IResponseCallback callback) {
        try {
            byte[] cmd = deviceModel.writeWorkType(workType, apPassword, ssid, password);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(deviceModel, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count sent is uids.length, so the array must list exactly the users to remove; a null
     * array throws and nothing is sent.
     */
    public static void kickUserOfDevice(OgeCommonDeviceModel commonDeviceModel, int[] uids, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1302(0, commonDeviceModel.getDeviceID(), uids.length, uids);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as kickUserOfDevice but built with the 2_50 datagram factory method.
     */
    public static void kickUserOfDevice2_50(OgeCommonDeviceModel commonDeviceModel, int[] uids, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1302_2_50(0, commonDeviceModel.getDeviceID(), uids.length, uids);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the server through sendRequest, with 0 as the first builder argument and the main
     * and sub types as given.
     */
    public static void getDeviceList(int deviceMainType, int deviceSubType, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1333(0, deviceMainType, deviceSubType);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant of getDeviceList, with the same arguments.
     */
    public static void getDeviceList2_50(int deviceMainType, int deviceSubType, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1333_2_50(0, deviceMainType, deviceSubType);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests device states from the server for the given main and sub types rather than asking
     * the devices directly.
     */
    public static void getDevicesState(int deviceMainType, int deviceSubType, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1314(0, deviceMainType, deviceSubType);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant of getDevicesState.
     */
    public static void getDevicesState2_50(int deviceMainType, int deviceSubType, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1314_2_50(0, deviceMainType, deviceSubType);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the device id from the model, so any model carrying the right id will do.
     */
    public static void getDeviceUserList(OgeCommonDeviceModel commonDeviceModel, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1305(0, commonDeviceModel.getDeviceID());
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant, which omits the leading 0 argument.
     */
    public static void getDeviceUserList2_50(OgeCommonDeviceModel commonDeviceModel, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1305_2_50(commonDeviceModel.getDeviceID());
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recovery command comes from the model and is routed by online state, so an offline
     * device receives an immediate error callback instead.
     */
    public static void recoverDevice(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getRecoveryCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant of recoverDevice.
     */
    public static void recoverDevice2_50(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getRecoveryCMD2_50();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server address, port and file name are encoded into the device command, and the request
     * is routed by the device's online state.
     */
    public static void firmwareUpgrade2_50(OgeCommonDeviceModel device, String ip, int port, String filename, IResponseCallback callback) {
        try {
            byte[] cmd = device.firmwareUpgradeCMD2_50(ip, port, filename);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as firmwareUpgrade2_50, but the command carries two file names.
     */
    public static void firmwareUpgradeS202_2_50(OgeCommonDeviceModel device, String ip, int port, String filename, String filename1, IResponseCallback callback) {
        try {
            byte[] cmd = device.firmwareUpgradeCMDS201_2_50(ip, port, filename, filename1);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the device, then routes by checking in this order: online state 3 goes out through
     * local TCP; state 1 goes through the server; a BLE-online device goes through the BLE SDK;
     * command 0x0301 goes to the server whatever the state; anything else fails at once. Because
     * state 3 is checked first, a device reachable by both TCP and BLE uses TCP.
     */
    public static void sendDeviceRequest(OgeCommonDeviceModel device, Request request) {
        try {
            request.setDevice(device);
            if (device.getOnLineState() == 3) {
                L.v(TAG, "本地发送控制设备数据 request=" + request + " 流水号：" + request.getSerial() + " 指令：" + Integer.toHexString(request.getCommand()));
                //内网局域TCP分包
                request.setLocal(true);
                request.setNeedAsyncResponse(false);
                TCPCenter.getInstance().send(device, request);
            } else if (device.getOnLineState() == 1) {
                sendRemoteDevice(request);
            } else if (device.isBleOnLine()) {
                request.setLocal(true);
                request.setNeedAsyncResponse(false);
                SeeTimeBLESDK.getInstance().send(device, request);
            } else if (request.getCommand() == 0x0301) {
                sendRemoteDevice(request);
            } else {
                // An offline device receives error() with an empty response followed by after(),
                // both synchronously on the caller's thread.
                request.getResponseCallback().error(request, new Response<>(new byte[0]));
                request.getResponseCallback().after(request);
                L.e(TAG, "sendDeviceRequest device is offline" + Integer.toHexString(request.getCommand()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the request as remote and expecting an asynchronous reply before handing it to the
     * server connection.
     */
    private static void sendRemoteDevice(Request request) {
        request.setLocal(false);
        request.setNeedAsyncResponse(true);
        sendRequest(request);
    }

    /**
     * Only asks the server to delete the device; the local list is not changed here.
     */
    public static void deleteDevice(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1306(0, new int[]{device.getDeviceID()});
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant of deleteDevice, wrapping the single id in an array.
     */
    public static void deleteDevice2_50(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1306_2_50(new int[]{device.getDeviceID()});
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device id in a one-element array through the server.
     */
    public static void recoverDeleteDevice(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1307(0, new int[]{device.getDeviceID()});
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no name argument; the datagram comes entirely from the model's getChangeHostNameCMD.
     */
    public static void renameDevice(final OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getChangeHostNameCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 2_50 variant of renameDevice, routed by online state.
     */
    public static void renameDevice2_50(final OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getChangeHostNameCMD2_50();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The command comes from the model's getDirectCMD and is routed like any other device request.
     */
    public static void reDirectDevice2_50(final OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDirectCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single code and value into one-element lists so that it shares the multi-parameter
     * write path.
     */
    public static void writeSingleParams(OgeCommonDeviceModel device, int param, byte[] value, IResponseCallback callback) {
        try {
            List<Integer> paramsCodes = new ArrayList<>();
            List<byte[]> values = new ArrayList<>();
            paramsCodes.add(param);
            values.add(value);
            writeDeviceParams(device, paramsCodes, values, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes and values are passed side by side to the model's getWriteParamsCMD, so both lists
     * should hold entries in matching order.
     */
    public static void writeDeviceParams(OgeCommonDeviceModel device, List<Integer> paramsCodes, List<byte[]> values, IResponseCallback callback) {
        try {
            byte[] cmd = device.getWriteParamsCMD(paramsCodes, values);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the parameter codes are sent; the values arrive in the response through the callback.
     */
    public static void readDeviceParams(OgeCommonDeviceModel device, List<Integer> paramsCodes, IResponseCallback callback) {
        try {
            byte[] cmd = device.getReadParamsCMD(paramsCodes);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************* 以下为具体的每个设备的控制指令 **************************/

    public static void setSwitch(final OgeSwitchModel device, IResponseCallback callback) {
        // Sends the model's whole current switch state. The tag carries the state of channel 0, so
        // the callback can compare it with what the device reports.
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(device.getSwitchStateByIndex(0))
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one channel on a copy, so the caller's model stays unchanged until a response
     * updates it. A state of 0 becomes 1 and any other value becomes 0. For example, index 2 at
     * state 1 sends 0 for channel 2 with tag 0. Routing still uses the original model's online
     * state.
     */
    public static void setSwitchByIndex(final OgeSwitchModel device, IResponseCallback callback, int index) {
        try {
            OgeSwitchModel model = device.copy();
            model.setSwitchStateByIndex(index, device.getSwitchStateByIndex(index) == 0 ? 1 : 0); //反向切换
            byte[] cmd = model.getControlCMD(index);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(model.getSwitchStateByIndex(index))
                    .callback(callback)
                    .build();
            L.v(TAG, "0x0201 setSwitch==本次设置的开关状态=" + model.getSwitchStateByIndex(index) + "serial=" + request.getSerial());
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cooker model encodes its own current settings into the command.
     */
    public static void setHeatingStatus(final OgeCookerModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The repeater command comes from the switch model and is routed by online state.
     */
    public static void getWIFIClientsFromRepeater(final OgeSwitchModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getWIFIClientsFromRepeater();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the repeater settings already stored on the model.
     */
    public static void setRepeaterSetting(final OgeSwitchModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getRepeaterSetting();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the repeater's router settings already stored on the model.
     */
    public static void setRepeaterRouterSetting(final OgeSwitchModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getRepeaterRouterSetting();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is passed into the command unchanged; startOneKeyMatch calls this with 30.
     */
    public static void startIRReceive(final OgeSwitchModel model, int duration, IResponseCallback callback) {
        try {
            byte[] cmd = model.getOperateIRReceive(true, duration);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(model, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same IR-receive command with the flag off and duration 0.
     */
    public static void stopIRReceive(final OgeSwitchModel model, IResponseCallback callback) {
        try {
            byte[] cmd = model.getOperateIRReceive(false, 0);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(model, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code set is logged before building, so a null code set throws and nothing is sent.
     */
    public static void sendIRCodeSet(final OgeSwitchModel model, final OgeInfraredCodeSet codeSet, IResponseCallback callback) {
        try {

            L.v(TAG, "控制空调的指令 codeSet=" + codeSet.toString());
            byte[] cmd = model.getSendIRCodeCMD(codeSet);
            Request request = new RequestBuilder().requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(model, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse-code flag and both code arrays go to the model's raw IR command builder
     * unchanged.
     */
    public static void sendIROriginData(final OgeSwitchModel model, int isReverseCode, int[] code1, int[] code2, IResponseCallback callback) {
        try {
            byte[] cmd = model.getSendIROrginDataCMD(isReverseCode, code1, code2);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(model, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A server request keyed by the given device id; the device's online state plays no part.
     */
    public static void getIRDeviceList(int deviceID, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1531(deviceID);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The IR device definitions handled by this method and the following ones are stored through
     * the server, not sent to the hardware.
     */
    public static void addIRDevice(OgeIRDeviceModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1532(model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the virtual list of the given device.
     */
    public static void getVirtualList(int deviceID, final DefaultResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1541(deviceID);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given revision list for the device to the server in a single request.
     */
    public static void updateVirtual(int deviceID, List<OgeSwitchReviseModel> ogeReviseList, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1542(deviceID, ogeReviseList);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a code set to the IR device on the server.
     */
    public static void addIRDeviceCodeSet(OgeIRDeviceModel model, OgeInfraredCodeSet codeSet, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1533(model, codeSet);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the IR device model as it is to the server.
     */
    public static void updateIRDevice(OgeIRDeviceModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1534(model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates one code set of the IR device on the server.
     */
    public static void updateIRDeviceCodeSet(OgeIRDeviceModel model, OgeInfraredCodeSet codeSet, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1535(model, codeSet);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the IR device on the server.
     */
    public static void deleteIRDevice(OgeIRDeviceModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1536(model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model's whole current light state is sent, and the type goes along as the tag so the
     * response handler knows which aspect, such as colour or brightness, was requested.
     */
    public static void setLight(final OgeLightModel device, @LightControlType int type, IResponseCallback callback) {
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .tag(type)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay settings must already be set on the model.
     */
    public static void setDelayLight(final OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDelayCMD3_0();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every scene in the list goes into a single command.
     */
    public static void operateLightScene(OgeLightModel device, List<OgeLightScene> scenes, IResponseCallback callback) {
        try {
            byte[] cmd = device.getAddScenesCMD(scenes);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scenes come back through the callback.
     */
    public static void queryLightScenes(final OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryScenesCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the clock light's time through the device route.
     */
    public static void queryClockLightDeviceTime(OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.queryTimeClockLightCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model's setTimeToClockLightCMD builds the time and timezone datagram.
     */
    public static void setClockLightDeviceTimeAndTimezone(OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.setTimeToClockLightCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new values are set on a copy, so the caller's model does not change unless the response
     * handler updates it; the original model is still used to choose the route.
     */
    public static void setAutoShutdownTime(OgeLightModel device, boolean enable, int time, IResponseCallback callback) {
        try {
            OgeLightModel copy = device.copy();
            copy.setAutoShutDown(enable);
            copy.setAutoShutDownTime(time);
            byte[] cmd = copy.setAutoShutDown();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the auto-shutdown settings through the device route.
     */
    public static void queryAutoShutdownTime(OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.queryAutoShutDownDetail();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As with setAutoShutdownTime, the voice and sleep settings are written to a copy. The sleep
     * start and end times are passed through unchanged as longs.
     */
    public static void setForbiddenVoice(OgeLightModel device, boolean enable, boolean sleepEnable, long sleepTime, long awakeTime, IResponseCallback callback) {
        try {
            OgeLightModel copy = device.copy();
            copy.setVoiceFuc(enable);
            copy.setVoiceSleepFuc(sleepEnable);
            copy.setVoiceSleepStart(sleepTime);
            copy.setVoiceSleepEnd(awakeTime);
            byte[] cmd = copy.setVoiceSleepFunctionCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the voice sleep settings through the device route.
     */
    public static void queryForbiddenVoice(OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.queryVoiceSleepFunctionDetail();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pairing command comes from the light model.
     */
    public static void sendMatchingNotice(OgeLightModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.sendPairCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the timing command from the operation type. Any value other than ADD, DELETE or
     * UPDATE, for example 5, leads to a zero-filled buffer of ProtocolConstants.bufferMinLength
     * bytes, which is still routed to the device.
     */
    public static void operateTimings(OgeCommonDeviceModel device, @OperateType int type, OgeCommonTiming timing, IResponseCallback callback) {
        try {
            byte[] cmd;
            switch (type) {
                case ADD:
                    cmd = timing.getAddTimingCMD(device);
                    break;
                case DELETE:
                    cmd = timing.getDeleteTimingCMD(device);
                    break;
                case UPDATE:
                    cmd = timing.getUpdateTimingCMD(device);
                    break;
                default:
                    cmd = new byte[ProtocolConstants.bufferMinLength];
                    break;
            }
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dispatch as operateTimings, but for the timing of an IR appliance, with the same
     * zero-filled buffer for unknown types.
     */
    public static void operateIRTimings(OgeCommonDeviceModel device, @OperateType int type, OgeIrApplianceTiming timing, IResponseCallback callback) {
        try {
            byte[] cmd;
            switch (type) {
                case ADD:
                    cmd = timing.getAddTimingCMD(device);
                    break;
                case DELETE:
                    cmd = timing.getDeleteTimingCMD(device);
                    break;
                case UPDATE:
                    cmd = timing.getUpdateTimingCMD(device);
                    break;
                default:
                    cmd = new byte[ProtocolConstants.bufferMinLength];
                    break;
            }
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timing query command comes from the model itself.
     */
    public static void queryTimings(OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryTimingCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The appliance id selects which IR appliance's timings the switch returns.
     */
    public static void queryIRTimings(OgeSwitchModel device, int applianceId, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryApplianceTimingCMD(applianceId);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay settings must already be set on the switch model.
     */
    public static void setDelayPlug(final OgeSwitchModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDelayCMD3_0();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setSwitch, the tag carries the fan's channel-0 state.
     */
    public static void setFan(final OgeFanModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(device.getSwitchStateByIndex(0))
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the OgeSwitchModel overload, applied to OgeSplcModel.
     */
    public static void setSwitch(final OgeSplcModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(device.getSwitchStateByIndex(0))
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the OgeSwitchModel overload, this does not toggle: it sends the model's current state
     * at the index, so the caller must set the desired state on the model first.
     */
    public static void setSwitchByIndex(final OgeSplcModel device, IResponseCallback callback, int index) {
        try {
            byte[] cmd = device.getControlCMD(index);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(device.getSwitchStateByIndex(index))
                    .callback(callback)
                    .build();
            L.v(TAG, "0x0201 setSwitch==本次设置的开关状态=" + device.getSwitchStateByIndex(index) + "serial=" + request.getSerial());
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The group number is both encoded into the command and attached as the tag for the response
     * handler.
     */
    public static void setGroupWT(final OgeSplcModel device, int groupNumber, IResponseCallback callback) {
        try {
            byte[] cmd = device.getWTControlCMD(groupNumber);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(groupNumber)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The requested switch status is also attached as the tag.
     */
    public static void setDataPenetrateSwitch(final OgeSplcModel device, int switchStatus, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDataPenetrateSwitch(switchStatus);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(switchStatus)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model builds the data-penetration command from its own data.
     */
    public static void setDataPenetrateWT(final OgeSplcModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDataPenetrateWT();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scene number is both sent and attached as the tag, so the callback knows which scene was
     * applied.
     */
    public static void setScenes(final OgeSplcModel device, int ScenesNumber, IResponseCallback callback) {
        try {
            byte[] cmd = device.getScenesControl(ScenesNumber);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(ScenesNumber)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tagging as setScenes, but the command saves the scene instead of applying it.
     */
    public static void saveScenes(final OgeSplcModel device, int ScenesNumber, IResponseCallback callback) {
        try {
            byte[] cmd = device.getScenesSaveControl(ScenesNumber);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .tag(ScenesNumber)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The modulus and value are passed to the model's find-address command unchanged.
     */
    public static void getDeviceFindAddress(final OgeSplcModel device, int modulus, int value, IResponseCallback callback) {
        try {
            byte[] cmd = device.getFindAddressCMD(modulus, value);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number is passed to the model's address command unchanged.
     */
    public static void setDeviceAddress(final OgeSplcModel device, int number, IResponseCallback callback) {
        try {
            byte[] cmd = device.getDeviceAddressCMD(number);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The function key definitions come back through the callback.
     */
    public static void readFunctionKeys(final OgeSplcModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getFunctionKeysCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The function key model is encoded by the device model before routing.
     */
    public static void writeFunctionKeys(final OgeSplcModel device, final OgeFunctionKeyModel ogeFunctionKeyModel, IResponseCallback callback) {
        try {
            byte[] cmd = device.getWriteFunctionKeysCMD(ogeFunctionKeyModel);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The smart plug encodes its own current state into the command.
     */
    public static void setSwitch(final OgeSPlugModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getControlCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The automatic time settings must already be set on the plug model.
     */
    public static void setAutoTime(final OgeSPlugModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getAutoTimeCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts to OgeFeedFishModel, so any other model type throws, the exception is printed and
     * neither a request nor a callback follows.
     */
    public static void feedFish(final OgeCommonDeviceModel device, int feedDurationTime, IResponseCallback callback) {
        try {
            byte[] cmd = ((OgeFeedFishModel) device).getFeedCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also casts to OgeFeedFishModel. The ip and port are ints, and both are encoded with the
     * action into the camera command.
     */
    public static void startReceiverVideoData(final Context context, OgeCommonDeviceModel device, int ip, int port, int action, final DefaultResponseCallback callback) {
        try {

            byte[] cmd = ((OgeFeedFishModel) device).getCameraCMD(context, action, ip, port);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries one device directly using the 3_0 query command; the 2_50 variant below differs only
     * in the command builder.
     */
    public static void querySingleDeviceState(final OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryCMD3_0();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void querySingleDeviceState2_50(final OgeCommonDeviceModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryCMD2_50();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryUnreadMessages(IResponseCallback callback) {
    }

    public static void queryMessages(IResponseCallback callback) {
    }

    public static void deleteMessage(int smsgId, IResponseCallback callback) {
    }

    /**
     * Delegates to MessageStateUpdateTask with state code 3 and the given result array.
     */
    public static void updateMessage(List<OgeUserMessage> msgs, int[] result, IResponseCallback callback) {
        try {
            MessageStateUpdateTask.updateMessages(msgs, 3, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses state code 4 and, unlike updateMessage, passes the callback on.
     */
    public static void deleteMessage(List<OgeUserMessage> msgs, int[] result, IResponseCallback callback) {
        try {
            MessageStateUpdateTask.updateMessages(msgs, 4, result, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects the ids of every undealt message of the current uid and reports them in one
     * request. Nothing is sent when there are none, and the response is ignored.
     */
    public static void syncMessageResultState() {
        try {
            List<OgeUserMessage> msgs = OgeUserMessage.findUserMessageByUidUnDeal(getInstance().getUid());
            if (msgs == null || msgs.size() == 0) {
                return;
            }
            int[] sids = new int[msgs.size()];
            for (int i = 0; i < msgs.size(); i++) {
                sids[i] = msgs.get(i).getSid();
            }
            byte[] cmd = ServerDatagramFactory.build0x1406(sids);
            IResponseCallback callback = new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                }
            };
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the message switch settings from the server.
     */
    public static void getUserMessageSwitch(IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1407_250();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The message type and operation type go unchanged into build0x1408_250.
     */
    public static void setUserMessageSwitch(int messageType, int operaType, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1408_250(messageType, operaType);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The account type is 3 for an address containing '@' and 2 otherwise. The count sent is
     * dids.length, so the array must list exactly the devices to share.
     */
    public static void shareDevices(int[] dids, String accountToBeShared, IResponseCallback callback) {
        try {
            int accountType = 2;
            if (accountToBeShared.contains("@")) {
                accountType = 3;
            }
            byte cmd[] = ServerDatagramFactory.build0x1301(0, accountType, accountToBeShared, dids.length, dids);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as shareDevices, built with the 2_50 factory method.
     */
    public static void shareDevices2_50(final int[] dids, final String accountToBeShared, final IResponseCallback callback) {
        try {
            int accountType = 2;
            if (accountToBeShared.contains("@")) {
                accountType = 3;
            }
            byte cmd[] = ServerDatagramFactory.build0x1301_2_50(0, accountType, accountToBeShared, dids.length, dids);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to MessageStateUpdateTask with state code 3 and the fixed result {4};
     * refuseDeviceShared uses {5}.
     */
    public static void agreeDeviceShared(List<OgeUserMessage> msgs, IResponseCallback callback) {
        try {
            MessageStateUpdateTask.updateMessages(msgs, 3, new int[]{4});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refuseDeviceShared(List<OgeUserMessage> msgs, IResponseCallback callback) {
        try {
            MessageStateUpdateTask.updateMessages(msgs, 3, new int[]{5});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSSID() {
        return "";
    }

    /**
     * The datagram is built with 0 as its argument, not from the uid parameter.
     */
    public static void getGroupListByUserId(int uid, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1511(0);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            //通讯
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a user group through the server; update, delete and the device assignment below follow
     * the same server-only pattern.
     */
    public static void addUserGroup(OgeUserGroupModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1512(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUserGroup(OgeUserGroupModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1513(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteUserGroup(OgeUserGroupModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1514(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns device did to group groupId on the server.
     */
    public static void setDeviceGroup(int did, int groupId, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1515(0, did, groupId);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the user's scenes from the server; the scene methods that follow also go through
     * sendRequest.
     */
    public static void getUserSceneByUserId(final IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1501(0);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one scene by its id.
     */
    public static void getUserSceneDetails(int sceneID, final IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1502(0, sceneID);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole scene model to the server.
     */
    public static void addUserScene(OgeUserSceneModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1503(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the changed scene model to the server.
     */
    public static void updateUserScene(OgeUserSceneModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1504(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the scene id is sent.
     */
    public static void deleteUserScene(OgeUserSceneModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1505(0, model.getSceneID());
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cost time and the device id and state arrays are passed through unchanged.
     */
    public static void reportUserSceneResult(OgeUserSceneModel model, Integer costTime, Integer[] dids, Integer[] states, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1507(0, model.getSceneID(), costTime, dids, states);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a scene on the client: task ids and device ids are parsed into two arrays read at the
     * same index, and each task becomes its own device request with the task id as tag. For
     * example, task ids [7, 8] with device ids [101, 102] send two requests. Devices missing from
     * the local list are skipped, and a device-id array shorter than the task-id array throws,
     * stopping the remaining tasks.
     */
    public static void triggerUserScene(OgeUserSceneModel model, IResponseCallback callback) {
        try {
            int[] taskIds = ByteUtils.stringToInts(model.getTaskIDs());
            int[] taskDIds = ByteUtils.stringToInts(model.getTaskDIDs());
            L.v(TAG, "triggerUserScene 任务数=" + model.getTaskIDs() + " dids = " + model.getTaskDIDs());
            // An empty device-id list ends the call before anything is sent and without calling
            // the callback.
            if (taskDIds.length == 0) {
                L.v(TAG, "triggerUserScene 任务数为0" + model.getTaskIDs() + " dids = " + model.getTaskDIDs());
                return;
            }
            for (int i = 0; i < taskIds.length; i++) {
                int did = taskDIds[i];
                OgeCommonDeviceModel deviceModel = getInstance().findDeviceModel(did);
                if (deviceModel == null) {
                    L.v(TAG, "triggerUserScene DID=" + did + "设备不存在");
                    continue;
                }
                //实例化子场景对象，调用接口获取场景子任务cmd , 控制不同的设备
                OgeUserSceneTaskModel subMode = new OgeUserSceneTaskModel();
                subMode.setDeviceID(taskDIds[i]);
                subMode.setTaskID(taskIds[i]);
                byte[] cmd = deviceModel.getSendSceneCMD(subMode);
                Request request = new RequestBuilder()
                        .requestBody(cmd)
                        .callback(callback)
                        .build();
                request.setTag(taskIds[i]);
                sendDeviceRequest(deviceModel, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The automation methods below go to the server through sendRequest.
     */
    public static void getAutomationByUserId(final IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1521(0);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one automation by its id.
     */
    public static void getAutomationDetails(int automationId, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1522(0, automationId);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole automation model to the server.
     */
    public static void addAutomation(OgeAutomationModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1523(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the changed automation model to the server.
     */
    public static void updateAutomation(final OgeAutomationModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1524(0, model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the automation id is sent.
     */
    public static void deleteAutomation(OgeAutomationModel model, IResponseCallback callback) {
        try {
            byte[] cmd = ServerDatagramFactory.build0x1525(0, model.getAutomationID());
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The command comes from the device model, but it goes to the server through sendRequest, so
     * the device's online state is not consulted.
     */
    public static void setAutomationEnable(OgeCommonDeviceModel deviceModel, OgeAutomationModel model, IResponseCallback callback) {
        try {
            byte[] cmd = deviceModel.getEnableAutomationCMD(model);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every locally stored message of the current uid, whatever the page arguments; if the
     * lookup throws, an empty list is returned instead.
     */
    public static List<OgeUserMessage> getUserMessage(int pageNo, int pageSize) {
        List<OgeUserMessage> list = null;
        try {
            list = OgeUserMessage.findByUid(getInstance().getUid());
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Reports the phone's location once. Coordinates are scaled by one million and truncated
     * toward zero, so 12.5 becomes 12500000 and -3.25 becomes -3250000. The GeoManager is released
     * in after() once the request finishes.
     */
    public static void reportUserLocation() {
        try {
            final GeoManager geoManager = new GeoManager();
            geoManager.init(getInstance().getApplication());
            Location location = geoManager.getLocation();
            if (location == null) {
                return;
            }
            long lon = (long) (location.getLongitude() * 1000000);
            long lat = (long) (location.getLatitude() * 1000000);
            String des = geoManager.getAddressString(getInstance().getApplication());
            byte[] data = ServerDatagramFactory.build0x1201(getInstance().getUid(), lon, lat, des);
            Request request = new RequestBuilder()
                    .requestBody(data)
                    .callback(new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);

                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                            geoManager.destory();
                        }
                    })
                    .build();
            sendRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the current router's BSSID and SSID together with the phone's location. The literal
     * "NULL" for either value, compared ignoring case, skips the report.
     */
    public static void reportRouterLocation() {
        try {


            WifiUtils wifiUtils = new WifiUtils(getInstance().getApplication());
            String bssid = wifiUtils.getBSSID();
            String ssid = wifiUtils.getSSID();
            L.i(TAG, "reportRouterLocation bssid=" + bssid + " ssid=" + ssid);

            if ("NULL".equalsIgnoreCase(bssid) || "NULL".equalsIgnoreCase(ssid)) {
                return;
            }
            final GeoManager geoManager = new GeoManager();
            geoManager.init(getInstance().getApplication());
            Location location = geoManager.getLocation();
            if (location == null) {
                L.e(TAG, "---------------reportRouterLocation-----------------location为空");
                return;
            }
            long lon = (long) (location.getLongitude() * 1000000);
            long lat = (long) (location.getLatitude() * 1000000);
            String des = geoManager.getAddressString(getInstance().getApplication());
            L.e(TAG, "---------------reportRouterLocation--------\nlongitude=" + lon + "  latitude=" + lat + "  address=" + des + " bssid=" + bssid + " ssid=" + ssid);
            // Double quotes are removed from the SSID, so "Home" in quotes becomes Home before it
            // is encoded.
            if (!TextUtils.isEmpty(ssid)) {
                ssid = ssid.replace("\"", "");
            }
            byte[] data = ServerDatagramFactory.build0x1205(getInstance().getUid(), lon, lat, des, 5, bssid, ssid);
            Request request = new RequestBuilder()
                    .requestBody(data)
                    .callback(new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                            L.e(TAG, "----上报路由器位置信息失败---错误码=" + response.getErrorCode());
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            L.e(TAG, "----上报路由器位置信息超时---");
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);

                            L.e(TAG, "----上报路由器位置信息成功---");

                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                            geoManager.destory();
                        }
                    })
                    .build();
            sendRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the nickname to the server using the 2_50 datagram.
     */
    public static void reportUserMessage(String nickname, IResponseCallback callback) {

        try {
            byte[] cmd = ServerDatagramFactory.build0x1202_2_50(nickname);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Not called by init; UDP broadcasts reach receiver and localOffLine only after this call.
     */
    public void registerUDPListener() {
        UDPManager.getInstance().addObserver(this);
    }

    public void unregisterUDPListener() {
        UDPManager.getInstance().removeObserver(this);
    }

    /**
     * The chained setters return this. Intervals and times below 3000 are logged and ignored,
     * keeping the previous value.
     */
    public SeeTimeSmartSDK withDeviceListQueryInterval(int intervalMillis) {
        setDeviceListQueryInterval(intervalMillis);
        return this;
    }

    public SeeTimeSmartSDK withSingleDeviceStateQueryInterval(int intervalMillis) {
        setSingleDeviceStateQueryInterval(intervalMillis);
        return this;
    }

    public SeeTimeSmartSDK withUDPOfflineTime(int scanTime) {
        setUDPOfflineTime(scanTime);
        return this;
    }


    /**
     * Stored in a static field of ServerDataHandler, so it affects every user of that class.
     */
    public SeeTimeSmartSDK withLoginActivityClassFullName(String loginActivityClassFullName) {
        ServerDataHandler.LOGIN_ACTIVITY = loginActivityClassFullName;
        return this;
    }

    public SeeTimeSmartSDK withTCPConnectTimeout(int connectTimeout) {
        TCPSocketFactory.setDefaultTimeout(connectTimeout);
        return this;
    }

    /**
     * Switches both the SDK debug flag and the logging utility's flag together.
     */
    public SeeTimeSmartSDK withLog(boolean isOpen) {
        DebugConfig.DEBUG = isOpen;
        L.isDebug = isOpen;
        return this;
    }

    /**
     * Checks the app id before storing it and starting the background service: it must be
     * non-empty and exactly 32 characters, so a 31-character id throws IllegalArgumentException
     * and nothing is started.
     */
    public synchronized SeeTimeSmartSDK startWithAppId(String appId) {
        if (TextUtils.isEmpty(appId))
            throw new IllegalArgumentException("appId is empty");
        if (appId.length() != 32)
            throw new IllegalArgumentException("appId len not 32");
        AppConstant.APPID = appId;
        // 启动后台核心服务
        MyApplication.getInstance().start();
        return this;
    }

    /**
     * Cached configuration is wiped only when the stored flag changes: moving from 0 to 1 or 2, or
     * back to 0. Because 1 and 2 both store true, switching between them keeps the cache. Case 2
     * sets its own ServerConfig flag and leaves the other one as it was, and values other than 0,
     * 1 and 2 change nothing.
     */
    public SeeTimeSmartSDK withServerType(int serverType) {

        switch (serverType) {
            case 0:
                try {
                    boolean isPro = (boolean) SPUtils.get(MyApplication.getInstance(), SERVER_TYPE, false);
                    if (isPro) {
                        removeInitData();
                    }
                    SPUtils.put(MyApplication.getInstance(), SERVER_TYPE, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ServerConfig.OUTERNET_ALIYUN = false;
                ServerConfig.initConfigFilePath();
                break;

            case 1:
                try {
                    boolean isPro = (boolean) SPUtils.get(MyApplication.getInstance(), SERVER_TYPE, false);
                    if (!isPro) {
                        removeInitData();
                    }
                    SPUtils.put(MyApplication.getInstance(), SERVER_TYPE, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ServerConfig.OUTERNET_ALIYUN = true;
                ServerConfig.initConfigFilePath();
                break;
            case 2:
                try {
                    boolean isPro = (boolean) SPUtils.get(MyApplication.getInstance(), SERVER_TYPE, false);
                    if (!isPro) {
                        removeInitData();
                    }
                    SPUtils.put(MyApplication.getInstance(), SERVER_TYPE, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ServerConfig.TATAPRODUCT = true;
                ServerConfig.initConfigFilePath();
                break;
        }
        return this;
    }


    /**
     * Removes the cached configuration and area lists and their version keys, so they are fetched
     * again for the newly chosen server.
     */
    private void removeInitData() {
        SPUtils.removeKey(MyApplication.getInstance(), "GetConfigList");
        SPUtils.removeKey(MyApplication.getInstance(), "GetAreaList");
        SPUtils.removeKey(MyApplication.getInstance(), "GetAreaList_Version");
        SPUtils.removeKey(MyApplication.getInstance(), "GetConfigList_Version");
    }

    /**
     * Marks every model as not reachable over BLE and empties the BLE service's device map, so
     * sendDeviceRequest stops choosing BLE until devices are found again.
     */
    public void setDeviceBLEStateOffline() {
        try {
            for (int i = 0; i < mDeviceModels.size(); i++) {
                mDeviceModels.get(i).setBleOnLine(false);
            }
            if (SeeTimeBLESDK.getInstance().getBLEService() != null) {
                SeeTimeBLESDK.getInstance().getBLEService().getBluetoothDeviceHashMap().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one UDP packet: the native unpacker fills the header and content, and a nonzero
     * result drops the packet. Only business code 0x0002 updates state, which is parsed into every
     * known model with the same id. Device-list notifications are limited to one per 1500 ms:
     * packets at 0, 1000 and 1600 ms after the last refresh notify at 0 and 1600.
     */
    @Override
    public void receiver(byte[] bytes, String devIp) {
        if (!isNeedReceiverBroadcast) {
            return;
        }

        try {
            ProtocolHeader header = new ProtocolHeader();
            byte[] content;
            int errorcode;
            // The content buffer is sized from the length field in the packet; a negative value
            // makes the allocation throw, and the packet is dropped through the catch.
            short len = ByteUtils.getPackageContentLen(bytes);
            content = new byte[len];
            errorcode = NativeApis.disassemblyPackage(bytes, header, content);
            if (errorcode != 0) {
                L.e(TAG, "解包不合法 失败---");
                return;
            }
            // Byte 4 holds the protocol version; its signed value is stored as a decimal string
            // and chooses the parser below, where values under 3 use the 2_50 parser, which also
            // takes the sender's IP.
            header.setProtocolVersion(String.valueOf(bytes[4]));
            OgeCommonDeviceModel commonDevice;

            if (bytes[4] < 3) {
                //221的UDP解析
                DataParser0x0001_2_50 dataParser0x0002 = new DataParser0x0001_2_50();
                commonDevice = dataParser0x0002.parse(header, content, devIp);
            } else {
                DataParser0x0002 dataParser0x0002 = new DataParser0x0002();
                commonDevice = dataParser0x0002.parse(header, content);
            }


            if (commonDevice != null && header.getBusinessCode() == 0x0002) {

                for (int i = 0; i < mDeviceModels.size(); i++) {
                    if (commonDevice.getDeviceID() == mDeviceModels.get(i).getDeviceID()) {
                        int old = mDeviceModels.get(i).getResetVersion();
                        mDeviceModels.get(i).parseStateUDPDatagram(header, content);
                        int newState = mDeviceModels.get(i).getResetVersion();
                        OgeCommonDeviceModel model = mDeviceModels.get(i);
                        if (System.currentTimeMillis() - lastRefreshTime > 1500) {
                            getInstance().notifyDeviceListChange();
                            lastRefreshTime = System.currentTimeMillis();
                        }

                    }
                }
                // A broadcast device with safety rank 0 is added once to the shared list; contains
                // relies on the model's equals.
                if (isNeedSharedDevice) {
                    if (commonDevice.getSafetyRank() == 0 && !mSharedDeviceModels.contains(commonDevice)) {
                        mSharedDeviceModels.add(commonDevice);
                        L.e(TAG, "添加共享设备--------------" + commonDevice.getDeviceID());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean notifyAllTime() {
        return true;
    }

    /**
     * Called when a device stops answering locally: the first model with that id falls back to its
     * server-reported state, is persisted through update and triggers a list notification. The
     * device is also removed from the shared list when that list is in use.
     */
    @Override
    public void localOffLine(int did) {
        if (!isNeedReceiverBroadcast) {
            return;
        }
        try {
            int i = 0;
            for (i = 0; i < mDeviceModels.size(); i++) {
                if (mDeviceModels.get(i).getDeviceID() == did) {
                    mDeviceModels.get(i).setOnLineState(mDeviceModels.get(i).getServerState());
                    mDeviceModels.get(i).update(mDeviceModels.get(i).getId());
                    getInstance().notifyDeviceListChange();
                    break;
                }
            }
            if (isNeedSharedDevice) {
                for (i = 0; i < mSharedDeviceModels.size(); i++) {
                    if (mSharedDeviceModels.get(i).getDeviceID() == did) {
                        mSharedDeviceModels.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int filterDeviceType() {
        return 0;
    }

    /**
     * A lost connection sets both the server state and the online state of every device to 2,
     * which sendDeviceRequest routes to neither TCP nor the server. Reconnection changes nothing
     * here.
     */
    @Override
    public void networkChange(boolean connected) {
        if (!connected) {
            for (int i = 0; i < getInstance().getDeviceModels().size(); i++) {
                getInstance().getDeviceModels().get(i).setServerState(2);
                getInstance().getDeviceModels().get(i).setOnLineState(2);
            }
            getInstance().notifyDeviceListChange();
        }
    }

    /**
     * The listener is looked up once at the start, so one registered afterwards is not told. IR
     * receive starts for 30, and the listener hears true on success and false on error or timeout.
     */
    public static void startOneKeyMatch(final OgeSwitchModel ogeSwitchModel) {
        final OgeOneKeyMatchListener matchListener = (OgeOneKeyMatchListener) getInstance().getCommonListener("OgeOneKeyMatchListener");
        startIRReceive(ogeSwitchModel, 30, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                if (matchListener != null)
                    matchListener.didStartOneKeyMatch(true);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                if (matchListener != null)
                    matchListener.didStartOneKeyMatch(false);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                if (matchListener != null)
                    matchListener.didStartOneKeyMatch(false);
            }
        });
    }

    /**
     * The order matters: the local TCP link is closed and the model dropped from memory before its
     * stored row is deleted. The user-device record is then marked deleted but not yet uploaded
     * and queued for upload, and listeners are told last. When no such record exists, null is
     * passed to addDevicePhone.
     */
    private void addToDeleteList(OgeCommonDeviceModel model) {
        try {
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            getInstance().getDeviceModels().remove(model);
            OgeCommonDeviceModel.deleteByDid(model.getDeviceID());
            OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), getInstance().getUid());
            if (devicePhone != null) {
                devicePhone.setDeleted(true);
                devicePhone.setDeletedUpload(false);
                devicePhone.update(devicePhone.getId());
            }
            UploadDeviceListTask.addDevicePhone(devicePhone);
            getInstance().notifyDeviceDeleted(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the pump data through the device route; the water-heating methods below all build
     * their command from the model.
     */
    public static void queryPumpData(final OgeWaterHeatingModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryPumpCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the antifreezing data through the device route.
     */
    public static void queryAntifreezingData(final OgeWaterHeatingModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getQueryAntifreezingCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the automatic temperature settings through the device route.
     */
    public static void getAutomaticTemperature(final OgeWaterHeatingModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.getAutomaticTemperatureCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status is passed to the model's simple control command unchanged.
     */
    public static void setSimpleControl(final OgeWaterHeatingModel device, int status, IResponseCallback callback) {
        try {
            byte[] cmd = device.setSimpleControlCMD(status);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The antifreezing settings must already be set on the model.
     */
    public static void setAntifreezing(final OgeWaterHeatingModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.setAntifreezingCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The automatic temperature settings must already be set on the model.
     */
    public static void setAutomaticTemperature(final OgeWaterHeatingModel device, IResponseCallback callback) {
        try {
            byte[] cmd = device.setAutomaticTemperatureCMD();
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the generic operateTimings, there is no operation type; the timing object builds one
     * command for the water heater.
     */
    public static void operateTimings(OgeWaterHeatingModel device, OgeWaterHeatingTiming timing, IResponseCallback callback) {
        try {
            byte[] cmd = timing.setTimingCMD(device);
            Request request = new RequestBuilder()
                    .requestBody(cmd)
                    .callback(callback)
                    .build();
            sendDeviceRequest(device, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any model is an OgeCookerModel; the test is by class alone, not by
     * the model's BLE online flag.
     */
    public boolean containsBLEDevice() {
        try {
            for (int i = 0; i < mDeviceModels.size(); i++) {
                if (mDeviceModels.get(i) instanceof OgeCookerModel) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * All three defaults are 6000 ms, and the getters and setters below treat 3000 ms as the
     * minimum.
     */
    private static final int DEFAULT_DEVICE_LIST_QUERY_INTERVAL = 6000;  //默认设备数据查询间隔时间
    private static final int DEFAULT_SINGLE_DEVICE_STATE_QUERY_INTERVAL = 6000;  //默认单个设备状态查询间隔时间
    private static final int DEFAULT_UDP_OFFLINE_TIME = 6000; //默认UDP离线判断时间

    /**
     * 业务数据提供机构编号
     */
    private String companyCode = "";

    /**
     * 产品属性
     */
    private String productProperty = PRODUCT_PROPERTY_PLAT;

    /**
     * withProductProperty stores any string without checking it against these constants; the
     * default is PRODUCT_PROPERTY_PLAT.
     */
    public static final String PRODUCT_PROPERTY_ALL = "All";
    public static final String PRODUCT_PROPERTY_PLAT = "Plat";
    public static final String PRODUCT_PROPERTY_PLAT_CUSTOMIZED = "Plat,Customized";
    public static final String PRODUCT_PROPERTY_CUSTOMIZED = "Customized";

    public String getProductProperty() {
        return productProperty;
    }

    /**
     * @param productProperty product property
     * @return self
     */
    public SeeTimeSmartSDK withProductProperty(String productProperty) {
        this.productProperty = productProperty;
        return this;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public SeeTimeSmartSDK withCompanyCode(String companyCode) {
        this.companyCode = companyCode;
        return this;
    }

    /**
     * 登录支持的设备类型
     */
    private List<Integer> supportDeviceTypes = new ArrayList<>();

    /**
     * Appends to the types set by earlier calls, keeping duplicates. If 0 appears anywhere, the
     * list is emptied, which isSupportDeviceType reads as all types. For example, (3) then (5)
     * gives [3, 5], and a later (0) gives [].
     */
    public SeeTimeSmartSDK withSupportDeviceTypes(int... supportDeviceTypes) {
        for (int i = 0; i < supportDeviceTypes.length; i++) {
            this.supportDeviceTypes.add(supportDeviceTypes[i]);
        }
        // 含 0 表示支持全部类型
        if (this.supportDeviceTypes.contains(0)) {
            this.supportDeviceTypes.clear();
        }
        return this;
    }

    /**
     * Returns a new array, which is empty when every type is supported.
     */
    public int[] getSupportDeviceType() {
        int[] types = new int[supportDeviceTypes.size()];
        for (int i = 0; i < supportDeviceTypes.size(); i++) {
            types[i] = supportDeviceTypes.get(i);
        }
        return types;
    }


    /**
     * 查询设备数据的间隔时间（毫秒），小于3000时按默认间隔查询
     */
    private int mDeviceListQueryInterval = DEFAULT_DEVICE_LIST_QUERY_INTERVAL;

    /**
     * Values below 3000 fall back to 6000. The setter already rejects them, so this guard holds
     * even if the field is changed some other way.
     */
    public int getDeviceListQueryInterval() {
        return mDeviceListQueryInterval < 3000 ? DEFAULT_DEVICE_LIST_QUERY_INTERVAL : mDeviceListQueryInterval;
    }

    private void setDeviceListQueryInterval(int mDeviceListQueryInterval) {
        if (mDeviceListQueryInterval < 3000) {
            Log.e(TAG, "设置查询设备间隔时间不支持小于3000毫秒");
        } else
            this.mDeviceListQueryInterval = mDeviceListQueryInterval;
    }

    /**
     * 单个设备定时查询任务
     */
    private int mSingleDeviceStateQueryInterval = DEFAULT_SINGLE_DEVICE_STATE_QUERY_INTERVAL;

    /**
     * Always returns the 6000 ms default constant.
     */
    public int getSingleDeviceStateQueryInterval() {
        return DEFAULT_SINGLE_DEVICE_STATE_QUERY_INTERVAL;
    }

    private void setSingleDeviceStateQueryInterval(int mSingleDeviceStateQueryInterval) {
        if (mSingleDeviceStateQueryInterval < 3000) {
            Log.e(TAG, "设置查询单个设备间隔不支持小于3000毫秒");
        } else
            this.mSingleDeviceStateQueryInterval = mSingleDeviceStateQueryInterval;
    }

    /**
     * UDP 扫描设备标准离线时间（毫秒）
     */
    private int mUDPOfflineTime = DEFAULT_UDP_OFFLINE_TIME;

    /**
     * Same 3000 ms floor and 6000 ms default as the device-list interval.
     */
    public int getUDPOfflineTime() {
        return mUDPOfflineTime < 3000 ? DEFAULT_UDP_OFFLINE_TIME : mUDPOfflineTime;
    }

    private void setUDPOfflineTime(int mUDPOfflineTime) {
        if (mUDPOfflineTime < 3000) {
            Log.e(TAG, "设置查询UDP离线判断标准时间不支持小于3000毫秒");
        } else
            this.mUDPOfflineTime = mUDPOfflineTime;
    }

}
