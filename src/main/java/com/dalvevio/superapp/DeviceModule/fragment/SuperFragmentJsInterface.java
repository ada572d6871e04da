/*
 * Exposes methods that JavaScript in the community page's WebView can call. setTitle forwards a
 * title to the owning CommunityFragment, and jumpPage opens a URL in BaseH5Activity with an empty
 * title. Each method catches its own exceptions and prints them instead of letting them reach the
 * page.
 */
package com.dalvevio.superapp.DeviceModule.fragment;

import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalvevio.superapp.CommonModule.BaseH5Activity;

/*
 *
 * 社区页面的JS接口类
 * */
public class SuperFragmentJsInterface {
    private CommunityFragment mCommunityFragment;
    private WebView mWebView;
    private Handler mHandler;

    public SuperFragmentJsInterface(CommunityFragment ctx, WebView webview, Handler handler) {
        this.mCommunityFragment = ctx;
        this.mWebView = webview;
        this.mHandler = handler;
    }

    @JavascriptInterface
    public void getLangCode() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setTitle(String title) {
        try {
            // Methods marked @JavascriptInterface are invoked on the WebView's JavaScript thread,
            // not the main thread.
            mCommunityFragment.setTitle(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转pager
     */
    @JavascriptInterface
    public void jumpPage(String url) {
        try {
            // If the fragment has no activity at this point, building the intent fails, and the
            // exception is caught and printed.
            Intent intent = new Intent(mCommunityFragment.getActivity(), BaseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            mCommunityFragment.getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
