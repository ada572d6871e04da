/*
 * Shows the settings page for one light device and turns taps on its rows into navigation, device
 * writes or EventBus messages. onCreate binds the views, casts the inherited mCommonDevice to
 * OgeLightModel and hides rows by device subtype and model kind. The on and off effect toggles
 * write one byte through SeeTimeSmartSDK, and only on success does refreshUI change the model,
 * swap the icon, post the three current values under "EVENT_FROM_OUTER_ACTIVITY" and call
 * update(). The security row posts a map under a string tag instead of writing directly, sometimes
 * after a confirm dialog, and responseFromDevice0x0e02 loads all three values back into the model
 * and icons. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.light.clock.ClockSettingActivity;
import com.dalvevio.superapp.ControlModule.light.scene.SceneListActvity;
import com.dalvevio.superapp.ControlModule.settings.DeviceUserListActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceWorktypeSettingActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The activity itself is the click listener for every clickable row and the back listener of the
 * navigation bar, so onClick tells rows apart by view ID.
 */
public class LightSettingActivity extends BaseControlActivity implements NavigationBar.OnNavBackListener, View.OnClickListener {
    private static final String TAG = LightSettingActivity.class.getSimpleName();

    @Bind(R.id.nav_bar)
    NavigationBar navBar;

    @Bind(R.id.rl_quick_set)
    RelativeLayout rlQuickSet;

    @Bind(R.id.rl_work_type_set)
    RelativeLayout rlWorkTypeSet;

    @Bind(R.id.iv_on_used)
    ImageView ivOnUsed;

    @Bind(R.id.rl_on_used)
    RelativeLayout rlOnUsed;

    @Bind(R.id.iv_off_used)
    ImageView ivOffUsed;

    @Bind(R.id.rl_off_used)
    RelativeLayout rlOffUsed;

    @Bind(R.id.rl_clock_setting)
    RelativeLayout rlClock;

    @Bind(R.id.rl_voice_control)
    RelativeLayout rlVoiceControl;

    @Bind(R.id.rl_user_list)
    RelativeLayout mRlUserList;

    @Bind(R.id.start)
    LinearLayout mStart;
    @Bind(R.id.iv_sec)
    ImageView mIvSec;
    @Bind(R.id.rl_sec)
    RelativeLayout mRlSec;
    @Bind(R.id.rl_device_info)
    RelativeLayout mRlDeviceInfo;
    @Bind(R.id.tv_desp_t2c)
    TextView mTvDespT2c;

    @Bind(R.id.rl_jianbian_1)
    RelativeLayout mRlJianbian1;
    @Bind(R.id.rl_jianbian_2)
    RelativeLayout mRlJianbian2;
    
    /**
     * The same object as mCommonDevice seen through the light type; refreshUI and
     * responseFromDevice0x0e02 change it, and each child screen gets it as the
     * "OgeCommonDeviceModel" extra.
     */
    OgeLightModel lightDevice;

    /**
     * Codes that tell refreshUI which value changed; 3 is also sent as the "type" value of the
     * security map in onClick.
     */
    public static final int TYPE_ON_EFFECT = 1;
    public static final int TYPE_OFF_EFFECT = 2;
    public static final int TYPE_OFF_SEC = 3;

