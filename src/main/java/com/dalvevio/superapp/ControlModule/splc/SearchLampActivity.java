/*
 * Runs the lamp-search screen for an OgeSplcModel device. A java.util.Timer calls findDevice every
 * 3 seconds, which sends a find-address request with a modulus and a counter value, then advances
 * the counter and writes the position back onto the device. The stop and continue buttons toggle
 * isSearch, which pauses or resumes sending without stopping the timer, and swap the search and
 * select panels. Selecting a lamp opens AddLampInformationActivity, and an OK result from it is
 * passed straight back to this screen's caller.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.Timer;
import java.util.TimerTask;

public class SearchLampActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_search_content)
    TextView mTvSearchContent;
    @Bind(R.id.iv_search_icon)
    ImageView mIvSearchIcon;
    @Bind(R.id.rl_search)
    RelativeLayout mRlSearch;
    @Bind(R.id.tv_select_content)
    TextView mTvSelectContent;
    @Bind(R.id.rl_select_lamp)
    RelativeLayout mRlSelectLamp;
    @Bind(R.id.tv_again)
    TextView mTvAgain;
    FindDeviceTask mFindDeviceTask;
    Timer mTimer;
    /**
     * Checked on each timer tick; false skips sending while the timer keeps running.
     */
    private boolean isSearch = true;
    private int cycleNumber = 0;
    /**
     * Moduli used in turn. cycleNumber indexes this array and moudlu holds the entry in use.
     */
    private int[] moudlus = {23, 29, 31};
    /**
     * Counter sent with each request. These field defaults are replaced from mDevice in initView.
     */
    private int mValue = 1;
    private int moudlu = 23;
    private OgeSplcModel mDevice;
    private int mRoute;

    private static final String TAG = "SearchLampActivity";

    public static final int REQUEST_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_search_lamp);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // mCommonDevice must be an OgeSplcModel, otherwise this cast throws ClassCastException.
        mDevice = (OgeSplcModel) mCommonDevice;
        initView();
    }

    private void initView() {
        cycleNumber = mDevice.getCycleNumber();
        mValue = mDevice.getValue();
        moudlu = mDevice.getMoudlu();
        // Line number set on every request copy; it is -1 when the caller sent no route extra.
        mRoute = getIntent().getIntExtra("route", -1);
        mNavBar.setRightTextColor(R.color.bg_nav_bar);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {

            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // String.format puts the second resource, wrapped in a red font tag, into the first
        // resource, and Html.fromHtml renders that colour.
        mTvSearchContent.setText(Html.fromHtml(String.format(getString(R.string.Splc_search_lamp_content1), "<font color=\"#ff0000\">" + getString(R.string.Splc_search_lamp_content2) + "</font>")));
        mTvSelectContent.setText(Html.fromHtml(String.format(getString(R.string.Splc_search_lamp_content3), "<font color=\"#ff0000\">" + getString(R.string.Splc_search_lamp_content4) + "</font>")));
        mTvAgain.setText(Html.fromHtml(String.format(getString(R.string.Splc_search_lamp_content5), "<font color=\"#ff0000\">" + getString(R.string.Splc_search_lamp_content6) + "</font>")));
        Glide.with(this).load(R.drawable.icon_search_lamp).asGif().into(mIvSearchIcon);
        //开始查找设备
        mFindDeviceTask = new FindDeviceTask();
        mTimer = new Timer();
        // With a delay of 0 the first request goes out at once, then every 3000 ms on the timer's
        // own thread rather than the UI thread.
        mTimer.schedule(mFindDeviceTask, 0, 3000);
    }

    class FindDeviceTask extends TimerTask {

        @Override
        public void run() {
            findDevice();
        }
    }

    private void findDevice() {
        // Requests use a copy that carries the route as its line number, so mDevice itself does
        // not get the line number set here.
        OgeSplcModel splcModel = mDevice.copy();
        splcModel.setLineNo(mRoute);
        if (isSearch) {
            // When the counter reaches the current modulus, move to the next modulus, wrapping
            // from index 2 back to 0, and restart the counter at 0. Example: cycleNumber 0 and
            // mValue 23 become cycleNumber 1, moudlu 29, and the request is sent with value 0.
            if (moudlus[cycleNumber] == mValue) {
                if (cycleNumber == moudlus.length - 1) {
                    cycleNumber = 0;
                } else {
                    cycleNumber++;
                }
                mValue = 0;
                moudlu = moudlus[cycleNumber];
                // Written back to mDevice, which initView reads from and which is handed on when a
                // lamp is selected.
                mDevice.setCycleNumber(cycleNumber);
                mDevice.setMoudlu(moudlu);
            }
            L.i(TAG, "模值   " + mValue);
            // The response is ignored, so the next tick sends the next value whatever the outcome.
            SeeTimeSmartSDK.getDeviceFindAddress(splcModel, moudlu, mValue, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {

                }
            });
            // Incremented after sending, so the next tick's rollover check sees the value one past
            // the one just sent.
            mValue++;
            mDevice.setValue(mValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks; without it the timer thread would keep calling
        // findDevice after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @OnClick({R.id.tv_stop, R.id.tv_continue_search, R.id.tv_select_lamp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_stop:
                // Only pauses sending. mValue and cycleNumber are kept, so continue resumes at the
                // same point.
                isSearch = false;
                mRlSearch.setVisibility(View.GONE);
                mRlSelectLamp.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_continue_search:
                isSearch = true;
                mRlSearch.setVisibility(View.VISIBLE);
                mRlSelectLamp.setVisibility(View.GONE);
                break;
            case R.id.tv_select_lamp:
                Intent intent = new Intent(SearchLampActivity.this, AddLampInformationActivity.class);
                intent.putExtra("number", mValue);
                intent.putExtra("route", mRoute);
                intent.putExtra("OgeCommonDeviceModel", mDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the add-lamp request is forwarded. Its data becomes this
        // activity's result and the screen closes; any other result leaves this screen open.
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
