/*
 * Shows a paged, month-by-month history of on/off control records for a switch device, fetched
 * from a remote service. onResume resets the view to the current month and page 1, and the month
 * arrows, pull-to-refresh and load-more each adjust month, year or PageNumber before calling
 * getData. getData turns the selected month into a range from its first day to the first day of
 * the next month, requests one page, and appends the returned row maps to listdata, which
 * HistoryAdapter renders as a timeline. The isGetdate flag is shared by all these entry points so
 * that only one request runs at a time.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.annotation.SuppressLint;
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
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.response.PlugControlRecordResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.GlideCircleTransform;
import com.dalvevio.uilib.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the pull listener of its own XListView, so onRefresh and onLoadMore below are driven by
 * the list's gestures.
 */
public class DeviceControlRecordActivity extends BaseControlActivity implements XListView.IXListViewListener {
    private static final String TAG = "DeviceControlRecordActi";
    private TextView iv_back;
    private TextView record_month, record_year;
    private ImageView left_choose, right_choose;
    private XListView history_list;
    /**
     * 1-based month (1 to 12) and four-digit year of the month being shown; month indexes
     * month_str as month - 1, and both build the query range in getData.
     */
    private int month, year;

    private ArrayList<HashMap<String, Object>> listdata = new ArrayList<>();
    /**
     * Busy flag, set before a request starts and cleared in its success or error callback, when
     * there is no access token, or when load-more finds no further page; while it is true, arrow
     * clicks, refresh and load-more are ignored.
     */
    private Boolean isGetdate = false;
    private HistoryAdapter historyadapter;
    /**
     * PageNumber is 1-based and PageSize is set to 10 in onResume; Total_number is the record
     * count the last response reported for the month and decides whether another page exists.
     */
    private int PageNumber, PageSize, Total_number;
    private Date beforeTime, afterTime;
    /**
     * Year, month, day, hour and minute of the current time as strings, split from the formatted
     * date in onResume.
     */
    private String[] date_array;

    /**
     * Month names from resources, indexed by month - 1, so the array needs at least 12 entries.
     */
    String[] month_str;
    private RelativeLayout null_date;
    /**
     * Replaced in onResume by a cast of mCommonDevice, so the base class must hold an
     * OgeSwitchModel by then.
     */
    private OgeSwitchModel device = new OgeSwitchModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearGreyTop();
        setContentView(R.layout.activity_s_controlrecord);
        initView();
        setView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        device = (OgeSwitchModel) mCommonDevice;
        Date date = new Date();// 取时间
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        // Splitting the yyyy-MM-dd-HH-mm text on hyphens gives five parts; only index 0 (year) and
        // index 1 (1-based month with a leading zero, which parseInt accepts) are used.
        date_array = sdf.format(date).split("-");
        record_year.setText(date_array[0]);
        record_month.setText(month_str[Integer.parseInt(date_array[1]) - 1]);
        month = Integer.parseInt(date_array[1]);
        year = Integer.parseInt(date_array[0]);
        // Each resume starts from an empty list and a fresh adapter; the adapter reads the outer
        // listdata field on every call, so it sees this new list.
        listdata = new ArrayList<HashMap<String, Object>>();
        historyadapter = new HistoryAdapter(this);
        history_list.setAdapter(historyadapter);
        history_list.setXListViewListener(this);
        // Load-more starts enabled; the success callback re-enables or disables it after each
        // page.
        history_list.setPullLoadEnable(true);
        history_list.setPullRefreshEnable(true);

        PageSize = 10;
        PageNumber = 1;
        // The empty-state view stays shown until a successful response with records hides it.
        null_date.setVisibility(View.VISIBLE);
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        iv_back = (TextView) findViewById(R.id.iv_back);
        record_month = (TextView) findViewById(R.id.record_month);
        record_year = (TextView) findViewById(R.id.record_year);
        left_choose = (ImageView) findViewById(R.id.left_choose);
        right_choose = (ImageView) findViewById(R.id.right_choose);
        history_list = (XListView) findViewById(R.id.history_list);

