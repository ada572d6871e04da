/*
 * Shows the About screen: the app's version text and one or two QR code images with captions, plus
 * a server query for a newer app version. onCreate inflates the layout, binds the annotated views
 * through ButterKnife and then calls initViews, so the fields can be used only after bind has run.
 * initViews fills the version label from the installed package's version name and chooses which QR
 * image and caption go in each slot. onViewClicked sends a version request through the SDK and
 * then either opens the upgrade dialog or shows a toast.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.appupdate.AppUpdateManager;
import com.dalvevio.common.L;
import com.dalvevio.common.VersionUtils;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.SuperApplication;
import com.dalvevio.uilib.NavigationBar;

public class AboutActivity extends BaseCompatActivity {

    /**
     * Log tag used when printing the server and installed versions during the update check.
     */
    private static final String TAG = "AboutActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_version)
    TextView mTvVersion;
    @Bind(R.id.iv_code_1)
    ImageView mIvCode1;
    @Bind(R.id.tv_code_1)
    TextView mTvCode1;
    @Bind(R.id.iv_code_2)
    ImageView mIvCode2;
    @Bind(R.id.tv_code_2)
    TextView mTvCode2;
    /**
     * Container of the second QR code slot, hidden when only one code is shown.
     */
    @Bind(R.id.ll_2)
    LinearLayout mLl2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_about_us);
        // Binding must come after setContentView, because the annotated ids are looked up in the
        // inflated layout, and initViews relies on these fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                AboutActivity.this.finish();
            }
        });

        // The label is "V", then the installed version name, then a fixed build tag in
        // parentheses. If the package lookup fails, the name part is empty, leaving just "V" and
        // the tag.
        mTvVersion.setText("V" + getVersionName(this)+"(2020_11_27_18_17_38)");
        String lang=LanguageUtils.getLanguageCode(this);


        if ("com.jiub.smartlight".equalsIgnoreCase("com.dalvevio.superapp")||
                "com.hzitgroup.ototsmartlifeojr".equalsIgnoreCase("com.dalvevio.superapp")||
                "com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
            // Single-code layouts hide the second slot and put the one image and caption in the
            // first.
            mLl2.setVisibility(View.GONE);
            mIvCode1.setImageResource(R.drawable.official_qr_code);
            mTvCode1.setText(R.string.About_official);
        }else if("com.METechs.SWCtrl".equalsIgnoreCase("com.dalvevio.superapp")){
            mLl2.setVisibility(View.GONE);
            mIvCode1.setImageResource(R.drawable.google_play_qr_code);
            mTvCode1.setText(R.string.About_goolge_play);
        } else{
            // If the language code contains "zh" in any case, such as "zh-CN", the official code
            // goes first and the Google Play code second. Other languages get the reverse order.
            if(lang.toLowerCase().contains("zh")){
                mIvCode1.setImageResource(R.drawable.official_qr_code);
                mTvCode1.setText(R.string.About_official);
                mIvCode2.setImageResource(R.drawable.google_play_qr_code);
                mTvCode2.setText(R.string.About_goolge_play);
            }else{
                mIvCode2.setImageResource(R.drawable.official_qr_code);
                mTvCode2.setText(R.string.About_official);
                mIvCode1.setImageResource(R.drawable.google_play_qr_code);
                mTvCode1.setText(R.string.About_goolge_play);
            }

        }
    }

    /**
     * 获取应用程序版本名称
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public String getVersionName(Context context) {
        // Looks up this app's own package. On NameNotFoundException the trace is printed and the
        // empty default is returned instead of an exception.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public void onViewClicked() {
        try {
            String language = SuperApplication.getInstance().getLanguageArea().getLanguageCode();
            // The datagram carries the application's language code. If building or sending throws,
            // the outer catch only prints the trace, so no dialog or toast appears.
            byte[] cmd = ServerDatagramFactory.build0x1F01((byte) 0, language, this);
            IResponseCallback callback = new DefaultResponseCallback() {

                @Override
                public void before(IRequest request) {
                    // The waiting dialog opened here is closed in after, so the two hooks must
                    // stay paired.
                    showDialogFragment(R.string.Show_msg_hold_on);
                }

                @Override
                public void timeout(IRequest request) {

                }

                @Override
                public void error(IRequest request, IResponse response) {
                    // The toast shows the query-error text followed directly by the response's
                    // error code.
                    Toast.makeText(activity, getString(R.string.Show_msg_query_error) + response.getErrorCode(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        // If the result is null or not a NewAppVersionEntity, the exception is
                        // caught below and only printed, so the user sees no message.
                        NewAppVersionEntity entity= (NewAppVersionEntity) response.getResult();
                        String versionServer=entity.getAppVersion();
                        String versionNow=VersionUtils.getVersionName(activity);
                        L.i(TAG,"versionServer="+versionServer+"versionNow="+versionNow);
                        // A result above zero from comparing the server version with the installed
                        // one opens the upgrade dialog with the server entity. Zero or below shows
                        // the already-latest toast.
                        if(VersionUtils.compareVersions(versionServer,versionNow)>0){
                            AppUpdateManager.startUpgradeDialogActivity(activity, (NewAppVersionEntity) response.getResult(),false);
                        }else{
                            Toast.makeText(activity,R.string.App_version_highest,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void after(IRequest request) {
                    closeDialgFragment();
                }
            };
            // The datagram becomes the request body, and the SDK reports the outcome through the
            // callback built above.
            Request request = new RequestBuilder().callback(callback).requestBody(cmd).local(false).needAsyncResponse(false).build();
            SeeTimeSmartSDK.sendRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
