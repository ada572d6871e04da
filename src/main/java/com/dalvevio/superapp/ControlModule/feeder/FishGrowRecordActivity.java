/*
 * Shows a paged list of feeding records for the current fish device, fetched by POST from the
 * server's record query endpoint. onCreate binds the views, builds the adapter in initViews and
 * requests the first page. Pull-to-refresh resets to page 1, and load-more advances pageNo while
 * it is below totalPage. A successful response is turned into Record objects by parseResponse, and
 * reloadListData appends them or, on refresh, replaces the list; the raw JSON of page 1 is cached
 * per device ID. If the request fails, that cached JSON is parsed instead when present.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DateUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;
import com.dalvevio.uilib.xlistview.XListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class FishGrowRecordActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener, XListView.IXListViewListener {

    private static final String TAG=FishGrowRecordActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.listview_grow)
    XListView mListviewGrow;
    QuickAdapter<Record> mRecordQuickAdapter;
    List<Record> mRecordList = new ArrayList<>();
    /**
     * pageNo is 1-based; totalPage starts equal to pageSize (10) until the first successful
     * response replaces it with the real page count.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalPage = pageSize;
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    public static final int TIME_OUT = 6000;

    /**
     * Key prefix for the cached first page; the device ID is appended so each device has its own
     * cache entry.
     */
    public static final String RECORDE_OF_FISH = "RECORDE_OF_FISH";

    private SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grow_record);
        if (getSupportActionBar()!=null)
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Must be set before any row is bound, because getDateString formats every row's time with
        // it.
        this.sdf = new SimpleDateFormat(this.getString(R.string.format_opeate));
        initViews();
        // The first load passes isRefresh false, so records are appended to the still-empty list.
        getDataFromServer(false);
    }



    private void initViews() {
        mNavBar.setOnNavBackListener(this);
        mNavBar.setBackgroundTranslate();
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByParams(FishSettingActivity.class);
            }
        });

        // The adapter is backed by mRecordList; convert fills one row from one Record.
        mRecordQuickAdapter = new QuickAdapter <Record>(this,R.layout.list_item_grow,mRecordList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Record item) {
                // OperationTime holds Unix seconds, converted by getDateString.
                helper.setText(R.id.tv_time,""+ getDateString(item.OperationTime));
                if (TextUtils.isEmpty(item.OperationNick)){
                    helper.setText(R.id.tv_nick_name,"");
                    if (item.OperationType == 1){
                    }else if (item.OperationType == 2){
                    }
                }else {
                    helper.setText(R.id.tv_nick_name,""+ item.OperationNick);
                }
                helper.setText(R.id.tv_gear,item.getGearString());
                // Without an avatar URL, the default drawable is set directly instead of being
                // loaded.
                if (!TextUtils.isEmpty(item.OperationHeadImgUrl)){
                    helper.setImageUrl(R.id.iv_avatar,item.OperationHeadImgUrl,R.drawable.default_avatar);
                }else {
                    helper.setImageDrawableRes(R.id.iv_avatar,R.drawable.default_avatar);
                }
                initImageViews(helper,item);
            }
        };
        mListviewGrow.setAdapter(mRecordQuickAdapter);
        mListviewGrow.setXListViewListener(this);
    }

    /**
     * Rows are recycled, so all three image slots are cleared of bitmap and click listener first;
     * otherwise a reused row would keep pictures and clicks from an earlier record.
     */
    private void  initImageViews(final BaseAdapterHelper helper, final Record item){
        int[] ids = {R.id.iv_record_1,R.id.iv_record_2,R.id.iv_record_3};
        for (int id : ids){
            helper.setImageBitmap(id,null);
            helper.setOnClickListener(id,null);
        }
        // URL i fills slot i, and an empty URL leaves that slot blank and not clickable.
        for (int i=0;i<item.ImgUrl.size();i++){
            // A final copy of i is needed so the click listener can capture the index.
            final int j=i;
            if (!TextUtils.isEmpty(item.ImgUrl.get(i))){
                helper.setImageUrl(ids[i],item.ImgUrl.get(i));
                helper.setOnClickListener(ids[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture screen gets the record's whole URL list plus the tapped
                        // index, so it can open on that image.
                        Intent intent = new Intent(FishGrowRecordActivity.this,FishPictureActivity.class);
                        intent.putStringArrayListExtra("IMAGES",item.ImgUrl);
                        intent.putExtra("INDEX",j);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3 and pageNo 2, page 3 is requested; a further pull then only
        // disables load-more.
        if (pageNo<totalPage){
            pageNo++;
            getDataFromServer(false);
        }else {
            mListviewGrow.setPullLoadEnable(false);
        }
    }

    private void getDataFromServer(final boolean isRefresh){
        // A refresh always restarts at page 1, and the same flag later tells reloadListData to
        // clear the list.
        if (isRefresh){
            pageNo = 1;
        }
        L.e(TAG,"DID="+mFishDevice.getDeviceID());
        // The request is tagged with the device ID; the time window runs from
        // DateUtils.getStartTime() to the current time in Unix seconds.
        RequestCall requestCall = OkHttpUtils.post().tag(mFishDevice.getDeviceID())
                .addParams("Token", ""+ SeeTimeSmartSDK.getInstance().getAccessToken())
                .addParams("StartTime", ""+ String.valueOf(DateUtils.getStartTime()))
                .addParams("EndTime", ""+ String.valueOf((int)(new Date().getTime()/1000)))
                .addParams("DID", ""+ mFishDevice.getDeviceID())
                .addParams("UID", ""+ SeeTimeSmartSDK.getInstance().getUid())
                .addParams("PageNumber", ""+ String.valueOf(pageNo))
                .addParams("PageSize", ""+ String.valueOf(pageSize))
                .url(ServerConfig.getServerUrl(ServiceKeyType.CAPI, ServerConfig.CAPI_FISH_QUERY_RECODE)).build()
                .connTimeOut(TIME_OUT).readTimeOut(TIME_OUT);
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    // On failure the cached first page, if any, is shown instead.
                    String json = (String) SPUtils.get(activity,RECORDE_OF_FISH+mFishDevice.getDeviceID(), "");
                    mListviewGrow.stopRefresh(false);
                    if (!TextUtils.isEmpty(json)) {
                        // The cache only ever holds page 1, so pageNo is reset to match it before
                        // parsing.
                        pageNo=1;
                        parseResponse(json,isRefresh);
                    }
            }

            @Override
            public void onResponse(String response, int id) {
                mListviewGrow.stopRefresh(true);
                parseResponse(response,isRefresh);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter runs after either callback, so the load-more indicator is always
                // stopped.
                mListviewGrow.stopLoadMore();
            }
        };
        requestCall.execute(callback);
    }

    /**
     * Any missing key raises JSONException, which is only printed, leaving the list unchanged.
     */
    private void parseResponse(String response,boolean isRefresh){
        JSONObject res = null;
        try {
            res = new JSONObject(response);
            int Code = res.getInt("Code");
            String Msg = res.getString("Msg");
            // Result is read before Code is checked, so a non-200 reply without a Result object
            // ends in the catch block rather than the toast.
            JSONObject Result = res.getJSONObject("Result");
            if (Code == 200) {
//                "TotalCount":总条数
                int TotalCount = Result.getInt("TotalCount");
                // Ceiling division: TotalCount 25 with pageSize 10 gives (25+9)/10 = 3 pages;
                // TotalCount 0 gives 0.
                totalPage = (TotalCount+pageSize-1)/pageSize;
                L.i(TAG, "总条数=" +TotalCount+ "总页数="+totalPage);
                // Only page 1 is cached, overwriting the previous entry for this device.
                if (pageNo == 1) {
                    SPUtils.put(this, RECORDE_OF_FISH + mFishDevice.getDeviceID(), response);
                }
                JSONArray array = Result.getJSONArray("FeedingRecordList");
                List<Record> temp = new ArrayList<>();
                for (int i = 0;i<array.length();i++){
                    JSONObject item = array.getJSONObject(i);
                    Record record = new Record();
                    record.DID = item.getInt("DID");
                    record.OperationTime = item.getInt("OperationTime");
                    record.OperationType = item.getInt("OperationType");
                    record.OperationUID = item.getInt("OperationUID");
                    record.OperationAccount = item.getString("OperationAccount");
                    record.OperationNick = item.getString("OperationNick");
                    record.OperationHeadImgUrl = item.getString("OperationHeadImgUrl");
                    record.FeedingLevel = item.getInt("FeedingLevel");
                    record.FeedingSecond = item.getInt("FeedingSecond");
                    JSONArray urls = item.getJSONArray("ImgUrl");
                    record.ImgUrl = new ArrayList<>();
                    for (int j =0;j<urls.length();j++){
                        record.ImgUrl.add(urls.getString(j));
                    }
                    temp.add(record);
                }
                reloadListData(temp,isRefresh);
            }else {
                // Shows the server's Msg text in a short toast.
                Toast.makeText(this, "请求失败："+Msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reloadListData(List<Record> records , boolean isRefresh){
        // Clearing happens before adding, so a refresh replaces the list rather than growing it.
        if (isRefresh){
            mRecordQuickAdapter.clear();
        }
        mRecordQuickAdapter.addAll(records);
        mListviewGrow.stopLoadMore();
        // Load-more stays enabled only while pages remain; with 0 records totalPage is 0, so it is
        // disabled.
        if (pageNo >= totalPage){
            mListviewGrow.setPullLoadEnable(false);
        }else {
            mListviewGrow.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        getDataFromServer(true);
    }

    /**
     * An inner class, so getGearString can call the activity's getString.
     */
    class Record{
        public int DID;
        public int OperationTime;
        public int OperationType;
        public int OperationUID;
        public String OperationAccount;
        public String OperationNick;
        public String OperationHeadImgUrl;
        public int FeedingLevel;
        public int FeedingSecond ;
        public ArrayList<String> ImgUrl;
        public String getGearString(){
            String text;
            // Levels 1 to 3 map to fixed gears and 4 to the custom gear; any other value falls
            // back to the first-gear label.
            switch (FeedingLevel){
                case 1:
                    text = getString(R.string.Feed_Gear_First);
                    break;
                case 2:
                    text = getString(R.string.Feed_Gear_Second);
                    break;
                case 3:
                    text = getString(R.string.Feed_Gear_Third);
                    break;
                case 4:
                    text = getString(R.string.Feed_Gear_Custom);
                    break;
                default:
                    text = getString(R.string.Feed_Gear_First);
            }
            return text;
        }
    }

    public String getDateString(int timeStamp){
        // Multiplying by 1000L makes the product a long, so second values beyond about 2.1 million
        // do not overflow int.
        Date time = new Date(timeStamp*1000L);
        return this.sdf.format(time);
    }
}
