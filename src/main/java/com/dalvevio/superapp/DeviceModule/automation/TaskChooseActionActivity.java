/*
 * Lets the user pick one device action, either as a condition or as a task, and returns the filled
 * task model to the caller as the activity result. Setup reads the intent extras and builds the
 * shared `models` list from the device. For a new model it checks the first entry; when editing,
 * it checks the entry that matches the passed model. A multi-type RecyclerView adapter shows that
 * list and mutates it on clicks, and the nav bar's right button copies the checked entry into the
 * task model. For an infrared plug, appliances and their code sets load asynchronously and are
 * appended as extra rows. The AC, TV, fan and delay screens report back through onActivityResult,
 * which edits rows by position.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.bean.FanActionState;
import com.dalvevio.data.bean.GetInfraredCodeSetInfoBean;
import com.dalvevio.data.bean.OgeDeviceActionBean;
import com.dalvevio.data.model.OgeAutomationTaskModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTaskModel;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.ir.ACConfigSignalActivity;
import com.dalvevio.superapp.DeviceModule.ir.FANConfigSignalActivity;
import com.dalvevio.superapp.DeviceModule.ir.TVConfigSignalActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.ACActionJsonBean;
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.DeviceModule.ir.bean.TVModel;
import com.dalvevio.superapp.DeviceModule.scene.TaskAddDelayActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.ConditionTemperatureSelectPopWindow;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACState;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 动作、智能选择页面
 */
@SuppressWarnings("unchecked")
public class TaskChooseActionActivity extends BaseCompatActivity {
    public static final String INFRARED_CODE_SET = "InfraredCodeSet";
    /**
     * Extra keys shared with the IR config screens, which receive the row position and current
     * JSON state and send the position back with their result.
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String DELAY_TIME = "DELAY_TIME";
    public static final String POSITION = "POSITION";
    public static final String ACTION_STATE = "ACTION_STATE";
    private final static String TAG = "TaskChooseActionActivit";
    /**
     * Request codes that onActivityResult uses to tell which sub-screen returned.
     */
    public static final int REQUEST_CODE_DELAY = 4;
    public static final int REQUEST_CODE_AC_CONTROL = 5;
    public static final int REQUEST_CODE_FAN_CONTROL = 6;
    public static final int REQUEST_CODE_TV_CONTROL = 7;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    @Bind(R.id.tv_delay)
    TextView mTvDelay;
    @Bind(R.id.rl_delay)
    RelativeLayout mRlDelay;
    /**
     * Set to 1 when no task model is passed in and to 2 when an existing one is edited.
     */
    private int mode = 1;//1 新建 2 修改;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.condition_add_device_list);
        ButterKnife.bind(this);
        // Any exception during setup is printed rather than thrown, so the screen stays open with
        // whatever part of the setup had finished.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the "type" extra with default 1. Value 1 builds the condition list and hides the
     * delay row; any other value builds the task list and shows it.
     */
    private int type;//1 条件 2 任务
    OgeCommonDeviceModel device;
    /**
     * Read from the "business_type" extra with default 1; it only matters when a new task model is
     * created in task mode.
     */
    private int businessType;//0 智能  1 场景
    /**
     * The raw appliance list from the last IR query, kept alongside the copy in
     * mOgeIRDeviceModels.
     */
    private List<OgeIRDeviceModel> mModels;
    private List<OgeIRDeviceModel> mOgeIRDeviceModels = new ArrayList<>();
    /**
     * The model being created or edited; the save button fills it and returns it in the result
     * intent.
     */
    OgeCommonTaskModel mTaskModel;

