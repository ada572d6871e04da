/*
 * Lets the user drive one light device from three panels that a bottom radio group switches
 * between: colour and brightness, interaction games, and timers with a delay slider. Panel input
 * builds a copy of the shared device model with the new values and sends it through
 * SeeTimeSmartSDK with a command type from 0 to 4. On success, receiverControlDevice applies the
 * matching pending new* field to the live model, refreshes the palette and writes the changed
 * columns to the database. Status queries, EventBus reports and TCP query callbacks feed device
 * state back into the same model. lastControlTime keeps stale status replies out, and the
 * queryTiming flag keeps a background timer poll alive only while the timing panel is shown.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.PixelUtils;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.data.model.OgeLightValue;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.light.hd.PigColorActivity;
import com.dalvevio.superapp.ControlModule.light.hd.ShakeControlActivity;
import com.dalvevio.superapp.ControlModule.light.pair.PairSettingActivity;
import com.dalvevio.superapp.ControlModule.light.timing.TimingAdapter;
import com.dalvevio.superapp.ControlModule.light.timing.TimingAdapterHelper;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.DeviceModule.ir.ACMenuItem;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.TextMoveLayout;
import com.dalvevio.superapp.view.TitlePopup;
import com.dalvevio.uilib.ColorPickerView;
import com.dalvevio.uilib.MySeekBar;
import com.dalvevio.uilib.ScrollRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity receives tab changes through onCheckedChanged and its own clicks through onClick.
 * mCommonDevice, mServiceBindCallback, mDeviceTcpConnectService, handler and clearReceiversTimes
 * are not declared in this class, so they come from BaseControlActivity.
 */
