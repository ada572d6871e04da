/*
 * Shows an AlertDialog as soon as it is constructed and fills it with a custom layout holding an
 * open/close toggle, two seek bars and four scene views. The index passed in picks which of those
 * panels are visible, and initView wires the scene and toggle clicks. Callers read the selections
 * back through the getters, supply the OK and cancel listeners, and close the dialog with
 * dismisss, since neither button has a listener of its own here.
 */
package com.dalvevio.superapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevio.superapp.R;

/*********
 * 配置情景
 *********/

public class SplcSceneSettingDialog {

    TextView queding, quxiao, mTvClose, mTvOpen;
    RelativeLayout mRlOpen;
    TextView mTvScene1, mTvScene2, mTvScene3, mTvScene4;
    RelativeLayout mRlScenes;
    /**
     * Holds the four scene views in order, so scene number n maps to slot n minus one.
     */
    private TextView[] tvScene;
    LinearLayout mLlSeekbars;

    Context context;
    AlertDialog ad;

    private SeekBar seekbar_light_1;//色温
    private SeekBar seekbar_light_2;//亮度

    /**
     * Holds a scene number from 1 to 4 once one is chosen by a click or by setScene, and stays 0
     * until then.
     */
    private int secenPosition;

    public SplcSceneSettingDialog(Context context,int index) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_splc_scene_setting);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for this dialog's window.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queding = (TextView) window.findViewById(R.id.tv_ok);
        quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        mTvClose = (TextView) window.findViewById(R.id.tv_close);
        mTvOpen = (TextView) window.findViewById(R.id.tv_open);
        mRlOpen = (RelativeLayout) window.findViewById(R.id.rl_open);

        mTvScene1 = (TextView) window.findViewById(R.id.tv_scene_1);
        mTvScene2 = (TextView) window.findViewById(R.id.tv_scene_2);
        mTvScene3 = (TextView) window.findViewById(R.id.tv_scene_3);
        mTvScene4 = (TextView) window.findViewById(R.id.tv_scene_4);
        mRlScenes = (RelativeLayout) window.findViewById(R.id.rl_scenes);

        tvScene = new TextView[]{mTvScene1,mTvScene2,mTvScene3,mTvScene4};
        mLlSeekbars = (LinearLayout) window.findViewById(R.id.ll_seekbars);
        // Both bars share the id seekbar_light, so each is looked up inside its own container to
        // get two distinct views.
        seekbar_light_1 =  mLlSeekbars.findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
        seekbar_light_2 =  mLlSeekbars.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        initView(index);

    }

    public void initView(int index) {



        for (int i=0; i< tvScene.length;i++){
            // Copied into a per-iteration local so the anonymous listener captures a fixed value;
            // clicking the third view stores scene 3.
            int finalI = i;
            tvScene[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secenPosition = finalI +1;
                    initViewWithScene(finalI+1);
                }
            });
        }

        // Index 0 shows only the toggle, 1 shows both seek bars, 2 only the ll_seek_2 bar, 3 only
        // the ll_seek_1 bar, and 4 and 5 only the scene views; any other value leaves the layout's
        // default visibility.
        switch (index) {
            case 0:
                mRlOpen.setVisibility(View.VISIBLE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.GONE);
                break;
            case 1:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                break;
            case 2:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                mLlSeekbars.findViewById(R.id.ll_seek_2).setVisibility(View.VISIBLE);
                mLlSeekbars.findViewById(R.id.ll_seek_1).setVisibility(View.GONE);
                break;
            case 3:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                mLlSeekbars.findViewById(R.id.ll_seek_2).setVisibility(View.GONE);
                mLlSeekbars.findViewById(R.id.ll_seek_1).setVisibility(View.VISIBLE);
                break;
            case 4:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.VISIBLE);
                break;
            case 5:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitch(1);
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitch(0);
            }
        });
    }


    /**
     * A state of 1 selects open and 0 selects close; any other value deselects both, and
     * getSwitchState then returns 0.
     */
    public void setSwitch(int state) {
        mTvOpen.setSelected(state == 1);
        mTvClose.setSelected(state == 0);
    }

    public int getSwitchState() {
        return mTvOpen.isSelected() ? 1 : 0;
    }

    /**
     * setW and getW use the bar inside ll_seek_2, and setT and getT use the bar inside ll_seek_1,
     * both through SeekBar progress.
     */
    public void setW(int w) {
        seekbar_light_2.setProgress(w);
    }

    public int getW() {
        return seekbar_light_2.getProgress();
    }

    public void setT(int t) {
        seekbar_light_1.setProgress(t);
    }

    public int getT() {
        return seekbar_light_1.getProgress();
    }

    public void setScene(int scene) {
        secenPosition = scene;
        initViewWithScene(scene);

    }

    public int getSecenPosition(){
        return secenPosition;
    }

    /**
     * All views are deselected first; a position outside 1 to 4, such as 0, then throws an index
     * exception that is caught and printed, leaving none selected.
     */
    private void initViewWithScene(int position){
        try{
            for(int i=0;i<tvScene.length;i++){
                tvScene[i].setSelected(false);
            }
            tvScene[position-1].setSelected(true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


        /**
         * Replaces any earlier click listener on the OK view; nothing here dismisses the dialog on
         * that click.
         */
        public void setPositiveButton(View.OnClickListener listener) {
            queding.setOnClickListener(listener);
        }

        public void setCancelButton(View.OnClickListener listener) {
            quxiao.setOnClickListener(listener);
        }

        /**
         * Dismisses only while the dialog is still showing, so a second call has no further
         * effect.
         */
        public void dismisss() {
            if (ad != null && ad.isShowing()) {
                ad.dismiss();
            }
        }

        public boolean isShowing() {
            if (ad != null)
                return ad.isShowing();
            else
                return false;
        }
    }
