/*
 * Lets the user create a new scene or edit an existing one, made of a name, a scene type icon, an
 * optional timer, a message switch and a list of device tasks. The intent decides the mode: with
 * no serialized scene model it starts a blank scene, otherwise it loads that scene's details from
 * the server. Edits go into the shared mSceneModel and mTaskModelList, and any user change calls
 * trigerUpdate, which turns the navigation bar's right button from Delete into Save. Saving adds
 * the scene when its ID is 0 and updates it otherwise, then posts EVENT_ADD_SCENE_SUCCESS on the
 * EventBus.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.StringUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTaskModel;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.automation.TaskChooseActionActivity;
import com.dalvevio.superapp.DeviceModule.automation.TaskChooseDeviceActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;

/**
 * Also serves as the checked-change listener for both switches, so their state is written into
 * mSceneModel as it changes.
 */
public class SceneAddActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SceneAddActivity";
    /**
     * Tag of the EventBus event posted with the value true after a successful add or update, for
     * other screens to refresh on.
     */
    public static final String EVENT_ADD_SCENE_SUCCESS = "EVENT_ADD_SCENE_SUCCESS";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_scene)
    ImageView mIvScene;
    @Bind(R.id.tv_timing_time)
    TextView mTvTimingTime;
    @Bind(R.id.tv_timing_period)
    TextView mTvTimingPeriod;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rl_timing)
    RelativeLayout mRlTiming;
    @Bind(R.id.rl_add_task)
    RelativeLayout mRlAddTask;
    @Bind(R.id.checkbox_timing_switch)
    CheckBox mCheckboxTimingSwitch;
    @Bind(R.id.checkbox_msg_switch)
    CheckBox mCheckboxMsgSwitch;
    @Bind(R.id.et_name)
    EditText mEtName;

    /**
     * Scene type used to choose the icon; it stays 5 unless the intent's "SceneType" extra or a
     * loaded scene gives another value.
     */
    int mSceneType = 5;
    public static final String TYPE = "type";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide how to
     * apply each returned result.
     */
    public static final int REQUEST_CODE_ADD_TIMING = 199;
    public static final int REQUEST_CODE_ADD_TASK = 198;
    public static final int REQUEST_CODE_EDIT_TASK = 197;
    /**
     * Backing list shared with the adapter, so it is always changed in place (clear, addAll, add,
     * set, remove) and never reassigned.
     */
    private List<OgeUserSceneTaskModel> mTaskModelList = new ArrayList<>();
    private CommonAdapter<OgeUserSceneTaskModel> mTaskModelCommonAdapter;
    OgeUserSceneModel mSceneModel;

    // 添加模式、还是编辑模式
    private boolean isAdd = false;
    /**
     * Becomes true on the first user change and stays true; together with isAdd it picks Save or
     * Delete for the nav bar's right button.
     */
    private boolean updated = false;
    /**
     * Name the scene had when edit mode opened; the text watcher counts a change only when the
     * field differs from it.
     */
    private String lastNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_add_scene);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // A missing "SceneType" extra falls back to 5, the same value as the field's default.
        mSceneType = getIntent().getIntExtra("SceneType", 5);
        mSceneModel = (OgeUserSceneModel) getIntent().getSerializableExtra("OgeUserSceneModel");
        String name = getIntent().getStringExtra("SceneName");

        // With no scene model in the intent this is add mode: a blank model is built with the
        // chosen type and the name from the "SceneName" extra.
        if (mSceneModel == null) {
            isAdd = true;
            mSceneModel = new OgeUserSceneModel();
            mSceneModel.setType(mSceneType);
            mNavBar.setText(R.string.Home_right_add_scene);
            mSceneModel.setSceneName(name);
        } else {
            isAdd = false;
            mNavBar.setText(R.string.Scene_list_edit_scene);
            // The request is asynchronous, so updateTopUi below first shows the model passed in,
            // and the success callback later replaces the model and refreshes the switches and
            // task list.
            getSceneDetailFromServer(mSceneModel.getSceneID());
            lastNameString = mSceneModel.getSceneName();
            mSceneType = mSceneModel.getType();
        }
        mIvScene.setImageResource(getSceneIcon(mSceneType));

        // Runs before the listeners are attached, so filling the name and switches here neither
        // writes back to the model nor marks the scene as changed.
        updateTopUi();
        // setChecked fires onCheckedChanged but not onClick, so only a real tap reaches
        // trigerUpdate; loading values from the server only updates the model.
        mCheckboxMsgSwitch.setOnCheckedChangeListener(this);
        mCheckboxMsgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trigerUpdate();
            }
        });

        mCheckboxTimingSwitch.setOnCheckedChangeListener(this);
        mCheckboxTimingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trigerUpdate();
            }
        });
        setNavBarBackListener(mNavBar);
        // Called after isAdd is set, so add mode shows Save from the start.
        updateNavbarRightAction();

        mTaskModelCommonAdapter = new CommonAdapter<OgeUserSceneTaskModel>(SceneAddActivity.this, R.layout.list_item_scene_task, mTaskModelList) {
            @Override
            protected void convert(ViewHolder holder, OgeUserSceneTaskModel model, int position) {
                holder.setText(R.id.tv_name, "" + model.getDeviceName());
                holder.setText(R.id.tv_desp, model.getActionDesp());


                // 立即执行、延时多久执行
                String text = String.format(getString(R.string.Linkage_creat_task_delay1), model.getDelayTime());
                // Example: a delay of 0 shows the "right now" text, while any other delay is
                // formatted into the delay template.
                if (model.getDelayTime() == 0) {
                    text = (getString(R.string.Linkage_creat_task_right_now));
                }
                holder.setText(R.id.tv_delay, text);
            }
        };
        mTaskModelCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list holds scene task models, but only the common task fields are needed to
                // open the editor.
                final OgeCommonTaskModel model = mTaskModelList.get(position);

                Intent intent = new Intent(activity,TaskChooseActionActivity.class);
                // The device is looked up by the task's device ID so the action screen can show
                // that device's actions; TYPE 2 and business_type 1 are the same extras the
                // add-task flow sends.
                intent.putExtra(OgeCommonDeviceModel.class.getSimpleName(), OgeCommonDeviceModel.findByDid(model.getDeviceID()));
                intent.putExtra(OgeCommonTaskModel.class.getSimpleName(), model);
                // 编辑
                intent.putExtra(TYPE, 2);
                intent.putExtra("business_type", 1);
                startActivityForResult(intent, REQUEST_CODE_EDIT_TASK);
                // The scene is marked as changed as soon as the editor opens, even if the user
                // later backs out without a result.
                trigerUpdate();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Captured as final so the dialog callback removes this task, since the callback's
                // own position parameter hides the row position.
                final OgeCommonTaskModel model = mTaskModelList.get(position);
                // The sheet has one item, the delete label, so index 0 in the switch below is the
                // delete action.
                CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(activity, new int[]{R.string.Infrared_setting_bottom});
                customBottomSheetDialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {

                    @Override
                    public void onActionItemClicked(int position) {
                        switch (position) {
                            case 0:
                                // Removes by object, so the row's current position is not needed
                                // once the dialog is open.
                                mTaskModelList.remove(model);
                                notifyDataSetChangedCustom();
                                trigerUpdate();
                                break;

                            default:
                                break;
                        }
                    }
                });
                customBottomSheetDialog.show();

                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mTaskModelCommonAdapter);
        notifyDataSetChangedCustom();

        // Only edit mode watches the name, because add mode already shows Save.
        if(!isAdd) {
            mEtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    L.e(TAG, "S=" + s + "lastNameString=" + lastNameString);
                    // Typing the original name back in does not reset updated; once set, it stays
                    // set.
                    if (!s.toString().equals(lastNameString)) {
                        trigerUpdate();
                    }
                }
            });
        }
    }


    /**
     * Rebuilds both the label and the click handler each time, so the button's action always
     * matches its label: Save calls submit, Delete calls deleteScene.
     */
    private void updateNavbarRightAction() {
        if (isAdd || updated) {
            mNavBar.setRightText(getString(R.string.AddTimerView_Save_Btn), null);
            mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        } else {
            mNavBar.setRightText(getString(R.string.Infrared_setting_bottom), null);
            mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteScene();
                }
            });
        }
    }

    private void deleteScene() {
        // On success the screen closes; error and timeout only show a toast and leave the screen
        // open.
        SeeTimeSmartSDK.deleteUserScene(mSceneModel, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });

    }

    private void getSceneDetailFromServer(int sceneId) {
        SeeTimeSmartSDK.getUserSceneDetails(sceneId, new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // Query failures only show a debug toast with the error code, so edit mode keeps
                // the model passed in the intent.
                ToastUtils.showDebug(activity, getString(R.string.Show_msg_query_error) + response.getErrorCode());
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.showDebug(activity, getString(R.string.Show_msg_query_timeout));
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);

                OgeUserSceneModel model = (OgeUserSceneModel) response.getResult();
                L.i(TAG, "OgeUserSceneModel=" + model);
                if (model != null) {
                    // Replaces the model object, so any later edits and the next submit use the
                    // server copy; the name field still holds the earlier name.
                    mSceneModel = model;
                    updateTimerUI();

                    // 开启计划
                    mCheckboxTimingSwitch.setChecked(mSceneModel.isTimingEnable());
                    // 开启通知
                    mCheckboxMsgSwitch.setChecked(mSceneModel.isMsgEnable());

                    // Called last, after mSceneModel has been swapped, so the list shows the
                    // server's tasks.
                    updateTaskList();
                }
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    /**
     * Hides the list when it is empty and shows it otherwise, then refreshes the adapter; every
     * change to mTaskModelList goes through here.
     */
    public void notifyDataSetChangedCustom() {
        if (mTaskModelList.size() == 0) {
            mRv.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);
        }
        mTaskModelCommonAdapter.notifyDataSetChanged();
    }

    private void submit() {
        // A name that StringUtils.islegal rejects stops the save with a toast and sends nothing.
        if (!StringUtils.islegal(mEtName.getText().toString())) {
            Toast.makeText(activity, R.string.Show_msg_not_more_than_32, Toast.LENGTH_SHORT).show();
            return;
        } else {
            closeInputMethodNoTarget();
        }


        // The name, both switches and the task list are copied into the model just before sending,
        // so the request always carries what the screen shows.
        mSceneModel.setSceneName(mEtName.getText().toString());
        mSceneModel.setMsgEnable(mCheckboxMsgSwitch.isChecked());
        mSceneModel.setTimingEnable(mCheckboxTimingSwitch.isChecked());
        // The model takes this same list object, so an empty task list is saved as it is.
        mSceneModel.setOgeUserSceneTaskModels(mTaskModelList);
        if (mSceneModel.getOgeUserSceneTaskModels() != null && mSceneModel.getOgeUserSceneTaskModels().isEmpty()) {
            // 任务可以为空，不需要提示，保存
        }
        IResponseCallback callback = new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
                // Unlike the other callbacks, these handlers do not call the default
                // implementations and manage the progress layer themselves.
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                closeProgressLayer();
                // Error code 34 gets the duplicate-name message; any other code is shown after the
                // generic error text.
                if (response.getErrorCode() == 34) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_name_duplicate));
                } else {
                    ToastUtils.show(activity, getString(R.string.Show_msg_op_error) + response.getErrorCode());
                }
            }

            @Override
            public void timeout(IRequest request) {
                closeProgressLayer();
                ToastUtils.show(activity, R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                closeProgressLayer();
                Boolean result = (Boolean) response.getResult();
                // A successful reply can still carry false, which is shown as an error and keeps
                // the screen open.
                if (result) {
                    ToastUtils.show(activity, R.string.Show_msg_op_success);
                    finish();
                    EventBus.getDefault().post(true, EVENT_ADD_SCENE_SUCCESS);
                } else {
                    ToastUtils.show(activity, R.string.Show_msg_op_error);
                }
            }

            @Override
            public void after(IRequest request) {

            }
        };

        // A scene ID of 0 means the scene has never been saved, which is the add-mode case since a
        // new model is not given an ID here.
        if (mSceneModel.getSceneID() == 0) {
            SeeTimeSmartSDK.addUserScene(mSceneModel, callback);

        } else {
            SeeTimeSmartSDK.updateUserScene(mSceneModel, callback);
        }

    }

    /**
     * Handles switch changes made both by the user and by setChecked calls, keeping the model's
     * flags in sync with the switches.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_msg_switch:
                mSceneModel.setMsgEnable(isChecked);
                break;
            case R.id.checkbox_timing_switch:
                mSceneModel.setTimingEnable(isChecked);
                // 假如 是第一次打开,并且之前没有设置过定时器
                if (isChecked && mSceneModel.getExecuteTime() == 0) {
                    mSceneModel.setPeriod(-2);
                    mSceneModel.setExecuteTime(new Date());
                }
                updateTimerUI();
                break;
            default:
                break;
        }
    }

    /**
     * Only ever sets the flag to true; nothing in this screen clears it.
     */
    private void trigerUpdate() {
        updated = true;
        updateNavbarRightAction();
    }

    private void updateTopUi() {
        mEtName.setText(mSceneModel.getSceneName());
        // 开启计划
        mCheckboxTimingSwitch.setChecked(mSceneModel.isTimingEnable());
        // 开启通知
        mCheckboxMsgSwitch.setChecked(mSceneModel.isMsgEnable());
    }

    /**
     * An execute time of 0 means no timer is set, so both timing labels are hidden instead of
     * showing an empty time.
     */
    private void updateTimerUI() {
        if (mSceneModel.getExecuteTime() == 0) {
            // 没有定时任务
            mTvTimingTime.setVisibility(View.GONE);
            mTvTimingPeriod.setVisibility(View.GONE);
        } else {
            // 有定时任务
            mTvTimingTime.setVisibility(View.VISIBLE);
            mTvTimingPeriod.setVisibility(View.VISIBLE);
            mTvTimingTime.setText(mSceneModel.getHourAndMinuteText());
            mTvTimingPeriod.setText(mSceneModel.getRepeatString(mTvTimingPeriod));
        }
    }

    private void updateTaskList() {
        // Clears and refills the shared list instead of replacing it, so the adapter keeps
        // pointing at the same data.
        mTaskModelList.clear();
        mTaskModelList.addAll(mSceneModel.getOgeUserSceneTaskModels());
        notifyDataSetChangedCustom();
    }


    @OnClick(R.id.rl_timing)
    public void onMRlTimingClicked() {
        Intent intent = new Intent(activity, SceneAddTimingActivity.class);
        // The current model goes to the timing screen, and the chosen period and time come back
        // through REQUEST_CODE_ADD_TIMING.
        intent.putExtra(OgeUserSceneModel.class.getSimpleName(), mSceneModel);
        startActivityForResult(intent, REQUEST_CODE_ADD_TIMING);
        // The scene is marked as changed before any result comes back.
        trigerUpdate();
    }

    @OnClick(R.id.rl_add_task)
    public void onMRlAddTaskClicked() {
        // 添加新任务
        Intent intent = new Intent(activity, TaskChooseDeviceActivity.class);
        // TYPE 2 and business_type 1 are passed on to the device chooser; the chosen task returns
        // under REQUEST_CODE_ADD_TASK.
        intent.putExtra(TYPE, 2);
        intent.putExtra("business_type", 1);
        startActivityForResult(intent, REQUEST_CODE_ADD_TASK);
        trigerUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled screen, change nothing, not even the
        // timer labels.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_TIMING) {
                OgeUserSceneModel mSceneModelTIme = (OgeUserSceneModel) data.getSerializableExtra(OgeUserSceneModel.class.getSimpleName());
                // Only period and execute time are copied from the returned model, so the other
                // scene fields edited here stay as they are.
                mSceneModel.setPeriod(mSceneModelTIme.getPeriod());
                mSceneModel.setExecuteTime(mSceneModelTIme.getExecuteTime());
                // 设置动作，默认开启定时器
                mSceneModel.setTimingEnable(true);
            } else if (requestCode == REQUEST_CODE_ADD_TASK) {
                OgeUserSceneTaskModel mTaskModel = (OgeUserSceneTaskModel) data.getSerializableExtra(OgeCommonTaskModel.class.getSimpleName());
                // A new task gets a temporary ID from -1000 to -501 (nextInt(500) gives 0 to 499,
                // then 1000 is subtracted), so it cannot clash with positive IDs.
                mTaskModel.setTaskID(new Random().nextInt(500) - 1000);// 假值
                mTaskModelList.add(mTaskModel);
                notifyDataSetChangedCustom();
            } else if (requestCode == REQUEST_CODE_EDIT_TASK) {
                OgeUserSceneTaskModel mTaskModel = (OgeUserSceneTaskModel) data.getSerializableExtra(OgeCommonTaskModel.class.getSimpleName());
                // The edited task replaces the entry that indexOf finds, so the returned copy must
                // compare equal to the one in the list.
                mTaskModelList.set(mTaskModelList.indexOf(mTaskModel), mTaskModel);
                notifyDataSetChangedCustom();
            }

            // Runs after every successful result, so a newly set timer is shown straight away.
            updateTimerUI();
        }
    }
}
