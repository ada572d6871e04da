/*
 * Shows a bottom-sheet number pad that sends infrared codes for the keys 0 to 9 and "--/-". The
 * constructor stores the code set, the key-to-code map and the switch model, then init inflates
 * the layout, binds the key fields and makes dragging the sheet away dismiss it. A tap reaches
 * onViewClicked, which vibrates and passes the key name to controlDevice. controlDevice looks the
 * name up in the map and, when a code exists, sendDataToDevice fills the code set's outgoing
 * object and hands it to SeeTimeSmartSDK.sendIRCodeSet. If the code set or the code is missing, a
 * toast is shown instead; send errors and timeouts show only debug toasts.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;

import java.util.Map;

public class TVDigitalMenuDialog extends BottomSheetDialog {

    @Bind(R.id.iv_one)
    ImageView mIvOne;
    @Bind(R.id.iv_three)
    ImageView mIvThree;
    @Bind(R.id.iv_two)
    ImageView mIvTwo;
    @Bind(R.id.iv_four)
    ImageView mIvFour;
    @Bind(R.id.iv_six)
    ImageView mIvSix;
    @Bind(R.id.iv_five)
    ImageView mIvFive;
    @Bind(R.id.iv_seven)
    ImageView mIvSeven;
    @Bind(R.id.iv_nine)
    ImageView mIvNine;
    @Bind(R.id.iv_eight)
    ImageView mIvEight;
    @Bind(R.id.iv_sprit)
    ImageView mIvSprit;
    @Bind(R.id.iv_zero)
    ImageView mIvZero;

    private Context mContext;
    private Activity mActivity;
    /**
     * When this is null, no key can send anything and every tap ends in the no-code toast.
     */
    private OgeInfraredCodeSet mOgeInfraredCodeSet;
    /**
     * Maps key names such as "1" or "--/-" to compressed code strings, and only controlDevice
     * reads it.
     */
    private Map<String, String> mCodesetMaps;
    private OgeSwitchModel mSwitchModel;
    private Vibrator vibrator;

    public TVDigitalMenuDialog(@NonNull Context context, Activity activity, OgeInfraredCodeSet ogeInfraredCodeSet, Map<String, String> codesetMaps, OgeSwitchModel switchModel) {
        super(context);
        mContext = context;
        mActivity = activity;
        mOgeInfraredCodeSet = ogeInfraredCodeSet;
        mCodesetMaps = codesetMaps;
        mSwitchModel = switchModel;
        // init must run after mContext is assigned, because it gets the vibrator service from
        // mContext.
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ir_digital_menu, null);
        // ButterKnife.bind finds TVDigitalMenuDialog$$ViewBinder by class name and uses it to fill
        // the key fields and attach the click listeners from this view. This happens before the
        // view becomes the dialog's content.
        ButterKnife.bind(this, view);
        setContentView(view);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in, so
        // this lookup only finds it after setContentView has run. The call then replaces that
        // container's background with a transparent one.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Dragging the sheet fully down hides it. The dialog then dismisses itself and
                // resets the state to collapsed, so the sheet does not stay hidden the next time
                // the dialog is shown.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }


    @OnClick({R.id.iv_one, R.id.iv_three, R.id.iv_two, R.id.iv_six, R.id.iv_four, R.id.iv_five, R.id.iv_seven, R.id.iv_nine, R.id.iv_eight, R.id.iv_sprit, R.id.iv_zero})
    public void onViewClicked(View view) {
        // Every case follows the same steps with a different key name: a short vibration, then
        // controlDevice. A false result means nothing was sent, and the user sees the no-code
        // toast. For example, tapping iv_five sends mCodesetMaps.get("5") only if that value is
        // non-empty.
        switch (view.getId()) {
            case R.id.iv_one:
                // With the pattern {50, 100} and repeat -1, the device waits 50 ms, vibrates for
                // 100 ms and does not repeat.
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("1")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_three:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("3")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_two:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("2")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_four:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("4")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_six:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("6")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_five:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("5")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_seven:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("7")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_nine:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("9")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_eight:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("8")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_sprit:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // The sprit key uses the map key "--/-" instead of a digit.
                if (!controlDevice("--/-")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_zero:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("0")) {
                    ToastUtils.newToast(mActivity, R.string.Show_msg_infrared_code_none);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as a code is handed to sendDataToDevice, before the device answers.
     * Returns false when the code set is null or the tag maps to null or an empty string. For
     * example, tag "7" with the map entry "7" -> "" returns false.
     */
    public boolean controlDevice(String tag) {
        if (mOgeInfraredCodeSet != null) {
            String str = mCodesetMaps.get(tag);
            if (!TextUtils.isEmpty(str)) {
                sendDataToDevice(str);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void sendDataToDevice(String str) {
        // The object returned by getTobeSendCodeset is changed in place: it takes the parent set's
        // compression type and this single key's code before it is sent.
        OgeInfraredCodeSet tobeSendCodeset = mOgeInfraredCodeSet.getTobeSendCodeset();
        tobeSendCodeset.setCompressType(mOgeInfraredCodeSet.getCompressType());
        tobeSendCodeset.setCompressCodeSet(str);
        // The command goes to mSwitchModel through the SDK, and its outcome shows up only in the
        // callbacks below. before, success and after just call super, so a successful send gives
        // the user nothing beyond the vibration.
        SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, tobeSendCodeset, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // Any exception thrown while building the error message is printed and swallowed,
                // so the error callback itself does not throw.
                try {
                    ToastUtils.showDebug(mActivity, mContext.getString(R.string.ReuestError_failed) + response.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                // A timeout shows only a debug toast; by this point controlDevice has already
                // returned true, so no no-code toast appears.
                ToastUtils.showDebug(mActivity, R.string.Show_msg_control_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }

        });
    }


}
