/*
 * Runs one device network configuration session at a time. startConfig registers for UDP packets,
 * starts an AsyncConfigTask with the Wi-Fi credentials, and starts a 60-second progress timer.
 * Incoming packets are framed, unpacked and parsed. Command 1 reports a found device, which is
 * recorded in the device list and handed to ConfigInitialDeviceTask to set its admin password.
 * Command 2 reconciles stored device and binding records against the broadcast reset version. On
 * success the device is saved and published to the SDK, and cancelConfig tears the session down.
 * If the timer runs out first, listeners are told the configuration failed.
 */
package com.dalvevio.task;

import android.os.CountDownTimer;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeSmartConfigListener;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.parser.DataParser0x0001;
import com.dalvevio.data.parser.DataParser0x0001_2_50;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.udp.UDPManager;

import java.util.List;

/**
 * 配网方式{@link AsyncConfigTask}的管理类
 */
public class STAConfigManager implements UDPManager.UDPReceiverObserver {

    private final static String TAG = "STAConfigManager";
    /**
     * One minute. With the 600 ms tick in startConfig, this gives roughly 100 progress ticks.
     */
    private static final int TIME_DURATION = 60 * 1000;
    private CountDownTimer mCountDownTimer;
    /**
     * This is the broadcast configuration task. It is stopped once a device answers, and also on
     * teardown.
     */
    private AsyncConfigTask esptouchAsyncTask;
    /**
     * Filled from the SDK's device models on each startConfig. dealFindDevice adds newly found
     * devices to it.
     */
    private List<OgeCommonDeviceModel> deviceList;
    private static STAConfigManager instance;
    private ConfigInitialDeviceTask mSTAInitAdminPasswordTask;
    private String ssid;
    private String password;
    private int type;
    private byte[] userData;
    /**
     * Guards against overlapping sessions. It is set in startConfig and cleared only in deInit.
     */
    private boolean configing = false;

