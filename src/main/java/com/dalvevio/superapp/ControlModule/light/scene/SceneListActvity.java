/*
 * Shows a light's scenes as a list, where the user can open a scene in the editor or clear it.
 * onCreate binds the views and calls initViews. initViews reads the device from the intent,
 * finishing if it is absent, and picks how many scene slots to show before wiring the adapter.
 * Each onResume queries the scenes through the SDK, pads or trims the result to that slot count,
 * refills the adapter and picks the description text. Clearing a scene marks it reset in place and
 * sends only the scenes still set back to the device.
 */
package com.dalvevio.superapp.ControlModule.light.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SceneListActvity extends BaseControlActivity {

    public static final String TAG = SceneListActvity.class
            .getSimpleName();
    /**
     * Passed to startActivityForResult by gotoEdit; the list reloads on return because onResume
     * calls initData again.
     */
    public static final int REQUEST_CODE = 1999;

    @Bind(R.id.lv_scene)
    ListView mLvOgeLightScene;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_desp)
    TextView mTvDesp;

    /**
     * Scenes behind the list. initData replaces this reference with each padded query result, and
     * gotoEdit and the reset path read it from here.
     */
    private List<OgeLightScene> OgeLightScenes = new ArrayList<>();
    private QuickAdapter<OgeLightScene> mQuickAdapter;
    private OgeLightModel device;
    CustomDialog customDialog;
    /**
     * Colour share of the colour and white ratio attributes, set in initData and used only for the
     * purity figure.
     */
    private double ratio;
    // Default number of scenes
    private static final int SCENE_NUM_NOMAL = 4;
    // Number of scenes for lights that support ten
    private static final int SCENE_NUM_TEN = 10;
    /**
     * Number of slots the list always shows after modifyOgeLightScenes; chosen once in initViews.
     */
    private int maxSceneNum = SCENE_NUM_NOMAL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_scene_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();

    }

    private void initViews() {
        handler = new Handler();

        // The same extra key is used when gotoEdit passes the device on to the editor.
        device = (OgeLightModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (device == null) {
            finish();
        } else {

            // Examples: extension {0, …} with type attribute 3 gives 10 slots, and with any other
            // attribute it keeps 4; extension {2, 6} gives 6.
            if (device.getIdentifierExtension()[0] == 0)
            {
                // No identifier extension: light type attribute 3 supports ten scenes
                if (device.getLightTypeAttr() == 3){
                    maxSceneNum = SCENE_NUM_TEN;
                }
            } else {
                // The identifier extension carries the scene count in its second byte
                maxSceneNum = device.getIdentifierExtension()[1];
            }
            L.e(TAG, "maxSceneNum=" + maxSceneNum);
            mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
                @Override
                public void onNavBackClick() {
                    finish();
                }
            });
            // Renders one row: hides the colour swatch for T2C_CW and DKLightDtrips devices and
            // for light type 3, and fills the text either as an empty slot or from the scene's
            // values.
            mQuickAdapter = new QuickAdapter<OgeLightScene>(this, R.layout.list_item_scene, OgeLightScenes) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final OgeLightScene item) {
                    if (device.isT2C_CW() || device.isDKLightDtrips()) {
                        helper.setVisibleOrGone(R.id.rl_scene_color, false);
                    } else {
                        if (device.getLightType() != 3) {
                            helper.setVisibleOrGone(R.id.rl_scene_color, true);
                        } else {
                            helper.setVisibleOrGone(R.id.rl_scene_color, false);
                        }
                    }
                    // Reset slots show dashes, the "none" text and a grey swatch instead of scene
                    // values.
                    if (item.isReseted()) {
                        helper.setText(R.id.tv_scene_name, "\u2014\u2014\u2014\u2014");
                        helper.setText(R.id.tv_brightness, getString(R.string.Light_Scene_None));
                        helper.setText(R.id.tv_style, getString(R.string.Light_Scene_None));
                        helper.setText(R.id.tv_purity, getString(R.string.Light_Scene_None));
                        helper.setBackgroundColorRGB(R.id.iv_scene_color,new int[]{153,153,153});
                    } else {
                        helper.setText(R.id.tv_scene_name, item.getNameSpecial(activity));
                        // Light type 3 reads brightness from the channel given by the module
                        // channel attribute; other types show the W value.
                        helper.setText(R.id.tv_brightness, (device.getLightType() == 3 ? item.getValue(device.getModuleChannelNumAttr()) : item.getW()) + "%");
                        helper.setText(R.id.tv_style, item.getStyleString(activity));
                        helper.setBackgroundColorRGB(R.id.iv_scene_color, item.getRGB());
                        if (device.isT2C_CW() || device.isDKLightDtrips()) {
                            helper.setText(R.id.tv_purity, item.getT() + "%");
                        } else {
                            // Purity is W as a share of the best W for this colour at the device
                            // ratio, capped at 100. Example: WOrgin 40 and baseW 80 give 50%, and
                            // WOrgin 90 gives 100%. If both are 0, 0.0/0.0 is NaN, which the int
                            // cast turns into 0%.
                            double baseW = item.getBestWByRGBOrgin(ratio);
                            if (item.getWOrgin() > baseW) {
                                helper.setText(R.id.tv_purity, "100%");
                            } else {
                                helper.setText(R.id.tv_purity, (int) ((item.getWOrgin() * 100.0) / baseW) + "%");
                            }
                        }
                    }
                    // Listeners are set again on every convert, so each one acts on the item
                    // currently bound to the recycled row.
                    helper.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoEdit(item);
                        }
                    });
                    helper.setOnClickListener(R.id.iv_reset, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing any earlier dialog first keeps only one confirmation open
                            // at a time.
                            if (customDialog != null) {
                                customDialog.dismisss();
                            }
                            customDialog = new CustomDialog(SceneListActvity.this);
                            customDialog.setMessage(getString(R.string.Light_Scene_Set_Delete));
                            customDialog.setHintMessageVisible(true);
                            customDialog.setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The scene is blanked in place before the request is sent, so
                                    // the local list already shows it as cleared.
                                    item.setReseted(true);
                                    item.setStyle((byte) 0);
                                    item.setName(getResources().getString(R.string.Show_not_name_yet));
                                    item.setRGBWT(new byte[]{0, 5, 0, 5, 0, 5, 10*3, 0, 10*3, 0});
                                    item.setW(1);
                                    // Send only the scenes that are still set
                                    List<OgeLightScene> toBeAdds = new ArrayList<>();
                                    // Keeps only the scenes still set; the one just cleared is
                                    // left out because it was marked reset above.
                                    for (int i = 0; i <OgeLightScenes.size() ; i++) {
                                        if (!OgeLightScenes.get(i).isReseted()){
                                            toBeAdds.add(OgeLightScenes.get(i));
                                        }
                                    }

                                    // The progress layer brackets the request. On success a toast
                                    // shows and the list is redrawn so the cleared row takes its
                                    // reset look.
                                    SeeTimeSmartSDK.operateLightScene(device, toBeAdds, new DefaultResponseCallback() {
                                        @Override
                                        public void before(IRequest request) {
                                            showProgressLayer("", getResources().getString(R.string.Show_msg_hold_on));
                                        }

                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            ToastUtils.show(SceneListActvity.this, getString(R.string.MsgView_other_type2));
                                            mQuickAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void after(IRequest request) {
                                            closeProgressLayer();
                                        }
                                    });
                                    // Closes the dialog as soon as the request starts, without
                                    // waiting for its result.
                                    customDialog.dismisss();
                                }
                            });
                        }
                    });
                }
            };
            mLvOgeLightScene.setAdapter(mQuickAdapter);
            mLvOgeLightScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row opens the editor, the same as the edit icon.
                    gotoEdit(mQuickAdapter.getItem(position));
                }
            });
        }
    }

    /**
     * Passes the device, the whole scene list and the chosen scene to the editor, and starts it
     * for a result.
     */
    private void gotoEdit(OgeLightScene item) {
        Intent intent = new Intent(activity, SceneSettingActivity.class);
        intent.putExtra("OgeCommonDeviceModel", device);
        intent.putExtra("SCENES", (Serializable) OgeLightScenes);
        intent.putExtra("SCENE", item);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void initData() {
        // Multiplying by 1.0 forces double division. Example: colour 3 and white 1 give 3.0 / 4 =
        // 0.75.
        ratio = device.getColorRatioAttr()*1.0 / (device.getColorRatioAttr() + device.getWhiteRatioAttr());
        // The row renderer and gotoEdit use activity, so it is set before the query's results
        // arrive.
        activity = this;
        SeeTimeSmartSDK.queryLightScenes(device, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showProgressLayer("", getString(R.string.Show_msg_hold_on));
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Casts the result, pads or trims it, swaps it in as the field and refills the
                // adapter. Any exception, such as a failed cast, is printed, and the list stays as
                // it was.
                try {
                    List<OgeLightScene> ss = (List<OgeLightScene>) response.getResult();
                    modifyOgeLightScenes(ss);
                    OgeLightScenes = ss;
                    mQuickAdapter.clear();
                    mQuickAdapter.addAll(ss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the editor reloads the scenes from the device.
        initData();
        mTvDesp.setMovementMethod(ScrollingMovementMethod.getInstance());
        // For light type 0, the subtype 252 text is set after the T2C text, so it wins when both
        // match. Other types choose by the first extension byte, 1 to 4. Any other value leaves
        // the layout's text.
        if (device.getLightType() == 0) {
            if (null != device && (device.isT2C_CW() || device.isDKLightDtrips())) {
                mTvDesp.setText(R.string.Light_Scene_Set_Spes_T2C);
            }
            if (null != device && device.getDeviceSubType() == 252) {
                mTvDesp.setText(R.string.Light_Scene_Set_Spes_08FC);
            }
        } else {
            byte identifierExtension = device.getIdentifierExtension()[0];
            if (identifierExtension == 1) {
                mTvDesp.setText(R.string.Light_Scene_Set_SpesType1);
            }
            if (identifierExtension == 2) {
                mTvDesp.setText(R.string.Light_Scene_Set_SpesType2);
            }
            if (identifierExtension == 3) {
                mTvDesp.setText(R.string.Light_Scene_Set_SpesType3);
            }
            if (identifierExtension == 4) {
                mTvDesp.setText(R.string.Light_Scene_Set_SpesType4);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Changes the list in place to exactly maxSceneNum entries. Example: with a maximum of 4, two
     * scenes get two reset, unnamed placeholders added. Six scenes lose their last two entries.
     */
    private void modifyOgeLightScenes(List<OgeLightScene> OgeLightScenes) {
        if (OgeLightScenes.size() < maxSceneNum) {
            int size = OgeLightScenes.size();
            for (int i = 0; i < (maxSceneNum - size); i++) {
                OgeLightScene newScene = new OgeLightScene();
                newScene.setReseted(true);
                newScene.setName(getResources().getString(R.string.Show_not_name_yet));
                OgeLightScenes.add(newScene);
            }
        } else if (OgeLightScenes.size() > maxSceneNum) {
            int size = OgeLightScenes.size();
            for (int i = 0; i < (size - maxSceneNum); i++) {
                OgeLightScenes.remove(OgeLightScenes.get(OgeLightScenes.size() - 1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it does not outlive the activity.
        if (customDialog != null) {
            customDialog.dismisss();
        }
    }
}
