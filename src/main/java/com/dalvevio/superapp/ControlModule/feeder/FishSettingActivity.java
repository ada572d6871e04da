/*
 * Shows the fish feeder's settings menu. initData builds six Item rows, and initViews binds them
 * to list_item_senior rows through a QuickAdapter. A click opens the activity at the same index in
 * linkClasses, using startActivityByParams from the base class. items and linkClasses are
 * parallel, so any reordering or insertion must change both together. The nav bar's back button
 * closes the page; the share text and delete button from the layout are hidden.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 喂鱼器设置：加热、投喂档位、投喂次数、定时、关于设备和养鱼知识
 */
public class FishSettingActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {

    private NavigationBar mNavBar;
    private ListView mListSenior;
    QuickAdapter<Item> mQuickAdapter;
    List<Item> items = new ArrayList<>();
    /**
     * 每一项打开的页面，与items一一对应
     */
    private Class[] linkClasses = {FishDrySettingActivity.class, FishGearSettingActivity.class,
            FishFeedTimesSettingActivity.class, FishTimingListActivity.class, FishAboutDeviceActivity.class,
            FishKnowledgeActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The items are filled before the adapter is built, so the first bind already sees all six
        // rows without any change notification.
        initData();
        initViews();
    }

    private void initData() {
        // Constructor arguments are (picResId, rightResId, contentResId, showPic, showArrow,
        // showSwitch). The first four rows show an icon and an arrow but no switch. Their
        // rightResId is 0, so convert falls back to rightString, which these rows never set.
        items.add(new Item(R.drawable.fish_jiare, 0, R.string.Feed_Fisher_Setting_Heater, true, true, false));
        items.add(new Item(R.drawable.fish_dangwei, 0, R.string.Feed_Fisher_Setting_Gear, true, true, false));
        items.add(new Item(R.drawable.fish_feed_times, 0, R.string.Feed_Count_Setting, true, true, false));
        items.add(new Item(R.drawable.fish_dingshi, 0, R.string.Feed_Fisher_Setting_Schedule, true, true, false));
        // The last two rows pass picResId 0 and showPic false, so convert hides iv_pic and never
        // sets an image on it.
        items.add(new Item(0, 0, R.string.FeedBackView_device_section, false, true, false));
        items.add(new Item(0, 0, R.string.Feed_Fish_Knowledge, false, true, false));
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mListSenior = (ListView) findViewById(R.id.list_senior);
        findViewById(R.id.tv_share_word).setVisibility(View.GONE);
        findViewById(R.id.btn_delete).setVisibility(View.GONE);
        mNavBar.setOnNavBackListener(this);
        // Only the back action is used on this page, so the right-hand nav button is hidden.
        mNavBar.setRightVisibility(View.GONE);

        mQuickAdapter = new QuickAdapter<Item>(this, R.layout.list_item_senior, items) {
            @Override
            protected void convert(BaseAdapterHelper helper, Item item) {
                // GONE, unlike INVISIBLE, also removes the icon's space, so rows without icons
                // shift their text left.
                helper.setVisibleOrGone(R.id.iv_pic, item.showPic);
                if (item.showPic) {
                    helper.setImageResource(R.id.iv_pic, item.picResId);
                }
                helper.setText(R.id.iv_content, item.contentResId);
                // A non-zero rightResId takes priority; otherwise the plain rightString is shown.
                if (item.rightResId != 0) {
                    helper.setText(R.id.tv_right, item.rightResId);
                } else {
                    helper.setText(R.id.tv_right, item.rightString);
                }
                helper.setVisibleOrGone(R.id.iv_arrow_right, item.showArrow);
                helper.setVisibleOrGone(R.id.rl_switch, item.showSwitch);
            }
        };
        mListSenior.setAdapter(mQuickAdapter);
        mListSenior.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into linkClasses. Six items map to six classes; an
                // extra item without a matching class would throw ArrayIndexOutOfBoundsException
                // on click.
                startActivityByParams(linkClasses[position]);
            }
        });
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    /**
     * 设置列表的一项
     */
    public static class Item {
        /**
         * 左侧图标
         */
        public int picResId;
        /**
         * 右侧文字（字符串资源，0表示使用rightString）
         */
        public int rightResId;
        /**
         * 项目名称
         */
        public int contentResId;
        /**
         * When false, convert hides the icon view and skips setting picResId.
         */
        public boolean showPic;
        /**
         * 显示右箭头（点击进入下一页面）
         */
        public boolean showArrow;
        /**
         * 显示开关
         */
        public boolean showSwitch;
        /**
         * 右侧文字
         */
        public String rightString;
        /**
         * 类型，2为开关
         */
        private int type;

        /**
         * The constructor leaves rightString null and type 0; both can only change afterwards
         * through the field and setType.
         */
        public Item(int picResId, int rightResId, int contentResId, boolean showPic, boolean showArrow, boolean showSwitch) {
            this.picResId = picResId;
            this.rightResId = rightResId;
            this.contentResId = contentResId;
            this.showPic = showPic;
            this.showArrow = showArrow;
            this.showSwitch = showSwitch;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
