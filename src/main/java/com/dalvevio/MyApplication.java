/*
 * Android Application object for the app: it sets up XLog logging when the process is created and,
 * on the first call to start(), runs the configuration init tasks, resolves the UI language,
 * starts the SeeTimeSmartSDK, loads cached device icons and launches a watchdog thread that
 * reconnects the server link when responses stop arriving. start() must follow onCreate, because
 * the tasks and the watchdog reach this object through the static instance. Language areas, lamp
 * types, service nodes and icons are kept as shared fields that other code reads and replaces
 * through the getters and setters.
 */
package com.dalvevio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.dalvevio.Callbacks.SuperActivityLifecycleCallbacks;
import com.dalvevio.HttpResponse.DeviceICO;
import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.HttpResponse.ServiceNode;
import com.dalvevio.ServerConfigInit.LamptypeInitTask;
import com.dalvevio.ServerConfigInit.LanguageAreaInitTask;
import com.dalvevio.ServerConfigInit.ServerDomainInitTasK;
import com.dalvevio.api.SeeTimeBLESDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.http.GetDeviceIconTask;
import com.dalvevio.params.C_PhoneInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePalApplication;

/**
 * The list getters return the stored list itself, so a caller that edits it changes the state
 * every other caller sees.
 */
public class MyApplication extends LitePalApplication {
    private static final String TAG = "MyApplication";

    /**
     * Null until onCreate assigns it, so getInstance() returns null before that.
     */
    protected static MyApplication mInstance;
    /**
     * Appended to the external storage root to form the log file directory.
     */
    public final static String SDCARD_LOG = "/0_SupperApp/";
    protected String path;
    public static HashMap<String, Boolean> mGroupSwitchStateMap = new HashMap<>();

    protected C_PhoneInfoModel mC_phoneInfoModel = new C_PhoneInfoModel();

    protected List<ServiceNode> mServiceNodes;

    protected List<DeviceICO> mDeviceICOS;

    protected SuperActivityLifecycleCallbacks activityLifecycleCallbacks = new SuperActivityLifecycleCallbacks();

    protected List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList;

    /**
     * Stays "CNRegion" until setServiceNodeCode replaces it.
     */
    protected String serviceNodeCode = "CNRegion";

    /**
     * Filled by initLang from the saved preference, the system locale or the "en-US" fallback;
     * setCurrentLang also saves it.
     */
    protected String currentLangCode;

    protected LanguageArea mLanguageArea;

    /**
     * Maps each trimmed device type value to its icon; setDeviceICOS rebuilds it.
     */
    protected Map<String, String> mDeviceICOsMap = new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Must be set before initLog, because the FilePrinter builder reads path.
        path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + SDCARD_LOG;

