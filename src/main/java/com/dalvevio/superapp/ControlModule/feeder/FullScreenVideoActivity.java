/*
 * Plays the feeder video in landscape full screen, with a back button and a screenshot button. On
 * every resume it posts the landscape screen size on EventBus under AVService.EVENT_CHANGE_SCALE
 * so decoded frames are scaled to fill the screen. A screenshot takes the VideoView's current
 * bitmap, plays the GlobalScreenShot animation over this page, and posts the bitmap under
 * FishControlActivity.SAVE_IMAGE_TO_GALLERY. onDestroy stops the VideoView drawing.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.VideoModule.AVService;
import com.dalvevio.superapp.VideoModule.VideoView;

import org.simple.eventbus.EventBus;

/**
 * 全屏（横屏）观看喂鱼器视频：AVService仍由FishControlActivity绑定，这里只显示画面和截图
 */
public class FullScreenVideoActivity extends BaseCompatActivity {
    private VideoView mVideoView;
    private ImageView mIvBack;
    private ImageView mIvJietu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window features and flags are set before setContentView; FLAG_FULLSCREEN hides the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_full_screen_video);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvJietu = (ImageView) findViewById(R.id.iv_jietu);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvJietu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshot();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 解码出的图片改为全屏大小
        EventBus.getDefault().post(getVideoSize(), AVService.EVENT_CHANGE_SCALE);
    }

    /**
     * 横屏时的屏幕宽高
     */
    private int[] getVideoSize() {
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // Width always takes the longer side, so the result is landscape even if the screen is
        // measured in portrait; for example, 1080×1920 gives {1920, 1080}.
        return new int[]{Math.max(width, height), Math.min(width, height)};
    }

    private void screenshot() {
        // The button is disabled at once so repeated taps cannot start overlapping animations; it
        // is re-enabled immediately if no frame exists yet.
        mIvJietu.setEnabled(false);
        Bitmap bitmap = mVideoView.getIvBitmap();
        if (bitmap == null) {
            mIvJietu.setEnabled(true);
        } else {
            // This activity serves as both the context and the activity whose decor view hosts the
            // animation.
            GlobalScreenShot screenshot = new GlobalScreenShot(this, this);
            // The finisher is empty, and passing false for both bars selects the fade-in-place
            // exit.
            screenshot.takeScreenshot(bitmap, new Runnable() {
                @Override
                public void run() {
                }
            }, false, false);
            // 由FishControlActivity保存到相册
            EventBus.getDefault().post(bitmap, FishControlActivity.SAVE_IMAGE_TO_GALLERY);
            // The button comes back after 2000 ms, which is longer than the roughly 830 ms
            // animation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvJietu.setEnabled(true);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drawing is stopped when the page is destroyed.
        mVideoView.stopDraw();
    }
}
