/*
 * Shows the fish knowledge web pages from the FishWeb server base URL in a WebView with JavaScript
 * enabled. Links under that base URL stay in the WebView, and other links open through an external
 * ACTION_VIEW intent. The back key steps through WebView history before it closes the screen. Page
 * scripts can call openKnowledgeDetailPage on the object exposed as "android" to open
 * FishKnowledgeDetailActivity with a sub URL.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class FishKnowledgeActivity extends BaseCompatActivity implements NavigationBar.OnNavBackListener{

    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    private static final String TAG = FishKnowledgeActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_knowledge);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mNavBar.setOnNavBackListener(this);
        initWebview();
    }

    private void initWebview() {
        mWebview.getSettings ().setJavaScriptEnabled(true);
        mWebview.setWebViewClient ( new WebViewClient (){
            @Override
            public boolean shouldOverrideUrlLoading (WebView view , String url ) {
                // Only URLs that start with the FishWeb base URL are loaded in place.
                if (url.startsWith(ServerConfig.getServerUrl(ServiceKeyType.FishWeb, ""))) {
                    view . loadUrl (url) ;
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true tells the WebView not to load the URL itself, since each branch
                // above already handled it.
                return true ;
            }
        }) ;
        // The current-millisecond query value gives every load a distinct URL, so a copy cached
        // for an earlier URL does not match.
        mWebview.loadUrl(ServerConfig.getServerUrl(ServiceKeyType.FishWeb, "")+ "index.html"+"?r="+System.currentTimeMillis());
        mWebview.addJavascriptInterface(new JavaScriptinterface(this),"android");
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back is consumed only while the WebView has history; otherwise the default handling
            // closes the activity.
            if (mWebview.canGoBack() ) {
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JavaScriptinterface{
        Context context ;
        public JavaScriptinterface(Context context){
            this.context= context ;
        }

        @JavascriptInterface
        public void openKnowledgeDetailPage(String subUrl){
                L.e(TAG,"子URL="+subUrl);
            Intent intent = new Intent(activity, FishKnowledgeDetailActivity.class);
            intent.putExtra("subUrl",subUrl);
            startActivity(intent);
        }
    }
}