    private boolean isHavebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // The layout must be in place before ButterKnife.bind, or the required view lookups fail.
        setContentView(R.layout.activity_light_device_setting);
        ButterKnife.bind(this);
        // The cast assumes the base class holds an OgeLightModel and throws ClassCastException
        // otherwise; it has to run before initViews, which reads lightDevice.
        lightDevice = (OgeLightModel) mCommonDevice;
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        rlQuickSet.setOnClickListener(this);
        rlWorkTypeSet.setOnClickListener(this);
        navBar.setOnNavBackListener(this);
        rlOffUsed.setOnClickListener(this);
        rlOnUsed.setOnClickListener(this);
        mRlSec.setOnClickListener(this);
        mRlUserList.setOnClickListener(this);
        rlClock.setOnClickListener(this);
        // Icons show the stored flags: the on drawable when the flag is true, else the off
        // drawable.
        ivOnUsed.setImageDrawable(getResources().getDrawable(lightDevice.isOnGC() ? R.drawable.btn_order_time_on : R.drawable.btn_order_time_off));
        ivOffUsed.setImageDrawable(getResources().getDrawable(!lightDevice.isOffGC() ? R.drawable.btn_order_time_off : R.drawable.btn_order_time_on));
        mRlDeviceInfo.setOnClickListener(this);
        // Only subtype 160 keeps the voice control row visible.
        if (lightDevice.getDeviceSubType() != 160) {
            rlVoiceControl.setVisibility(View.GONE);
        }
        // Subtype 3 keeps the clock row and hides quick set and the description text; any other
        // subtype hides the clock row and keeps the other two.
        if (lightDevice.getDeviceSubType() != 3){
            rlClock.setVisibility(View.GONE);
        }else {
            rlQuickSet.setVisibility(View.GONE);
            mTvDespT2c.setVisibility(View.GONE);
        }
        // Either of these two model kinds hides both jianbian rows.
        if (lightDevice.isT2C_CW() || lightDevice.isDKLightDtrips()) {
            mRlJianbian1.setVisibility(View.GONE);
            mRlJianbian2.setVisibility(View.GONE);
        }
        rlVoiceControl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_work_type_set:
                // An online state of 1 blocks this screen: a toast is shown and nothing opens.
                if (lightDevice.getOnLineState()==1){
                    ToastUtils.show(this, getString(R.string.Show_msg_local_device_first));
                    return;
                }
                Intent workTypeIntent = new Intent(LightSettingActivity.this, DeviceWorktypeSettingActivity.class);
                workTypeIntent.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(workTypeIntent);
                break;
            case R.id.rl_quick_set:
                Intent quickSetIntent = new Intent(LightSettingActivity.this, SceneListActvity.class);
                quickSetIntent.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(quickSetIntent);
                break;
            case R.id.rl_on_used:
                // The value sent is the opposite of the stored flag, so a light with on effect
                // enabled gets 0 and one with it disabled gets 1.
                int gcValue = lightDevice.isOnGC() ? 0 : 1;
                final int finalGcValue = gcValue;
                // Only success is handled here, so the model and icon change only after the device
                // accepts the write; otherwise they keep the old value.
                IResponseCallback callback = new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        refreshUI(TYPE_ON_EFFECT, finalGcValue);
                    }
                };
                // Parameter 0xC01 gets a one byte payload of 0 or 1; the off case below uses 0xC02
                // the same way.
                SeeTimeSmartSDK.writeSingleParams(mCommonDevice,
                        0xC01, new byte[]{(byte) gcValue}, callback);
                break;
            case R.id.rl_off_used:
                int gcValue2 = lightDevice.isOffGC() ? 0 : 1;
                final int finalGcValue2 = gcValue2;
                IResponseCallback callback2 = new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        refreshUI(TYPE_OFF_EFFECT, finalGcValue2);
                    }
                };
                SeeTimeSmartSDK.writeSingleParams(mCommonDevice,
                        0XC02, new byte[]{(byte) gcValue2}, callback2);
                break;
            case R.id.rl_sec:
                // Only a user of type 1 for this device and uid may change the security setting;
                // others get a toast.
                OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(lightDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                if (devicePhone.getUserType() == 1) {
                    // Value is 1 when the rank is 0 and 0 for any other rank, so this branch,
                    // where the rank is 1, always sends 0 after confirmation. Other ranks post at
                    // once. Neither path touches the model or mIvSec.
                    if (lightDevice.getSafetyRank() == 1) {
                        showRenameDialog("type", 3, "effect", lightDevice.getSafetyRank() == 0 ? 1 : 0, "event_tag_send_data_0x0E01");
                    } else {
                        controlSharingMode("type", 3, "effect", lightDevice.getSafetyRank() == 0 ? 1 : 0, "event_tag_send_data_0x0E01");
                    }
                } else {
                    Toast.makeText(this, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_user_list:
                Intent userListIntent = new Intent(LightSettingActivity.this, DeviceUserListActivity.class);
                userListIntent.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(userListIntent);
                break;
            case R.id.rl_device_info:
                Intent intentInfo = new Intent(LightSettingActivity.this, LightDeviceInformationActvity.class);
                intentInfo.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(intentInfo);
                break;
            case R.id.rl_clock_setting:
                Intent clockIntent = new Intent(LightSettingActivity.this, ClockSettingActivity.class);
                clockIntent.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(clockIntent);
                break;
            case R.id.rl_voice_control:
                Intent voiceIntent = new Intent(LightSettingActivity.this, LightVoiceControlActivity.class);
                voiceIntent.putExtra("OgeCommonDeviceModel", lightDevice);
                startActivity(voiceIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a custom confirm dialog: OK forwards all five arguments unchanged to
     * controlSharingMode and then dismisses, Cancel only dismisses.
     */
    public void showRenameDialog(final String type, final int typeOffSec, final String effect, final int value, final String event_tag_send_data_0x0E01) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes first so the dialog's window exists before its content is replaced with the
        // custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_sharing_mode);
        // A color of 0 is fully transparent, so only the custom layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing this flag lets the dialog's window work with the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView queding = (TextView) window.findViewById(R.id.tv_ok);
        TextView quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlSharingMode(type, typeOffSec, effect, value, event_tag_send_data_0x0E01);
                alertDialog.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Posts a two entry map keyed by the given names, e.g. {"type": 3, "effect": 1}, under the
     * given tag; only subscribers to that tag get it.
     */
    private void controlSharingMode(String type, int typeOffSec, String effect, int value, String event_tag_send_data_0x0E01) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(type, typeOffSec);
        map.put(effect, value);
        EventBus.getDefault().post(map, event_tag_send_data_0x0E01);
    }

    @Override
    public void onNavBackClick() {
        // Logs both effect flags just before the screen closes.
        L.e(TAG, " onNavBackClick 渐变相关 开灯渐变" + lightDevice.isOnGC() + " 关灯渐变=" + lightDevice.isOffGC());
        finish();
    }

    /**
     * For on and off, effect 1 means enabled and anything else disabled; for security, effect is
     * stored as the raw rank and the on drawable shows only for rank 0.
     */
    private void refreshUI(int type, int effect) {
        if (type == TYPE_ON_EFFECT) {
            lightDevice.setOnGC(effect == 1);
            ivOnUsed.setImageDrawable(getResources().getDrawable(lightDevice.isOnGC() ? R.drawable.btn_order_time_on : R.drawable.btn_order_time_off));
        } else if (type == TYPE_OFF_EFFECT) {
            lightDevice.setOffGC(effect == 1);
            ivOffUsed.setImageDrawable(getResources().getDrawable(!lightDevice.isOffGC() ? R.drawable.btn_order_time_off : R.drawable.btn_order_time_on));
        } else if (type == TYPE_OFF_SEC) {
            lightDevice.setSafetyRank(effect);
            mIvSec.setImageDrawable(getResources().getDrawable(lightDevice.getSafetyRank() != 0 ? R.drawable.btn_order_time_off : R.drawable.btn_order_time_on));
        }
        // Sends the three current values, not just the changed one, then calls update() on the
        // model after the post.
        HashMap<String, Object> params = new HashMap<>();
        params.put("onGC", lightDevice.isOnGC() ? 1 : 0);
        // Same as isOffGC() ? 1 : 0.
        params.put("offGC", !lightDevice.isOffGC() ? 0 : 1);
        params.put("sec",lightDevice.getSafetyRank());
        EventBus.getDefault().post(params, "EVENT_FROM_OUTER_ACTIVITY");
        lightDevice.update();
    }

    /**
     * Reads the first byte stored under 0xC01, 0xC02 and 0x901. All three reads come before any
     * setter, so a missing key or empty array throws into the catch and leaves the model and icons
     * untouched. Bytes are signed, so a stored 0xFF reads as -1 and counts as off.
     */
    public void responseFromDevice0x0e02(Map<Integer, byte[]> map) {
        try {
            int on = map.get(0xC01)[0];
            int off = map.get(0xC02)[0];
            int sec = map.get(0x901)[0];
            lightDevice.setOnGC(on == 1);
            lightDevice.setOffGC(off == 1);
            lightDevice.setSafetyRank(sec);
            HashMap<String, Object> params = new HashMap<>();
            params.put("onGC", lightDevice.isOnGC() ? 1 : 0);
            params.put("offGC", lightDevice.isOffGC() ? 1 : 0);
            // Unlike refreshUI, this map holds only onGC and offGC, not sec.
            EventBus.getDefault().post(params, "EVENT_FROM_OUTER_ACTIVITY");
            lightDevice.update();
            ivOnUsed.setImageDrawable(getResources().getDrawable(lightDevice.isOnGC() ? R.drawable.btn_order_time_on : R.drawable.btn_order_time_off));
            ivOffUsed.setImageDrawable(getResources().getDrawable(lightDevice.isOffGC() ? R.drawable.btn_order_time_on : R.drawable.btn_order_time_off));
            // Uses the raw sec value: 0 gives the on drawable, any other value the off one.
            mIvSec.setImageDrawable(getResources().getDrawable(sec == 0 ? R.drawable.btn_order_time_on : R.drawable.btn_order_time_off));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops sending to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
