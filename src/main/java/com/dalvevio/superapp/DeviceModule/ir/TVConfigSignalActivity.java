/*
 * Lets the user pick one key of a TV or set-top-box remote from a grid of 30 check boxes and
 * returns that choice to the calling screen as a TVModel.TVBean. The FROM_TYPE extra picks the
 * mode. With 0 it is a fresh capture: the codesets of a Result0x040601 extra become the bean's
 * value, and a guide dialog may be built. With any other value it edits an existing key: a bean
 * parsed from the ACTION_STATE JSON pre-checks its key. initViews wires everything once the views
 * are bound, and the check-box listeners keep at most one box checked. Tapping the navigation
 * bar's right drawable turns the checked box into a bean through getSelectFanBean, sets RESULT_OK
 * and finishes. The screen also finishes when the add-IR-device success event arrives on EventBus.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.report.plug.Result0x040601;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.TVModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.uilib.CustomRemindDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.util.DpUtil;

import java.util.Arrays;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Holds one bound CheckBox per remote key; the array built from them in onCreate is the single
 * place that ties each box to a key index.
 */
public class TVConfigSignalActivity extends BaseCompatActivity {
    /**
     * SharedPreferences key used through SPUtils; true, which is also the default when absent,
     * lets the capture guide dialog be built, and it becomes false once the user taps that
     * dialog's negative button.
     */
    public static final String TVCONFIG_REMIND = "TVCONFIG_REMIND";
    public static final String ACSTATE = "ACSTATE";
    private static final String TAG = "ACConfigSignalActivity";
    public static final String LAST_MODE = "LAST_MODE";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rb_power_on)
    CheckBox mRbPowerOn;
    @Bind(R.id.rb_power_off)
    CheckBox mRbPowerOff;
    @Bind(R.id.rb_program_last)
    CheckBox mRbProgramLast;
    @Bind(R.id.rb_program_next)
    CheckBox mRbProgramNext;
    @Bind(R.id.rb_vol_mute)
    CheckBox mRbVolMute;
    @Bind(R.id.rb_vol_add)
    CheckBox mRbVolAdd;
    @Bind(R.id.rb_vol_sub)
    CheckBox mRbVolSub;
    @Bind(R.id.rb_direction_left)
    CheckBox mRbDirectionLeft;
    @Bind(R.id.rb_direction_up)
    CheckBox mRbDirectionUp;
    @Bind(R.id.rb_direction_right)
    CheckBox mRbDirectionRight;
    @Bind(R.id.rb_direction_down)
    CheckBox mRbDirectionDown;
    @Bind(R.id.rb_direction_ok)
    CheckBox mRbDirectionOk;
    @Bind(R.id.rb_num0)
    CheckBox mRbNum0;
    @Bind(R.id.rb_num1)
    CheckBox mRbNum1;
    @Bind(R.id.rb_num2)
    CheckBox mRbNum2;
    @Bind(R.id.rb_num3)
    CheckBox mRbNum3;
    @Bind(R.id.rb_num4)
    CheckBox mRbNum4;
    @Bind(R.id.rb_num5)
    CheckBox mRbNum5;
    @Bind(R.id.rb_num6)
    CheckBox mRbNum6;
    @Bind(R.id.rb_num7)
    CheckBox mRbNum7;
    @Bind(R.id.rb_num8)
    CheckBox mRbNum8;
    @Bind(R.id.rb_num9)
    CheckBox mRbNum9;
    @Bind(R.id.rb_remote_sleep)
    CheckBox mRbRemoteSleep;
    @Bind(R.id.rb_cancel)
    CheckBox mRbCancel;
    @Bind(R.id.rb_num10)
    CheckBox mRbNum10;
    @Bind(R.id.rb_remote_meun)
    CheckBox mRbRemoteMeun;
    @Bind(R.id.rb_remote_tv)
    CheckBox mRbRemoteTv;
    @Bind(R.id.rb_remote_recall)
    CheckBox mRbRemoteRecall;
    @Bind(R.id.rb_remote_collect)
    CheckBox mRbRemoteCollect;
    @Bind(R.id.rb_vol_track)
    CheckBox mRbVolTrack;

    /**
     * Every key box in a fixed order; a box's position here is the case number getSelectFanBean
     * turns into a key string, so reordering this array without changing that switch changes which
     * key is returned.
     */
    CheckBox[] mCheckBoxes;
    public static final int SPEED_TYPE_ONE = 1;
    public static final int SPEED_TYPE_TWO = 2;
    /**
     * Bean being edited, parsed from ACTION_STATE when type is not 0; stays null in capture mode
     * or when parsing fails.
     */
    private TVModel.TVBean mTVModel;
    /**
     * Taken from the FROM_TYPE extra: 0 for a new capture, any other value for editing an existing
     * key.
     */
    private int type = 0;
    private int mSpeedType = SPEED_TYPE_ONE;
    /**
     * Capture result whose codesets become the saved value; read only when type is 0.
     */
    Result0x040601 irResult;
    /**
     * Overwritten in initViews from the applicanceType extra, which defaults to 2 there; only the
     * value 1 changes the screen.
     */
    private int applicanceType=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_tv_config_signal);
        // Binding must come before the array below is built, otherwise every element of it would
        // be null.
        ButterKnife.bind(this);
        // Registration lets addSuccessFinishSelf receive its tagged event.
        EventBus.getDefault().register(this);
        // Order mirrors the case numbers in getSelectFanBean: for example mRbCancel sits at index
        // 23, which maps to "back", and mRbRemoteRecall at index 24, which maps to "recall".
        mCheckBoxes = new CheckBox[] { mRbPowerOn, mRbPowerOff, mRbProgramLast, mRbProgramNext,
                mRbVolMute, mRbVolAdd, mRbVolSub, mRbDirectionLeft, mRbDirectionUp,
                mRbDirectionRight, mRbDirectionDown, mRbDirectionOk, mRbNum0, mRbNum1, mRbNum2,
                mRbNum3, mRbNum4, mRbNum5, mRbNum6, mRbNum7, mRbNum8, mRbNum9, mRbRemoteSleep,
                mRbCancel, mRbRemoteRecall, mRbRemoteMeun, mRbNum10, mRbRemoteTv, mRbRemoteCollect,mRbVolTrack};
        initViews();
    }

    /**
     * Reads the intent extras, then sets up the title, icons, mode-specific state and confirm
     * action. The check-box listeners are attached last, so any box checked by updateViews is
     * checked before a listener exists.
     */
    private void initViews() {
        type = getIntent().getIntExtra("FROM_TYPE", 0);
        applicanceType=getIntent().getIntExtra("applicanceType",2);
        // For applicanceType 1 the title switches to the set-top-box string and the TV key is
        // hidden; INVISIBLE keeps its slot, so the grid does not shift.
        if (applicanceType == 1 ) {
            mNavBar.setText(R.string.Infrared_SetTopBox_study_list_title);
            mRbRemoteTv.setVisibility(View.INVISIBLE);
        }
        setNavBarBackListener(mNavBar);
        setBackgroundOfRadioButton();
        if (type == 0) {
            irResult = (Result0x040601) getIntent().getSerializableExtra("Result0x040601");
            // Defaults to true, so the guide is built until the user opts out.
            boolean isRemind = (Boolean) SPUtils.get(activity, TVCONFIG_REMIND, true);
            if (isRemind) {
                final CustomRemindDialog dialog = new CustomRemindDialog(activity);
                dialog.getImageView().setImageResource(R.drawable.tv_icon_telecontrol_vertical);
                dialog.getTextView().setText(getString(R.string.Infrared_TV_study_guide_msg));
                // The negative button dismisses and stores false, so later captures skip the
                // guide; the positive button below only dismisses.
                dialog.setNagativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismisss();
                        SPUtils.put(activity, TVCONFIG_REMIND, false);
                    }
                });
                dialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismisss();
                    }
                });
            }
        } else {
            // A failure anywhere in reading or parsing the extra is only printed; mTVModel then
            // stays null, and updateViews checks nothing.
            try {
                String action = getIntent().getStringExtra("ACTION_STATE");
                L.e(TAG, "ACTION=" + action);
                // The extra is a JSON object whose content field holds the bean as a JSON string,
                // which is deserialized with the inherited mGson.
                JSONObject jsonObject = new JSONObject(action);
                mTVModel = mGson.fromJson(jsonObject.getString("content"),
                        new TypeToken<TVModel.TVBean>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateViews();
        }
        // Confirm action: nothing happens when no box is checked, because getSelectFanBean then
        // returns null and the screen stays open.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TVModel.TVBean tvBean = getSelectFanBean();
                if (tvBean != null) {
                    if (type == 0) {
                        // In capture mode the bean carries the raw codesets, uncompressed, as
                        // comma-separated text. For an array holding 1, 2 and 3, Arrays.toString
                        // gives "[1, 2, 3]", and removing the brackets leaves "1, 2, 3".
                        tvBean.setCompress(false);
                        tvBean.setValue(Arrays.toString(irResult.getCodesets()).replace("[", "")
                                .replace("]", ""));
                        // The extra is added to the launching intent itself, and that intent is
                        // returned as the result data.
                        Intent intent = getIntent().putExtra("TVBean", tvBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // In edit mode only the key and name come from this screen; the bean is
                        // flagged compressed, and no value is set here.
                        tvBean.setCompress(true);
                        Intent intent = getIntent().putExtra("TVBean", tvBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        initCheckableViews();
    }

    /**
     * Builds a bean for the first checked box in mCheckBoxes order, using the box's index to
     * choose the key string. Returns null when no box is checked. Because the listeners keep a
     * single selection, the first checked box is normally the only one.
     */
    private TVModel.TVBean getSelectFanBean() {
        TVModel.TVBean model = null;
        for (int i = 0; i < mCheckBoxes.length; i++) {
            if (!mCheckBoxes[i].isChecked()) {
                continue;
            }
            model = new TVModel.TVBean();
            // Cases 0 to 29 cover every index of the 30-element array, so any checked box gets a
            // key; these strings must match the ones updateViews switches on.
            switch (i) {
                case 0:
                    model.setKey("power");
                    break;
                case 1:
                    model.setKey("poweroff");
                    break;
                case 2:
                    model.setKey("ch-");
                    break;
                case 3:
                    model.setKey("ch+");
                    break;
                case 4:
                    model.setKey("mute");
                    break;
                case 5:
                    model.setKey("vol+");
                    break;
                case 6:
                    model.setKey("vol-");
                    break;
                case 7:
                    model.setKey("left");
                    break;
                case 8:
                    model.setKey("up");
                    break;
                case 9:
                    model.setKey("right");
                    break;
                case 10:
                    model.setKey("down");
                    break;
                case 11:
                    model.setKey("ok");
                    break;
                case 12:
                    model.setKey("0");
                    break;
                case 13:
                    model.setKey("1");
                    break;
                case 14:
                    model.setKey("2");
                    break;
                case 15:
                    model.setKey("3");
                    break;
                case 16:
                    model.setKey("4");
                    break;
                case 17:
                    model.setKey("5");
                    break;
                case 18:
                    model.setKey("6");
                    break;
                case 19:
                    model.setKey("7");
                    break;
                case 20:
                    model.setKey("8");
                    break;
                case 21:
                    model.setKey("9");
                    break;
                case 22:
                    model.setKey("sleep");
                    break;
                case 23:
                    model.setKey("back");
                    break;
                case 24:
                    model.setKey("recall");
                    break;
                case 25:
                    model.setKey("menu");
                    break;
                case 26:
                    model.setKey("--/-");
                    break;
                case 27:
                    model.setKey("audio_model");
                    break;
                case 28:
                    model.setKey("favourite");
                    break;
                case 29:
                    model.setKey("track");
                    break;
            }
            // The display name is looked up from the key, so it has to follow the switch.
            model.setName(TVModel.getNameOfTheKey(this, model.getKey()));
            // Stops at the first checked box, so later boxes are never examined.
            break;
        }
        return model;
    }

    /**
     * Gives every box the same listener: any change first clears all boxes, then restores the
     * changed box to its new state. Checking one box leaves only that box checked, and unchecking
     * a box leaves none checked. Clearing other boxes fires their listeners in turn, but
     * CompoundButton does not re-notify a box from inside its own listener, so the chain ends.
     */
    private void initCheckableViews() {
        for (int i = 0; i < mCheckBoxes.length; i++) {
            mCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    uncheckedAll();
                    // Needed because uncheckedAll also cleared this box, including when it was
                    // just checked.
                    buttonView.setChecked(isChecked);
                }
            });
        }
    }

    /**
     * Each box that changes from checked to unchecked here notifies its listener, if one is
     * attached.
     */
    private void uncheckedAll() {
        for (int i = 0; i < mCheckBoxes.length; i++) {
            mCheckBoxes[i].setChecked(false);
        }
    }

    /**
     * Gives each box a top icon that switches between a normal and a selected image. The power
     * pair serves both power boxes, and the standby pair serves both the right and sleep boxes.
     */
    private void setBackgroundOfRadioButton() {
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOn);
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOff);
        setDrawableTop(R.drawable.tv_program_last_normal, R.drawable.tv_program_last_selected,
                mRbProgramLast);
        setDrawableTop(R.drawable.tv_program_next_normal, R.drawable.tv_program_next_selected,
                mRbProgramNext);
        setDrawableTop(R.drawable.tv_icon_mute_normal, R.drawable.tv_icon_mute_selected, mRbVolMute);
        setDrawableTop(R.drawable.vol_add_normal, R.drawable.vol_add_selected, mRbVolAdd);
        setDrawableTop(R.drawable.vol_sub_normal, R.drawable.vol_sub_selected, mRbVolSub);
        setDrawableTop(R.drawable.tv_left_normal, R.drawable.tv_left_selected, mRbDirectionLeft);
        setDrawableTop(R.drawable.tv_up_normal, R.drawable.tv_up_selected, mRbDirectionUp);
        setDrawableTop(R.drawable.tv_standby_normal, R.drawable.tv_standby_selected,
                mRbDirectionRight);
        setDrawableTop(R.drawable.tv_down_normal, R.drawable.tv_down_selected, mRbDirectionDown);
        setDrawableTop(R.drawable.tv_ok_normal, R.drawable.tv_ok_selected, mRbDirectionOk);
        setDrawableTop(R.drawable.tv_zero_normal, R.drawable.tv_zero_selected, mRbNum0);
        setDrawableTop(R.drawable.tv_one_normal, R.drawable.tv_one_selected, mRbNum1);
        setDrawableTop(R.drawable.tv_two_normal, R.drawable.tv_two_selected, mRbNum2);
        setDrawableTop(R.drawable.tv_three_normal, R.drawable.tv_three_selected, mRbNum3);
        setDrawableTop(R.drawable.tv_four_normal, R.drawable.tv_four_selected, mRbNum4);
        setDrawableTop(R.drawable.tv_five_normal, R.drawable.tv_five_selected, mRbNum5);
        setDrawableTop(R.drawable.tv_six_normal, R.drawable.tv_six_selected, mRbNum6);
        setDrawableTop(R.drawable.tv_seven_normal, R.drawable.tv_seven_selected, mRbNum7);
        setDrawableTop(R.drawable.tv_eight_normal, R.drawable.tv_eight_selected, mRbNum8);
        setDrawableTop(R.drawable.tv_nine_normal, R.drawable.tv_nine_selected, mRbNum9);
        setDrawableTop(R.drawable.tv_standby_normal, R.drawable.tv_standby_selected,
                mRbRemoteSleep);
        setDrawableTop(R.drawable.tv_cancel_normal, R.drawable.tv_cancel_selected, mRbCancel);
        setDrawableTop(R.drawable.tv_back_normal, R.drawable.tv_back_selected, mRbRemoteRecall);
        setDrawableTop(R.drawable.tv_menu_normal, R.drawable.tv_menu_selected, mRbRemoteMeun);
        setDrawableTop(R.drawable.tv_menu_sprit_normal, R.drawable.tv_menu_sprit_selected,
                mRbNum10);
        setDrawableTop(R.drawable.tv_normal, R.drawable.tv_selected, mRbRemoteTv);
        setDrawableTop(R.drawable.tv_collect_normal, R.drawable.tv_collect_selected, mRbRemoteCollect);
        setDrawableTop(R.drawable.tv_track_normal, R.drawable.tv_track_selected, mRbVolTrack);
    }
    /**
     * Builds a state list from the two images through DrawableUtils.createSelector and sizes it to
     * a 54 dp square. Explicit bounds are required because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws with the bounds already set on the drawable.
     */
    public void setDrawableTop(@DrawableRes int norRes, @DrawableRes int selRes, CompoundButton textView) {
        Drawable normal = getResources().getDrawable(norRes);
        Drawable selected = getResources().getDrawable(selRes);
        int width = (int) DpUtil.dp2px(this, 54);
        StateListDrawable sl = DrawableUtils.createSelector(normal, selected);
        sl.setBounds(0, 0, width, width);
        // Only the top slot is filled; passing null clears any left, right or bottom drawable on
        // the button.
        textView.setCompoundDrawables(null, sl, null, null);
    }
    /**
     * Clears every box, then checks the one for mTVModel's key, the inverse of getSelectFanBean's
     * mapping. An unrecognised key leaves every box unchecked.
     */
    private void updateViews() {
        // A null key makes the string switch throw; the exception is caught and printed below,
        // leaving the boxes cleared.
        try {
            if (mTVModel != null) {
                uncheckedAll();
                switch (mTVModel.getKey()) {
                    case "power":
                        mRbPowerOn.setChecked(true);
                        break;
                    case "poweroff":
                        mRbPowerOff.setChecked(true);
                        break;
                    case "ch+":
                        mRbProgramNext.setChecked(true);
                        break;
                    case "ch-":
                        mRbProgramLast.setChecked(true);
                        break;
                    case "mute":
                        mRbVolMute.setChecked(true);
                        break;
                    case "vol+":
                        mRbVolAdd.setChecked(true);
                        break;
                    case "vol-":
                        mRbVolSub.setChecked(true);
                        break;
                    case "left":
                        mRbDirectionLeft.setChecked(true);
                        break;
                    case "up":
                        mRbDirectionUp.setChecked(true);
                        break;
                    case "right":
                        mRbDirectionRight.setChecked(true);
                        break;
                    case "down":
                        mRbDirectionDown.setChecked(true);
                        break;
                    case "ok":
                        mRbDirectionOk.setChecked(true);
                        break;
                    case "0":
                        mRbNum0.setChecked(true);
                        break;
                    case "1":
                        mRbNum1.setChecked(true);
                        break;
                    case "2":
                        mRbNum2.setChecked(true);
                        break;
                    case "3":
                        mRbNum3.setChecked(true);
                        break;
                    case "4":
                        mRbNum4.setChecked(true);
                        break;
                    case "5":
                        mRbNum5.setChecked(true);
                        break;
                    case "6":
                        mRbNum6.setChecked(true);
                        break;
                    case "7":
                        mRbNum7.setChecked(true);
                        break;
                    case "8":
                        mRbNum8.setChecked(true);
                        break;
                    case "9":
                        mRbNum9.setChecked(true);
                        break;
                    case "sleep":
                        mRbRemoteSleep.setChecked(true);
                        break;
                    case "recall":
                        mRbRemoteRecall.setChecked(true);
                        break;
                    // "back" maps to the box named mRbCancel, and "recall" maps to
                    // mRbRemoteRecall, matching indices 23 and 24 in mCheckBoxes.
                    case "back":
                        mRbCancel.setChecked(true);
                        break;
                    case "menu":
                        mRbRemoteMeun.setChecked(true);
                        break;
                    case "--/-":
                        mRbNum10.setChecked(true);
                        break;
                    case "audio_model":
                        // "audio_model" belongs to the TV box, which is hidden when applicanceType
                        // is 1.
                        mRbRemoteTv.setChecked(true);
                        break;
                    case "favourite":
                        mRbRemoteCollect.setChecked(true);
                        break;
                    case "track":
                        mRbVolTrack.setChecked(true);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when an event with this tag is posted to the default EventBus, and closes the screen
     * whatever the Integer payload holds.
     */
    @Subscriber(tag = "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS")
    public void addSuccessFinishSelf(Integer useless) {
        this.finish();
    }
}
