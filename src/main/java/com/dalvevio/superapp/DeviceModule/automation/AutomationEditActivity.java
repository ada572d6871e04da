/*
 * Runs the screen that builds or edits one linkage rule. A rule has one trigger condition taken
 * from a device, a list of device tasks, an effective time window with a repeat period, and a
 * message switch. Edits collect in a shared OgeAutomationModel and a separate task list. Child
 * screens started for a result (device chooser, action chooser, time window editor) return
 * serialized models, which onActivityResult merges into that state before refreshing the matching
 * views. In edit mode the full record is fetched after the views are built and replaces the model.
 * save() checks the rule, proposes a name, then sends an add or an update once the rename dialog
 * is confirmed.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.RegexUtils;
import com.dalvevio.common.StringUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeAutomationTaskModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTaskModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomRenameDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds two pieces of edit state: mOgeAutomationModel for the condition, time window and flags,
 * and mTaskModelList for the tasks; the task list is copied into the model only in save().
 */
public class AutomationEditActivity extends BaseCompatActivity {
    private static final String TAG = "AutomationEditActivity";
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_condition)
    ImageView mIvCondition;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_desp)
    TextView mTvDesp;
    /**
     * The row that shows the chosen condition; it is visible only while the model's condition type
     * is zero or more.
     */
    @Bind(R.id.task_condition_top)
    RelativeLayout mRlCondition;
    /**
     * Divider lines that are shown or hidden together with the condition row and the task list.
     */
    @Bind(R.id.tv_add_condition_line)
    TextView mTvAddConditionLine;
    @Bind(R.id.tv_add_task_line)
    TextView mTvAddTaskLine;
    @Bind(R.id.rl_time_interval)
    RelativeLayout mRlTimeInterval;
    @Bind(R.id.tv_effective_time)
    TextView mTvEffectiveTime;
    @Bind(R.id.checkbox_msg_switch)
    CheckBox mCheckboxMsgSwitch;

    @Bind(R.id.rl_add_condition)
    RelativeLayout mRlAddCondition;
    @Bind(R.id.rl_add_task)
    RelativeLayout mRlAddTask;

    /**
     * Intent extra key for the mode; 1 (also the default when the extra is missing) means add, and
     * any other value means edit.
     */
    public static final String MODE = "mode";
    public static final String TYPE = "type";
    /**
     * Values sent under TYPE, telling the chooser screens whether the pick is the trigger
     * condition or a task.
     */
    public static final int TYPE_CONDITION = 1;
    public static final int TYPE_TASK = 2;
    /**
     * This screen always sends BUSINESS_TYPE_AUTOMATION under this key; the scene value is
     * declared for the shared chooser screens.
     */
    public static final String BUSINESS_TYPE = "business_type";
    public static final int BUSINESS_TYPE_SCENE = 1;//情景
    public static final int BUSINESS_TYPE_AUTOMATION = 2;//联动
    /**
     * Read once in initViews; save() reads it again to choose between addAutomation and
     * updateAutomation.
     */
    private int mode;

    /**
     * The adapter is built over this same list instance, so it is changed in place, never
     * reassigned, and each change is followed by notifyDataSetChangedCustom().
     */
    private List<OgeAutomationTaskModel> mTaskModelList = new ArrayList<>();
    private CommonAdapter<OgeAutomationTaskModel> mTaskModelCommonAdapter;
    /**
     * Never null after initViews, but the detail request can swap in a new object, so other
     * objects should not keep references to the old one.
     */
    private OgeAutomationModel mOgeAutomationModel;
    /**
     * Request codes that onActivityResult uses to tell apart which child screen returned.
     */
    public static final int REQUEST_CODE_EFFECT_TIME = 0x01;
    public static final int REQUEST_ADD_CONDITION = 0x02;
    public static final int REQUEST_ADD_TASK = 0x03;
    public static final int REQUEST_EDIT_TASK = 0x04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_add_automation);
        // Binding must happen before initViews, which reads the bound views straight away.
        ButterKnife.bind(this);
        initViews();

    }

    private void initData() {

    }

    /**
     * Reads the mode and model from the intent, sets up the title and initial time window, then
     * builds the task adapter and the long-press and checkbox listeners.
     */
    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mode = getIntent().getIntExtra(MODE, 1);
        // Null in add mode; a fresh model is then made with messages on by default.
        mOgeAutomationModel = (OgeAutomationModel) getIntent().getSerializableExtra("OgeAutomationModel");
        if (mOgeAutomationModel == null) {
            mOgeAutomationModel = new OgeAutomationModel();
            mOgeAutomationModel.setMsgEnable(true);
        }
        // Add mode starts with period -2 and a window from today's midnight to tomorrow's;
        // updatePeriod matches exactly these two values to show the all-day label. The condition
        // row stays hidden until a condition is picked.
        if (mode == 1) {
            mNavBar.setText(getString(R.string.Linkage_title_add));
            mOgeAutomationModel.setPeriod(-2);
            mOgeAutomationModel.setStartTime(OgeAutomationModel.getTodayZeroSecond());
            mOgeAutomationModel.setEndTime(OgeAutomationModel.getTomorrowZeroSecond());
            mRlCondition.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Linkage_title_update));
            mRlCondition.setVisibility(View.VISIBLE);
            // The request is asynchronous, so until it succeeds the views show the model passed in
            // the intent.
            getDetailFromServer();
        }
        initData();
        updatePeriod();
        // Each task row shows the device name and action text, plus the device icon found by
        // device id in the SDK's device cache.
        mTaskModelCommonAdapter = new CommonAdapter<OgeAutomationTaskModel>(this, R.layout.list_item_task_item, mTaskModelList) {
            @Override
            protected void convert(ViewHolder holder, final OgeAutomationTaskModel taskModel, int position) {
                holder.setText(R.id.tv_name, taskModel.getDeviceName());
                holder.setText(R.id.tv_desp, taskModel.getActionDesp());
                OgeCommonDeviceModel temp = SeeTimeSmartSDK.getInstance().findDeviceModel(taskModel.getDeviceID());
                // When the SDK does not know the device, no icon request is made for this row.
                if (temp != null) {
                    Glide.with(mContext)
                            .load(temp.getDeviceIconUri())
                            .error(R.drawable.loading_fail_icon)
                            .into((ImageView) holder.getView(R.id.iv_condition));
                }

                // Tapping a row reopens the action chooser for that task's device. The edited copy
                // comes back under REQUEST_EDIT_TASK and is put back into the list by
                // onActivityResult.
                holder.setOnClickListener(R.id.rl_condition, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TaskChooseActionActivity.class);
                        OgeCommonDeviceModel temp = SeeTimeSmartSDK.getInstance().findDeviceModel(taskModel.getDeviceID());
                        // A task whose device is no longer known cannot be edited; a toast is
                        // shown and no screen opens.
                        if (temp == null) {
                            Toast.makeText(mContext, R.string.ReuestError_7, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.putExtra("OgeCommonDeviceModel", temp);
                        intent.putExtra("OgeCommonTaskModel", taskModel);
                        intent.putExtra(TYPE, TYPE_TASK);
                        intent.putExtra(BUSINESS_TYPE, BUSINESS_TYPE_AUTOMATION);
                        startActivityForResult(intent, REQUEST_EDIT_TASK);
                    }
                });

                holder.setOnLongClickListener(R.id.rl_condition, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The bottom sheet has a single entry, so position 0 is the only action:
                        // it removes this task.
                        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity,
                                new int[]{R.string.Infrared_setting_bottom});
                        dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                            @Override
                            public void onActionItemClicked(int position) {
                                switch (position) {
                                    case 0:
                                        // remove(Object) matches with equals and drops the first
                                        // match; the visibility and adapter are then refreshed.
                                        mTaskModelList.remove(taskModel);
                                        notifyDataSetChangedCustom();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog.show();
                        return true;
                    }
                });
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mTaskModelCommonAdapter);
        notifyDataSetChangedCustom();


        // Long-pressing the condition row offers the same single-entry sheet; choosing it clears
        // the condition, and updateConditionUI then hides or shows the row according to the
        // resulting condition type.
        mRlCondition.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity,
                        new int[]{R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        switch (position) {
                            case 0:
                                mOgeAutomationModel.clearCondition();
                                updateConditionUI();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });

        // The initial state is set before the listener is attached, so this setChecked does not
        // write back into the model.
        mCheckboxMsgSwitch.setChecked(mOgeAutomationModel.isMsgEnable());
        mCheckboxMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOgeAutomationModel.setMsgEnable(isChecked);
            }
        });
    }

    /**
     * Loads the full rule by its id and replaces the local model on success; error and timeout
     * only show a toast and leave the current state as it is.
     */
    private void getDetailFromServer() {
        SeeTimeSmartSDK.getAutomationDetails(mOgeAutomationModel.getAutomationID(), new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                ToastUtils.show(activity, R.string.Show_msg_query_error);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(activity, R.string.Show_msg_query_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // The whole model object is replaced, so the period text, condition row, message
                // switch and task list are all refreshed from it below.
                mOgeAutomationModel = (OgeAutomationModel) response.getResult();
                L.e(TAG, "mOgeAutomationModel=" + mOgeAutomationModel.toString());
                updatePeriod();
                updateConditionUI();
                // The listener is attached by now, so a changed state fires it; it writes the same
                // value back into the new model.
                mCheckboxMsgSwitch.setChecked(mOgeAutomationModel.isMsgEnable());

                // clear() and addAll() keep the list instance the adapter is bound to.
                mTaskModelList.clear();
                mTaskModelList.addAll(mOgeAutomationModel.getOgeAutomationTaskModels());
                notifyDataSetChangedCustom();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    /**
     * Saving needs at least one task and a condition type of zero or more; either failure shows a
     * toast and stops before the dialog.
     */
    private void save() {
        if (mTaskModelList.size() == 0) {
            Toast.makeText(activity, R.string.Show_msg_set_linkage_task, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOgeAutomationModel.getConditionType() < 0) {
            Toast.makeText(activity, R.string.Show_msg_set_linkage_condition, Toast.LENGTH_SHORT).show();
            return;
        }

        // The model gets a reference to the live list rather than a separate copy.
        mOgeAutomationModel.setOgeAutomationTaskModels(mTaskModelList);

        final CustomRenameDialog customDialog = new CustomRenameDialog(this);
        // A name is proposed when the rule has none, or when its id is 0. It is built as the
        // condition text, a dash, and the first task's text.
        if (TextUtils.isEmpty(mOgeAutomationModel.getName()) || mOgeAutomationModel.getAutomationID() == 0) {
            String name = mOgeAutomationModel.getConditionDesp() + "-" + mTaskModelList.get(0).getActionDesp();
            if (mTaskModelList.size() > 1) {
            }
            // Text containing Chinese characters is cut to 9 characters, other text to 32. For
            // example, a 40-character Latin name keeps its first 32 characters, while "Door
            // open-Light on" (18 characters) stays whole.
            if (RegexUtils.isContainChinese(name)) {
                if (name.length() > 9) {
                    name = name.substring(0, 9);
                }
            } else {
                if (name.length() > 32) {
                    name = name.substring(0, 32);
                }
            }
            mOgeAutomationModel.setName(name);
        }
        // The dialog is filled with the existing or proposed name; nothing is sent until its
        // positive button is pressed.
        customDialog.setMessage(mOgeAutomationModel.getName());
        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the entered text fails StringUtils.islegal, the 32-character toast appears
                // and the dialog stays open for another try.
                if (!StringUtils.islegal(customDialog.getText())) {
                    Toast.makeText(activity, R.string.Show_msg_not_more_than_32, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The progress layer goes up before the request; every callback path below closes
                // it again.
                showProgressLayer(R.string.Show_msg_hold_on);
                mOgeAutomationModel.setName(customDialog.getText().toString().trim());
                customDialog.dismisss();

                // One callback serves both add and update, because both requests report the same
                // way.
                IResponseCallback callback = new DefaultResponseCallback() {
                    @Override
                    public void error(IRequest request, IResponse response) {
                        super.error(request, response);
                        closeProgressLayer();
                        // Error code 34 gets the duplicate-name message. Any other code is added
                        // to the generic error text, so code 5 shows that text followed by "5".
                        if (response.getErrorCode() == 34) {
                            ToastUtils.show(activity, getString(R.string.Show_msg_name_duplicate));
                        } else {
                            ToastUtils.show(activity, getString(R.string.Show_msg_op_error) + response.getErrorCode());
                        }
                    }


                    @Override
                    public void timeout(IRequest request) {
                        closeProgressLayer();
                        ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                        super.timeout(request);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        closeProgressLayer();
                        // The result is read as a boolean. True shows the success toast and false
                        // shows the error toast, and the screen finishes in both cases.
                        boolean result = (boolean) response.getResult();
                        if (result) {
                            ToastUtils.show(activity, R.string.Show_msg_op_success);
                            finish();
                        } else {
                            ToastUtils.show(activity, R.string.Show_msg_op_error);
                        }
                        finish();
                    }
                };

                // A newly added rule is switched on before it is sent; an update sends the enable
                // flag unchanged.
                if (mode == 1) {
                    mOgeAutomationModel.setEnable(true);
                    SeeTimeSmartSDK.addAutomation(mOgeAutomationModel, callback);
                } else {
                    SeeTimeSmartSDK.updateAutomation(mOgeAutomationModel, callback);
                }
            }
        });
    }


    /**
     * The two add rows open the device chooser marked as condition or task. The condition row
     * itself opens the action chooser directly for the current condition.
     */
    @OnClick({R.id.rl_add_condition, R.id.rl_add_task, R.id.task_condition_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add_condition:
                Intent conditionIntent = new Intent(this, TaskChooseDeviceActivity.class);
                conditionIntent.putExtra(TYPE, TYPE_CONDITION);
                conditionIntent.putExtra(BUSINESS_TYPE, BUSINESS_TYPE_AUTOMATION);
                startActivityForResult(conditionIntent, REQUEST_ADD_CONDITION);
                break;
            case R.id.rl_add_task:
                Intent taskIntent = new Intent(this, TaskChooseDeviceActivity.class);
                taskIntent.putExtra(TYPE, TYPE_TASK);
                taskIntent.putExtra(BUSINESS_TYPE, BUSINESS_TYPE_AUTOMATION);
                startActivityForResult(taskIntent, REQUEST_ADD_TASK);
                break;
            // Editing the condition finds the device through OgeCommonDeviceModel.findByDid. Its
            // fields are packed into a task model flagged as a condition, so the action chooser
            // can treat it like a task.
            case R.id.task_condition_top:

                Intent modifyCondition = new Intent(this, TaskChooseActionActivity.class);
                OgeCommonDeviceModel temp = OgeCommonDeviceModel.findByDid(mOgeAutomationModel.getMainDeviceID());
                if (temp == null) {
                    Toast.makeText(activity, R.string.ReuestError_7, Toast.LENGTH_SHORT).show();
                    return;
                }
                OgeCommonTaskModel model = new OgeCommonTaskModel();
                model.setCondition(true);
                model.setDeviceID(mOgeAutomationModel.getMainDeviceID());
                model.setDeviceName(mOgeAutomationModel.getMainDeviceName());
                model.setActionType(mOgeAutomationModel.getConditionType());
                model.setActionContent(mOgeAutomationModel.getConditionContent());
                model.setActionDesp(mOgeAutomationModel.getConditionDesp());
                model.setActionStateJson(mOgeAutomationModel.getConditionStateJson());
                modifyCondition.putExtra("OgeCommonDeviceModel", temp);
                modifyCondition.putExtra("OgeCommonTaskModel", model);
                modifyCondition.putExtra(TYPE, TYPE_CONDITION);
                modifyCondition.putExtra(BUSINESS_TYPE, BUSINESS_TYPE_AUTOMATION);
                // The edited condition comes back under REQUEST_ADD_CONDITION, so adding and
                // editing a condition share the same merge code.
                startActivityForResult(modifyCondition, REQUEST_ADD_CONDITION);
                break;
        }
    }

    /**
     * The whole model goes to the time window editor, but only its start, end and period are
     * copied back on return.
     */
    @OnClick(R.id.rl_time_interval)
    public void onViewClicked() {
        Intent intent = new Intent(this, AutomationEffectiveTimePeriodActivity.class);
        intent.putExtra("OgeAutomationModel", mOgeAutomationModel);
        startActivityForResult(intent, REQUEST_CODE_EFFECT_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as leaving with back, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EFFECT_TIME) {
                OgeAutomationModel temp = (OgeAutomationModel) data.getSerializableExtra("OgeAutomationModel");
                mOgeAutomationModel.setStartTime(temp.getStartTime());
                mOgeAutomationModel.setEndTime(temp.getEndTime());
                mOgeAutomationModel.setPeriod(temp.getPeriod());
                updatePeriod();
            } else if (requestCode == REQUEST_ADD_CONDITION) {
                // A condition arrives shaped as a task, and its device and action fields are
                // copied into the model's main-device and condition fields.
                OgeCommonTaskModel model = (OgeCommonTaskModel) data.getSerializableExtra("OgeCommonTaskModel");
                mOgeAutomationModel.setMainDeviceID(model.getDeviceID());
                mOgeAutomationModel.setMainDeviceName(model.getDeviceName());
                mOgeAutomationModel.setConditionType(model.getActionType());
                mOgeAutomationModel.setConditionDesp(model.getActionDesp());
                mOgeAutomationModel.setConditionContent(model.getActionContent());
                mOgeAutomationModel.setConditionStateJson(model.getActionStateJson());
                updateConditionUI();

            } else if (requestCode == REQUEST_ADD_TASK) {
                OgeAutomationTaskModel model = (OgeAutomationTaskModel) data.getSerializableExtra("OgeCommonTaskModel");
                // New tasks get an id from nextInt(500) - 1000, a value from -1000 (draw 0) to
                // -501 (draw 499).
                model.setTaskID(new Random().nextInt(500) - 1000);
                mTaskModelList.add(model);
                notifyDataSetChangedCustom();
            } else if (requestCode == REQUEST_EDIT_TASK) {
                OgeAutomationTaskModel model = (OgeAutomationTaskModel) data.getSerializableExtra("OgeCommonTaskModel");
                // The returned copy is a new object from deserialization, so its position is found
                // with indexOf, which compares with equals.
                mTaskModelList.set(mTaskModelList.indexOf(model), model);
                notifyDataSetChangedCustom();
            }
        }
    }

    /**
     * Hides the task list and its divider when the list is empty and shows both otherwise, then
     * redraws every row. Call it after any change to mTaskModelList.
     */
    public void notifyDataSetChangedCustom() {
        if (mTaskModelList.size() == 0) {
            mRv.setVisibility(View.GONE);
            mTvAddTaskLine.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);
            mTvAddTaskLine.setVisibility(View.VISIBLE);
        }
        mTaskModelCommonAdapter.notifyDataSetChanged();
    }


    /**
     * A condition type below zero means no condition, so the row and its divider are hidden. The
     * name, description and icon are still updated, so the row is filled whenever it becomes
     * visible again.
     */
    private void updateConditionUI() {
        if (mOgeAutomationModel.getConditionType() < 0) {
            mRlCondition.setVisibility(View.GONE);
            mTvAddConditionLine.setVisibility(View.GONE);
        } else {
            mRlCondition.setVisibility(View.VISIBLE);
            mTvAddConditionLine.setVisibility(View.VISIBLE);
        }
        mTvName.setText(mOgeAutomationModel.getMainDeviceName());
        mTvDesp.setText(mOgeAutomationModel.getConditionDesp());
        OgeCommonDeviceModel temp = SeeTimeSmartSDK.getInstance().findDeviceModel(mOgeAutomationModel.getMainDeviceID());
        if (temp != null) {
            Glide.with(this)
                    .load(temp.getDeviceIconUri())
                    .error(R.drawable.loading_fail_icon)
                    .into((ImageView) mRlCondition.findViewById(R.id.iv_condition));
        }
    }

    /**
     * Puts the repeat text on mTvTime. The effective-time label is built from the start and end
     * times in the model.
     */
    private void updatePeriod() {
        mTvTime.setText(mOgeAutomationModel.getRepeatString(mTvTime));
        // Only an exact match with today's midnight and tomorrow's midnight gives the plain
        // all-day label; any other window shows formatted begin and end times.
        if (mOgeAutomationModel.getStartTime() == OgeAutomationModel.getTodayZeroSecond() && mOgeAutomationModel.getEndTime() == OgeAutomationModel.getTomorrowZeroSecond()) {
            mTvEffectiveTime.setText(R.string.Linkage_work_time_allday);
        } else {
            String begin = OgeAutomationModel.getTimeFormatString(mOgeAutomationModel.getStartTime());
            String end = OgeAutomationModel.getTimeFormatString(mOgeAutomationModel.getEndTime());
            // The two formatted strings are compared character by character. If they were "22:00"
            // and "06:00", '2' > '0' gives a positive result and selects the second template;
            // otherwise the first one is used. Both are placed after the all-day label.
            if (begin.compareTo(end) > 0) {
                mTvEffectiveTime.setText(String.format("%s%s", getString(R.string.Linkage_work_time_allday), String.format(getString(R.string.Linkage_work_time_text2), begin, end)));
            } else {
                mTvEffectiveTime.setText(String.format("%s%s", getString(R.string.Linkage_work_time_allday), String.format(getString(R.string.Linkage_work_time_text1), begin, end)));
            }
        }
    }

}
