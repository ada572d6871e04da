/*
 * Shows the current user's automations in a list, fetched through SeeTimeSmartSDK each time the
 * activity resumes, with a reminder view shown when there are none. The nav bar's right button
 * opens AutomationEditActivity with no extras. A tap opens it with the chosen model, and a long
 * press offers a bottom sheet whose single action deletes that automation on the server and then
 * from the adapter. After every load or delete, notifyDataSetChanged decides between showing the
 * list and the reminder.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class AutomationListActivity extends BaseCompatActivity {

    /**
     * This backing list is handed to the adapter. The item click handler reads the tapped model
     * from it by position, so it must stay in step with the models the adapter shows.
     */
    List<OgeAutomationModel> mOgeAutomationModels = new ArrayList<>();

    AutomationAdapter mAutomationAdapter;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.ll_remind_view)
    LinearLayout mLlRemindView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_automation);
        ButterKnife.bind(this);
        setNavBarBackListener(mNavBar);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate also refreshes the list after returning from
        // AutomationEditActivity.
        getDataFromServer(false);
    }


    private void initViews() {
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AutomationEditActivity.class);
                startActivity(intent);
            }
        });

        mAutomationAdapter = new AutomationAdapter(this, mOgeAutomationModels);
        mListview.setAdapter(mAutomationAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AutomationEditActivity.class);
                intent.putExtra("OgeAutomationModel", mOgeAutomationModels.get(position));
                // The add button passes neither extra; this path passes the tapped model together
                // with mode 2.
                intent.putExtra("mode", 2);
                startActivity(intent);
            }
        });
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is captured before the dialog opens, so the delete callback later
                // removes this same object; List.remove(Object) finds it with equals.
                final OgeAutomationModel model = mAutomationAdapter.getItem(position);


                // The sheet has one item, so only index 0 reaches the delete case, and the default
                // branch does nothing.
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {

                        switch (position) {
                            case 0://删除
                                SeeTimeSmartSDK.deleteAutomation(model, new DefaultResponseCallback() {
                                    @Override
                                    public void before(IRequest request) {
                                        super.before(request);
                                    }

                                    @Override
                                    public void error(IRequest request, IResponse response) {
                                        super.error(request, response);
                                        ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                                    }

                                    @Override
                                    public void timeout(IRequest request) {
                                        super.timeout(request);
                                        ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                                    }

                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        super.success(request, response);
                                        // The row is removed locally only after the server reports
                                        // success. On error or timeout, the list is left as it was
                                        // and a debug toast is shown.
                                        mAutomationAdapter.getModels().remove(model);
                                        //刷新
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void after(IRequest request) {
                                        super.after(request);
                                    }
                                });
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


    private void getDataFromServer(boolean isRefresh) {
        SeeTimeSmartSDK.getAutomationByUserId(new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                // The progress layer opened here is closed in after, which this callback pairs
                // with before for the same request.
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                //提示操作失败
                ToastUtils.show(R.string.Show_msg_query_error);
            }

            @Override
            public void timeout(IRequest request) {
                //提示操作超时
                ToastUtils.show(R.string.Show_msg_query_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The adapter's models are cleared and refilled with the server's list rather than
                // merged, so each resume replaces the whole list.
                List<OgeAutomationModel> models = (List<OgeAutomationModel>) response.getResult();
                mAutomationAdapter.clearData();
                mAutomationAdapter.getModels().addAll(models);
                notifyDataSetChanged(); //刷新
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        });
    }

    void notifyDataSetChanged() {

        // A null or empty model list shows the reminder view and hides the list. The adapter is
        // notified only when there is something to show, and the next non-empty load notifies it.
        if (mAutomationAdapter.getModels() == null || mAutomationAdapter.getModels().isEmpty()) {
            mLlRemindView.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        } else {
            //刷新
            mLlRemindView.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            mAutomationAdapter.notifyDataSetChanged();
        }
    }
}
