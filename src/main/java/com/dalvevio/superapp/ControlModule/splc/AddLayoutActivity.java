/*
 * Lets the user add a new layout, or edit or delete an existing one, for a device, with a name and
 * a background image. The launch extras pick the mode: a layout bean means editing, and its
 * absence means adding a layout numbered after the highest existing one. Saving is two chained
 * requests: the background image is uploaded first, and only after that succeeds is the layout
 * list changed in memory and uploaded whole. The final success stores the list through
 * SplcManager, caches the image path in SPUtils and returns RESULT_OK. The background picker and
 * the lamp screen report back through onActivityResult, replacing mImage or the layout bean.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.Base64;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.DownloadLayoutBgImageReq;
import com.dalvevio.data.bean.DownloadLayoutBgImageResponse;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UpdateLayoutBgImageReq;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddLayoutActivity extends BaseControlActivity {

    private static final String TAG = "AddLayoutActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_add_layout)
    RelativeLayout mRlAddLayout;
    @Bind(R.id.iv_layout_bg)
    ImageView mIvLayoutBg;
    @Bind(R.id.tv_name)
    EditText mTvName;
    @Bind(R.id.iv_add_lamp)
    ImageView mIvAddLamp;
    @Bind(R.id.tv_modify)
    TextView mTvModify;
    @Bind(R.id.ll_add_lamp)
    LinearLayout mLlAddLamp;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_complete)
    Button mBtnComplete;
    /**
     * Cached layout content for the device, loaded from SplcManager in initView; both delete and
     * save edit its item list in place and send the whole content.
     */
    private DownloadLayoutResponse.ResultBean mResultBean;
    /**
     * The layout being added or edited; it is replaced by the bean that AddLampActivity returns,
     * so changes made there carry into commit.
     */
    private LayoutItemsBean mLayoutItemsBean;
    /**
     * Formats the background image version stamped after each successful image upload, as a
     * fourteen-digit value from year down to seconds; it also becomes part of the SPUtils cache
     * key.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * TYPE_ADD or TYPE_UPDATE from the launch intent, defaulting to TYPE_ADD; it decides whether
     * the right nav button saves or deletes, and whether save appends or replaces.
     */
    private int mType;
    private OgeSplcModel mOgeSplcModel;
    /**
     * 1-based index of the edited layout in the layout list, defaulting to 1; save replaces entry
     * mPosition - 1, so position 3 replaces index 2.
     */
    private int mPosition;


    /**
     * Request codes for the background picker and the lamp screen, matched in onActivityResult.
     */
    public static final int LAYOUT_BACKGROUND = 100;
    public static final int ADD_LAMP_LIST = 200;
    public static final int TYPE_ADD = 1;//表示新添加布局
    public static final int TYPE_UPDATE = 2;//表示更新布局

    /**
     * File path of the chosen background image, taken from the SPUtils cache when editing or from
     * LayoutbackgroundActivity's result; commit refuses to run while it is empty.
     */
    private String mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_layout);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Any exception during setup is only printed and the activity stays open, possibly half
        // set up.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mLayoutItemsBean = (LayoutItemsBean) getIntent().getSerializableExtra("LayoutItemsBean");
        mType = getIntent().getIntExtra("type", TYPE_ADD);
        mPosition = getIntent().getIntExtra("position", 1);
        // The device comes from the base class field and must be an OgeSplcModel, or the cast
        // throws.
        mOgeSplcModel = (OgeSplcModel) mCommonDevice;
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same right nav button saves in add mode and deletes in update mode.
                if (mType == TYPE_ADD) {
                    commit();
                } else {
                    deleteLayout();
                }

            }
        });
        // Update mode swaps the right text for an icon, and the first layout gets no right button
        // at all, so it cannot be deleted from here.
        if (mType == TYPE_UPDATE) {
            mNavBar.setRightTextVisibility(View.GONE);
            mNavBar.setRightIconVisibility(View.VISIBLE);
            if (mPosition == 1) {
                mNavBar.setRightVisibility(View.GONE);
            }
        }
        mResultBean = SplcManager.getResultBean(mOgeSplcModel);
        // No bean in the intent means a new layout, numbered as the highest existing number plus
        // one: numbers 1, 3, 2 give 4, and an empty list gives 1.
        if (mLayoutItemsBean == null) {
            mLayoutItemsBean = new LayoutItemsBean();
            mLayoutItemsBean.getLayoutDetails();
            List<LayoutItemsBean> layoutItems = mResultBean.getLayoutContent().getLayoutItems();


            // 新布局编号取现有最大编号加一
            int number = 0;
            for (int i = 0; i < layoutItems.size(); i++) {
                if (number < layoutItems.get(i).getLayoutNo()) {
                    number = layoutItems.get(i).getLayoutNo();
                }
            }
            mLayoutItemsBean.setLayoutNo(number + 1);


        } else {
            mTvName.setText(mLayoutItemsBean.getLayoutName());
            // The first layout keeps its name and hides the lamp section, but its background can
            // still be changed.
            if (mPosition == 1) {
                mTvName.setEnabled(false);
                mLlAddLamp.setVisibility(View.GONE);
            }
            mRlAddLayout.setVisibility(View.GONE);
            mTvModify.setVisibility(View.VISIBLE);
            mTvTitle.setText("编辑布局");
            mBtnComplete.setVisibility(View.VISIBLE);
            // The cache key is built from device ID, reset version, layout number and image
            // version, so a layout whose image version has changed misses any entry stored under
            // an older version.
            mImage = (String) SPUtils.get(this, mCommonDevice.getDeviceID() + mCommonDevice.getResetVersion() + mLayoutItemsBean.getLayoutNo() + mLayoutItemsBean.getBgImageVersion(), "");
            if (!TextUtils.isEmpty(mImage)) {
                Glide.with(this).load(mImage).into(mIvLayoutBg);
            } else {
                DownloadLayoutBgImageReq downloadLayoutBgImageReq = new DownloadLayoutBgImageReq();
                downloadLayoutBgImageReq.setDID(mOgeSplcModel.getDeviceID());
                downloadLayoutBgImageReq.setLayoutNo(mLayoutItemsBean.getLayoutNo());
                // With no cached path, the image is fetched from the server as Base64; if the
                // request fails, nothing is shown and the background stays empty.
                SeeTimeHttpSmartSDK.downloadLayoutBgImage(downloadLayoutBgImageReq, new IDataCallBack<DownloadLayoutBgImageResponse>() {
                    @Override
                    public void onSuccess(DownloadLayoutBgImageResponse downloadLayoutBgImageResponse) {
                        String imagebase64 = downloadLayoutBgImageResponse.getData();
                        if (!TextUtils.isEmpty(imagebase64)) {
                            byte[] bytes = com.dalvevio.common.Base64.decode(imagebase64);
                            try {
                                // The decoded bytes are written to a myphoto folder on external
                                // storage, so Glide and later visits can load them from a path.
                                File f = new File(Environment.getExternalStorageDirectory() + "/myphoto");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                // The file name is the current milliseconds plus a random 0 to 999
                                // added as numbers, then .jpg; for example, 1000 ms with a random
                                // 5 gives 1005.jpg. An existing file with that name is replaced.
                                File file = new File(f, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                BufferedOutputStream bos = new BufferedOutputStream(fos);
                                bos.write(bytes);
                                bos.flush();
                                bos.close();
                                // The path is stored under the same key read above, so the next
                                // visit skips the download.
                                SPUtils.put(AddLayoutActivity.this, mCommonDevice.getDeviceID() + mCommonDevice.getResetVersion() + mLayoutItemsBean.getLayoutNo() + mLayoutItemsBean.getBgImageVersion(), file.getAbsoluteFile());
                                Glide.with(AddLayoutActivity.this).load(file.getAbsoluteFile()).into(mIvLayoutBg);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });

            }


        }
    }

    //删除布局
    private void deleteLayout() {
        showLoading();
        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
        List<LayoutItemsBean> layoutItems = mResultBean.getLayoutContent().getLayoutItems();


        // Removes every item with this layout number, stepping i back after each removal so the
        // element shifted into slot i is checked too; for example, numbers 2, 2, 3 with 2 deleted
        // leave only 3.
        for (int i = 0; i < layoutItems.size(); i++) {
            if (mLayoutItemsBean.getLayoutNo() == layoutItems.get(i).getLayoutNo()) {
                layoutItems.remove(i);
                i--;
            }

        }
        // The whole remaining layout content is sent, not just the removed item.
        uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
        uploadLayoutReq.setDID(mOgeSplcModel.getDeviceID());
        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                closeLoading();
                // On success, the content is flagged as changed and stored through SplcManager
                // before RESULT_OK is returned with the launch intent.
                mResultBean.getLayoutContent().setLayoutHaschanged(true);
                SplcManager.setResultBean(AddLayoutActivity.this, mCommonDevice, mResultBean);
                //返回
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onError(int code, String message) {
                closeLoading();
            }

        });
    }


    /**
     * 向服务器发送数据
     */
    private void commit() {

        // Both a background image and a non-blank name are required; if either is missing, a toast
        // is shown and nothing is sent.
        if (TextUtils.isEmpty(mImage)) {
            ToastUtils.newToast(this, "请设置布局背景图片");
            return;
        }
        final String name = mTvName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.newToast(this, "请输入布局名称");
            return;
        }
        showLoading();
        final UpdateLayoutBgImageReq updateLayoutBgImageReq = new UpdateLayoutBgImageReq();
        updateLayoutBgImageReq.setDID(mCommonDevice.getDeviceID());
        updateLayoutBgImageReq.setLayoutNo(mLayoutItemsBean.getLayoutNo());
        // The image file is read and Base64-encoded here; if the read fails, imageToBase64 returns
        // null and that null is set as the content.
        updateLayoutBgImageReq.setImageContent(imageToBase64(mImage));
        SeeTimeHttpSmartSDK.updateLayoutBgImage(updateLayoutBgImageReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                final UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
                Date date = new Date(System.currentTimeMillis());
                // A new version stamp is set only after the image upload succeeds, and it becomes
                // part of the cache key written when the layout upload succeeds.
                mLayoutItemsBean.setBgImageVersion(dateFormat.format(date));
                if (mType == TYPE_ADD) {
                    // The contains check keeps a retry from appending the same bean twice when an
                    // earlier attempt added it but the layout upload then failed.
                    if (!mResultBean.getLayoutContent().getLayoutItems().contains(mLayoutItemsBean)) {
                        mLayoutItemsBean.setLayoutName(name);
                        mResultBean.getLayoutContent().getLayoutItems().add(mLayoutItemsBean);
                    }


                } else {
                    mLayoutItemsBean.setLayoutName(name);
                    // Edit mode replaces the entry at the 1-based position, so position 2 swaps
                    // out index 1; the list must already hold at least that many items.
                    mResultBean.getLayoutContent().getLayoutItems().remove(mPosition - 1);
                    mResultBean.getLayoutContent().getLayoutItems().add(mPosition - 1, mLayoutItemsBean);
                }
                uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
                uploadLayoutReq.setDID(mOgeSplcModel.getDeviceID());
                SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse uploadResponse) {
                        // The dialog field is dismissed directly here, while deleteLayout ends
                        // loading through closeLoading.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The image path is cached under the key with the new version, so
                        // reopening this layout loads it locally instead of downloading it.
                        SPUtils.put(AddLayoutActivity.this, mCommonDevice.getDeviceID() + mCommonDevice.getResetVersion() + mLayoutItemsBean.getLayoutNo() + mLayoutItemsBean.getBgImageVersion(), mImage);
                        SplcManager.setResultBean(AddLayoutActivity.this, mCommonDevice, mResultBean);
                        //返回
                        setResult(RESULT_OK, getIntent());

                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.newToast(AddLayoutActivity.this, "上传布局失败");
                        L.i(TAG, "上传布局失败,错误码  " + code);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.newToast(AddLayoutActivity.this, "上传图片失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * The modify text and the rl_image area both open the background picker with the same extras;
     * only the lamp screen is also given the mode.
     */
    @OnClick({R.id.iv_add_lamp, R.id.tv_modify, R.id.btn_complete, R.id.rl_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_lamp:
                Intent intent = new Intent(AddLayoutActivity.this, AddLampActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeSplcModel);
                intent.putExtra("LayoutItemsBean", mLayoutItemsBean);
                intent.putExtra("type", mType);
                startActivityForResult(intent, ADD_LAMP_LIST);
                break;
            case R.id.tv_modify:
                intent = new Intent(AddLayoutActivity.this, LayoutbackgroundActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeSplcModel);
                intent.putExtra("LayoutItemsBean", mLayoutItemsBean);
                startActivityForResult(intent, LAYOUT_BACKGROUND);
                break;
            case R.id.btn_complete:
                commit();
                break;
            case R.id.rl_image:
                intent = new Intent(AddLayoutActivity.this, LayoutbackgroundActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeSplcModel);
                intent.putExtra("LayoutItemsBean", mLayoutItemsBean);
                startActivityForResult(intent, LAYOUT_BACKGROUND);
                break;
        }
    }


    /**
     * Compresses the bitmap as PNG, which is lossless, so the quality argument of 100 has no
     * effect, then Base64-encodes the bytes.
     */
    public String bitmapToString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string;
        int bytes = bitmap.getRowBytes() * bitmap.getHeight();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //把bitmap压缩到baos中,其实就是给baos做准备
        byte[] buffer = baos.toByteArray();
        //从baos中转换成字节数组
        string = Base64.encodeToString(buffer, 0);
        //把字节数组变成string
        return string;
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    public String imageToBase64(String path) {
        // An empty or null path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // The buffer is sized from available() and filled by a single read; any exception is
        // printed and null is returned, and the stream is closed in finally either way.
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Shared loading dialog, created on the first showLoading call and reused afterwards.
     */
    protected ProgressDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are only logged, leaving the current image and bean
        // unchanged.
        if (resultCode != RESULT_OK) {
            L.e(TAG, "resultCode!=RESULT_OK");
        } else {
            if (requestCode == LAYOUT_BACKGROUND) {
                mRlAddLayout.setVisibility(View.GONE);
                // The background screen returns a file path under the bitmap extra; it is loaded
                // as a File here and later read by imageToBase64 at commit.
                mImage = data.getStringExtra("bitmap");
                if (!TextUtils.isEmpty(mImage)) {
                    File file = new File(mImage);
                    Glide.with(this).load(file).into(mIvLayoutBg);
                    L.i(TAG, "图片base64 " + mImage);
                }

            } else if (requestCode == ADD_LAMP_LIST) {
                // The lamp screen returns the whole layout bean, which replaces the current one.
                mLayoutItemsBean = (LayoutItemsBean) data.getSerializableExtra("LayoutItemsBean");


            }
        }
    }

    /**
     * 加载动画
     */
    @Override
    public void showLoading() {
        // The dialog is built only once: back can cancel it but a touch outside cannot, and later
        // calls just show it again.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.Show_msg_hold_on));
            dialog.show();
        } else {
            dialog.show();
        }
    }
}
