/*
 * Loads and edits a light device's voice-control settings (voice on/off, a sleep window with start
 * and end times) and its auto-shutdown setting. Values flow into the shared device model from
 * three sources: SDK query replies, event-bus device reports, and local edits through checkboxes
 * and pop-up pickers. Every path writes the model first and then redraws from it, so the screen
 * always shows the model's state. Nothing reaches the device until the navigation bar's right
 * button calls save, which sends both groups of settings at once.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.SmartProtectionPopWindow;
import com.dalvevio.superapp.view.VoiceControlPopWindow;
import com.dalvevio.uilib.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LightVoiceControlActivity extends BaseControlActivity implements View.OnClickListener {
    OgeLightModel device;
    public static final String TAG = LightVoiceControlActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar navBar;
    @Bind(R.id.cb_voice_control_fun)
    CheckBox cbVoiceControlFun;
    @Bind(R.id.tv_voice_sleep_start_time)
    TextView tvVoiceSleepStartTime;
    @Bind(R.id.cb_voice_sleep_fun)
    CheckBox cbVoiceSleepFun;
    @Bind(R.id.tv_voice_sleep_end_time)
    TextView tvVoiceSleepEndTime;
    @Bind(R.id.iv_start_more)
    ImageView ivStartMore;
    @Bind(R.id.iv_end_more)
    ImageView ivEndMore;
    @Bind(R.id.tv_sleep_hint)
    TextView tvSleepHint;
    @Bind(R.id.rl_start)
    RelativeLayout rlStart;
    @Bind(R.id.rl_end)
    RelativeLayout rlEnd;
    @Bind(R.id.rl_container)
    LinearLayout rlContainer;
    @Bind(R.id.tv_shut_down)
    TextView tvShutDown;
    @Bind(R.id.cb_shut_down_fun)
    CheckBox cbShutDownFun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_voice_control);
        ButterKnife.bind(this);
        // The device comes from the base class; a missing or null device closes the screen before
        // any listener or subscription is set up.
        device = (OgeLightModel) mCommonDevice;
        if (device == null) {
            finish();
            return;
        }
        initBindCallBack();
        // Registration comes before the first query, so device reports that arrive while the query
        // is in flight are still handled.
        EventBus.getDefault().register(this);
        initViews();
        queryData();
    }

    private void initBindCallBack() {
        // Queries again each time the service connects, so a connection that completes after
        // onCreate still loads the current settings.
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceDisconnected() {
            }

            @Override
            public void onServiceConnected() {
                queryData();
            }
        };
    }

    /**
     * Sends two independent queries whose replies may arrive in either order. Each reply updates
     * only its own group of fields and redraws only its own views.
     */
    private void queryData() {
        IResponseCallback callback1 = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                List<Integer> result = (List<Integer>) response.getResult();
                resolveResponse1(result);
            }
        };
        SeeTimeSmartSDK.queryForbiddenVoice(device, callback1);
        IResponseCallback callback2 = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                List<Integer> result = (List<Integer>) response.getResult();
                resolveResponse2(result);
            }
        };
        SeeTimeSmartSDK.queryAutoShutdownTime(device, callback2);
    }

    /**
     * Expects at least four entries: voice flag, sleep flag, sleep start, sleep end. Only the
     * value 1 counts as on. For example, [1, 0, 3600, 7200] means voice on, sleep off, start 3600,
     * end 7200.
     */
    private void resolveResponse1(List<Integer> result) {
        boolean voiceFunc = result.get(0) == 1;
        boolean sleepFunc = result.get(1) == 1;
        int sleepStartDate = result.get(2);
        int sleepEndDate = result.get(3);
        device.setVoiceFuc(voiceFunc);
        device.setVoiceSleepFuc(sleepFunc);
        device.setVoiceSleepStart(sleepStartDate);
        device.setVoiceSleepEnd(sleepEndDate);
        // Persists the model before redrawing, so the stored copy matches the reply.
        device.update();
        refreshUI();
    }

    private void resolveResponse2(List<Integer> result) {
        // Expects a flag (1 means on) and a duration in seconds. For example, [1, 7200] shows "2"
        // hours with the checkbox ticked.
        boolean autoShutDown = result.get(0) == 1;
        int autoShutDownTime = result.get(1);
        device.setAutoShutDown(autoShutDown);
        device.setAutoShutDownTime(autoShutDownTime);
        device.update();
        refreshUI1();
    }

    private void initViews() {
        navBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        navBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // These listeners also fire when refreshUI sets the checkboxes. In that case they write
        // the same value back into the model, which leaves it unchanged.
        cbVoiceControlFun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device.setVoiceFuc(isChecked);
                // Showing or hiding the time rows follows the voice switch directly, without
                // waiting for a redraw.
                timeLayoutVisible(isChecked);
            }
        });
        cbVoiceSleepFun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device.setVoiceSleepFuc(isChecked);
            }
        });
        tvVoiceSleepStartTime.setOnClickListener(this);
        tvVoiceSleepEndTime.setOnClickListener(this);
        ivStartMore.setOnClickListener(this);
        ivEndMore.setOnClickListener(this);
        cbShutDownFun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device.setAutoShutDown(isChecked);
            }
        });
        // Draws whatever the model already holds, before any query reply arrives.
        refreshUI();
    }

    private void refreshUI() {
        // Posts to the handler so the view changes run on its queue rather than inside the SDK or
        // event-bus callback that triggered them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cbVoiceSleepFun.setChecked(device.isVoiceSleepFuc());
                cbVoiceControlFun.setChecked(device.isVoiceFuc());
                timeLayoutVisible(device.isVoiceFuc());
                // A start of 0 is treated as unset. Both time labels then keep their current text,
                // and the end time is skipped too, even if it is set.
                if (device.getVoiceSleepStart() != 0) {
                    tvVoiceSleepStartTime.setText(getDataFormatString(device.getVoiceSleepStart()));
                    tvVoiceSleepEndTime.setText(getDataFormatString(device.getVoiceSleepEnd()));
                }
            }
        });
    }

    @Subscriber(tag = "0x45")
    public void eventFromDeviceReport(OgeLightModel temp) {
        // Reports are broadcast by tag, so only those whose device ID matches this screen's device
        // change the model.
        if (temp.getDeviceID() == device.getDeviceID()) {
            device.setVoiceFuc(temp.isVoiceFuc());
            device.setVoiceSleepFuc(temp.isVoiceSleepFuc());
            device.setVoiceSleepStart(temp.getVoiceSleepStart());
            device.setVoiceSleepEnd(temp.getVoiceSleepEnd());
            device.update();
            refreshUI();
        }
    }

    /**
     * Sends the model's current values, including unsaved local edits. Both requests share one
     * callback that ignores success.
     */
    private void save() {
        IResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
            }
        };
        SeeTimeSmartSDK.setAutoShutdownTime(device, device.isAutoShutDown(), device.getAutoShutDownTime(), callback);
        SeeTimeSmartSDK.setForbiddenVoice(device, device.isVoiceFuc(), device.isVoiceSleepFuc(), device.getVoiceSleepStart(), device.getVoiceSleepEnd(), callback);
    }

    @OnClick({R.id.tv_voice_sleep_start_time, R.id.iv_start_more, R.id.tv_voice_sleep_end_time,
            R.id.iv_end_more, R.id.iv_shut_down, R.id.tv_shut_down})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voice_sleep_start_time:
            case R.id.iv_start_more:
                // The picker opens on the stored start value. Its result is converted back through
                // OgeCommonTiming.timeToDate and written to the model only, not to the device.
                VoiceControlPopWindow popStart = new VoiceControlPopWindow(this, device.getVoiceSleepStart());
                popStart.setTitle(R.string.Light_Voice_Start);
                popStart.setButtonClickedListerner(new VoiceControlPopWindow.OnButtonClickedListerner() {
                    @Override
                    public void onClicked(int hour, int minute) {
                        device.setVoiceSleepStart(OgeCommonTiming.timeToDate(hour, minute));
                        refreshUI();
                    }
                });
                popStart.show(rlContainer);
                break;
            case R.id.tv_voice_sleep_end_time:
            case R.id.iv_end_more:
                VoiceControlPopWindow popEnd = new VoiceControlPopWindow(this, device.getVoiceSleepEnd());
                popEnd.setTitle(R.string.Light_Voice_End);
                popEnd.setButtonClickedListerner(new VoiceControlPopWindow.OnButtonClickedListerner() {
                    @Override
                    public void onClicked(int hour, int minute) {
                        device.setVoiceSleepEnd(OgeCommonTiming.timeToDate(hour, minute));
                        refreshUI();
                    }
                });
                popEnd.show(rlContainer);
                break;
            case R.id.tv_shut_down:
            case R.id.iv_shut_down:
                // The reply is in whole hours but the model stores seconds. For example, choosing
                // 3 stores 10800, and the label shows "3" at once without a redraw.
                SmartProtectionPopWindow popWindow = new SmartProtectionPopWindow(this,device.getAutoShutDownTime());
                popWindow.setButtonClickedListerner(new SmartProtectionPopWindow.OnButtonClickedListerner() {
                    @Override
                    public void onClicked(int hours) {
                        device.setAutoShutDownTime(hours* 60 * 60);
                        tvShutDown.setText(String.valueOf(hours));
                    }
                });
                popWindow.show(rlStart);
                break;
        }
    }

    /**
     * GONE removes the start and end rows from the layout entirely, and the hint text switches to
     * match the mode.
     */
    private void timeLayoutVisible(boolean visiable) {
        if (visiable) {
            tvSleepHint.setText(R.string.Light_Voice_Set_Spes2);
        } else {
            tvSleepHint.setText(R.string.Light_Voice_Mode_Sleep);
        }
        rlStart.setVisibility(visiable ? View.VISIBLE : View.GONE);
        rlEnd.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Treats the value as seconds since the epoch and formats the hour and minute in the default
     * time zone. For example, 3600 becomes 01:00 under UTC.
     */
    private String getDataFormatString(long time) {
        Date dateStart = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(dateStart);
    }

    @Subscriber(tag = "0x44")
    public void eventFromDeviceReport1(OgeLightModel temp) {
        // Covers only the auto-shutdown pair; the voice fields are left untouched.
        if (temp.getDeviceID() == device.getDeviceID()) {
            device.setAutoShutDown(temp.isAutoShutDown());
            device.setAutoShutDownTime(temp.getAutoShutDownTime());
            device.update();
            refreshUI1();
        }
    }

    private void refreshUI1() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Integer division truncates. For example, 5400 seconds shows "1".
                tvShutDown.setText(String.valueOf(device.getAutoShutDownTime()/3600));
                cbShutDownFun.setChecked(device.isAutoShutDown());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops reports from reaching views after the screen is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