        initLog();

    }

    /**
     * Set before any init task runs, so if one throws, later calls to start() still skip all of
     * the work.
     */
    private boolean init = false;

    public void start() {
        if (!init) {
            init = true;
            LanguageAreaInitTask.init();
            // Runs after LanguageAreaInitTask because initLang matches the saved code against
            // getLanguageAreas().
            initLang();
            LamptypeInitTask.init();
            ServerDomainInitTasK.init();
            SeeTimeSmartSDK.getInstance().init(this);
            SeeTimeSmartSDK.getInstance().startGetUserDeviceListTask();
            // A null cache result is ignored by setDeviceICOS, which leaves the icon map empty.
            setDeviceICOS(new GetDeviceIconTask().getCachedData());
            // Installed only after the init steps, so an exception thrown above does not reach
            // this handler.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(mInstance));
            // 检测心跳超时
            Thread thread = new Thread(new ServiceAliveCheckTask());
            // The watchdog loops with no exit condition, so this thread runs for the rest of the
            // process.
            thread.start();

        }
    }

    public Map<String, String> getDeviceICOsMap() {
        return mDeviceICOsMap;
    }

    public void setDeviceICOsMap(Map<String, String> deviceICOsMap) {
        mDeviceICOsMap = deviceICOsMap;
    }

    public List<DeviceICO> getDeviceICOS() {
        return mDeviceICOS;
    }

    /**
     * Null input changes nothing. Keys are trimmed, so a type value of " 12 " is stored as "12",
     * and for a duplicate key the later entry wins. If an element throws, for example on a null
     * type value, the map keeps only the entries added before it, yet the list is still stored.
     */
    public void setDeviceICOS(List<DeviceICO> DeviceICOS) {
        if (DeviceICOS != null) {
            mDeviceICOsMap.clear();
            try {
                for (int i = 0; i < DeviceICOS.size(); i++) {
                    mDeviceICOsMap.put(DeviceICOS.get(i).getTypeValue().trim(), DeviceICOS.get(i).getICO());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mDeviceICOS = DeviceICOS;
        }
    }

    public SuperActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return activityLifecycleCallbacks;
    }

    public void setActivityLifecycleCallbacks(SuperActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    public LanguageArea getLanguageArea() {
        return mLanguageArea;
    }

    public void setLanguageArea(LanguageArea languageArea) {
        this.mLanguageArea = languageArea;
    }


    public static MyApplication getInstance() {
        return mInstance;
    }


    protected List<LanguageArea> mLanguageAreas;


    /**
     * Lazily creates an empty list, so callers get null here only after setLanguageAreas(null).
     */
    public List<LanguageArea> getLanguageAreas() {
        if (mLanguageAreas == null) {
            mLanguageAreas = new ArrayList<LanguageArea>();
        }
        return mLanguageAreas;
    }

    public void setLanguageAreas(List<LanguageArea> languageAreas) {
        mLanguageAreas = languageAreas;
    }

    public List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> getLampTypeList() {
        if (mLampTypeList == null) {
            mLampTypeList = new ArrayList<>();
        }
        return mLampTypeList;
    }

    public void setLampType(List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> lampTypeList) {
        mLampTypeList = lampTypeList;
    }

    public List<ServiceNode> getServiceNodes() {
        if (mServiceNodes == null) {
            mServiceNodes = new ArrayList<ServiceNode>();
        }
        return mServiceNodes;
    }

    public C_PhoneInfoModel getC_phoneInfoModel() {
        return mC_phoneInfoModel;
    }

    public void setC_phoneInfoModel(C_PhoneInfoModel mC_phoneInfoModel) {
        this.mC_phoneInfoModel = mC_phoneInfoModel;
    }

    public void setServiceNodes(List<ServiceNode> serviceNodes) {
        mServiceNodes = serviceNodes;
    }


    /**
     * Builds the XLog configuration; the blacklist interceptor drops records tagged with any of
     * the three listed tags.
     */
    private void initLog() {
        LogConfiguration config = new LogConfiguration.Builder(
        )
                .logLevel(2)
                .tag("MyApplication")
                .b()
                .addInterceptor(new BlacklistTagsFilterInterceptor(
                        "blacklist1", "blacklist2", "blacklist3"))
                .build();

        Printer androidPrinter = new AndroidPrinter();             // 通过 android.util.Log 打印日志的打印器
        Printer consolePrinter = new ConsolePrinter();             // 通过 System.out 打印日志到控制台的打印器
        // Writes files under path with date-based names and no backup rotation.
        Printer filePrinter = new FilePrinter                      // 打印日志到文件的打印器
                .Builder(path)                                  // 指定保存日志文件的路径
                .fileNameGenerator(new MyDateFileNameGenerator()) // 指定日志文件名生成器
                .backupStrategy(new NeverBackupStrategy())       // 指定日志文件备份策略
                .logFlattener(new ClassicFlattener())              // 指定日志平铺器
                .build();

        // Only the Android and file printers receive log output.
        XLog.init(config, androidPrinter, filePrinter);
    }


    /**
     * Compares class names exactly against at most 300 running services and returns false when the
     * list is empty.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(300);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Chooses currentLangCode and mLanguageArea: it uses the saved code, or the system code if
     * none is saved, then finds a matching language area with three fallbacks in turn.
     */
    private void initLang() {
        try {
            currentLangCode = (String) SPUtils.get(this, "LANG_KEY", "");
            if (!TextUtils.isEmpty(currentLangCode)) {
                // "zh-CN" splits into language "zh" and country "CN"; a saved code with no "-"
                // makes split[1] throw, and the catch then falls back to "en-US".
                String[] split = currentLangCode.split("-");
                Locale locale = new Locale(split[0], split[1]);
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                config.locale = locale;
                // Applies the saved locale to the app resources; the system-code branch leaves
                // resources unchanged.
                resources.updateConfiguration(config, dm);
            } else {
                currentLangCode = LanguageUtils.getLanguageCountryCode(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentLangCode = "en-US";
        }

        try {
            // Local flag that shadows the field of the same name, so start()'s guard is
            // unaffected.
            boolean init = false;
            for (int i = 0; i < getLanguageAreas().size(); i++) {
                // First pass: an exact, case-insensitive match on the area code ends the method at
                // once.
                if (currentLangCode.equalsIgnoreCase(getLanguageAreas().get(i).getLanguageAreaCode())) {
                    setLanguageArea(getLanguageAreas().get(i));
                    return;
                }
            }
            if (!init) {
                for (int i = 0; i < getInstance()
                        .getLanguageAreas().size(); i++) {
                    // Second pass: the first area whose language code appears in the current code
                    // wins, so "fr-CA" matches an area with language code "FR". Any code
                    // containing "zh" also maps to the area with language code "CN". The current
                    // code is then replaced by that area's code.
                    if (currentLangCode.toUpperCase().contains(getLanguageAreas().get(i).getLanguageCode().toUpperCase()) || (currentLangCode.contains("zh") && "CN".equalsIgnoreCase(getLanguageAreas().get(i).getLanguageCode()))) {
                        currentLangCode = getLanguageAreas().get(i).getLanguageAreaCode();
                        setLanguageArea(getLanguageAreas().get(i));
                        init = true;
                        break;
                    }
                }
            }
            if (!init) {
                // No area matched, so use the English entry or, failing that, the first entry.
                currentLangCode = "en-US";
                setLanguageArea(getLanguageAreaEnglish());
            }
        } catch (Exception e) {
            // With an empty list, getLanguageAreaEnglish throws on get(0); the exception is caught
            // here and mLanguageArea stays unset.
            e.printStackTrace();
        }


    }

    /**
     * Returns the "en-US" area if present, otherwise the first area; it throws
     * IndexOutOfBoundsException when the list is empty.
     */
    public LanguageArea getLanguageAreaEnglish() {
        for (int i = 0; i < getInstance()
                .getLanguageAreas().size(); i++) {
            if ("en-US".equalsIgnoreCase(getInstance()
                    .getLanguageAreas().get(i).getLanguageAreaCode())) {
                return getInstance()
                        .getLanguageAreas().get(i);
            }
        }
        return getInstance()
                .getLanguageAreas().get(0);
    }


    public String getCurrentLang() {
        return currentLangCode;
    }

    /**
     * Saves under "LANG_KEY", which initLang reads at the next start.
     */
    public void setCurrentLang(String currentLangCode) {
        this.currentLangCode = currentLangCode;
        SPUtils.put(this, "LANG_KEY", currentLangCode);
    }

    public String getServiceNodeCode() {
        return serviceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.serviceNodeCode = serviceNodeCode;
    }



    /**
     * Sends the logout broadcast, logs the SDK user out and unbinds the BLE service, in that
     * order; if one step throws, the later steps are skipped and the exception is only printed.
     */
    public void logout() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.dalvevio.superapp.LOGOUT");
            sendBroadcast(intent);
            SeeTimeSmartSDK.userLogout();
            SeeTimeBLESDK.getInstance().unbindService();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public class ServiceAliveCheckTask implements Runnable {
        @Override
        public void run() {
            while (true) {
                // Checks every 6 s; a gap of over 5 s since the last server response counts as a
                // timeout once the user is logged in.
                SystemClock.sleep(6000);
                // Example: logged in and the last response was 7000 ms ago, 7000 > 5000, so the
                // connection state is checked.
                if (SeeTimeSmartSDK.getInstance().isLogined() && (System.currentTimeMillis() - SeeTimeSmartSDK.getServerService().getLastResonseTime()) > 1000 * 5) {
                    // Reconnects only when the link is neither connected nor already connecting,
                    // so an attempt in progress is not interrupted.
                    if (!SeeTimeSmartSDK.getServerService().isConnected() && !SeeTimeSmartSDK.getServerService().isConnecting()) {
                        L.e(TAG, "检测到超时------");
                        // Resets the timestamp before reconnecting; the next check 6 s later is
                        // again over the 5 s limit, so a link that is still down and not
                        // connecting is retried on every cycle.
                        SeeTimeSmartSDK.getServerService().setLastResonseTime(System.currentTimeMillis());
                        SeeTimeSmartSDK.getServerService().disconnectServer();
                        SeeTimeSmartSDK.getServerService().connectToServer();
                    }
                }
            }
        }
    }

}
