/*
 * Turns a config reply into an event tagged TAG_BLE_CONFIG_RESULT. It carries the error code on
 * failure, or on success a device model parsed from the content.
 */
package com.dalvevio.data.control;

import com.dalvevio.api.EventBusObject;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.parser.InitalDeviceDataParser;

public class C0x00A9Parser extends AbstractControlParser<EventBusObject> {

	@Override
	public EventBusObject parser(ProtocolHeader header, byte[] content) {
		EventBusObject object = new EventBusObject();
		if (header.getErrcode() != 0) {
			object.setErrorCode(header.getErrcode());
			object.setTag("TAG_BLE_CONFIG_RESULT");
		} else {

			InitalDeviceDataParser initalDeviceDataParser = new InitalDeviceDataParser();
			OgeCommonDeviceModel deviceModel = initalDeviceDataParser.parse(header, content);
			// The device ID comes from the header's relation id, not from the parsed content.
			deviceModel.setDeviceID(header.getIdFromRelationId());
			object.setData(deviceModel);
			object.setTag("TAG_BLE_CONFIG_RESULT");
		}
		return object;
	}
}
