/*
 * Runs three user-confirmed device operations: factory reset followed by removal, rename, and
 * delete. Each operation sends a request through SeeTimeSmartSDK, and its callbacks decide how
 * local state is cleaned up: the TCP connection, the SDK's in-memory device list, the stored
 * device row, the user-device link, listener notifications and the BLE GATT link. When the server
 * step fails or times out, or the phone is in AP state, addToDeleteList removes the device locally
 * and queues its user link with UploadDeviceListTask. Teardown after a server success is posted on
 * the supplied Handler with a 1000 ms delay.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvevio.api.SeeTimeBLESDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.task.UploadDeviceListTask;
import com.dalvevio.superapp.AppConfigModule.AppConfig;
import com.dalvevio.superapp.R;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.CustomRenameDialog;

import java.io.UnsupportedEncodingException;

/**
 * 设备的恢复出厂、删除、重命名
 */

public class DeviceOperationManager {
    private Context mContext;
    private static final String TAG = "DeviceOperationManager";
    /**
     * Runs the delayed teardown after a successful reset or delete, so it must still be usable
     * when those callbacks arrive.
     */
    private Handler mHandler;

    public DeviceOperationManager(Context context, Handler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;

    }

    /**
     * 恢复出厂设置并删除设备
     */
    public void restoreDevice(final OgeCommonDeviceModel model) {

        // Online state 2 without a BLE link stops here with a toast; a BLE connection alone is
        // enough to allow a reset.
        if (model.getOnLineState() == 2 && !model.isBleOnLine()) {
            Toast.makeText(mContext, R.string.Show_msg_device_lineoff_unwork, Toast.LENGTH_SHORT).show();
        } else {
            final CustomDialog customDialog = new CustomDialog(mContext);
            customDialog.setMessage(mContext.getString(R.string.AdvancedView_RestoreFactory_Tip));


            customDialog.setPositiveButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customDialog.dismisss();
                    // On error or timeout this only shows a toast, so the device stays in the list
                    // and in storage.
                    SeeTimeSmartSDK.recoverDevice(model, new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            Toast.makeText(mContext, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void timeout(IRequest request) {
                            Toast.makeText(mContext, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {

                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    // Local removal happens before recoverDeleteDevice is sent, so
                                    // the device is already gone locally whatever that request
                                    // returns; on failure addToDeleteList repeats these removals
                                    // and flags the user link instead.
                                    TCPCenter.getInstance().removeConnection(model.getDeviceID());

                                    SeeTimeSmartSDK.getInstance().getDeviceModels().remove(model);
                                    OgeCommonDeviceModel.deleteByDid(model.getDeviceID());
                                    SeeTimeSmartSDK.recoverDeleteDevice(model, new DefaultResponseCallback() {
                                        @Override
                                        public void error(IRequest request, IResponse response) {
                                            super.error(request, response);
                                            addToDeleteList(model);
                                        }

                                        @Override
                                        public void timeout(IRequest request) {
                                            super.timeout(request);
                                            addToDeleteList(model);
                                        }

                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            try {
                                                super.success(request, response);
                                                // Only this success path deletes the user-device
                                                // link row; the failure paths keep it, marked
                                                // deleted.
                                                OgeDeviceOfUser.deleteByDeviceAndUid(
                                                        model.getDeviceID(), SeeTimeSmartSDK.getInstance()
                                                                .getUid());
                                                L.e(TAG, "deleteDevice success---");
                                                if (model.isBleOnLine()) {
                                                    SeeTimeBLESDK.getInstance().disconnectGATTService();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    // Called as soon as the request is sent, without waiting for
                                    // its callback; on error or timeout addToDeleteList notifies
                                    // again, so listeners can see the same device twice.
                                    SeeTimeSmartSDK.getInstance().notifyDeviceDeleted(model);
                                }
                            }, 1000);
                        }

                    });
                }
            });

        }


    }

