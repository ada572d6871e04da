/*
 * Shows the user's scenes in a four-column grid, lets the user run, edit or delete them, and keeps
 * an empty-state panel in step with the list. The scene list is fetched on each resume and kept in
 * mScenes, which the adapter is built on, and every refresh ends in notifyDataSetChanged to swap
 * between the grid and the empty panel. Tapping a scene in normal mode sends the trigger request,
 * collects a per-task result, then reports the results from a worker thread once every task
 * callback has finished. In edit mode a tap opens the scene editor instead.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.SceneReportBean;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.superapp.DeviceModule.home.BaseFragment;
import com.dalvevio.superapp.MessageModule.MessageTypeListActivity;
import com.dalvevio.superapp.QMUI.QMUIStatusBarHelper;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.simple.eventbus.EventBus;

/**
 * Views are bound by ButterKnife in onCreateView and unbound in onDestroyView, so they are null
 * outside that span.
 */
public class SceneFragment extends BaseFragment {

    private static final String TAG = "SceneFragment";
    /**
     * Created once and only cleared and refilled in place, so the adapter built on it in initViews
     * keeps seeing current data.
     */
    List<OgeUserSceneModel> mScenes = new ArrayList<>();
    /**
     * Holds the edit-mode flag that decides whether a tap runs or edits a scene.
     */
    SceneListAdapter mAdatper;
    @Bind(R.id.rv)
    RecyclerView mSceneList;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @Bind(R.id.rl_content_scene)
    RelativeLayout mRlContentScene;
    /**
     * Created in onCreateView on the main thread, so its delayed refresh runs on the main looper.
     */
    private Handler mHandler;
    /**
     * Fetched in onCreateView; vibrator() assumes it is already set.
     */
    protected Vibrator vibrator;


