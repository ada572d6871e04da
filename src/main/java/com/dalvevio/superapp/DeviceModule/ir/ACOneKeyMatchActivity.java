/*
 * Runs the one-key infrared match flow for a switch device, for air conditioners by default and
 * for fans, TVs or set-top boxes depending on the incoming type. It puts the device into receive
 * mode and re-sends that command every 12 seconds until a learned-code report arrives through
 * EventBus. It then posts the codes to the server and polls the match task every 6 seconds while a
 * 30-second countdown drives a progress ring. A match opens the brand screen for the appliance
 * type, while an error or the end of the countdown shows the failed state. currentState and the
 * flags receivered, isMatching and success are shared between the main thread, Timer threads,
 * network callbacks and the EventBus handler, and updateUiByState renders whatever state was set
 * last.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.report.plug.Result0x040601;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.RoundProgressBar;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <Pre>
 * 空调一键匹配
 *                 1.生成接收码
 *                 2.一键匹配控制  通过接收码 去查询结果
 *                 3.学习码实时查询页面
 *                 4.查询结果成功之后进入空调品牌界面
 * </Pre>
 * <Br>
 * <B>ClassName:</B>
 * ACOneKeyMatchActivity
 */

public class ACOneKeyMatchActivity extends BaseControlActivity {
    private static final String TAG = "ACOneKeyMatchActivity";

    /**
     * The state moves from INIT to LINSTENING when the receive command succeeds, then to MATCHING
     * when a report arrives, and then to FAILED on an error or timeout. Cancelling returns it to
     * INIT.
     */
    private static final int STATE_INIT = 1; //初始化=点击开始匹配之前的状态
    private static final int STATE_LINSTENING = 2;
    private static final int STATE_MATCHING = 3;
    private static final int STATE_FAILED = 4; //没匹配成功=匹配失败


