/*
 * Reads an upgrade reply and returns whether the device accepts the upgrade.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class C0x0209Parser extends AbstractControlParser<Boolean> {

	@Override
	public Boolean parser(ProtocolHeader header, byte[] content) {

		BytesIO io = new BytesIO(content);
		// 地址索引
		io.getInt();
		// 任务状态
		io.get();
		// 更新的数据的起始地址
		io.getInt();
		// The status byte sits at offset 9, after an int, a byte and an int, and only 0 gives
		// true.
		int status = io.get() & 0xFF;
		// 请求升级
		if (status == 0) {
			return true;
		} else { // 拒绝升级
			return false;
		}
	}

}
