/*
 * Shows a fish feeder's live video and feed controls. It binds AVService with the device's
 * credentials, starts and stops playback through SDK video-receive requests and the service, sends
 * feed commands, and saves snapshots of the current frame to the gallery. State is held in the
 * play status field, the bound avservice and mFishDevice, whose feed count is refreshed from SDK
 * parameter reads and EventBus events and shown in mTvFeedTimes. Broadcast receivers re-enable the
 * play button once data or a connection failure arrives, and close the screen when neither Wi-Fi
 * nor mobile data is connected. Playback stops in onPause unless full screen was opened, and
 * everything is released in onDestroy.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.NetworkUtil;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.VideoModule.AVService;
import com.dalvevio.superapp.VideoModule.VideoView;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FishControlActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {
    public static final String SAVE_IMAGE_TO_GALLERY = "SAVE_IMAGE_TO_GALLERY";
    private static final String TAG = "FishControlActivity";
    /**
     * Play-button states: STATUS_PAUSE means the next tap starts video, STATUS_PLAYING means the
     * next tap stops it.
     */
    private static final int STATUS_PAUSE = 1;
    private static final int STATUS_PLAYING = 2;
    private Animation animation;
    private AVService avservice;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_feed_times)
    TextView mTvFeedTimes;
    @Bind(R.id.video_view)
    VideoView mVideoView;
    @Bind(R.id.tv_loading)
    TextView mTvLoading;
    @Bind(R.id.iv_loading)
    ImageView mIvLoading;
    @Bind(R.id.iv_play)
    ImageView mIvPlay;
    @Bind(R.id.iv_jietu)
    ImageView mIvJietu;
    @Bind(R.id.iv_quanping)
    ImageView mIvQuanping;
    @Bind(R.id.rl_video)
    RelativeLayout mRlVideo;
    @Bind(R.id.iv_feed)
    ImageView mIvFeed;
    /**
     * Credentials of a real device, in the order id, user name, password; stays null until all
     * three are non-empty, either at setup or after a parameter read.
     */
    private String[] ids2;
    /**
     * Passed to AVService as "ids" in place of ids2 when the device is virtual.
     */
    private String[] ids3 = new String[]{"YOUR_TUTK_UID", "admin", "YOUR_TUTK_PASSWORD"};
    /**
     * Set to PLAYING only in startPlayVideo; set back to PAUSE by the stop tap or by a
     * CONNECT_DEVICE_FAIL broadcast.
     */
    private int status = STATUS_PAUSE;
    /**
     * Set just before opening FullScreenVideoActivity so onPause keeps the stream running;
     * onResume clears it again.
     */
    private boolean isGoToFullScreen = false;
    private CustomDialog dialogNoWifi;


    /**
     * Holds the bound service in avservice. Every use of avservice elsewhere has to allow for it
     * being null before binding completes or after a disconnect.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The connection is stopped before the reference is dropped, since nothing can reach
            // the service once avservice is null.
            avservice.stopConnectInThread();
            avservice = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AVService.AVBinder binder = (AVService.AVBinder) service;
            avservice = binder.getService();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish_control);
        // Installs the callback that starts the parameter read once the base class reports a
        // connected service.
        initBindCallBack();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        registerReceiver();
        // Runs after initViews so ids2 has already been filled from stored credentials when it is
        // put into the intent.
        startAVService();
    }

    private void initViews() {
        // ids2 is filled only when id, user name and password are all non-empty; otherwise it
        // stays null until startQueryTutkParams loads them.
        if (!TextUtils.isEmpty(mFishDevice.getTutkId()) && !TextUtils.isEmpty(mFishDevice.getTutkUserName()) && !TextUtils.isEmpty(mFishDevice.getTutkPassword())) {
            ids2 = getTutkParamsStrings();
            L.i(TAG, "---TUTK的数据为 +ids2=" + Arrays.toString(ids2));
        } else {
            L.i(TAG, "---TUTK的数据为null--");
        }

        mNavBar.setOnNavBackListener(this);
        mNavBar.setBackgroundTranslate();
        mNavBar.setSpLineVisible(View.GONE);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByParams(DeviceSettingActivity.class);
            }
        });

        // Virtual devices hide the right-hand button that opens DeviceSettingActivity.
        if (mFishDevice.isVirtualDevice()) {
            mNavBar.setRightVisibility(View.GONE);
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the paused state a tap starts playback, directly on Wi-Fi or from the
                // dialog's positive button otherwise; in the playing state it stops the service
                // connection, resets the icon and sends the SDK receive request with mode 2.
                if (status == STATUS_PAUSE) {
                    if (!NetworkUtil.isWifi(activity)) {
                        dialogNoWifi = new CustomDialog(activity);
                        dialogNoWifi.setHintMessageVisible(false);
                        dialogNoWifi.setMessage(getString(R.string.Feed_Vedio_Play_Using_Traffic));
                        dialogNoWifi.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogNoWifi.dismisss();
                                startPlayVideo();
                            }
                        });
                    } else {
                        startPlayVideo();
                    }

                } else {
                    avservice.stopConnect();
                    mIvPlay.setImageResource(R.drawable.video_bofang);
                    status = STATUS_PAUSE;
                    stopLoading();
                    SeeTimeSmartSDK.startReceiverVideoData(activity, mCommonDevice, getIpInt(), 14523, 2, new DefaultResponseCallback() {
                        @Override
                        public void success(IRequest request, IResponse response) {
                            clearReceiversTimes();
                        }
                    });
                }
            }
        });

        mIvQuanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGoToFullScreen = true;
                Intent intent = new Intent(activity, FullScreenVideoActivity.class);
                startActivity(intent);
            }
        });

        //投喂按钮点击处理
        mIvFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A virtual device only counts locally: the count goes up while it is at most 5,
                // so from 0 it reaches 6 after six taps and later taps do nothing. A real device
                // gets a feedFish call instead.
                if (mFishDevice.isVirtualDevice()) {
                    if (mFishDevice.getFeedNowCount() <= 5) {
                        Toast.makeText(avservice, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                        mFishDevice.setFeedNowCount(mFishDevice.getFeedNowCount() + 1);
                        updateFeedTimes();
                    }

                } else {
                    SeeTimeSmartSDK.feedFish(mCommonDevice, 0, new DefaultResponseCallback() {
                        @Override
                        public void success(IRequest request, IResponse response) {
                            // Result codes are matched to messages: 0 success, 1 the feed-total
                            // message, 2 the feeding-now message; any other value shows no toast
                            // but still triggers the re-query.
                            int result = (int) response.getResult();
                            if (result == 0) {
                                Toast.makeText(avservice, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                            } else if (result == 1) {
                                Toast.makeText(avservice, R.string.Feed_Time_Over_Total, Toast.LENGTH_SHORT).show();
                            } else if (result == 2) {
                                Toast.makeText(avservice, R.string.Feed_Feeding_Now, Toast.LENGTH_SHORT).show();
                            }
                            // 投喂完成之后重新查询一下参数，更新已经投食的次数
                            startQueryTutkParams();
                            clearReceiversTimes();
                        }
                    });
                }
            }
        });

        // Shows the count stored on mFishDevice right away, before any parameter read has
        // refreshed it.
        updateFeedTimes();

        mIvJietu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screenshot();
            }
        });
    }

    private void updateFeedTimes() {
        // Feed_Current_Times is a format string that receives the count as its single argument.
        mTvFeedTimes.setText(String.format(getString(R.string.Feed_Current_Times), mFishDevice.getFeedNowCount()));
    }

    @NonNull
    private String[] getTutkParamsStrings() {
        return new String[]{mFishDevice.getTutkId(), mFishDevice.getTutkUserName(), mFishDevice.getTutkPassword()};
    }

    private void startPlayVideo() {
        // Playback is allowed for virtual devices, for devices with credentials, or when the
        // online state is 3. It also needs a bound service that is not yet connected; otherwise
        // the tap does nothing and status stays PAUSE.
        if ((mFishDevice.isVirtualDevice() || ids2 != null ||
                mFishDevice.getOnLineState() == 3)) {
            if (avservice != null && !avservice.getIsConnected()) {
                startLoading();
                SeeTimeSmartSDK.startReceiverVideoData(activity, mCommonDevice, getIpInt(), 14523, 1, new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        // After the SDK accepts the start request (mode 1), any earlier timer is
                        // cancelled and a new one resends the request with mode 3 every 20 s,
                        // first at 20 s, so only one repeat timer runs at a time.
                        clearReceiversTimes();
                        stopTimerTask();
                        mTimer = new Timer();
                        mTimerTask = new ContinueReceiverDataTimerTask();
                        mTimer.schedule(mTimerTask, 20000, 20000);
                    }
                });
                avservice.reconnect();
                mIvPlay.setImageResource(R.drawable.video_zanting);
                // Stays disabled until AVRecevier receives video data, audio data or a connection
                // failure, which keeps the user from sending a second start or stop meanwhile.
                mIvPlay.setEnabled(false);
                status = STATUS_PLAYING;
            }
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Cancels both the Timer and its task; the fields are not cleared, so later calls simply
     * cancel them again.
     */
    private void stopTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }


    private void initBindCallBack() {
        mServiceBindCallback = new BaseControlActivity.ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startQueryTutkParams();
            }

            @Override
            public void onServiceDisconnected() {

            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from full screen, this lets the next onPause stop the stream again; the
        // current video size is then posted on EventBus under EVENT_CHANGE_SCALE.
        isGoToFullScreen = false;
        EventBus.getDefault().post(getVideoSize(), "EVENT_CHANGE_SCALE");
    }

    private void startAVService() {
        Intent intent = new Intent(this, AVService.class);
        if (mFishDevice.isVirtualDevice()) {
            intent.putExtra("ids", ids3);
        } else {
            intent.putExtra("ids", ids2);
        }
        // The online state value 3 is passed on as the IS_LOCAL extra; a real device without
        // credentials sends a null "ids".
        intent.putExtra("IS_LOCAL", mFishDevice.getOnLineState() == 3);
        intent.putExtra("scaleWidth", getVideoSize()[0]);
        intent.putExtra("scaleHeight", getVideoSize()[1]);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Scales a 640x480 frame to the screen width at 4:3. For a 1080-pixel-wide screen the height
     * is 810, and both factors are 1.6875.
     */
    private float[] getScale() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int newHeight = (int) (screenWidth * 480d / 640d);
        float scaleWidth = screenWidth / 640f;
        float scaleHeight = newHeight / 480f;
        return new float[]{scaleWidth, scaleHeight};
    }

    /**
     * Same 4:3 sizing as getScale but in pixels: width 1080 gives {1080, 810}, with the height
     * truncated to an int.
     */
    private int[] getVideoSize() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int newHeight = (int) (screenWidth * 480d / 640d);
        return new int[]{screenWidth, newHeight};
    }

    private AVRecevier receiver;
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;

    /**
     * Two receivers are registered here, and onDestroy unregisters both; calling this a second
     * time would register new instances and replace the references.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.debugdemo.RECEIVERED_VIDEO_DATA");
        filter.addAction("com.example.debugdemo.RECEOVERED_AUDIO_DATA");
        filter.addAction("com.example.debugdemo.CONNECT_DEVICE_FAIL");
        receiver = new AVRecevier();
        registerReceiver(receiver, filter);

        IntentFilter filter1 = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
        registerReceiver(mNetworkBroadcastReceiver, filter1);
    }


    public void startLoading() {
        mTvLoading.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(animation);
    }

    public void stopLoading() {
        mIvLoading.setVisibility(View.INVISIBLE);
        mTvLoading.setVisibility(View.INVISIBLE);
        mIvLoading.clearAnimation();
    }

    public void startQueryTutkParams() {
        L.i(TAG, "startQueryTutkParams=");
        // Reads the fixed list of device parameter ids through the SDK; the result map is parsed
        // by mFishDevice.parseParams.
        Integer[] params = {2822, 3073, 3074, 3075, 3076, 3077, 3078, 3079, 3080, 3081, 3082, 3083, 3084, 3085, 3086,
                3087, 3088};
        List<Integer> addParams = Arrays.asList(params);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, addParams, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                @SuppressWarnings("unchecked")
                OgeFeedFishModel temp = mFishDevice.parseParams((Map) response.getResult());
                // Custom parameters and the feed count are copied into mFishDevice and stored with
                // update(); the UI refresh is posted to handler so the view is updated there.
                OgeFeedFishModel.copyCustomParams(mFishDevice, temp);
                mFishDevice.setFeedNowCount(temp.getFeedNowCount());

                mFishDevice.update();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateFeedTimes();
                    }
                });

                L.i(TAG, "读取设备自定义参数成功---------------" + mFishDevice.toString());
                // If the service is bound, ids2 and the service get the freshly read credentials;
                // before binding only the stored model changes, and startAVService uses whatever
                // ids2 held at that time.
                if (avservice != null) {
                    ids2 = getTutkParamsStrings();
                    avservice.setTutkParams(getTutkParamsStrings());
                }
            }
        });

    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while full screen is open so the stream keeps running there. Otherwise pending
        // handler posts are dropped, the service disconnects, the SDK gets a mode 2 request, the
        // repeat timer stops and the icon shows play. status is left unchanged.
        if (!isGoToFullScreen) {
            handler.removeCallbacksAndMessages(null);
            if (avservice != null) {
                avservice.stopConnectInThread();
            }
            SeeTimeSmartSDK.startReceiverVideoData(activity, mCommonDevice, getIpInt(), 14523, 2, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                }
            });
            stopTimerTask();
            mIvPlay.setImageResource(R.drawable.video_bofang);
        }
    }

    /**
     * 接收视频连接状态的广播
     */
    class AVRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Video data hides the loading indicator and re-enables play; audio data only
            // re-enables play; a failure stops the spinner, shows the play icon and returns status
            // to PAUSE without hiding the loading views.
            if ("com.example.debugdemo.RECEIVERED_VIDEO_DATA".equals(action)) {
                Log.i(TAG, "开始接收数据");
                stopLoading();
                mIvPlay.setEnabled(true);
            } else if ("com.example.debugdemo.RECEOVERED_AUDIO_DATA".equals(action)) {
                mIvPlay.setEnabled(true);
            } else if ("com.example.debugdemo.CONNECT_DEVICE_FAIL".equals(action)) {
                mIvLoading.clearAnimation();
                mIvPlay.setImageResource(R.drawable.video_bofang);
                mIvPlay.setEnabled(true);
                status = STATUS_PAUSE;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgressLayer();
        // conn is assigned at construction, so the service is always unbound here; both receivers
        // were registered in onCreate, so unregistering them here is balanced.
        if (conn != null) {
            unbindService(conn);
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        unregisterReceiver(mNetworkBroadcastReceiver);
        mVideoView.stopDraw();
    }

    /**
     * Called through EventBus for events tagged FISH_0x0301; it shows the event's feed count,
     * copies it into mFishDevice and stores it.
     */
    @Subscriber(tag = "FISH_0x0301")
    public void receiverQueryStatus(OgeFeedFishModel fishDevice) {
        mTvFeedTimes.setText(String.format(getString(R.string.Feed_Current_Times), fishDevice.getFeedNowCount()));
        L.i(TAG, "当天已喂鱼次数=" + fishDevice.getFeedNowCount());
        mFishDevice.setFeedNowCount(fishDevice.getFeedNowCount());
        mFishDevice.update();
    }

    @Override
    public void noticeOnLine() {

    }

    @Override
    public void noticeOffLine() {

    }

    /**
     * Runs on the Timer's own thread every 20 s and resends the receive request with mode 3 only
     * while mDeviceTcpConnectService is non-null.
     */
    private class ContinueReceiverDataTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mDeviceTcpConnectService != null) {
                SeeTimeSmartSDK.startReceiverVideoData(activity, mCommonDevice, getIpInt(), 14523, 3, new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        clearReceiversTimes();
                    }
                });
            }
        }
    }

    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取ConnectivityManager对象对应的NetworkInfo对象
            //获取WIFI连接的信息
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            //获取移动数据连接的信息
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            // Both states must be known. Mobile data connected without Wi-Fi is only logged;
            // neither being connected shows a toast and closes the activity; connected Wi-Fi is
            // only logged. A null state for either network skips the first two branches.
            if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                L.e(TAG, "-----------------手机网络连接成功----------------");
            } else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                L.e(TAG, "-----------------手机没有任何的网络----------------");
                Toast.makeText(context, R.string.Phone_NotNetWork, Toast.LENGTH_SHORT).show();
                finish();
            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                L.e(TAG, "-----------------无线网络连接成功----------------");
            }
        }
    }

    public void screenshot() {
        // Disabled at once and re-enabled 2 s after a snapshot, or immediately when no frame
        // bitmap is available, so rapid taps cannot save duplicates.
        mIvJietu.setEnabled(false);
        Bitmap bitmap = mVideoView.getIvBitmap();
        if (bitmap == null) {
            mIvJietu.setEnabled(true);
        } else {
            GlobalScreenShot screenshot = new GlobalScreenShot(this, this);
            screenshot.takeScreenshot(bitmap, new Runnable() {
                @Override
                public void run() {
                }
            }, true, true);
            // The same bitmap is written to disk after the screenshot animation is started with an
            // empty completion callback.
            saveImageToGallery(bitmap);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvJietu.setEnabled(true);
                }
            }, 2000);
        }
    }

    /**
     * Also reached through EventBus events tagged SAVE_IMAGE_TO_GALLERY. Saves a JPEG at quality
     * 100 under Fish-feeder in external storage, inserts it into the MediaStore images and
     * broadcasts a scan request for the file.
     */
    @Subscriber(tag = SAVE_IMAGE_TO_GALLERY)
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Fish-feeder");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // File names are the current time in milliseconds, so two saves within the same
        // millisecond write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // Runs even if writing the file failed, in which case the insert can throw
            // FileNotFoundException, which is caught and printed.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getPath())));
    }
}
