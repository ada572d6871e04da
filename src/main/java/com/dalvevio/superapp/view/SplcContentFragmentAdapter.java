/*
 * Supplies a ViewPager with one fragment per title in a list: the first is a SplcControlFragment
 * given the model, and each later one is a SplcHouseFragment given the result bean, the model and
 * its own index. The constructor builds all fragments eagerly through initFragments.
 * RefreshFragments tears down and rebuilds them all, while refreshFragmentData and
 * refreshFragmentHint only swap data or post EventBus events under the TAG or REFRESH tags for
 * subscribers.
 */
package com.dalvevio.superapp.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.ControlModule.splc.SplcControlFragment;
import com.dalvevio.superapp.ControlModule.splc.SplcHouseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SplcContentFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    private List<String> names;//区分fragment的标志
    private FragmentManager fm;
    private OgeSplcModel mSplcModel;
    DownloadLayoutResponse.ResultBean mResultBean;
    public final static String REFRESH = "refresh";
    public final static String TAG = "SplcContentFragmentAdapter";

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every item makes notifyDataSetChanged drop and re-add all
        // pages instead of keeping the current ones.
        return POSITION_NONE;
    }
    public SplcContentFragmentAdapter(FragmentManager fm, List<String> name, OgeSplcModel splcModel, DownloadLayoutResponse.ResultBean resultBeen) {
        super(fm);
        mResultBean = resultBeen;
        this.fm = fm;
        mSplcModel = splcModel;
        names = name;
        initFragments();
    }

    @Override
    public Fragment getItem(int position) {

        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from names while getItem indexes mFragments, so both lists must have the
        // same length.
        return names.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }


    /**
     * 初始化fragment的对象
     */
    public void initFragments() {
        for (int i = 0; i < names.size(); i++) {
            if (i == 0) {
                SplcControlFragment testFragment = new SplcControlFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("OgeCommonDeviceModel", mSplcModel);
                testFragment.setArguments(bundle);
                mFragments.add(testFragment);
            } else {
                SplcHouseFragment testFragment = new SplcHouseFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SplcHouseFragment", mResultBean);
                bundle.putSerializable("OgeCommonDeviceModel", mSplcModel);
                bundle.putInt("position", i);
                testFragment.setArguments(bundle);
                mFragments.add(testFragment);
            }

        }
    }


    /**
     * 移除全部Fragment并重新创建
     *
     * @param datalist
     */
    public void RefreshFragments(List<String> datalist, DownloadLayoutResponse.ResultBean resultBeen) {
        if (mFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();

            for (Fragment f : mFragments
                    ) {
                // FragmentPagerAdapter finds already-added fragments by tag in the manager and
                // reattaches them, so the old instances are removed first;
                // executePendingTransactions makes the removal happen before the new ones are
                // created.
                ft.remove(f);
            }

            ft.commit();
            fm.executePendingTransactions();

        }

        mResultBean = resultBeen;
        names = datalist;
        mFragments = new ArrayList<>();
        initFragments();

        notifyDataSetChanged();
    }

    public void refreshFragmentData(List<String> datalist,DownloadLayoutResponse.ResultBean resultBeen){
        mResultBean = resultBeen;
        names = datalist;
        // mFragments is not rebuilt here, so datalist must have no more entries than there are
        // fragments; the fragments keep their original argument bundles, and only the model goes
        // out in the event.
        EventBus.getDefault().post(mSplcModel, TAG);
        notifyDataSetChanged();
    }

    public void refreshFragmentHint(){
        EventBus.getDefault().post(mSplcModel, REFRESH);
    }
}
