/*
 * Lets the user choose one of four feeding gears from a list and writes the choice to the device.
 * initData builds the rows: three fixed gears with durations 10, 15 and 20, and a custom fourth
 * gear whose duration comes from mFishDevice. It also marks the currently selected gear as
 * checked. When the service binding callback fires, startQueryParams reads the gear and the gear
 * durations, copies them onto mFishDevice, rebuilds the rows and refills the adapter, retrying
 * after 6000 ms on timeout. Tapping a row writes the gear number and the encoded durations; the
 * custom row first asks for a new time in a dialog.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.CustomTimeSetDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FishGearSettingActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener, AdapterView.OnItemClickListener {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.list_gear)
    ListView mListGear;
    QuickAdapter<FishGearSettingActivity.GearItem> mQuickAdapter;
    /**
     * Rows are kept in display order, with gears 1 to 4 at indices 0 to 3. onItemClick relies on
     * index 3 being the custom gear.
     */
    List<GearItem> items = new ArrayList<GearItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBindCallBack();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gear_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    private void initBindCallBack() {
        mServiceBindCallback = new BaseControlActivity.ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startQueryParams();
            }

            @Override
            public void onServiceDisconnected() {

            }
        };
    }


    private void initData() {
        GearItem itemOne = new GearItem(getString(R.string.Feeding_Gear_First), 1, 10);
        GearItem itemTwo = new GearItem(getString(R.string.Feeding_Gear_Second), 2, 15);
        GearItem itemThre = new GearItem(getString(R.string.Feeding_Gear_Third), 3, 20);
        // The custom row's label is formatted with the fourth gear time. That same time is its
        // duration, which later presets the dialog.
        GearItem itemCustom = new GearItem(String.format(getString(R.string.Feeding_Gear_Custom), mFishDevice.getFourthFeedGearTime()), 4, mFishDevice.getFourthFeedGearTime());
        // Cleared first because initData also runs after every successful query, which would
        // otherwise append a second set of rows.
        items.clear();
        items.add(itemOne);
        items.add(itemTwo);
        items.add(itemThre);
        items.add(itemCustom);
        // Gear numbers are 1-based, so gear 3 checks index 2. A cached gear outside 1 to 4 makes
        // get throw, and in onCreate nothing catches it.
        items.get(mFishDevice.getFeedGear() - 1).checked = true;
    }


    private void initViews() {
        mNavBar.setOnNavBackListener(this);
        mNavBar.setBackgroundTranslate();
        mQuickAdapter = new QuickAdapter<GearItem>(this, R.layout.list_item_gear, items) {
            @Override
            protected void convert(BaseAdapterHelper helper, GearItem item) {
                // The check mark shows only on the selected row, and the arrow only on the custom
                // gear, the one row that opens a dialog.
                helper.setVisibleOrGone(R.id.iv_gou, item.checked);
                helper.setText(R.id.tv_gear, item.gearString);
                helper.setVisibleOrGone(R.id.iv_right_arrow, item.gear == 4);
            }
        };
        mListGear.setAdapter(mQuickAdapter);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mListGear.setOnItemClickListener(this);


    }

    public void startQueryParams() {
        // 3078: selected feed gear, 3079: gear durations
        List<Integer> integers = new ArrayList<Integer>();
        integers.add(3078);
        integers.add(3079);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, integers, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    Map<Integer, byte[]> paramsMap = (Map<Integer, byte[]>) response.getResult();

                    // parseParams decodes the raw map into a model. The five values are copied
                    // onto mFishDevice before update, so the cache matches the device.
                    OgeFeedFishModel model = mFishDevice.parseParams(paramsMap);
                    mFishDevice.setFeedGear(model.getFeedGear());
                    mFishDevice.setFirstFeedGearTime(model.getFirstFeedGearTime());
                    mFishDevice.setSecondFeedGearTime(model.getSecondFeedGearTime());
                    mFishDevice.setThirdFeedGearTime(model.getThirdFeedGearTime());
                    mFishDevice.setFourthFeedGearTime(model.getFourthFeedGearTime());
                    mFishDevice.update();
                    // Rows are rebuilt from the fresh cache and handed to the adapter, so the
                    // check mark and the custom label follow the device.
                    initData();
                    mQuickAdapter.clear();
                    mQuickAdapter.addAll(items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void timeout(IRequest request) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        startQueryParams();
                    }
                }, 6000);
            }
        });
    }

    private void saveParams(final int index, final byte[] bytes) {
        if (!mFishDevice.isVirtualDevice()) {
            List<Integer> integers = new ArrayList<Integer>();
            integers.add(3078);
            integers.add(3079);
            List<byte[]> list = new ArrayList<byte[]>();
            // The gear number goes out as one byte, for example 4 for the custom gear.
            list.add(new byte[]{(byte) (index)});
            list.add(bytes);
            SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, integers, list, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    Toast.makeText(FishGearSettingActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                    mFishDevice.setFeedGear(index);
                    // The bytes just written are stored, so the cached durations equal what the
                    // device accepted.
                    mFishDevice.setGearBytes(bytes);
                    mFishDevice.update();
                }


                @Override
                public void before(IRequest request) {
                    showLoading();
                }

                @Override
                public void after(IRequest request) {
                    closeLoading();
                    // Finishing sits in after, with closeLoading, rather than in success.
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Index 3 is the custom row, whose duration must be chosen before writing.
        if (position == 3) {
            CustomTimeSetDialog dialog = new CustomTimeSetDialog.Builder(activity)
                    .setMinute(items.get(3).duration)
                    .setPositiveButton(new CustomTimeSetDialog.OnTimeSelectClickedListener() {
                        @Override
                        public void onConfirmClicked(final int time) {
                            // Set on mFishDevice before getGearBytes so the encoded durations
                            // carry the new custom time. The cache thus changes before the write
                            // is confirmed.
                            mFishDevice.setFourthFeedGearTime(time);
                            saveParams(position + 1, mFishDevice.getGearBytes());
                        }
                    }).create();
            dialog.show();
        } else {
            // Rows map to gears by position + 1. For example, tapping the second row sends gear 2
            // with the current durations unchanged.
            saveParams(position + 1, mFishDevice.getGearBytes());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeout retries, and anything else posted to the inherited handler, so
        // none of them fire after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    /**
     * One list row. checked marks the selected gear, gearString is the shown label, gear is the
     * 1-based number sent to the device, and duration is that gear's time; for the custom row,
     * duration presets the dialog.
     */
    public static class GearItem {
        public boolean checked;
        public String gearString;
        public int gear;
        public int duration;

        public GearItem(String gearString, int gear, int duration) {
            this.gearString = gearString;
            this.gear = gear;
            this.duration = duration;
        }
    }
}
