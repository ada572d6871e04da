/*
 * Activity screen for a plug that also works as a Wi‑Fi repeater, with two tabs: a plug tab with
 * an on/off switch and a power readout, and a repeater tab with a three-row settings list and a
 * connection banner. Toggling the switch flips the local model directly for a virtual device, or
 * sends an inverted copy through SeeTimeSmartSDK and applies the result only when the device
 * answers with success. While the repeater tab is active and the activity is resumed, a Timer
 * polls five device parameters every 6 seconds, stores them in mSwitchModel and redraws the list
 * and banner. Work-state reports for the same device ID update the switch and power views.
 * mSwitchModel and mCommonDevice come from the base class and are shared by every refresh path.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class PlugRepeaterControlActivity extends BasePlugControlActivity {
    private static final String TAG = "PlugControlActivity";


    /**
     * Backing list for mItemCommonAdapter. Rows are addressed by index elsewhere (0 AP SSID, 1
     * router, 2 clients), so the order set in initView must stay fixed.
     */
    private List<Item> mItems = new ArrayList<>();
    @Bind(R.id.iv_connect_state)
    ImageView mIvConnectState;
    @Bind(R.id.ll_switch)
    LinearLayout mLlSwitch;
    @Bind(R.id.tv_repeat_signal)
    TextView mTvRepeatSignal;
    @Bind(R.id.tv_signal_name)
    TextView mTvSignalName;
    @Bind(R.id.rv_repeater)
    RecyclerView mRvRepeater;
    @Bind(R.id.ll_repeater)
    LinearLayout mLlRepeater;
    @Bind(R.id.tv_title_1)
    TextView mTvTitle1;
    @Bind(R.id.tv_title_2)
    TextView mTvTitle2;
    private CommonAdapter<Item> mItemCommonAdapter;
    /**
     * Starts on the plug tab; updateState compares against it so a tap on the already active tab
     * does nothing.
     */
    private int currentState = 1;
    private int CURRENT_STATE_PLUG = 1;
    private int CURRENT_STATE_REPEATER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearGreyTop();
        setContentView(R.layout.activity_plug_control_reperter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        try {
            // Binding must follow setContentView because ButterKnife looks the views up in the
            // inflated layout; any exception in this block is only printed, so the screen can be
            // left partly set up.
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            initView();
            initBindCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {
        super.initView();
        mNavBar.setText("");
        // Rows are added in this order, so the Row3 title (router settings) sits at position 1 and
        // the Row2 title (clients) at position 2, matching the indexes used in onItemClick and
        // updateUIForRepeat.
        Item item1 = new Item(getString(R.string.Relay_Switch_Row1_title), "", RepeatSSIDSettingActivity.class);
        Item item2 = new Item(getString(R.string.Relay_Switch_Row3_title), "", RepeatRouterSettingActivity.class);
        Item item3 = new Item(getString(R.string.Relay_Switch_Row2_title), "", RepeatClientsActivity.class);
        mItems.add(item1);
        mItems.add(item2);
        mItems.add(item3);

        mItemCommonAdapter = new CommonAdapter<Item>(activity, R.layout.list_item_repearter_control, mItems) {
            @Override
            protected void convert(ViewHolder holder, Item item, int position) {
                holder.setText(R.id.title, item.title);
                holder.setText(R.id.content, item.value);
            }
        };
        mItemCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The router setting page is blocked while the online state is 1
                if (position == 1 && mCommonDevice.getOnLineState() == 1) {
                    ToastUtils.show(R.string.Show_msg_local_device_first);
                    return;
                }

                // The device model is passed to the chosen settings screen under the extra key
                // "OgeCommonDeviceModel".
                Item item = mItems.get(position);
                Intent intent = new Intent(activity, item.mClass);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mRvRepeater.setAdapter(mItemCommonAdapter);
        mRvRepeater.setLayoutManager(new LinearLayoutManager(activity));
    }

    class Item {
        String value;
        String title;
        Class mClass;

        public Item(String title, String value, Class aClass) {
            this.title = title;
            this.value = value;
            mClass = aClass;
        }
    }

    @OnClick(R.id.iv_switch)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                operate();
                break;
        }
    }


    protected void operate() {
        // A virtual device has no hardware to ask, so the local state is flipped and redrawn at
        // once.
        if (mCommonDevice.isVirtualDevice()) {
            mSwitchModel.setSwitchState(!mSwitchModel.isSwitchState());
            refreshOpen();
        } else {
            IResponseCallback callback = new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    // A false result leaves the model and views unchanged. The new state comes
                    // from the request tag, where 1 means on, rather than from re-reading the
                    // local model.
                    boolean success = (boolean) response.getResult();
                    if (success) {
                        int tag = (int) request.getTag();
                        mSwitchModel.setSwitchState(tag == 1);
                        refreshOpen();
                    }
                }
            };

            // The request is built on the object returned by copy(), and mSwitchModel itself is
            // changed only in the success callback above.
            OgeSwitchModel copy = mSwitchModel.copy();
            copy.setSwitchState(!mSwitchModel.isSwitchState());
            SeeTimeSmartSDK.setSwitch(copy, callback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOpen();
        refreshPower();
        // Polling restarts only if the repeater tab was showing; onPause stops it, so the timer
        // runs only while the screen is resumed.
        if (currentState == CURRENT_STATE_REPEATER) {
            startTimer();
        }
        if (!mCommonDevice.isVirtualDevice()) {
            if (mCommonDevice == null) {
                finish();
                return;
            } else {
                mNavBar.setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void refreshPower() {
        // Worked example: a current power of 12340 gives kw 12.34, whole part "0012" from %04d,
        // and a fraction of about 0.34 formatted as "0.34". The four digit views show 0, 0, 1, 2,
        // and characters 2 and 3 of the fraction string give 3 and 4.
        double kw = mSwitchModel.getCurrentPower() * 1.0 / 1000.0;
        String kwWhole = String.format("%04d", (int) kw);
        String kwFraction = String.format("%.2f", kw - (int) kw);
        mTvQianwei.setText("" + kwWhole.charAt(0));
        mTvBaiwei.setText("" + kwWhole.charAt(1));
        mTvShiwei.setText("" + kwWhole.charAt(2));
        mTvGewei.setText("" + kwWhole.charAt(3));
        mTvFenwei.setText("" + kwFraction.charAt(2));
        mTvBaifenwei.setText("" + kwFraction.charAt(3));
    }

    @Override
    protected void refreshOpen() {
        // Only the state at index 0 decides the on or off look.
        if (mSwitchModel.getSwitchStateByIndex(0) == 1) {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.blue));
            mTvTitlePower.setVisibility(View.VISIBLE);
            mLlPower.setVisibility(View.VISIBLE);
            mIvCircle.setVisibility(View.VISIBLE);
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_open);
        } else {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.grey));
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
            mIvCircle.setVisibility(View.GONE);
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_close);
        }

        // Checked after the on/off branch, so a meter attribute of 1 hides the power views even
        // when the switch is on.
        if (mSwitchModel.getMeterAttr() == 1) {
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshSubOpens() {
        // Does nothing on this screen.
        return;
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {
        // The instanceof test also rejects null. Only reports whose device ID matches this model
        // are parsed into mSwitchModel before both views are redrawn.
        if (commonDeviceModel != null && commonDeviceModel instanceof OgeSwitchModel) {
            if (commonDeviceModel.getDeviceID() == mSwitchModel.getDeviceID()) {
                mSwitchModel.parse0402_01Report(commonDeviceModel.getReportStates());
                refreshOpen();
                refreshPower();
            }
        }
    }

    /**
     * Synchronized and guarded, so toggle runs only when the tab really changes.
     */
    public synchronized void updateState(int state) {
        if (currentState != state) {
            currentState = state;
            toggle(currentState);
        }
    }

    private void toggle(int status) {
        // A status of 1 shows the plug panel. Any other value shows the repeater panel.
        if (status == 1) {
            mTvTitle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_colorful));
            mTvTitle2.setBackgroundDrawable(null);
            mTvTitle1.setTextColor(getResources().getColor(R.color.main_blue));
            mTvTitle2.setTextColor(getResources().getColor(R.color.home_item_white_bg));
            mLlSwitch.setVisibility(View.VISIBLE);
            mLlRepeater.setVisibility(View.GONE);
        } else {
            mTvTitle1.setBackgroundDrawable(null);
            mTvTitle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_device_color_right));
            mTvTitle1.setTextColor(getResources().getColor(R.color.home_item_white_bg));
            mTvTitle2.setTextColor(getResources().getColor(R.color.main_blue));
            mLlSwitch.setVisibility(View.GONE);
            mLlRepeater.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_title_1, R.id.tv_title_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_1:
                // The tab is switched first, then polling is stopped or started. startTimer does
                // nothing if a timer already exists, so a repeated tap on the repeater tab adds no
                // second timer.
                updateState(CURRENT_STATE_PLUG);
                stopTimer();
                break;
            case R.id.tv_title_2:
                updateState(CURRENT_STATE_REPEATER);
                startTimer();
                break;
        }
    }


    private void startTimer() {
        if (queryParamsTimer == null) {
            queryParamsTimer = new Timer();
            // A delay of 0 makes the first query run at once, then every 6000 ms on the Timer's
            // own background thread.
            queryParamsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    queryParams();
                }
            }, 0, 6000);
        }
    }

    private void stopTimer() {
        if (queryParamsTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared and the
            // next startTimer creates a fresh one.
            queryParamsTimer.cancel();
            queryParamsTimer = null;
        }
    }

    private Timer queryParamsTimer;

    private void queryParams() {
        // The result map is keyed by these same integers, and each value below is read back by its
        // key.
        Integer[] aa = new Integer[]{3085, 3086, 3087, 1537, 2049};
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(aa), new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();
                    for (Map.Entry<Integer, byte[]> entry : result.entrySet()) {
                        L.i(TAG, "Key=" + Integer.toHexString(entry.getKey()) + " value=" + Arrays.toString(entry.getValue()));
                    }
                    // A missing key or an empty array among 3085, 3086, 2049 or 1537 throws into
                    // the outer catch, which skips every setter and the UI update.
                    short signal = ByteUtils.byteToShort(result.get(3085));
                    byte[] client = result.get(3086);
                    // The client count is the first byte taken as a signed byte.
                    byte client1 = client[0];
                    int value = 0;
                    // Read in its own try so a missing or empty 3087 entry leaves value at 0,
                    // which is stored as not connected.
                    try {
                        byte[] routers = result.get(3087);
                        value = routers[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both names are decoded with the charset named by
                    // AppConstant.DEFAULT_CODE_TYPE.
                    String apName = new String(result.get(2049), AppConstant.DEFAULT_CODE_TYPE);
                    String routerName = new String(result.get(1537), AppConstant.DEFAULT_CODE_TYPE);

                    mSwitchModel.setDeviceApSsid(apName);
                    mSwitchModel.setRouterSsid(routerName);
                    mSwitchModel.setClientNum(client1);
                    mSwitchModel.setExactSignal(signal);
                    mSwitchModel.setConnectRouter(value == 1);

                    updateUIForRepeat();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These two calls run even when parsing above failed.
                mCommonDevice.update(mCommonDevice.getId());
                mCommonAdapter.notifyDataSetChanged();
            }
        });
    }


    private void updateUIForRepeat() {

        // Row values are changed in place on the shared list and shown after the
        // notifyDataSetChanged call below.
        mItems.get(0).value = getString(R.string.Relay_Switch_Row1_subtitle) + mSwitchModel.getDeviceApSsid();

        mItems.get(1).value = getString(R.string.Relay_Switch_Row3_subtitle) + mSwitchModel.getRouterSsid();

        // The Row2 subtitle is a format string filled with the client count.
        mItems.get(2).value = String.format(getString(R.string.Relay_Switch_Row2_subtitle), mSwitchModel.getClientNum());
        mItemCommonAdapter.notifyDataSetChanged();


        if (mSwitchModel.isConnectRouter()) {
            // When connected, the banner is the top message with the Connected text, a newline,
            // and the signal text from getSignalStringResId. The middle message names the router
            // SSID.
            String connect = String.format(getString(R.string.Relay_Switch_topMsg), getString(R.string.Relay_Switch_Connected));
            String mTailText = "\n" + getString(mSwitchModel.getSignalStringResId());
            mTvRepeatSignal.setText(connect + mTailText);
            mTvSignalName.setText(String.format(getString(R.string.Relay_Switch_middleMsg), mSwitchModel.getRouterSsid()));
        } else {
            String connect = String.format(getString(R.string.Relay_Switch_topMsg), getString(R.string.Relay_Switch_Unconnected));
            mTvRepeatSignal.setText(connect);
            // When not connected, the middle message is formatted with an empty SSID.
            mTvSignalName.setText(String.format(getString(R.string.Relay_Switch_middleMsg), ""));

        }

        if (mSwitchModel.isConnectRouter()) {
            mIvConnectState.setImageResource(R.drawable.icon_connect);
        } else {
            mIvConnectState.setImageResource(R.drawable.icon_disconnect);
        }
    }


    @Override
    public void noticeOnLine() {
        try {
            // tv_disconnect_to_device comes from the base class. Any exception while hiding it is
            // only printed.
            tv_disconnect_to_device.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void noticeOffLine() {
        try {
            // Any exception while showing the disconnect notice is only printed.
            tv_disconnect_to_device.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
