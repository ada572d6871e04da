/*
 * Shows the devices currently connected to a repeater in a list, and refreshes the list by polling
 * while the screen is visible. onCreate binds the views and sets up an adapter over
 * mOgeRepeaterClients. onResume starts a Timer that asks SeeTimeSmartSDK for the repeater's client
 * list every six seconds. Each successful reply replaces the list contents and tells the adapter
 * to redraw. onPause cancels the timer, so polling only runs between resume and pause.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeRepeaterClient;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 中继器已连接设备
 */

public class RepeatClientsActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the current data.
     */
    List<OgeRepeaterClient> mOgeRepeaterClients = new ArrayList<>();
    CommonAdapter<OgeRepeaterClient> mOgeRepeaterClientCommonAdapter;
    /**
     * A new Timer is created on each resume and cancelled in onPause.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_reperter_clients);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setNavBarBackListener(mNavBar);
        // Each row shows the client IP as its title, and a label string followed by the client's
        // MAC address as its content.
        mOgeRepeaterClientCommonAdapter = new CommonAdapter<OgeRepeaterClient>(activity, R.layout.list_item_clients, mOgeRepeaterClients) {
            @Override
            protected void convert(final ViewHolder holder, final OgeRepeaterClient item, int position) {
                holder.setText(R.id.title, item.getIp());
                holder.setText(R.id.content, getString(R.string.DeviceInfoView_FirstRow_Text) + item.getMac());
            }
        };
        mRv.setAdapter(mOgeRepeaterClientCommonAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimerTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTask();
    }

    private void stopTask() {
        // Covers the case where onPause runs before any timer was created.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void startTimerTask() {
        mTimer = new Timer();
        // With a delay of 0 and a period of 6000 ms, the first request goes out at once and then
        // repeats every six seconds, for example at 0, 6 and 12 s while the screen stays resumed.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 获取已连接到该中继器的设备，结果为 OgeRepeaterClient 列表
                SeeTimeSmartSDK.getWIFIClientsFromRepeater((OgeSwitchModel) mCommonDevice, new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest mIRequest, IResponse mIResponse) {
                        super.success(mIRequest, mIResponse);
                        // The list is cleared before the reply is added, so clients missing from
                        // the latest reply drop out of the list.
                        List<OgeRepeaterClient> clients = (List<OgeRepeaterClient>) mIResponse.getResult();
                        mOgeRepeaterClients.clear();
                        mOgeRepeaterClients.addAll(clients);
                        mOgeRepeaterClientCommonAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 6000);
    }
}
