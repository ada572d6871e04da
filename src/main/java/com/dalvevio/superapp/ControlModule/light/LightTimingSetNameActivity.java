/*
 * Lets the user type or pick a label for a light timer, then posts the trimmed label on the
 * EventBus under RECEIVE_TAG_MODIFY and closes. onCreate binds the views and registers with the
 * bus. It then runs initData, which fills four preset labels and reads the "type" and "timingName"
 * extras, before initViews, which branches on type and wraps tagHints in the adapter. When type is
 * 0, a dropdown list of presets fills the field on tap. Any other type hides the dropdown arrow.
 * The right nav-bar button checks the name before posting it.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.superapp.AppConfigModule.AppConfig;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.ClearEditText;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LightTimingSetNameActivity extends BaseControlActivity implements NavigationBar.OnNavBackListener, View.OnClickListener {
    private static final String TAG = LightTimingSetNameActivity.class.getSimpleName();
    /**
     * Subscribers must register for this same tag string to receive the new label.
     */
    public static final String RECEIVE_TAG_MODIFY = "receive_tag_modify";
    QuickAdapter<String> quickAapter;
    List<String> tagHints;
    /**
     * Taken from the "type" intent extra. Only 0, which is also the default when the extra is
     * absent, turns on the preset list.
     */
    int type;
    @Bind(R.id.nav_bar)
    NavigationBar navBar;
    @Bind(R.id.et_timing_name)
    ClearEditText etTimingName;
    @Bind(R.id.timing_name_listview)
    ListView timingNameListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_timing_set_name);
        // Binding has to come before initData, because initData writes into etTimingName.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    private void initData() {
        tagHints = new ArrayList<String>();
        tagHints.add(getString(R.string.Light_Timer_Label_Wedding));
        tagHints.add(getString(R.string.Light_Timer_Label_Birthday));
        tagHints.add(getString(R.string.Light_Timer_Label_Valentine));
        tagHints.add(getString(R.string.Light_Timer_Label_Christmas));
        type = getIntent().getIntExtra("type", 0);
        // Prefills the field with the name the caller passed in.
        etTimingName.setText(getIntent().getStringExtra("timingName"));
    }

    private void initViews() {
        navBar.setOnNavBackListener(this);
        navBar.setText(getResources().getString(R.string.Light_Timer_Label));
        navBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test uses the untrimmed text. Trimming applies only to the
                // byte-length test and to the value that is posted.
                if (TextUtils.isEmpty(etTimingName.getText().toString())) {
                    Toast.makeText(LightTimingSetNameActivity.this, R.string.Show_msg_name_is_null, Toast.LENGTH_LONG).show();
                } else {
                    String name = etTimingName.getText().toString();
                    try {
                        // The limit counts bytes in the AppConfig.DEFAULT_CODE_TYPE encoding, not
                        // characters. If each character took 3 bytes, 11 characters would give 33
                        // bytes and be rejected, while 10 characters would give 30 and pass.
                        if (name.trim().getBytes(AppConfig.DEFAULT_CODE_TYPE).length > 32) {
                            Toast.makeText(LightTimingSetNameActivity.this, R.string.Show_msg_not_more_than_32, Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If the encoding is unsupported, execution falls through and the name is
                        // posted with no length limit applied.
                        e.printStackTrace();
                    }
                    // Subscribers receive the trimmed text, so leading and trailing spaces never
                    // reach them.
                    EventBus.getDefault().post(name.trim(), RECEIVE_TAG_MODIFY);
                    clearReceiversTimes();
                    finish();
                }
            }
        });
        // The adapter is built for every type but is attached to the list only when type is 0.
        quickAapter = new QuickAdapter<String>(this, R.layout.timing_name_list_item, tagHints) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_tag, item);
            }
        };
        if (type == 0) {
            timingNameListview.setAdapter(quickAapter);
            timingNameListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Choosing a preset replaces the whole current text instead of appending to
                    // it.
                    etTimingName.setText(tagHints.get(position));
                    // Placing the selection at the text length moves the cursor after the last
                    // character.
                    etTimingName.setSelection(etTimingName.getText().toString().length());
                }
            });
            etTimingName.setOnDropDownClickedListener(new ClearEditText.OnDropDownClickedListener() {
                @Override
                public void dropDownClickedListener(boolean isDown) {
                    // INVISIBLE hides the list but keeps its layout space, unlike GONE.
                    timingNameListview.setVisibility(isDown ? View.VISIBLE : View.INVISIBLE);
                }
            });
            etTimingName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // For nonzero types the list never gets an adapter, so no presets can be shown.
            etTimingName.setNeedArrowDown(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNavBackClick() {
        // Going back closes the screen without posting, so any edit is discarded.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the destroyed activity stays off the bus.
        EventBus.getDefault().unregister(this);
    }

}