    private void initViews() {
        type = getIntent().getIntExtra("type", 1);
        businessType = getIntent().getIntExtra("business_type", 1);
        device = (OgeCommonDeviceModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        // In debug mode a missing device closes the screen before any list is built.
        if (device == null) {//调试模式下没有设备时直接退出
            if (DebugConfig.DEBUG) {
                finish();
                return;
            }
        }
        mTaskModel = (OgeCommonTaskModel) getIntent().getSerializableExtra("OgeCommonTaskModel");
        // The device supplies the candidate rows; they are appended to the shared list that the
        // adapter displays.
        if (type == 1) {
            models.addAll(device.getDeviceSupportConditionActions(activity));
        } else {
            models.addAll(device.getDeviceSupportActions(activity));
        }
        //修改TaskModel
        if (mTaskModel == null) {
            mode = 1;//新建
            //默认选择第一个
            models.get(0).setChecked(true);
            // The model class depends on the mode: a condition gets the base OgeCommonTaskModel, a
            // task with businessType 1 gets OgeUserSceneTaskModel, and any other task gets
            // OgeAutomationTaskModel.
            if (type == 1) {
                mTaskModel = new OgeCommonTaskModel();
            } else if (businessType == 1) {
                mTaskModel = new OgeUserSceneTaskModel();
            } else {
                mTaskModel = new OgeAutomationTaskModel();
            }
        } else {//修改
            mode = 2;//修改
            // Restores the checked row from the passed model; a failure only leaves rows unchecked
            // instead of aborting setup.
            try {
                setChoosedAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNavBar.setRightText(getString(R.string.AddTimerView_Save_Btn));
        }
        // Condition mode hides the second section header and the delay row, so the delay can only
        // be set for tasks.
        if (type == 1) {
            mNavBar.setText(getString(R.string.Linkage_creat_require_title));
            mTv1.setText(R.string.Linkage_creat_require_section);
            mTv2.setVisibility(View.GONE);
            mRlDelay.setVisibility(View.GONE);
        } else {
            mTv1.setText(getString(R.string.Linkage_creat_task_section1));
            mNavBar.setText(getString(R.string.Linkage_creat_task_title));
            mTv2.setVisibility(View.VISIBLE);
            mRlDelay.setVisibility(View.VISIBLE);
        }
        setNavBarBackListener(mNavBar);
        // Save handler: copies the checked row's description, content, JSON state and type, plus
        // the device ID and name, into the model, then returns it on the launching intent with
        // RESULT_OK.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OgeDeviceActionBean action = null;
                // If more than one row were checked, the last checked row in list order wins.
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).isChecked()) {
                        action = models.get(i);
                    }
                }
                if (action == null) {
                    Toast.makeText(activity, R.string.Show_msg_select_task_action, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (mTaskModel.getDelayTime() != 0) {
                        mTaskModel.setActionDesp(action.getActionDesp());
                    } else {
                        mTaskModel.setActionDesp(action.getActionDesp());
                    }
                    mTaskModel.setActionContent(action.getActionContent());
                    mTaskModel.setActionStateJson(action.getActionJsonState());
                    mTaskModel.setActionType(action.getActionType());
                    // Marks the model as a condition only when this screen was opened with type 1.
                    mTaskModel.setCondition(type == 1);
                    mTaskModel.setDeviceID(device.getDeviceID());
                    mTaskModel.setDeviceName(device.getDeviceName());
                    // Reusing the launching intent returns the caller's original extras together
                    // with the filled model.
                    Intent intent = getIntent();
                    intent.putExtra("OgeCommonTaskModel", mTaskModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is backed by the same `models` list, so every later add, remove or field
        // change becomes visible after notifyDataSetChanged.
        mAdapter = new MultiItemTypeAdapter<OgeDeviceActionBean>(this, models);
        mAdapter.addItemViewDelegate(type1);
        //档位选择项
        if (device.getDeviceMainType() == 11 && type != 1) {
            mAdapter.addItemViewDelegate(type2);
        }
        mRv.setAdapter(mAdapter);
        // In task mode, a switch model with a non-zero infrared attribute triggers an async fetch
        // that appends one action row per learned appliance.
        if (type == 2 && device instanceof OgeSwitchModel) {//如果是插座
            if (((OgeSwitchModel) device).getInfraredAttr() != 0) {//红外插座
                getIRDeviceFromPlug();
            }
        }
        // Shows either the immediate label or the model's existing delay in seconds.
        updateDelayUI();
    }

    /**
     * Standard row: a label and a checkbox, with click handling that depends on condition or task
     * mode and on the action type.
     */
    ItemViewDelegate type1 = new ItemViewDelegate<OgeDeviceActionBean>() {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_action;
        }

        @Override
        public boolean isForViewType(OgeDeviceActionBean item, int position) {
            // When the gear row is active (type 11, task mode, first row checked), position 1
            // belongs to type2. Returning false there keeps each position matched by exactly one
            // delegate.
            if (device.getDeviceMainType() == 11 && type != 1) {
                if (models.get(0).isChecked()) {//如果是选择了第一个开关
                    return position != 1;//第二项由档位布局显示
                }
            }
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final OgeDeviceActionBean deviceAction, final int position) {
            // Temperature conditions keep "<prefix>_<value×10>" in their content. When getTemp
            // returns its 1000 parse-failure value, "%d" in the format becomes "%s" so "--" can be
            // shown instead of a number.
            if (type == 1 && deviceAction.getActionType() == 2) {
                int temp = getTemp(deviceAction);
                if (temp == 1000) {
                    holder.setText(R.id.tv_action_name, String.format(deviceAction.getActionDespFormat().replace("d", "s"), "--"));
                } else {
                    holder.setText(R.id.tv_action_name, String.format(deviceAction.getActionDespFormat(), temp));
                }
            } else {
                holder.setText(R.id.tv_action_name, deviceAction.getActionDesp());
            }
            holder.setChecked(R.id.checkbox, deviceAction.isChecked());
            holder.setOnClickListener(R.id.rl_condition, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In condition mode, types 1 and 3 toggle directly. Any other type opens the
                    // temperature picker, seeded with the current value.
                    if (type == 1) {//条件任务
                        if (deviceAction.getActionType() == 1 || deviceAction.getActionType() == 3) {
                            updateCheckState(deviceAction);
                        } else {
                            int temp = getTemp(deviceAction);
                            ConditionTemperatureSelectPopWindow popWindow = new ConditionTemperatureSelectPopWindow(activity, temp);
                            popWindow.setClickedListener(new ConditionTemperatureSelectPopWindow.OnConfirmClickedListener() {
                                @Override
                                public void confirm(int t) {
                                    // Example: content "2_250" and a pick of 26 give content
                                    // "2_260", a description formatted with 26, and JSON
                                    // {"logicType":2,"temperature":260}. Clearing the check first
                                    // makes the following toggle always end checked.
                                    deviceAction.setActionContent(deviceAction.getActionContent().split("_")[0] + "_" + t * 10);
                                    deviceAction.setActionDesp(String.format(deviceAction.getActionDespFormat(), t));
                                    deviceAction.setActionJsonState("{\"logicType\":" + (deviceAction.getActionContent().split("_")[0]) + "," + "\"temperature\":" + t * 10 + "}");//同时更新actionContent
                                    deviceAction.setChecked(false);
                                    updateCheckState(deviceAction);
                                }
                            });
                            popWindow.show(mRlContainer);
                        }
                    } else {//任务
                        // In task mode, types 1 and 3 toggle. Other rows are IR appliances: type 7
                        // opens the AC screen, 1 or 2 opens the TV screen, and anything else opens
                        // the fan screen. Each screen gets the row position so its result can find
                        // the row again.
                        if (deviceAction.getActionType() == 1 || deviceAction.getActionType() == 3) {
                            updateCheckState(deviceAction);
                        } else {
                            int applianceType = deviceAction.getOgeIRDeviceModel().getApplianceType();
                            if (applianceType == 7) {//空调
                                Intent intent = new Intent(activity, ACConfigSignalActivity.class);
                                intent.putExtra(FROM_TYPE, 1);
                                intent.putExtra(POSITION, position);
                                intent.putExtra(ACTION_STATE, deviceAction.getActionJsonState());
                                startActivityForResult(intent, REQUEST_CODE_AC_CONTROL);
                            } else if (applianceType == 2 || applianceType == 1) {//电视机
                                Intent intent = new Intent(activity, TVConfigSignalActivity.class);
                                intent.putExtra(FROM_TYPE, 1);
                                intent.putExtra(POSITION, position);
                                intent.putExtra(ACTION_STATE, deviceAction.getActionJsonState());
                                intent.putExtra("applicanceType", applianceType);
                                startActivityForResult(intent, REQUEST_CODE_TV_CONTROL);
                            } else {//风扇
                                Intent intent = new Intent(activity, FANConfigSignalActivity.class);
                                intent.putExtra(FROM_TYPE, 1);
                                intent.putExtra(POSITION, position);
                                intent.putExtra(ACTION_STATE, deviceAction.getActionJsonState());
                                startActivityForResult(intent, REQUEST_CODE_FAN_CONTROL);
                            }

                        }
                    }
                }
            });
        }
    };

    /**
     * Takes the part after the first "_" and integer-divides it by 10, so "2_255" gives 25.
     * Non-numeric text returns 1000, which callers treat as unknown. Content with no "_" throws
     * here.
     */
    private int getTemp(OgeDeviceActionBean deviceAction) {
        String temperature = deviceAction.getActionContent().split("_")[1];
        int temp = 1000;
        try {
            temp = Integer.parseInt(temperature) / 10;
        } catch (NumberFormatException e) {
        }
        return temp;
    }

    //档位
    ItemViewDelegate type2 = new ItemViewDelegate<OgeDeviceActionBean>() {

        // Replaced on every bind, so click handlers and updateGearUI act on the views of the most
        // recently bound gear row.
        private TextView[] gears = new TextView[5];
        // Labels for levels 1 to 5; index j holds the label for level j+1.
        private int[] levels = new int[]{R.string.Fan_speed_level_1, R.string.Fan_speed_level_2, R.string.Fan_speed_level_3, R.string.Fan_speed_level_4, R.string.Fan_speed_level_5};

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_fan_action;
        }

        @Override
        public boolean isForViewType(OgeDeviceActionBean item, int position) {
            // The gear row occupies position 1 only while the first (switch-on) row is checked.
            if (models.get(0).isChecked()) {//如果是选择了第一个开关
                return position == 1;//选择的是第二个
            }
            return false;
        }

        @Override
        public void convert(final ViewHolder holder, OgeDeviceActionBean ogeDeviceActionBeans, int position) {
            // When the first row is unchecked the row is hidden rather than removed;
            // updateCheckState handles removal.
            if (!models.get(0).isChecked()) {
                holder.getConvertView().setVisibility(View.GONE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                // Gear state is parsed from the first row's JSON, not from the placeholder item
                // bound at this position.
                final FanActionState state = new Gson().fromJson(models.get(0).getActionJsonState(),
                        new TypeToken<FanActionState>() {
                        }.getType());
                final TextView gear1 = (TextView) holder.getView(R.id.tv_gear1);
                final TextView gear2 = (TextView) holder.getView(R.id.tv_gear2);
                final TextView gear3 = (TextView) holder.getView(R.id.tv_gear3);
                final TextView gear4 = (TextView) holder.getView(R.id.tv_gear4);
                final TextView gear5 = (TextView) holder.getView(R.id.tv_gear5);
                gears = new TextView[]{gear1, gear2, gear3, gear4, gear5};
                // Only levels 1 to 5 preselect a gear, e.g. level 3 selects gears[2]; any other
                // level leaves all five unselected.
                if (state.getContent().getLevel() > 0 && state.getContent().getLevel() < 6) {
                    gears[state.getContent().getLevel() - 1].setSelected(true);
                }
                for (int i = 0; i < gears.length; i++) {
                    final int j = i;
                    gears[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking gear j stores level j+1 in the parsed state and rewrites
                            // the first row's description and JSON. So the saved action is the
                            // switch-on row carrying the chosen level.
                            state.getContent().setLevel(j + 1);
                            //更新actionDesp
                            models.get(0).setActionDesp(getString(R.string.Scene_creat_task_row1) + " " + getString(levels[j]));
                            models.get(0).setActionJsonState(new Gson().toJson(state));
                            //更新UI
                            updateGearUI(gears);
                            gears[j].setSelected(true);
                        }
                    });
                }
            }
        }
    };

    /**
     * Clears every gear's selection; callers then select the single clicked gear.
     */
    private void updateGearUI(TextView[] gears) {
        for (int i = 0; i < gears.length; i++) {
            gears[i].setSelected(false);
        }
    }


    MultiItemTypeAdapter<OgeDeviceActionBean> mAdapter;
    /**
     * Shared selection state: it starts with the device's own actions, may gain a gear placeholder
     * at index 1, and gains IR appliance rows as code sets load.
     */
    List<OgeDeviceActionBean> models = new ArrayList<>();

    /**
     * Marks the rows that match mTaskModel and copies its saved values into them. It runs at setup
     * and again after each IR row is added, so rows that arrive late can still be restored.
     */
    private void setChoosedAction() {
        // For type 3, content "0" checks the entry at index 2. Any other content checks index 0
        // and restores its saved JSON, which carries the gear level.
        if (mTaskModel.getActionType() == 3) {
            if (mTaskModel.getActionContent().equals("0")) {
                models.get(2).setChecked(true);
            } else {
                models.get(0).setChecked(true);
                models.get(0).setActionJsonState(mTaskModel.getActionStateJson());
            }
        } else {//其他
            for (int i = 0; i < models.size(); i++) {
                OgeDeviceActionBean temp = models.get(i);
                if (type == 1 && mTaskModel.getActionType() == temp.getActionType()) {//条件
                    if (mTaskModel.getActionType() == 1) {
                        if (temp.getActionContent().equals(mTaskModel.getActionContent())) {
                            models.get(i).setChecked(true);
                        }
                    } else if (mTaskModel.getActionType() == 2) {
                        // Temperature conditions match only on the first character of the content
                        // (the logic prefix). The row then takes the saved content and
                        // description, so it shows the stored temperature.
                        if (temp.getActionContent().charAt(0) == mTaskModel.getActionContent().charAt(0)) {
                            models.get(i).setChecked(true);
                            temp.setActionContent(mTaskModel.getActionContent());
                            temp.setActionDesp(mTaskModel.getActionDesp());
                        }
                    }
                } else if (type == 2 && mTaskModel.getActionType() == temp.getActionType()) {//任务
                    if (mTaskModel.getActionType() == 1) {
                        if (temp.getActionContent().equals(mTaskModel.getActionContent())) {
                            models.get(i).setChecked(true);
                        }
                    } else if (mTaskModel.getActionType() == 2) {
                        // IR tasks are matched by appliance ID parsed from the saved JSON. The try
                        // sits inside the loop, so a row without an IR model, or unparseable JSON,
                        // only skips that row.
                        try {
                            String action = mTaskModel.getActionStateJson();
                            ACStateJson acStateJson = mGson.fromJson(action, ACStateJson.class);
                            if (temp.getOgeIRDeviceModel().getApplianceID() == acStateJson.getApplianceID()) {
                                models.get(i).setChecked(true);
                                models.get(i).setActionJsonState(mTaskModel.getActionStateJson());
                                models.get(i).setActionContent(mTaskModel.getActionContent());
                                models.get(i).setApplianceID(acStateJson.getApplianceID());
                                models.get(i).setActionDesp(mTaskModel.getActionDesp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Single selection: toggles the row, and if it ends checked, clears all others. Unchecking
     * leaves no row checked.
     */
    private void updateCheckState(OgeDeviceActionBean deviceAction) {
        deviceAction.setChecked(!deviceAction.isChecked());
        if (deviceAction.isChecked()) {//如果当前是被check的，需要改变其他状态
            for (int i = 0; i < models.size(); i++) {
                models.get(i).setChecked(false);
            }
            deviceAction.setChecked(true);
        }
        //档位选择项的增删
        if (type == 2 && deviceAction.getActionType() == 3) {
            if (models.get(0).isChecked() && models.size() < 3) {//如果是选择了第一个，那么新加一项，用于显示档次
                models.add(1, new OgeDeviceActionBean());//新加一个对象
            } else if (!models.get(0).isChecked() && models.size() == 3) {//如果没有选择第一个，且项目已有3项，那么就移除第二项
                models.remove(1);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike updateCheckState, this always ends with the given row checked and all others cleared,
     * and it never adds or removes the gear placeholder.
     */
    private void updateCheckACState(OgeDeviceActionBean deviceAction) {
        deviceAction.setChecked(true);
        if (deviceAction.isChecked()) {//如果当前是被check的，需要改变其他状态
            for (int i = 0; i < models.size(); i++) {
                models.get(i).setChecked(false);
            }
            deviceAction.setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rl_delay)
    public void onViewClicked() {
        // Opens the delay screen with the current delay in seconds; the result comes back under
        // REQUEST_CODE_DELAY.
        Intent intent = new Intent(this, TaskAddDelayActivity.class);
        intent.putExtra(DELAY_TIME, mTaskModel.getDelayTime());
        startActivityForResult(intent, REQUEST_CODE_DELAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is examined, so no
        // branch below reads data from a non-OK result.
        if (resultCode != RESULT_OK) {
            L.e(TAG, "resultCode!=RESULT_OK");
            return;
        } else if (requestCode == REQUEST_CODE_DELAY) {//延时动作
            // A missing extra defaults to 0, which updateDelayUI shows as the immediate label.
            mTaskModel.setDelayTime(data.getIntExtra(DELAY_TIME, 0));
            L.i(TAG, "上一个页面返回的delayTime=" + data.getIntExtra(DELAY_TIME, 0));
            updateDelayUI();
        } else if (requestCode == REQUEST_CODE_AC_CONTROL) {//空调配置
            ACState acState = (ACState) data.getSerializableExtra("ACSTATE");
            // 0 is also the default when the position extra is absent, so position 0 is logged and
            // the result is ignored.
            int postion = data.getIntExtra(POSITION, 0);
            if (postion == 0) {
                L.e(TAG, "配置空调有问题");
            } else {
                OgeDeviceActionBean bean = models.get(postion);
                // The returned AC state is wrapped with deviceType 1, isSmartDevice 0 and the
                // appliance ID, then stored as the row's JSON state. The row also gets a
                // description naming the appliance.
                ACActionJsonBean acActionJsonBean = new ACActionJsonBean();
                acActionJsonBean.setContent(acState);
                acActionJsonBean.setDeviceType(1);
                acActionJsonBean.setIsSmartDevice(0);
                acActionJsonBean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                bean.setActionDesp(String.format(getString(R.string.Infrared_study_control_ac), bean.getOgeIRDeviceModel().getApplianceName()));
                bean.setActionJsonState(mGson.toJson(acActionJsonBean));
                L.e(TAG, "mGson.toJson(acActionJsonBean)=" + mGson.toJson(acActionJsonBean));
                OgeInfraredCodeSet codeSet = bean.getOgeInfraredCodeSet();
                String value = "";
                // Code lookup depends on the code set. For codeSetType 1, keyCodeType 1 uses a
                // strict lookup with the V1 key, keyCodeType 3 uses a non-strict lookup with the
                // V3 key, and any other keyCodeType keeps "". Other code set types use the
                // non-strict V3 lookup.
                if (codeSet.getCodeSetType() == 1) {

                    if (codeSet.getKeyCodeType() == 1) {
                        String key = acState.getIrkeyV1();
                        L.i(TAG, "getIrkeyV1 KEY=" + key);
                        value = codeSet.getCodeSetVauleByIrKey(acState.getIrkeyV1());
                    } else if (codeSet.getKeyCodeType() == 3) {
                        String key = acState.getIrKeyV3();
                        L.i(TAG, "getIrKeyV3 KEY=" + key);
                        value = codeSet.getCodeSetVauleByIrKeyNotStrict(acState.getIrKeyV3());
                    }

                } else {
                    acState.getIrKeyV3();
                    value = codeSet.getCodeSetVauleByIrKeyNotStrict(acState.getIrKeyV3());
                }
                // A null code leaves the new description and JSON on the row but does not check
                // it. A found code becomes content "1_0_<code>", and the row is checked alone.
                if (value == null) {
                    Toast.makeText(activity, getString(R.string.Show_msg_infrared_detail_none), Toast.LENGTH_SHORT).show();
                } else {
                    bean.setActionContent(1 + "_" + 0 + "_" + value);
                    //更新apid
                    bean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                    updateCheckACState(bean);
                }
            }

        } else if (requestCode == REQUEST_CODE_FAN_CONTROL) {//风扇配置
            // The fan button name is mapped to an IR key and looked up strictly; the resulting
            // content and check handling are the same as for AC.
            FANModel.FanBean fanBean = (FANModel.FanBean) data.getSerializableExtra("FanBean");
            int postion = data.getIntExtra(POSITION, 0);
            if (postion == 0) {
                L.e(TAG, "配置风扇有问题");
            } else {
                OgeDeviceActionBean bean = models.get(postion);
                ACActionJsonBean acActionJsonBean = new ACActionJsonBean();
                acActionJsonBean.setContent(fanBean);
                acActionJsonBean.setDeviceType(1);
                acActionJsonBean.setIsSmartDevice(0);
                acActionJsonBean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                bean.setActionDesp(String.format(getString(R.string.Infrared_study_control_ac), bean.getOgeIRDeviceModel().getApplianceName()));
                bean.setActionJsonState(mGson.toJson(acActionJsonBean));
                OgeInfraredCodeSet codeSet = bean.getOgeInfraredCodeSet();
                String key = fanBean.getName();
                L.i(TAG, "getIrkeyV1 KEY=" + key);
                String value = codeSet.getCodeSetVauleByIrKey(FANModel.getIrKey(TaskChooseActionActivity.this, fanBean.getName()));
                if (value == null) {
                    Toast.makeText(activity, getString(R.string.Show_msg_infrared_detail_none), Toast.LENGTH_SHORT).show();
                } else {
                    bean.setActionContent(1 + "_" + 0 + "_" + value);
                    //更新apid
                    bean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                    updateCheckACState(bean);
                }
            }


        } else if (requestCode == REQUEST_CODE_TV_CONTROL) {//电视机配置
            // TV results follow the fan path: the button name is mapped to an IR key, looked up
            // strictly, and stored as "1_0_<code>".
            TVModel.TVBean tvBean = (TVModel.TVBean) data.getSerializableExtra("TVBean");
            int postion = data.getIntExtra(POSITION, 0);
            if (postion == 0) {
                L.e(TAG, "配置电视机有问题");
            } else {
                OgeDeviceActionBean bean = models.get(postion);
                ACActionJsonBean acActionJsonBean = new ACActionJsonBean();
                acActionJsonBean.setContent(tvBean);
                acActionJsonBean.setDeviceType(1);
                acActionJsonBean.setIsSmartDevice(0);
                acActionJsonBean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                bean.setActionDesp(String.format(getString(R.string.Infrared_study_control_ac), bean.getOgeIRDeviceModel().getApplianceName()));
                bean.setActionJsonState(mGson.toJson(acActionJsonBean));
                OgeInfraredCodeSet codeSet = bean.getOgeInfraredCodeSet();
                tvBean.getName();
                String value = codeSet.getCodeSetVauleByIrKey(TVModel.getIrKey(TaskChooseActionActivity.this, tvBean.getName()));
                if (value == null) {
                    Toast.makeText(activity, getString(R.string.Show_msg_infrared_detail_none), Toast.LENGTH_SHORT).show();
                } else {
                    bean.setActionContent(1 + "_" + 0 + "_" + value);
                    //更新apid
                    bean.setApplianceID(bean.getOgeIRDeviceModel().getApplianceID());
                    updateCheckACState(bean);
                }
            }
        }
    }


    /**
     * Zero shows the immediate label; otherwise the delay number is followed by the seconds
     * suffix, e.g. 30 becomes "30" plus that suffix.
     */
    private void updateDelayUI() {
        if (mTaskModel.getDelayTime() == 0) {
            mTvDelay.setText(R.string.Linkage_creat_task_right_now);
        } else {
            mTvDelay.setText(mTaskModel.getDelayTime() + getString(R.string.Linkage_delay_time_custom_secsond));
        }
    }


    //获取所有红外设备
    private void getIRDeviceFromPlug() {
        // Asks for the IR appliances learned by this plug. Error and timeout only show a toast and
        // add no rows.
        SeeTimeSmartSDK.getIRDeviceList(device.getDeviceID(), new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                Toast.makeText(activity, R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                Toast.makeText(activity, R.string.Show_msg_query_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                L.i(TAG, "31 15 回调");
                mModels = (List<OgeIRDeviceModel>) response.getResult();
                // Each appliance is tagged with the plug's device ID before its code set is
                // requested. Rows for cached code sets are added during this loop; server-loaded
                // ones are added when their responses arrive.
                for (int i = 0; i < mModels.size(); i++) {
                    mModels.get(i).setDeviceID(device.getDeviceID());
                    getCodeSetDetailFromServer(mModels.get(i));
                }
                mOgeIRDeviceModels.clear();
                mOgeIRDeviceModels.addAll(mModels);
                // Re-running the restore step and refreshing covers rows that were added
                // synchronously from the cache.
                setChoosedAction();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    /**
     * Builds a query from the appliance's code set ID, an empty version and compress style 1. A
     * non-empty value in SharedPreferences under "IR_GET_CODESET_DETAIL" plus the query's key is
     * used directly; otherwise the server is asked.
     */
    private void getCodeSetDetailFromServer(final OgeIRDeviceModel irDeviceModel) {
        GetInfraredCodeSetInfoBean mCurrentQuery = new GetInfraredCodeSetInfoBean();
        mCurrentQuery.setCodeSetID(irDeviceModel.getCodesetID());
        mCurrentQuery.setCodeSetVersion("");
        mCurrentQuery.setCompressStyle(1);
        String storegeValue = (String) SPUtils.get(activity, "IR_GET_CODESET_DETAIL" + mCurrentQuery.getSpKey(), "");
        //SharePreference已经有存储，就用存储中的，否则去请求服务器
        if (!TextUtils.isEmpty(storegeValue)) {
            handleBrandListData(irDeviceModel, storegeValue);
        } else {
            SeeTimeHttpSmartSDK.getInfraredCodeSetDetailInfo(mCurrentQuery, new IDataCallBack<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
                @Override
                public void onSuccess(BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
                    handleResultBean(irDeviceModel, resultBean);
                    L.i(TAG, "31 15收到红外回调");
                }

                @Override
                public void onError(int errorCode, String message) {
                    Toast.makeText(TaskChooseActionActivity.this, R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Parses the cached JSON into a result bean. Only errorCode 0 with non-null data produces a
     * row; anything else adds nothing and reports nothing.
     */
    private void handleBrandListData(OgeIRDeviceModel irDeviceModel, String response) {

        L.e(TAG, "handleBrandListData 請求返回的紅外碼=" + response);
        Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
        }.getType();
        BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(response, type);
        if (resultBean.getErrorCode() == 0) {
            if (resultBean.getData() != null) {
                handleResultBean(irDeviceModel, resultBean);
            }
        }
    }

    /**
     * Builds one action row per appliance from the plug's IR control template and attaches the
     * appliance and its code set, which the config results later use for key lookup. The cast
     * relies on the only caller path starting from an OgeSwitchModel device.
     */
    private void handleResultBean(OgeIRDeviceModel irDeviceModel, BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
        OgeDeviceActionBean bean = ((OgeSwitchModel) device).getIRACControlAction(activity);
        bean.setOgeIRDeviceModel(irDeviceModel);
        bean.setOgeInfraredCodeSet(resultBean.getData());
        bean.setActionDesp(String.format(bean.getActionDespFormat(), irDeviceModel.getApplianceName()));
        //更新jsonstate为上一次保存的配置

        if (mTaskModel != null && mTaskModel.getApplianceID() == irDeviceModel.getApplianceID()) {
            bean.setActionJsonState(mTaskModel.getActionStateJson());
        }

        // The row is appended after any existing rows, then the restore step re-runs so an edited
        // task can be checked once its row exists.
        models.add(bean);
        //处理初始状态
        setChoosedAction();
        mAdapter.notifyDataSetChanged();
    }
}
