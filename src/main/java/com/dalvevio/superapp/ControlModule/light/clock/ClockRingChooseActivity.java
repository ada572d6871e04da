/*
 * Lets the user pick an alarm ring for the OgeLightTiming passed in under "timing". initDatas
 * builds the Ring list from a string array and marks the one whose id equals the timing's ring
 * type; initViews shows it through a QuickAdapter, keeps a single row checked on each click and
 * previews the tapped ring from the SoundPool that initSoundPool fills. The right navigation
 * drawable puts the chosen Ring under RING into the launching intent and returns that intent as
 * the result.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClockRingChooseActivity extends BaseControlActivity {

    private static final String TAG = ClockRingChooseActivity.class.getSimpleName();
    public static final String RING = "RING";
    public static final String RING_TYPE = "RING_TYPE";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.lv_rings)
    ListView mLvRings;
    List<Ring> mRingList = new ArrayList<>();
    QuickAdapter<Ring> mQuickAdapter;
    /**
     * Stays null if no ring matched the timing's ring type and none was tapped; the result then
     * carries null under RING.
     */
    Ring mRing;
    private SoundPool soundPool;
    /**
     * Sound ids returned by SoundPool.load for the five raw rings, indexed by list position 0–4.
     */
    private int[] sounds = new int[5];
    /**
     * Holds the stream id returned by the latest play, not a list position; it is 0 until
     * something has played.
     */
    private int lastPosition = 0;
    private OgeLightTiming timing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();

        setContentView(R.layout.activity_clock_ring_choose);
        ButterKnife.bind(this);
        timing = (OgeLightTiming) getIntent().getSerializableExtra("timing");
        // initDatas reads timing, so it must follow the extra lookup, and it fills mRingList
        // before initViews attaches the adapter that wraps it.
        initDatas();
        initViews();
        initSoundPool();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent().putExtra(RING, mRing);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        mQuickAdapter = new QuickAdapter<Ring>(this, R.layout.list_item_ring, mRingList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Ring item) {
                // Id 0 is given only to the last name of the array, so only that row shows the two
                // tv_empty views.
                if (item.getId() == 0) {
                    helper.setVisibleOrGone(R.id.tv_empty_1, true);
                    helper.setVisibleOrGone(R.id.tv_empty_2, true);
                } else {
                    helper.setVisibleOrGone(R.id.tv_empty_1, false);
                    helper.setVisibleOrGone(R.id.tv_empty_2, false);
                }
                helper.setText(R.id.tv_clock_ring, item.getName());
                helper.setVisible(R.id.iv_selected, item.isChecked());
            }
        };
        mLvRings.setAdapter(mQuickAdapter);
        mLvRings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ring model = mQuickAdapter.getItem(position);
                mRing = model;
                // Clearing every flag before setting the tapped one leaves exactly one checked
                // row, which convert shows through iv_selected.
                for (int i = 0; i < mRingList.size(); i++) {
                    mRingList.get(i).setChecked(false);
                }
                model.setChecked(true);
                mQuickAdapter.notifyDataSetChanged();
                // Position 5 has no preview sound and only stops the stream playing; other
                // positions go to playSound.
                if (position != 5) {
                    playSound(position);
                } else {
                    soundPool.stop(lastPosition);
                }
            }
        });
    }

    private void initDatas() {
        String[] names = getResources().getStringArray(R.array.rings_name);
        for (int i = 0; i < names.length; i++) {
            Ring ring = new Ring();
            // The last name gets id 0 and the others 1 upward, so with six names the ids run
            // 1,2,3,4,5,0.
            if (i != names.length - 1) {
                ring.setId(i + 1);
            } else {
                ring.setId(0);
            }
            ring.setName(names[i]);
            // Ids are distinct, so at most one ring matches the stored ring type and becomes
            // mRing.
            if (timing.getRingType() == ring.getId()) {
                ring.setChecked(true);
                mRing = ring;
            }
            mRingList.add(ring);
        }
    }

    private void playSound(int position) {
        // Positions outside 0–4 fall back to the first sound, since sounds has only five entries.
        if (position < 0 || position > 4) {
            position = 0;
        }
        // Stopping the previous stream first keeps just one preview playing at a time.
        soundPool.stop(lastPosition);
        lastPosition = soundPool.play(sounds[position], 1, 1, 0, 0, 1);

    }

    private void initSoundPool() {
        // Allows up to six streams at once on the music stream.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        sounds[0] = soundPool.load(this, R.raw.rings_1, 1);
        sounds[1] = soundPool.load(this, R.raw.rings_2, 1);
        sounds[2] = soundPool.load(this, R.raw.rings_3, 1);
        sounds[3] = soundPool.load(this, R.raw.rings_4, 1);
        sounds[4] = soundPool.load(this, R.raw.rings_5, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sounds loaded in initSoundPool.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Serializable so it can travel as an intent extra under RING.
     */
    public static class Ring implements Serializable {

        /**
         * uri : 铃声的链接
         * checked : 是否被选中
         */

        int id;
        String name;
        String uri;
        boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
