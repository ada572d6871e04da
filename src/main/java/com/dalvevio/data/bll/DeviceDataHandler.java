/*
 * Unpacks raw packets exchanged with the device side and routes each one to a parser, then to its
 * listener. doResolve checks the length and has the native layer split each packet into a header
 * and a payload. Three business codes are parsed at once and posted on the EventBus. Other request
 * packets are device reports, which go to dealReportData. Response packets are matched to a
 * pending Request by serial and answered through its callback on the Platform executor. Report and
 * 0x0201 control parsers are found by reflection, using a class name built from the device type,
 * the command and a type byte.
 */
package com.dalvevio.data.bll;

import android.util.Log;

import com.dalvevio.api.EventBusObject;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.Response;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.control.C0x00A1Parser;
import com.dalvevio.data.control.C0x00A4Parser;
import com.dalvevio.data.control.C0x00A5Parser;
import com.dalvevio.data.control.C0x00A6Parser;
import com.dalvevio.data.control.C0x00A7Parser;
import com.dalvevio.data.control.C0x00A9Parser;
import com.dalvevio.data.control.C0x00B7Parser;
import com.dalvevio.data.control.C0x0202Parser;
import com.dalvevio.data.control.C0x0209Parser;
import com.dalvevio.data.control.C0x020AParser;
import com.dalvevio.data.control.C0x0301Parser;
import com.dalvevio.data.control.C0x0E01Parser;
import com.dalvevio.data.control.C0x0E02Parser;
import com.dalvevio.data.control.CEmptyParser;
import com.dalvevio.data.control.plug.C0x0201_01Parser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.report.AbstractReportParser;
import com.dalvevio.data.report.light.ReportParser0x0402_41;
import com.dalvevio.data.report.plug.ReportParser0x0402_01;

import org.simple.eventbus.EventBus;

public class DeviceDataHandler extends AbstractDataHandler {
    private static final String TAG = "DeviceDataHandler";
    /**
     * 控制请求成功对应的 返回码
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * Each report package name is taken from a reference class in that package, so the reflective
     * lookups in dealReportData resolve inside these packages; a report parser must live in the
     * package its device type maps to.
     */
    private static String PACKAGE_REPORT_PLUG = ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_FEEDER = com.dalvevio.data.report.feeder.ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_LIGHT = ReportParser0x0402_41.class.getPackage().getName();
    private static String PACKAGE_REPORT_COOKER = com.dalvevio.data.report.cooker.ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_WATER_HEATING = com.dalvevio.data.report.waterHeating.ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_S201 = com.dalvevio.data.report.splug.ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_FAN = com.dalvevio.data.report.fan.ReportParser0x0402_01.class.getPackage().getName();
    private static String PACKAGE_REPORT_SPLC = com.dalvevio.data.report.splc.ReportParser0x0402_01.class.getPackage().getName();

    /**
     * Control package roots for dealControlData, derived the same way as the report packages
     * above; a 0x0201 parser class is looked up by name under one of these.
     */
    private static String PACKAGE_CONTROL_PLUG = C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_FEEDER = com.dalvevio.data.control.feeder.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_LIGHT = com.dalvevio.data.control.light.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_COOKER = com.dalvevio.data.control.cooker.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_WATER_HEATING = com.dalvevio.data.control.waterHeating.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_S201 = com.dalvevio.data.control.splug.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_FAN = com.dalvevio.data.control.fan.C0x0201_01Parser.class.getPackage().getName();
    private static String PACKAGE_CONTROL_SPLC = com.dalvevio.data.control.splc.C0x0201_01Parser.class.getPackage().getName();

