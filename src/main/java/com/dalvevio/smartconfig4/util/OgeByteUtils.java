/*
 * Byte helpers for building and reading network payloads: IPv4 and MAC strings to bytes and back,
 * ints and longs packed in little- or big-endian order, and copying byte ranges in and out of
 * arrays. The main build path is getdata: getdata_crc lays out a six-byte header of lengths and a
 * device type, followed by the SSID, password and user bytes. getdata then appends a big-endian
 * CRC16 and passes the whole buffer through CRC.dalvevio_encrypt. protocol separately repacks a
 * byte array into numbered triples, turning every 7 input bytes into 4 triples. All methods are
 * static and share no state.
 */
package com.dalvevio.smartconfig4.util;

import android.text.TextUtils;

import com.dalvevio.smartconfig4.Config;
import com.dalvevio.smartconfig4.udp.CRC;

import java.io.UnsupportedEncodingException;

/**
 * byte数据处理工具<p/>
 */
public class OgeByteUtils {
	
    	@SuppressWarnings("unused")
	private static final String TAG = "OgeByteUtils";

	public static byte[] getIp(String strip) {
		byte[] ip = null;
		if (strip != null && strip.length() != 0) {
			String[] splits = strip.split("\\.");		
			ip = new byte[splits.length];
			for (int index = 0; index < splits.length; index++) {
				int add = Integer.parseInt(splits[index]);
				ip[index] = (byte) add;
			}
		}
		return ip;
	}