    /**
     * Passes an empty argument Bundle; the fragment reads no arguments.
     */
    public static SceneFragment newInstance() {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_scene, container, false);
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        mHandler = new Handler();
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // Binding has to come before initViews, which sets up mSceneList through the bound field.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Builds a confirmation dialog naming the scene that was run, whose positive button dismisses
     * it and opens the message list.
     */
    private void showSceneTriggerDialog(String sceneName) {
        // Skips the dialog while the fragment is hidden, for example when another tab is showing.
        if (isHidden()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(String.format(getString(R.string.Scene_actived), sceneName));
        dialog.getMessageTextView().setTextColor(getResources().getColor(R.color.text_color_333333));
        dialog.getNegativeTextView().setText(R.string.Infrared_study_guide_ok);
        dialog.getPositiveTextView().setText(R.string.MsgView_scene_detail);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismisss();
                Intent intent = new Intent(getActivity(), MessageTypeListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        mAdatper = new SceneListAdapter(getActivity(), mScenes, new SceneListAdapter.ItemClickedListener() {
            @Override
            public void onSceneItemClick(final OgeUserSceneModel model) {
                vibrator();
                // In edit mode a tap opens the editor with the scene as the "OgeUserSceneModel"
                // extra, the same key the long-press edit action uses.
                if (mAdatper.isEditMode()) {
                    //编辑模式
                    Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                    intent.putExtra("OgeUserSceneModel", model);
                    startActivity(intent);
                    // Leaves edit mode once a scene is picked, so returning to the list shows
                    // normal tiles.
                    mAdatper.setEditMode(false);
                    mAdatper.notifyDataSetChanged();
                } else {
                    // The task id string becomes an int array, and its length fixes how many
                    // callbacks the latch waits for.
                    final int[] taskIds = ByteUtils.stringToInts(model.getTaskIDs());
                    final int size = taskIds.length;
                    // A scene with no tasks is never sent; a toast reports it and the method
                    // returns.
                    if (size == 0) {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_scene_task_none));
                        return;
                    }
                    // Counted down once per after() call. With three task ids, the worker thread
                    // stays blocked until three after() calls have run.
                    final CountDownLatch downLatch = new CountDownLatch(size);
                    final SceneReportBean reportBean = new SceneReportBean();
                    reportBean.setModel(model);
                    SeeTimeSmartSDK.triggerUserScene(model, new DefaultResponseCallback() {
                        @Override
                        public void before(IRequest request) {
                            super.before(request);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                            // Results are keyed by the request tag, read as an Integer. A failed
                            // task is marked 1 and a successful one 0, so error and timeout both
                            // count as failure.
                            reportBean.getResults().put((Integer) request.getTag(), 1);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            reportBean.getResults().put((Integer) request.getTag(), 1);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                            reportBean.getResults().put((Integer) request.getTag(), 0);
                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                            L.i(TAG, "triggerUserScene" + request.getTag() + "IRequest=" + request);
                            // Counting down in after() and not in success() releases the latch
                            // whatever the outcome, as long as each request reaches after().
                            downLatch.countDown();
                        }
                    });
                    // await() blocks, so it runs on its own thread and the UI thread keeps going.
                    new Thread() {
                        public void run() {
                            try {
                                downLatch.await();
                                // The time is sent as whole seconds since the epoch, cast to int.
                                // The keys and values passed come from the results filled in by
                                // the trigger callbacks above.
                                SeeTimeSmartSDK.reportUserSceneResult(model, (int) (System.currentTimeMillis() / 1000), reportBean.getResultKeys(), reportBean.getResultValues(), new DefaultResponseCallback() {
                                    @Override
                                    public void before(IRequest request) {
                                        super.before(request);
                                    }

                                    @Override
                                    public void error(IRequest request, IResponse response) {
                                        super.error(request, response);
                                    }

                                    @Override
                                    public void timeout(IRequest request) {
                                        super.timeout(request);
                                    }

                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        super.success(request, response);
                                    }

                                    @Override
                                    public void after(IRequest request) {
                                        super.after(request);
                                        // This sits in after(), so it is reached whether the
                                        // report succeeds, fails or times out.
                                        showSceneTriggerDialog(model.getSceneName());

                                        // Waits 2000 ms before reloading the user's device list.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                GetUserDeviceListTask.doTask();
                                            }
                                        }, 2000);
                                    }
                                });
                            } catch (InterruptedException e) {
                                // If interrupted while waiting, the thread prints the trace and
                                // never sends the report.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });
        mAdatper.setItemLongClickedListener(new SceneListAdapter.ItemLongClickedListener() {
            @Override
            public void onSceneItemLongClick(final OgeUserSceneModel model) {
                // Long-press does nothing in edit mode; in normal mode it opens a two-item action
                // sheet.
                if (!mAdatper.isEditMode()) {
                    CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{R.string.Infrared_setting_bottom, R.string.Scene_list_edit_scene});
                    dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                        @Override
                        public void onActionItemClicked(int idx) {
                            // idx follows the order of the string array given to the sheet: 0
                            // deletes the scene on the server, 1 opens the editor.
                            switch (idx) {
                                case 0:
                                    SeeTimeSmartSDK.deleteUserScene(model, new DefaultResponseCallback() {
                                        @Override
                                        public void before(IRequest request) {
                                            super.before(request);
                                        }

                                        @Override
                                        public void error(IRequest request, IResponse response) {
                                            super.error(request, response);
                                            ToastUtils.showDebug(getActivity(), R.string.Show_msg_op_error);
                                        }

                                        @Override
                                        public void timeout(IRequest request) {
                                            super.timeout(request);
                                            ToastUtils.showDebug(getActivity(), R.string.Show_msg_op_timeout);
                                        }

                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            super.success(request, response);
                                            // The scene is removed from the local list only after
                                            // the server confirms the delete. Removal uses the
                                            // model's equals, so it relies on the same instance or
                                            // an equal one being in mScenes.
                                            mScenes.remove(model);
                                            // mLlNoData is null once ButterKnife has unbound the
                                            // views, so a reply that arrives after the view is
                                            // gone changes only the data.
                                            if (mLlNoData != null) {
                                                SceneFragment.this.notifyDataSetChanged();
                                            }
                                            ToastUtils.showDebug(getActivity(), R.string.Show_msg_op_success);
                                        }

                                        @Override
                                        public void after(IRequest request) {
                                            super.after(request);

                                        }
                                    });
                                    break;
                                case 1:
                                    Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                    intent.putExtra("OgeUserSceneModel", model);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Four scenes per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mSceneList.setLayoutManager(manager);
        mSceneList.setAdapter(mAdatper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on each resume, so scenes added or edited in other screens show up on
        // return.
        getSceneFromServer();
    }

    /**
     * Replaces the local list with the server's scene list. Error and timeout leave the current
     * list as it is.
     */
    private void getSceneFromServer() {
        SeeTimeSmartSDK.getUserSceneByUserId(new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // The result is cast without a check; clear-then-addAll keeps the same list object
                // the adapter holds.
                List<OgeUserSceneModel> result = (List<OgeUserSceneModel>) response.getResult();
                mScenes.clear();
                mScenes.addAll(result);
                // Skips the view update when the views are unbound but still keeps the new data
                // for the next time they bind.
                if (mLlNoData != null) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the callbacks check mLlNoData.
        ButterKnife.unbind(this);
    }

    /**
     * Exceptions from the vibrator call are caught and only printed, so a missing vibrator does
     * not break the tap.
     */
    public void vibrator() {
        try {
            // Pattern means wait 50 ms, then vibrate 100 ms; repeat index -1 plays it once.
            long[] pattern = {50, 100};
            vibrator.vibrate(pattern, -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Tapping the empty-state panel retries the fetch, and the add icon opens the
     * scene-recommendation screen.
     */
    @OnClick({R.id.iv_add, R.id.tv_scene_edit, R.id.ll_no_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(getActivity(), SceneAddRecommendActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_no_data:
                getSceneFromServer();
                break;
            case R.id.tv_scene_edit:
                // Edit mode cannot be switched on or off when there are no scenes.
                if (mScenes.isEmpty()) {
                    return;
                }
                mAdatper.setEditMode(!mAdatper.isEditMode());
                notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the adapter and then shows either the grid or the empty-state panel. Callers must
     * make sure the views are bound, because it uses the bound panel fields directly.
     */
    private void notifyDataSetChanged() {
        mAdatper.notifyDataSetChanged();
        // An empty list hides the whole content area and shows the empty panel, so the edit toggle
        // is also out of view.
        if (mScenes == null || mScenes.isEmpty()) {
            mLlNoData.setVisibility(View.VISIBLE);
            mRlContentScene.setVisibility(View.GONE);
        } else {
            mLlNoData.setVisibility(View.GONE);
            mRlContentScene.setVisibility(View.VISIBLE);
        }
    }
}
