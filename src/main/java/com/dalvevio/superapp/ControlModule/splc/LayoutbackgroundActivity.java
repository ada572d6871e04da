/*
 * Lets the user pick a background picture for a layout diagram from a saved grid of local images,
 * then hands the chosen file path back to the caller through setResult. The grid's list keeps a
 * null placeholder at index 0, which renders as an "add" tile; each later entry is the absolute
 * path of a compressed image. Adding a picture runs from the add tile through a bottom sheet, an
 * optional runtime permission request, a GalleryFinal crop flow and Luban compression. The new
 * path is then appended, the whole list is saved as JSON in preferences under "Bitmap_list_path",
 * and the grid is redrawn. Tapping an image records its position, and the nav bar's right action
 * returns that image.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.BottomPopWindow;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 布局图背景设置
 */
public class LayoutbackgroundActivity extends BaseControlActivity {

    private static final String TAG = "LayoutbackgroundActivity";

    /**
     * These values serve both as the action argument to applyPermissCammer and as the permission
     * request code that onRequestPermissionsResult switches on, so the two must stay distinct.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.recycleview)
    RecyclerView mRecycleview;
    private MultiItemTypeAdapter<String> mAdapter;
    /**
     * The adapter is built on this very instance, so initView must replace it before the adapter
     * is created, and later changes must mutate it in place rather than reassign it.
     */
    private List<String> mBitmaps = new ArrayList<>();
    @Bind(R.id.start)
    RelativeLayout start;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Grid position of the selected image, or -1 while nothing is selected. Only image tiles set
     * it, so once set it is never 0 and always indexes a real path in mBitmaps.
     */
    private int mPosition = -1;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_layoutbackground);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initView();

    }

    private void initView() {
        // The saved JSON is the whole list as last written, including the leading null, so a
        // restored list already starts with the add tile; for example [null,"/a.jpg"] restores to
        // the add tile plus one image.
        String imagepath = (String) SPUtils.get(this, "Bitmap_list_path", "");
        if (!TextUtils.isEmpty(imagepath)) {
            mBitmaps = new Gson().fromJson(imagepath, new TypeToken<List<String>>() {
            }.getType());

        }
        // On first run nothing is stored, so the empty list gets a single null to fill position 0
        // as the add tile. The null check covers Gson returning null for a stored JSON null.
        if (mBitmaps != null && mBitmaps.size() == 0) {
            mBitmaps.add(null);
        }
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setRightTextColor(R.color.text_color_red);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {


            @Override public void onClick(View v) {
                commit();
            }
        });
        // Delegates are chosen by position, not by item value, so position 0 always uses type1 and
        // every other position uses type2.
        mAdapter = new MultiItemTypeAdapter<String>(this, mBitmaps);
        mAdapter.addItemViewDelegate(type1);
        mAdapter.addItemViewDelegate(type2);
        mRecycleview.setLayoutManager(new GridLayoutManager(this, 3));
        mRecycleview.setAdapter(mAdapter);


    }

    /**
     * With nothing selected this only shows a toast and the screen stays open. Otherwise it puts
     * the selected path into the launching intent under "bitmap" and finishes with RESULT_OK.
     */
    private void commit() {

        if (mPosition == -1) {
            ToastUtils.newToast(this, "请选择一张背景图片");
        } else {
            Intent intent = getIntent();
            intent.putExtra("bitmap", mBitmaps.get(mPosition));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Renders position 0 as the add tile. Its item is the null placeholder, so the item is never
     * read; the tap only opens the photo source sheet.
     */
    ItemViewDelegate type1 = new ItemViewDelegate() {


        @Override public int getItemViewLayoutId() {
            return R.layout.list_item_layout_background;
        }

        @Override public boolean isForViewType(Object item, int position) {
            return position == 0;
        }

        @Override public void convert(ViewHolder holder, Object o, final int position) {
            holder.setOnClickListener(R.id.rl_add_photo, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showPopWindow();
                }
            });

        }


    };






    /**
     * Renders each stored image with its selection mark. It only receives non-null paths, because
     * position 0 is routed to type1.
     */
    ItemViewDelegate type2 = new ItemViewDelegate<String>() {


        @Override public int getItemViewLayoutId() {
            return R.layout.list_item_layout_background1;
        }

        @Override public boolean isForViewType(String item, int position) {
            return position != 0;
        }

        @Override public void convert(ViewHolder holder, String path, final int position) {
            File file = new File(path);
            Glide.with(LayoutbackgroundActivity.this)
                    .load(file)
                    .into((ImageView) holder.getView(R.id.iv_background));
            // Only the tile whose position equals mPosition shows the check mark, so redrawing the
            // whole grid after a tap moves the mark from the old tile to the new one.
            holder.getView(R.id.iv_select).setVisibility(mPosition == position ? View.VISIBLE : View.GONE);
            holder.setOnClickListener(R.id.rl_add_photo, new View.OnClickListener() {
                @Override public void onClick(View v) {


                    // The position captured at bind time stays valid, because images are only ever
                    // appended and earlier positions never shift.
                    mPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }


    };

    /**
     * Button indexes follow the order of the string array: cancel is 0, camera is 1 and gallery is
     * 2. The sheet is anchored at the bottom of the screen through the start layout.
     */
    protected void showPopWindow() {
        final BottomPopWindow photoWindow = new BottomPopWindow(this, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        photoWindow.setBtnText(
                new int[] { R.string.MsgView_SheetCancel_Action, R.string.DeviceListView_Camera_Text,
                        R.string.DeviceListView_PhotoLibrary_Text });
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        // Runtime permissions exist only from API 23, so older devices open the
                        // picker directly.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            applyPermissCammer(TAKE_PICTURE);
                        } else {
                            openCamera();
                        }
                        photoWindow.dismiss();
                        break;
                    case 2:
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            applyPermissCammer(CHOOSE_PICTURE);
                        } else {
                            openGallerySingle();
                        }
                        photoWindow.dismiss();
                        break;
                }
            }
        });
        photoWindow.showAtLocation(start, Gravity.BOTTOM, 0,0);
    }


    /**
     * If read storage, write storage and camera are all granted, this opens the requested picker
     * at once. Otherwise it requests all three together, using the action as the request code, so
     * the picker opens later from onRequestPermissionsResult. Any other action value does nothing.
     */
    private void applyPermissCammer(int which) {
        int checkReadSDCard = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkWriteSDCard = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (checkReadSDCard == PackageManager.PERMISSION_GRANTED && checkWriteSDCard == PackageManager.PERMISSION_GRANTED && checkCamera == PackageManager.PERMISSION_GRANTED) {
            if (which == TAKE_PICTURE) {
                openCamera();
                return;
            }
            if (which == CHOOSE_PICTURE) {
                openGallerySingle();
                return;
            }

        } else {
            if (which == TAKE_PICTURE) {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, TAKE_PICTURE);
                return;
            }
            if (which == CHOOSE_PICTURE) {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, CHOOSE_PICTURE);
            }
        }


    }

    private void openGallerySingle() {
        // The in-gallery camera is disabled and cropping is forced with a free aspect ratio, so
        // the path that comes back is the cropped image.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(false)
                .setEnablePreview(false)
                .setForceCrop(true)
                .build();
        cn.finalteam.galleryfinal.GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, config, new cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback() {
            @Override public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first result is compressed and kept; the loop below just logs every
                // returned path.
                String path = resultList.get(0).getPhotoPath();
                for (int i = 0; i < resultList.size(); i++) {
                    L.i(TAG, "path=" + resultList.get(i).getPhotoPath());
                }

                // Luban compresses the file in the background. onStart shows the loading
                // indicator, and both onSuccess and onError close it.
                Luban.with(LayoutbackgroundActivity.this)
                        .load(new File(path))                     //传入要压缩的图片
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override public void onStart() {
                                showLoading();
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override public void onSuccess(File file) {
                                closeLoading();
                                // Appending keeps earlier positions, including mPosition, valid.
                                // The full list, leading null included, is then rewritten to
                                // preferences so the next launch restores the same grid.
                                mBitmaps.add(file.getAbsolutePath());
                                String json = new Gson().toJson(mBitmaps);
                                SPUtils.put(LayoutbackgroundActivity.this, "Bitmap_list_path", json);
                                mAdapter.notifyDataSetChanged();
                                //压缩成功后调用，返回压缩后的图片文件

                            }

                            // On a compression error nothing is added or saved, so the grid stays
                            // as it was.
                            @Override public void onError(Throwable e) {
                                closeLoading();
                                // 当压缩过程出现问题时调用
                            }
                        }).launch();    //启动压缩
            }

            // A cancelled or failed pick is ignored without any message.
            @Override public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });

    }


    /**
     * Uses the same crop settings and the same compress, append, save and redraw path as
     * openGallerySingle, but the picture comes from the camera.
     */
    private void openCamera() {
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(false)
                .setEnablePreview(false)
                .setForceCrop(true)
                .build();
        cn.finalteam.galleryfinal.GalleryFinal.openCamera(REQUEST_CODE_CAMERA, config, new cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback() {
            @Override public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                String path = resultList.get(0).getPhotoPath();
                Luban.with(LayoutbackgroundActivity.this)
                        .load(new File(path)) //传入要压缩的图片
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override public void onStart() {
                                showLoading();
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override public void onSuccess(File file) {
                                closeLoading();

                                //压缩成功后调用，返回压缩后的图片文件
                                mBitmaps.add(file.getAbsolutePath());

                                String json = new Gson().toJson(mBitmaps);
                                SPUtils.put(LayoutbackgroundActivity.this, "Bitmap_list_path", json);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override public void onError(Throwable e) {
                                closeLoading();
                                // 当压缩过程出现问题时调用
                            }
                        }).launch();    //启动压缩
            }

            @Override public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });

    }








    /**
     * grantResults follows the order of the request: read storage, write storage, camera. For the
     * camera action, index 0 (read) and index 2 (camera) must both be granted. For the gallery
     * action only index 0 is checked. Any denial shows an error toast.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAKE_PICTURE:
                // grantResults can be empty when the request is interrupted; the length check
                // guards the index reads, and a short array falls through to the toast.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.ReuestError_15, Toast.LENGTH_LONG).show();
                }
                break;
            case CHOOSE_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallerySingle();
                } else {
                    Toast.makeText(this, R.string.ReuestError_15, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
