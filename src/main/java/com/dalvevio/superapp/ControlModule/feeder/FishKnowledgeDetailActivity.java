/*
 * Shows one fish knowledge detail page in a WebView. It builds the page URL from the FishWeb base,
 * the "subUrl" intent extra and a timestamp, and keeps all link navigation inside the WebView. The
 * hardware back key walks web history first, while the nav bar back action finishes at once.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class FishKnowledgeDetailActivity extends BaseCompatActivity implements NavigationBar.OnNavBackListener{

    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    String subUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_knowledge_detail);
        if (getSupportActionBar()!=null)
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // If the extra is absent, this is null, and string concatenation then puts the text "null"
        // into the URL.
        subUrl = getIntent().getStringExtra("subUrl");
        initWebview();
    }

    private void initWebview() {
        mWebview.getSettings ().setJavaScriptEnabled(true);
        mWebview.setWebViewClient ( new WebViewClient (){
            @Override
            public boolean shouldOverrideUrlLoading (WebView view , String url ) {
                view . loadUrl (url) ;
                return true ;
            }
        }) ;
        // For example, base ".../" with subUrl "a.html" loads ".../a.html?r=" plus the current
        // milliseconds, so the URL differs on every load.
        mWebview.loadUrl(ServerConfig.getServerUrl(ServiceKeyType.FishWeb, "")+subUrl+"?r="+System.currentTimeMillis());
        mNavBar.setOnNavBackListener(this);
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the WebView actually went back; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebview.canGoBack() ) {
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
