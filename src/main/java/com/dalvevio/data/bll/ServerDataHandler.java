/*
 * Unpacks one raw server packet and routes it either to a fixed parser or to the pending request
 * whose serial matches it. Packets with code 0x1402 or 0x0103 are parsed right away, and 0x1103
 * packets are dropped. Every other packet is matched through DataManager by serial and answered
 * through that request's IResponseCallback. On a zero error code the reply is decoded by a parser
 * class loaded by name from the command code. Callbacks run through Platform's executor, and the
 * request is removed from DataManager only after its callbacks finish without throwing.
 */
package com.dalvevio.data.bll;

import android.content.Intent;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.Response;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.parser.AbstractDataParser;
import com.dalvevio.data.parser.DataParser0x0103;
import com.dalvevio.data.parser.DataParser0x1402;

import java.util.ArrayList;
import java.util.List;

public class ServerDataHandler extends AbstractDataHandler {
    private static final String TAG = "ServerDataHandler";
    /**
     * Success replies with these codes get no callback. Index 4 holds 769 (0x0301), which
     * doResolve reads by position, so the order of the adds matters.
     */
    private static List<Short> asyncResponse = new ArrayList();
    /**
     * Looked up with Class.forName only when a reply carries error code 100.
     */
    public static String LOGIN_ACTIVITY = "com.dalvevio.superapp.UserModule.LoginActivity";

    static {
        asyncResponse.add((short) 513);
        asyncResponse.add((short) 514);
        asyncResponse.add((short) 521);
        asyncResponse.add((short) 522);
        asyncResponse.add((short) 769);
        asyncResponse.add((short) 3585);
        asyncResponse.add((short) 3586);
        asyncResponse.add((short) 3857);
    }

    /**
     * Called with one complete packet, whose content length is read from the packet itself before
     * the native unpack fills the header and content.
     */
    public static void doResolve(final byte[] buffer) {
        final ProtocolHeader header = new ProtocolHeader();
        short len = ByteUtils.getPackageContentLen(buffer);
        byte[] content = new byte[len];
        // A nonzero result means the packet failed to unpack, so it is logged and discarded.
        int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, content);
        if (disassemblyErrorCode != 0) {
            L.e(TAG, "解包不合法 失败---");
            return;
        }

