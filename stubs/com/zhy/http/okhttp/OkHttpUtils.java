// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp), not served by any registry: a small working replacement
// over okhttp3 with only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

/**
 * Entry points of the request builders.
 */
public class OkHttpUtils {

    /** A GET request. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A POST of form fields, multipart when files are added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A POST whose body is a string of a given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
