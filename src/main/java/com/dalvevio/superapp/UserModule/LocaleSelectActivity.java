/*
 * Lists the language areas held by the application object and lets the user pick one. initData
 * fills two parallel lists, display maps and the matching LanguageArea objects, and initViews
 * binds them to a RecyclerView. A tap stores the chosen area and service node in the application,
 * reloads server domains from cache, disconnects the server service and returns the area to the
 * caller as the activity result.
 */
package com.dalvevio.superapp.UserModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.MyApplication;
import com.dalvevio.ServerConfigInit.ServerDomainInitTasK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocaleSelectActivity extends BaseCompatActivity {
    private static final String TAG = "LocaleSelectActivity";
    public static final String LANG = "config";
    public static final String COUNTRY = "country";
    public static final String CODE_COUNTRY = "code_country";
    public static final String CODE_LANG = "code_lang";
    public static final String AREA_CODE = "area_code";
    public static final String SERVICENODECODE = "service_nodeCode";
    /**
     * Index i of data describes the same entry as index i of languageAreas, and item clicks rely
     * on this pairing.
     */
    List<Map<String, String>> data = new ArrayList<>();
    List<LanguageArea> languageAreas = new ArrayList<>();
    CommonAdapter<Map<String, String>> adapter;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Read from the launching intent's "TYPE" extra, defaulting to 1, and echoed back unchanged in
     * the result.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_locale_select);
        // Must run before initViews, which uses the bound rv and mNavBar.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    // 初始化数据
    private void initData() {
        try {
            data.clear();
            languageAreas.clear();
            List<LanguageArea> list = MyApplication.getInstance().getLanguageAreas();
            // Entries whose language name has no "-" are skipped, so positions here can differ
            // from positions in the application's list.
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                if (list.get(i).getLanguageName().contains("-")) {
                    // For example, a name "English-USA" gives language "English" and country
                    // "USA", and the language area code is split the same way.
                    String[] lc = list.get(i).getLanguageName().split("-");
                    String[] lc_code = list.get(i).getLanguageAreaCode().split("-");
                    map.put(LANG, lc[0]);
                    map.put(COUNTRY, lc[1]);
                    map.put(CODE_LANG, lc_code[0]);
                    // If the language area code has no "-", this index throws, the outer catch
                    // ends the loop, and later entries are not shown.
                    map.put(CODE_COUNTRY, lc_code[1]);
                    map.put(AREA_CODE, list.get(i).getAreaCode());
                    map.put(SERVICENODECODE, list.get(i).getServiceNodeCode());
                    data.add(map);
                    languageAreas.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化控件
    private void initViews() {
        type = getIntent().getIntExtra("TYPE", 1);
        // Only the two-argument convert fills the rows, while the three-argument one is left
        // empty.
        adapter = new CommonAdapter<Map<String, String>>(this, R.layout.list_item_locale_item, data) {
            @Override
            public void convert(ViewHolder helper, Map<String, String> item, int position) {
            }

            @Override
            public void convert(ViewHolder helper, Map<String, String> item) {
                helper.setText(R.id.tv_lang, item.get(LANG));
                helper.setText(R.id.tv_country, item.get(COUNTRY));
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 设置当前语言地区
                try {
                    // Each step below has its own try, so a failure in one step does not stop the
                    // later ones.
                    MyApplication.getInstance().setLanguageArea(languageAreas.get(position));
                    MyApplication.getInstance().setServiceNodeCode(data.get(position).get(SERVICENODECODE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /// 从缓存初始化服务器域名
                try {
                    ServerDomainInitTasK.initFromCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /// 切换语言地区后 需要重新连接后端服务器
                try {
                    // After switching language area the backend connection has to be made again.
                    SeeTimeSmartSDK.getServerService().disconnectServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 返回所选地区
                try {
                    // A non-numeric area code throws here, which skips setResult and finish, so
                    // the screen stays open.
                    COUNTRY_CODE = Integer.valueOf(data.get(position).get(AREA_CODE));
                    // The launching intent is reused as the result intent, carrying the chosen
                    // area and the type value.
                    getIntent().putExtra("Item", (Serializable) languageAreas.get(position));
                    getIntent().putExtra("TYPE", type);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // 设置导航栏事件
        setNavBarBackListener(mNavBar);
    }
}