    // 处理主板与服务器之间的数据,主要是解包和分发
    public static void doResolve(final byte[] _buffer) {
        Log.i(TAG, _buffer.toString());
        // Starts empty; NativeApis.disassemblyPackage fills it together with content.
        ProtocolHeader header = new ProtocolHeader();
        // 获取有效负荷
        final short len = ByteUtils.getPackageContentLen(_buffer);
        // The declared payload length must fit inside the raw buffer; a negative value or one
        // larger than the buffer drops the packet before any array is allocated.
        if (len < 0 || len > _buffer.length) {
            L.e(TAG, "包长度不合法 len=" + len + " 长度=" + _buffer.length);
            return;// 包长度不合法，立即返回
        }
        final byte[] content = new byte[len];

        // A return of 0 means success; any other value drops the packet, so no callback runs and
        // any pending request keeps waiting.
        int disassemblyErrorCode = NativeApis.disassemblyPackage(_buffer,
                header, content);
        if (disassemblyErrorCode != 0) {
            L.e(TAG, "解包不合法 失败---");
            return;// 解包不合法，立即返回
        }
        // The serial ties a response back to the Request that DataManager stored under the same
        // number.
        final short serial = header.getSerial();

        L.v(
                TAG,
                " 收到设备相关的数据 cmd=0x"
                        + Integer.toHexString(header.getBusinessCode())
                        + " serial=" + serial + " 长度=" + _buffer.length + " \ndata="
                        + ByteUtils.get16FromBytes(_buffer), SHOW_LOG);
        // These three codes are handled before the request/response split, so their packets never
        // reach the report or callback paths; each parser supplies the tag its EventBus
        // subscribers listen on.
        if (header.getBusinessCode() == 0x00A9) {
            final C0x00A9Parser C0X00A9Parser = new C0x00A9Parser();
            final EventBusObject pB = C0X00A9Parser.parser(header,
                    content);
            EventBus.getDefault().post(pB, pB.getTag());
        } else if (header.getBusinessCode() == 0x00A7) {
            C0x00A7Parser parser = new C0x00A7Parser();
            EventBusObject order = parser.parser(header,
                    content);
            EventBus.getDefault().post(order, order.getTag());
        } else if (header.getBusinessCode() == 0x00B7) {
            C0x00B7Parser parser = new C0x00B7Parser();
            EventBusObject order = parser.parser(header,
                    content);
            EventBus.getDefault().post(order, order.getTag());
        } else {
            if (header.isRequest()) {// 设备主动上报
                // Reports are tied to a known device model, and the model's main and sub type
                // later choose the parser package; reports from unknown ids are dropped.
                OgeCommonDeviceModel device = SeeTimeSmartSDK.getInstance().findDeviceModel(header.getIdFromRelationId());
                if (device == null) {
                    L.e(TAG, "上报的device 为null,不予处理 DID=" + header.getIdFromRelationId());
                    return;
                }
                int reportType;
                // 1030 is 0x0406 in hex. Its payload starts with three ints, so the type byte sits
                // at offset 12; for a payload of 12 bytes followed by 0x05, reportType is 5.
                if (header.getBusinessCode() == 1030) {
                    // 上报类型位于三个int之后
                    BytesIO io = new BytesIO(content);
                    io.getInt();
                    io.getInt();
                    io.getInt();
                    // Masking with 0xff turns the signed byte into 0..255, so a raw byte of -1
                    // becomes 255 rather than a negative type.
                    reportType = 0xff & io.get();
                    dealReportData(header, content, reportType, device);
                } else {
                    BytesIO io = new BytesIO(content);
                    // For every other report code the type byte is the first byte of the payload.
                    reportType = 0xff & io.get();
                    dealReportData(header, content, reportType, device);
                }
            } else {
                // 应答包的情况 包含命令(即应答请求的命令),序号,错误码
                // 取出request
                Request request = DataManager.getRequest(serial);
                // A response whose serial has no stored Request (never sent, or already removed)
                // cannot reach a callback and is dropped.
                if (request == null) {
                    L.e(TAG, "------ServerDataResolve----- request为空serial=" + serial + "，导致无法解析");
                    return;
                }
                final Request _request = request;
                final IResponseCallback callback = _request
                        .getResponseCallback();// 回调类
                if (callback == null) {
                    L.e(TAG,
                            "------ServerDataResolve----- callback为空，导致无法解析 cmd=0x"
                                    + Integer.toHexString(header.getBusinessCode()));
                    return;
                }
                // The Response keeps the whole raw packet, not just the payload; the parsed result
                // is attached separately.
                Response response = new Response(_buffer);
                response.setSerial(serial);// 设置序号
                // The request is marked answered here, before any callback is scheduled on the
                // executor.
                request.setResponse(true);// 设置收到应答
                if (header.getErrcode() != SUCCESS_CODE) {
                    L.e(TAG,
                            "------收到错误码 cmd=0x"
                                    + Integer.toHexString(header.getBusinessCode())
                                    + " 错误码=" + header.getErrcode());
                    response.setErrorCode(header.getErrcode());
                    // Callbacks run on the Platform executor, not on this thread. removeRequest
                    // comes last inside the try, so the request is only removed when the callbacks
                    // return normally.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.error(request, response);
                                if (request.isAfter()) {
                                    callback.after(_request);
                                }
                                request.setResponse(true);
                                DataManager.removeRequest(serial);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    BytesIO io = new BytesIO(content);
                    int contentCode = 0;
                    // Only 0x0201 responses carry a sub-type byte at content[0], which picks the
                    // control parser class; other codes pass 0. The reader is separate, so the
                    // parser still receives the full payload.
                    if (header.getBusinessCode() == 0x0201) {
                        contentCode = 0xff & io.get();
                    }
                    try {
                        // The cast assumes the stored request holds an OgeCommonDeviceModel; for
                        // 0x0201 its types decide which control package is searched.
                        Object o = getResponseResult(header, content, contentCode, (OgeCommonDeviceModel) request.getDevice());// 获取应答内容
                        response.setResult(o);// 内容传入
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.success(_request, response);
                                    if (_request.isAfter()) {
                                        callback.after(_request);
                                    }
                                    request.setResponse(true);
                                    DataManager.removeRequest(serial);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from parsing or the cast becomes an error callback. No
                        // error code is set on the response here, unlike the error-code branch, so
                        // listeners see the header's success code.
                        L.e(TAG, "解析失败+cmd =0x" + Integer.toHexString(header.getBusinessCode()));
                        e.printStackTrace();
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.error(_request, response);
                                    if (_request.isAfter()) {
                                        callback.after(_request);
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
    }

    /**
     * 解析请求应答的内容并取得
     */
    private static Object getResponseResult(ProtocolHeader header, byte[] content, int contentType, OgeCommonDeviceModel device) throws Exception {
        // Code 0x0201 is routed to reflective lookup because its parser varies by device type and
        // sub-type byte. Every other code maps to one fixed parser, built fresh for each call.
        int businessCode = header.getBusinessCode();
        AbstractControlParser p;
        switch (businessCode) {
            case 0x00A1:// 连接WIFI上报协议
                p = new C0x00A1Parser();
                break;
            case 0x00A4:// 登录
                p = new C0x00A4Parser();
                break;
            case 0x00A5:// 注册
                p = new C0x00A5Parser();
                break;
            case 0x00A6:// get userId
                p = new C0x00A6Parser();
                break;
            case 0x00A9:// 检查绑定状态
                p = new C0x00A9Parser();
                break;
            case 0x0201:// 读取开关状态
                // May return null when no parser class matches; the caller then passes a null
                // result to the success callback.
                return dealControlData(header, content, contentType, device);
            case 0x0202:// 开关设备控制
                p = new C0x0202Parser();
                break;
            case 0x0209:// 新增或修改定时
                p = new C0x0209Parser();
                break;
            case 0x020A:// 查询定时
                p = new C0x020AParser();
                break;
            case 0x0301:
                p = new C0x0301Parser();
                break;
            case 0x0E01: // 获取用户绑定id
                p = new C0x0E01Parser();
                break;
            case 0x0E02: // 绑定设备
                p = new C0x0E02Parser();
                break;
            // ---------------------------------------------------------------------------------无参数的request类
            default:
                // Codes not listed use CEmptyParser, so a response to a request without parameters
                // still reaches the success callback.
                p = new CEmptyParser();
                break;
        }
        // Parser exceptions propagate to doResolve, which reports them through callback.error.
        return p.parser(header, content);
    }

    /**
     * Builds the parser class name from the device type, command and report type, loads that class
     * and runs it. Model results update device work state; any other result is broadcast on the
     * EventBus.
     */
    private static void dealReportData(ProtocolHeader header, byte[] content, int reportType, OgeCommonDeviceModel device) {
        int businessCode = header.getBusinessCode();
        // Both parts are zero-padded lowercase hex: code 0x0402 with reportType 1 gives "0402" and
        // "01", so a plug resolves to ReportParser0x0402_01.
        String cmdString = String.format("%04x", businessCode);
        String reportTypeString = String.format("%02x", reportType);
        String className = "";
        // This S201 check must stay first. Main type 3 with sub type 11, or main type 1 with sub
        // type 161, 167 or 168, would otherwise fall into the plug branches below.
        if ((device.getDeviceMainType() == 3 && device.getDeviceSubType() == 11) || (device.getDeviceMainType() == 1 && (device.getDeviceSubType() == 161 || device.getDeviceSubType() == 167 || device.getDeviceSubType() == 168))) {
            className = PACKAGE_REPORT_S201 + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 1) {
            className = PACKAGE_REPORT_PLUG + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 3) {
            // Main type 3 shares the plug report package with main type 1.
            className = PACKAGE_REPORT_PLUG + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 2) {
            className = PACKAGE_REPORT_FEEDER + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 5) {
            className = PACKAGE_REPORT_COOKER + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 8) {
            className = PACKAGE_REPORT_LIGHT + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 6) {
            className = PACKAGE_REPORT_WATER_HEATING + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 11) {
            className = PACKAGE_REPORT_FAN + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 13) {
            // An unmatched main type leaves className empty; Class.forName then throws, the catch
            // below logs it, and the report is lost.
            className = PACKAGE_REPORT_SPLC + ".ReportParser0x" + cmdString + "_" + reportTypeString;
        }
        try {
            // The names are matched ignoring case, so these skipped reports never reach reflection
            // whatever hex case is used.
            if ("com.dalvevio.data.report.plug.ReportParser0x0402_03".equalsIgnoreCase(className)) {
                // 这里对插座设备的异常上报不处理了
                Log.w(TAG, "不处理插座设备的异常上报0x0402_03" + ByteUtils.get16FromBytes(content));
            } else if ("com.dalvevio.data.report.cooker.ReportParser0x0402_03".equalsIgnoreCase(className)) {
                // 这里对慢煮机设备的异常上报不处理了
                Log.w(TAG, "不处理慢煮机设备的异常上报0x0402_03" + ByteUtils.get16FromBytes(content));
            } else if ("com.dalvevio.data.report.cooker.ReportParser0x0403_03".equalsIgnoreCase(className)) {
                // 这里对设备的异常上报不处理了
                Log.w(TAG, "不处理设备的异常上报0x0403_03" + ByteUtils.get16FromBytes(content));
            } else if ("com.dalvevio.data.report.cooker.ReportParser0x0403_04".equalsIgnoreCase(className)) {
                // 这里对设备的异常上报不处理了
                Log.w(TAG, "不处理设备的异常上报0x0403_04" + ByteUtils.get16FromBytes(content));
            } else {
                L.i(TAG, "收到上报数据" + className + "data=" + ByteUtils.get16FromBytes(content));
                // A missing parser class throws ClassNotFoundException. Loaded parsers need a
                // public no-argument constructor for newInstance; a failure is caught below and
                // only printed.
                Class<?> class1 = Class.forName(className);
                AbstractReportParser reportParser = (AbstractReportParser) class1.newInstance();
                final Object result = reportParser.parser(header, content, device);
                // Switch, cooker and water-heating models update device work state on the Platform
                // executor rather than going onto the EventBus.
                if (result instanceof OgeSwitchModel || result instanceof OgeCookerModel || result instanceof OgeWaterHeatingModel) {
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SeeTimeSmartSDK.getInstance().notifyDeviceWorkStateChange((OgeCommonDeviceModel) result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Subscribers listen on the parser's simple class name, e.g.
                    // "ReportParser0x0402_01", so renaming a parser class changes the tag.
                    EventBus.getDefault().post(result, reportParser.getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves and runs the 0x0201 response parser for a device, in the same way as dealReportData
     * but under the control packages. It returns null instead of throwing when lookup or parsing
     * fails.
     */
    private static Object dealControlData(ProtocolHeader header, byte[] content, int contentType, OgeCommonDeviceModel device) {
        Object o = null;
        int businessCode = header.getBusinessCode();
        String cmdString = String.format("%04x", businessCode);
        // Unlike the report path, only the type byte is uppercased; the command stays lowercase.
        // Code 0x0201 with type 0x0a gives the suffix C0x0201_0A.
        String reportTypeString = String.format("%02x", contentType).toUpperCase();
        String className = "";
        if ((device.getDeviceMainType() == 3 && device.getDeviceSubType() == 11) || (device.getDeviceMainType() == 1 && (device.getDeviceSubType() == 161 || device.getDeviceSubType() == 167 || device.getDeviceSubType() == 168))) {
            className = PACKAGE_CONTROL_S201 + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 1) {
            className = PACKAGE_CONTROL_PLUG + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 3) {
            className = PACKAGE_CONTROL_PLUG + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 2) {
            className = PACKAGE_CONTROL_FEEDER + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 5) {
            className = PACKAGE_CONTROL_COOKER + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 8) {
            // For lights, type bytes 0x0B to 0x0E add a sub-package: ".clock" when the sub type is
            // 3, else ".voice". Type 0x0C on sub type 3 gives the light package +
            // ".clock.C0x0201_0CParser"; 0x0A adds nothing.
            className = PACKAGE_CONTROL_LIGHT + (contentType < 0x0B || contentType > 0x0E ? "" : device.getDeviceSubType() == 3 ? ".clock" : ".voice") + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 6) {
            className = PACKAGE_CONTROL_WATER_HEATING + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 11) {
            className = PACKAGE_CONTROL_FAN + ".C0x" + cmdString + "_" + reportTypeString;
        } else if (device.getDeviceMainType() == 13) {
            className = PACKAGE_CONTROL_SPLC + ".C0x" + cmdString + "_" + reportTypeString;
        }
        try {
            // Control parser classes end in "Parser", so that suffix is added only here, after the
            // branch choice.
            Class<?> class1 = Class.forName(className + "Parser");
            AbstractControlParser controlParser = (AbstractControlParser) class1.newInstance();
            o = controlParser.parser(header, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if loading, instantiating or parsing failed, and doResolve still reports
        // success with that null result.
        return o;
    }
}
