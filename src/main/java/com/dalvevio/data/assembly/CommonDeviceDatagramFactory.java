/*
 * Builds byte-array datagrams for device commands: each static builder fills a payload buffer
 * through a BytesIO cursor, wraps it with a header from the inherited buildHeader or buildHeader2,
 * and returns what buildDatagram produces. Builders without a suffix use the ProtocolHeader form,
 * put the SDK uid in the header's 4-byte address field (build0x0003 and build0x00A1 put the device
 * id there instead) and mostly AES-encrypt passwords before writing them. The _250 and _2_50
 * variants use the byte-array header with a session id and write passwords as plain fixed-width
 * strings. Several of those variants pick a plaintext local frame or an AES-padded remote frame
 * from the device's online state. The only shared state is read-only: the uid and session id from
 * the SeeTimeSmartSDK singleton, so no builder depends on another having been called.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCommonTaskModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * 生成部分通用设备控制相关指令
 */
public class CommonDeviceDatagramFactory extends AbstractDatagramFactory {
	/**
	 * Message-type codes handed to the header builders; each build method is named after the code
	 * it sends, e.g. build0x00A5 passes TCP_0x00A5.
	 */
	public final static short DELETE_DEVICE_USER_PERMISSION = 0x10;
	public final static short GET_DEVICE_USER_LIST = 0x0E;
	public final static short TEST_CMD = 0x11;
	public final static short READ_DEVICE_CONFIG = 0x09;
	public final static short READ_BATCH_DEVICE_CONFIG = 0x0B;
	public final static short TCP_0x00A1 = 0x00A1;
	public final static short TCP_0x00A2 = 0x00A2;
	public final static short TCP_0x00A3 = 0x00A3;
	public final static short TCP_0x00A4 = 0x00A4;
	public final static short TCP_0x00A5 = 0x00A5;
	public final static short TCP_0x00A6 = 0x00A6;
	public final static short TCP_0x00A7 = 0x00A7;
	public final static short TCP_0x00A9 = 0x00A9;
	public final static short TCP_0x00B2 = 0x00B2;
	public final static short TCP_0x00B3 = 0x00B3;
	public final static short TCP_0x00B7 = 0x00B7;

	public final static short WRITE_DEVICE_CONFIG = 0x0A;
	public final static short NOTICE_DEVICE_UPDATE = 0x07;
	public final static short STATE_INIT_REPORT_0x0401 = 0x0401;
	public final static short STATE_REPORT_CMD_0x0402 = 0x0402;
	public final static short CONTROL_DEVICE_0x0201 = 0x0201;
	public final static short CONTROL_DEVICE_0x0202 = 0x0202;
	public final static short CONTROL_DEVICE_0x0209 = 0x0209;
	public final static short CONTROL_DEVICE_0x020A = 0x020A;
	public final static short FIRMWARE_0x0F03 = 0x0F03;
	public final static short FIRMWARE_0x0F04 = 0x0F04;
	public final static short Mutilcast_0x0001 = 0x0001;
	public final static short Mutilcast_0x0002 = 0x0002;
	public final static short Mutilcast_0x0003 = 0x0003;
	public final static short TCP_0x0E01 = 0x0E01;
	public final static short TCP_0x0E02 = 0x0E02;
	public final static short TCP_0x0F11 = 0x0F11;
	public final static short QUERY_DEVICE_STATUS_0x0301 = 0x0301;
	public final static short CONNECT_DEVICE = 0x0040;
	public final static short GET_DEVICE_INFOMATION = 0x0041;

