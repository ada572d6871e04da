/*
 * Applies a saved language choice to the fragment's resources before normal creation, and makes
 * getContext fall back to the application object when no host activity has been stored. The
 * preference is read as a "language-region" string, split into a Locale and written into the
 * shared Resources configuration; any failure on the way is printed and the current locale is left
 * as it was.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.MyApplication;
import com.dalvevio.common.SPUtils;

import java.util.Locale;

public class BaseFragment extends Fragment {
    private Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that resources loaded during creation already use the
        // chosen locale.
        switchLanguage();
        super.onCreate(savedInstanceState);
    }

    public void switchLanguage() {
        try {
            String lang = (String) SPUtils.get(getActivity(), "LANG_KEY", "");
            LanguageArea languageArea = MyApplication.getInstance().getLanguageArea();
            if (!TextUtils.isEmpty(lang)) {
                // Expects a value such as "en-US", which gives Locale("en", "US"); a value without
                // '-' makes langs[1] throw, which the catch below absorbs.
                String[] langs = lang.split("-");
                // For the CN language area the language part is forced to "zh", so "en-CN" becomes
                // Locale("zh", "CN").
                if (languageArea.getLanguageCode().equalsIgnoreCase("CN")) {
                    langs[0] = "zh";
                }
                Locale locale = new Locale(langs[0], langs[1]);
                Resources resources = getResources();// 获得res资源对象
                Configuration config = resources.getConfiguration();// 获得设置对象
                DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
                config.locale = locale;
                // Changes the configuration of the Resources object itself, so later lookups
                // through it use the new locale.
                resources.updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        // Returns the application until onAttach has stored the activity.
        return mActivity == null ? MyApplication.getInstance() : mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity so getContext can return it.
        mActivity = getActivity();
    }
}
