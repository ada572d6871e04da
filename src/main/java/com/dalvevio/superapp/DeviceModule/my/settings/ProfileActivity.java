/*
 * Shows and edits the signed-in user's profile: nickname, numeric ID, user name (shown in the
 * phone field) and avatar. The form is filled first from the SDK's cached user info and from an
 * avatar URL kept in shared preferences for each user. It is then refreshed from the server on
 * every resume, and the reply is cached back into the SDK. A new avatar comes from the camera or
 * gallery, with storage and camera permissions requested on API 23 and above, and is held in a
 * field until the navigation bar's right button saves it. Saving sends the trimmed nickname, the
 * picture's MD5 and the file in one call, and a finished picture upload posts an EventBus event
 * that this same activity receives to return RESULT_OK and close.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpResponse.BaseResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.response.UserInfoResponse;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.BottomPopWindow;
import com.dalvevio.task.OSSUploadAsyncTask;
import com.dalvevio.uilib.NavigationBar;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProfileActivity extends BaseCompatActivity {

    @Bind(R.id.nav_bar)
    NavigationBar navBar;


    public static final String AVATOR_UPLOAD_SUCCESS = "AVATOR_UPLOAD_SUCCESS";
    /**
     * Prefix of the shared-preferences key for the last seen avatar thumbnail URL; the current uid
     * is appended so each account keeps its own entry, e.g. uid 42 gives "avatar_url42".
     */
    public static  final String AVATAR_SP_KEY= "avatar_url";
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @Bind(R.id.et_nick_name)
    EditText etNickName;
    @Bind(R.id.et_id)
    TextView etId;
    @Bind(R.id.et_phone)
    TextView etPhone;
    /**
     * Set in onCreate and used as the context for toasts inside anonymous callbacks.
     */
    ProfileActivity activity;
    @Bind(R.id.start)
    RelativeLayout start;


    public static  final String TAG= ProfileActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // Registration lets recevierSuccess receive the "get_account_info" event; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        activity=this;

        // Runs after ButterKnife.bind because it uses the bound views.
        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fill the form at once from the SDK's cached user info, if any, before the network reply
        // arrives.
        if (SeeTimeSmartSDK.getInstance().getUserInfoResponse()!=null) {
            initWithResultBean(SeeTimeSmartSDK.getInstance().getUserInfoResponse());
        }
        // Refetched on every resume; the reply overwrites the form and becomes the SDK's cached
        // copy.
        SeeTimeHttpSmartSDK.getPersonInfo(new IDataCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(final UserInfoResponse resp) {
                // An exception here is only printed; if initWithResultBean throws, the SDK cache
                // is not updated with this reply.
                try {
                    initWithResultBean(resp);
                    SeeTimeSmartSDK.getInstance().setUserInfoResponse(resp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(activity,R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies a user info reply into the form and returns false only when a non-empty avatar URL
     * differs from the one cached for this uid; in that case the new URL is stored and loaded with
     * Glide, falling back to default_avatar. An unchanged URL is not reloaded, since initViews
     * already loaded the cached one.
     */
    private boolean initWithResultBean(UserInfoResponse resultBean){
        boolean result=true;
        // An empty nickname leaves the field's current text as is and only sets the placeholder
        // hint.
        if (TextUtils.isEmpty(resultBean.getNickName())){
            etNickName.setHint(R.string.PersonView_ThirdRow_Placeholder);
        }else {
            etNickName.setText(resultBean.getNickName());
        }
        // Concatenating with an empty string turns the UID into text whatever its numeric type.
        etId.setText(resultBean.getUID() + "");
        etPhone.setText(resultBean.getUserName());


        String url=resultBean.getHeadImgThumbnailURL();
        if (!TextUtils.isEmpty(url)){
            String urlOrgin= (String) SPUtils.get(this,AVATAR_SP_KEY+SeeTimeSmartSDK.getInstance().getUid(),"");
            if (!url.equals(urlOrgin)){
                SPUtils.put(this,AVATAR_SP_KEY+SeeTimeSmartSDK.getInstance().getUid(),url);
                Glide.with(this).load(url).
                        error(R.drawable.default_avatar).into(ivAvatar);
                result=false;
            }
        }
        return result;
    }

    /**
     * Receives the event posted after a successful avatar upload (payload 1 from the save flow);
     * the int is ignored, and the activity hands its own intent back with RESULT_OK and closes.
     */
    @Subscriber(tag = "get_account_info")
    public void recevierSuccess(int resultBean) {
                setResult(RESULT_OK,getIntent());
                finish();
    }

    /**
     * Wires the back button, avatar row and save button, and shows the uid and cached avatar
     * before any user info arrives.
     */
    private void initViews() {
        navBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                closeInputMethodNoTarget();
                finish();
            }
        });

        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();

            }
        });
        etId.setText(SeeTimeSmartSDK.getInstance().getUid() + "");

        // Loads the URL cached by initWithResultBean for this uid, so a known picture appears
        // without waiting for the server.
        String url= (String) SPUtils.get(this,AVATAR_SP_KEY+SeeTimeSmartSDK.getInstance().getUid(),"");
        if (!TextUtils.isEmpty(url)){
            Glide.with(this).load(url).
                    error(R.drawable.default_avatar).into(ivAvatar);
        }
        navBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed nickname must be non-empty and at most 20 characters; e.g. a
                // 21-character name shows the length tip and nothing is sent.
                if(TextUtils.isEmpty(etNickName.getText().toString().trim())){
                    ToastUtils.show(ProfileActivity.this,getString(R.string.PersonView_ThirdRow_Placeholder));
                    return;
                }
                if(etNickName.getText().toString().trim().length()>20){
                    ToastUtils.show(ProfileActivity.this,getString(R.string.PersonView_NickNameBeyond_Tip));
                    return;
                }
                showProgressLayer("",getString(R.string.Show_msg_hold_on));
                // One-element array holding the picture's MD5; it stays the empty string when no
                // picture was picked or the file no longer exists.
                final String[] md5=new String[]{""};
                if(file!=null&&file.exists()){
                    md5[0]=MD5.MD5Encode(getBytes(file));

                }
                // Two callbacks follow: the first reports the profile update, closing the screen
                // on success or showing a save-failed toast; the second reports the picture
                // upload, whose success posts the "get_account_info" event handled by
                // recevierSuccess.
                SeeTimeHttpSmartSDK.updatePersonInfo(etNickName.getText().toString().trim(),md5[0]
                        , file
                        , new IDataCallBack<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                finish();
                                closeProgressLayer();
                                closeInputMethodNoTarget();
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                closeProgressLayer();
                                Toast.makeText(activity,R.string.Save_Failed, Toast.LENGTH_SHORT).show();

                            }
                        }, new OSSUploadAsyncTask.OSSPictureUploadCallback() {
                    @Override
                    public void success(String filePath) {
                        EventBus.getDefault().post(1, "get_account_info");
                        L.e(TAG,"图片上传成功");
                    }

                    @Override
                    public void failed(String filePath) {
                        L.e(TAG,"图片上传失败");
                    }
                });


            }
        });


    }

    /**
     * Hides the keyboard, then shows a bottom sheet with cancel, camera and gallery buttons
     * anchored at the bottom of the start layout; the clicked button's index picks the action.
     */
    protected void showPopWindow() {

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etNickName.getWindowToken(), 0); //强制隐藏键盘

        final BottomPopWindow photoWindow = new BottomPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoWindow.setBtnText(new int []{R.string.MsgView_SheetCancel_Action, R.string.DeviceListView_Camera_Text,R.string.DeviceListView_PhotoLibrary_Text});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index){
                    case 0:
                        photoWindow.dismiss();
                        break;
                    // From API 23 runtime permissions must be granted before the camera opens;
                    // below that the picker opens directly.
                    case 1:
                        //版本判断
                        if (Build.VERSION.SDK_INT >= 23) {
                            //检测权限
                            applyPermissCammer(TAKE_PICTURE);
                        } else {
                            //不需要检测权限

                            openCamera();
                        }

                        // The sheet closes right away; the camera or permission dialog carries on
                        // by itself.
                        photoWindow.dismiss();
                        break;
                    case 2:
                            if (Build.VERSION.SDK_INT >= 23) {
                                //检测权限
                                applyPermissCammer(CHOOSE_PICTURE);
                            } else {
                                //不需要检测权限

                                openGallerySingle();
                            }
                            photoWindow.dismiss();
                        break;
                }
            }
        });

        photoWindow.showAtLocation(start, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Permission request codes, also telling applyPermissCammer which picker to open;
     * onRequestPermissionsResult switches on them.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;

    /**
     * Opens the requested picker at once when read storage, write storage and camera are all
     * granted, otherwise asks for all three with the type as request code.
     */
    private void applyPermissCammer(int type) {
        int permissionCheckRead = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckWrite = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckCamera = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA);
        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
        // only when all three are granted; a single denial gives -1.
        if ((permissionCheckRead + permissionCheckWrite + permissionCheckCamera) == PackageManager.PERMISSION_GRANTED) {
            if (type == TAKE_PICTURE) {
                openCamera();
            } else if (type == CHOOSE_PICTURE) {
                openGallerySingle();
            }
        } else {
            if (type == TAKE_PICTURE) {
                ActivityCompat.requestPermissions(
                        ProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        type);
            } else if (type == CHOOSE_PICTURE) {
                ActivityCompat.requestPermissions(
                        ProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        type);
            }

        }
    }
    /**
     * Request codes handed to GalleryFinal for its camera and single-picture flows.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Picture chosen for the avatar; null until a camera or gallery pick succeeds, then read by
     * the save button to compute the MD5 and upload it.
     */
    File file=null;
    /**
     * Takes a photo through GalleryFinal; on success the first result's path becomes the pending
     * avatar file and is previewed, while a failure leaves file unchanged.
     */
    private void openCamera() {

        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Reads only the first entry, so the success list must hold at least one photo.
                String path = resultList.get(0).getPhotoPath();
                file=new File(path);
                Glide.with(ProfileActivity.this).load(file).into(ivAvatar);

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {


            }
        });
    }
    /**
     * 选择单张图片
     */
    private void openGallerySingle() {
        // Like openCamera but picks one existing picture; each returned path is logged before the
        // first one is used.
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                String path = resultList.get(0).getPhotoPath();
                for (int i=0;i<resultList.size();i++){
                    L.e(TAG,"path="+resultList.get(i).getPhotoPath());
                }

                file=new File(path);
                Glide.with(ProfileActivity.this).load(file).into(ivAvatar);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {


            }
        });
    }




    /**
     * Continues a picker after the system permission dialog; grant results follow the request
     * order: read storage, write storage, camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CHOOSE_PICTURE:
                // The gallery branch checks only the first result, read storage.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallerySingle();
                } else {
                    // Permission Denied
                    Toast.makeText(this, R.string.ReuestError_15, Toast.LENGTH_LONG)
                            .show();

                }
                break;
            case TAKE_PICTURE:
                // The camera branch needs all three results present and checks read storage at
                // index 0 and camera at index 2.
                if (grantResults.length > 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    openCamera();

                } else {
                    // Permission Denied
                    Toast.makeText(this, R.string.ReuestError_15, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            default:
                break;

        }
    }
}
