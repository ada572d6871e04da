/*
 * Base for control-reply parsers, where each subclass turns a header and its payload bytes into a
 * typed result T.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCommonDeviceModel;

public abstract class AbstractControlParser<T> {

	/**
	 * Finds the pending Request by the header's serial and casts its device, so any other device
	 * type throws ClassCastException.
	 */
	protected OgeCommonDeviceModel getCommonDevice(ProtocolHeader header) {
		Request request = DataManager.getRequest(header.getSerial());
		return (OgeCommonDeviceModel) request.getDevice();
	}

	/**
	 * 解析控制回的数据
	 */
	public abstract T parser(ProtocolHeader header, byte[] content) throws Exception;
}