public class LightControlActivity extends BaseControlActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    private String TAG = LightControlActivity.class.getSimpleName();
    private static final boolean SHOW_LOG = true;
    /**
     * Lets anonymous callbacks and inner panel classes pass the activity as a Context without
     * writing LightControlActivity.this.
     */
    private LightControlActivity activity = this;
    /**
     * initView replaces this placeholder with the model taken from mCommonDevice, and every panel
     * reads and mutates that one instance. Control methods send a copy, so the live model changes
     * only when a reply succeeds or a report arrives.
     */
    private OgeLightModel device = new OgeLightModel();

    @Bind(R.id.rg_bottom)
    RadioGroup radioGroup;
    @Bind(R.id.rb_palette)
    RadioButton mRadioButton1;
    @Bind(R.id.rb_hudong)
    RadioButton mRadioButton2;
    @Bind(R.id.rb_timing)
    RadioButton mRadioButton3;

    /**
     * The three panel controllers are created in initView. After changeModule at most one of them
     * has focus set.
     */
    private TimingM timingM;
    private PaletteM paletteM;
    private HDModule hdModule;
    /**
     * Keeps the polling thread started by TimingM.queryingTiming running. The UI thread sets it
     * false in pauseModule, destroyModule and onDestroy, and the loop exits at its next check, up
     * to six seconds later.
     */
    private boolean queryTiming;
    /**
     * newR, newG and newB hold the colour of the last colour or temperature command.
     * receiverControlDevice copies them into the model on a type 1 reply, and treats 0,0,0 as
     * nothing pending.
     */
    private int newR;
    private int newG;
    private int newB;
    /**
     * Pending white or brightness value, where -1 means none. A type 2 reply is ignored while it
     * is -1, and setWhiteT sets it to -1 when its W argument is 0.
     */
    private int newW = -1;
    /**
     * Channel index for value lights. It goes to setAfterValueW together with newW when a type 2
     * reply arrives for light type 3.
     */
    private int newPosition = 0;
    /**
     * Pending temperature, where -1 means none. A type 3 reply applies it only when it is not -1,
     * and setW resets it to -1 when called with T equal to 0.
     */
    private int newT = -1;
    /**
     * Pending effect code for a type 4 reply. switchIndex reuses it to hold the switch channel
     * index until its own reply arrives.
     */
    private int newStyle = -1;
    /**
     * Delay in minutes from the last setDeviceDelay call. receiverDelay multiplies it by 60 to
     * store seconds.
     */
    private int newDelay = -1;
    /**
     * WChanging and colorChanging, when true, make receiverControlDevice skip type 2 and type 1
     * replies. colorChanging also makes receiverQueryDeviceStatus ignore status.
     */
    private boolean WChanging = false;
    private boolean colorChanging = false;
    /**
     * Wall-clock milliseconds of the last control reply or timing list that was handled.
     */
    private long lastTimeReceiveDate = 0;
    private boolean isQueryStatus;
    /**
     * Pending on/off value, applied by receiverControlDevice only for type 0 replies.
     */
    private boolean newOpen;
    private RelativeLayout container;
    private AlertDialog alertDialog;
    private AnimationDrawable animConnect;
    TextView tv_disconnect_to_device;

    /**
     * Command byte buffers. onResume resets each of them to an empty array.
     */
    byte[] localControlCMD = new byte[]{};
    byte[] remoteControlCMD = new byte[]{};
    byte[] controlCMD3_0 = new byte[]{};
    /**
     * Shared with TimingM.startModule. A virtual device gets its two sample timings only while
     * this is true, and onResume clears it for real devices.
     */
    private boolean isFirstIn = true;

    /**
     * Starts animConnect before each draw pass and returns true, so the frame is still drawn.
     */
    ViewTreeObserver.OnPreDrawListener loadingListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            animConnect.start();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and ButterKnife.bind must run after
        // it so that the bound views exist.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearGreyTop();
        setContentView(R.layout.activity_control3);
        ButterKnife.bind(this);
        // An exception from registering, initView or initBindCallBack is printed and swallowed, so
        // the activity stays open and the remaining setup steps are skipped.
        try {
            // Registering before initView means a report that arrives during setup already finds
            // this subscriber. onDestroy undoes the registration.
            EventBus.getDefault().register(this);
            initView();
            initBindCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_disconnect_to_device = (TextView) findViewById(R.id.tv_disconnect_to_device);
        // Online state 2 shows the disconnected banner. noticeOnLine and noticeOffLine toggle it
        // later.
        if (mCommonDevice.getOnLineState() == 2) {
            tv_disconnect_to_device.setVisibility(View.VISIBLE);
        } else {
            tv_disconnect_to_device.setVisibility(View.GONE);
        }
        // Casting a model that is not a light throws ClassCastException, which onCreate catches. A
        // null model casts to null and takes the finish branch.
        device = (OgeLightModel) mCommonDevice;
        if (device == null) {
            L.e(TAG, "initView 数据库中没有该设备！", SHOW_LOG);
            L.i(TAG, "DeviceControlActivity initView finish-------", SHOW_LOG);
            finish();
        } else {

            // A non-zero device ID marks a real device, so the virtual flag is cleared and
            // controlDevice will send commands.
            if (device.getDeviceID() != 0) {
                device.setVirtualDevice(false);
            }
            // Timing results that arrive through this callback go to receiverTimings, which
            // replaces both the stored rows and the displayed list.
            timimgCallback = new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    List<OgeLightTiming> datas = (List<OgeLightTiming>) response.getResult();
                    receiverTimings(datas);

                }
            };

            // The device model must be set before this point, because each panel constructor calls
            // createModule, which picks its layout from device fields and binds views right away.
            paletteM = new PaletteM();

            timingM = new TimingM();

            hdModule = new HDModule();

            // The "focus" extra selects the first panel: 0 palette, 1 interaction, 2 timing, with
            // 0 as the default. changeModule ignores any other value.
            int focus = getIntent().getIntExtra("focus", 0);

            changeModule(focus);
            // The radio group's children are taken in index order to match changeModule. The
            // button is checked before the listener is attached, so checking it does not call
            // changeModule a second time.
            RadioButton childAt = (RadioButton) radioGroup.getChildAt(focus);
            childAt.setChecked(true);

            radioGroup.setOnCheckedChangeListener(this);
            setBottomDrawables();
            if (!device.isT2C_CW() && device.isDKLightDtrips()) {
            }
        }
    }


    /**
     * Sizes each tab icon with ScreenUtils.getPercentLen, passing selectors 0 and 1 for the two
     * dimensions. setBounds is needed because setCompoundDrawables draws with the bounds already
     * set on the drawable, unlike the WithIntrinsicBounds variant.
     */
    private void setBottomDrawables() {
        Drawable one = ActivityCompat.getDrawable(this, R.drawable.selector_device_control_order);
        Drawable two = ActivityCompat.getDrawable(this, R.drawable.selector_device_control_hd);
        Drawable three = ActivityCompat.getDrawable(this, R.drawable.selector_device_control_);

        int w = ScreenUtils.getPercentLen(this, 0, 40);
        int h = ScreenUtils.getPercentLen(this, 1, 40);

        one.setBounds(0, 0, w, h);
        two.setBounds(0, 0, w, h);
        three.setBounds(0, 0, w, h);

        mRadioButton1.setCompoundDrawables(null, one, null, null);
        mRadioButton2.setCompoundDrawables(null, two, null, null);
        mRadioButton3.setCompoundDrawables(null, three, null, null);

        // The same three labels are set again in onResume.
        mRadioButton1.setText(getString(R.string.Light_Control_Title));
        mRadioButton2.setText(getString(R.string.Light_Control_Interaction));
        mRadioButton3.setText(getString(R.string.TimerView_Title));

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps each tab to a panel index: palette 0, interaction 1, timing 2. That order matches
        // the focus extra used in initView.
        switch (checkedId) {
            case R.id.rb_hudong:
                changeModule(1);
                break;
            case R.id.rb_palette:
                changeModule(0);
                break;
            case R.id.rb_timing:
                changeModule(2);
                break;

        }
    }


    public IResponseCallback timimgCallback;

    /**
     * Reads the first three entries of getRGB, so the array must hold at least three values.
     * Nothing else happens with them here.
     */
    private void refreshRGB() {

        int red = device.getRGB()[0];
        int green = device.getRGB()[1];
        int blue = device.getRGB()[2];
    }

    private void refreshHostName() {

    }

    private void refreshState() {
        // 设备在线情况
        if (device.getOnLineState() == 1
                || device.getOnLineState() == 3) {


        } else if (device.getOnLineState() == 2) {

        } else {


        }
    }


    @Override
    public void onClick(View v) {

        // Back closes the screen. The switch sends the opposite of the model's current switch
        // state through setOpen.
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                L.i(TAG, "-----------rl  back被点击-----", SHOW_LOG);
                finish();
                break;
            case R.id.rl_switch:
                setOpen(!device.isSwitchState());
                break;
        }

    }

    /**
     * Example: picking pure red stores 255,0,0 as pending and switches the copy on. For every
     * light type except 5, a non-zero best W derived from the RGB is written to both the copy and
     * the live model, and the brightness bar refreshes before any reply. Effects 1, 2 and 7 are
     * reset to 0 on the copy, so choosing a colour leaves them. The command goes out as type 1.
     */
    private void setColor(int R, int G, int B) {
        newR = R;
        newG = G;
        newB = B;

        OgeLightModel deviceOfCopy = device.copy();

        deviceOfCopy.setRGB(R, G, B);
        deviceOfCopy.setSwitchState(true);
        if (device.getLightType() != 5) {
            newW = deviceOfCopy.getBestWByRGB();
            if (newW != 0) {
                deviceOfCopy.setW(newW);
                device.setW(newW);
                paletteM.refreshW();
            }
        }

        if (device.getSpecialWay() == 1 || device.getSpecialWay() == 2 || device.getSpecialWay() == 7) {
            deviceOfCopy.setSpecialWay(0);
        }

        controlDevice(1, deviceOfCopy);

    }

    /**
     * Sends white or brightness as type 2. A non-zero T is also set as white temperature on the
     * copy and kept as pending newT. T equal to 0 clears newT so the reply leaves temperature
     * alone. The white-light sliders call setW(0, 0x15) when both are at zero.
     */
    private void setW(int W, int T) {
        newW = W;
        OgeLightModel deviceOfCopy = device.copy();

        deviceOfCopy.setW(newW);
        if (T != 0) {
            newT = T;
            deviceOfCopy.setWhiteT(T);
        } else {
            newT = -1;
        }
        deviceOfCopy.setSwitchState(true);
        controlDevice(2, deviceOfCopy);
        L.e(TAG, "newW=" + newW);
    }

    /**
     * Per-channel brightness for value lights, where position is the list row. The type 2 reply
     * uses setAfterValueW with the same position when the light type is 3.
     */
    private void setValueW(int W, int position) {
        newW = W;
        newPosition = position;
        OgeLightModel deviceOfCopy = device.copy();
        deviceOfCopy.setValueW(W, position);
        deviceOfCopy.setSwitchState(true);
        controlDevice(2, deviceOfCopy);
    }

    /**
     * Mirror of setW for the temperature slider: T is the main value, and a non-zero W goes along
     * as white brightness. The command is type 3, and its reply applies only newT to the model.
     */
    private void setWhiteT(int T, int W) {
        newT = T;
        OgeLightModel deviceOfCopy = device.copy();

        deviceOfCopy.setT(T);
        if (W != 0) {
            newW = W;
            deviceOfCopy.setWhiteW(W);
        } else {
            newW = -1;
        }
        deviceOfCopy.setSwitchState(true);
        controlDevice(3, deviceOfCopy);
    }

    /**
     * Driven by the temperature picker. RGB and temperature go out together as type 3. The reply
     * stores only newT, while the colour stays in newR, newG and newB until a later type 1 reply.
     */
    private void setT(int T, int R, int G, int B) {
        newR = R;
        newG = G;
        newB = B;
        newT = T;
        OgeLightModel deviceOfCopy = device.copy();
        deviceOfCopy.setT(T);
        Log.i(TAG, "色温" + T);
        deviceOfCopy.setSwitchState(true);
        deviceOfCopy.setRGB(R, G, B);
        controlDevice(3, deviceOfCopy);
    }

    /**
     * For light types 3 and 4 the first RGBWT entry of the copy is set to -1 before the type 0
     * command goes out. The live model switches only after the reply.
     */
    private void setOpen(boolean open) {
        newOpen = open;
        OgeLightModel deviceOfCopy = device.copy();
        deviceOfCopy.setSwitchState(newOpen);
        if (device.getLightType() == 3 || device.getLightType() == 4) {
            deviceOfCopy.getRGBWT()[0] = -1;
        }
        controlDevice(0, deviceOfCopy);
    }

    /**
     * A virtual device sends nothing and leaves the model unchanged here. Callers that need a
     * local effect for virtual devices update the model themselves, as setStyle(int) does. On
     * success the request tag is parsed as an integer and handled as the command type by
     * receiverControlDevice. A tag that is not numeric throws NumberFormatException.
     */
    private void controlDevice(int type, OgeLightModel deviceOfCopy) {

        if (deviceOfCopy.isVirtualDevice()) {
            L.i(TAG, "虚拟设备控制,不发送指令");
        } else {
            SeeTimeSmartSDK.setLight(deviceOfCopy, type, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    lastControlTime = System.currentTimeMillis();
                    receiverControlDevice(Integer.parseInt(request.getTag().toString()));
                }
            });
        }

    }

    /**
     * Milliseconds of the last successful control reply. receiverQueryDeviceStatus drops status
     * whose request was sent less than 1000 ms after this time, so an in-flight poll cannot
     * overwrite freshly set values.
     */
    private long lastControlTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        localControlCMD = new byte[]{};
        remoteControlCMD = new byte[]{};
        controlCMD3_0 = new byte[]{};

        mRadioButton1.setText(getString(R.string.Light_Control_Title));
        mRadioButton2.setText(getString(R.string.Light_Control_Interaction));
        mRadioButton3.setText(getString(R.string.TimerView_Title));

        if (!(device.isVirtualDevice())) {
            isFirstIn = false;
            // Resuming after a pause picks up timer changes made in LightTimingSetActivity,
            // because the poll queries the device again.
            if (timingM.focus && !(device.isVirtualDevice())) {
                if (device.getOnLineState() == 3) {
                    timingM.queryingTiming();
                } else if (device.getOnLineState() == 1) {
                    timingM.queryingTiming();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Setting queryTiming false lets the poll thread end after its current sleep.
        // Unregistering mirrors the registration in onCreate, so this destroyed instance no longer
        // gets reports.
        super.onDestroy();
        handler.removeCallbacks(null);
        try {
            // The destroy call is wrapped so that a failure there cannot stop the unregister below
            // from running.
            paletteM.destroyModule();
        } catch (Exception e) {
            e.printStackTrace();
        }

        queryTiming = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status replies are ignored while colorChanging is set. When the stored state is 1 and the
     * server reports 2, a toast appears and finish() is called. finish() only schedules closing,
     * so the rest of this method still runs.
     */
    public void receiverQueryDeviceStatus(Request request, OgeLightModel _device) {
        if (!colorChanging) {

            isQueryStatus = true;

            if (device.getOnLineState() == 1 && _device.getServerState() == 2) {
                ToastUtils.show(this, getString(R.string.Show_msg_device_lineoff));
                finish();
            }
            //查询设备-回调
            if (lastControlTime == 0 || (request.getSendTime() >= lastControlTime + 1000)) {

                //拷贝查询数据到当前内存中
                copyDeviceQuery(device, _device);

                // Reached only when no command has succeeded yet, or when the query was sent at
                // least 1000 ms after the last one. Example: with lastControlTime at 10000, a
                // query sent at 10500 is dropped and one sent at 11000 is applied. The copied
                // fields are then pushed to the palette, delay slider and database.
                paletteM.refresh();

                timingM.refreshDelay();
                refreshRGB();

                refreshHostName();

                // The whole model is saved first. A second update then writes the delayTime column
                // by row id.
                device.update();

                ContentValues values = new ContentValues();
                values.put("delayTime", device.getDelayTime());
                OgeLightModel.update(OgeLightModel.class, values, device.getId());

            }
        }
    }

    /**
     * Copies switch state, RGBWT, effect, delay and name from the queried model into the target.
     * All other target fields keep their values.
     */
    private void copyDeviceQuery(OgeLightModel device, OgeLightModel device2) {
        device.setSwitchState(device2.isSwitchState());
        device.setRGBWT(device2.getRGBWT());
        device.setSpecialWay(device2.getSpecialWay());
        device.setDelayTime(device2.getDelayTime());
        device.setDeviceName(device2.getDeviceName());
    }


    /**
     * Applies the pending value that matches the confirmed command type. Example: after
     * setColor(255,0,0) succeeds with tag 1, the model takes 255,0,0, is marked on, the switch UI
     * refreshes and three columns are saved. An early return, such as pending colour 0,0,0 or newW
     * of -1, also skips the switch update and the save.
     */
    public void receiverControlDevice(int detailCMD) {

        lastTimeReceiveDate = new Date().getTime();

        if (detailCMD == 1) {
            if (colorChanging || (newR == 0 && newG == 0 && newB == 0)) {
                return;
            }
            device.setRGB(newR, newG, newB);

            refreshRGB();
        }
        if (detailCMD == 2) {
            if (WChanging || newW == -1) {
                return;
            }

            // Value lights store brightness per channel using newPosition. Other types store a
            // single W.
            if (device.getLightType() == 3) {
                device.setAfterValueW(newW, newPosition);
            } else {
                device.setW(newW);
            }
            paletteM.refreshW();
        }
        if (detailCMD == 3) {
            if (newT == -1) {
                return;
            }
            device.setT(newT);
            paletteM.refreshT();
        }
        if (detailCMD == 4) {
            if (newStyle == -1) {
                return;
            }
            device.setSpecialWay(newStyle);
            paletteM.refreshStyle();
        }
        // Every type that gets this far marks the light on. Only type 0 then overrides that with
        // the requested newOpen.
        device.setSwitchState(true);
        if (detailCMD == 0) {
            device.setSwitchState(newOpen);
        }
        paletteM.refreshOpen();
        // Only switchState, specialWay and RGBWT are written, using the row id. Delay is saved
        // separately in receiverDelay.
        ContentValues values = new ContentValues();
        values.put("switchState", device.isSwitchState());
        values.put("specialWay", device.getSpecialWay());
        values.put("RGBWT", device.getRGBWT());
        OgeLightModel.update(OgeLightModel.class, values, device.getId());
    }


    /**
     * Replaces the stored timers: deletes every row for this device, saves each received entry,
     * then rebuilds the list shown on screen. Entries whose getUsed() is 2 are left off the screen
     * list. The delete handler marks timers with setEnabled(2). An empty list clears both the rows
     * and the screen list. Callers must not pass null, and receiverReportTimings checks for that
     * first.
     */
    public void receiverTimings(final List<OgeLightTiming> _timingList) {

        lastTimeReceiveDate = new Date().getTime();

        List<OgeLightTiming> timings = device.getTimingsByDid();

        for (int i = 0; i < timings.size(); i++) {
            OgeLightTiming.delete(OgeLightTiming.class, timings.get(i).getId());
        }

        for (OgeLightTiming t : _timingList) {
            t.save();
        }

        timingM.timingList = new ArrayList<>();

        for (OgeLightTiming t : _timingList) {
            if (t.getUsed() != 2) {
                timingM.timingList.add(t);
            }
        }

        // Reads the rows back by device id and saves each one again after the new entries are
        // stored.
        List<OgeLightTiming> timings2 = device.getTimingsByDid();

        for (OgeLightTiming t : timings2) {
            t.save();
        }

        timingM.refreshTimingLine();
    }


    /**
     * Example: newDelay 30 stores 1800 seconds, and refreshDelay then sets the slider to
     * 1800*100/3600 = 50. The model is saved in full, and delayTime is also written on its own.
     */
    public void receiverDelay() {
        device.setDelayTime(newDelay * 60);
        device.update(device.getId());

        timingM.refreshDelay();
        ContentValues values = new ContentValues();
        values.put("delayTime", device.getDelayTime());
        OgeLightModel.update(OgeLightModel.class, values, device.getId());
    }


    /**
     * Each case acts only when the target panel lacks focus, so tapping the current tab does not
     * restart it or refresh the palette again. Pausing the timing panel clears queryTiming and
     * ends polling. Starting it loads and queries the timers again.
     */
    private void changeModule(int index) {
        switch (index) {
            case 0:
                if (!paletteM.focus) {
                    paletteM.startModule();
                    hdModule.pauseModule();
                    timingM.pauseModule();
                }
                break;
            case 1:
                if (!hdModule.focus) {
                    paletteM.pauseModule();
                    timingM.pauseModule();
                    hdModule.startModule();
                }
                break;
            case 2:
                if (!timingM.focus) {
                    paletteM.pauseModule();
                    hdModule.pauseModule();
                    timingM.startModule();
                }
                break;
        }
    }


    /**
     * Base for the three panels. createModule sets isCreated and destroyModule clears it. focus is
     * true between startModule and pauseModule, and changeModule and the timer poll loop read it.
     */
    private abstract class Module {
        protected boolean isCreated;
        protected boolean focus;

        public abstract void createModule();

        public abstract void startModule();

        public abstract void pauseModule();

        public abstract void destroyModule();
    }

    /**
     * Interaction panel with two game entries. Each opens its activity with the device model as
     * the "OgeCommonDeviceModel" extra, then closes this screen.
     */
    private class HDModule extends Module implements View.OnClickListener {

        private RelativeLayout rlContentHd;
        LinearLayout llHD1;
        LinearLayout llHD2;
        RelativeLayout rlHDback;

        /**
         * Views are looked up at construction, so setContentView must have run before the panel is
         * built.
         */
        public HDModule() {
            createModule();
        }


        @Override
        public void createModule() {

            isCreated = true;

            rlContentHd = (RelativeLayout) findViewById(R.id.rl_content_hd);
            llHD1 = (LinearLayout) findViewById(R.id.ll_game_1);
            llHD2 = (LinearLayout) findViewById(R.id.ll_game_2);
            rlHDback = (RelativeLayout) findViewById(R.id.rl_back_hd);
            llHD1.setOnClickListener(this);
            llHD2.setOnClickListener(this);
            rlHDback.setOnClickListener(this);
        }

        @Override
        public void startModule() {
            // startModule and pauseModule only toggle focus and the container's visibility. No
            // state is reloaded.
            focus = true;
            rlContentHd.setVisibility(View.VISIBLE);
        }

        @Override
        public void pauseModule() {
            focus = false;
            rlContentHd.setVisibility(View.GONE);
        }

        @Override
        public void destroyModule() {
            isCreated = false;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_game_1:
                    Intent pigIntent = new Intent(activity, PigColorActivity.class);
                    pigIntent.putExtra("OgeCommonDeviceModel", device);
                    startActivity(pigIntent);
                    // This screen finishes once the game activity has started, so going back from
                    // the game does not return here.
                    LightControlActivity.this.finish();
                    break;
                case R.id.ll_game_2:
                    Intent intent = new Intent(activity, ShakeControlActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", device);
                    startActivity(intent);
                    LightControlActivity.this.finish();
                    break;
                case R.id.rl_back_hd:
                    LightControlActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * Colour panel that builds one of five layouts by light type: 3 is a per-channel value list, 4
     * is a multi-channel switch grid, 5 is white brightness and temperature sliders, and any other
     * type uses the normal palette or the km36 palette when isT2C_CW or isDKLightDtrips is true.
     * The other layouts are hidden. Fields belonging to an unchosen layout stay null, so each
     * refresh method branches on the same conditions.
     */
    private class PaletteM extends Module implements View.OnClickListener {
        private ViewGroup.LayoutParams layoutParams;
        private RelativeLayout parent;
        private RelativeLayout rl_content_palette;
        private RelativeLayout rl_back;
        private RelativeLayout rl_right_menu;
        private ScrollRelativeLayout rlEffect;
        /**
         * seekbar_light_2 is the brightness bar in the normal and white layouts. km36W is the
         * brightness bar in the km36 layout.
         */
        private SeekBar seekbar_light_2, km36W;//亮度调节
        private TextMoveLayout textMoveLayout;
        private TextMoveLayout whiteTextMoveLayout;
        private ImageView ivColorFill;
        private TextView[] sp;
        private RelativeLayout style1, style2, style3, style4, style5;
        private RelativeLayout[] styles;
        private TextPaint mPaint;
        private TextView sp2, sp3, sp4, sp5;
        private int screenWidth;
        /**
         * These three arrays are indexed by effect tile 0 to 4. The tiles map to specialWay values
         * 0, 1, 3, 4 and 7, in the same order used by setValuestyle, onClick and refreshStyle.
         */
        private int[] styleTexts = new int[]{R.string.Light_Control_Effect_Bright, R.string.Light_Control_Effect_Stream, R.string.Light_Control_Effect_Breathe, R.string.Light_Control_Effect_Flashing, R.string.Light_Control_Effect_Colorful};
        private int[] drawables = new int[]{R.drawable.icon_style_1, R.drawable.icon_style_2, R.drawable.icon_style_3, R.drawable.icon_style_4, R.drawable.icon_style_5};
        private int[] normalDrawables = new int[]{R.drawable.icon_style_normal_1, R.drawable.icon_style_normal_2, R.drawable.icon_style_normal_3, R.drawable.icon_style_normal_4, R.drawable.icon_style_normal_5};
        /**
         * Bit masks tested against product attribute byte 5. Tile i is shown when every bit of its
         * mask is set. Example: 0x0B matches masks 1, 2 and 8, so tiles 0 to 2 show and tiles 3
         * and 4 hide. -128 is the top bit, 0x80, and the comparison still works after sign
         * extension because both sides are extended the same way.
         */
        private byte[] repeatBytes = new byte[]{1, 2, 8, 16, -128};
        private ScrollRelativeLayout rlDelayLight;
        private TextView[] styleTextView = new TextView[5];
        private ImageView[] styleImageView = new ImageView[5];
        /**
         * 1 shows the colourful picker and 2 shows the ln picker. onClick changes it only when the
         * other tab is chosen.
         */
        private volatile int color_pick_status = 1;
        private ColorPickerView colorfulPicker;
        private ColorPickerView lnPicker;
        private TextView tv_title_colorful;
        private TextView tv_title_ln;
        private LinearLayout mParentView;
        private SeekBar seekbar_light_1;
        private LinearLayout mWhiteParentView;
        private TextView moveText;
        private PixelUtils mColorUtils;
        /**
         * Left margin of the first child of the last layout passed to getChildenLayoutParams.
         * setMoveTextLayout adds it to every label position, so each call overwrites it.
         */
        private int mLeftMargin;
        /**
         * Colour strings from resources. Value rows use getColor() minus 1 as the index.
         */
        private String[] mColors;
        private List<ACMenuItem> mOgeItems;
        private CommonAdapter<ACMenuItem> mItemCommonAdapter;
        private ImageView mIvSwitch;
        private TextView mKm36Style;
        private TextView mTvMax;
        /**
         * Whether any channel was on when switchIndex ran. Its reply handler reads this snapshot.
         */
        private boolean mSubSwitchOn;
        private MultiItemTypeAdapter<OgeLightValue> lightAdapter;
        /**
         * Data for the value list. Every row except the last is a brightness slider, and the last
         * row holds the effect tiles.
         */
        private List<OgeLightValue> ogeLightValue = new ArrayList<>();
        private LinearLayout mLl_pair;
        public ImageView iv_in_lingt;
        private RecyclerView mLvOgeLight;
        /**
         * Time of the last value-list rebuild. refreshW uses it to allow at most one rebuild per
         * 500 ms.
         */
        private long lastUpdateListTime;
        /**
         * True while the value list drags or settles, or while a row slider is held. refreshW
         * skips rebuilding then, so incoming state cannot reset a slider mid-drag.
         */
        private boolean isScrolling = false;

        ItemViewDelegate type1 = new ItemViewDelegate<OgeLightValue>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_color_value;
            }

            @Override
            public boolean isForViewType(OgeLightValue item, int position) {
                // type1 and type2 split positions between them: the last position matches only
                // type2, and every other position matches only type1. ogeLightValue here is the
                // panel's list field. In convert below, the same name refers to the row item.
                if (position == ogeLightValue.size() - 1) {//带特效，否则不带
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void convert(ViewHolder holder, final OgeLightValue ogeLightValue, final int position) {
                ImageView imageview = holder.getView(R.id.image);
                // Loads the row icon from a server URL built from the value id plus ".png", shows
                // the fallback drawable on failure, and skips the crossfade animation.
                Glide.with(activity)
                        .load(ServerConfig.getServerUrl(ServiceKeyType.IcoUrl, ogeLightValue.getId() + ".png"))
                        .error(R.drawable.loading_fail_icon)
                        .dontAnimate()
                        .into(imageview);


                SeekBar seekbar = (SeekBar) holder.getView(R.id.seekbar_light);
                // Colour indices are 1-based, from 1 to mColors.length. Only a value in that range
                // tints the track's first layer and the thumb.
                if (ogeLightValue.getColor() <= mColors.length && ogeLightValue.getColor() > 0) {
                    LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
                    Drawable dra = layerDrawable.getDrawable(0);
                    int color = Color.parseColor(mColors[ogeLightValue.getColor() - 1]);
                    dra.setColorFilter(color, PorterDuff.Mode.SRC);

                    seekbar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    seekbar.invalidate();
                }

                // Adds the floating label only once per row view, so a recycled row reuses its
                // existing label.
                textMoveLayout = (TextMoveLayout) holder.getView(R.id.textLayout);
                if (textMoveLayout.getChildCount() == 0) {
                    setMoveTextView(seekbar, textMoveLayout);
                }
                // The parent is found through the activity, not the row, and each bind overwrites
                // mLeftMargin with that parent's first-child margin.
                mParentView = (LinearLayout) findViewById(R.id.ll_parent);
                getChildenLayoutParams(mParentView);
                TextView moveTextView = (TextView) textMoveLayout.getChildAt(0);
                // Device values 1 to 255 map to bar positions 0 to 254. Example: value 128 sets
                // the bar to 127, and the label shows (128+1)*100/255 = 50, giving "50%".
                seekbar.setMax(254);
                seekbar.setProgress(ogeLightValue.getProgress() - 1);

                int progress = (ogeLightValue.getProgress() + 1) * 100 / 255;
                moveTextView.setText((progress == 0 ? progress = 0 : progress) + "%");
                setMoveTextLayout(seekbar, moveTextView);

                // The listener keeps the row position from bind time and sends it with the value
                // on release.
                seekbar.setOnSeekBarChangeListener(new valueSeekbarChangeListener(holder.getPosition(), moveTextView));

            }
        };

        ItemViewDelegate type2 = new ItemViewDelegate<OgeLightValue>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_color_style;
            }

            @Override
            public boolean isForViewType(OgeLightValue item, int position) {
                if (position == ogeLightValue.size() - 1) {//带特效，否则不带
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void convert(ViewHolder holder, OgeLightValue s, final int position) {
                // The tile fields are pointed at this row's views, so setStyle and refreshStyle
                // work on the list's tile row.
                style1 = (RelativeLayout) holder.getView(R.id.style_1);
                style2 = (RelativeLayout) holder.getView(R.id.style_2);
                style3 = (RelativeLayout) holder.getView(R.id.style_3);
                style4 = (RelativeLayout) holder.getView(R.id.style_4);
                style5 = (RelativeLayout) holder.getView(R.id.style_5);
                sp2 = (TextView) holder.getView(R.id.sp_2);
                sp3 = (TextView) holder.getView(R.id.sp_3);
                sp4 = (TextView) holder.getView(R.id.sp_4);
                sp5 = (TextView) holder.getView(R.id.sp_5);


                styles = new RelativeLayout[]{style1, style2, style3, style4, style5};
                // The four separators belong to tiles 2 to 5. sp[i-1] sits before tile i.
                sp = new TextView[]{sp2, sp3, sp4, sp5};

                for (int i = 0; i < styles.length; i++) {
                    styleTextView[i] = (TextView) styles[i].findViewById(R.id.tv_style);
                    styleTextView[i].setText(styleTexts[i]);
                }

                for (int i = 0; i < styles.length; i++) {
                    styleImageView[i] = (ImageView) styles[i].findViewById(R.id.iv_style);
                    styleImageView[i].setImageDrawable(getResources().getDrawable(normalDrawables[i]));
                }
                setStyle();

                for (int i = 0; i < styles.length; i++) {
                    final int num = i;

                    styles[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tiles in the value list go through setValuestyle. The tiles in other
                            // layouts go through onClick, which does the same mapping.
                            setValuestyle(num);
                        }
                    });
                }
                refreshStyle();


            }
        };

        /**
         * Same lookups as the tile-row delegate, but inside the chosen layout's parent. Clicks are
         * routed to this panel's onClick by style id. This must run before setStyle() or
         * refreshStyle(), which need the arrays filled.
         */
        private void setStyleOnclick(){
            style1 = (RelativeLayout) parent.findViewById(R.id.style_1);
            style2 = (RelativeLayout) parent.findViewById(R.id.style_2);
            style3 = (RelativeLayout) parent.findViewById(R.id.style_3);
            style4 = (RelativeLayout) parent.findViewById(R.id.style_4);
            style5 = (RelativeLayout) parent.findViewById(R.id.style_5);
            sp2 = (TextView) parent.findViewById(R.id.sp_2);
            sp3 = (TextView) parent.findViewById(R.id.sp_3);
            sp4 = (TextView) parent.findViewById(R.id.sp_4);
            sp5 = (TextView) parent.findViewById(R.id.sp_5);


            styles = new RelativeLayout[]{style1, style2, style3, style4, style5};
            sp = new TextView[]{sp2, sp3, sp4, sp5};

            for (int i = 0; i < styles.length; i++) {
                styleTextView[i] = (TextView) styles[i].findViewById(R.id.tv_style);
                styleTextView[i].setText(styleTexts[i]);
            }

            for (int i = 0; i < styles.length; i++) {
                styleImageView[i] = (ImageView) styles[i].findViewById(R.id.iv_style);
                styleImageView[i].setImageDrawable(getResources().getDrawable(normalDrawables[i]));
            }

            style1.setOnClickListener(this);
            style2.setOnClickListener(this);
            style3.setOnClickListener(this);
            style4.setOnClickListener(this);
            style5.setOnClickListener(this);
        }

        /**
         * Index 0 is the master switch and grid item p sends p+1. The copy is switched using the
         * earlier "any channel on" snapshot. The type 0 command is sent directly rather than
         * through controlDevice. On success the model applies the index with the opposite of the
         * snapshot, the grid redraws and three columns are saved. Virtual devices change nothing.
         */
        private void switchIndex(int index) {
            newStyle = index;
            mSubSwitchOn = isSubSwitchOn();

            final OgeLightModel deviceOfCopy = device.copy();

            deviceOfCopy.setSwitchByIndex(index, mSubSwitchOn);

            if (deviceOfCopy.isVirtualDevice()) {
                L.i(TAG, "虚拟设备控制,不发送指令");
            } else {
                SeeTimeSmartSDK.setLight(deviceOfCopy, 0, new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        lastControlTime = System.currentTimeMillis();

                        device.setAfterSwitchStateByIndex(newStyle, !mSubSwitchOn);
                        paletteM.refreshOpen();
                        ContentValues values = new ContentValues();
                        values.put("switchState", device.isSwitchState());
                        values.put("specialWay", device.getSpecialWay());
                        values.put("RGBWT", device.getRGBWT());
                        OgeLightModel.update(OgeLightModel.class, values, device.getId());
                    }
                });
            }
        }

        /**
         * True when any of the first getModuleChannelNumAttr() RGBWT entries equals 1. Example:
         * with 3 channels and RGBWT starting {0,1,0}, the result is true. Any exception, such as a
         * channel count larger than the array, yields false.
         */
        private boolean isSubSwitchOn() {
            try {
                for (int i = 0; i < device.getModuleChannelNumAttr(); i++) {
                    if (device.getRGBWT()[i] == 1) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Tiles 0, 2, 3 and 4 send effects 0, 3, 4 and 7 only when that effect is not already
         * active. Tile 1 always sends effect 1, and for lights other than type 5 with a non-zero
         * best W it first sends that W as its own command.
         */
        private void setValuestyle(int num) {
            switch (num) {
                case 0:
                    if (device.getSpecialWay() != 0) {
                        setStyle(0);
                    }
                    break;
                case 1:
                    if (device.getLightType() != 5 && device.getBestWByRGB() != 0) {
                        setW(device.getBestWByRGB(), 0);
                    }
                    setStyle(1);
                    break;
                case 2:
                    if (device.getSpecialWay() != 3) {
                        setStyle(3);
                    }
                    break;
                case 3:
                    if (device.getSpecialWay() != 4) {
                        setStyle(4);
                    }
                    break;
                case 4:
                    if (device.getSpecialWay() != 7) {
                        setStyle(7);
                    }
                    break;
            }
        }

        /**
         * Shows or hides each tile and the separator before it according to the masks in
         * repeatBytes. Tile 0 has no separator.
         */
        private void setStyle() {
            byte specialType = device.getProductAttribute()[5];
            for (int i = 0; i < repeatBytes.length; i++) {
                if ((repeatBytes[i] & specialType) == repeatBytes[i]) {
                    if (i != 0) {
                        sp[i - 1].setVisibility(View.VISIBLE);
                    }
                    styles[i].setVisibility(View.VISIBLE);
                } else {
                    if (i != 0) {
                        sp[i - 1].setVisibility(View.GONE);
                    }
                    styles[i].setVisibility(View.GONE);
                }
            }
        }


        public PaletteM() {
            createModule();
        }


        @Override
        public void createModule() {

            // PixelUtils is built from the bg_color_3 bitmap, and screenWidth is taken from the
            // default display width before any label is laid out.
            mColorUtils = new PixelUtils(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_color_3));
            isCreated = true;

            rl_content_palette = (RelativeLayout) findViewById(R.id.rl_content_palette);
            screenWidth = LightControlActivity.this.getWindowManager().getDefaultDisplay().getWidth();

            // Value-light layout: a title, a power button and a RecyclerView that uses the two
            // delegates.
            if (device.getLightType() == 3) {
                parent = (RelativeLayout) rl_content_palette.findViewById(R.id.rl_value_pelette);
                findViewById(R.id.rl_normal_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_km36_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_switch_pelette).setVisibility(View.GONE);
                findViewById(R.id.rl_white_palette).setVisibility(View.GONE);

                TextView title = (TextView) parent.findViewById(R.id.tv_title);
                title.setText(device.getDeviceName());
                iv_in_lingt = (ImageView) parent.findViewById(R.id.iv_in_lingt);
                mLvOgeLight = (RecyclerView) parent.findViewById(R.id.lv_value);
                rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
                rl_back.setOnClickListener(this);
                rl_right_menu = (RelativeLayout) parent.findViewById(R.id.rl_right_menu);
                rl_right_menu.setOnClickListener(this);
                iv_in_lingt.setOnClickListener(this);

                // The adapter is created over this list. refreshW later clears and refills the
                // adapter's own data list.
                ogeLightValue = device.getDeviceValueList();
                mColors = getResources().getStringArray(R.array.light_colors);
                lightAdapter = new MultiItemTypeAdapter<>(LightControlActivity.this, ogeLightValue);
                lightAdapter.addItemViewDelegate(type1);
                lightAdapter.addItemViewDelegate(type2);
                // Tracks scroll state so that refreshW does not rebuild rows while the list is
                // moving.
                mLvOgeLight.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            isScrolling = true;
                        } else {
                            isScrolling = false;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
                mLvOgeLight.setLayoutManager(new LinearLayoutManager(LightControlActivity.this));
                mLvOgeLight.setAdapter(lightAdapter);
            } else if (device.getLightType() == 4) {
                parent = (RelativeLayout) rl_content_palette.findViewById(R.id.rl_switch_pelette);
                findViewById(R.id.rl_normal_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_km36_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_value_pelette).setVisibility(View.GONE);
                findViewById(R.id.rl_white_palette).setVisibility(View.GONE);
                TextView title = (TextView) parent.findViewById(R.id.tv_title);
                title.setText(device.getDeviceName());
                mIvSwitch = (ImageView) parent.findViewById(R.id.iv_switch);
                mIvSwitch.setOnClickListener(this);
                rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
                rl_back.setOnClickListener(this);
                rl_right_menu = (RelativeLayout) parent.findViewById(R.id.rl_right_menu);
                rl_right_menu.setOnClickListener(this);
                setStyleOnclick();
                setStyle();
                refreshStyle();


                mLvOgeLight = (RecyclerView) parent.findViewById(R.id.rv_switch);
                // One menu item per channel. The grid uses up to 4 columns, so 6 channels give 4
                // columns over 2 rows. With one channel or none the grid is hidden and only the
                // master switch remains.
                mOgeItems = ACMenuItem.createPlugControlSwitchMenus(LightControlActivity.this, device.getModuleChannelNumAttr());
                mItemCommonAdapter = new CommonAdapter<ACMenuItem>(LightControlActivity.this,
                        R.layout.rv_item_plug_control_switch,
                        mOgeItems) {
                    @Override
                    protected void convert(ViewHolder holder,
                                           final ACMenuItem acMenuItem, final int position) {
                        holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                        holder.setImageResource(R.id.iv_menu_icon, acMenuItem.isSelected() ? acMenuItem.getResSelectId() : acMenuItem.getResId());
                        holder.setOnClickListener(R.id.rl_menu, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adding 1 keeps index 0 free for the master switch wired to
                                // iv_switch.
                                switchIndex(position + 1);
                            }
                        });
                    }
                };

                mLvOgeLight.setLayoutManager(new GridLayoutManager(LightControlActivity.this, mOgeItems.size() > 4 ? 4 : mOgeItems.size()));
                mLvOgeLight.setAdapter(mItemCommonAdapter);
                if (device.getModuleChannelNumAttr() <= 1) {
                    mLvOgeLight.setVisibility(View.GONE);
                }

            } else if (device.getLightType() == 5) {
                // White-light layout: seekbar_light_1 drives temperature through setWhiteT and
                // seekbar_light_2 drives brightness through setW. Both bars run from 0 to 100 and
                // both colour pickers call setColor.
                parent = (RelativeLayout) rl_content_palette.findViewById(R.id.rl_white_palette);
                findViewById(R.id.rl_normal_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_km36_palette).setVisibility(View.GONE);
                findViewById(R.id.rl_switch_pelette).setVisibility(View.GONE);
                findViewById(R.id.rl_value_pelette).setVisibility(View.GONE);

                iv_in_lingt = (ImageView) parent.findViewById(R.id.iv_in_lingt);
                mLvOgeLight = (RecyclerView) parent.findViewById(R.id.lv_value);
                rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
                rl_back.setOnClickListener(this);
                rl_right_menu = (RelativeLayout) parent.findViewById(R.id.rl_right_menu);
                rl_right_menu.setOnClickListener(this);
                iv_in_lingt.setOnClickListener(this);
                ivColorFill = (ImageView) parent.findViewById(R.id.iv_color_fill);
                tv_title_colorful = (TextView) parent.findViewById(R.id.tv_title_colorful);
                tv_title_colorful.setOnClickListener(this);
                tv_title_ln = (TextView) parent.findViewById(R.id.tv_title_ln);
                tv_title_ln.setOnClickListener(this);
                setStyleOnclick();
                setStyle();
                refreshStyle();
                colorfulPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_colorful);
                lnPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_ln);
                colorfulPicker.setOnColorChangedListenner(new ColorChangedListener(0));
                lnPicker.setOnColorChangedListenner(new ColorChangedListener(0));

                // Each getChildenLayoutParams call overwrites mLeftMargin, so the margin from the
                // second slider's parent is the one used for both labels.
                mWhiteParentView = (LinearLayout) findViewById(R.id.ll_seek_1).findViewById(R.id.ll_parent);
                whiteTextMoveLayout = (TextMoveLayout) parent.findViewById(R.id.ll_seek_1).findViewById(R.id.textLayout);
                seekbar_light_1 = (SeekBar) findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
                setMoveTextView(seekbar_light_1, whiteTextMoveLayout);
                getChildenLayoutParams(mWhiteParentView);
                TextView whiteTextView = (TextView) whiteTextMoveLayout.getChildAt(0);
                seekbar_light_1.setOnSeekBarChangeListener(new SeebarChangeListener(whiteTextView, 1));

                mParentView = (LinearLayout) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
                textMoveLayout = (TextMoveLayout) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
                seekbar_light_2 = (SeekBar) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
                setMoveTextView(seekbar_light_2, textMoveLayout);
                getChildenLayoutParams(mParentView);
                TextView textView = (TextView) textMoveLayout.getChildAt(0);
                seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(textView, 0));
                // The bars run 0 to 100 and the label shows raw progress for type 5. The white
                // listener sends raw progress, with no +1 offset.
                seekbar_light_1.setMax(100);
                seekbar_light_2.setMax(100);
            } else {

                // Lights that are neither T2C_CW nor DK strips use the normal palette. Either flag
                // selects the km36 layout.
                if (!device.isT2C_CW() && !device.isDKLightDtrips()) {
                    parent = (RelativeLayout) rl_content_palette.findViewById(R.id.rl_normal_palette);
                } else {
                    parent = (RelativeLayout) rl_content_palette.findViewById(R.id.rl_km36_palette);
                }
                rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
                rl_back.setOnClickListener(this);
                rl_right_menu = (RelativeLayout) parent.findViewById(R.id.rl_right_menu);
                rl_right_menu.setOnClickListener(this);

                ivColorFill = (ImageView) parent.findViewById(R.id.iv_color_fill);
                iv_in_lingt = (ImageView) parent.findViewById(R.id.iv_in_lingt);
                iv_in_lingt.setOnClickListener(this);
                // Fills the tile arrays before the visibility code below uses style5, sp5 or
                // setStyle().
                setStyleOnclick();

                // Subtypes 0xE1 and 0xA1 show the pairing entry. 0xA1 also changes its label.
                if(device.getDeviceSubType() == 0xE1){
                    mLl_pair = (LinearLayout) parent.findViewById(R.id.ll_pair);
                    mLl_pair.setVisibility(View.VISIBLE);
                    mLl_pair.setOnClickListener(this);
                }else if(device.getDeviceSubType() == 0xA1){
                    mLl_pair = (LinearLayout) parent.findViewById(R.id.ll_pair);
                    mLl_pair.setVisibility(View.VISIBLE);
                    mLl_pair.setOnClickListener(this);
                    TextView textView = (TextView) parent.findViewById(R.id.tv_pair);
                    textView.setText(R.string.Light_Setting_Tongdeng_Pair_Title);
                }

                L.e(TAG, "LightTypeAttr=" + device.getLightTypeAttr());

                if (!device.isT2C_CW() && !device.isDKLightDtrips()) {
                    // When product attribute 4 is 0, the last tile shows only for light type
                    // attribute 3. Otherwise tile visibility comes from the masks in byte 5.
                    if (device.getProductAttribute()[4] == 0) {
                        if (device.getLightTypeAttr() == 3) {
                            style5.setVisibility(View.VISIBLE);
                            sp5.setVisibility(View.VISIBLE);
                        } else {
                            style5.setVisibility(View.GONE);
                            sp5.setVisibility(View.GONE);
                        }
                    } else {
                        setStyle();
                    }
                    findViewById(R.id.rl_km36_palette).setVisibility(View.GONE);
                    findViewById(R.id.rl_value_pelette).setVisibility(View.GONE);
                    findViewById(R.id.rl_switch_pelette).setVisibility(View.GONE);
                    findViewById(R.id.rl_white_palette).setVisibility(View.GONE);
                    tv_title_colorful = (TextView) parent.findViewById(R.id.tv_title_colorful);
                    tv_title_colorful.setOnClickListener(this);
                    tv_title_ln = (TextView) parent.findViewById(R.id.tv_title_ln);
                    tv_title_ln.setOnClickListener(this);

                    // Both pickers are created with type 0, so a stop on either sends setColor.
                    colorfulPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_colorful);
                    lnPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_ln);
                    colorfulPicker.setOnColorChangedListenner(new ColorChangedListener(0));
                    lnPicker.setOnColorChangedListenner(new ColorChangedListener(0));

                    mParentView = (LinearLayout) findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
                    textMoveLayout = (TextMoveLayout) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
                    seekbar_light_2 = (SeekBar) findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
                    setMoveTextView(seekbar_light_2, textMoveLayout);
                    getChildenLayoutParams(mParentView);
                    TextView textView = (TextView) textMoveLayout.getChildAt(0);
                    seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(textView, 0));

                    rlDelayLight = (ScrollRelativeLayout) parent.findViewById(R.id.rl_delay_light);
                    // An upward scroll on the delay area switches to the effect view. A downward
                    // scroll does nothing.
                    rlDelayLight.setOnScrollListener(new ScrollRelativeLayout.OnScrollListener() {
                        @Override
                        public void scrollUp() {
                            scrollUpToEffect();
                        }

                        @Override
                        public void scrollDown() {

                        }
                    });

                    // The arrow drawable is sized with selectors 0 and 1 at 58.
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    int w = ScreenUtils.getPercentLen(LightControlActivity.this, 0, 58);
                    int h = ScreenUtils.getPercentLen(LightControlActivity.this, 1, 58);
                    drawable.setBounds(0, 0, w, h);


                } else {
                    // km36 layout: one brightness bar with KM36SeekbarChangeListener and the ln
                    // picker with type 1, which sends temperature through setT.
                    findViewById(R.id.rl_normal_palette).setVisibility(View.GONE);
                    findViewById(R.id.rl_value_pelette).setVisibility(View.GONE);
                    findViewById(R.id.rl_switch_pelette).setVisibility(View.GONE);
                    findViewById(R.id.rl_white_palette).setVisibility(View.GONE);

                    km36W = (SeekBar) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
                    mParentView = (LinearLayout) findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
                    textMoveLayout = (TextMoveLayout) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
                    setMoveTextView(km36W, textMoveLayout);
                    getChildenLayoutParams(mParentView);
                    TextView textView = (TextView) textMoveLayout.getChildAt(0);
                    km36W.setOnSeekBarChangeListener(new KM36SeekbarChangeListener(textView));
                    lnPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_ln);
                    lnPicker.setOnColorChangedListenner(new ColorChangedListener(1));

                    mKm36Style = (TextView) parent.findViewById(R.id.tv_km36_style);
                    mKm36Style.setOnClickListener(this);
                    // When product attribute 4 is 0, only DK strips show tiles 2 and 3, along with
                    // their separators. Otherwise the masks decide.
                    if (device.getProductAttribute()[4] == 0) {
                        if (device.isDKLightDtrips()) {
                            parent.findViewById(R.id.sp_2).setVisibility(View.VISIBLE);
                            parent.findViewById(R.id.sp_3).setVisibility(View.VISIBLE);
                            parent.findViewById(R.id.style_2).setVisibility(View.VISIBLE);
                            parent.findViewById(R.id.style_3).setVisibility(View.VISIBLE);
                        }
                    } else {
                        setStyle();
                    }
                }
            }
        }


        @Override
        public void startModule() {
            // refresh runs each time the panel is shown, so changes made while it was hidden
            // appear.
            focus = true;
            rl_content_palette.setVisibility(View.VISIBLE);
            refresh();
        }


        @Override
        public void pauseModule() {
            focus = false;
            rl_content_palette.setVisibility(View.GONE);
        }

        @Override
        public void destroyModule() {
            isCreated = false;
        }

        @Override
        public void onClick(View v) {
            // Ids from every layout share this switch. A virtual device's power button flips the
            // model locally without sending. Tile clicks map to effects the same way setValuestyle
            // does.
            switch (v.getId()) {
                case R.id.rl_back:
                    LightControlActivity.this.finish();
                    break;
                case R.id.rl_right_menu:
                    if (device.isVirtualDevice()) {
                        ToastUtils.show(LightControlActivity.this, getString(R.string.Home_right_add_device_first));
                    } else {

                        Intent intent = new Intent(LightControlActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("OgeCommonDeviceModel", device);
                        startActivity(intent);
                    }

                    break;
                case R.id.iv_arrow_down:
                    scrollToLight();
                    break;
                case R.id.tv_arrow_up:
                    scrollUpToEffect();
                    break;
                case R.id.iv_in_lingt:
                    if (device.isVirtualDevice()) {
                        device.setSwitchState(!(device.isSwitchState()));
                        refreshOpen();
                    } else {
                        setOpen(!(device.isSwitchState()));
                    }
                    break;
                case R.id.style_1:
                    if (device.getSpecialWay() != 0) {
                        setStyle(0);
                    }
                    break;
                case R.id.style_2:
                    if (device.getLightType() != 5 && device.getBestWByRGB() != 0) {
                        setW(device.getBestWByRGB(), 0);
                    }
                    setStyle(1);
                    break;
                case R.id.style_3:
                    if (device.getSpecialWay() != 3) {
                        setStyle(3);
                    }
                    break;
                case R.id.style_4:
                    if (device.getSpecialWay() != 4) {
                        setStyle(4);
                    }
                    break;

                case R.id.style_5:
                    if (device.getSpecialWay() != 7) {
                        setStyle(7);
                    }
                    break;
                case R.id.tv_title_colorful:
                    // The picker is switched only when the other tab is chosen, which avoids
                    // redundant redraws.
                    if (color_pick_status != 1) {
                        color_pick_status = 1;
                        toggleColorPicker(color_pick_status);
                    }

                    break;
                case R.id.tv_title_ln:
                    if (color_pick_status != 2) {
                        color_pick_status = 2;
                        toggleColorPicker(color_pick_status);
                    }

                    break;
                case R.id.ll_pair:
                    Intent intentPair = new Intent(LightControlActivity.this, PairSettingActivity.class);
                    intentPair.putExtra("OgeCommonDeviceModel",device);
                    startActivity(intentPair);
                    break;
                case R.id.tv_km36_style:
                    // The km36 effect button sends effect 0 when the button is selected and effect
                    // 4 when it is not.
                    if (mKm36Style.isSelected()) {
                        setStyle(0);
                    } else {
                        setStyle(4);
                    }
                    break;
                case R.id.iv_switch:
                    // The master switch goes through switchIndex with index 0.
                    switchIndex(0);
                    break;

            }
        }


        /**
         * Status 1 highlights the colourful tab and shows its picker. Any other status highlights
         * the ln tab and shows the ln picker.
         */
        private void toggleColorPicker(int status) {
            if (status == 1) {
                tv_title_colorful.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_colorful));
                tv_title_ln.setBackgroundDrawable(null);
                tv_title_colorful.setTextColor(getResources().getColor(R.color.text_color_212d3d));
                tv_title_ln.setTextColor(getResources().getColor(R.color.home_item_white_bg));
                colorfulPicker.setVisibility(View.VISIBLE);
                lnPicker.setVisibility(View.GONE);
            } else {
                tv_title_colorful.setBackgroundDrawable(null);
                tv_title_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_device_color_right));
                tv_title_colorful.setTextColor(getResources().getColor(R.color.home_item_white_bg));
                tv_title_ln.setTextColor(getResources().getColor(R.color.text_color_212d3d));
                colorfulPicker.setVisibility(View.GONE);
                lnPicker.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A virtual device just stores the effect and redraws the tiles. A real device records
         * newStyle, switches the copy on and sends type 4. For switch lights the copy also sets
         * RGBWT[0] to -1 and calls setSwitchByIndex(0, false) before sending. The live effect
         * changes when the reply arrives.
         */
        private void setStyle(int style) {

            if (device.isVirtualDevice()) {
                device.setSpecialWay(style);
                refreshStyle();
            } else {
                newStyle = style;
                OgeLightModel deviceOfCopy = device.copy();
                deviceOfCopy.setSpecialWay(style);
                if (device.getLightType() == 4) {//开关
                    deviceOfCopy.getRGBWT()[0] = -1;//只操作第一路
                    deviceOfCopy.setSwitchByIndex(0, false);
                }
                deviceOfCopy.setSwitchState(true);
                controlDevice(4, deviceOfCopy);
            }
        }


        /**
         * Called from startModule, status queries, reports and the TCP callback. Each step checks
         * the light type itself. refreshDelay is empty for this panel.
         */
        public void refresh() {
            refreshOpen();
            refreshColor();
            refreshW();
            refreshT();
            refreshStyle();
            refreshDelay();
        }


        /**
         * Only layouts other than types 3 and 4 have the colour swatch. Its background must be a
         * GradientDrawable.
         */
        public void refreshColor() {
            if (device.getLightType() != 3 && device.getLightType() != 4) {
                GradientDrawable myGrad = (GradientDrawable) ivColorFill.getBackground();
                myGrad.setColor(Color.rgb(device.getRGB()[0], device.getRGB()[1], device.getRGB()[2]));
            }
        }

        /**
         * Type 3 rebuilds the list only when it is not scrolling and 500 ms have passed since the
         * last rebuild. Example: replies at 0, 200 and 600 ms rebuild at 0 and 600, and a skipped
         * call is not retried. Type 5 shows T and W raw. Normal and km36 lights show W-1, which
         * undoes the +1 the sliders send.
         */
        public void refreshW() {
            if (device.getLightType() != 4) {
                if (device.getLightType() == 3) {
                    if (!isScrolling && (System.currentTimeMillis() - lastUpdateListTime) >= 500) {
                        lastUpdateListTime = System.currentTimeMillis();
                        ogeLightValue = device.getDeviceValueList();
                        lightAdapter.getDatas().clear();
                        lightAdapter.getDatas().addAll(ogeLightValue);
                        lightAdapter.notifyDataSetChanged();
                    }
                } else if (device.getLightType() == 5) {
                    seekbar_light_1.setProgress(device.getT());
                    seekbar_light_2.setProgress(device.getW());
                    Log.i(TAG, device.getW() + "  刷新纯白  " + device.getT());
                } else if (!device.isT2C_CW() && !device.isDKLightDtrips()) {
                    Log.i(TAG, device.getW() + "刷新亮度条" );
                    seekbar_light_2.setProgress(device.getW() - 1);
                } else {
                    L.i(TAG, "T=" + device.getW());
                    int progress = device.getW() - 1;
                    km36W.setProgress(device.getW() - 1);
                }
            }
        }

        public void refreshT() {
            // For T2C_CW and DK strips the temperature is read and logged.
            if (device.isT2C_CW() || device.isDKLightDtrips()) {
                int t = device.getT();
                L.i(TAG, "refreshT T=" + t);
            }
        }


        /**
         * Does nothing until the tile arrays exist. All tiles are greyed, then the active one is
         * highlighted. Example: specialWay 4 highlights tile 3. A value other than 0, 1, 3, 4 or 7
         * highlights tile 0.
         */
        public void refreshStyle() {
            if (styles != null) {
                ridStyle();
                int position = 0;
                if (device.getSpecialWay() == 0) position = 0;
                if (device.getSpecialWay() == 1) position = 1;
                if (device.getSpecialWay() == 3) position = 2;
                if (device.getSpecialWay() == 4) position = 3;
                if (device.getSpecialWay() == 7) position = 4;

                styleTextView[position].setTextColor(LightControlActivity.this.getResources().getColor(R.color.main_yellow));
                styleImageView[position].setImageDrawable(LightControlActivity.this.getResources().getDrawable(drawables[position]));
            }
        }


        /**
         * Switch lights select each grid item from RGBWT[i] == 1 and set the master icon from
         * isSubSwitchOn. Other lights give the power button the btn_off background when on and
         * btn_on when off.
         */
        private void refreshOpen() {
            if (device.getLightType() == 4) {
                byte[] rgbwt = device.getRGBWT();
                for (int i = 0; i < mOgeItems.size(); i++) {
                    mOgeItems.get(i).setSelected(rgbwt[i] == 1);
                }
                mItemCommonAdapter.notifyDataSetChanged();
                if (isSubSwitchOn()) {
                    mIvSwitch.setImageResource(R.drawable.select_kaiguan_open);
                } else {
                    mIvSwitch.setImageResource(R.drawable.select_kaiguan_close);
                }
            } else {
                if (device.isSwitchState()) {
                    iv_in_lingt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_off));
                } else {
                    iv_in_lingt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_on));
                }
            }

        }

        public void refreshDelay() {
        }


        /**
         * Resets all five tiles to grey text and their normal icons before refreshStyle highlights
         * one.
         */
        private void ridStyle() {
            for (int i = 0; i < styles.length; i++) {
                styleTextView[i].setTextColor(LightControlActivity.this.getResources().getColor(R.color.skin_grey_text_color_999999));
                styleImageView[i].setImageDrawable(getResources().getDrawable(normalDrawables[i]));
            }
        }

        /**
         * Adds a floating percent label of screen width by 50 px. A pre-draw listener on the bar
         * then repositions and rewrites it every frame. Type 3 shows (p+1)*100/255 with 0 shown as
         * 1, so bar 0 reads "1%". Type 5 shows p, and other types show p+1. The listener stays
         * attached for the life of the view tree.
         */
        private void setMoveTextView(SeekBar seekbar_light, TextMoveLayout textMoveLayout) {

            final TextView moveText = new TextView(LightControlActivity.this);
            moveText.setText(1 + "%");
            moveText.setTextColor(getResources().getColor(R.color.white));
            moveText.setTextSize(10);
            layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);
            textMoveLayout.addView(moveText, layoutParams);
            moveText.layout(5, 20, screenWidth, 80);

            final SeekBar seekBar = seekbar_light;
            ViewTreeObserver viewTreeObserver = seekbar_light.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    setMoveTextLayout(seekBar, moveText);
                    if (device.getLightType() == 3) {
                        int textProgress = (seekBar.getProgress() + 1) * 100 / 255;
                        moveText.setText((textProgress == 0 ? 1 : textProgress) + "%");
                    } else if (device.getLightType() == 5) {
                        moveText.setText(seekBar.getProgress() + "%");
                    } else {
                        moveText.setText(seekBar.getProgress() + 1 + "%");
                    }

                    return true;
                }
            });

        }

        /**
         * The first child must use MarginLayoutParams, or the cast throws.
         */
        private void getChildenLayoutParams(LinearLayout parentView) {
            View childAt = parentView.getChildAt(0);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            mLeftMargin = marginLayoutParams.leftMargin;
        }

        private void scrollToLight() {
            // scrollToLight and scrollUpToEffect show one of the effect view and the delay view
            // and hide the other.
            rlEffect.setVisibility(View.GONE);
            rlDelayLight.setVisibility(View.VISIBLE);
        }

        private void scrollUpToEffect() {
            rlEffect.setVisibility(View.VISIBLE);
            rlDelayLight.setVisibility(View.GONE);
        }

        public void showSeekbar(boolean isShow) {
            // INVISIBLE keeps the delay area's space in the layout, whereas GONE would collapse
            // it.
            findViewById(R.id.rl_delay_light).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Row slider for one channel of a value light. The label follows the thumb while dragging.
         * Release sends setValueW(progress+1, position), so releasing at 127 sends 128, and 0
         * sends 1. isScrolling blocks list rebuilds between touch and release.
         */
        private class valueSeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {
            private TextView moveText;
            private int position;

            public valueSeekbarChangeListener(int position, TextView moveTextView) {
                this.position = position;
                this.moveText = moveTextView;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setMoveTextLayout(seekBar, moveText);
                moveText.setText(seekBar.getProgress() + 1 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isScrolling = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isScrolling = false;
                int offset = seekBar.getThumbOffset();
                if (seekBar.getProgress() == 0) {
                    setValueW(1, position);
                } else {
                    setValueW(seekBar.getProgress() + 1, position);
                }
            }
        }

        /**
         * x = trackWidth*progress/max - textWidth/2 + px2dip(mLeftMargin). Example: a 600 px track
         * at 127 of 254 gives 300, and a 24 px label moves it to 288 before the margin is added.
         * The first part is integer division, so getMax() must not be 0.
         */
        private void setMoveTextLayout(SeekBar seekbar, TextView moveTextView) {
            if (mPaint == null) {
                mPaint = new TextPaint();
            }
            float v = mPaint.measureText(moveTextView.getText().toString().trim());
            Rect bounds = seekbar.getProgressDrawable().getBounds();
            int xFloat = (int) ((bounds.width() * seekbar.getProgress() / seekbar.getMax() - v / 2) +
                    ScreenUtils.px2dip(LightControlActivity.this, mLeftMargin));

            moveTextView.layout(xFloat, 20, screenWidth, 80);
        }


        /**
         * Acts only on release. type 1 is the temperature bar and type 0 is the brightness bar.
         */
        private class SeebarChangeListener implements SeekBar.OnSeekBarChangeListener {

            private TextView textView;
            private int type;//0-1

            public SeebarChangeListener(TextView textView, int type) {
                this.textView = textView;
                this.type = type;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (type == 1) {
                    // For type 5, when both bars sit at 0, the released bar sends 0 and the other
                    // value goes out as 0x15. Example: dropping brightness to 0 with temperature
                    // at 0 calls setW(0, 0x15). Other light types send brightness as progress+1
                    // and ignore temperature releases.
                    if (device.getLightType() == 5) {
                        if (seekBar.getProgress() == 0 && seekbar_light_2.getProgress() == 0) {
                            setWhiteT(0, 0x15);
                        } else {
                            setWhiteT(seekBar.getProgress(), 0);
                        }
                    }
                } else {
                    if (device.getLightType() == 5) {
                        if (seekBar.getProgress() == 0 && seekbar_light_1.getProgress() == 0) {
                            setW(0, 0x15);
                        } else {
                            setW(seekBar.getProgress(), 0);
                        }
                    } else {
                        setW(seekBar.getProgress() + 1, 0);
                    }
                }
                int offset = seekBar.getThumbOffset();
            }
        }


        /**
         * Brightness bar of the km36 layout. The label tracks the drag, and release sends
         * progress+1 with 0 also sending 1, so the range sent is 1 to max+1.
         */
        private class KM36SeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {

            private TextView textView;

            public KM36SeekbarChangeListener(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setMoveTextLayout(seekBar, textView);
                textView.setText(seekBar.getProgress() + 1 + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() == 0) {
                    setW(1, 0);
                } else {
                    setW(seekBar.getProgress() + 1, 0);
                }
                int offset = seekBar.getThumbOffset();
            }
        }


        private class ColorChangedListener implements ColorPickerView.OnColorChangedListener {
            private int type;

            public ColorChangedListener(int type) {
                this.type = type;
            }

            @Override
            public void onColorChanged(int color) {

            }

            /**
             * Splits the colour into channels, so 0xFFFF8000 gives R 255, G 128, B 0. The swatch
             * takes that colour at once, before any reply. Type 0 sends it as a colour. Other
             * types send a temperature of x*100 together with the colour, so x of 0.25 sends 25.
             */
            @Override
            public void onColorStop(int color, float x) {
                int a = Color.alpha(color);
                int R = (0xff0000 & color) >> 16;
                int G = (0x00ff00 & color) >> 8;
                int B = (0x0000ff & color) >> 0;

                GradientDrawable myGrad = (GradientDrawable) ivColorFill.getBackground();
                myGrad.setColor(Color.rgb(R, G, B));

                if (type == 0) {
                    setColor(R, G, B);
                } else {
                    setT((int) (x * 100), R, G, B);
                }
            }
        }

    }

    /**
     * Timer panel: a list drawn by TimingAdapterHelper, a popup for adding one of four timer
     * kinds, and a delay slider. While the device is online with state 1 and the panel has focus,
     * a background thread queries timers every six seconds.
     */
    private class TimingM extends Module implements View.OnClickListener {
        TitlePopup titlePopup;
        RelativeLayout rl_back;
        RelativeLayout rl_right_menu;
        RecyclerView mRecyclerView;
        TimingAdapterHelper helper;
        /**
         * Replaced by startModule and receiverTimings, and edited in place by the query callback
         * and the virtual-device events. helper.refresh redraws it.
         */
        private List<OgeLightTiming> timingList = new ArrayList<>();
        private RelativeLayout rl_content_timimg;
        TextView tv4;
        IResponseCallback mResponseCallback;
        private MySeekBar seekbar_delay;
        private LinearLayout keduLl;

        public TimingM() {
            createModule();
        }

        @Override
        public void createModule() {

            isCreated = true;

            seekbar_delay = (MySeekBar) findViewById(R.id.seekbar_delay);
            keduLl = (LinearLayout) findViewById(R.id.ll_kedu);
            // Progress maps to minutes as progress*60/100. Example: 33 sends 19 minutes, stored as
            // 1140 s, which refreshDelay shows as 1140*100/3600 = 31, so the bar moves from 33 to
            // 31 after the reply.
            seekbar_delay.setMax(100);
            // Shared by queries and timer operations. A non-null result replaces the list
            // contents, and the redraw is posted through handler. A null result leaves the list as
            // it is.
            mResponseCallback = new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    clearReceiversTimes();
                    List<OgeLightTiming> _times = (List<OgeLightTiming>) response.getResult();
                    if (_times != null) {
                        timingList.clear();
                        timingList.addAll(_times);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshTimingLine();
                            }
                        });
                    }
                }
            };
            seekbar_delay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setDeviceDelay(seekBar.getProgress() * 60 / 100);
                }
            });
            mRecyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
            rl_content_timimg = (RelativeLayout) findViewById(R.id.rl_content_timimg);
            tv4 = (TextView) findViewById(R.id.tv_4);


            helper = new TimingAdapterHelper(activity, mRecyclerView,
                    new OnTimingItemClickedListener(), new ToggleButtonClickListerner(), new DeleteButtonClickListener());

            rl_back = (RelativeLayout) findViewById(R.id.rl_back_order);
            rl_back.setOnClickListener(this);
            rl_right_menu = (RelativeLayout) findViewById(R.id.rl_right_menu_order);
            rl_right_menu.setOnClickListener(this);
            // Both popup dimensions use selector 0 with different amounts.
            int w = ScreenUtils.getPercentLen(LightControlActivity.this, 0, 302);
            int h = ScreenUtils.getPercentLen(LightControlActivity.this, 0, 335);

            titlePopup = new TitlePopup(LightControlActivity.this, w, h);
            titlePopup.addAction(new TitlePopup.ActionItem(LightControlActivity.this, getString(R.string.Light_Timer_Event), R.drawable.icon_order_1));
            titlePopup.addAction(new TitlePopup.ActionItem(LightControlActivity.this, getString(R.string.Light_Timer_Goto_Sleep), R.drawable.icon_order_2));
            titlePopup.addAction(new TitlePopup.ActionItem(LightControlActivity.this, getString(R.string.Light_Timer_Get_Up), R.drawable.icon_order_3));
            titlePopup.addAction(new TitlePopup.ActionItem(LightControlActivity.this, getString(R.string.Light_Timer_Timing), R.drawable.icon_order_4));

            titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(TitlePopup.ActionItem item, int position) {
                    // Adding stops at 8 timers. The popup position, 0 to 3, goes to
                    // LightTimingSetActivity as "type", and virtual devices also pass the current
                    // count as "serial".
                    if (timingList.size() == 8) {
                        Toast.makeText(activity, String.format(getString(R.string.TimerView_TimeCountMax_Tip), 8), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(LightControlActivity.this, LightTimingSetActivity.class);
                    intent.putExtra("type", position);
                    intent.putExtra("OgeCommonDeviceModel", device);
                    if (device.isVirtualDevice()) {
                        intent.putExtra("serial", timingList.size());
                    }
                    LightControlActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back_order:
                    LightControlActivity.this.finish();
                    break;
                case R.id.rl_right_menu_order:
                    titlePopup.show(rl_right_menu);
                    break;
            }
        }

        private boolean firstIn = true;

        @Override
        public void startModule() {

            // Posted so that tv4 has been measured. The tick row width is percentLen(508) -
            // 2*paddingRight + 2/3*tvWidth, and its left margin is paddingLeft - tvWidth/4.
            // Example: tvWidth 60, padding 20 and percentLen 500 give width 500 and margin 5.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int tvWidth = tv4.getWidth();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keduLl.getLayoutParams();
                    layoutParams.width = ScreenUtils.getPercentLen(activity, 0, 508) - seekbar_delay.getPaddingRight() * 2 + tvWidth * 2 / 3;
                    layoutParams.setMargins(seekbar_delay.getPaddingLeft() - tvWidth / 4, 0, 0, 0);
                    keduLl.setLayoutParams(layoutParams);
                }
            });
            focus = true;
            rl_content_timimg.setVisibility(View.VISIBLE);

            // Real devices first show timers stored in the database. A later query replaces them.
            if (!device.isVirtualDevice()) {
                timingList = device.getTimingsByDid();
            }

            // On the first show of a virtual device, two sample timers for getting up and sleeping
            // are added, and isFirstIn blocks adding them again.
            if (device.isVirtualDevice() && isFirstIn) {
                OgeLightTiming timingUp = new OgeLightTiming(device.getDeviceID(), ByteUtils.getTodayUpInt(), true, -2, 0, 2, "tm_get_up", 2,
                        1, 1);
                OgeLightTiming timingSleep = new OgeLightTiming(device.getDeviceID(), ByteUtils.getTodaySleepInt(), false, -2, 1, 2, "tm_sleep", 2, 1, 1);
                timingList.add(timingUp);
                timingList.add(timingSleep);
                isFirstIn = false;

            } else {
                // State 3 triggers a single query, while state 1 starts the repeating poll. Other
                // states query nothing.
                if (device.getOnLineState() == 3) {

                    queryTiming();
                } else if (device.getOnLineState() == 1) {

                    queryingTiming();
                }
            }

            helper.refresh(timingList);

            refreshDelay();

        }

        @Override
        public void pauseModule() {
            // Clearing queryTiming ends the poll thread, which changeModule relies on when leaving
            // this tab.
            focus = false;
            rl_content_timimg.setVisibility(View.GONE);
            queryTiming = false;
        }

        @Override
        public void destroyModule() {
            isCreated = false;
            queryTiming = false;
        }

        /**
         * Takes minutes. The copy carries min*60 seconds and the opposite of the current switch
         * state. Virtual devices send nothing, and receiverDelay applies newDelay only when the
         * SDK reports success.
         */
        public void setDeviceDelay(int min) {
            if (!device.isVirtualDevice()) {
                newDelay = min;
                OgeLightModel _device = device.copy();
                _device.setDelayTime(min * 60);
                _device.setSwitchState(!device.isSwitchState());

                SeeTimeSmartSDK.setDelayLight(_device, new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        receiverDelay();
                    }
                });
            }
        }

        /**
         * Starts at most one thread while queryTiming is true. The loop sleeps in 100 ms steps
         * while the panel lacks focus and otherwise queries and then waits 6000 ms. Clearing the
         * flag ends it after the current sleep. Queries run on this background thread.
         */
        private void queryingTiming() {

            if (!queryTiming) {
                queryTiming = true;
                new Thread() {
                    @Override
                    public void run() {
                        while (queryTiming) {
                            if (!focus) {
                                SystemClock.sleep(100);
                                continue;
                            }
                            queryTiming();
                            SystemClock.sleep(6000);
                        }
                    }
                }.start();
            }

        }

        public void refreshDelay() {

            // Delay seconds become progress out of 100 for one hour. Example: 900 s gives 25.
            seekbar_delay.setProgress(device.getDelayTime() * 100 / 3600);
        }

        private void queryTiming() {

            // Exceptions from the SDK are swallowed so that one failed query cannot end the
            // polling loop.
            try {
                SeeTimeSmartSDK.queryTimings(device, mResponseCallback);
            } catch (Exception e) {
            }

        }


        public void refreshTimingLine() {
            helper.refresh(timingList);
        }

        /**
         * Bubble sort by getCode, ascending. Only strictly smaller codes swap, so equal codes keep
         * their order. Example: codes [3,1,2] become [1,3,2], then [1,2,3].
         */
        public void sort() {
            for (int i = timingList.size() - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) { // 从头遍历, 比较索引 j 和 j+1 的元素大小
                    if (timingList.get(j + 1).getCode() < timingList.get(j).getCode()) {
                        OgeLightTiming temp = timingList.get(j);
                        timingList.set(j, timingList.get(j + 1));//j上的数赋给j+1,原j+1的数被覆盖
                        timingList.set(j + 1, temp);//j赋j+1原本的数
                    }
                }
            }
        }



        private class ToggleButtonClickListerner implements TimingAdapter.OnToggleButtonClickListener {
            @Override
            public void onToggleButtonClickListerner(OgeLightTiming timing) {

                // Flips between 1 and 0 based on getUsed. A virtual device only redraws. A real
                // device sends operation 2, and the shared callback reloads the list.
                timing.setEnabled(timing.getUsed() == 1 ? 0 : 1);
                if (device.isVirtualDevice()) {
                    refreshTimingLine();
                } else {
                    SeeTimeSmartSDK.operateTimings(device, 2, timing, mResponseCallback);
                }

            }
        }

        private class DeleteButtonClickListener implements TimingAdapter.OnDeleteButtonClickListener {

            @Override
            public void onDeleteButtonClick(OgeLightTiming _timing) {
                if (device.isVirtualDevice()) {
                    ToastUtils.show(activity, getString(R.string.Home_right_add_device_first));
                } else {
                    // Marks the timer with 2 and sends operation 1. receiverTimings leaves entries
                    // with getUsed() of 2 out of the list.
                    _timing.setEnabled(2);
                    SeeTimeSmartSDK.operateTimings(device, 1, _timing, mResponseCallback);
                }
            }
        }

        private class OnTimingItemClickedListener implements TimingAdapter.OnItemClickListener {
            @Override
            public void onItemClickListener(OgeLightTiming timing) {
                if (device.isVirtualDevice()) {
                    ToastUtils.show(activity, getString(R.string.Home_right_add_device_first));
                } else {

                    Intent intent = new Intent(activity, LightTimingSetActivity.class);

                    // Maps the timer back to the popup index the editor expects: type 1 gives 0,
                    // type 2 without switch type gives 1, type 2 with it gives 2, and type 3 gives
                    // 3. Any other type sends no "type" extra.
                    if (timing.getType() == 1) {
                        intent.putExtra("type", 0);
                    } else if (timing.getType() == 2) {
                        if (!timing.isSwitchType()) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 2);
                        }
                    } else if (timing.getType() == 3) {
                        intent.putExtra("type", 3);

                    }

                    intent.putExtra("OgeCommonDeviceModel", device);
                    intent.putExtra("isModify", true);

                    intent.putExtra("timing", timing);
                    if (device.isVirtualDevice()) {
                        intent.putExtra("serial", timing.getSerial());
                    }

                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {

    }

    /**
     * Report for any device. Only one whose ID matches this device is parsed into the model,
     * followed by a refresh of the palette and delay slider.
     */
    @Subscriber(tag = "ReportParser0x0402_41")
    public void receiverReport(Object result) {
        L.e(TAG, "收到上报数据 0x0402-41");
        OgeCommonDeviceModel model = (OgeCommonDeviceModel) result;
        if (model.getDeviceID() == device.getDeviceID()) {
            device.parse0402_42Report(model.getReportStates());
            paletteM.refresh();
            timingM.refreshDelay();
            clearReceiversTimes();
        }
    }

    /**
     * Drops null or empty lists. The first entry's device ID decides whether the whole list
     * belongs to this device.
     */
    @Subscriber(tag = "ReportParser0x0402_42")
    public void receiverReportTimings(Object result) {
        L.e(TAG, "收到上报数据 0x0402-42 更新定时");
        List<OgeLightTiming> model = (List<OgeLightTiming>) result;
        if (model == null || model.isEmpty()) {
            return;
        }
        if (model.get(0).getDeviceId() == device.getDeviceID()) {
            L.e(TAG, "收到上报数据 0x0402-42 更新定时");
            receiverTimings(model);
            clearReceiversTimes();
        }
    }

    /**
     * Once the TCP service connects, the timezone is checked and a query listener is added. Each
     * result supplies the device name and status bytes, which are parsed, saved and shown. A
     * missing or differently typed map value raises an exception that is caught and printed.
     */
    protected void initBindCallBack() {
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                checkTimezone();
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        try {
                            String name = (String) result.get("device_name");
                            byte[] workState = (byte[]) result.get("status");
                            device.setDeviceName(name);
                            device.parseWorkStatus(workState);
                            device.update(device.getId());
                            paletteM.refresh();
                            timingM.refreshTimingLine();
                            clearReceiversTimes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected() {
            }
        };
    }

    @Override
    public void noticeOnLine() {
        // noticeOnLine hides the disconnected banner and noticeOffLine shows it.
        tv_disconnect_to_device.setVisibility(View.GONE);
    }

    @Override
    public void noticeOffLine() {
        tv_disconnect_to_device.setVisibility(View.VISIBLE);
    }

    /**
     * A timer added for a virtual device is only kept in the in-memory list and redrawn.
     */
    @Subscriber(tag = EVENT_TAG_VIRTUAL_DEVICE_ADD_TIMING)
    public void sendTimingFromVirtualDeviceAddTiming(OgeLightTiming timing) {
        timingM.timingList.add(timing);
        timingM.refreshTimingLine();
    }

    @Subscriber(tag = EVENT_TAG_VIRTUAL_DEVICE_MODIFY_TIMING)
    public void sendTimingFromVirtualDeviceModifyTiming(OgeLightTiming timing) {
        // remove uses OgeLightTiming.equals. If the old entry does not match, it stays, and the
        // edited timer is appended at the end either way.
        timingM.timingList.remove(timing);
        timingM.timingList.add(timing);
        timingM.refreshTimingLine();
    }
    public static final String EVENT_TAG_VIRTUAL_DEVICE_MODIFY_TIMING = "event_tag_virtual_device_modify_timing";
    public static final String EVENT_TAG_VIRTUAL_DEVICE_ADD_TIMING = "event_tag_virtual_device_add_timing";
    public static final String EVENT_TAG_DEVICE_NO_RESPONSE = "event_tag_device_no_response";
    public static final String EVENT_TAG_SEND_DATA_0x0E02_0x0105 = "event_tag_send_data_0x0E02_0x0105";
    public static final String EVENT_TAG_SEND_DATA_0x0E01 = "event_tag_send_data_0x0E01";

}
