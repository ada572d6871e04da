/*
 * Runs AP direct-connect network setup for a device: it shows a one-minute progress countdown,
 * listens for UDP broadcasts from devices and drives configuration tasks until success or failure.
 * Each packet goes through receiver into dealUDPData. A setup reply starts the admin-password
 * task, and a status broadcast either fetches a normal password or checks the device against the
 * current user's stored records. Each task reports through a ConfigCallback: success saves and
 * registers the device and calls configSuccess, and failure calls configFailure. Both outcomes
 * call recycleResource, and the volatile failed flag stops several packet paths from posting
 * failure twice.
 */
package com.dalvevio.superapp.DeviceConfigModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.parser.DataParser0x0001;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.task.APAutoInitialDeviceTask;
import com.dalvevio.task.ConfigCallback;
import com.dalvevio.task.ConfigGetDevicePasswordTask;
import com.dalvevio.task.ConfigInitialDeviceTask;
import com.dalvevio.task.TimezonSyncTask;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.udp.UDPManager;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * ap直连配网
 */

public class DeviceApSearchNewActivity extends BaseCompatActivity implements UDPManager.UDPReceiverObserver {

    private static final String TAG = "DeviceApSearchNewActivity";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.roundProgressBar1)
    RoundProgressBar mRoundProgressBar1;
    @Bind(R.id.tv_search_hint)
    TextView mTvSearchHint;
    @Bind(R.id.ll_failure)
    LinearLayout mLlFailure;
    @Bind(R.id.ll_config_fail)
    RelativeLayout mLlConfigFail;
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;
    @Bind(R.id.tv_empty_3)
    TextView mTvEmpty3;
    @Bind(R.id.rl_state_3)
    RelativeLayout mRlState3;
    @Bind(R.id.tv_fail_5)
    TextView mTvFail5;
    /**
     * Countdown length in milliseconds. With the 600 ms tick in startConfig, 60000 / 600 gives
     * about 100 ticks, so index and the progress value climb to roughly 100.
     */
    private int totalTime = 1000 * 60;
    private CountDownTimer mCountDownTimer;
    /**
     * Tick counter shown as progress; recycleResource and configFailure reset it to 0.
     */
    private int index = 0;
    private Handler mHandler = new Handler();
    /**
     * Kept apart from handler so the failure screen posted in configFailure survives
     * recycleResource, which clears only handler's queue.
     */
    private Handler successHandler = new Handler();
    //当前用户的设备
    private List<OgeCommonDeviceModel> deviceList = new ArrayList<>();
    //是否配置失败
    private volatile boolean failed = false;
    /**
     * Configuration ways the device type supports. It decides whether the fail-5 text and the
     * cancel button are hidden.
     */
    private VirtualDeviceType mVirtualDeviceType;
    //真实wifi名
    private String wifiName;
    //真实的wifi密码
    private String wifiPwd;
    /**
     * Automatic initial task, created only when isToSTA is set.
     */
    private APAutoInitialDeviceTask mInitialDeviceTask;
    private ConfigGetDevicePasswordTask task;
    //是否只配单ap
    private boolean mOnlyAp = false;
    /**
     * Admin-password task started from dealFindDevice; a new one is created only when none is
     * running.
     */
    private ConfigInitialDeviceTask mSTAInitAdminPasswordTask;
    /**
     * When true, onCreate also starts the automatic initial task, and a status packet with safety
     * rank 0 counts as failure instead of starting a password fetch.
     */
    private boolean isToSTA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_search_ap_new);
        ButterKnife.bind(this);
        wifiName = getIntent().getStringExtra("ssid");
        wifiPwd = getIntent().getStringExtra("pwd");
        isToSTA = getIntent().getBooleanExtra("isToSTA", false);
        mOnlyAp = getIntent().getBooleanExtra("onlyAp", false);
        mVirtualDeviceType = (VirtualDeviceType) getIntent().getSerializableExtra("VirtualDeviceType");

        // A missing extra falls back to a type that supports both AP and WIFI, so the
        // isOnlySupportAp check below does not hide the fail-5 text.
        if (mVirtualDeviceType == null) {
            mVirtualDeviceType = new VirtualDeviceType();
            mVirtualDeviceType.setDevConfigWay("AP,WIFI");
        }
        if (isOnlySupportAp(mVirtualDeviceType)) {//仅支持AP时隐藏
            mTvFail5.setVisibility(View.GONE);
        }
        try {
            setNavBarBackListener(mNavBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observer is registered before the countdown starts and removed in onDestroy; from
        // here on each UDP packet reaches receiver.
        UDPManager.getInstance().addObserver(this);
        startConfig();
        if (isToSTA) {
            startAutoAPInitial();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current user's devices from storage on every resume. Clearing first keeps
        // the list from building up duplicates across resumes.
        int[] ids = OgeDeviceOfUser.findDIdsAllByUid(SeeTimeSmartSDK.getInstance().getUid());
        deviceList.clear();
        deviceList.addAll(OgeCommonDeviceModel.findByDids(ids));
    }

    /**
     * Creates the automatic initial task, wires its callback and gives it the Wi-Fi name and
     * password from the intent.
     */
    private void startAutoAPInitial() {
        mInitialDeviceTask = new APAutoInitialDeviceTask(this);
        ConfigCallback configCallback = new ConfigCallback() {
            @Override
            public void success(OgeCommonDeviceModel device) {
                boolean success = false;
                // The device is saved only if no record with its device ID exists, so a repeat
                // success does not store a second row; success stays false when a record was
                // already there.
                if (OgeCommonDeviceModel.findByDid(device.getDeviceID()) == null) {
                    success = device.save();
                }
                L.e(TAG, "初始化---success=" + success + " id=" + device.getId() + "did=" + device.getDeviceID());
                SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(device);
                SeeTimeSmartSDK.getInstance().addDeviceModel(device);
                TCPCenter.getInstance().removeConnection(device.getDeviceID());
                SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                configSuccess(device);
                mInitialDeviceTask.stopTask();
                //上报路由器位置
                SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        SeeTimeSmartSDK.reportRouterLocation();
                    }
                });
            }

            @Override
            public void failed() {
                mInitialDeviceTask.stopTask();
                configFailure();
            }
        };
        mInitialDeviceTask.setConfigSucCallback(configCallback);
        mInitialDeviceTask.setAdminPassword(wifiName, wifiPwd);
    }

    public void startConfig() {
        //超时方案：一分钟没找到
        mCountDownTimer = new CountDownTimer(totalTime, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
                index++;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRoundProgressBar1.setProgress(index);
                    }
                });
            }

            @Override
            public void onFinish() {
                //这里显示失败
                mLlConfigFail.setVisibility(View.VISIBLE);
                mTvSearchHint.setVisibility(View.GONE);
                mRoundProgressBar1.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
    }

    @OnClick(R.id.btn_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UDPManager.getInstance().removeObserver(this);
        // The timer is cancelled before recycleResource resets the progress, so no later tick
        // raises it again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        recycleResource();
        L.e(TAG, "----------------onDestroy----------------");
    }

    /**
     * 处理查找到的设备
     *
     * @param device
     */
    public synchronized void dealFindDevice(final OgeCommonDeviceModel device) {
        // Passes TYPE_AP. Both this method and startSetAdminPassword are synchronized, so two
        // packets that arrive together cannot both pass the not-running check and start two tasks.
        startSetAdminPassword(device, ConfigInitialDeviceTask.TYPE_AP);
    }

    @Override
    public void receiver(byte[] data, String ip) {
        dealUDPData(data);
    }

    private void dealUDPData(byte[] temp) {
        // Packets shorter than 96 bytes are dropped before any fixed offset is read, since the
        // checks below read bytes up to index 95.
        if (temp == null || temp.length < 96) {
            return;
        }
        // Only packets whose bytes 0, 1, 38 and 39 hold these fixed marker values are handled; any
        // other packet is ignored without logging.
        if (temp[0] == (byte) 0xfe && temp[1] == (byte) 0xf0 && temp[38] == (byte) 0xf0 && temp[39] == (byte) 0xfe) {
            // When byte 95 holds 2, the packet is logged as not an AP broadcast and skipped.
            if ((temp[95] & 0xff) == 2) {
                L.i(TAG, "不是的ap的广播" + "------------temp[95]=" + temp[95]);
                return;
            }
            final ProtocolHeader header = new ProtocolHeader();
            short len = ByteUtils.getPackageContentLen(temp);
            // The content length read from the packet must lie between 0 and the packet size. A
            // negative value would make new byte[len] throw, and a larger one cannot fit in the
            // packet, so the packet is dropped.
            if (len < 0 || len > temp.length) {
                L.e(TAG, "解包不合法 失败---");
                return;
            }
            byte[] content = new byte[len];
            int disassemblyErrorCode = NativeApis.disassemblyPackage(temp, header, content);                //解包，包里面的信息
            if (0 != disassemblyErrorCode) {
                L.e(TAG, "解包不合法 失败---");
                return;// 解包不合法，丢弃数据包
            }
            // Business code 1 sends the parsed device to the admin-password task. Every other code
            // is handled as a status broadcast.
            if (header.getBusinessCode() == 1) {//初始化的回包
                L.i(TAG, "AP设备入网多播" + "----------" + ByteUtils.get16FromBytes(temp));
                final OgeCommonDeviceModel device = new DataParser0x0001().parse(header, content);
                dealFindDevice(device);
            } else {
                L.i(TAG, "AP设备状态多播" + "----------" + ByteUtils.get16FromBytes(temp));
                final OgeCommonDeviceModel device = new DataParser0x0001().parse(header, content);
                if (device == null) {
                    L.e(TAG, "-----------------配置解析的设备为null------------");
                    return;
                }
                // In STA mode, rank 0 means failure, posted through handler only while failed is
                // still false; otherwise a normal-password fetch starts. Either way the return
                // skips the user-record checks below.
                if (device.getSafetyRank() == 0) {
                    //获取普通密码
                    if (isToSTA) {
                        if (!failed) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    configFailure();
                                }
                            });
                        }
                    } else {
                        startGetNormalPassword(device);
                    }
                    return;
                }
                // The device ID comes from the header's relation ID and is paired with the current
                // user to look up an existing link.
                int did = header.getIdFromRelationId();
                final OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(did, SeeTimeSmartSDK.getInstance().getUid());
                if (devicePhone == null) {
                    //从来没有配过
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(activity, getString(R.string.WiFiChooseView_never_config_hint));
                            configFailure();
                        }
                    });
                } else {
                    // With a link, the stored device decides the outcome. If none is stored, the
                    // link is deleted and setup fails. If the stored reset version is lower than
                    // the value in packet bytes 40 and 41, both the link and the parsed device are
                    // deleted and setup fails. Otherwise the activity just finishes.
                    OgeCommonDeviceModel lightDevice = OgeCommonDeviceModel.findByDid(devicePhone.getDeviceId());
                    if (null == lightDevice) {
                        L.i(TAG, "准备删除----------device phone 429---------------");
                        devicePhone.delete();
                        if (!failed) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(activity, getString(R.string.WiFiChooseView_never_config_hint));
                                    configFailure();
                                }
                            });
                        }
                    } else if (lightDevice.getResetVersion() < ByteUtils.bytesToInt(new byte[]{temp[40],
                            temp[41]})) {
                        L.i(TAG, "准备删除----------device phone 441---------------");
                        devicePhone.delete();
                        device.delete();
                        if (!failed) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(activity, getString(R.string.WiFiChooseView_never_config_hint));
                                    configFailure();
                                }
                            });
                        }
                    } else {
                        //配网成功
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean notifyAllTime() {
        //接收所有消息
        return true;
    }


    /**
     * Left empty: a device going offline locally does not change this page.
     */
    @Override
    public void localOffLine(int did) {
    }

    /**
     * Stops tasks, sends the close-page broadcast and finishes. It then posts one EventBus event:
     * the device ID when only AP was configured, otherwise the Wi-Fi name if one was given; with
     * neither, nothing is posted.
     */
    public void configSuccess(final OgeCommonDeviceModel deviceModel) {
        try {
            recycleResource();
            sendClosePageBroadcast();
            finish();
            if (mOnlyAp) {
                EventBus.getDefault().post(deviceModel.getDeviceID(), "TAG_SHOW_REPEAT_AP_CONFIG_DIALOG");
            } else if (!TextUtils.isEmpty(wifiName)) {
                EventBus.getDefault().post(wifiName, "TAG_SHOW_AP_CONFIG_DIALOG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so the timezone check still starts on its own thread even if
        // a step above throws.
        new Thread() {
            @Override
            public void run() {
                try {
                    TimezonSyncTask timezonSyncTask = new TimezonSyncTask();
                    timezonSyncTask.checkTimezone(deviceModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    protected void sendClosePageBroadcast() {
        // The broadcast carries only the STA success action, with no extras.
        Intent i = new Intent();
        i.setAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
        sendBroadcast(i);

    }

    /**
     * Stops the tasks and clears handler's queue, then posts the failure layout on successHandler
     * so that clearing does not drop it. AP-only devices lose the button; the others get Retry
     * text.
     */
    private void configFailure() {
        recycleResource();
        successHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOnlySupportAp(mVirtualDeviceType)) {//仅支持AP时隐藏按钮，否则显示重试
                    mBtnCancel.setVisibility(View.GONE);
                } else {
                    mBtnCancel.setText(R.string.APConfigFaile_Retry_Text);
                }
                mLlConfigFail.setVisibility(View.VISIBLE);
                mRoundProgressBar1.setVisibility(View.GONE);
                mTvSearchHint.setVisibility(View.GONE);
            }
        });
        // failed is set last; the !failed guards in dealUDPData read it so they do not post
        // another failure.
        index = 0;
        failed = true;
    }

    /**
     * Called from onDestroy, configSuccess and configFailure. The null checks let it run before
     * either task exists. Clearing handler with a null token removes all of its pending callbacks
     * and messages.
     */
    public void recycleResource() {
        if (mInitialDeviceTask != null) {
            mInitialDeviceTask.stopTask();
        }
        if (mSTAInitAdminPasswordTask != null) {
            mSTAInitAdminPasswordTask.stopTask();
        }
        mRoundProgressBar1.setProgress(0);
        index = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取普遍密码
     *
     * @param device
     */
    public void startGetNormalPassword(OgeCommonDeviceModel device) {
        // A new password task starts only if none exists or the previous one has stopped, so
        // repeated status broadcasts while it runs are ignored.
        if (task == null || !task.isRunning()) {
            task = new ConfigGetDevicePasswordTask(new ConfigCallback() {
                @Override
                public void success(OgeCommonDeviceModel device) {
                    if (null != device) {
                        OgeCommonDeviceModel mDevice = OgeCommonDeviceModel.findByDid(device.getDeviceID());
                        if (mDevice == null) {
                            boolean success = device.save();
                            L.e(TAG, "startGetNormalPassword save success=" + success);
                        }
                    }
                    SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(device);
                    SeeTimeSmartSDK.getInstance().addDeviceModel(device);
                    TCPCenter.getInstance().removeConnection(device.getDeviceID());
                    configSuccess(device);
                }

                @Override
                public void failed() {
                    configFailure();
                }
            });
            task.setDeviceModel(device);
            task.getNormalPassword();
        }
    }

    public synchronized void startSetAdminPassword(OgeCommonDeviceModel deviceModel, int type) {
        // Same guard as the password fetch: a broadcast that arrives while this task is running
        // does not replace it.
        if (mSTAInitAdminPasswordTask == null || !mSTAInitAdminPasswordTask.isRunning()) {
            mSTAInitAdminPasswordTask = new ConfigInitialDeviceTask(activity);
            ConfigCallback configCallback = new ConfigCallback() {
                @Override
                public void success(OgeCommonDeviceModel device) {
                    boolean success = false;
                    if (OgeCommonDeviceModel.findByDid(device.getDeviceID()) == null) {
                        success = device.save();
                    }
                    L.e(TAG, "初始化---success=" + success + " id=" + device.getId() + "did=" + device.getDeviceID());
                    SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(device);
                    SeeTimeSmartSDK.getInstance().addDeviceModel(device);
                    TCPCenter.getInstance().removeConnection(device.getDeviceID());
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();

                    configSuccess(device);
                    mSTAInitAdminPasswordTask.stopTask();
                    //上报路由器位置
                    SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SeeTimeSmartSDK.reportRouterLocation();
                        }
                    });
                }

                @Override
                public void failed() {
                    mSTAInitAdminPasswordTask.stopTask();
                    configFailure();
                }
            };
            mSTAInitAdminPasswordTask.setConfigSucCallback(configCallback);
            // Hands the task the parsed device, the Wi-Fi name and password from the intent, and
            // the setup type passed in.
            mSTAInitAdminPasswordTask.setAdminPassword(deviceModel, wifiName, wifiPwd, type);
        }
    }

    @Override
    public int filterDeviceType() {
        return 0;
    }
}