        final short serial = header.getSerial();
        // Code 4356 (0x1104) is left out of the verbose log. Every other code is logged with its
        // hex dump.
        if (header.getBusinessCode() != 4356) {
            L.v(TAG, " 收到服务器的数据 cmd=0x" + Integer.toHexString(header.getBusinessCode()) + " serial=" + serial + "  errorCode=" + header.getErrcode() + " 长度=" + buffer.length + " \ndata=" + ByteUtils.get16FromBytes(buffer), SHOW_LOG);
        }
        // Code 4355 (0x1103) falls through to the final else and returns without any handling.
        if (header.getBusinessCode() != 4355) {
            // 0x1402 and 0x0103 are handled without looking up a request, and the parser's return
            // value is not used here.
            if (header.getBusinessCode() == 5122) {
                DataParser0x1402 parser = new DataParser0x1402();
                // Control property 256 (0x0100) marks AES-encoded content. The same check guards
                // decoding on the normal reply path.
                if (header.getControlPreproty() == 256) {
                    content = AESPaddingUtils.decode(content);
                }
                parser.parse(header, content);
            } else if (header.getBusinessCode() == 259) {
                DataParser0x0103 parser = new DataParser0x0103();
                if (header.getControlPreproty() == 256) {
                    content = AESPaddingUtils.decode(content);
                }
                parser.parse(header, content);
            } else {
                if (header.isRequest()) {

                }

                // Replies are paired with requests only by serial, so a reply with no pending
                // request is dropped.
                final Request request = DataManager.getRequest(serial);
                if (request == null) {
                    L.e(TAG, "------ServerDataResolve----- request为空，导致无法解析 流水号=" + serial, SHOW_LOG);
                    return;
                } else {

                    final IResponseCallback callback = request.getResponseCallback();
                    if (callback == null) {
                        L.e(TAG, "------ServerDataResolve----- callback为空，导致无法解析 cmd=0x" + Integer.toHexString(header.getBusinessCode()), SHOW_LOG);
                        return;
                    }
                    // The Response wraps the whole raw buffer, not the decoded content.
                    final Response response = new Response(buffer);
                    response.setSerial(serial);
                    // Set before the branches below, so it also marks requests whose async replies
                    // get no callback.
                    request.setResponse(true);
                    if (header.getErrcode() != 0) {
                        // A failed 0x110A reply deletes the saved login values from shared
                        // preferences.
                        if (header.getBusinessCode() == 4362) {
                            SPUtils.removeKey(MyApplication.getInstance(), "macLoginPWD");
                            SPUtils.removeKey(MyApplication.getInstance(), "macLoginUID");
                        }

                        // When a page needs login, error 100 logs the user out and opens the login
                        // screen. NEW_TASK is needed because the intent starts from the
                        // application context. A failure here is only printed.
                        if (header.getErrcode() == 100) {
                            try {
                                if (SeeTimeSmartSDK.getInstance().isLoginedPage()) {
                                    SeeTimeSmartSDK.userLogout();
                                    Class s = Class.forName(LOGIN_ACTIVITY);
                                    Intent intent = new Intent(MyApplication.getInstance(), s);
                                    intent.putExtra("isServiceUpdate", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getInstance().startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        L.e(TAG, "ERROR CODE=" + header.getErrcode() + "CMD=" + Integer.toHexString(header.getBusinessCode()));
                        response.setErrorCode(header.getErrcode());
                        // Runs error and then, if the request asks for it, after. Removal comes
                        // last, so an exception from a callback leaves the request registered.
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.error(request, response);
                                    if (request.isAfter()) {
                                        callback.after(request);
                                    }
                                    DataManager.removeRequest(serial);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            if (header.getErrcode() != 6) {
                                header.getErrcode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((buffer[4] >= 3 || header.getBusinessCode() != asyncResponse.get(4).shortValue()) && asyncResponse.contains(header.getBusinessCode())) {
                        // 异步返回 这里不通知了
                    } else {
                        // Reached when the error code is 0 and the code is not one of
                        // asyncResponse, or when it is 0x0301 and buffer[4] is below 3. Other
                        // listed codes leave their request in DataManager with no callback.
                        try {
                            if (header.getControlPreproty() == 256) {
                                content = AESPaddingUtils.decode(content);
                            }

                            // The reflective lookup can throw. Such failures go to the catch below
                            // and are reported as errors.
                            final Object result = getResponseResult(header, content);
                            response.setResult(result);
                            Platform.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.success(request, response);
                                        if (request.isAfter()) {
                                            callback.after(request);
                                        }
                                        DataManager.removeRequest(serial);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The response here has no result and keeps error code 0, because the
                            // header reported success.
                            Platform.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.error(request, response);
                                        if (request.isAfter()) {
                                            callback.after(request);
                                        }
                                        DataManager.removeRequest(serial);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * Formats the code as four uppercase hex digits and loads DataParser0x plus those digits. For
     * example, 4361 becomes "1109", is remapped to "110A", and loads DataParser0x110A.
     */
    private static Object getResponseResult(ProtocolHeader header, byte[] content) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        int cmd = header.getBusinessCode();
        String cmdHex = String.format("%04x", new Object[]{Integer.valueOf(cmd)}).toUpperCase();
        // These aliases let 0x1109, 0x110B and 0x110C share one parser, 0x110D reuse the 0x1105
        // parser and 0x110E reuse the 0x1106 parser.
        if (cmdHex.equals("1109") || cmdHex.equals("110B") || cmdHex.equals("110C")) {
            cmdHex = "110A";
        }

        if (cmdHex.equalsIgnoreCase("110D")) {
            cmdHex = "1105";
        }

        if (cmdHex.equalsIgnoreCase("110E")) {
            cmdHex = "1106";
        }

        // A code with no matching class throws ClassNotFoundException to doResolve, which answers
        // the callback with error.
        Class<?> clz = Class.forName("com.dalvevio.data.parser.DataParser0x" + cmdHex);
        AbstractDataParser dataParser = (AbstractDataParser) clz.newInstance();
        return dataParser.parse(header, content);
    }
}
