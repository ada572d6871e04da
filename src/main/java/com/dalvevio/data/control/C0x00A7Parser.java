/*
 * Wraps a reply in an EventBusObject: a nonzero header error code is set on its own, otherwise the
 * raw content is attached under a fixed tag.
 */
package com.dalvevio.data.control;

import com.dalvevio.api.EventBusObject;
import com.dalvevio.common.constant.ProtocolHeader;

public class C0x00A7Parser extends AbstractControlParser<EventBusObject> {

	@Override
	public EventBusObject parser(ProtocolHeader header, byte[] content) {
		EventBusObject object = new EventBusObject();
		if (header.getErrcode() != 0) {
			object.setErrorCode(header.getErrcode());
		} else {
			object.setData(content);
			object.setTag("TAG_BLE_CONFIG_GET_PASSWORD_RESULT");
		}
		return object;

	}
}