	/**
	 * Each byte becomes two lowercase hex digits and a space, so {0x0A, (byte)0xFF} gives "0a ff
	 * ", trailing space included.
	 */
	public static String get16FromBytes(byte[] buffer) {
		StringBuilder builder = new StringBuilder("");
		for (byte b : buffer) {
			if ((b & 0xff) < 0x10) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(0xff & b) + " ");
		}
		return builder.toString();
	}


	/**
	 * 小头模式 int转换为byte[]
	 */
	public static byte[] little_intToByte(int i, int len) {
		// Writes the low byte first, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. A len of 1 or 2
		// fills that many bytes. Any other len takes the four-byte branch, which needs len of at
		// least 4, and any bytes past index 3 stay zero.
		byte[] abyte = new byte[len];
		if (len == 1) {
			abyte[0] = (byte) (0xff & i);
		} else if (len == 2) {
			abyte[0] = (byte) (0xff & i);
			abyte[1] = (byte) ((0xff00 & i) >> 8);
		} else {
			abyte[0] = (byte) (0xff & i);
			abyte[1] = (byte) ((0xff00 & i) >> 8);
			abyte[2] = (byte) ((0xff0000 & i) >> 16);
			// The cast to byte drops the sign-extended bits from the arithmetic shift, so the top
			// byte is still exact.
			abyte[3] = (byte) ((0xff000000 & i) >> 24);
		}
		return abyte;
	}

	/**
	 * 大头模式 int转换为byte[]
	 */
	public static byte[] big_intToByte(int i, int len) {
		// Same length rules as little_intToByte, but the high byte goes first. With len 2, 0x1234
		// gives {0x12, 0x34}, which is how getdata stores its CRC.
		byte[] abyte = new byte[len];
		if (len == 1) {
			abyte[0] = (byte) (0xff & i);
		} else if (len == 2) {
			abyte[1] = (byte) (0xff & i);
			abyte[0] = (byte) ((0xff00 & i) >> 8);
		} else {
			abyte[3] = (byte) (0xff & i);
			abyte[2] = (byte) ((0xff00 & i) >> 8);
			abyte[1] = (byte) ((0xff0000 & i) >> 16);
			abyte[0] = (byte) ((0xff000000 & i) >> 24);
		}
		return abyte;
	}

  
    // byte[]转 int
 	public static int little_bytesToInt(byte[] bytes) {
 		// Reverses little_intToByte, with bytes[0] as the low byte. Each shifted byte is masked so
 		// sign extension from a negative byte cannot spill into higher bits. Any length other than
 		// 1 or 2 reads exactly four bytes, so a 3-byte array throws and bytes beyond index 3 are
 		// ignored.
 		int addr = 0;
 		if (bytes.length == 1) {
 			addr = bytes[0] & 0xFF;
 		} else if (bytes.length == 2) {
 			addr = bytes[0] & 0xFF;
 			addr |= (((int) bytes[1] << 8) & 0xFF00);
 		} else {
 			addr = bytes[0] & 0xFF;
 			addr |= (((int) bytes[1] << 8) & 0xFF00);
 			addr |= (((int) bytes[2] << 16) & 0xFF0000);
 			addr |= (((int) bytes[3] << 24) & 0xFF000000);
 		}

 		return addr;
 	}
    
    
     public static byte[] longToByte(long number) {
        long temp = number;
        // Emits eight bytes, lowest first. Each byte is masked after the arithmetic shift, so
        // negative numbers round-trip through byteToLong.
        byte[] b = new byte[8];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Long(temp & 0xff).byteValue();// 将最低位保存在最低位
            temp = temp >> 8;// 向右移8位
        }
        return b;
    }
 
    // byte数组到long的转换
    public static long byteToLong(byte[] b) {
        // Reads b[0] as the lowest byte, needs at least eight bytes and ignores any extra.
        return ((((long) b[0] & 0xff) << 0) | (((long) b[1] & 0xff) << 8) | 
        		(((long) b[2] & 0xff) << 16) | (((long) b[3] & 0xff) << 24) | 
        		(((long) b[4] & 0xff) << 32) | (((long) b[5] & 0xff) << 40) | 
        		(((long) b[6] & 0xff) << 48) | (((long) b[7] & 0xff) << 56)
        		);
    }

    /**
     * Builds an 8-byte address from the six MAC bytes reversed into indexes 0-5, followed by 0x01
     * and 0x00. MAC bytes 11 22 33 44 55 66 give 66 55 44 33 22 11 01 00. Needs at least six
     * bytes; a macbyte longer than 8 returns all zeros.
     */
    public static byte[] getsrcdestbytes(byte[] macbyte) {		
		byte[] src = new byte[8];
		if (macbyte.length <= src.length) {
			for (int i = 0; i < src.length; i++) {			
				if (i == 7) {
					src[i] = (byte) 0x00;
				} else if (i == 6) {
					src[i] = (byte) 0x01;
				} else if( i >= 0 && i <= 5){
					src[i] = macbyte[5 - i];
				}
			}
		}
		return src;
	}
    
    /**
     * Same reversed MAC layout, but indexes 6 and 7 hold type in little-endian order, so type
     * 0x0102 puts 0x02 at index 6 and 0x01 at index 7.
     */
    public static byte[] getdestbyte(byte[] macbyte,int type) {		
		byte[] src = new byte[8];
		byte[] typebyte = little_intToByte(type, 2);
		if (macbyte.length <= src.length) {
			for (int i = 0; i < src.length; i++) {			
				if (i == 7) {
					src[i] = typebyte[1];
				} else if (i == 6) {
					src[i] = typebyte[0];
				} else if( i >= 0 && i <= 5){
					src[i] = macbyte[5 - i];
				}
			}
		}
		return src;
	}
    
    /**
     * Same reversed MAC layout with both trailing bytes zero.
     */
    public static byte[] getsrcdestbytes2(byte[] macbyte) {		
		byte[] src = new byte[8];
		if (macbyte.length <= src.length) {
			for (int i = 0; i < src.length; i++) {			
				if (i == 7) {
					src[i] = (byte) 0x00;
				} else if (i == 6) {
					src[i] = (byte) 0x00;
				} else if( i >= 0 && i <= 5){
					src[i] = macbyte[5 - i];
				}
			}
		}
		return src;
	}

    /**
     * Zeroes the array in place and returns that same array.
     */
    public static byte[] initBytes(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) 0;
		}
		return bytes;
	}

	/**
	 * Pads a one-character string to two with a leading zero; any other length is returned
	 * unchanged.
	 */
	public static String concat(String Str) {
		String s = Str;
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

    /**
     * Masking with 0xFF and casting back to byte keeps the bit pattern, so the result always
     * equals tb. For example, -1 becomes 255 and then -1 again.
     */
    public static byte bytetoint(byte tb) {
		int temp = Integer.valueOf(tb);
		if (temp < 0) {
			temp = (temp & 0xFF);
		}
		return (byte) temp;
	}

    /**
     * Parses colon-separated hex pairs, so "aa:..." puts (byte)0xAA first. More than six parts
     * throw ArrayIndexOutOfBoundsException, and fewer leave trailing zeros.
     */
    public static byte[] getMacBytes(String mac) {
		byte[] macBytes = new byte[6];
		byte[] macBytes_1 = new byte[6];
		String[] splits = mac.split(":");
		for (int index = 0; index < splits.length; index++) {			
			int add = Integer.parseInt(splits[index], 16);			
			macBytes[index] = (byte) add;
			macBytes_1[index] = bytetoint(macBytes[index]);
		}
		return macBytes_1;
	}

    /**
     * Returns the unsigned value 0-255. For (byte)0x80 (-128), (i & 0x7f) is 0, and adding 0x80
     * gives 128.
     */
    public static int byte2int(byte b) {
		int i = b;
		if ((i & 0x80) != 0)
			i = (i & 0x7f) + 0x80;
		return i;
	}
    
    // 从buf的offset开始读取6个字节，格式化为xx:xx:xx:xx:xx:xx的MAC
    public static String ParseMacFromService(byte[] buf, int offset) {
        String Mac = null;
        
        // buf must hold at least offset + 6 bytes. Hex digits come out lowercase and are
        // zero-padded by concat.
        String byToStr1 = concat(Integer.toHexString(buf[0+offset] & 0xFF));
        String byToStr2 = concat(Integer.toHexString(buf[1+offset] & 0xFF));
        String byToStr3 = concat(Integer.toHexString(buf[2+offset] & 0xFF));
        String byToStr4 = concat(Integer.toHexString(buf[3+offset] & 0xFF));
        String byToStr5 = concat(Integer.toHexString(buf[4+offset] & 0xFF));
        String byToStr6 = concat(Integer.toHexString(buf[5+offset] & 0xFF));     
        if (byToStr1.length() == 1) {
            byToStr1 = "0" + byToStr1;
        }
        Mac = byToStr1 + ":" + byToStr2 + ":" + byToStr3 + ":" + byToStr4+ ":" + byToStr5+ ":" + byToStr6;

        return Mac;
    }

    
    /**
     * Copies len bytes starting at offset into a new array and throws if that range runs past buf.
     */
    public static byte[] getbytes(byte[] buf,int offset,int len) {
    	
    	byte [] temp = new byte[len];
    	for(int i = 0;i<len;i++){
    		temp[i] = buf[offset+i];
    	}
    	
    	return temp;
    }
    
    /**
     * Returns a new zeroed array of alllen bytes with buf's first len bytes placed at offset.
     * Bytes that would land past alllen are dropped, so alllen 4, offset 2, len 3 keeps only
     * buf[0] and buf[1].
     */
    public static byte[] setbytes(int alllen,int offset,byte[] buf,int len) {
    	
    	byte [] temp = new byte[alllen];
    	for(int i = 0;i < len;i++){
    		if(offset + i < alllen){
    			temp[offset+i] = buf[i];
    		}
    	}
    	
    	return temp;
    }

	public static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	
	 /**
	  * Layout: [0] total length + 2, [1] SSID byte count, [2] password length, [3] user data
	  * length, [4] zero, [5] deviceType, then SSID, password and user data from index 6. Each
	  * header field is one byte, so lengths above 255 wrap. Example: SSID "ab", password "1234"
	  * and no user data give alllen 12 and msg[0] = 14.
	  */
	 public static byte[] getdata_crc(String SSID, String Password,byte[]Userdata,byte deviceType){
		    	int ssidlen = 0;
				int passwdlen = 0;
				if(SSID != null){
					ssidlen = getStringBytesLength(SSID);
				}
				
				if(Password != null){
					// Counts chars, and exactly that many bytes of Password.getBytes() (platform
					// default charset) are copied below.
					passwdlen = Password.length();
				}
				int userdatalen = 0;	
				if(Userdata != null){
					userdatalen = Userdata.length;
				}
				byte [] userdata = new byte[userdatalen];
				if(Userdata != null){
					System.arraycopy(Userdata, 0, userdata, 0, userdatalen);
				}
				int alllen = ssidlen + passwdlen + userdatalen + 6;
				byte[] msg = new byte[alllen];
				initBytes(msg);
				initBytes(msg);				
				// The extra 2 covers the two CRC bytes that getdata appends.
				msg[0] = (byte) (alllen + 2);				
				msg[1] = (byte) ssidlen ;				
				msg[2] = (byte) passwdlen;	
				msg[3] = (byte) userdatalen;
				msg[5] = deviceType;
				// Uses the same charset as getStringBytesLength, so ssidlen matches this array. A
				// null SSID gives an empty array and ssidlen 0.
				byte[] ssids = getStringBytes(SSID);
				for (int i = 0; i < ssidlen; i++) {
						msg[i + 6] = ssids[i];
				}	
				for (int i = 0; i < passwdlen; i++) {
					msg[ssidlen + 6 + i] = Password.getBytes()[i];
				}
				for (int i = 0; i < userdatalen; i++) {
					msg[ssidlen + 6 + passwdlen + i] = userdata[i];
				}
				
				LUtils.e("OgeByteUtils","ssidlen=" + ssidlen + " passwdlen=" + passwdlen + "userdatalen=" + userdatalen);
			   	return msg;			
	 }
	 /**
	  * Byte count of content in Config.DEFAULT_CHAR_SET. Returns 0 for null or empty input, and
	  * also 0 if the charset is unsupported.
	  */
	 public static final int getStringBytesLength(String content) {
			int size = 0;
			if (TextUtils.isEmpty(content)) {
				return 0;
			}
			try {
				size = content.getBytes(Config.DEFAULT_CHAR_SET).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return size;
		}
	 /**
	  * Encodes with Config.DEFAULT_CHAR_SET and returns an empty array for null or empty input or
	  * an unsupported charset.
	  */
	 public static final byte[] getStringBytes(String content) {
			byte[] size;
			if (TextUtils.isEmpty(content)) {
				return new byte[0];
			}
			try {
				size = content.getBytes(Config.DEFAULT_CHAR_SET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return new byte[0];
			}
			return size;
		}

    // 数据后追加大头CRC16，再整体加密
    public static byte[] getdata(String SSID, String Password,byte[]Userdata,byte deviceType){
		
		byte[]aa = getdata_crc(SSID,Password,Userdata,deviceType);
		
    	int data_crc_len = aa.length;
    	byte[] msg = new byte[data_crc_len + 2];
		// The CRC covers the full getdata_crc output, header included, and 0x1021 is passed as the
		// polynomial argument.
		int crc = CRC.CalCrc16(aa, aa.length, (short) 0x1021);
		byte[]crcbyte= big_intToByte(crc, 2);
        System.arraycopy(aa, 0, msg, 0, aa.length);
  		System.arraycopy(crcbyte, 0, msg, aa.length, crcbyte.length);  
        
		// Encrypts the data and CRC together with key byte 0x5C, so the result is still data
		// length + 2 bytes.
		byte[]data_mask = CRC.dalvevio_encrypt(msg,msg.length,(byte)0x5C);
		
		return data_mask;
	}
	 
	 
    /**
     * Output rows are {index, a, b}, with index starting at 2, a carrying 8 bits and b carrying 6.
     * Seven bytes (56 bits) fill exactly four 14-bit rows. Example: len 10 on a 10-byte array
     * gives 6 rows. Group 0 fills rows 0-3; group 1 has 3 leftover bytes and fills rows 4-5 with
     * indexes 6 and 7. len must not exceed data.length.
     */
    public static int[][] protocol(byte[]data,int len) {
		
		int value1[] = new int[3];
		int value2[] = new int[3];
		int value3[] = new int[3];
		int value4[] = new int[3];
		int reallen = 0;
		int reallen1 = 0;
		// Row count is ceil(bits / 14) over the whole array, since each row holds 14 bits; rows
		// left unwritten stay zero.
		if((data.length*8) % 14 == 0){
			reallen = (data.length*8)/14;
		}else{
			reallen = (data.length*8)/14 + 1;
		}
		
		// Number of 7-byte groups, rounded up so a partial tail gets its own pass.
		if(len % 7 == 0 ){
			reallen1 = len / 7;
		}else{
			reallen1 = len/7 + 1;
		}
		int[][] num = new int[reallen][3];
		for (int i = 0; i < reallen1; i++)
		{	
			// Clears the scratch arrays for each group, because the tail branches use |= and would
			// otherwise carry bits over from the previous group.
			for(int h = 0; h < 3; h++ )
			{
				value1[h] = 0;
				value2[h] = 0;
				value3[h] = 0;
				value4[h] = 0;
			}
			if ((i + 1) * 7 <= len)
			{
	         	value1[0] = i * 4 + 2;
	         	// Not masked, so a byte of 0x80 or above comes out negative in a.
	         	value1[1] = data[i * 7];
	         	value1[2] = data[i * 7 + 1] & 0x3F;
	         	num[i * 4 + 0][0] = value1[0];
	         	num[i * 4 + 0][1] = value1[1];
	         	num[i * 4 + 0][2] = value1[2];
	         	
	         	value2[0] = i * 4 + 1 + 2;
	         	// a takes data[1]'s top 2 bits as its low bits with data[2]'s low 6 bits above
	         	// them; b takes data[2]'s top 2 bits plus data[3]'s low 4 bits.
	         	value2[1] = (data[i * 7 + 1] & 0xC0)>>6;
	         	value2[1] = value2[1] | ((data[i * 7 + 2] & 0x3F)<<2);
	         	value2[2] = (data[i * 7 + 2] & 0xC0) >> 6;
	         	value2[2] = value2[2] | ((data[i * 7 + 3] & 0x0F)<<2);
	         	num[i * 4 + 1][0] = value2[0];
	         	num[i * 4 + 1][1] = value2[1];
	         	num[i * 4 + 1][2] = value2[2];

	         		      
	         	value3[0] = i * 4 + 2 + 2;
	         	// a joins data[3]'s high nibble with data[4]'s low nibble; b takes data[4]'s high
	         	// nibble plus data[5]'s low 2 bits.
	         	value3[1] = (data[i * 7 + 3] & 0xf0) >> 4;
	         	value3[1] = value3[1] | ((data[i * 7 + 4] & 0x0F) << 4);
	         	value3[2] = (data[i * 7 + 4] & 0xf0) >> 4;
	         	value3[2] = value3[2] | ((data[i * 7 + 5] & 0x03)<<4);
	         	num[i * 4 + 2][0] = value3[0];
	         	num[i * 4 + 2][1] = value3[1];
	         	num[i * 4 + 2][2] = value3[2];

	         		  
	         	value4[0] = i * 4 + 3 + 2;
	         	// a joins data[5]'s top 6 bits with data[6]'s low 2 bits; b is data[6]'s top 6
	         	// bits.
	         	value4[1] = (data[i * 7 + 5] & 0xfc)>>2;
	         	value4[1] = value4[1] | ((data[i * 7 + 6] & 0x3) << 6);
	         
	         	value4[2] = (data[i * 7 + 6] & 0xfc)>>2;     	
	         	
	         	num[i * 4 + 3][0] = value4[0];
	         	num[i * 4 + 3][1] = value4[1];
	         	num[i * 4 + 3][2] = value4[2];

	      	}
			else
			{
				// For the u leftover bytes, only the rows their bits reach are written, and any
				// missing bits are zero. For example, u == 4 writes three rows, and the third
				// row's a holds only data[3]'s high nibble.
				int u = len % 7;
				if (u == 1)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
					value1[2] = 0;
					num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
				} 
				else if (u == 2)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
		         	value1[2] = data[i * 7 + 1] & 0x3F;
		         	num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
					value2[0] = i * 4 + 1 + 2;
		         	// The |= is safe here because the reset loop zeroed value2 at the start of
		         	// this group.
		         	value2[1] |= (data[i * 7 + 1] & 0xC0)>>6;
		         	value2[2] = 0;
		         	num[i * 4 + 1][0] = value2[0];
		         	num[i * 4 + 1][1] = value2[1];
		         	num[i * 4 + 1][2] = value2[2];
				}
				else if (u == 3)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
		         	value1[2] = data[i * 7 + 1] & 0x3F;
		         	num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
					value2[0] = i * 4 + 1 + 2;
		         	value2[1] |= (data[i * 7 + 1] & 0xC0)>>6;
		         	value2[1] |= ((data[i * 7 + 2] & 0x3F)<<2);
		         	value2[2] = (data[i * 7 + 2] & 0xC0) >> 6;
		         	num[i * 4 + 1][0] = value2[0];
		         	num[i * 4 + 1][1] = value2[1];
		         	num[i * 4 + 1][2] = value2[2];
				}
				else if (u == 4)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
		         	value1[2] = data[i * 7 + 1] & 0x3F;
		         	num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
					value2[0] = i * 4 + 1 + 2;
		         	value2[1] |= (data[i * 7 + 1] & 0xC0)>>6;
		         	value2[1] |= ((data[i * 7 + 2] & 0x3F)<<2);
		         	value2[2] = (data[i * 7 + 2] & 0xC0) >> 6;
		         	value2[2] |= ((data[i * 7 + 3] & 0x0F)<<2);
		         	num[i * 4 + 1][0] = value2[0];
		         	num[i * 4 + 1][1] = value2[1];
		         	num[i * 4 + 1][2] = value2[2];
		         	   
		         	     
		         	value3[0] = i * 4 + 2 + 2;
		         	value3[1] = (data[i * 7 + 3] & 0xf0) >> 4;
		         	value3[2] = 0;
		         	num[i * 4 + 2][0] = value3[0];
		         	num[i * 4 + 2][1] = value3[1];
		         	num[i * 4 + 2][2] = value3[2];
				}
				else if (u == 5)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
		         	value1[2] = data[i * 7 + 1] & 0x3F;
		         	num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
					value2[0] = i * 4 + 1 + 2;
		         	value2[1] = (data[i * 7 + 1] & 0xC0)>>6;
		         	value2[1] |= ((data[i * 7 + 2] & 0x3F)<<2);
		         	value2[2] = (data[i * 7 + 2] & 0xC0) >> 6;
		         	value2[2] |= ((data[i * 7 + 3] & 0x0F)<<2);
		         	
		         	num[i * 4 + 1][0] = value2[0];
		         	num[i * 4 + 1][1] = value2[1];
		         	num[i * 4 + 1][2] = value2[2];
		         	
		         	value3[0] = i * 4 + 2 + 2;
		         	value3[1] = (data[i * 7 + 3] & 0xf0) >> 4;
		         	value3[1] |= ((data[i * 7 + 4] & 0x0F) << 4);
		         	value3[2] = (data[i * 7 + 4] & 0xf0) >> 4;
		         	num[i * 4 + 2][0] = value3[0];
		         	num[i * 4 + 2][1] = value3[1];
		         	num[i * 4 + 2][2] = value3[2];
		         	
				}
				else if (u == 6)
				{
					value1[0] = i * 4 + 2;
					value1[1] = data[i * 7];
		         	value1[2] = data[i * 7 + 1] & 0x3F;
		         	num[i * 4 + 0][0] = value1[0];
		         	num[i * 4 + 0][1] = value1[1];
		         	num[i * 4 + 0][2] = value1[2];
		         	
					value2[0] = i * 4 + 1 + 2;
		         	value2[1] = (data[i * 7 + 1] & 0xC0)>>6;
		         	value2[1] |= ((data[i * 7 + 2] & 0x3F)<<2);
		         	value2[2] = (data[i * 7 + 2] & 0xC0) >> 6;
		         	value2[2] |= ((data[i * 7 + 3] & 0x0F)<<2);
		         	num[i * 4 + 1][0] = value2[0];
		         	num[i * 4 + 1][1] = value2[1];
		         	num[i * 4 + 1][2] = value2[2];
		         		      
		         	value3[0] = i * 4 + 2 + 2;
		         	value3[1] = (data[i * 7 + 3] & 0xf0) >> 4;
		         	value3[1] |= ((data[i * 7 + 4] & 0x0F) << 4);
		         	value3[2] = (data[i * 7 + 4] & 0xf0) >> 4;
		         	value3[2] |= ((data[i * 7 + 5] & 0x03)<<4);
		         	
		         	num[i * 4 + 2][0] = value3[0];
		         	num[i * 4 + 2][1] = value3[1];
		         	num[i * 4 + 2][2] = value3[2];
		         	value4[0] = i * 4 + 3 + 2;
		         	value4[1] = (data[i * 7 + 5] & 0xfc) >> 2;
		         	value4[2] = 0;
		         	num[i * 4 + 3][0] = value4[0];
		         	num[i * 4 + 3][1] = value4[1];
		         	num[i * 4 + 3][2] = value4[2];
				}
	        }
		}
		return num;
	}
}
