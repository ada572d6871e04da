/*
 * Builds the byte datagrams the app sends to devices. Each static builder allocates a payload
 * array of a fixed or computed size and fills it in order through a BytesIO cursor. It then passes
 * the payload, with a header from the inherited buildHeader, to buildDatagram. The app user ID is
 * read from the SeeTimeSmartSDK singleton on every call, and device-control builders open with the
 * device ID, that user ID and a password from AESUtils.encryptAES, which the inline size notes
 * count as 32 bytes. The provisioning builders 0x00A1 to 0x00A7 are numbered as steps one to
 * seven. Because each array is sized before it is written, a size constant must change together
 * with the fields written after it.
 */
package com.dalvevio.data.assembly.java;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTaskModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class CommonDeviceDatagramFactoryJava extends AbstractDatagramFactoryJava {

    /**
     * Multicast command codes; of these, only Mutilcast_0x0003 is used in this class, by the ping
     * builder build0x0003.
     */
    public static final short Mutilcast_0x0001 = 0x0001;
    public static final short Mutilcast_0x0002 = 0x0002;
    public static final short Mutilcast_0x0003 = 0x0003;

    /**
     * UDP 请求获取特定的设备用户列表
     */
    public static final short GET_DEVICE_USER_LIST = 0x000E;
    /**
     * 读取设置
     */
    public static final short READ_DEVICE_CONFIG = 0x0009;
    /**
     * 批量读取设置
     */
    public static final short READ_BATCH_DEVICE_CONFIG = 0x000B;
    /**
     * 写入设置
     */
    public static final short WRITE_DEVICE_CONFIG = 0x000A;


    /**
     * 测试用的指令
     */
    public static final short TEST_CMD = 0x0011;
    /**
     * TCP，量产工具读写设备配置
     */
    public static final short TCP_0x0E01 = 0x0E01;
    /**
     * Command code for build0x0E02, which sends only configuration item codes, while 0x0E01 also
     * sends a value for each code.
     */
    public static final short TCP_0x0E02 = 0x0E02;

    /**
     * 配网相关
     */
    public static final short TCP_0x00A1 = 0x00A1;
    /**
     * Codes for provisioning steps two to six, used in the same order by build0x00A2 to
     * build0x00A6.
     */
    public static final short TCP_0x00A2 = 0x00A2;
    public static final short TCP_0x00A3 = 0x00A3;
    public static final short TCP_0x00A4 = 0x00A4;
    public static final short TCP_0x00A5 = 0x00A5;
    public static final short TCP_0x00A6 = 0x00A6;

    /**
     * Code for provisioning step seven, used by build0x00A7.
     */
    public static final short TCP_0x00A7 = 0x00A7;


    /**
     * 连接设备
     */
    public static final short CONNECT_DEVICE = 0x0040;

    /**
     * 获取设备信息
     */
    public static final short GET_DEVICE_INFOMATION = 0x0041;

    /**
     * 0x0201 用户控制指令
     */
    public static final short CONTROL_DEVICE_0x0201 = 0x0201;

    /**
     * 0x0202 控制设备
     */
    public static final short CONTROL_DEVICE_0x0202 = 0x0202;
    /**
     * 0x0209 设置/删除场景与设备的绑定关系
     */
    public static final short CONTROL_DEVICE_0x0209 = 0x0209;
    /**
     * 0x020A 设置使能设备的定时器状态
     */
    public static final short CONTROL_DEVICE_0x020A = 0x020A;

    /**
     * 0x0301 查询设备状态
     */
    public static final short QUERY_DEVICE_STATUS_0x0301 = 0x0301;


    /**
     * 0x0401 设备初始化状态上报
     */
    public static final short STATE_INIT_REPORT_0x0401 = 0x0401;
    /**
     * 0x0402 设备状态上报
     */
    public static final short STATE_REPORT_CMD_0x0402 = 0x0402;

    /**
     * 用户删除某个设备上面的所有用户(主用户的手机发送此命令)
     */
    public static final short DELETE_DEVICE_USER_PERMISSION = 0x0010;
    /**
     * 服务器通知设备升级
     */
    public static final short NOTICE_DEVICE_UPDATE = 0x0007;

    /**
     * 直连，固件文件
     */
    public static final short FIRMWARE_0x0F03 = 0x0F03;

    /**
     * Command code for build0x0F11, which sends an encrypted password for the device.
     */
    public static final short TCP_0x0F11 = 0x0F11;


    /**
     * 组播PING
     *
     * @param sno
     * @param did
     */
    public final static byte[] build0x0003(int sno, int did) {
        // The four-byte payload is only the app user ID, while the header carries the target
        // device ID instead of the user ID that most builders here put there.
        byte[] data = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(data.length, Mutilcast_0x0003, 1, 0, 0, ByteUtils.intToBytes(did, 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第一步：配网APP(常温组播)-->设备(干扰模式组播)
     *
     * @param did           设备id
     * @param recoveryVesion 恢复出厂的版本号
     * @param crc            密码的crc
     * @param mode           配网时网络接口(模块)类型
     */
    public final static byte[] build0x00A1(int did, int recoveryVesion, byte[] crc, int mode) {
        // 39 bytes = 2 version + 4 user ID + 32 CRC + 1 mode, as the inline notes count; a crc
        // array of any other length no longer matches this total.
        byte[] data = new byte[39];
        BytesIO dst = new BytesIO(data);
        // The version is narrowed to a short, so only its low 16 bits are written.
        dst.put((short) recoveryVesion);//2
        int appuid = SeeTimeSmartSDK.getInstance().getUid();
        dst.put(appuid);//4
        dst.put(crc);//32
        dst.put((byte) mode);//1

        // As in build0x0003, the header is addressed with the device ID, not the user ID.
        byte[] header = buildHeader(data.length, TCP_0x00A1, 1, 0, 0, ByteUtils.intToBytes(did, 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第二步：配网APP(常温组播)-->设备(干扰模式组播)，使用与设备加密
     *
     * @param setPwd      设备管理员密码
     * @param setUsrPwd   设备用户密码
     * @param routerSsid  设备连接路由器的ssid
     * @param routerPwd   设备连接路由器的密码
     * @param inSTA       是否为STA模式
     */
    public final static byte[] build0x00A2(String setPwd, String setUsrPwd, String routerSsid, String routerPwd, boolean inSTA) {
        // 133 bytes = 4 user ID + 32 admin password + 32 user password + 32 SSID + 32 router
        // password + 1 mode flag.
        byte[] data = new byte[133];//133
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4
        dst.put(AESUtils.encryptAES(setPwd));//32
        dst.put(AESUtils.encryptAES(setUsrPwd));//32
        // The SSID goes into a fixed 32-byte field as text, while the three passwords around it
        // are written encrypted.
        dst.put(routerSsid, 32);//32
        dst.put(AESUtils.encryptAES(routerPwd));//32
        dst.put((byte) (inSTA ? 1 : 0));//1

        byte[] header = buildHeader(data.length, TCP_0x00A2, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第三步：配网APP(加密模式 AES128)-->设备(常温组播)
     * 需要设备管理员密码
     *
     * @param setPwd    设备管理员密码
     * @param setUsrPwd 设备用户密码
     */
    public final static byte[] build0x00A3(String setPwd, String setUsrPwd) {
        // 68 bytes = 4 user ID + two 32-byte encrypted passwords.
        byte[] data = new byte[68];
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4
        dst.put(AESUtils.encryptAES(setPwd));//32
        dst.put(AESUtils.encryptAES(setUsrPwd));//32

        byte[] header = buildHeader(data.length, TCP_0x00A3, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第四步：配网APP(加密模式 AES128)-->设备(常温组播)
     * 40  + ssid + apPwd + pwd
     *
     * @param mode  配网时网络接口(模块)类型
     * @param apPwd ap密码
     * @param sid   设备连接路由器的ssid
     * @param pwd   设备连接路由器的密码
     */
    public final static byte[] build0x00A4(String setUsrPwd, int mode, String apPwd, String sid, String pwd) {
        // The 40 fixed bytes are 4 user ID, 32 encrypted user password and four one-byte fields:
        // mode and three lengths. apPwd and pwd each add 32 when non-empty, and sid adds its byte
        // length from getStringBytesLength, capped at 32. Example: sid "home" (4 bytes), empty
        // apPwd and pwd "abc" give 40 + 0 + 4 + 32 = 76 bytes.
        int size = getStringBytesLength(sid);
        int acLe = apPwd.length() == 0 ? 0 : 32;
        int ssidLe = 0;
        if (size > 32) {
            ssidLe = 32;
        } else {
            ssidLe = size;
        }
        // Passwords are tested only with String.length(), so an empty string drops the field and
        // any other string reserves the full 32 encrypted bytes.
        int pwdLe = pwd.length() == 0 ? 0 : 32;

        byte[] data = new byte[40 + acLe + ssidLe + pwdLe];
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4
        dst.put(AESUtils.encryptAES(setUsrPwd));//32

        dst.put((byte) mode);
        // The three length bytes precede the fields they describe; a zero length matches a field
        // that the checks below skip.
        dst.put((byte) acLe);
        dst.put((byte) ssidLe);
        dst.put((byte) pwdLe);


        if (acLe != 0) {
            dst.put(AESUtils.encryptAES(apPwd));//32
        }
        if (ssidLe != 0) {
            // Writing exactly ssidLe bytes keeps the SSID field equal to its length byte, even
            // when the SSID is longer than 32 bytes.
            dst.put(sid, ssidLe);
        }
        if (pwdLe != 0) {
            dst.put(AESUtils.encryptAES(pwd), pwdLe);//32
        }

        byte[] header = buildHeader(data.length, TCP_0x00A4, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第五步：配网APP(加密模式 AES128)-->设备(常温组播)
     * 4
     */
    public final static byte[] build0x00A5() {
        // Steps five, six and seven share this four-byte payload of only the user ID; the three
        // builders differ only in the command code.
        byte[] data = new byte[4];
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4

        byte[] header = buildHeader(data.length, TCP_0x00A5, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第六步：配网APP(加密模式 AES128)-->设备(常温组播)
     * 4
     */
    public final static byte[] build0x00A6() {
        byte[] data = new byte[4];
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4

        byte[] header = buildHeader(data.length, TCP_0x00A6, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 第七步：配网APP(加密模式 AES128)-->设备(常温组播)
     * 4
     */
    public final static byte[] build0x00A7() {
        byte[] data = new byte[4];
        BytesIO dst = new BytesIO(data);
        dst.put(SeeTimeSmartSDK.getInstance().getUid());//4

        byte[] header = buildHeader(data.length, TCP_0x00A7, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }


    /**
     * 0x0202 控制设备
     */
    public final static byte[] build0x0202(String pwd, OgeCommonDeviceModel device) {

        // 72 bytes = 4 device ID (the same width build0x0301 allots) + 4 user ID + 32 encrypted
        // password + 32-byte device name field.
        byte[] data = new byte[72];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        // Logs the device name before it is written into its fixed 32-byte field.
        L.i(TAG, "build0x0202=" + device.getDeviceName());
        dst.put(device.getDeviceName(), 32);

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0202, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 0x0209 设置/删除场景与设备的绑定关系
     */
    public final static byte[] build0x0209(String pwd, OgeCommonDeviceModel device, OgeCommonTaskModel task) {
        // 45 bytes = 4 device ID + 4 user ID + 32 encrypted password + 1 task type + 4 task ID.
        byte[] data = new byte[45];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        // The type byte is 1 when the task is an OgeUserSceneTaskModel and 2 for any other task
        // model.
        dst.put((byte) (task instanceof OgeUserSceneTaskModel ? 1 : 2));
        dst.put(task.getTaskID());

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0209, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 0x020A 设置使能设备的定时器状态
     */
    public final static byte[] build0x020A(String pwd, OgeCommonDeviceModel device, OgeAutomationModel automationModel) {
        // 45 bytes = the same 40-byte prefix + 5 bytes shared by the automation ID and enable
        // flag, whose widths follow the BytesIO overloads for those getter types.
        byte[] data = new byte[45];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(automationModel.getAutomationID());
        dst.put(automationModel.isEnable());

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x020A, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 计算commd长度
     */
    protected static int sizeOf(Object v) {
        // Gives the byte width of a boxed value: 1 for Byte, 4 for Integer, 2 for Short, the array
        // length for byte[], and a String's length once encoded in AppConstant.DEFAULT_CODE_TYPE.
        // Any other type, null included, gives 0, and an unsupported encoding prints the stack
        // trace and also gives 0.
        int result = 0;
        if (v instanceof Byte) {
            result = 1;
        } else if (v instanceof Integer) {
            result = 4;
        } else if (v instanceof Short) {
            result = 2;
        } else if (v instanceof byte[]) {
            result = ((byte[]) v).length;
        } else if (v instanceof String) {
            try {
                result = ((String) v).getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 量产工具读写设备配置
     */
    public final static byte[] build0x0E01(OgeCommonDeviceModel device, String pwd, List<Integer> cmds, List<byte[]> values) {
        // Logs each value array before anything is written.
        for (int i = 0; i < values.size(); i++) {
            L.i(TAG, "VALUES " + i + "=" + Arrays.toString(values.get(i)));
        }
        // Sums the value lengths; for byte[] entries sizeOf returns the array length.
        int valLength = 0;
        for (int i = 0; i < values.size(); i++) {
            valLength += sizeOf(values.get(i));
        }
        // 42 = 4 device ID + 4 user ID + 32 encrypted password + 2 count. Each command then costs
        // 4 bytes, its 2-byte code plus the 2-byte length of its value, so cmds and values must
        // have the same size. Example: two commands with 3- and 1-byte values give 42 + 8 + 4 = 54
        // bytes.
        byte[] data = new byte[42 + cmds.size() * 4 + valLength];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());
        dst.put(AESUtils.encryptAES(pwd));
        dst.put((short) cmds.size());
        for (int i = 0; i < cmds.size(); i++) {
            // Each boxed code is unboxed and then narrowed to a short, so any bits above 16 are
            // dropped.
            dst.put((short) (int) cmds.get(i));
        }
        // All lengths are written before any value bytes, so the layout is every code, then every
        // length, then the values joined in list order.
        for (int i = 0; i < values.size(); i++) {
            int valueLength = values.get(i).length;
            dst.put((short) valueLength);
        }
        for (int i = 0; i < values.size(); i++) {
            dst.put(values.get(i));
        }

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.TCP_0x0E01, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 量产工具读写设备配置,读取设备配置
     */
    public final static byte[] build0x0E02(OgeCommonDeviceModel device, String pwd, List<Integer> values) {
        // 42 bytes of prefix and count plus 2 per code; three codes give 48 bytes.
        byte[] data = new byte[42 + values.size() * 2];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());
        dst.put(AESUtils.encryptAES(pwd));
        dst.put((short) values.size());
        for (int i = 0; i < values.size(); i++) {
            dst.put((short) (int) values.get(i));
        }

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.TCP_0x0E02, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 修改设备密码 0x0F11
     */
    public final static byte[] build0x0F11(String password, OgeCommonDeviceModel device) {
        // 40 bytes = 4 device ID + 4 user ID + 32 encrypted password, and the password is the only
        // content taken from the arguments.
        byte[] data = new byte[40];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());
        dst.put(AESUtils.encryptAES(password));

        byte[] header = buildHeader(data.length, TCP_0x0F11, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 查询设备状态
     */
    public final static byte[] build0x0301(OgeCommonDeviceModel device) {
        // The payload is only the device ID, with no user ID or password, though the header still
        // carries the user ID.
        byte[] data = new byte[4];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        byte[] header = buildHeader(data.length, QUERY_DEVICE_STATUS_0x0301, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }
}
