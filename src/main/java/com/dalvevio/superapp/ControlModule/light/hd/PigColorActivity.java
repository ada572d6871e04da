/*
 * Lets the user pick a color from a bundled picture and sends it to the light held by the base
 * activity. onCreate closes the page when mDevice is null; otherwise initViews decodes the picture
 * into mBitmap, which getColorAt samples on each touch event. Every touch updates the preview
 * swatch, but only lifting the finger passes the RGB channels to setColor. receiverControlDevice
 * applies the base class's pending RGB or white values to a device and mirrors it into deviceList.
 * Both the back key and the navigation back button go through backToControl, so the control screen
 * is reopened.
 */
package com.dalvevio.superapp.ControlModule.light.hd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 互动：取色。手指在图片上按下、移动时显示所指位置的颜色，抬起时把该颜色发送给灯。
 */
public class PigColorActivity extends BaseHDActivity {
    private static final String TAG = PigColorActivity.class.getSimpleName();

    private NavigationBar mNavBar;
    private ImageView mIvPicture;
    private ImageView mIvColor;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_pig_color);
        // Without a device there is nothing to send colors to, so the page closes before any view
        // is wired.
        if (mDevice == null) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mIvPicture = (ImageView) findViewById(R.id.iv_picture);
        mIvColor = (ImageView) findViewById(R.id.iv_color);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                backToControl();
            }
        });
        // FIT_XY stretches the bitmap to the view size on each axis independently, which is the
        // assumption behind getColorAt's proportional mapping.
        mIvPicture.setScaleType(ImageView.ScaleType.FIT_XY);
        // Kept as a field because getColorAt reads pixels from this same bitmap; a null here makes
        // getColorAt return 0.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pig_color_picture);
        mIvPicture.setImageBitmap(mBitmap);
        mIvPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int color = getColorAt(v, event.getX(), event.getY());
                // Alpha 0 covers both a transparent pixel and getColorAt's 0 fallback, so the
                // event is consumed without changing the swatch or the light.
                if (Color.alpha(color) == 0) {
                    return true;
                }
                // Forcing alpha to 0xff shows a semi-transparent pixel at full opacity, e.g.
                // 0x80ff0000 is shown as 0xffff0000.
                mIvColor.setBackgroundColor(color | 0xff000000);
                // Only the finger lift sends the color, so dragging across the picture previews
                // colors without a light command for each move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    L.i(TAG, "取色=" + Integer.toHexString(color));
                    setColor(Color.red(color), Color.green(color), Color.blue(color));
                }
                return true;
            }
        });
    }

    /**
     * 图片按FIT_XY铺满控件，控件坐标按比例换算成图片像素
     */
    private int getColorAt(View v, float x, float y) {
        // A zero width or height would divide by zero below; returning 0 makes the touch handler
        // ignore the event.
        if (mBitmap == null || v.getWidth() == 0 || v.getHeight() == 0) {
            return 0;
        }
        // Example: a 1000 px wide bitmap in a 500 px wide view maps touch x = 250 to pixel 500.
        int bx = (int) (x * mBitmap.getWidth() / v.getWidth());
        int by = (int) (y * mBitmap.getHeight() / v.getHeight());
        // A drag can leave the view, giving negative or too-large coordinates, so both are clamped
        // to valid pixel indices before getPixel.
        bx = Math.max(0, Math.min(mBitmap.getWidth() - 1, bx));
        by = Math.max(0, Math.min(mBitmap.getHeight() - 1, by));
        return mBitmap.getPixel(bx, by);
    }

    @Override
    public void receiverControlDevice(OgeLightModel device, int detailCMD) {
        // detailCMD 1 applies the pending RGB values and 2 the pending white value; a white value
        // of -1 makes the method return before the switch state or the list is touched.
        if (detailCMD == 1) {
            device.setRGB(newR, newG, newB);
        }
        if (detailCMD == 2) {
            if (newW == -1) {
                return;
            }
            device.setW(newW);
        }
        // Any other detailCMD still switches the device on and refreshes its list entry.
        device.setSwitchState(true);
        for (int i = 0; i < deviceList.size(); i++) {
            OgeLightModel d = deviceList.get(i);
            // Each entry equal to the device is replaced with the result of device.copy() rather
            // than the device object itself.
            if (d.equals(device)) {
                deviceList.set(i, device.copy());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key-down of a held back key, so one press
        // reopens the control page once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToControl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开本页面时控制页面已关闭，返回时重新打开控制页面的互动栏
     */
    private void backToControl() {
        if (mDevice != null) {
            Intent intent = new Intent(this, LightControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", mDevice);
            intent.putExtra("focus", 1);
            startActivity(intent);
        }
        // finish runs in both branches, so leaving this page does not depend on mDevice.
        finish();
    }
}
