/*
 * Decodes a repeater's client list into MAC, IP and name entries. Any status other than 0 returns
 * an empty list. Otherwise the declared length is checked against the count before any client is
 * read.
 */
package com.dalvevio.data.control.plug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeRepeaterClient;

import java.util.ArrayList;
import java.util.List;

public class C0x0201_09Parser extends AbstractControlParser<List<OgeRepeaterClient>> {

    private static final String TAG = "C0x0201_09Parser";


    @Override
    public List<OgeRepeaterClient> parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        List<OgeRepeaterClient> clientList = new ArrayList<>();
        if (suc == 0) {
            short len = io.getShort();
            int num = io.get() & 0xFF;
            // The length must equal the count byte plus 42 bytes per client, e.g. 3 clients gives
            // 1 + 126 = 127; on a mismatch nothing is read and the list stays empty.
            if (len != 1 + num * 42) {
                L.e(TAG, "len 与个数*单位长度不相等len===" + len + " num="+num);
            } else {
                for (int i = 0; i < num; i++) {
                    String mac = io.getMacString();
                    String ip = io.getIPString();
                    // The name ends each 42-byte record and is always a fixed 32 bytes, not
                    // length-prefixed.
                    String name = io.getString(32);
                    OgeRepeaterClient client = new OgeRepeaterClient();
                    client.setMac(mac);
                    client.setIp(ip);
                    client.setClientName(name);
                    clientList.add(client);
                }
            }
        }
        return clientList;

    }

}
