/*
 * Decodes an app-update reply into a NewAppVersionEntity, reading fixed fields first and two
 * variable-length strings last. The length of the download address is read before the auth code
 * and hash, and the description length after them. Both lengths are kept until the two strings are
 * read at the end, in that order. The version short is turned into a dotted string and an undotted
 * string by concat.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common.entity.NewAppVersionEntity;

public class DataParser0x1F01 extends AbstractDataParser {

    public static final String TAG = DataParser0x1F01.class.getSimpleName();
    public static final boolean SHOW_LOG = false;

    @Override
    public NewAppVersionEntity parse(ProtocolHeader responseHeader, byte[] content) {
        NewAppVersionEntity model = new NewAppVersionEntity();
        BytesIO io = new BytesIO(content);
        String appName = io.getString(8);
        model.setAppName(appName);
        short downloadVersion = io.getShort();
        // ByteUtils.shortToByte splits the version short, giving maxVer from element 0 and mixVer
        // from element 1. Each part is padded to two digits, so parts 1 and 5 give "01.05" and
        // "0105".
        int maxVer = ByteUtils.shortToByte(downloadVersion)[0];
        int mixVer =  ByteUtils.shortToByte(downloadVersion)[1];
        String sb = concat(maxVer) + "." +
                concat(mixVer);

        L.v(TAG, "服务器的appVesion=" + sb);
        model.setAppVersion(sb);
        //appversion没有“.”
        model.setAppVersionNoPoint(concat(maxVer) + concat(mixVer));
        int apkFileLength = io.getInt();
        model.setApkFileLength(apkFileLength);
        int downloadType = io.getShort();
        model.setDownloadType(downloadType);
        // This length is not used until after the auth code, hash and description length have been
        // read, which follows the field order on the wire.
        int addressLen = io.getShort();
        String authCode = io.getString(32);
        model.setAuthCode(authCode);
        String hash = io.getString(16);
        model.setHash(hash);
        int versionDescLength = io.getShort();
        String downloadAddress = io.getString(addressLen);
        model.setDownloadAddress(downloadAddress);
        String versionDesc = io.getString(versionDescLength);
        model.setVersionDesc(versionDesc);
        L.v(TAG, "MODEL=" + model.toString());
        return model;
    }

    /**
     * Prefixes values below 10 with a zero, so 7 becomes "07" while 12 stays "12".
     */
    public String concat(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return value + "";
    }

}
