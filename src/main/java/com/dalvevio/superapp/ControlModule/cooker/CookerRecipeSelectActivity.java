/*
 * Shows a CookeHomeFragment, built from the cooker device and the value 2, inside the content
 * layout, and passes it the timing received through the intent.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;

/**
 * 选取烹饪模式 (用于改定时命令)
 */

public class CookerRecipeSelectActivity extends BaseControlActivity {
    OgeCookerModel mOgeCookerModel;
    private OgeCookerTiming mCookerTiming;
    private CookeHomeFragment mCookeHomeFragment;
    @Bind(R.id.rl_content)
    RelativeLayout mRlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_recipe_selecte);
        // Binding must follow setContentView so the view with R.id.rl_content exists to be found.
        ButterKnife.bind(this);
        // The base activity's device must be an OgeCookerModel, or this cast throws.
        mOgeCookerModel = (OgeCookerModel) mCommonDevice;
        // A missing "OgeCookerTiming" extra yields null, which is passed on to the fragment
        // unchanged.
        mCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra("OgeCookerTiming");
        mCookeHomeFragment = CookeHomeFragment.newInstance(mOgeCookerModel, 2);
        // The timing is set before the fragment is committed.
        mCookeHomeFragment.setCookerTiming(mCookerTiming);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, mCookeHomeFragment).commit();
    }
}
