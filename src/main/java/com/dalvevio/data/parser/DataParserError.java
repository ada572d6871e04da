/*
 * Handles error replies. It finds the pending request by the header's serial number and wraps the
 * content in a Response that carries the header's error code. It then posts the request's error
 * callback to Platform's executor, followed by its after callback when isAfter is set. It also
 * maps error codes to Chinese messages through a static SparseArray, which the static block fills
 * once and getErrorString reads.
 */
package com.dalvevio.data.parser;

import android.util.SparseArray;

import com.dalvevio.common.Platform;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.Response;
import com.dalvevio.data.bll.DataManager;

public class DataParserError extends AbstractDataParser {

    /**
     * These codes match the header error code. All of them except ERROR_CODE_SERVER_UPDATE have a
     * message in errorMessage.
     */
    public static final int ERROR_CODE_NO_REG = 1;// 设备未注册

    public static final int ERROR_CODE_REDED = 2;// 设备已注册

    public static final int ERROR_CODE_NO_SIGN = 3;// 设备未签到

    public static final int ERROR_CODE_NO_LINE = 4;// 设备不在线

    public static final int ERROR_CODE_ACCOUNT_NO_REG = 5;// 帐号未注册

    public static final int ERROR_CODE_ACCOUNT_NO_LOGIN = 6;// 帐号未登录

    public static final int ERROR_CODE_NO_AUTH_CONTROL_DEVICE = 7;// 无权限访问指定设备

    public static final int ERROR_CODE_ZHUANFA_FAIL = 8;// 转发失败

    public static final int ERROR_CODE_NOT_SUPPORT_OPERATE = 9;// 不支持的业务类型

    public static final int ERROR_CODE_ACCOUNT_ALREADY_REGISERED = 10; // 账号已注册

    public static final int ERROR_CODE_LOGIN_ERROR_PASSWORD = 11;// 密码错误

    public static final int ERROR_CODE_YAN_ZHENGMA_WRONG = 12;// 验证码错误

    public static final int ERROR_CODE_ACCOUNT_WRONG = 13;// 账号错误

    public static final int ERROR_CODE_24 = 24;// APP重复提交数据

    public static final int ERROR_CODE_25 = 25;// APP消息失效

    public static final int ERROR_CODE_29 = 29;// 获取验证码太频繁

    public static final int ERROR_CODE_14 = 14;// 设备配置版本号已过期

    public static final int ERROR_CODE_15 = 15;// 无权限进行当前操作
    public static final int ERROR_CODE_16 = 16;//设备密码错误
    public static final int ERROR_CODE_17 = 17;//用户APP未登录设备

    public static final int ERROR_CODE_SERVER_UPDATE = 100;// 服务器更新

    public static final int ERROR_CODE_ILLEGAL = 110;// 非法请求，可能不予应答

    public static final int ERROR_CODE_TIME_OUT = 112;// 请求超时

    public static final int ERROR_CODE_DEVICE_COMM = 120;// 设备通讯服务内部错误

    public static final int ERROR_CODE_APP_COMM = 121;// APP通讯服务内部错误

    public static final int ERROR_CODE_DEVICE_BUS = 122;// 设备业务服务内部错误

    public static final int ERROR_CODE_APP_BUS = 123;// APP业务服务内部错误

    public static final int ERROR_CODE_ACCOUNT_SERVICE = 124;// 帐号服务内部错误

    /**
     * Builds a two-line text holding the code and its message. For a code with no entry, such as
     * ERROR_CODE_SERVER_UPDATE, SparseArray.get returns null and the text ends in "null".
     */
    public static String getErrorString(int errorCode) {

        return "返回错误代码:" + errorCode + "\n错误类型:" + errorMessage.get(errorCode);
    }

    @Override
    public Boolean parse(ProtocolHeader responseHeader, byte[] content) {
        // The error code comes from the header, not from the content, and the content goes into
        // the Response unchanged.
        final int errorCode = responseHeader.getErrcode();
        final short serialNumber = responseHeader.getSerial();

        // The serial number pairs this reply with a request held by DataManager. If no request
        // matches, or it has no callback, nothing is delivered.
        final Request<?> request = DataManager
                .getRequest(serialNumber);

        final Response response = new Response<>(content);
        response.setErrorCode(errorCode);

        if (request != null) {
            final IResponseCallback callback = request.getResponseCallback();

            if (callback != null) {
                // The callbacks run on Platform's executor instead of the parsing thread. Any
                // exception they throw is caught and printed, so it cannot escape run.
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.error(request, response);
                            // after runs only if error returned without throwing and the request's
                            // isAfter is true.
                            if (request.isAfter()) {
                                callback.after(request);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // True is returned whether or not a callback was found and run.
        return true;
    }

    /**
     * Although it is declared after parse, this field is initialized before the static block
     * because static initializers run in textual order. Moving it below the block would leave it
     * null when put is called.
     */
    public static final SparseArray<String> errorMessage = new SparseArray<>();
    public static final String TAG = DataParserError.class.getSimpleName();

    static {

        // Keys are the error-code constants above. A repeated key would overwrite the earlier
        // message.
        errorMessage.put(ERROR_CODE_NO_REG, "设备未注册");
        errorMessage.put(ERROR_CODE_REDED, "设备已注册");
        errorMessage.put(ERROR_CODE_NO_SIGN, "设备未签到");
        errorMessage.put(ERROR_CODE_NO_LINE, "设备不在线");
        errorMessage.put(ERROR_CODE_ACCOUNT_NO_REG, "帐号未注册");
        errorMessage.put(ERROR_CODE_ACCOUNT_NO_LOGIN, "帐号未登录");
        errorMessage.put(ERROR_CODE_NO_AUTH_CONTROL_DEVICE, "无权限访问指定设备");
        errorMessage.put(ERROR_CODE_ZHUANFA_FAIL, "转发失败");
        errorMessage.put(ERROR_CODE_NOT_SUPPORT_OPERATE, "不支持的业务类型");
        errorMessage.put(ERROR_CODE_ACCOUNT_ALREADY_REGISERED, "账号已注册");
        errorMessage.put(ERROR_CODE_LOGIN_ERROR_PASSWORD, "密码错误");
        errorMessage.put(ERROR_CODE_YAN_ZHENGMA_WRONG, "验证码错误");
        errorMessage.put(ERROR_CODE_ACCOUNT_WRONG, "账号错误");
        errorMessage.put(ERROR_CODE_14, "设备配置版本号已过期");
        errorMessage.put(ERROR_CODE_15, "无权限进行当前操作");
        errorMessage.put(ERROR_CODE_16, "设备密码错误");
        errorMessage.put(ERROR_CODE_17, "用户APP未登录设备");
        errorMessage.put(ERROR_CODE_24, "APP重复提交数据");
        errorMessage.put(ERROR_CODE_25, "APP消息失效");
        errorMessage.put(ERROR_CODE_29, "获取验证码太频繁");

        errorMessage.put(ERROR_CODE_ILLEGAL, "非法请求，可能不予应答");
        errorMessage.put(ERROR_CODE_TIME_OUT, "请求超时");

        errorMessage.put(ERROR_CODE_DEVICE_COMM, "设备通讯服务内部错误");
        errorMessage.put(ERROR_CODE_APP_COMM, "APP通讯服务内部错误");
        errorMessage.put(ERROR_CODE_DEVICE_BUS, "设备业务服务内部错误");
        errorMessage.put(ERROR_CODE_APP_BUS, "APP业务服务内部错误");
        errorMessage.put(ERROR_CODE_ACCOUNT_SERVICE, "帐号服务内部错误");
    }
}
