/*
 * Shows a community web page in a tab: a navigation bar with a resource title sits above a
 * JavaScript-enabled web view. Link handling decides which pages load in the view and which go to
 * another app. A JavaScript interface object receives this fragment, the web view and a shared
 * Handler, so the page's setTitle calls are posted back to the UI thread. onDestroyView drops
 * pending posts before it destroys the web view.
 */
package com.dalvevio.superapp.DeviceModule.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.DeviceModule.home.BaseFragment;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 首页"发现"标签：社区网页（ServerConfig 的 CommunityWeb 地址），网页通过 {@link SuperFragmentJsInterface}
 * 设置标题、打开新页面
 */
public class CommunityFragment extends BaseFragment {

    private NavigationBar mNavBar;
    private WebView mWebview;
    private Handler mHandler;

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_community, container, false);
        mNavBar = (NavigationBar) view.findViewById(R.id.nav_bar);
        mWebview = (WebView) view.findViewById(R.id.webview);
        // The Handler binds to the looper of the thread running onCreateView, so the Runnables
        // that setTitle posts from the JavaScript thread run where the nav bar may be touched.
        mHandler = new Handler();
        mNavBar.setLeftVisibility(View.GONE);
        mNavBar.setText(R.string.Tar_find);
        initWebview();
        return view;
    }

    private void initWebview() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link under the CommunityWeb server address reloads in this view. Any other URL
                // goes to an ACTION_VIEW intent, which keeps outside pages away from the
                // JavaScript interface added below. Returning true in both branches stops the
                // WebView from loading the URL itself.
                if (url.startsWith(ServerConfig.getServerUrl(ServiceKeyType.CommunityWeb, ""))) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        mWebview.addJavascriptInterface(new SuperFragmentJsInterface(this, mWebview, mHandler), "android");
        // The first page comes from ServerConfig.getFormatUrl rather than from the CommunityWeb
        // prefix used in the link check above.
        mWebview.loadUrl(ServerConfig.getFormatUrl(3, null));
    }

    /**
     * 网页设置的标题（JS 线程调用）
     */
    public void setTitle(final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNavBar.setText(title);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pending title updates are removed first, so none runs against the nav bar after the web
        // view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mWebview.destroy();
        super.onDestroyView();
    }
}
