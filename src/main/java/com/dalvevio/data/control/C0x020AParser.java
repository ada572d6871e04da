/*
 * Reports whether a written firmware block is complete.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class C0x020AParser extends AbstractControlParser<Boolean> {

	@Override
	public Boolean parser(ProtocolHeader header, byte[] content) {

		BytesIO io = new BytesIO(content);
		// 地址索引
		io.getInt();
		// 更新的数据的起始地址
		io.getInt();
		// 0x01表示更新完成,0x00表示数据覆盖该地址空间未完成;
		int isCompleted = io.get() & 0xFF;

		// The flag is at offset 8, after two ints, and any value other than 1 gives false.
		return isCompleted == 1;
	}

}
