/*
 * Lets the user pick a custom delay as minutes and seconds and hands it back as a total number of
 * seconds. The caller passes the current delay in the DELAY_TIME extra. initViews splits that
 * delay across the two pickers. Tapping the navigation bar's right icon writes the new total into
 * the same intent and returns it with RESULT_OK.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class TaskAddCustomDelayActivity extends BaseCompatActivity {
    private final static String TAG = "TaskAddCustomDelayActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
    @Bind(R.id.picker_second)
    NumberPickerView mPickerSecond;
    /**
     * Incoming delay in seconds, read from the intent; it only sets the pickers' starting
     * positions.
     */
    private int delayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_custom_delay);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // A missing extra gives 0, so both pickers start at index zero relative to raw.
        delayTime = getIntent().getIntExtra("DELAY_TIME", 0);
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "分钟=" + mPickerMinute.getValue() + " 秒钟=" + mPickerSecond.getValue());
                // Minutes times 60 plus seconds, e.g. 2 and 15 give 135. The launching intent is
                // reused as the result, so the caller reads the same DELAY_TIME key back.
                getIntent().putExtra("DELAY_TIME", mPickerMinute.getValue() * 60 + mPickerSecond.getValue());
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        // The reverse of the click handler: 135 gives quotient 2 and remainder 15, which are
        // passed as picker indices.
        int minite = delayTime / 60;
        int second = delayTime % 60;
        mPickerMinute.setPickedIndexRelativeToRaw(minite);
        mPickerSecond.setPickedIndexRelativeToRaw(second);
    }

}
