/*
 * Reacts to shaking the phone by picking a random palette color and passing its red, green and
 * blue parts to setColor, with a sound and a vibration each time. The accelerometer listener is
 * registered only between onResume and onPause. A 1000 ms gap between accepted shakes keeps one
 * shake from firing several times. onCreate must bind views before initViews and set up the sensor
 * manager before onResume registers with it. receiverControlDevice writes pending values into a
 * device and stores a copy in deviceList, and both the nav-bar back arrow and the hardware back
 * key leave through backToControl.
 */
package com.dalvevio.superapp.ControlModule.light.hd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.Random;

import org.simple.eventbus.EventBus;

public class ShakeControlActivity extends BaseHDActivity {

    private static final String TAG = ShakeControlActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar navBar;

    /**
     * nextInt(colors.length) yields an index from 0 to length minus 1, so every palette entry can
     * be chosen.
     */
    private Random mRandom = new Random();

    /**
     * Time of the last accepted shake in ms; starting at 0 lets the first shake pass the 1000 ms
     * gap check.
     */
    private long lastTime;
    SensorManager mSensorManager;
    Sensor mSensor;


    // Palette from which a random RGB color is picked on each shake
    private static final int[] colors = {16711731, 16737894, 16764108, 16750950, 10040115, 13382451, 13369395, 10027059,
            13395456, 16750899, 16750848, 16764057, 16737792, 16750950, 16750950, 16763904, 16776960, 16777164,
            16777011, 16777062, 16776960, 16777113, 3394611, 10079283, 13421619, 52224, 26163, 3381555, 3381555, 39270,
            6723891, 10079232, 3368448, 13434777, 6737100, 39321, 6737100, 13434879, 3381708, 3381708, 13434879,
            10079487, 3381708, 13434879, 39372, 39372, 26265, 13158, 26265, 3368601, 6724044, 13382553, 16724889,
            16751001, 13382553, 13408716, 10027110, 16751052, 16764108, 13395609, 13408716, 6697830, 6697830, 13434879,
            16764108, 16750950, 16737894, 13434777, 13421823, 10079436, 10079385, 13434777, 6737100, 13434726, 16711731,
            16737894, 16777062, 6710937, 10079283, 10079283, 16737792, 39219, 13395507, 16777164, 26316, 6697881,
            15728640, 10040217, 39321, 6723891, 39423, 13158, 3381708, 3381708, 13434777, 10079487, 13434777, 13434879,
            10079487, 13434879};
    private SoundPool soundPool;
    private int sound1;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_shake_control);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initSensor();
        initSoundPool();
    }


    /**
     * onResume relies on mSensorManager and mSensor being set here, and playSound relies on
     * vibrator.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    }

    private void initViews() {
        navBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                backToControl();
            }
        });
    }

    /**
     * At most one stream plays at a time, on the music stream; load returns the id kept in sound1
     * that playSound later plays.
     */
    private void initSoundPool() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sound1 = soundPool.load(this, R.raw.shake_sound_male, 1);
    }

    private void playSound() {
        // Full volume on both channels, priority 0, no loop, normal rate; the pattern waits 100 ms
        // then buzzes 200 ms, three times over, and -1 stops it from repeating.
        soundPool.play(sound1, 1, 1, 0, 0, 1);
        vibrator.vibrate(new long[]{100, 200, 100, 200, 100, 200}, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, readings arrive only while this screen is in
        // front; SENSOR_DELAY_GAME gives frequent updates.
        mSensorManager.registerListener(listener, mSensor, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initSoundPool ran; release frees the loaded
        // sound.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Absolute values let a jolt in either direction count.
            float x = Math.abs(event.values[0]);
            float y = Math.abs(event.values[1]);
            float z = Math.abs(event.values[2]);
            // A shake counts when x or y exceeds 17 m/s², or z exceeds gravity by more than 17
            // (above 26.8); a phone lying still reads about 9.8 on z and stays below.
            if (((x > 17) || (y > 17) || ((z - 9.8) > 17))) {
                // 判断两次摇晃时间间隔
                if (System.currentTimeMillis() - lastTime >= 1000) {
                    // 摇一摇播放声音
                    playSound();
                    L.e(TAG, "-----------调用一次------------");
                    // The index is drawn fresh each time, so the same color can come up twice in a
                    // row.
                    int color = colors[mRandom.nextInt(colors.length)];
                    Color.alpha(color);
                    // Masking and shifting split the packed value: for example 0x123456 gives red
                    // 0x12 (18), green 0x34 (52) and blue 0x56 (86).
                    int redValue = (color & 0xff0000) >> 16;
                    int greenValue = (color & 0xff00) >> 8;
                    int blueValue = color & 0xff;
                    setColor( redValue,greenValue, blueValue);
                    // The time is stamped after handling, so the next shake is accepted only 1000
                    // ms after this one.
                    lastTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * detailCMD picks the pending value to write: 1 RGB, 2 W, 3 T, 4 special mode; for 2 to 4 a
     * pending value of -1 returns at once and leaves the switch state and deviceList untouched.
     */
    public void receiverControlDevice(OgeLightModel device, int detailCMD) {
        if (detailCMD == 1) {
            device.setRGB(newR, newG, newB);
        }
        if (detailCMD == 2) {
            if (newW == -1) {
                return;
            }
            device.setW(newW);
        }
        if (detailCMD == 3) {
            if (newT == -1) {
                return;
            }
            device.setT(newT);
        }
        if (detailCMD == 4) {
            if (newStyle == -1) {
                return;
            }
            device.setSpecialWay(newStyle);
        }
        // Each equal entry in deviceList is then replaced with a copy, so the list does not hold
        // the passed object itself.
        device.setSwitchState(true);
        for (int i = 0; i < deviceList.size(); i++) {
            OgeLightModel d = deviceList.get(i);
            if (d.equals(device)) {
                deviceList.set(i, device.copy());
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first back event (repeat count 0) is consumed and routed to
                // backToControl; held-key repeats and other keys get the default handling.
                if (event.getRepeatCount() == 0) {
                    backToControl();
                    retValue = true;
                } else {
                    retValue = super.onKeyDown(keyCode, event);
                }
            }
            break;
            default: {
                retValue = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return retValue;
    }

    /**
     * With no mDevice this does nothing and the screen stays open; otherwise it opens the light
     * control screen with the device and focus 1, then closes this one.
     */
    private void backToControl() {
        if (mDevice != null) {
            Intent intent = new Intent(this, LightControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", mDevice);
            intent.putExtra("focus", 1);
            startActivity(intent);
            finish();
        }
    }
}
