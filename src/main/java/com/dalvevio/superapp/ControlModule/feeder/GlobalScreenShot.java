/*
 * Plays a screenshot animation over an activity's window. takeScreenshot builds a FrameLayout
 * overlay with three full-size layers: a black background, the image, and a white flash layer. It
 * adds the overlay to the decor view, then runs one AnimatorSet: the flash and the shrink run
 * together, and the exit runs after the shrink. When the whole set ends, the overlay is removed
 * and the finisher runs. When both bars are visible the image drops down off the screen; otherwise
 * it fades out in place.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 截图动画：在页面上方显示截取的图片，白色闪光后图片缩小并移出（状态栏和导航栏都可见时向下落出，否则原地淡出），
 * 动画结束后移除并执行finisher
 */
public class GlobalScreenShot {
    /**
     * Durations are in milliseconds. Since the 400 ms shrink is longer than the 260 ms flash, the
     * exit starts at 400 ms and the whole animation ends at 830 ms.
     */
    private static final int FLASH_DURATION = 260;
    private static final int SHRINK_DURATION = 400;
    private static final int EXIT_DURATION = 430;
    private static final float BACKGROUND_ALPHA = 0.5f;
    /**
     * The image first shrinks from full size to 70%, then to 45% during the exit.
     */
    private static final float SHRINK_SCALE = 0.7f;
    private static final float EXIT_SCALE = 0.45f;

    private Context mContext;
    private Activity mActivity;

    public GlobalScreenShot(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * 显示截图动画
     *
     * @param bitmap           截取的图片
     * @param finisher         动画结束后执行
     * @param statusBarVisible 状态栏是否可见
     * @param navBarVisible    导航栏是否可见
     */
    public void takeScreenshot(Bitmap bitmap, final Runnable finisher, boolean statusBarVisible, boolean navBarVisible) {
        // Attaching to the decor view lets the overlay cover the whole window above the activity's
        // own content.
        final ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();

        final FrameLayout layout = new FrameLayout(mContext);
        // 动画期间拦截点击
        layout.setClickable(true);
        View background = new View(mContext);
        background.setBackgroundColor(Color.BLACK);
        // The background starts fully transparent and only darkens to 0.5 during the shrink.
        background.setAlpha(0f);
        layout.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView screenshotView = new ImageView(mContext);
        screenshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        screenshotView.setImageBitmap(bitmap);
        layout.addView(screenshotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flash is added last so it draws above the image; it also starts transparent, so
        // nothing shows before the animation begins.
        View flash = new View(mContext);
        flash.setBackgroundColor(Color.WHITE);
        flash.setAlpha(0f);
        layout.addView(flash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 闪光，同时图片缩小、背景变暗
        ObjectAnimator flashAnim = ObjectAnimator.ofFloat(flash, "alpha", 0f, 1f, 0f).setDuration(FLASH_DURATION);
        AnimatorSet shrink = new AnimatorSet();
        shrink.playTogether(
                ObjectAnimator.ofFloat(screenshotView, "scaleX", 1f, SHRINK_SCALE),
                ObjectAnimator.ofFloat(screenshotView, "scaleY", 1f, SHRINK_SCALE),
                ObjectAnimator.ofFloat(background, "alpha", 0f, BACKGROUND_ALPHA));
        shrink.setDuration(SHRINK_DURATION);

        AnimatorSet exit = new AnimatorSet();
        // The drop distance is root's height read at call time, which moves the image a full
        // window height down.
        if (statusBarVisible && navBarVisible) {
            // 向下落出屏幕
            exit.playTogether(
                    ObjectAnimator.ofFloat(screenshotView, "scaleX", SHRINK_SCALE, EXIT_SCALE),
                    ObjectAnimator.ofFloat(screenshotView, "scaleY", SHRINK_SCALE, EXIT_SCALE),
                    ObjectAnimator.ofFloat(screenshotView, "translationY", 0f, root.getHeight()),
                    ObjectAnimator.ofFloat(screenshotView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(background, "alpha", BACKGROUND_ALPHA, 0f));
        } else {
            // 原地缩小淡出
            exit.playTogether(
                    ObjectAnimator.ofFloat(screenshotView, "scaleX", SHRINK_SCALE, EXIT_SCALE),
                    ObjectAnimator.ofFloat(screenshotView, "scaleY", SHRINK_SCALE, EXIT_SCALE),
                    ObjectAnimator.ofFloat(screenshotView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(background, "alpha", BACKGROUND_ALPHA, 0f));
        }
        exit.setDuration(EXIT_DURATION);

        AnimatorSet anim = new AnimatorSet();
        // with() starts the flash together with the shrink, and after() starts the exit only when
        // the shrink ends.
        anim.play(flashAnim).with(shrink);
        anim.play(exit).after(shrink);
        // The listener removes the overlay before running the finisher; finisher.run() is called
        // unconditionally, so finisher must not be null.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(layout);
                finisher.run();
            }
        });
        anim.start();
    }
}
