/*
 * Uploads the user's device relations to the server, one at a time, from a static blocking queue.
 * Callers enqueue relations with addDevicePhone, or call resetDatas to refill the queue from
 * storage. The run loop then takes each relation and picks one of three server commands (0x1306,
 * 0x1307 or 0x1204) based on the relation's deleted and upload flags. Request callbacks then
 * update or remove the local record. Relations that need no upload have their flags reset and are
 * stored again.
 */
package com.dalvevio.data.task;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.LightDeviceDatagramFactory;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.utils.LanguageUtils;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadDeviceListTask extends Thread {

    private static final String TAG = UploadDeviceListTask.class.getSimpleName();
    /**
     * Static and shared by every instance and both static helpers. Producers append to it, and run
     * removes items one at a time with take.
     */
    private static BlockingDeque<OgeDeviceOfUser> datas = new LinkedBlockingDeque<OgeDeviceOfUser>();
    /**
     * Checked only at the top of each loop pass. Because take blocks, a cleared flag takes effect
     * only after the next item arrives.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public UploadDeviceListTask() {
        isRunning.set(true);
    }

    public static void addDevicePhone(OgeDeviceOfUser devicePhone) {
        // The null check is needed because LinkedBlockingDeque rejects null elements with a
        // NullPointerException.
        if (devicePhone != null) {
            datas.add(devicePhone);
        }
    }

    public static void resetDatas() {
        // Clearing first keeps relations that are still pending from being queued twice.
        // Not-uploaded relations are then queued ahead of deleted-not-uploaded ones. A relation
        // found by both queries is queued twice.
        datas.clear();
        List<OgeDeviceOfUser> unUploads = OgeDeviceOfUser
                .findNotUpload(SeeTimeSmartSDK.getInstance().getUid());
        List<OgeDeviceOfUser> deletedNotUploads = OgeDeviceOfUser
                .findDeletedNotUpload(SeeTimeSmartSDK.getInstance().getUid());
        if (unUploads != null) {
            for (int i = 0; i < unUploads.size(); i++) {
                L.v(TAG, "未上报的" + unUploads.get(i).toString());
                if (unUploads.get(i) != null) {
                    datas.add(unUploads.get(i));
                }
            }
        }
        if (deletedNotUploads != null) {
            for (int i = 0; i < deletedNotUploads.size(); i++) {
                L.v(TAG, "未删除的" + deletedNotUploads.get(i).toString());
                if (deletedNotUploads.get(i) != null) {
                    datas.add(deletedNotUploads.get(i));
                }
            }
        }
    }

    @Override
    public void run() {
        while (isRunning.get()) {
            try {
                // Blocks until a relation is available. An InterruptedException is printed below,
                // and the loop goes on while isRunning stays true.
                final OgeDeviceOfUser devicePhone = datas.take();
                if (devicePhone != null) {
                    // Branch order matters. For example, a relation with deleted=true and
                    // deletedUpload=false always takes this 0x1306 path, whatever its upload flag.
                    // On success, the local relation for this device and uid is removed.
                    if (devicePhone.isDeleted() && !devicePhone.isDeletedUpload()) {
                        L.v(TAG, "开始上报删除关系 0x1306" + devicePhone.toString());
                        byte[] cmd = ServerDatagramFactory.build0x1306(0,
                                new int[]{devicePhone.getDeviceId()});
                        Request request = new RequestBuilder().requestBody(cmd)
                                .callback(new DefaultResponseCallback() {
                                    @Override
                                    public void error(IRequest request, IResponse response) {
                                        L.w(TAG, "1306 ERROR" + response.getErrorCode());
                                    }

                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        L.v(TAG, "1306 success" + devicePhone.getDeviceId());
                                        OgeDeviceOfUser.deleteByDeviceAndUid(
                                                devicePhone.getDeviceId(),
                                                SeeTimeSmartSDK.getInstance().getUid());
                                    }
                                }).build();
                        SeeTimeSmartSDK.sendRequest(request);
                    } else if (devicePhone.isDeleted() && !devicePhone.isRecoverDeletedUpload()) {
                        L.v(TAG, "开始上报删除关系 0x1306" + devicePhone.toString());
                        byte[] cmd = ServerDatagramFactory.build0x1307(0,
                                new int[]{devicePhone.getDeviceId()});
                        Request request = new RequestBuilder().requestBody(cmd)
                                .callback(new DefaultResponseCallback() {
                                    @Override
                                    public void error(IRequest request, IResponse response) {
                                        L.w(TAG, "1307 ERROR" + response.getErrorCode());
                                    }

                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        L.v(TAG, "1307 success" + devicePhone.getDeviceId());
                                        OgeDeviceOfUser.deleteByDeviceAndUid(
                                                devicePhone.getDeviceId(),
                                                SeeTimeSmartSDK.getInstance().getUid());
                                    }
                                }).build();
                        SeeTimeSmartSDK.sendRequest(request);
                    } else if (!devicePhone.isUpload()) {
                        L.v(TAG, "开始上传关系 0x1204" + devicePhone.toString());
                        final OgeCommonDeviceModel device = OgeCommonDeviceModel
                                .findByDid(devicePhone.getDeviceId());
                        // If no device model is stored for the id, nothing is sent and the
                        // relation leaves the queue. Only addDevicePhone or resetDatas can queue
                        // it again.
                        if (device != null) {
                            byte[] reportCMD;
                            // Main type 0x03 with subtype 0x0b, or main type 0x01 with subtype
                            // 0xA1, 0xA7 or 0xA8, is reported with the light-device datagram.
                            // Every other device uses 0x1204, carrying its group ID and the app's
                            // language-country code.
                            if ((device.getDeviceMainType() == 0x03 && device.getDeviceSubType() == 0x0b)
                                    || (device.getDeviceMainType() == 0x01 &&
                                            (device.getDeviceSubType() == 0xA1
                                                    || device.getDeviceSubType() == 0xA7
                                                    || device.getDeviceSubType() == 0xA8))) {
                                reportCMD = LightDeviceDatagramFactory.build0x0401_2_50(device);
                            } else {
                                reportCMD = ServerDatagramFactory.build0x1204(devicePhone, device,
                                        0, device.getGroupID(), LanguageUtils.getLanguageCountryCode(MyApplication.getInstance()));
                            }
                            Request request = new RequestBuilder().requestBody(reportCMD)
                                    .callback(new DefaultResponseCallback() {
                                        @Override
                                        public void error(IRequest request, IResponse response) {
                                            try {
                                                L.v(TAG, "1204 ERROR" + response.getErrorCode());
                                                // The error codes 0x01, 0x6E, 0x06 and 0x70 leave
                                                // the local data untouched. Any other code deletes
                                                // the relation for this device and uid, and also
                                                // removes the cached device model. A thrown
                                                // exception is only printed.
                                                if (response.getErrorCode() != 0x01
                                                        && response.getErrorCode() != 0x6E
                                                        && response.getErrorCode() != 0x06
                                                        && response.getErrorCode() != 0x70) {
                                                    OgeDeviceOfUser.deleteByDeviceAndUid(
                                                            devicePhone.getDeviceId(),
                                                            SeeTimeSmartSDK.getInstance().getUid());
                                                    SeeTimeSmartSDK.getInstance()
                                                            .removeOgeCommonDeviceModelByDID(
                                                                    devicePhone.getDeviceId());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            L.v(TAG, "1204 success" + devicePhone.getDeviceId());
                                            // The upload flag is persisted through update with the
                                            // record's id, so that a later resetDatas no longer
                                            // finds this relation as not uploaded.
                                            if (devicePhone != null) {
                                                devicePhone.setUpload(true);
                                                devicePhone.update(devicePhone.getId());
                                            }
                                        }
                                    }).build();
                            SeeTimeSmartSDK.sendRequest(request);
                        }
                    } else {
                        // Reached when the relation is not deleted and is already uploaded, so no
                        // request is sent. The flags are set to uploaded, not deleted and no
                        // pending delete upload, and the record is stored again.
                        L.w(TAG,
                                " 未属于未上报 也不属实未删除上报"
                                        + devicePhone.toString());
                        devicePhone.setUpload(true);
                        devicePhone.setDeleted(false);
                        devicePhone.setDeletedUpload(false);
                        devicePhone.update(devicePhone.update(devicePhone.getId()));
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
