/*
 * Lets the user edit the start and over time of one heating timing entry and returns the edited
 * entry to the activity that opened it. init reads the entry from the intent, splits its timing
 * bytes into four 16-bit values and preselects them in the hour and minute pickers. Tapping the
 * navigation bar's right icon calls save, which writes the picker values through a BytesIO over
 * that array, stores it on the bean and finishes with result code 8; the back icon finishes
 * without setting a result.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.HttpResponse.waterHeating.HeatingTimingBean;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class HeatingTimingSetActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_boot_time)
    TextView mTvBootTime;
    @Bind(R.id.start_picker_hour)
    NumberPickerView mStartPickerHour;
    @Bind(R.id.start_picker_minute)
    NumberPickerView mStartPickerMinute;
    @Bind(R.id.tv_over_time)
    TextView mTvOverTime;
    @Bind(R.id.over_picker_hour)
    NumberPickerView mOverPickerHour;
    @Bind(R.id.over_picker_minute)
    NumberPickerView mOverPickerMinute;
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    private OgeWaterHeatingTiming mWaterHeatingTiming;
    private HeatingTimingBean mTimingBean;
    private byte[] mTiming;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_timing_set);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before init, which uses them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mTimingBean = (HeatingTimingBean) getIntent().getSerializableExtra("OgeWaterHeatingTiming");
        mPosition = getIntent().getIntExtra("position", -1);
        mWaterHeatingTiming = (OgeWaterHeatingTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // mTiming needs at least eight bytes: bytes 0-1 hold the start hour, 2-3 the start minute,
        // 4-5 the over hour and 6-7 the over minute, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        mTiming = mTimingBean.getTiming();
        mStartPickerHour.setPickedIndexRelativeToRaw(ByteUtils.byteToShort(new byte[]{mTiming[0], mTiming[1]}));
        mStartPickerMinute.setPickedIndexRelativeToRaw(ByteUtils.byteToShort(new byte[]{mTiming[2], mTiming[3]}));
        mOverPickerHour.setPickedIndexRelativeToRaw(ByteUtils.byteToShort(new byte[]{mTiming[4], mTiming[5]}));
        mOverPickerMinute.setPickedIndexRelativeToRaw(ByteUtils.byteToShort(new byte[]{mTiming[6], mTiming[7]}));
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        BytesIO io = new BytesIO(mTiming);
        // The puts keep the order init reads in, so each value goes back to the slot it came from;
        // each int is narrowed to a short, keeping only its low 16 bits.
        io.put((short) mStartPickerHour.getValue());
        io.put((short) mStartPickerMinute.getValue());
        io.put((short) mOverPickerHour.getValue());
        io.put((short) mOverPickerMinute.getValue());
        mTimingBean.setTiming(mTiming);
        Intent intent = new Intent();
        intent.putExtra("data", mTimingBean);
        // The caller receives the bean under the "data" extra together with result code 8.
        setResult(8, intent);

        finish();
    }
}
