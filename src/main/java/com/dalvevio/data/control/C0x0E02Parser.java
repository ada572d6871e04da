/*
 * Decodes a batch of parameter codes and their byte values into a map keyed by code.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C0x0E02Parser extends AbstractControlParser<Map<Integer, byte[]>> {

	@Override
	public Map<Integer, byte[]> parser(ProtocolHeader header, byte[] content) {

		BytesIO io = new BytesIO(content);
		int num = io.getShort();
		// All codes come first, then all lengths, then the values in code order; with num 2, bytes
		// 2–5 are codes, 6–9 are lengths, and values start at 10.
		List<Integer> codeList = convertToList(io.getBytes(num * 2));
		List<Integer> paramsLen = convertToList(io.getBytes(num * 2));
		Map<Integer, byte[]> map = new HashMap<Integer, byte[]>();
		int i = 0;
		// A repeated code overwrites its earlier value.
		for (Integer integer : codeList) {

			map.put(integer, io.getBytes(paramsLen.get(i)));
			i++;
		}
		return map;
	}

	/**
	 * Reads buffer.length / 2 shorts, so an odd trailing byte is skipped.
	 */
	public static List<Integer> convertToList(byte[] buffer) {
		BytesIO io = new BytesIO(buffer);
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < buffer.length / 2; i++) {
			result.add(Integer.valueOf(io.getShort()));

		}
		return result;
	}
}
