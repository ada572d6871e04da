/*
 * Shows a screen where the user types a lamp remark and returns it to the caller. onCreate
 * prepares the window, binds the views, then wires the navigation bar: back closes with no result,
 * while the right-hand drawable accepts the text only when it has 7 to 20 characters and sends it
 * back as the extra remark with RESULT_OK.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AddLampRemarkActivity extends BaseControlActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_remark)
    EditText mEtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_lamp_remark);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mNavBar.setRightTextColor(R.color.text_color_red);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = mEtRemark.getText().toString();
                // Text outside the range, empty text included, is ignored and the screen stays
                // open.
                if (remark.length() < 7 || remark.length() > 20)
                    return;
                // Reusing the launching intent sends its original extras back along with remark.
                Intent intent = getIntent();
                intent.putExtra("remark", remark);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