    /**
     * Intent key for the OgeBrandModel, read in initViews and passed on to the brand screen in
     * matchSuccess.
     */
    public static final String BRAND_ITEM = "BrandItem";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_desp)
    TextView mTvDesp;
    @Bind(R.id.tv_listening)
    TextView mTvListening;
    @Bind(R.id.top)
    LinearLayout mTop;
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;


    //监听学习到的码
    private volatile boolean receivered;
    //当前状态
    private int currentState = STATE_INIT;
    // 7:空调 6:风扇 2:电视 1:机顶盒
    private int applicanceType = 7;
    /**
     * Falls back to a freshly initialised model when no brand is passed in, because its brand ID
     * is always sent with the match request.
     */
    private OgeBrandModel mOgeBrandModel = null;
    public static final String OGE_INFRARED_CODE_SET_KEY = "OgeInfraredCodeSet_KEY";
    /**
     * 30-second ProgressCountDownTimer for the matching phase. When it finishes without being
     * cancelled, it calls matchFailed.
     */
    private CountDownTimer mCountDownTimer;
    private Handler queryHandler;
    /**
     * Polling timer for the match result. stopQueryResultTimer cancels it and sets it to null.
     */
    private Timer mTimer;
    /**
     * The first query runs at once and then repeats every 6 s, so a 30 s countdown allows about
     * five or six queries (at 0, 6, 12, 18, 24 s and possibly 30 s).
     */
    public static final int PERIOD = 1000 * 6;//查询结果时间间隔
    /**
     * While this is true, incoming code reports are ignored. stopQueryResultTimer and matchFailed
     * clear it.
     */
    private volatile boolean isMatching = false;
    /**
     * Makes sure the brand screen is launched only once, even if two poll responses both report
     * success.
     */
    private volatile boolean success = false;
    @Bind(R.id.tv_result)
    TextView mTvResult;

    //正在匹配时收到接收码不做处理，避免重复匹配

    //接收码前台轮询的时间
    private static final int TIME_DURATION = 1000 * 30;// 30秒时间
    //轮询结果进度条
    @Bind(R.id.rl_page_1)
    RelativeLayout mRlPage1;
    /**
     * Its progress is the tick count of ProgressCountDownTimer and is reset to 0 whenever polling
     * stops or matching starts.
     */
    @Bind(R.id.roundProgressBar1)
    RoundProgressBar mRoundProgressBar1;
    @Bind(R.id.rl_matching)
    RelativeLayout mRlMatching;
    @Bind(R.id.iv_control)
    ImageView mIvControl;
    /**
     * Timer that re-sends the receive command when no code has been reported within 12 s.
     */
    private Timer mRecevierTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_ac_quick_match);
        // The views must be bound before initViews and updateUiByState touch them.
        ButterKnife.bind(this);
        // Registers the @Subscriber handler for code reports. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        queryHandler = new Handler();

        initViews();

        updateUiByState();

        // Receive mode starts as soon as the screen opens, so the user does not have to press the
        // button first.
        startOnKeyMatch();
    }

    private void initViews() {
        Drawable btnBg = DrawableUtils.createSelector(this);
        mBtnCancel.setBackground(btnBg);
        mOgeBrandModel = (OgeBrandModel) getIntent().getSerializableExtra(BRAND_ITEM);
        // The type defaults to 7 (air conditioner). Any value other than 6, 2 or 1 keeps the
        // layout's default texts and image.
        applicanceType = getIntent().getIntExtra("applicanceType", 7);
        if (mOgeBrandModel == null) {
            mOgeBrandModel = new OgeBrandModel();
            mOgeBrandModel.init();
        }
        if (applicanceType == 6) {
            mTvDesp.setText(R.string.Infrared_fan_add_fast_match_top_msg);
            mIvControl.setImageDrawable(getResources().getDrawable(R.drawable.fan_icon_telecontrol));
            mNavBar.setText(R.string.Infrared_fan_study_list_title);
        } else if (applicanceType == 2) {
            mTvDesp.setText(R.string.Infrared_TV_add_fast_match_top_msg);
            mIvControl.setImageDrawable(getResources().getDrawable(R.drawable.tv_icon_telecontrol));
            mNavBar.setText(R.string.Infrared_TV_study_list_title);
        } else if (applicanceType == 1) {
            mTvDesp.setText(R.string.Infrared_SetTopBox_add_fast_match_top_msg);
            mIvControl.setImageDrawable(getResources().getDrawable(R.drawable.tv_icon_telecontrol));
            mNavBar.setText(R.string.Infrared_SetTopBox_study_list_title);
        }
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        // The button has two roles. While listening or matching it cancels, and in the initial or
        // failed state it starts a new attempt.
        if (currentState == STATE_LINSTENING || currentState == STATE_MATCHING) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            stopOnkeyMatch();
            currentState = STATE_INIT;
            updateUiByState();
        } else if (currentState == STATE_INIT || currentState == STATE_FAILED) {
            startOnKeyMatch();
        }
    }

    /**
     * 清除之前的定时timer
     * 向从机发送接收命令
     */
    private void startOnKeyMatch() {
        // Cancels an older re-send timer so that two timers never send the receive command at the
        // same time.
        if (mRecevierTimer != null) {
            mRecevierTimer.cancel();
            mRecevierTimer = null;
        }
        // Clears the received flag so that the new re-send timer fires again if no report comes.
        receivered = false;
        // Also clears isMatching, so the next code report will be accepted.
        stopQueryResultTimer();
        startLearnReceiver();
    }

    private void startLearnReceiver() {
        // The cast requires mCommonDevice to be an OgeSwitchModel. Any other type throws a
        // ClassCastException.
        SeeTimeSmartSDK.startIRReceive(((OgeSwitchModel) mCommonDevice), 30, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // Each successful send starts a new 12 s timer, so re-sending repeats in 12 s
                // cycles until a report arrives or the state changes.
                currentState = STATE_LINSTENING;
                updateUiByState();
                startReceiverTimeoutTimer();

            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // A failed send switches the button back to the start label so the user can try
                // again.
                currentState = STATE_FAILED;
                updateUiByState();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                currentState = STATE_FAILED;
                updateUiByState();
                ToastUtils.show(ACOneKeyMatchActivity.this.activity, getString(R.string.Show_msg_op_timeout));
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    /**
     * 接收码 timer
     *         12秒后  如果没有收到  就再次发送 生成接收码
     */
    private void startReceiverTimeoutTimer() {
        // Replaces the field. The previous timer has already been cancelled, either in
        // startOnKeyMatch or inside its own run before it re-sent.
        mRecevierTimer = new Timer();
        mRecevierTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. If a report has arrived or the user has cancelled (the
                // state is no longer LINSTENING), the receive command is not re-sent.
                if (!receivered && currentState == STATE_LINSTENING) {
                    if (mRecevierTimer != null) {
                        mRecevierTimer.cancel();
                        mRecevierTimer = null;
                    }
                    startLearnReceiver();
                }
            }
        }, 12000);
    }

    //接收码的回调
    @Subscriber(tag = "ReportParser0x0406_01")
    public void receiverIRLearnReport(Object result) {
        //如果正在匹配 就不做处理  避免重复匹配
        if (!isMatching) {
            // The EventBus payload for this tag must be a Result0x040601, otherwise the cast
            // throws.
            Result0x040601 bean = ((Result0x040601) result);
            L.e(TAG, "receiverIRLearnReport=" + result.toString() + "码的个数=" + bean.getCodesets().length);
            // Turns the code array into a comma-separated string by removing the brackets: an
            // array printed as [a, b] is sent as "a, b".
            String s = Arrays.toString(bean.getCodesets()).replace("[", "").replace("]", "");
            startMatchFromServer(s);
            // Counts down 30 s in 600 ms ticks, which gives about 50 progress steps before
            // onFinish fails the match.
            mCountDownTimer = new ProgressCountDownTimer(30000, 600);
            mCountDownTimer.start();
            // This is set before the server replies, so reports that arrive during the request are
            // ignored and only show a debug toast.
            isMatching = true;
            currentState = STATE_MATCHING;
            receivered = true;//已接收到 就取消掉定时
            // Stops the re-send timer because a code has now been received.
            if (mRecevierTimer != null) {
                mRecevierTimer.cancel();
            }
            updateUiByState();
        } else {
            ToastUtils.showDebug(activity,getString(R.string.Infrared_add_fast_match_matching));
        }
    }

    //开始一键匹配
    private void startMatchFromServer(String originCode) {
        // Sends the code string, the appliance type, the brand ID and a fixed 1. The data field of
        // the reply is the task serial used for polling.
        SeeTimeHttpSmartSDK.oneKeyMatchCode(originCode, applicanceType, mOgeBrandModel.getBrandID(), 1, new IDataCallBack<BaseIRCodeResultBean<Integer>>() {
            @Override
            public void onSuccess(final BaseIRCodeResultBean<Integer> resultBean) {
                if (resultBean != null && resultBean.getErrorCode() == 0) {
                    // Cancels any earlier poll. Because this also clears isMatching, the next line
                    // sets it again.
                    stopQueryResultTimer();
                    isMatching = true;
                    mTimer = new Timer();
                    // Polls on the Timer thread with no initial delay and a period of PERIOD,
                    // always using the same task serial.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            int taskSerial = resultBean.getData();
                            queryMatchResultFromServer(taskSerial);
                        }
                    }, 0, PERIOD);
                } else {
                    // A non-zero error code only shows a toast. The screen stays in MATCHING until
                    // the countdown finishes and calls matchFailed.
                    Toast.makeText(ACOneKeyMatchActivity.this, getString(R.string.Show_msg_server_return_errorcode) + resultBean.getErrorCode(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A request failure also only shows a toast, and the countdown ends the attempt
                // after 30 s.
                Toast.makeText(ACOneKeyMatchActivity.this, R.string.Show_msg_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void stopQueryResultTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        isMatching = false;
        mRoundProgressBar1.setProgress(0);
    }

    //轮询查询结果
    private void queryMatchResultFromServer(int serial) {
        SeeTimeHttpSmartSDK.getOneKeyMatchCodeResult(serial, new IDataCallBack<BaseIRCodeResultBean<List<OgeInfraredCodeSet>>>() {
            @Override
            public void onSuccess(final BaseIRCodeResultBean<List<OgeInfraredCodeSet>> resultBean) {
                if (resultBean != null && resultBean.getErrorCode() == 0) {
                    L.e(TAG, "resultBean getTaskStatus=" + resultBean.getTaskStatus() + " 0:无效任务，1:预算中 2:决算中  3:执行完成 4：执行失败");
                    // Statuses 1 and 2 have no case here, so polling simply continues. Status 3
                    // only counts as success when getBeingResult is non-zero and the data is a
                    // non-empty list.
                    switch (resultBean.getTaskStatus()) {
                        case 0:
                        case 4:
                            matchFailed();
                            break;
                        case 3:
                            if (resultBean.getBeingResult() != 0) {
                                if (resultBean.getData() != null && !resultBean.getData().isEmpty()) {
                                    matchSuccess(resultBean.getData());
                                } else {
                                    ToastUtils.show(activity, getString(R.string.Show_msg_read_server_data_none));
                                    matchFailed();
                                }
                            } else {
                                matchFailed();
                            }
                            break;
                    }
                } else {
                    //未匹配到
                    try {
                        // resultBean may be null here. getErrorCode then throws, the catch skips
                        // the toast, and matchFailed still runs.
                        Toast.makeText(ACOneKeyMatchActivity.this, getString(R.string.Show_msg_server_return_errorcode) + resultBean.getErrorCode(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    matchFailed();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A network error on any single poll ends the whole attempt as failed.
                matchFailed();
            }
        });
    }

    /**
     * 匹配成功
     *         1.取消轮询
     *         2.进入到品牌界面
     *         3.遥控设备
     *
     * @param ogeInfraredCodeSets
     */
    private synchronized void matchSuccess(List<OgeInfraredCodeSet> ogeInfraredCodeSets) {
        // Polling is stopped before the success check, so even a duplicate call stops further
        // queries.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        Intent intent;
        // synchronized together with this flag lets only the first successful response continue.
        // Later calls return here.
        if (!success) {
            success = true;
        } else {
            return;
        }
        // The matched code sets are handed over through the SDK singleton, not through the intent.
        SeeTimeSmartSDK.getInstance().setMatchedResult(ogeInfraredCodeSets);
        // Type 6 opens the fan screen, types 2 and 1 open the TV screen with the type passed
        // through, and any other value opens the air conditioner screen with type 7.
        if (applicanceType == 6) {
            intent = new Intent(ACOneKeyMatchActivity.this, FANBrandMatchActivity.class);
            intent.putExtra("applicanceType", 6);
        } else if (applicanceType == 2 || applicanceType == 1) {
            intent = new Intent(ACOneKeyMatchActivity.this, TVBrandMatchActivity.class);
            intent.putExtra("applicanceType", applicanceType);
        } else {
            intent = new Intent(ACOneKeyMatchActivity.this, ACBrandMatchActivity.class);
            intent.putExtra("applicanceType", 7);
        }
        intent.putExtra("TestACControl", true);
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        intent.putExtra(BRAND_ITEM, mOgeBrandModel);
        startActivity(intent);
        // Finishing stops back navigation from returning to a finished matching session.
        finish();
    }

    /**
     * 匹配失败
     * 1.取消轮询
     * 2.显示失败界面
     */
    private synchronized void matchFailed() {
        // Callers include the countdown's onFinish and the poll callbacks. synchronized keeps it
        // from interleaving with matchSuccess.
        isMatching = false;
        stopQueryResultTimer();
        // Cancelling the countdown here stops its onFinish from calling matchFailed a second time
        // later.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        currentState = STATE_FAILED;
        updateUiByState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling, re-sending and the countdown so that none of them fires into a destroyed
        // activity.
        stopQueryResultTimer();
        if (mRecevierTimer != null) {
            mRecevierTimer.cancel();
            mRecevierTimer = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //停止轮询并通知从机停止接收
    private void stopOnkeyMatch() {
        // Stops polling first, then tells the device to leave receive mode. The callbacks add
        // nothing beyond the defaults.
        stopQueryResultTimer();
        SeeTimeSmartSDK.stopIRReceive((OgeSwitchModel) mCommonDevice, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }
        });
    }

    public void updateUiByState() {
        // MATCHING only swaps the first page for the matching area and leaves the other views as
        // they were.
        switch (currentState) {
            case STATE_INIT:
                mRlPage1.setVisibility(View.VISIBLE);
                mTvListening.setVisibility(View.GONE);
                mTvDesp.setVisibility(View.GONE);
                mTvResult.setVisibility(View.GONE);
                mRlMatching.setVisibility(View.GONE);
                mBtnCancel.setText(R.string.Infrared_add_fast_match_start);
                break;
            case STATE_LINSTENING:
                mRlPage1.setVisibility(View.VISIBLE);
                mTvListening.setVisibility(View.VISIBLE);
                mTvDesp.setVisibility(View.VISIBLE);
                mTvResult.setVisibility(View.GONE);
                mRlMatching.setVisibility(View.GONE);
                mBtnCancel.setText(R.string.MsgView_SheetCancel_Action);
                break;
            case STATE_MATCHING:
                mRlPage1.setVisibility(View.GONE);
                mRlMatching.setVisibility(View.VISIBLE);
                mBtnCancel.setText(R.string.MsgView_SheetCancel_Action);
                mRoundProgressBar1.setProgress(0);
                break;
            case STATE_FAILED:
                mRlPage1.setVisibility(View.VISIBLE);
                mTvListening.setVisibility(View.GONE);
                mTvDesp.setVisibility(View.GONE);
                mTvResult.setVisibility(View.VISIBLE);
                mRlMatching.setVisibility(View.GONE);
                mBtnCancel.setText(R.string.Infrared_add_fast_match_start);
                break;
        }
    }

    /**
     * Counts ticks into index and shows the count on the progress ring through the activity's
     * handler.
     */
    public class ProgressCountDownTimer extends CountDownTimer {


        private int index = 0;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching the end means 30 s passed with no success, so the attempt fails.
            index = 0;
            matchFailed();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // index grows by one per 600 ms tick and is shown directly as the progress value.
            index++;
            ACOneKeyMatchActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    mRoundProgressBar1.setProgress(index);
                }
            });
        }
    }

}