    /**
     * 重命名
     */
    public void changeDeviceName(final OgeCommonDeviceModel model) {
        // Unlike restoreDevice, the BLE link is not checked, so state 2 always blocks renaming.
        if (model.getOnLineState() == 2) {
            Toast.makeText(mContext, R.string.Show_msg_device_lineoff_unwork, Toast.LENGTH_SHORT).show();
        } else {
            final CustomRenameDialog customDialog = new CustomRenameDialog(mContext);
            customDialog.getEditText().setText(model.getDeviceName());

            customDialog.setPositiveButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // validHostName returns true for an invalid name, so a true result keeps the
                    // dialog open and sends nothing.
                    if (validHostName(mContext, customDialog.getEditText())) {
                        return;
                    }
                    closeInputMethod(customDialog.getEditText());
                    final String name = customDialog.getEditText().getText()
                            .toString();
                    // The new name goes on a copy, so the shown model keeps its old name unless
                    // the server accepts the change.
                    OgeCommonDeviceModel copy = model.copy();
                    copy.setDeviceName(name);
                    SeeTimeSmartSDK.renameDevice(copy, new DefaultResponseCallback() {

                        @Override
                        public void error(IRequest request, IResponse response) {
                            Toast.makeText(mContext, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void timeout(IRequest request) {
                            Toast.makeText(mContext, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {

                            // On success the name is applied to the original model and saved under
                            // the model's own id before listeners are told.
                            model.setDeviceName(customDialog.getEditText().getText().toString());
                            model.update(model.getId());
                            SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
                            SeeTimeSmartSDK.getInstance().notifyDeviceNameChanged(name);
                        }
                    });

                    // The dialog closes as soon as the request is sent, before any response
                    // arrives.
                    customDialog.dismisss();
                }
            });


        }

    }

    /**
     * 删除设备
     */
    public void deleteModel(final OgeCommonDeviceModel model) {


        // In AP state no server call is made; the device is removed locally and queued for upload.
        if (APHelper.isApState()) {
            //AP状态 直接移除设备
            addToDeleteList(model);
        } else {
            //非AP状态 直接删除设备
            SeeTimeSmartSDK.deleteDevice(model, new DefaultResponseCallback() {

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);
                    addToDeleteList(model);
                }

                // Unlike error, this does not call the superclass handler before the local
                // removal.
                @Override
                public void timeout(IRequest request) {
                    addToDeleteList(model);
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        // The try covers only the scheduling; exceptions thrown inside run() a
                        // second later are not caught here.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                TCPCenter.getInstance().removeConnection(model.getDeviceID());
                                SeeTimeSmartSDK.getInstance().getDeviceModels().remove(model);
                                OgeCommonDeviceModel.deleteByDid(model.getDeviceID());
                                // On this path the user link is deleted outright, not flagged for
                                // upload as in addToDeleteList.
                                OgeDeviceOfUser.deleteByDeviceAndUid(
                                        model.getDeviceID(), SeeTimeSmartSDK.getInstance()
                                                .getUid());

                                SeeTimeSmartSDK.getInstance().notifyDeviceDeleted(model);

                                if (model.isBleOnLine()) {
                                    SeeTimeBLESDK.getInstance().disconnectGATTService();
                                }

                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }


    /**
     * 验证用户输入的名称是否不合法 编码之后最长为32B，不合法时返回true
     */
    public static boolean validHostName(Context context, EditText changename) {
        // The trimmed text is encoded with AppConfig.DEFAULT_CODE_TYPE, and the limit applies to
        // bytes, not characters. If that charset is UTF-8, ten CJK characters take 30 bytes and
        // pass, while eleven take 33 and are rejected. Text made only of spaces trims to 0 bytes
        // and is also rejected.
        boolean flag = false;
        byte[] ming = null;
        try {
            ming = changename.getText().toString().trim()
                    .getBytes(AppConfig.DEFAULT_CODE_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each rejection shows its own toast, so callers only need to check the returned flag.
        if (ming.length > 32) {
            flag = true;
            Toast.makeText(context, R.string.ReviseNameView_NameBeyond_Tip,
                    Toast.LENGTH_SHORT).show();

        } else if (ming.length == 0) {
            flag = true;
            Toast.makeText(context, R.string.Show_msg_name_is_null,
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * 关闭输入法
     *
     * @param view
     */
    public static void closeInputMethod(View view) {
        // Takes the manager from the view's own context, so it works for an EditText inside a
        // dialog; flag 0 hides the keyboard whatever way it was opened.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * Removes the device locally without a server response. The user-device link is kept but
     * marked deleted, so UploadDeviceListTask can send the deletion later.
     */
    private void addToDeleteList(final OgeCommonDeviceModel model) {
        try {
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            SeeTimeSmartSDK.getInstance().getDeviceModels().remove(model);
            OgeCommonDeviceModel.deleteByDid(model.getDeviceID());
            // The link is looked up by device id and the current SDK uid, so only the signed-in
            // user's link is changed.
            OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                    model.getDeviceID(), SeeTimeSmartSDK.getInstance()
                            .getUid());

            if (devicePhone != null) {
                devicePhone.setDeleted(true);
                // Clearing this flag alongside setDeleted records that the deletion has not been
                // uploaded yet; update saves both under the row's id.
                devicePhone.setRecoverDeletedUpload(false);
                devicePhone.update(devicePhone.getId());
            }
            // The link is queued after being saved, so the queued object already carries the
            // deleted flag.
            UploadDeviceListTask.addDevicePhone(devicePhone);

            SeeTimeSmartSDK.getInstance().notifyDeviceDeleted(model);

            if (model.isBleOnLine()) {
                SeeTimeBLESDK.getInstance().disconnectGATTService();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