    /**
     * Lazily creates the single shared manager, with a second null check inside the class lock so
     * that concurrent first calls build only one instance.
     */
    public static STAConfigManager getInstance() {
        if (instance == null) {
            synchronized (STAConfigManager.class) {
                if (instance == null) {
                    instance = new STAConfigManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        UDPManager.getInstance().addObserver(this);
        deviceList = SeeTimeSmartSDK.getInstance().getDeviceModels();
    }

    /**
     * Undoes init and everything startConfig started. Each task and the timer is stopped and
     * nulled, so the next session builds fresh ones.
     */
    private void deInit() {
        configing = false;
        UDPManager.getInstance().removeObserver(this);
        if (esptouchAsyncTask != null) {
            esptouchAsyncTask.stopEsptouchTask();
            esptouchAsyncTask = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mSTAInitAdminPasswordTask != null) {
            mSTAInitAdminPasswordTask.stopTask();
            mSTAInitAdminPasswordTask = null;
        }
    }


    /**
     * Returns false without changing state if a session is already running. Otherwise it stores
     * the credentials for the later admin-password step and starts both the broadcast and the
     * timer.
     */
    public boolean startConfig(String ssid, String password, byte[] userData, int type) {
        if (configing) {
            L.e(TAG, "当前已经处于配置状态 请先取消配置");
            return false;
        } else {
            init();
            configing = true;
            this.ssid = ssid;
            this.password = password;
            this.type = type;
            this.userData = userData;
            esptouchAsyncTask = new AsyncConfigTask(MyApplication.getInstance(), new AsyncConfigTask.ResultCallBack() {
                @Override
                public void failed() {
                }
            });
            // The type is narrowed to a byte, so only its low 8 bits reach the task.
            esptouchAsyncTask.execute(ssid, password, null, (byte) type);
            // Without a successful device the timer runs until onFinish, which reports
            // didConfigFailed.
            mCountDownTimer = new ProgressCountDownTimer(TIME_DURATION, 600);
            mCountDownTimer.start();
            return true;
        }
    }


    public void cancelConfig() {
        deInit();
    }

    @Override
    public void receiver(byte[] data, String fromUDPServerIP) {
        dealUDPData0x0001(data, fromUDPServerIP);
    }

    @Override
    public boolean notifyAllTime() {
        return true;
    }

    @Override
    public void localOffLine(int did) {
    }

    @Override
    public int filterDeviceType() {
        return 0;
    }

    /**
     * Accepts a packet only when it is at least 40 bytes long, starts with 0xFE 0xF0, has 0xF0
     * 0xFE at bytes 38–39, declares a content length from 0 up to the packet length, and unpacks
     * with code 0. Any other packet is logged and dropped.
     */
    private synchronized void dealUDPData0x0001(byte[] data, String fromUDPServerIP) {
        if (data == null || data.length < 40) {
            L.e(TAG, "包长度不对------------");
            return;
        }
        if (data[0] == (byte) 0xFE && data[1] == (byte) 0xF0) {
            if (data[38] == (byte) 0xF0 && data[39] == (byte) 0xFE) {
                ProtocolHeader header = new ProtocolHeader();
                int contentLen = ByteUtils.getPackageContentLen(data);
                if (contentLen < 0 || contentLen > data.length) {
                    L.e(TAG, "包长度不对------------");
                    return;
                }
                byte[] content = new byte[contentLen];
                // Fills header and content from the raw packet. A nonzero return means the packet
                // was rejected.
                int disassemblyErrorCode = NativeApis.disassemblyPackage(data, header, content);
                if (disassemblyErrorCode != 0) {
                    L.e(TAG, "解包不合法 失败---");
                    return;
                }
                int cmd = ByteUtils.bytesToInt(new byte[]{data[ProtocolConstants.firstCMD],
                        data[ProtocolConstants.secondCMD]});
                // The version byte is signed, so values above 127 read as negative and take the
                // below-3 branches.
                int version = data[ProtocolConstants.firstVersion];
                header.setProtocolVersion(String.valueOf(version));
                if (cmd == 1) {
                    OgeCommonDeviceModel lightDevice;
                    int wifiWorkType;
                    // The Wi-Fi work-type byte moved by one position at protocol version 3. For
                    // example, a version 2 packet must be at least 95 bytes long so that index 94
                    // exists.
                    int wifiWorkTypeIndex = version < 3 ? 94 : 95;
                    if (data.length <= wifiWorkTypeIndex) {
                        L.e(TAG, "包长度不对------------");
                        return;
                    }
                    if (version < 3) {
                        wifiWorkType = data[94];
                        // The pre-3 parser also takes the sender's IP address.
                        lightDevice = new DataParser0x0001_2_50().parse(header, content, fromUDPServerIP);
                    } else {
                        wifiWorkType = data[95];
                        lightDevice = new DataParser0x0001().parse(header, content);
                    }
                    // A work type of 1 selects AP-mode initialization. Every other value is
                    // treated as STA mode.
                    if (wifiWorkType == 1) {
                        dealFindDevice(lightDevice, ConfigInitialDeviceTask.TYPE_AP);
                    } else {
                        dealFindDevice(lightDevice, ConfigInitialDeviceTask.TYPE_STA);
                    }
                } else if (cmd == 2) {
                    OgeCommonDeviceModel lightDevice;
                    if (version < 3) {
                        lightDevice = new DataParser0x0001_2_50().parse(header, content, fromUDPServerIP);
                    } else {
                        lightDevice = new DataParser0x0001().parse(header, content);
                    }
                    if (lightDevice == null) {
                        L.e(TAG, "-----------------配置解析的设备为null------------");
                        return;
                    }
                    // Reconciliation runs only for safety rank 0.
                    if (lightDevice.getSafetyRank() == 0) {
                        OgeCommonDeviceModel local = OgeCommonDeviceModel.findByDid(lightDevice.getDeviceID());
                        if (local != null) {
                            // The local record is kept if its reset version is at least the
                            // broadcast one and its passwords are not all empty, unless the
                            // current user has no binding, in which case it is deleted. For
                            // example, local version 3 against broadcast version 5 falls to the
                            // else branch, which deletes both the record and the binding.
                            if (local.getResetVersion() >= lightDevice.getResetVersion() && !local.isPasswordAllEmpty()) {
                                OgeDeviceOfUser user = OgeDeviceOfUser.findByDeviceAndUid(lightDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                                if (user == null) {
                                    local.delete();
                                }
                            } else {
                                local.delete();
                                OgeDeviceOfUser user = OgeDeviceOfUser.findByDeviceAndUid(local.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                                L.e(TAG, "本地版本=" + local.getResetVersion() + "多播版的版本=" + lightDevice.getResetVersion());
                                L.e(TAG, "local.isPasswordAllEmpty=" + local.isPasswordAllEmpty());
                                if (user != null) {
                                    user.delete();
                                }
                            }
                        }
                    }
                }
            } else {
                L.e(TAG, "结束标志不对------------");

            }
        } else {
            L.e(TAG, "开始标志不对------------");
        }
    }


    /**
     * Ignores null devices and device ID 0. A device already in the list, matched by equals, gets
     * its live fields refreshed from the packet. A new device is appended. In both cases
     * admin-password setup is requested.
     */
    public synchronized void dealFindDevice(OgeCommonDeviceModel findDevice, int deviceConfigType) {
        if (findDevice != null) {
            if (findDevice.getDeviceID() == 0) {
                L.e(TAG, "device did == 0");
            } else {
                if (deviceList.size() == 0) {
                    deviceList.add(findDevice);
                    startSetAdminPassword(findDevice, deviceConfigType);
                } else {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).equals(findDevice)) {
                            copyDeviceOfFind(deviceList.get(i), findDevice);
                            startSetAdminPassword(findDevice, deviceConfigType);
                            return;
                        }
                        // The device is appended only after the last existing entry has failed to
                        // match.
                        if (i == deviceList.size() - 1) {
                            deviceList.add(findDevice);
                            startSetAdminPassword(findDevice, deviceConfigType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the initialization task lazily, once per session, and returns early while it is
     * running, so only one device is initialized at a time. Later packets are ignored until that
     * run ends.
     */
    public synchronized void startSetAdminPassword(OgeCommonDeviceModel deviceModel, int deviceConfintType) {
        if (mSTAInitAdminPasswordTask == null) {
            mSTAInitAdminPasswordTask = new ConfigInitialDeviceTask(MyApplication.getInstance(), new ConfigCallback() {
                @Override
                public void success(OgeCommonDeviceModel mCommonDevice) {

                    boolean saveOk = false;
                    // Saves the device only when no record with this device ID exists, so an
                    // existing row is left as it is and saveOk stays false.
                    if (OgeCommonDeviceModel.findByDid(mCommonDevice.getDeviceID()) == null) {
                        saveOk = mCommonDevice.save();
                    }
                    L.e(TAG, "初始化---success=" + saveOk + " id=" + mCommonDevice.getId() + "did=" + mCommonDevice.getDeviceID());
                    // Removes and then re-adds the model so that the SDK's list holds this
                    // instance.
                    SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(mCommonDevice);
                    SeeTimeSmartSDK.getInstance().addDeviceModel(mCommonDevice);
                    TCPCenter.getInstance().removeConnection(mCommonDevice.getDeviceID());
                    SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                    if (getConfigListener() != null) {
                        getConfigListener().didConfigSuccessWithDevice(mCommonDevice);
                    }
                    // Tearing down here cancels the timer, so onFinish no longer reports a failure
                    // after a success.
                    cancelConfig();
                    SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SeeTimeSmartSDK.reportRouterLocation();
                        }
                    });
                }

                @Override
                public void failed() {
                }
            });
        }
        if (mSTAInitAdminPasswordTask.isRunning()) {
            return;
        }
        if (getConfigListener() != null) {
            getConfigListener().didReceiveConfigUdpWithDevice(deviceModel);
        }
        // Stops the broadcast once a device has answered, before the admin password is sent with
        // the stored SSID and password.
        if (esptouchAsyncTask != null) {
            esptouchAsyncTask.stopEsptouchTask();
        }
        mSTAInitAdminPasswordTask.setAdminPassword(deviceModel, ssid, password, deviceConfintType);
    }

    /**
     * Looks up the listener by name on every call, so a listener can be registered or removed
     * during a session. Each caller checks for null.
     */
    public OgeSmartConfigListener getConfigListener() {
        return (OgeSmartConfigListener) SeeTimeSmartSDK.getInstance().getCommonListener("OgeSmartConfigListener");
    }

    public class ProgressCountDownTimer extends CountDownTimer {
        /**
         * Counts ticks since the timer started. It is sent as the progress value and reset to 0 on
         * finish.
         */
        private int i = 0;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            i = 0;
            if (getConfigListener() != null) {
                getConfigListener().didConfigFailed();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            i++;
            if (getConfigListener() != null) {
                getConfigListener().didConfigProgress(i);
            }
        }
    }

    /**
     * Copies only when the two models are equal. For light models the switch state, colour, name
     * and special mode are also taken from the found device.
     */
    protected void copyDeviceOfFind(OgeCommonDeviceModel local, OgeCommonDeviceModel findDevice) {
        if (local.equals(findDevice)) {
            if (local instanceof OgeLightModel) {
                ((OgeLightModel) local).setSwitchState(((OgeLightModel) findDevice).isSwitchState());
                ((OgeLightModel) local).setRGBWT(((OgeLightModel) findDevice).getRGBWT());
                ((OgeLightModel) local).setDeviceName(((OgeLightModel) findDevice).getDeviceName());
                ((OgeLightModel) local).setSpecialWay(((OgeLightModel) findDevice).getSpecialWay());
            } else if (local instanceof OgeFeedFishModel) {

            } else if (local instanceof OgeSwitchModel) {

            }
            // These common fields are refreshed from the packet for every model type.
            local.setOnLineState(findDevice.getOnLineState());
            local.setDeviceIp(findDevice.getDeviceIp());
            local.setResetVersion(findDevice.getResetVersion());
            local.setProductAttribute(findDevice.getProductAttribute());
            local.setFirmwareVersion(findDevice.getFirmwareVersion());
            local.setWifiPower(findDevice.getWifiPower());
        }
    }


}
