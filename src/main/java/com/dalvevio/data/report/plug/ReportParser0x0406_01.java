/*
 * Decodes a report payload into a Result0x040601: three leading ints become DID, UID and session
 * id, seven bytes are skipped, then a short count says how many 4-byte codesets follow.
 */
package com.dalvevio.data.report.plug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.report.AbstractReportParser;

public class ReportParser0x0406_01 extends
		AbstractReportParser<Result0x040601> {
	public final static String TAG = "ReportParser0x0406_01";

	@Override
	public Result0x040601 parser(ProtocolHeader h, byte[] realContent,
								 OgeCommonDeviceModel device) throws Exception {
		BytesIO bytesIO = new BytesIO(realContent);
		int DID = bytesIO.getInt();
		int UID = bytesIO.getInt();
		int sessionId = bytesIO.getInt();
		// skip frame id, an int and a short
		bytesIO.get();
		bytesIO.getInt();
		bytesIO.getShort();
		short codesetNum = bytesIO.getShort();
		// The header read so far spans 21 bytes, so the count may not exceed the whole 4-byte
		// slots left. A 29-byte payload allows (29-21)/4 = 2, and a negative count is rejected
		// too.
		int maxCodesets = (realContent.length - 21) / 4;
		if (codesetNum < 0 || codesetNum > maxCodesets) {
			throw new IllegalArgumentException("invalid codeset count: " + codesetNum);
		}
		int[] codeSets = new int[codesetNum];
		for (int i = 0; i < codeSets.length; i++) {
			codeSets[i] = bytesIO.getInt();
		}
		Result0x040601 result = new Result0x040601();
		result.setDid(DID);
		result.setUid(UID);
		result.setSessionId(sessionId);
		result.setCodesets(codeSets);
		return result;
	}
}
