/*
 * Shows a fan's control events one month at a time in a pull-to-refresh list that loads in pages.
 * onResume picks the current month and calls getData. getData builds a range from the first of
 * that month to the first of the next and requests one page through
 * SeeTimeHttpSmartSDK.getFanRecord. Its callback appends the returned items to listdata, which
 * HistoryAdapter renders as open or close bubbles. The month arrows, refresh and load-more
 * handlers all check and set the shared isGetdate flag, so they do nothing while a request is in
 * flight.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.bean.ControlRecordResponse;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.response.PlugControlRecordResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.GlideCircleTransform;
import com.dalvevio.uilib.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 风扇事件记录
  */
public class FanControlRecordActivity extends BaseControlActivity implements XListView.IXListViewListener {
    private TextView iv_back;
    private TextView record_month, record_year;// 月、年
    private ImageView left_choose, right_choose;// 前一个月数据、后一个月数据
    private XListView history_list;// 记录数据
    private RelativeLayout null_date;// 没有数据显示布局

    /**
     * Placeholder until onResume replaces it with mCommonDevice cast to OgeFanModel; getData reads
     * its device ID for each request.
     */
    private OgeFanModel device = new OgeFanModel();
    /**
     * month is 1-based (1..12) and is shown through month_str[month - 1]; year is the full
     * four-digit year.
     */
    private int month, year;// 保存当前月和年数据
    /**
     * 分页参数
     */
    private int PageSize, PageNumber, Total_number;

    /**
     * 月日期数据
     */
    String[] month_str;
    /**
     * 日期选择
     */
    private String[] date_array;

    /**
     * Set by getData: beforeTime is the first day of the shown month and afterTime the first day
     * of the following month.
     */
    private Date beforeTime, afterTime;
    protected ProgressDialog dialog;

    private List<ControlRecordResponse.ResultBean.RecordBean> recordBean;
    /**
     * 各类用户名及当前历史记录数据
     */
    private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();
    /**
     * 历史记录数据获取状态
     */
    private Boolean isGetdate = false;
    /**
     * Created in onResume, so the click and refresh handlers that call notifyDataSetChanged depend
     * on onResume having run first.
     */
    private HistoryAdapter historyadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearGreyTop();
        setContentView(R.layout.activity_fan_control_record);

