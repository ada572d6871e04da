/*
 * Shows a full-width popup for picking, renaming and saving four scenes, plus an on/off switch and
 * two brightness sliders. The constructor keeps the caller's list of scene names and builds the
 * views in init(), which binds each name to a control label and an edit label. initData() then
 * wires the switch, the edit/close toggle and the save flow. User actions reach the host through
 * four listener interfaces set with the public setters. Renames write back into the shared list,
 * so later save menus and the host see the new names.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevio.superapp.R;

import java.util.List;

public class SplcScenesPopWindow extends SupportPopupWindow {


    private Context mContext;
    private LayoutInflater inflater;

    private LinearLayout mLlControl, mLlSceneEdit;
    private ImageView mIvSwitch, mIvEdit, mIvClose;
    private TextView mTvSave, mTvScene1, mTvScene2, mTvScene3, mTvScene4, mTvSceneEdit1, mTvSceneEdit2, mTvSceneEdit3, mTvSceneEdit4;
    /**
     * Indexed by scene slot 0 to 3, so a slot's control label and edit label share an index;
     * init() swaps in arrays of the inflated views.
     */
    TextView[] tvScene = new TextView[4];
    TextView[] tvSceneEdit = new TextView[4];
    private SeekBar mSeekbar_light1, mSeekbar_light2;
    OnSwitchClickedListener mOnSwitchClickedListener;
    /**
     * Kept by reference, not copied, so renames made here change the caller's list.
     */
    private List<String> mList;
    private OnSceneControlClickedListener mOnSceneControlClickedListener;
    private OnSaveSceneClickedListener mOnSaveSceneClickedListener;
    private OnSetLightClickedListener mOnSetLightClickedListener;
    /**
     * Kept in a field so the item-click handler can dismiss the popup that invoked it.
     */
    private SplcCommonClickPopWindow mLongClickPopWindow;
    private ChangeSceneNameDialog mChangeSceneNameDialog;
    private SaveSceneDialog mDialog;

    /**
     * init() must run before initData(), because initData() attaches handlers to views that init()
     * looks up.
     */
    public SplcScenesPopWindow(Context context, List<String> list) {
        super(context);
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        init();
        initData();
    }

    private void init() {
        View view = inflater.inflate(R.layout.splc_scene_window_layout, null);
        setContentView(view);
        view.setBackground(mContext.getResources().getDrawable(R.drawable.splc_scenes_bg));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        mLlControl = view.findViewById(R.id.ll_control);
        mIvSwitch = view.findViewById(R.id.iv_switch);
        View seek1 = view.findViewById(R.id.ll_seek_1);
        mSeekbar_light1 = seek1.findViewById(R.id.seekbar_light);
        View seek2 = view.findViewById(R.id.ll_seek_2);
        mSeekbar_light2 = seek2.findViewById(R.id.seekbar_light);
        // A max of 99 together with the +1 in onStopTrackingTouch makes the reported brightness 1
        // to 100.
        mSeekbar_light1.setMax(99);
        mSeekbar_light2.setMax(99);
        // The type argument, 1 or 2, tells the light listener which slider was released.
        mSeekbar_light1.setOnSeekBarChangeListener(new SeebarChangeListener(1));
        mSeekbar_light2.setOnSeekBarChangeListener(new SeebarChangeListener(2));
        mTvSave = view.findViewById(R.id.tv_save);
        mIvEdit = view.findViewById(R.id.iv_edit);
        mTvScene1 = view.findViewById(R.id.tv_scene_1);
        mTvScene2 = view.findViewById(R.id.tv_scene_2);
        mTvScene3 = view.findViewById(R.id.tv_scene_3);
        mTvScene4 = view.findViewById(R.id.tv_scene_4);
        tvScene = new TextView[]{
                mTvScene1,
                mTvScene2,
                mTvScene3,
                mTvScene4
        };
        mLlSceneEdit = view.findViewById(R.id.ll_scene_edit);
        mIvClose = view.findViewById(R.id.iv_close);
        mTvSceneEdit1 = view.findViewById(R.id.tv_scene_edit1);
        mTvSceneEdit2 = view.findViewById(R.id.tv_scene_edit2);
        mTvSceneEdit3 = view.findViewById(R.id.tv_scene_edit3);
        mTvSceneEdit4 = view.findViewById(R.id.tv_scene_edit4);

        tvSceneEdit = new TextView[]{
                mTvSceneEdit1,
                mTvSceneEdit2,
                mTvSceneEdit3,
                mTvSceneEdit4
        };
        // Reads indices 0 to 3 of the list, so the list must hold at least four names or get()
        // throws.
        for (int j = 0; j < tvScene.length; j++) {
            tvScene[j].setText(mList.get(j));
            tvSceneEdit[j].setText(mList.get(j));
            // Copies the loop index into a final local so the anonymous listeners below can
            // capture it.
            final int finalJ = j;
            tvScene[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scene-control listener must be set before the user taps a scene label.
                    mOnSceneControlClickedListener.onClick(finalJ);

                }
            });
            tvSceneEdit[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChangeSceneNameDialog = new ChangeSceneNameDialog(mContext, R.style.Dialog1);
                    mChangeSceneNameDialog.setSceneNameText(mList.get(finalJ));
                    mChangeSceneNameDialog.setPositiveButton(new ChangeSceneNameDialog.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClicked(String sceneName) {
                            // Remove then add at the same index replaces the name in place; for
                            // example renaming slot 2 keeps slots 0, 1 and 3 where they were.
                            mList.remove(finalJ);
                            mList.add(finalJ, sceneName);
                            // Both labels for the slot are updated so the control and edit panels
                            // show the same name.
                            tvScene[finalJ].setText(sceneName);
                            tvSceneEdit[finalJ].setText(sceneName);
                        }


                    });
                    mChangeSceneNameDialog.show();
                }
            });
        }

    }

    private void initData() {
        mIvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the state the switch is about to take, then flips it; an unselected switch
                // reports true and then becomes selected.
                mOnSwitchClickedListener.onClick(!mIvSwitch.isSelected());
                mIvSwitch.setSelected(!mIvSwitch.isSelected());
            }
        });
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control and edit panels take turns: edit hides controls and shows the
                // editor, and close reverses it.
                mLlControl.setVisibility(View.GONE);
                mLlSceneEdit.setVisibility(View.VISIBLE);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlSceneEdit.setVisibility(View.GONE);
                mLlControl.setVisibility(View.VISIBLE);
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The name array is rebuilt on every tap, so the menu lists any names renamed
                // since the popup opened.
                mLongClickPopWindow = new SplcCommonClickPopWindow(mContext, mList.toArray(new String[]{}), 3, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mLongClickPopWindow.dismiss();
                        // The menu is dismissed before the confirm dialog opens, so only the
                        // dialog stays on screen.
                        showDailog(position);
                    }
                });
                // This showAsDropDown overload with a gravity argument needs API 19, hence the
                // KitKat annotation; it shifts the menu right by twice the save button's width.
                mLongClickPopWindow.showAsDropDown(mTvSave, mTvSave.getWidth() * 2, mLongClickPopWindow.getHeight(), Gravity.TOP);
            }
        });
    }

    /**
     * 保存场景的对话框
     *
     * @param position
     */
    private void showDailog(final int position) {
        mDialog = new SaveSceneDialog(mContext, R.style.Dialog1);
        // The prompt reads "save current scene to" followed by the chosen slot's current name.
        mDialog.setSaveSceneText("保存当前场景到" + mList.get(position));
        mDialog.setPositiveButton(new SaveSceneDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirmClicked() {
                // The position is the menu index, which matches the scene slot because the menu is
                // built from the same list.
                mOnSaveSceneClickedListener.onClick(position);

            }
        });
        mDialog.show();
    }


    /**
     * Each setter replaces any earlier listener; the matching listener must be set before its
     * control is used.
     */
    public void setSceneControlClickedListener(OnSceneControlClickedListener sceneControlClickedListener) {
        mOnSceneControlClickedListener = sceneControlClickedListener;
    }

    public void setSaveSceneClickListener(OnSaveSceneClickedListener saveSceneClickListener) {
        mOnSaveSceneClickedListener = saveSceneClickListener;
    }

    public void setSwitchClickedListener(OnSwitchClickedListener clickedListener) {
        mOnSwitchClickedListener = clickedListener;
    }

    public void setLightClickedListener(OnSetLightClickedListener lightClickedListener) {
        mOnSetLightClickedListener = lightClickedListener;
    }

    /**
     * 场景开关的回调
     */
    public interface OnSwitchClickedListener {
        void onClick(boolean on);
    }

    /**
     * 控制场景的回调
     */
    public interface OnSceneControlClickedListener {
        void onClick(int position);
    }

    /**
     * 保存场景的回调
     */
    public interface OnSaveSceneClickedListener {
        void onClick(int position);
    }

    /**
     * 设置灯光的回调
     */
    public interface OnSetLightClickedListener {
        /**
         * Both values are in 1 to 100 and type is 1 or 2, naming the slider that moved.
         */
        void onClick(int light1value, int light2value, int type);
    }

    /**
     * Reports only when a drag ends, not on each progress step, and then sends both sliders'
     * values at once.
     */
    private class SeebarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int type;

        public SeebarChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads both sliders, not only the one released; for example, releasing slider 2 at
            // progress 49 while slider 1 sits at 0 reports (1, 50, 2).
            mOnSetLightClickedListener.onClick(mSeekbar_light1.getProgress() + 1, mSeekbar_light2.getProgress() + 1, type);
            seekBar.getThumbOffset();
        }
    }
}
