/*
 * Same buffer-only decoding: the header is unused and the whole buffer goes to the inherited
 * second list helper.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserGroupModel;

import java.util.List;

public class DataParser0x1513 extends AbstractDataParser<List<OgeUserGroupModel>> {
    @Override
    public List<OgeUserGroupModel> parse(ProtocolHeader header, byte[] buffer) {
        return parseOgeUserGroupModelList2(buffer);
    }
}