	/**
	 * The payload is only the caller's uid, while the header address field carries the target did
	 * rather than the uid used by most builders here.
	 */
	public static final byte[] build0x0003(int serial, int did) {
		byte[] types = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
		ProtocolHeader h = buildHeader(types.length, Mutilcast_0x0003, (byte) 0x01, 0, 0, ByteUtils.intToBytes(did, 4),
				EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * The 39-byte buffer holds a 2-byte recovery version, the 4-byte uid, the caller's password
	 * bytes and one device-type byte, leaving 32 bytes for the password (2+4+32+1=39).
	 */
	public static final byte[] build0x00A1(int did, int recoveryVersion, byte[] password, int deviceType) {
		byte[] types = new byte[39];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put((short) recoveryVersion);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(password);
		bytesIO.put((byte) deviceType);
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A1, (byte) 0x01, 0, 0, ByteUtils.intToBytes(did, 4),
				EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x00A2(String adminPassword, String userPassword, String ssid, String password,
			boolean isSTA) {
		// 133 bytes = 4-byte uid plus four 32-byte fields (encrypted admin password, encrypted
		// user password, ssid fitted to 32 bytes, encrypted Wi-Fi password) plus one mode byte.
		byte[] types = new byte[133];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(adminPassword));
		bytesIO.put(AESUtils.encryptAES(userPassword));
		bytesIO.put(ssid, 32);
		bytesIO.put(AESUtils.encryptAES(password));
		// The mode byte is 1 when isSTA is true and 0 otherwise.
		bytesIO.put((byte) (isSTA ? 1 : 0));
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A2, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Same layout and values as build0x00A2; only the message type TCP_0x00B2 differs.
	 */
	public static final byte[] build0x00B2(String adminPassword, String userPassword, String ssid, String password,
			boolean isSTA) {
		byte[] types = new byte[133];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(adminPassword));
		bytesIO.put(AESUtils.encryptAES(userPassword));
		bytesIO.put(ssid, 32);
		bytesIO.put(AESUtils.encryptAES(password));
		bytesIO.put((byte) (isSTA ? 1 : 0));
		ProtocolHeader h = buildHeader(types.length, TCP_0x00B2, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x00A3(String adminPassword, String userPassword) {
		// 68 bytes = 4-byte uid plus 32 bytes for each encrypted password.
		byte[] types = new byte[68];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(adminPassword));
		bytesIO.put(AESUtils.encryptAES(userPassword));

		ProtocolHeader h = buildHeader(types.length, TCP_0x00A3, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Same layout as build0x00A3, sent with message type TCP_0x00B3.
	 */
	public static final byte[] build0x00B3(String adminPassword, String userPassword) {
		byte[] types = new byte[68];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(adminPassword));
		bytesIO.put(AESUtils.encryptAES(userPassword));

		ProtocolHeader h = buildHeader(types.length, TCP_0x00B3, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Any exception while building is caught, its stack trace printed and null returned, so
	 * callers must check for null. The 38 bytes are version 2 + uid 4 + plain password fitted to
	 * 32; the header uses the SDK session id and the did written as 6 bytes.
	 */
	public static final byte[] build0x00A1_250(int did, int recoveryVersion, String crcPassword) {
		byte[] result;
		try {
			byte[] types = new byte[38];
			BytesIO bytesIO = new BytesIO(types);
			bytesIO.put((short) recoveryVersion);
			bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
			bytesIO.put(crcPassword, 32);
			byte[] h = buildHeader2(types.length, TCP_0x00A1, SeeTimeSmartSDK.getInstance().getSessionId(), 52,
					(byte) 0x01, (byte) 0x00, 0, ByteUtils.intToBytes(did, 6), EMPTY_BYTES);
			result = buildDatagram(h, types);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Unlike build0x00A2, both passwords and the Wi-Fi password are written as plain strings
	 * fitted to 32 bytes, the final mode byte is always 1, and the session id and did come from
	 * the caller.
	 */
	public static final byte[] build0x00A2_250(String adminPassword, String userPassword, String ssid,
			String password, long sessionId, int did) {
		byte[] types = new byte[133];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(adminPassword, 32);
		bytesIO.put(userPassword, 32);
		bytesIO.put(ssid, 32);
		bytesIO.put(password, 32);
		bytesIO.put((byte) 1);
		byte[] h = buildHeader2(types.length, TCP_0x00A2, sessionId, 52, (byte) 0x01, (byte) 0x00, 0,
				ByteUtils.intToBytes(did, 6), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Plain-string form of build0x00A3: passwords fitted to 32 bytes each, with caller-supplied
	 * session id and did placed in a buildHeader2 header.
	 */
	public static final byte[] build0x00A3_250(String adminPassword, String userPassword, long sessionId, int did) {
		byte[] types = new byte[68];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(adminPassword, 32);
		bytesIO.put(userPassword, 32);
		byte[] h = buildHeader2(types.length, TCP_0x00A3, sessionId, 52, (byte) 0x01, (byte) 0x00, 0,
				ByteUtils.intToBytes(did, 6), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/***
	 * 空的AP密码、SSID或WIFI密码不写入报文
	 */
	public static final byte[] build0x00A4(String userPassword, int workMode, String apPassword, String ssid,
			String ssidPassword) {
		// len is the ssid's byte length, capped at 32 wherever it is used. Example: empty
		// apPassword, a 4-byte ssid and a non-empty ssidPassword give 40+0+4+32=76 bytes and
		// length bytes 0, 4, 32. apPassword and ssidPassword must be non-null because length() is
		// called on them.
		int len = getStringBytesLength(ssid);
		byte[] types = new byte[ //
				40 //
				+ (apPassword.length() == 0 ? 0 : 32) //
				+ (len > 32 ? 32 : len) //
				+ (ssidPassword.length() == 0 ? 0 : 32)//
		];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(userPassword));
		bytesIO.put((byte) workMode);
		// AP密码长度
		bytesIO.put((byte) (apPassword.length() == 0 ? 0 : 32));
		// ssid长度
		bytesIO.put((byte) (len > 32 ? 32 : len));
		// 加密的wifi密码长度
		bytesIO.put((byte) (ssidPassword.length() == 0 ? 0 : 32));
		// The optional fields follow the three length bytes in the same order, and each is written
		// only when its length byte is non-zero, so the device can skip absent fields.
		if (apPassword.length() != 0) {
			bytesIO.put(AESUtils.encryptAES(apPassword));
		}
		// A non-empty ssid writes min(len, 32) bytes; an ssid of 40 bytes is written as its first
		// 32.
		if (ssid.length() != 0) {
			bytesIO.put(ssid, len > 32 ? 32 : len);
		}
		if (ssidPassword.length() != 0) {
			// The encrypted Wi-Fi password is written with an explicit 32-byte width, matching the
			// 32 announced in its length byte.
			bytesIO.put(AESUtils.encryptAES(ssidPassword), 32);
		}
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A4, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * The 4-byte buffer holds only the uid; build0x00A6, build0x00A7 and build0x00B7 are identical
	 * apart from their message type.
	 */
	public static final byte[] build0x00A5() {
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A5, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x00A6() {
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A6, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x00A7() {
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A7, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x00B7() {
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		ProtocolHeader h = buildHeader(types.length, TCP_0x00B7, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/***
	 * @param password
	 *            用户密码
	 * @param device
	 *            设备, 其名称写入报文
	 */
	public static final byte[] build0x0202(String password, OgeCommonDeviceModel device) {
		// 72 bytes = 4-byte device id, 4-byte uid, 32-byte encrypted password, then up to 32 bytes
		// of device name.
		byte[] types = new byte[72];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		L.i(TAG, "build0x0202=" + device.getDeviceName());
		String deviceName = device.getDeviceName();

		// 逐字写入设备名称, 剩余空间不足时截断
		for (int i = 0; i < deviceName.length(); i++) {
			// Each character is encoded with the platform default charset and written only if it
			// fits. Example: with 40 bytes used and 3 bytes per character, ten characters reach
			// position 70 and the eleventh (70+3=73>72) stops the loop, so a name is cut on a
			// character boundary.
			byte[] data = deviceName.substring(i, i + 1).getBytes();
			if (bytesIO.getPosition() + data.length > types.length)
				break;
			bytesIO.put(data);
		}

		ProtocolHeader h = buildHeader(types.length, CONTROL_DEVICE_0x0202, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x0202_250(String password, OgeCommonDeviceModel device) {

		// Same 72-byte layout as build0x0202, but password and device name are plain strings
		// fitted to 32 bytes each.
		byte[] types = new byte[72];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(password, 32);
		bytesIO.put(device.getDeviceName(), 32);
		// Online state 3 selects the local frame: plaintext buffer, the device's own session id
		// and flag 0. Any other state sends the AES-padded bytes with the SDK session id and flag
		// 1. The header length follows whichever payload is sent. getSessionId().longValue()
		// throws NullPointerException if a local device has no session id.
		boolean isLocal = (device.getOnLineState() == 3);

		byte[] data = AESPaddingUtils.encode(types);

		byte[] h = buildHeader2(isLocal ? types.length : data.length, //
				CONTROL_DEVICE_0x0202, //
				(isLocal ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId()), //
				52, (byte) 0x01, //
				(byte) 0x00, //
				isLocal ? 0 : 0x01, //
				ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
		return buildDatagram(h, isLocal ? types : data);

	}

	/***
	 * APP让设备执行某个场景或任务
	 * 
	 * @param password
	 * @param device
	 *            设备
	 * @param taskModel
	 *            用户场景类型为1, 其他为2
	 */
	public static final byte[] build0x0209(String password, OgeCommonDeviceModel device, OgeCommonTaskModel taskModel) {
		// 45 bytes = 4-byte device id, 4-byte uid, 32-byte encrypted password, 1 type byte, 4-byte
		// task id.
		byte[] types = new byte[45];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		// Any OgeUserSceneTaskModel instance is sent as type 1; every other task model is sent as
		// type 2.
		bytesIO.put((byte) (taskModel instanceof OgeUserSceneTaskModel ? 1 : 2));
		bytesIO.put(taskModel.getTaskID());
		ProtocolHeader h = buildHeader(types.length, CONTROL_DEVICE_0x0209, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * APP给设备发送WIFI配置信息
	 */
	public static final byte[] build0x00A9(String adminPassword, String userPassword, String ssid, String password,
			boolean isSTA) {
		// Same 133-byte layout as build0x00A2, sent with message type TCP_0x00A9.
		byte[] types = new byte[133];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(adminPassword));
		bytesIO.put(AESUtils.encryptAES(userPassword));
		bytesIO.put(ssid, 32);
		bytesIO.put(AESUtils.encryptAES(password));
		bytesIO.put((byte) (isSTA ? 1 : 0));
		ProtocolHeader h = buildHeader(types.length, TCP_0x00A9, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/***
	 * APP设置设备上某个自动化的启用状态
	 * 
	 * @param password
	 * @param device
	 *            设备
	 * @param model
	 *            自动化
	 */
	public static final byte[] build0x020A(String password, OgeCommonDeviceModel device, OgeAutomationModel model) {
		// Payload order: device id, uid, encrypted password, automation id, then the enable flag,
		// within 45 bytes.
		byte[] types = new byte[45];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		bytesIO.put(model.getAutomationID());
		bytesIO.put(model.isEnable());
		ProtocolHeader h = buildHeader(types.length, CONTROL_DEVICE_0x020A, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Returns the wire size of a value: Byte 1, Short 2, Integer 4, byte[] its length, String its
	 * byte length in AppConstant.DEFAULT_CODE_TYPE. Null, any other type, or an unsupported
	 * encoding gives 0.
	 */
	protected static int sizeOf(Object object) {
		int length = 0;
		if (object instanceof Byte)
			length = 1;
		else if (object instanceof Integer)
			length = 4;
		else if (object instanceof Short)
			length = 2;
		else if (object instanceof byte[])
			length = ((byte[]) object).length;
		else if (object instanceof String) {
			try {
				length = ((String) object).getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return length;
	}

	/**
	 * APP设置自定义功能码的值
	 */
	// device id, uid, 加密密码, 参数个数(2), 各参数(2), 各值长度(2), 所有值依次连接
	public static final byte[] build0x0E01(OgeCommonDeviceModel device, String password, List<Integer> paramList,
			List<byte[]> valuesList) {
		// Logs each value array before encoding.
		for (int i = 0; i < valuesList.size(); i++) {
			L.i(TAG, "VALUES " + i + "=" + Arrays.toString(valuesList.get(i)));
		}

		// len sums the byte lengths of all values. Example: two parameters with values of 1 and 4
		// bytes give 42 + 2*4 + 5 = 55 bytes.
		int len = 0;
		for (int i = 0; i < valuesList.size(); i++) {
			len += sizeOf(valuesList.get(i));
		}
		// The fixed 42 bytes are device id 4, uid 4, encrypted password 32 and a 2-byte count.
		// Each parameter reserves 4 bytes (2 for its code, 2 for its value length), so valuesList
		// must hold exactly one array per entry of paramList.
		byte[] types = new byte[42 + paramList.size() * 4 + len];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		bytesIO.put((short) (paramList.size()));// 参数个数

		// Codes, then lengths, then values are written in three separate passes, so the i-th code,
		// length and value belong together only by position.
		for (int i = 0; i < paramList.size(); i++) {
			// The short cast keeps only the low 16 bits of each code; 0x12345 is sent as 0x2345.
			bytesIO.put((short) (paramList.get(i).intValue()));
		}

		for (int i = 0; i < valuesList.size(); i++) {
			bytesIO.put((short) (valuesList.get(i).length));// size
		}

		for (int i = 0; i < valuesList.size(); i++) {
			bytesIO.put(valuesList.get(i)); // value
		}

		ProtocolHeader h = buildHeader(types.length, TCP_0x0E01, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * APP查询自定义功能码的值
	 */
	public static final byte[] build0x0E02(OgeCommonDeviceModel device, String password, List<Integer> paramList) {
		// 42 fixed bytes (device id, uid, encrypted password, count) plus 2 bytes per requested
		// code.
		byte[] types = new byte[42 + paramList.size() * 2];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		bytesIO.put((short) paramList.size());

		for (int i = 0; i < paramList.size(); i++) {
			bytesIO.put((short) (paramList.get(i).intValue()));
		}
		ProtocolHeader h = buildHeader(types.length, TCP_0x0E02, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	public static final byte[] build0x0F11(String password, OgeCommonDeviceModel device) {
		// 40 bytes = 4-byte device id, 4-byte uid and 32-byte encrypted password.
		byte[] types = new byte[40];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(AESUtils.encryptAES(password));
		ProtocolHeader h = buildHeader(types.length, TCP_0x0F11, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * Same fields as build0x0F11 but with the password as a plain 32-byte string. The local or
	 * remote frame is chosen as in build0x0202_250, and the header device id is written as 4
	 * bytes.
	 */
	public static final byte[] build0x0F11_2_50(String password, OgeCommonDeviceModel device) {
		byte[] types = new byte[40];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
		bytesIO.put(password, 32);
		boolean isLocal = device.getOnLineState() == 3;
		byte[] data = AESPaddingUtils.encode(types);
		byte[] h = buildHeader2(isLocal ? types.length : data.length, //
				TCP_0x0F11, //
				isLocal ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), //
				52, //
				(byte) 0x01, //
				(byte) 0x00, //
				isLocal ? 0 : 1, //
				ByteUtils.intToBytes(device.getDeviceID(), 4), EMPTY_BYTES);
		return buildDatagram(h, isLocal ? types : data);
	}

	public static final byte[] build0x0F03_2_50(OgeCommonDeviceModel device, String ip, int port, String filePath) {
		// Payload order: ip bytes from ByteUtils.getIp, port as a short, a constant 1, four zero
		// bytes, then the file path.
		byte[] types = new byte[74];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(ByteUtils.getIp(ip));
		bytesIO.put((short) port);
		bytesIO.put((short) 1);
		bytesIO.put(0, 4);
		// The path is cut to its first 64 characters before being written into a 64-byte field.
		bytesIO.put(filePath.length() > 64 ? filePath.substring(0, 64) : filePath, 64);
		boolean isLocal = device.getOnLineState() == 3;
		byte[] data = AESPaddingUtils.encode(types);
		byte[] h = buildHeader2(isLocal ? types.length : data.length, //
				FIRMWARE_0x0F03, //
				isLocal ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), //
				52, //
				(byte) 0x01, //
				(byte) 0x00, //
				isLocal ? 0 : 1, //
				ByteUtils.intToBytes(device.getDeviceID(), 4), EMPTY_BYTES);
		return buildDatagram(h, isLocal ? types : data);
	}

	public static final byte[] build0x0F04_2_50(OgeCommonDeviceModel device, String ip, int port, String filePath,
			String filePath2) {
		// Extends the 0x0F03 payload with a second file path; both paths are cut to 64 characters
		// and written into 64-byte fields.
		byte[] types = new byte[74 + 66];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(ByteUtils.getIp(ip));
		bytesIO.put((short) port);
		bytesIO.put((short) 1);
		bytesIO.put(0, 4);
		bytesIO.put(filePath.length() > 64 ? filePath.substring(0, 64) : filePath, 64);
		bytesIO.put(filePath2.length() > 64 ? filePath2.substring(0, 64) : filePath2, 64);
		boolean isLocal = device.getOnLineState() == 3;
		byte[] data = AESPaddingUtils.encode(types);
		byte[] h = buildHeader2(isLocal ? types.length : data.length, //
				FIRMWARE_0x0F04, //
				isLocal ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), //
				52, //
				(byte) 0x01, //
				(byte) 0x00, //
				isLocal ? 0 : 1, //
				ByteUtils.intToBytes(device.getDeviceID(), 4), EMPTY_BYTES);
		return buildDatagram(h, isLocal ? types : data);
	}

	/**
	 * 查询设备状态 0x0301
	 * 
	 * @param device
	 */
	public static final byte[] build0x0301(OgeCommonDeviceModel device) {
		// The payload is only the device id, while the header address field carries the uid.
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		ProtocolHeader h = buildHeader(types.length, QUERY_DEVICE_STATUS_0x0301, (byte) 0x01, 0, 0,
				ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
		return buildDatagram(h, types);
	}

	/**
	 * 查询设备状态 0x0301
	 * 
	 * @param device
	 */
	public static final byte[] build0x0301_2_50(OgeCommonDeviceModel device) {
		// The payload is never AES-encoded. Only the session id source and the flag (0 when online
		// state is 3, otherwise 1) depend on the state, and the header writes the device id as 6
		// bytes.
		byte[] types = new byte[4];
		BytesIO bytesIO = new BytesIO(types);
		bytesIO.put(device.getDeviceID());
		boolean isLocal = device.getOnLineState() == 3;
		byte[] h = buildHeader2(types.length, //
				QUERY_DEVICE_STATUS_0x0301, //
				isLocal ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), //
				52, //
				(byte) 0x01, //
				(byte) 0x00, //
				isLocal ? 0 : 1, //
				ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
		return buildDatagram(h, types);
	}
}
