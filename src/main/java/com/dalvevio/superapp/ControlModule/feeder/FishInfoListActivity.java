/*
 * Shows a fish info web page in a WebView under a navigation bar. It keeps every link inside the
 * same WebView and records the URL of each page that starts loading. That URL decides whether the
 * nav bar's right button is visible, and whether back steps through web history or closes the
 * activity. The right button runs the page's SubmitInfo script with the user's credentials.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class FishInfoListActivity extends BaseCompatActivity implements NavigationBar.OnNavBackListener {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.webview)
    WebView mWebview;

    private static final String TAG = FishInfoListActivity.class.getSimpleName();

    /**
     * Updated in onPageStarted and read by both back handlers; while still empty, every contains
     * check is false.
     */
    private String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_info);
        if (getSupportActionBar()!=null)
        getSupportActionBar().hide();

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initWebview();
    }

    private void initWebview() {
        mWebview.getSettings ().setJavaScriptEnabled(true);
        mWebview.setWebViewClient ( new WebViewClient (){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.e(TAG,"url="+url);
                currentUrl = url;
                // The right button appears only on pages whose URL contains FeedingInfoEdit,
                // because its click calls that page's SubmitInfo.
                if (url.contains("FeedingInfoEdit")){
                    mNavBar.setRightVisibility(View.VISIBLE);
                }else {
                    mNavBar.setRightVisibility(View.INVISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view , String url ) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view . loadUrl (url) ;
                return true ;
            }
        }) ;
        // The FISH_INFO template is filled in argument order: access token first, then the uid
        // twice.
        mWebview.loadUrl(String.format(ServerConfig.getServerUrl(ServiceKeyType.FishWeb, ServerConfig.FISH_INFO),SeeTimeSmartSDK.getInstance().getAccessToken(), SeeTimeSmartSDK.getInstance().getUid(), SeeTimeSmartSDK.getInstance().getUid()));
        mNavBar.setOnNavBackListener(this);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token and uid are placed inside single quotes, so the page function receives
                // them as two string arguments.
                mWebview.loadUrl("javascript:SubmitInfo('"+SeeTimeSmartSDK.getInstance().getAccessToken()+"','"+SeeTimeSmartSDK.getInstance().getUid()+"')");
            }
        });
    }

    @Override
    public void onNavBackClick() {
        // Any URL containing FeedingInfo, including FeedingInfoEdit, closes the activity even when
        // web history exists. For example, on a FeedingInfoEdit page back finishes rather than
        // going to the previous page.
        if (mWebview.canGoBack()&& !currentUrl.contains("FeedingInfo")){
            mWebview.goBack();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On FeedingInfo pages, or when there is no web history, the key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!currentUrl.contains("FeedingInfo"))) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
