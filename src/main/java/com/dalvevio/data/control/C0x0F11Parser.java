/*
 * Returns true for every reply and ignores both header and content.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.constant.ProtocolHeader;

public class C0x0F11Parser extends AbstractControlParser<Boolean> {

	@Override
	public Boolean parser(ProtocolHeader header, byte[] content) {
		return true;
	}
}
