/*
 * Shows a dialog-styled activity that offers an app update, described by a NewAppVersionEntity
 * taken from the launching intent. onCreate applies the saved language and sizes the window. On
 * API 23+ it then checks storage and install permissions, and initDate fills the views either at
 * once or from the permission result. initDate checks whether the APK already sits at its download
 * path with a matching hash: if so, OK installs it, otherwise OK starts DownAPKService to download
 * it. On API 26+ both paths first open the unknown-sources settings screen when installs are not
 * allowed, and onActivityResult resumes the pending step by its request code.
 */
package com.dalvevio.appupdate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevio.MyApplication;
import com.dalvevio.common.DrawableUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.data.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

public class AppUpgradeDialogActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AppUpgradeDialogActivity";

    /**
     * Request codes for the unknown-sources settings screen: onActivityResult installs on this one
     * and starts the download on the next.
     */
    private static int INSTALL_PERMISS_CODE = 1001;
    private static int INSTALL_PERMISS_DOWNLOAD_CODE = 1002;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mApkVersionTv;
    private TextView mApkSizeTv;
    private Button mBtnOk;
    private Button mBtnCancel;
    /**
     * Path of the downloaded APK. It is set in initDate only when an entity is present and is used
     * by the install click and by onActivityResult.
     */
    private File mFile;


    /**
     * isCompulsionPush decides whether the cancel button is disabled; isNeedIgnore comes from an
     * intent extra and is forced false on compulsory push.
     */
    private boolean isCompulsionPush,   // 是否强制推送
            isNeedIgnore;  // 是否可以忽略
    private String downloadUrl,     // 下载APK的地址
            versionCode;      // 新版本号

    /**
     * Request code for the runtime permission request, the only code onRequestPermissionsResult
     * handles.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_File = 1;
    /**
     * Stays null until initDate reads the "newAppVersionEntity" extra; all text and button setup
     * in initDate depends on it.
     */
    private NewAppVersionEntity newAppVersionEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout inflates with the chosen locale's strings.
        switchLanguage();
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置无标题
        setContentView(R.layout.upgrade_appversion_dialog_layout);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide screen gives a 972 px dialog; the height is left to the
        // theme.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        p.alpha = 0.95f;
        getWindow().setAttributes(p);     //设置生效

        // Together with the empty onBackPressed, this means the dialog closes only through the
        // code's own finish calls.
        setFinishOnTouchOutside(false);


        // All three permissions must already be granted to fill the views now; if any is missing,
        // all three are requested together and initDate waits for the result.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckWrite = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int permissionInstall = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheckWrite == PackageManager.PERMISSION_GRANTED && permissionInstall == PackageManager.PERMISSION_GRANTED) {
                initDate();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        MY_PERMISSIONS_REQUEST_READ_File);
            }
        } else {
            // Below API 23 permissions are granted at install time, so the views are filled at
            // once.
            initDate();
        }
    }

    /**
     * 切换语言
     */
    public void switchLanguage() {
        // The language string is split on "-" into language and country, so "en-US" becomes
        // Locale("en", "US"). A value with no hyphen throws on arr[1], which is caught, and the
        // locale stays unchanged.
        try {
            //设置语言类型
            String lang = MyApplication.getInstance().getCurrentLang();
            if (!TextUtils.isEmpty(lang)) {
                String[] arr = lang.split("-");
                Locale locale = new Locale(arr[0], arr[1]);
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                config.locale = locale;
                resources.updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation as the activity pauses, for example when it finishes
        // or opens the settings screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }


    /**
     * 初始化数据
     */
    public void initDate() {
        // Called either from onCreate or after the permission request is granted.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            newAppVersionEntity = (NewAppVersionEntity) mIntent.getSerializableExtra("newAppVersionEntity");
            // Defaults to false when the extra is missing.
            isNeedIgnore = mIntent.getBooleanExtra("isNeedIgnore", false);
        }
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mApkVersionTv = (TextView) findViewById(R.id.tv_version);
        mApkSizeTv = (TextView) findViewById(R.id.tv_apk_size);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        // A Drawable instance keeps per-view state, so each button gets its own selector.
        Drawable bg = DrawableUtils.createSelector(this);
        Drawable bg1 = DrawableUtils.createSelector(this);
        mBtnOk.setBackground(bg);
        mBtnCancel.setBackground(bg1);

        if (newAppVersionEntity != null) {
            mFile = new File(AppUpdateManager.getAppDownloadFilePath(newAppVersionEntity, getApplicationContext()));
            // If the APK is already here and verified, OK installs it directly instead of
            // downloading again.
            if (checkFileIsDownload(mFile)) {
                // 如果文件已下载
                mTitleTv.setText(R.string.App_version_new_version_downloaded);
                mBtnOk.setText(R.string.App_version_install_now);
                mBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On API 26+, installing from unknown sources needs the per-app setting;
                        // if it is off, the settings screen opens and the install waits for
                        // onActivityResult under INSTALL_PERMISS_CODE.
                        if (Build.VERSION.SDK_INT >= 26) {
                            //先获取是否有安装未知来源应用的权限
                            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                            if (!haveInstallPermission) {
                                //没有权限进入到设置-允许安装来源授权界面
                                Uri packageURI = Uri.parse("package:" + getApplicationInfo().packageName);
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, INSTALL_PERMISS_CODE);
                                return;
                            }
                        }
                        AppUpdateManager.installApk(AppUpgradeDialogActivity.this, mFile);
                        finish();
                    }
                });
            } else {
                // 如果文件没有下载
                Button btn_newVerOk = (Button) findViewById(R.id.btn_ok);
                btn_newVerOk.setOnClickListener(this);
            }

            isCompulsionPush = newAppVersionEntity.isCompulsionPush();
            downloadUrl = newAppVersionEntity.getDownloadAddress();
            versionCode = newAppVersionEntity.getAppVersion();

            setVerNameAndCode("" + versionCode);
            setApkSize(newAppVersionEntity.getApkFileLength());
            // Html.fromHtml turns the description markup into styled text, which selects the
            // Spanned overload of setUpdateDesc.
            setUpdateDesc(Html.fromHtml(newAppVersionEntity.getVersionDesc()));

            // A compulsory push clears isNeedIgnore whatever the extra said.
            if (isCompulsionPush) {
                isNeedIgnore = false;
            }

            // 设置底部按钮是否可用。若为非强制接口，此按钮可操作，否则，按钮不可操作。
            setCancelBtnEnable(isCompulsionPush);
        }
    }

    /**
     * 本地校验文件是否下载成功
     *
     * @param mFile
     * @return true文件已下载、false文件未下载
     */
    private boolean checkFileIsDownload(File mFile) {
        // Compares characters 8 to 23 of the file's MD5 string, ignoring case, with the entity's
        // hash. Any exception, including a digest shorter than 24 characters or a hashing failure,
        // leaves the result false.
        boolean isDwonload = false;
        try {
            String fileMd5 = MD5.getFileMD5(mFile);
            if (!TextUtils.isEmpty(fileMd5)) {
                fileMd5 = fileMd5.substring(8, 24);
            }
            L.e(TAG, "checkFileIsDownload fileMd5=" + fileMd5);
            if (mFile.exists() && fileMd5 != null && fileMd5.equalsIgnoreCase(newAppVersionEntity.getHash())) {
                isDwonload = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDwonload;

    }


    @Override
    public void onClick(View arg0) {
        // Handles OK when the APK is not yet downloaded, and cancel when the push is not
        // compulsory.
        if (arg0.getId() == R.id.btn_ok) {
            if (Build.VERSION.SDK_INT >= 26) {
                //先获取是否有安装未知来源应用的权限
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    //没有权限进入到设置-允许安装来源授权界面
                    Uri packageURI = Uri.parse("package:" + getApplicationInfo().packageName);
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // The separate code makes onActivityResult start the download instead of
                    // installing.
                    startActivityForResult(intent, INSTALL_PERMISS_DOWNLOAD_CODE);
                    return;
                }
            }
            // The download is handed to DownAPKService, then the dialog closes.
            DownAPKService.startService(this, newAppVersionEntity);
            finish();
        } else {
            // Cancel only closes the dialog.
            finish();
        }
    }

    /**
     * With false, cancel gets the click listener. With true, background and text colors get a 00
     * alpha byte, so the button is fully transparent, as well as disabled.
     */
    void setCancelBtnEnable(boolean enable) {
        Button btn_newVerCancel = (Button) findViewById(R.id.btn_cancel);

        if (!enable) {
            btn_newVerCancel.setOnClickListener(this);
        } else {
            btn_newVerCancel.setBackgroundColor(0x00999999);
            btn_newVerCancel.setTextColor(0X00666666);
            btn_newVerCancel.setEnabled(false);
        }
    }

    /**
     * 设置更新内容
     *
     * @param content
     */
    void setUpdateDesc(String content) {
        if (TextUtils.isEmpty(content)) {
            mContentTv.setVisibility(View.GONE);
        } else {
            mContentTv.setText(content);
        }
    }

    /**
     * 设置更新内容
     *
     * @param content
     */
    void setUpdateDesc(Spanned content) {
        // TextUtils.isEmpty treats null and zero length alike, so an empty description hides the
        // content view instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            mContentTv.setVisibility(View.GONE);
        } else {
            mContentTv.setText(content);
        }

    }


    void setApkSize(long size) {
        // Treats size as bytes and converts to MiB. For example, 1,234,567 bytes gives 1.177…,
        // which "##.##" shows as "1.18"; 3,670,016 bytes gives 3.5, shown as "3.5" because
        // trailing zeros are dropped.
        float f = (float) (size * 1.0 / 1024 / 1024);
        DecimalFormat mFormat = new DecimalFormat("##.##");
        mApkSizeTv.setText(getString(R.string.App_version_apkSize)
                + mFormat.format(f)
                + getResources().getString(R.string.App_version_apkSizeUnit));
    }

    void setVerNameAndCode(String verNameAndCode) {
        mApkVersionTv.setText(verNameAndCode);
    }

    /**
     * The empty body swallows back presses, so the user must act through the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only grantResults[0], the read-storage result, is checked, so initDate runs once that
        // one is granted. Otherwise a toast is shown and the dialog closes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_File: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDate();
                } else {
                    Toast.makeText(this, R.string.Show_msg_not_give_permission, Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with one of the two settings request codes resumes the install or
        // download; every other result shows the permission toast and closes.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            AppUpdateManager.installApk(this, mFile);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_DOWNLOAD_CODE) {
            DownAPKService.startService(this, newAppVersionEntity);
            finish();
        } else {
            Toast.makeText(this, R.string.Show_msg_not_give_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
