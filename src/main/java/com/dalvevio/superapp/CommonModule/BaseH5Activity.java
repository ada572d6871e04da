/*
 * Web page screen with a navigation bar. onCreate inflates the layout and calls initWebview.
 * initWebview picks the URL, falling back to ServerConfig.getFormatUrl(1, null), enables
 * JavaScript and DOM storage, and keeps link navigation inside the WebView. It copies page titles
 * into the bar when no title extra was given. Back, from the bar or the hardware key, steps
 * through the WebView history before it closes the screen.
 */
package com.dalvevio.superapp.CommonModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 网页界面：显示 extra "url" 的网页（网络地址或 file:///android_asset/ 下的页面），标题为 extra "title"，
 * 标题为空时使用网页自己的标题；没有 url 时显示帮助（技术支持）首页
 */
public class BaseH5Activity extends BaseCompatActivity implements NavigationBar.OnNavBackListener {

    private NavigationBar mNavBar;
    private WebView mWebview;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_base_h5);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mWebview = (WebView) findViewById(R.id.webview);
        mNavBar.setOnNavBackListener(this);
        initWebview();
    }

    private void initWebview() {
        mTitle = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // An empty string counts as missing, the same as null.
            url = ServerConfig.getFormatUrl(1, null);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mNavBar.setText(mTitle);
        }
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link loads in this same WebView instead of going to another app;
                // returning true tells WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Applies only when no title extra was given; each page loaded later, including
                // history steps, updates the title again.
                if (TextUtils.isEmpty(mTitle) && title != null) {
                    mNavBar.setText(title);
                }
            }
        });
        mWebview.loadUrl(url);
    }

    @Override
    public void onNavBackClick() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise default handling finishes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; it must not be used after this call.
        mWebview.destroy();
        super.onDestroy();
    }
}
