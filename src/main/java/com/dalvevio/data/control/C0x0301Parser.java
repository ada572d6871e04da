/*
 * Decodes a device status reply into a map, which callers read through the public DEVICE_NAME,
 * STATE and STATUS keys.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;

import java.util.HashMap;
import java.util.Map;

public class C0x0301Parser extends AbstractControlParser<Map<String, Object>> {
	private static final String TAG = "C0x0301Parser";
	public static final String STATUS = "status";
	public static final String STATE = "onLineState";
	public static final String DEVICE_NAME = "device_name";

	@Override
	public Map<String, Object> parser(ProtocolHeader header, byte[] content) {
		Map<String, Object> result = new HashMap<>();
		BytesIO io = new BytesIO(content);
		// The layout is fixed: a 32-byte name, one unsigned state byte, a short length, then that
		// many status bytes, which are stored raw.
		String deviceName = io.getString(32);
		int state = io.get() & 0xFF;
		int statusLen = io.getShort();
		byte[] status = io.getBytes(statusLen);
		L.v(TAG, "1. 远程在线 2、不在线  state=" + state + " state-len=" + statusLen);
		result.put(DEVICE_NAME, deviceName);
		result.put(STATE, state);
		result.put(STATUS, status);
		return result;
	}
}
