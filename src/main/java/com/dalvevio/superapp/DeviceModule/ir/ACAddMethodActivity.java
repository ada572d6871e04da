/*
 * Shows a three-row list of ways to add an infrared appliance and starts the screen for the tapped
 * row, passing along the inherited mCommonDevice and the appliance type this screen was launched
 * with. onCreate sets the layout, registers with EventBus, binds the views and reads the type
 * before initViews builds the list, so the click handlers can rely on both. Rows 0 and 1 both open
 * the brand list and are told apart by a POSITION extra. Row 2 opens a learning screen chosen by
 * appliance type. A tagged add-success event closes this screen.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ACAddMethodActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_content_title)
    TextView mTvContentTitle;
    @Bind(R.id.rv)
    RecyclerView mRv;
    CommonAdapter<String> mCommonAdapter;
    /**
     * POSITION carries the tapped row index, 0 or 1, to the brand list screen.
     */
    public static final String POSITION = "POSITION";
    /**
     * Key for the appliance type, which is read here and passed unchanged to every screen started
     * from this one.
     */
    public static final String APPLICANCE_TYPE = "applicanceType";
    private int applicanceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_common_list_has_title);
        // Registration lets addSuccessFinishSelf receive the add-success event.
        EventBus.getDefault().register(this);
        // This must run after setContentView and before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        // If the extra is absent, the type falls back to 7, which gotoACLearnActivity sends to
        // ACLearnActivity.
        applicanceType = getIntent().getIntExtra(APPLICANCE_TYPE, 7);
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mTvContentTitle.setText(R.string.Infrared_add_type_scetion);
        // The order of this array sets the positions handled in the click switch: 0 and 1 open the
        // brand list, and 2 opens manual learning.
        String[] items = new String[]{getString(R.string.Infrared_add_type_fast), getString(R.string.Infrared_add_type_brand), getString(R.string.Infrared_setting_row3)};
        mCommonAdapter = new CommonAdapter<String>(this, R.layout.list_item_common_no_icon, Arrays.asList(items)) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_text, s);
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                switch (position) {
                    case 0:
                    case 1:
                        // The row index is passed on so the brand list screen can tell which of
                        // the two add methods was chosen.
                        gotoBrandSelectActivity(position);
                        break;
                    case 2:
                        // 手动学习
                        gotoACLearnActivity();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);

    }

    private void gotoBrandSelectActivity(int position) {
        Intent intent = new Intent(this, ACDeviceBrandListActivity.class);
        intent.putExtra(POSITION, position);
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        intent.putExtra(APPLICANCE_TYPE, applicanceType);
        startActivity(intent);
    }

    private void gotoACLearnActivity() {
        Intent intent;
        // Type 6 goes to the fan screen and 1 or 2 to the TV screen. Every other value, including
        // the default 7, goes to the AC screen.
        if (applicanceType == 6) {
            intent = new Intent(this, FANLearnActivity.class);
        } else if (applicanceType == 2 || applicanceType == 1) {
            intent = new Intent(this, TVLearnActivity.class);
        } else {
            intent = new Intent(this, ACLearnActivity.class);
        }
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        intent.putExtra(APPLICANCE_TYPE, applicanceType);
        startActivity(intent);
    }

    /**
     * Runs when an event with this tag is posted. The Integer payload is ignored and the screen
     * simply finishes.
     */
    @Subscriber(tag = "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS")
    public void addSuccessFinishSelf(Integer useless) {
        finish();
    }
}
