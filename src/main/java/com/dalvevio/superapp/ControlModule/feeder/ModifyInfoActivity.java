/*
 * Lets the user edit a nickname passed in through the launching intent and saves it to a server
 * with a form POST. onCreate sets the layout before binding and binds before init, because init
 * reads the bound views. When the response's Code is 200, the trimmed nickname is written into the
 * same intent and returned with RESULT_OK; otherwise the screen stays open.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoActivity extends BaseCompatActivity {
    /**
     * The intent extra key used both to read the starting nickname and to return the saved one.
     */
    public static final String NICKNAME = "nickname";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_content)
    EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra gives null, which leaves the field empty.
        mEtContent.setText(getIntent().getStringExtra(NICKNAME));
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = mEtContent.getText().toString().trim();
                // Length is checked before emptiness, so a 21-character name shows the too-long
                // tip and sends nothing, while a name of only spaces trims to empty and shows the
                // placeholder tip.
                if (nickname.length() > 20) {
                    ToastUtils.show(ModifyInfoActivity.this, getString(R.string.PersonView_NickNameBeyond_Tip));
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show(ModifyInfoActivity.this, getString(R.string.PersonView_ThirdRow_Placeholder));
                } else {
                    showProgressLayer("", getString(R.string.Show_msg_hold_on));
                    // The uid is sent twice, as UID and userid, along with the access token, and a
                    // connect timeout of 15000 ms ends in onError.
                    OkHttpUtils.post().url("")
                            .addParams("UID", "" + SeeTimeSmartSDK.getInstance().getUid())
                            .addParams("Token", SeeTimeSmartSDK.getInstance().getAccessToken())
                            .addParams("UploadMethod", "form")
                            .addParams("userid", SeeTimeSmartSDK.getInstance().getUid() + "").addParams("NickName", mEtContent.getText().toString().trim())
                            .build().connTimeOut(15000).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.Save_Failed, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body does nothing except close the progress layer in
                            // onAfter.
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getInt throws if Code is missing or not numeric, and the
                                    // catch below swallows that without a toast.
                                    int code = object.getInt("Code");
                                    if (code == 200) {
                                        Toast.makeText(activity, R.string.Save_Success, Toast.LENGTH_SHORT).show();
                                        // Reusing the launching intent returns its other extras
                                        // unchanged alongside the new nickname.
                                        Intent intent = getIntent();
                                        intent.putExtra(NICKNAME, nickname);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(activity, R.string.Save_Failed, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            closeProgressLayer();
                        }
                    });

                }
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                // Leaving without setResult gives the caller the default canceled result, so no
                // nickname is returned.
                finish();
            }
        });
    }
}