        // Views must be looked up before setView attaches listeners to them.
        initView();

        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is re-read on every resume, so a changed mCommonDevice is picked up before
        // the fetch.
        device = (OgeFanModel) mCommonDevice;
        // 获取系统时间
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        // Splitting the formatted date on '-' gives [year, month, day, hour, minute]; for a March
        // date date_array[1] is "03", so the label is month_str[2] and month becomes 3.
        date_array = sdf.format(date).split("-");
        record_year.setText(date_array[0]);
        record_month.setText(month_str[Integer.parseInt(date_array[1]) - 1]);
        month = Integer.parseInt(date_array[1]);
        year = Integer.parseInt(date_array[0]);
        // Each resume replaces the list and adapter, discarding loaded pages and restarting from
        // page 1 of the current month.
        listdata = new ArrayList<HashMap<String, Object>>();
        historyadapter = new HistoryAdapter(this);
        history_list.setAdapter(historyadapter);
        // 设置刷新监听
        history_list.setXListViewListener(this);
        // 设置开启上拉刷新
        history_list.setPullLoadEnable(true);
        history_list.setPullRefreshEnable(true);
        PageSize = 10;
        PageNumber = 1;
        // The empty-state layout stays visible until a successful response arrives.
        null_date.setVisibility(View.VISIBLE);
        // 获取历史记录数据
        try {
            // Called without checking isGetdate; getData sets the flag itself.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化控件信息
    private void initView() {
        // 返回按钮
        iv_back = (TextView) findViewById(R.id.iv_back);
        // 月、年
        record_month = (TextView) findViewById(R.id.record_month);
        record_year = (TextView) findViewById(R.id.record_year);
        // 前一个月数据、后一个月数据
        left_choose = (ImageView) findViewById(R.id.left_choose);
        right_choose = (ImageView) findViewById(R.id.right_choose);
        // 记录数据
        history_list = (XListView) findViewById(R.id.history_list);
        // The month array must hold twelve entries in calendar order, because it is indexed by
        // month - 1.
        month_str = getResources().getStringArray(R.array.month);
        // 没有数据显示布局
        null_date = (RelativeLayout) findViewById(R.id.null_date);
    }

    //事件监听
    private void setView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 前一个月数据
        left_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a fetch is running, so two requests cannot both append pages
                // to listdata.
                if (!isGetdate) {
                    isGetdate = true;
                    // January wraps to December of the previous year; the year label is rewritten
                    // only when the year changes.
                    if (month > 1) {
                        month = month - 1;
                        record_month.setText(month_str[month - 1]);
                    } else {
                        month = 12;
                        year = year - 1;
                        record_month.setText(month_str[month - 1]);
                        record_year.setText(year + "");
                    }
                    // Restarting at page 1 and clearing the rows keeps the new month's records
                    // from being appended after the old month's.
                    PageNumber = 1;
                    //清除数据
                    listdata.clear();
                    historyadapter.notifyDataSetChanged();
                    //获取数据
                    try {
                        getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 后一个月数据
        right_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGetdate) {
                    isGetdate = true;
                    // December wraps to January of the next year; both branches reset the paging
                    // and the list before fetching.
                    if (month < 12) {
                        month = month + 1;
                        record_month.setText(month_str[month - 1]);
                        PageNumber = 1;
                        //更新数据
                        listdata.clear();
                        historyadapter.notifyDataSetChanged();
                        //获取数据
                        try {
                            getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        month = 1;
                        year = year + 1;
                        record_month.setText(month_str[month - 1]);
                        record_year.setText(year + "");
                        PageNumber = 1;
                        //更新数据
                        listdata.clear();
                        historyadapter.notifyDataSetChanged();
                        //获取数据
                        try {
                            getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left attached to a destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 历史数据刷新获取
     */
    @Override
    public void onRefresh() {
        if (!isGetdate) {
            isGetdate = true;
            // A refresh reloads the same month from page 1, replacing rather than adding to the
            // list.
            PageNumber = 1;
            listdata.clear();
            historyadapter.notifyDataSetChanged();
            try {
                getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 历史数据加载获取
     */
    @Override
    public void onLoadMore() {
        if (!isGetdate) {
            isGetdate = true;
            // Requests another page only while the loaded pages cover fewer records than the
            // total. With PageSize 10 and Total_number 25, PageNumber 2 gives 20 < 25, so page 3
            // is fetched. If the total is 20, the spinner stops and the flag is cleared instead.
            if (PageNumber * PageSize < Total_number) {
                PageNumber++;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                history_list.stopLoadMore();
                isGetdate = false;
            }
        }
    }

    /**
     * 获取历史数据
     */
    public void getData() {
        // 非虚拟设备显示加载框
        if (!mCommonDevice.isVirtualDevice()) {
            // Virtual devices get no loading dialog.
            showLoading();
        }
        Date date = new Date();
        Date date1 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Works out the next month for the end bound. With month 12, mon becomes 13, which wraps
        // to January of ye = year + 1, so December's range ends on the first of the next year. If
        // parsing fails, the bound keeps the current time from new Date().
        int mon = month + 1;
        int ye = year;
        try {

            date = sdf.parse(year + "-" + (month) + "-01");
            if (mon > 12) {
                ye += 1;
                mon = 1;
            }
            date1 = sdf.parse(ye + "-" + mon + "-01");
        } catch (  ParseException e) {
            e.printStackTrace();
        }

        beforeTime = date;
        afterTime = date1;
        // Marks a request in flight; every exit path below clears it again.
        isGetdate = true;
        // Without an access token no request is made; the flag is cleared and the dialog closed so
        // the user can try again.
        if (SeeTimeSmartSDK.getInstance().getAccessToken() == null) {
            isGetdate = false;
            if (dialog != null)
                dialog.dismiss();
        } else {
            SeeTimeHttpSmartSDK.getFanRecord(FanControlRecordActivity.this, device.getDeviceID(), beforeTime, afterTime, PageSize, PageNumber, new
                    IDataCallBack<PlugControlRecordResponse>() {
                @Override
                public void onSuccess(PlugControlRecordResponse response) {
                    // Stops both list spinners before handling the result, whichever gesture
                    // started the request.
                    history_list.stopLoadMore();
                    history_list.stopRefresh(true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    null_date.setVisibility(View.GONE);
                    // The total comes back with every page and drives onLoadMore's check of
                    // whether more pages exist.
                    Total_number = response.getTotal();
                    //如果数据为空 显示没有数据 图片
                    if (Total_number == 0) {
                        listdata.clear();
                        null_date.setVisibility(View.VISIBLE);
                        isGetdate = false;
                    } else {
                        listdata.addAll(response.getItems());

                        historyadapter.notifyDataSetChanged();
                        // Turns pull-to-load off once the rows fill less than one page or reach
                        // the total. With PageSize 10 and Total_number 25, 20 rows keep it on and
                        // 25 rows turn it off.
                        if (listdata.size() < PageSize) {
                            history_list.setPullLoadEnable(false);
                        } else if (listdata.size() >= Total_number) {
                            history_list.setPullLoadEnable(false);
                        } else history_list.setPullLoadEnable(true);
                        isGetdate = false;
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    history_list.stopLoadMore();
                    history_list.stopRefresh(true);
                    // On error the flag is cleared so the user can retry, and the rows already
                    // loaded stay as they are.
                    isGetdate = false;
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void showLoading() {
        // Creates the dialog once and reuses it after that; the back key can cancel it, but
        // touching outside cannot.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.Show_msg_hold_on));
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * 风扇历史数据展示adapter
     */
    public class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ViewHolder holder;
        /**
         * Maps a record's speedLevel of 1..5 to its label through speedLevel - 1, so a value
         * outside that range cannot be looked up.
         */
        private int[] gears = {
                R.string.Fan_speed_level_1, R.string.Fan_speed_level_2, R.string.Fan_speed_level_3,
                R.string.Fan_speed_level_4, R.string.Fan_speed_level_5
        };

        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; getView reads listdata
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.record_listview_item, null);
                holder.record_line = (TextView) convertView.findViewById(R.id.record_line);
                holder.record_line1 = (TextView) convertView.findViewById(R.id.record_line1);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                holder.control_time = (TextView) convertView.findViewById(R.id.control_time);
                holder.user_name_text2 = (TextView) convertView.findViewById(R.id.user_name_text2);
                holder.control_isopen = (TextView) convertView.findViewById(R.id.control_isopen);
                holder.record_item_img = (ImageView) convertView.findViewById(R.id.record_item_img);
                holder.open_img = (ImageView) convertView.findViewById(R.id.open_img);
                holder.record_item_qipao = (RelativeLayout) convertView.findViewById(R.id.record_item_qipao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both connector lines are reset to visible first because recycled rows may have
            // hidden them. The first row hides record_line1, the last row hides record_line, and a
            // single row hides both.
            holder.record_line.setVisibility(View.VISIBLE);
            holder.record_line1.setVisibility(View.VISIBLE);
            if (position == 0) {
                if (listdata.size() == 1) {
                    holder.record_line.setVisibility(View.GONE);
                }
                holder.record_line1.setVisibility(View.GONE);
            } else if (listdata.size() - 1 == position) {
                holder.record_line.setVisibility(View.GONE);
            }
            // A missing or empty img_url shows the default avatar, and a failed URL load falls
            // back to it too; both are cropped to a circle.
            if ((listdata.get(position).get("img_url") == null || TextUtils.isEmpty(listdata.get(position).get("img_url").toString()))) {
                Glide.with(FanControlRecordActivity.this).load(Integer.valueOf(R.drawable.default_avatar)).bitmapTransform(new
                        GlideCircleTransform(activity)).dontAnimate().into(holder.record_item_img);
            } else {
                Glide.with(FanControlRecordActivity.this).load(listdata.get(position).get("img_url").toString()).error(R.drawable.default_avatar)
                        .bitmapTransform(new
                                GlideCircleTransform(activity)).dontAnimate().into(holder.record_item_img);
            }
            // Each row map needs non-null user_name and time values; isopen, recordType,
            // openNumber or closeNumber, and speedLevel are cast, so they must be a Boolean and
            // ints.
            holder.user_name.setText(listdata.get(position).get("user_name").toString());
            holder.control_time.setText(listdata.get(position).get("time").toString());
            if ((Boolean) listdata.get(position).get("isopen")) {
                // A non-zero recordType with a non-zero openNumber uses the numbered open text;
                // otherwise the plain open text is used. Either way, two spaces and the speed
                // label follow.
                if ((int) (listdata.get(position).get("recordType")) != 0 && (int) listdata.get(position).get("openNumber") != 0) {
                    holder.control_isopen.setText(String.format(getResources().getString(R.string
                                    .ControlRecordView_OpenSub_Text),
                            ((int) listdata.get(position).get("openNumber"))) + "  " + (getResources().getString(gears[((int) listdata.get(position).get
                            ("speedLevel")) - 1])));
                } else {
                    holder.control_isopen.setText(getResources().getString(R.string.ControlRecordView_Open_Text) + "  " + (getResources().getString
                            (gears[((int) listdata.get(position).get("speedLevel")) - 1])));
                }
                // Open events use white text on a blue bubble, and close events use black text on
                // a white bubble. Both branches set every color and background because views are
                // recycled.
                holder.user_name.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.control_time.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.control_isopen.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.user_name_text2.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.open_img.setBackgroundResource(R.drawable.open_img);
                holder.record_item_qipao.setBackgroundResource(R.drawable.qipao_blue);
            } else {
                // Mirrors the open branch, using closeNumber and the close strings.
                if ((int) (listdata.get(position).get("recordType")) != 0 && (int) listdata.get(position).get("closeNumber") != 0) {
                    holder.control_isopen.setText(String.format(getResources().getString(R.string
                                    .ControlRecordView_CloseSub_Text),
                            ((int) listdata.get(position).get("closeNumber"))) + "  " + (getResources().getString(gears[((int) listdata.get(position).get
                            ("speedLevel")) - 1])));
                } else {
                    holder.control_isopen.setText(getResources().getString(R.string.ControlRecordView_Close_Text) + "  " + (getResources().getString
                            (gears[((int) listdata.get(position).get("speedLevel")) - 1])));
                }
                holder.user_name.setTextColor(getResources().getColor(R.color.edit_black_color));
                holder.control_time.setTextColor(getResources().getColor(R.color.edit_black_color));
                holder.control_isopen.setTextColor(getResources().getColor(R.color.edit_black_color));
                holder.user_name_text2.setTextColor(getResources().getColor(R.color.edit_black_color));
                holder.open_img.setBackgroundResource(R.drawable.close_img);
                holder.record_item_qipao.setBackgroundResource(R.drawable.qipao_white);
            }
            return convertView;
        }

        /**
         * Caches a row's child views on the row through setTag, so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView record_line1;
            TextView record_line;
            TextView user_name_text2;
            TextView control_isopen;
            TextView user_name;
            TextView control_time;
            ImageView open_img;
            //头像
            ImageView record_item_img;
            RelativeLayout record_item_qipao;
        }
    }
}
