/*
 * Uploads one local image file as a multipart form POST on a background thread and reports the
 * outcome to a callback on the main thread. The arguments to execute are positional: URL string,
 * then a map of form fields, then the file path. doInBackground adds the file under form field
 * "file" with upload name "test.png", adds each map entry as a text field, and runs the request
 * synchronously. It returns a pair of the path and whether the HTTP status was exactly 200.
 * onPostExecute sends that pair to success or failed.
 */
package com.dalvevio.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.dalvevio.common.L;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

/**
 * OSS上传图片任务
 */
public class OSSUploadAsyncTask extends AsyncTask<Object, Void, Pair<String, Boolean>> {

    private static final String TAG = "OSSUploadAsyncTask";
    /**
     * The callback may be null, in which case onPostExecute only logs.
     */
    private OSSPictureUploadCallback mUploadCallback;

    public OSSUploadAsyncTask(OSSPictureUploadCallback pictureUploadCallback) {
        this.mUploadCallback = pictureUploadCallback;
    }

    @Override
    protected Pair<String, Boolean> doInBackground(Object... params) {
        // The result stays null when the URL or the path is empty or blank. In that case
        // onPostExecute calls neither callback method.
        Pair<String, Boolean> ret = null;
        String url = (String) params[0];
        Map<String, String> post_params = (Map<String, String>) params[1];
        String path = (String) params[2];
        // TextUtils.isEmpty covers null and "", and the trim check also rejects whitespace-only
        // strings such as " ".
        if (!TextUtils.isEmpty(url) && !(url.trim().length() == 0)) {
            if (!TextUtils.isEmpty(path) && !(path.trim().length() == 0)) {
                PostFormBuilder builder = new PostFormBuilder();
                builder.url(url);
                builder.addFile("file", "test.png", new File(path));
                Set<Map.Entry<String, String>> entrys = post_params.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    builder.addParams(entry.getKey(), entry.getValue());
                }
                try {
                    // execute() blocks, which is allowed here because doInBackground runs off the
                    // main thread.
                    Response response = builder.build().execute();
                    L.e(TAG, response.toString());
                    // Any status other than 200 counts as failure, including other 2xx codes such
                    // as 201.
                    if (response.code() != 200) {
                        ret = new Pair<>(path, false);
                    } else {
                        ret = new Pair<>(path, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = new Pair<>(path, false);
                }
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Pair<String, Boolean> rs) {
        super.onPostExecute(rs);
        if (mUploadCallback == null) {
            L.e(TAG, "上传图片 没有回调");
        } else {
            if (rs == null) {
            } else {
                // The path is passed back so that the caller can tell which upload finished.
                if (rs.second) {
                    mUploadCallback.success(rs.first);
                } else {
                    mUploadCallback.failed(rs.first);
                }
            }
        }
    }

    /**
     * Both methods are called on the main thread, after doInBackground returns.
     */
    public interface OSSPictureUploadCallback {
        void success(String path);

        void failed(String path);

    }
}