        month_str = getResources().getStringArray(R.array.month);// 拿月份的资源
        null_date = (RelativeLayout) findViewById(R.id.null_date);

    }

    private void setView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        left_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one month, wrapping January of year Y to December of Y - 1, then
                // restarts paging from page 1 with an empty list.
                if (!isGetdate) {
                    isGetdate = true;
                    if (month > 1) {
                        month = month - 1;
                        record_month.setText(month_str[month - 1]);

                    } else {
                        month = 12;
                        year = year - 1;
                        record_month.setText(month_str[month - 1]);
                        record_year.setText(year + "");
                    }
                    PageNumber = 1;
                    listdata.clear();
                    try {
                        getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        right_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one month, wrapping December of year Y to January of Y + 1; both
                // branches reset paging and reload in the same way.
                if (!isGetdate) {
                    isGetdate = true;
                    if (month < 12) {
                        month = month + 1;
                        record_month.setText(month_str[month - 1]);

                        PageNumber = 1;
                        listdata.clear();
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
                        listdata.clear();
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

    /**
     * Shared progress dialog: created by showLoading and dismissed by getData's callbacks, by the
     * no-token path and by onDestroy.
     */
    protected ProgressDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current month from the first page; clearing the list first makes the first
        // page replace the old rows instead of being appended to them.
        if (!isGetdate) {
            isGetdate = true;

            PageNumber = 1;
            listdata.clear();
            try {
                getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore() {

        if (!isGetdate) {
            isGetdate = true;
            // Another page exists only while the rows already requested are fewer than the total.
            // For example, with PageSize 10 and Total_number 25, page 2 gives 20 < 25, so page 3
            // is fetched; after page 3, 30 is not below 25 and load-more just stops.
            if ((PageNumber * PageSize) < Total_number) {
                PageNumber++;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                history_list.stopLoadMore();
                // No request was sent, so the busy flag set above must be cleared here, or later
                // gestures would stay blocked.
                isGetdate = false;
            }
        }
    }


    public void getData() {


        // Virtual devices get no progress dialog.
        if (!mCommonDevice.isVirtualDevice()) {
            showLoading();
        }

        Date date = new Date();// 取时间
        Date date1 = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //设定时间
        int mon = month + 1;
        int ye = year;


        try {

            // For month 12 of year Y, mon becomes 13 and is wrapped to January of Y + 1, so the
            // end of the range is always the first day of the following month.
            date = sdf.parse(year + "-" + month + "-01");
            if (mon > 12) {
                ye = year + 1;
                mon = 1;
            }


            date1 = sdf.parse(ye + "-" + mon + "-01");


        } catch (ParseException e) {
            // If parsing fails, the affected date keeps its new Date() value, which is the current
            // time.
            e.printStackTrace();
        }
        beforeTime = date;
        afterTime = date1;


        isGetdate = true;
        // Without an access token no request is sent; the dialog opened above is dismissed and the
        // busy flag cleared.
        if (SeeTimeSmartSDK.getInstance().getAccessToken() == null) {
            isGetdate = false;

            if (dialog != null) {
                dialog.dismiss();
            }

        } else {
            // Sends only the first entry of the device's product attributes, together with the
            // device ID, the month range and the page position.
            SeeTimeHttpSmartSDK.getSwitchRecord(this, device.getProductAttribute()[0], device.getDeviceID()
                    , beforeTime, afterTime, PageSize, PageNumber, new IDataCallBack<PlugControlRecordResponse>() {
                        @Override
                        public void onSuccess(PlugControlRecordResponse response) {
                            history_list.stopLoadMore();
                            history_list.stopRefresh(true);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            null_date.setVisibility(View.GONE);

                            Total_number = response.getTotal();
                            // A total of zero empties the list and brings back the empty-state
                            // view.
                            if (Total_number == 0) {
                                listdata.clear();
                                historyadapter.notifyDataSetChanged();
                                null_date.setVisibility(View.VISIBLE);
                                isGetdate = false;
                            } else {

                                // Pages are appended, so any caller that starts a new query must
                                // clear listdata first, as the arrow and refresh handlers do.
                                listdata.addAll(response.getItems());
                                historyadapter.notifyDataSetChanged();
                                // Load-more stays enabled only when the list holds at least a full
                                // page and fewer rows than the total. With PageSize 10, 7 rows
                                // disable it, 10 of 25 rows enable it, and 25 of 25 rows disable
                                // it.
                                if (listdata.size() < PageSize) {
                                    history_list.setPullLoadEnable(false);
                                } else if (listdata.size() >= Total_number) {
                                    history_list.setPullLoadEnable(false);
                                } else {
                                    history_list.setPullLoadEnable(true);
                                }
                                isGetdate = false;
                            }

                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // On error the spinners stop and the flag clears; rows cleared before
                            // the request stay cleared, so the list can end up empty.
                            history_list.stopLoadMore();
                            history_list.stopRefresh(true);
                            historyadapter.notifyDataSetChanged();
                            isGetdate = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }


    }

    /**
     * Takes a time in seconds since the epoch, scales it to milliseconds and formats it as
     * month-day hour:minute in the default time zone; a null argument throws when it is unboxed.
     */
    public String getDateString(Long currenttime) {
        Date date_old = new Date(currenttime * 1000L);
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

        return sdf.format(date_old);
    }


    /**
     * Reports whether the given year and 1-based month are no later than the current month. If the
     * current month is 6 of year Y, (Y, 7) gives false, while (Y, 6) and (Y - 1, 12) give true.
     */
    private Boolean getMonth(int viryear, int virmon) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the + 1 to compare with the 1-based argument.
        int month = c.get(Calendar.MONTH) + 1;
        c.get(Calendar.DATE);
        if (viryear > year) {
            return false;
        } else if (viryear == year) {
            if (virmon > month) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // 历史记录
    public class HistoryAdapter extends BaseAdapter {
        /**
         * Renders each row map of the outer listdata as a timeline entry; the inflater is taken
         * once from the context passed to the constructor.
         */
        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return listdata.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Holds the views of the row being bound; getView overwrites it on every call, so it
         * carries no state from one row to the next.
         */
        ViewHolder holder;

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row inflates the item layout once and caches its views in a ViewHolder tag; a
            // recycled row reuses that tag.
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

            // Both connector lines are reset to visible first because a recycled row may still
            // carry the hidden state of the position it showed before.
            holder.record_line.setVisibility(View.VISIBLE);//竖线
            holder.record_line1.setVisibility(View.VISIBLE);//头部

            // The first row hides its head line and the last row hides its vertical line; a single
            // row is both first and last, so it hides both.
            if (position == 0) {
                if (listdata.size() == 1) {
                    holder.record_line.setVisibility(View.GONE);
                }
                holder.record_line1.setVisibility(View.GONE);
            } else {
                if ((listdata.size() - 1) == position) {
                    holder.record_line.setVisibility(View.GONE);
                }
            }

            // A non-empty img_url is loaded as a circular avatar, with the default avatar as the
            // error image; otherwise the default avatar drawable goes through the same circle
            // transform.
            if (listdata.get(position).get("img_url") != null && !TextUtils.isEmpty(listdata.get(position).get("img_url").toString())) {
                Glide.with(DeviceControlRecordActivity.this).load(listdata.get(position).get("img_url").toString())
                        .error(R.drawable.default_avatar)
                        .bitmapTransform(new GlideCircleTransform(activity))
                        .dontAnimate()
                        .into(holder.record_item_img);
            } else {
                Glide.with(DeviceControlRecordActivity.this).load(Integer.valueOf(R.drawable.default_avatar))
                        .bitmapTransform(new GlideCircleTransform(activity))
                        .dontAnimate()
                        .into(holder.record_item_img);
            }

            // Each row map must hold user_name, time, isopen as a Boolean and recordType as an
            // Integer, plus openNumber or closeNumber as an Integer when recordType is not 0; a
            // missing or wrongly typed value throws on toString, the cast or unboxing.
            holder.user_name.setText(listdata.get(position).get("user_name").toString());
            holder.control_time.setText(listdata.get(position).get("time").toString());

            if ((Boolean) listdata.get(position).get("isopen")) {
                // recordType 0 or an open count of 0 shows the plain open text; other records
                // format the count into the sub-text string. The || skips reading openNumber when
                // recordType is 0.
                if ((Integer) listdata.get(position).get("recordType") == 0 || (Integer) listdata.get(position).get("openNumber") == 0) {
                    holder.control_isopen.setText(DeviceControlRecordActivity.this.getResources().getString(R.string.ControlRecordView_Open_Text));
                } else {
                    holder.control_isopen.setText(String.format(DeviceControlRecordActivity.this.getResources().getString(R.string.ControlRecordView_OpenSub_Text), (int) (Integer) listdata.get(position).get("openNumber")));
                }
                // Both branches set every text color, the icon and the bubble background, so no
                // style from a recycled row survives.
                holder.user_name.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.control_time.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.control_isopen.setTextColor(getResources().getColor(R.color.skin_text_color_white));
                holder.user_name_text2.setTextColor(getResources().getColor(R.color.skin_text_color_white));

                holder.open_img.setBackgroundResource(R.drawable.open_img);
                holder.record_item_qipao.setBackgroundResource(R.drawable.qipao_blue);
            } else {
                // Mirrors the open branch, using closeNumber, dark text, the close icon and a
                // white bubble.
                if ((Integer) listdata.get(position).get("recordType") == 0 || (Integer) listdata.get(position).get("closeNumber") == 0) {
                    holder.control_isopen.setText(DeviceControlRecordActivity.this.getResources().getString(R.string.ControlRecordView_Close_Text));
                } else {
                    holder.control_isopen.setText(String.format(DeviceControlRecordActivity.this.getResources().getString(R.string.ControlRecordView_CloseSub_Text), (int) (Integer) listdata.get(position).get("closeNumber")));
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

        class ViewHolder {
            TextView user_name_text2, control_time, user_name;
            TextView control_isopen, record_line, record_line1;
            ImageView record_item_img, open_img;
            RelativeLayout record_item_qipao;

        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused afterwards; it can be cancelled with back but not
        // by a touch outside it.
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

    private List<ControlRecordResponse.ResultBean.RecordBean> recordBean;
}
