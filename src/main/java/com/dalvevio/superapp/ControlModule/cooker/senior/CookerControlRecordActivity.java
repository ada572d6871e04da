/*
 * Shows one cooker's run history as a paged list with pull-to-refresh and load-more. onCreate
 * checks the inherited device, then init wires the navigation bar, the refresh and load-more
 * listeners and the row adapter, and getDataFromServer(true) requests the first page. Each request
 * sends mPageNo and mPageSize. On success, rows are appended to mCookerRecords, the list the
 * adapter reads directly. setCurrentPageState then either advances the page or turns load-more off
 * once the list holds the server's total, and setRefreshLayoutState stops whichever indicator
 * started the request.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.HttpRequest.Cooker.CookerRecordReq;
import com.dalvevio.HttpResponse.cooker.CookerRecord;
import com.dalvevio.HttpResponse.cooker.CookerRecordResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.cooker.CookerSeniorActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DateUtils;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CookerControlRecordActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    private CommonAdapter<CookerRecord> mRecipeBeanCommonAdapter;
    /**
     * This list is handed to the adapter in init, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<CookerRecord> mCookerRecords = new ArrayList<>();
    private OgeCookerModel mOgeCookerModel;

    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Pages count from 1. The page is reset to 1 on refresh and only moves forward after a
     * successful page that still leaves rows to fetch.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private int mTotals = 10;

    private String FORMAT = "HH:mm";
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(FORMAT);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_control_record);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // With no device model the activity reports the deletion and closes; continuing would fail
        // at the cast and at getDeviceID in the request.
        if (mCommonDevice == null) {
            this.didReceiverDeviceDeleted(mCommonDevice);
            this.finish();
        } else {
            // The cast assumes the inherited device is a cooker model; any other subtype throws
            // ClassCastException here.
            mOgeCookerModel = (OgeCookerModel) mCommonDevice;
            setNavBarBackListener(mNavBar);
            init();
            getDataFromServer(true);
        }
    }


    /**
     * 网络获取食谱食谱配置记录
     */
    private void getDataFromServer(final boolean refresh) {

        // A refresh restarts at page 1 and re-enables load-more, which an earlier complete list
        // may have switched off.
        if (refresh) {
            mPageNo = 1;
            mSmartRefreshLayout.setEnableLoadmore(true);
        }
        CookerRecordReq req = new CookerRecordReq();
        req.setPageNumber(mPageNo);
        req.setPageSize(mPageSize);
        req.setDID(mOgeCookerModel.getDeviceID());
        SeeTimeHttpSmartSDK.getCookerRecordList(req, new IDataCallBack<CookerRecordResponse>() {
            @Override
            public void onSuccess(CookerRecordResponse searchResponse) {
                // The old rows are cleared inside the callback rather than before the request, so
                // they stay on screen until the new page arrives. A load-more keeps them and
                // appends.
                if (refresh) {
                    mCookerRecords.clear();
                }
                mCookerRecords.addAll(searchResponse.getData().getRows());
                mRecipeBeanCommonAdapter.notifyDataSetChanged();
                // This must come after addAll, because setCurrentPageState compares the list size
                // with the server total.
                setCurrentPageState(searchResponse.getData().getTotalCount());
                setRefreshLayoutState(refresh, true);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the page number is left unchanged, so the next load-more asks for the
                // same page again.
                setRefreshLayoutState(refresh, false);
            }
        });
    }


    private void init() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand bar icon opens the senior cooker screen and passes the cooker
                // model under the key "OgeCommonDeviceModel".
                Intent intent = new Intent(CookerControlRecordActivity.this, CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                startActivity(intent);
            }
        });
        // Load-more stays off until the first refresh request turns it on in getDataFromServer.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromServer(true);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getDataFromServer(false);
            }
        });

        // Binds each CookerRecord to item_cooker_record. Which time rows are shown depends on the
        // cooker type, the cooker state and whether an end time is set.
        mRecipeBeanCommonAdapter = new CommonAdapter<CookerRecord>(this, R.layout.item_cooker_record, mCookerRecords) {
            @Override
            protected void convert(ViewHolder holder, final CookerRecord bean, int position) {
                String nickName = bean.getNickName();
                // An empty nickname, or the literal "0", is shown as the manual-operation label
                // instead of a user name.
                if (TextUtils.isEmpty(nickName) || "0".equals(nickName)) {
                    holder.setText(R.id.tv_usernick, getString(R.string.ControlRecordView_HandOperateType_Text));
                } else {
                    holder.setText(R.id.tv_usernick, nickName);
                }
                holder.setText(R.id.tv_recipe_name, bean.getCookerRecipeName());
                // Temperature is divided by 10 with integer division before display, for example
                // 655 becomes 65. It is shown as Celsius, and OgeCookerModel.C2F converts that
                // same truncated value for the Fahrenheit part.
                holder.setText(R.id.tv_temperature, bean.getTemperature() / 10 + ("℃/" + OgeCookerModel.C2F(bean.getTemperature() / 10) + "℉"));
                holder.setText(R.id.tv_duration, bean.getDuration() + getString(R.string.Cooker_Control_History_Min));
                // Types 1 and 3 show the heating section. State 1 shows only the start time. State
                // 2 adds end time and a duration taken from getTotalTime when an end time exists.
                // Any other state with an end time uses the record's stored duration.
                if (bean.getCookerType() == 1 || bean.getCookerType() == 3) {
                    if (bean.getCookerState() == 1) { //加热中
                        holder.setVisible(R.id.ll_heating_start_time, true);
                        holder.setVisible(R.id.ll_end_time, false);
                        holder.setVisible(R.id.ll_heating_time, false);
                        holder.setText(R.id.start_time, DateUtils.timeStamp2Date(bean.getStartTime(), "HH:mm"));
                    } else if (bean.getCookerState() == 2) { //已经加热完毕
                        holder.setVisible(R.id.ll_heating_start_time, true);
                        holder.setText(R.id.start_time, DateUtils.timeStamp2Date(bean.getStartTime(), "HH:mm"));
                        if (bean.getEndTime() != 0) {
                            holder.setVisible(R.id.ll_end_time, true);
                            holder.setVisible(R.id.ll_heating_time, true);
                            holder.setText(R.id.end_time, DateUtils.timeStamp2Date(bean.getEndTime(), "HH:mm"));
                            holder.setText(R.id.tv_heating_time, getTotalTime(bean.getStartTime(), bean.getEndTime()) + getString(R.string.Cooker_Control_History_Min));
                            holder.setText(R.id.tv_start_time, DateUtils.timeStamp2Date(bean.getEndTime(), "MM-dd HH:mm"));
                        } else {
                            holder.setVisible(R.id.ll_end_time, false);
                            holder.setVisible(R.id.ll_heating_time, false);
                        }
                    } else if (bean.getCookerState() != 1 && bean.getCookerState() != 2) {
                        holder.setText(R.id.start_time, DateUtils.timeStamp2Date(bean.getStartTime(), "HH:mm"));
                        if (bean.getEndTime() != 0) {
                            holder.setVisible(R.id.ll_heating_start_time, true);
                            holder.setVisible(R.id.ll_end_time, true);
                            holder.setVisible(R.id.ll_heating_time, true);
                            holder.setText(R.id.end_time, DateUtils.timeStamp2Date(bean.getEndTime(), "HH:mm"));
                            holder.setText(R.id.tv_heating_time, bean.getDuration() + getString(R.string.Cooker_Control_History_Min));
                            holder.setText(R.id.tv_start_time, DateUtils.timeStamp2Date(bean.getEndTime(), "MM-dd HH:mm"));

                        }
                    }
                    // For types 1 and 3 this runs after the branches above, so tv_start_time
                    // always ends up showing the start date even where a branch wrote the end
                    // date. Other types show the end date.
                    holder.setText(R.id.tv_start_time, DateUtils.timeStamp2Date(bean.getStartTime(), "MM-dd HH:mm"));
                } else {
                    holder.setText(R.id.tv_start_time, DateUtils.timeStamp2Date(bean.getEndTime(), "MM-dd HH:mm"));
                }
                // Type 2 shows the keep-warm section, which begins at the record's end time. When
                // isKeepWarm is 1 only that start is shown; otherwise the keep-warm end and the
                // minutes between the two times are added.
                if (bean.getCookerType() == 2) {//焖烧
                    if (bean.getIsKeepWarm() == 1) {
                        holder.setVisible(R.id.ll_warm_start_time, true);
                        holder.setVisible(R.id.ll_warm_end_time, false);
                        holder.setVisible(R.id.ll_warm_time, false);
                        holder.setText(R.id.warm_start_time, DateUtils.timeStamp2Date(bean.getEndTime(), "HH:mm"));
                    } else {
                        holder.setVisible(R.id.ll_warm_start_time, true);
                        holder.setVisible(R.id.ll_warm_end_time, true);
                        holder.setVisible(R.id.ll_warm_time, true);
                        holder.setText(R.id.warm_start_time, DateUtils.timeStamp2Date(bean.getEndTime(), "HH:mm"));
                        holder.setText(R.id.warm_end_time, DateUtils.timeStamp2Date(bean.getKeepWarmEndTime(), "HH:mm"));
                        holder.setText(R.id.tv_warm_time, getTotalTime(bean.getEndTime(), bean.getKeepWarmEndTime()) + getString(R.string.Cooker_Control_History_Min));
                    }
                } else {
                    holder.setVisible(R.id.ll_warm_start_time, false);
                    holder.setVisible(R.id.ll_warm_end_time, false);
                    holder.setVisible(R.id.ll_warm_time, false);
                }
            }
        };

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mRecipeBeanCommonAdapter);
    }

    /**
     * Returns minutes between two timestamps using only the hour and minute that DateUtils formats
     * for each; the date part is not used. For example, 10:15 to 11:05 gives (11-10)*60 + (5-15) =
     * 50.
     */
    public int getTotalTime(int startTime, int endTime) {
        int start_hour = Integer.valueOf(DateUtils.timeStamp2Date(startTime, "HH"));
        int start_min = Integer.valueOf(DateUtils.timeStamp2Date(startTime, "mm"));
        int end_hour = Integer.valueOf(DateUtils.timeStamp2Date(endTime, "HH"));
        int end_min = Integer.valueOf(DateUtils.timeStamp2Date(endTime, "mm"));
        int total_time = (end_hour - start_hour) * 60 + (end_min - start_min);
        return total_time;
    }

    /**
     * Left empty, so the record list does not react to device work-state changes.
     */
    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {

    }


    /**
     * The refresh flag decides which indicator to stop, pull-to-refresh or load-more, and success
     * is passed through so the layout can show the result.
     */
    protected void setRefreshLayoutState(boolean refresh, boolean success) {
        if (refresh) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            mSmartRefreshLayout.finishLoadmore(success);
        }

    }

    /**
     * With a total of 25 and a page size of 10: after page 1 the list holds 10, so the page
     * becomes 2. After page 2 it holds 20, so the page becomes 3. After page 3 it holds 25, so
     * load-more is disabled and the page stays 3.
     */
    protected void setCurrentPageState(int totals) {
        this.mTotals = totals;
        if ((mCookerRecords.size()) >= totals) {
            mSmartRefreshLayout.setEnableLoadmore(false);
        } else {
            mPageNo++;
        }
    }
}
