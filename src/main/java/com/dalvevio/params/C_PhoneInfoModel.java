/*
 * Holds a phone-side parameter table keyed by numeric codes from C_PhoneParam, each code mapped to
 * a C_PhoneParamModel holding raw bytes. Typed setters encode a value into little-endian bytes and
 * pass it through setParamContent, which inserts or replaces the entry and reports whether it
 * changed. Typed getters decode the bytes back and fall back to zero, an empty string or an empty
 * array when the code is absent or decoding throws. parseByteBuffer reads a server reply, pushes
 * session data into the SeeTimeSmartSDK singleton, merges the coded parameter list into the table
 * and returns whether any server address or port changed.
 */
package com.dalvevio.params;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class C_PhoneInfoModel {
	
	public Map<Integer, C_PhoneParamModel> getsPhoneInfoModel() {
		return sPhoneInfoModel;
	}

	public void setsPhoneInfoModel(
			Map<Integer, C_PhoneParamModel> sPhoneInfoModel) {
		this.sPhoneInfoModel = sPhoneInfoModel;
	}

	/**
	 * Parameter table shared by every getter and setter, keyed by C_PhoneParam codes; both this
	 * public field and setsPhoneInfoModel can replace it wholesale, after which getters see only
	 * the new map.
	 */
	public Map<Integer, C_PhoneParamModel> sPhoneInfoModel = new HashMap<Integer, C_PhoneParamModel>();
	
	//系统类型
	public byte appSysType;
	public byte getAppSysType() {
		return getByte(C_PhoneParam.AppSysType);
	}
	/**
	 * Each setter writes both the public field and the table, but each getter reads only the
	 * table, so a value assigned straight to a field (as parseByteBuffer does for UID and the
	 * security keys) is not what its getter returns.
	 */
	public void setAppSysType(byte appSysType) {
		this.appSysType = appSysType;
		setParamContent(C_PhoneParam.AppSysType,appSysType);
	}
	
	//系统版本字符串
	public String appOptSysVer;
	public String getAppOptSysVer() {
		return getString(C_PhoneParam.AppOptSysVer);
	}
	public void setAppOptSysVer(String appOptSysVer) {
		this.appOptSysVer = appOptSysVer;
		setParamContent(C_PhoneParam.AppOptSysVer,appOptSysVer);
	}

	//协议版本
	public byte[] appProtocolVer;
	public byte[] getAppProtocolVer() {
		return getBytes(C_PhoneParam.AppProtocolVer);
	}
	public void setAppProtocolVer(byte[] appProtocolVer) {
		this.appProtocolVer = appProtocolVer;
		setParamContent(C_PhoneParam.AppProtocolVer,appProtocolVer);
	}
	
	
	//APP标签
	public String appMark;
	public String getAppMark() {
		return getString(C_PhoneParam.AppMark);
	}
	public void setAppMark(String appMark) {
		this.appMark = appMark;
		setParamContent(C_PhoneParam.AppMark,appMark);
	}
	
	
	//APP版本
	public byte[] appVer;
	public byte[] getAppVer() {
		return getBytes(C_PhoneParam.AppVer);
	}
	public void setAppVer(byte[] appVer) {
		this.appVer = appVer;
		setParamContent(C_PhoneParam.AppVer,appVer);
	}
	
	//手机MAC地址
	public String mobileMAC;
	public String getMobileMAC() {
		return getString(C_PhoneParam.MobileMAC);
	}
	public void setMobileMAC(String mobileMAC) {
		this.mobileMAC = mobileMAC;
		setParamContent(C_PhoneParam.MobileMAC,mobileMAC);
	}
	
	//最后一次登录客户端类型
	public byte lastLoginType;
	public byte getLastLoginType() {
		return getByte(C_PhoneParam.LastLoginType);
		
	}
	public void setLastLoginType(byte lastLoginType) {
		this.lastLoginType = lastLoginType;
		setParamContent(C_PhoneParam.LastLoginType,lastLoginType);
	}
	
	//用户ID
	public int UID;
	public int getUID() {
		return getInt(C_PhoneParam.UID);
		
	}
	public void setUID(int uID) {
		this.UID = uID;
		setParamContent(C_PhoneParam.UID,uID);
	}
	
	//APP账号
	public String appAccount;
	public String getAppAccount() {
		return getString(C_PhoneParam.AppAccount);
	}
	public void setAppAccount(String appAccount) {
		this.appAccount = appAccount;
		setParamContent(C_PhoneParam.AppAccount,appAccount);
	}
	
	//APP密码
	public String appPwd;
	public String getAppPwd() {
		return getString(C_PhoneParam.AppPwd);
	}
	public void setAppPwd(String appPwd) {
		this.appPwd = appPwd;
		setParamContent(C_PhoneParam.AppPwd,appPwd);
	}
	//APP推送的deviceToken字符串
	public String appdeviceToken;
	public String getAppdeviceToken() {
		return getString(C_PhoneParam.AppdeviceToken);
	}
	public void setAppdeviceToken(String appdeviceToken) {
		this.appdeviceToken = appdeviceToken;
		setParamContent(C_PhoneParam.AppdeviceToken,appdeviceToken);
	}
	//网关主域名
	public String appGWDomainName;
	public String getAppGWDomainName() {
		return getString(C_PhoneParam.AppGWDomainName);
	}
	public void setAppGWDomainName(String appGWDomainName) {
		this.appGWDomainName = appGWDomainName;
		setParamContent(C_PhoneParam.AppGWDomainName,appGWDomainName);
	}
	//网关主端口
	public short appGWPort;
	public short getAppGWPort() {
		return getShort(C_PhoneParam.AppGWPort);
	}
	public void setAppGWPort(short appGWPort) {
		this.appGWPort = appGWPort;
		setParamContent(C_PhoneParam.AppGWPort,appGWPort);
	}
	//网关主协议类型
	public byte appGWProtocolType;
	public byte getAppGWProtocolType() {
		return getByte(C_PhoneParam.AppGWProtocolType);
	}
	public void setAppGWProtocolType(byte appGWProtocolType) {
		this.appGWProtocolType = appGWProtocolType;
		setParamContent(C_PhoneParam.AppGWProtocolType,appGWProtocolType);
	}
	
	//网关备域名
	public String appGWBakDomainName;
	public String getAppGWBakDomainName() {
		return getString(C_PhoneParam.AppGWBakDomainName);
	}
	public void setAppGWBakDomainName(String appGWBakDomainName) {
		this.appGWBakDomainName = appGWBakDomainName;
		setParamContent(C_PhoneParam.AppGWBakDomainName,appGWBakDomainName);
	}
	//网关备端口
	public short appGWBakPort;
	public short getAppGWBakPort() {
		return getShort(C_PhoneParam.AppGWBakPort);
	}
	public void setAppGWBakPort(short appGWBakPort) {
		this.appGWBakPort = appGWBakPort;
		setParamContent(C_PhoneParam.AppGWBakPort,appGWBakPort);
	}
	//网关备协议类型
	public byte appGWBakProtocolType;
	public byte getAppGWBakProtocolType() {
		return getByte(C_PhoneParam.AppGWBakProtocolType);
	}
	public void setAppGWBakProtocolType(byte appGWBakProtocolType) {
		this.appGWBakProtocolType = appGWBakProtocolType;
		setParamContent(C_PhoneParam.AppGWBakProtocolType,appGWBakProtocolType);
	}
	
	//云端服务IP
	public String appCommIP;
	public String getAppCommIP() {
		return getString(C_PhoneParam.AppCommIP);
	}
	public void setAppCommIP(String appCommIP) {
		this.appCommIP = appCommIP;
		setParamContent(C_PhoneParam.AppCommIP,appCommIP);
	}
	//云服务端口
	public short appCommPort ;
	public short getAppCommPort() {
		return getShort(C_PhoneParam.AppCommPort);
	}
	public void setAppCommPort(short appCommPort) {
		this.appCommPort = appCommPort;
		setParamContent(C_PhoneParam.AppCommPort,appCommPort);
	}
	//云服务连接类型
	public byte appCommProtocolType;
	public byte getAppCommProtocolType() {
		return getByte(C_PhoneParam.AppCommProtocolType);
	}
	public void setAppCommProtocolType(byte appCommProtocolType) {
		this.appCommProtocolType = appCommProtocolType;
		setParamContent(C_PhoneParam.AppCommProtocolType,appCommProtocolType);
	}
	//心跳时间间隔
	public short appCommHeartbeat;
	public short getAppCommHeartbeat() {
		return getShort(C_PhoneParam.AppCommHeartbeat);
	}
	public void setAppCommHeartbeat(short appCommHeartbeat) {
		this.appCommHeartbeat = appCommHeartbeat;
		setParamContent(C_PhoneParam.AppCommHeartbeat,appCommHeartbeat);
	}
	//ACK超时
	public short appCommOverTimeAck;
	public short getAppCommOverTimeAck() {
		return getShort(C_PhoneParam.AppCommOverTimeAck);
	}
	public void setAppCommOverTimeAck(short appCommOverTimeAck) {
		this.appCommOverTimeAck = appCommOverTimeAck;
		setParamContent(C_PhoneParam.AppCommOverTimeAck,appCommOverTimeAck);
	}
	
	
	//备网关服务IP
	public String appCommBakIP;
	public String getAppCommBakIP() {
		return getString(C_PhoneParam.AppCommBakIP);
	}
	public void setAppCommBakIP(String appCommBakIP) {
		this.appCommBakIP = appCommBakIP;
		setParamContent(C_PhoneParam.AppCommBakIP,appCommBakIP);
	}
	//备网关端口
	public short appCommBakPort ;
	public short getAppCommBakPort() {
		return getShort(C_PhoneParam.AppCommBakPort);
	}
	public void setAppCommBakPort(short appCommBakPort) {
		this.appCommBakPort = appCommBakPort;
		setParamContent(C_PhoneParam.AppCommBakPort,appCommBakPort);
	}
	//备服务连接类型
	public byte appCommBakProtocolType;
	public byte getAppCommBakProtocolType() {
		return getByte(C_PhoneParam.AppCommBakProtocolType);
	}
	public void setAppCommBakProtocolType(byte appCommBakProtocolType) {
		this.appCommBakProtocolType = appCommBakProtocolType;
		setParamContent(C_PhoneParam.AppCommBakProtocolType,appCommBakProtocolType);
	}
	
	//备网关启动
	public boolean appCommBakEnable;
	public boolean isAppCommBakEnable() {
		// Only a first stored byte of exactly 1 counts as enabled; a missing entry yields 0 and so
		// false.
		return getByte(C_PhoneParam.AppCommBakEnable) == 1;
	}
	public void setAppCommBakEnable(boolean appCommBakEnable) {
		this.appCommBakEnable = appCommBakEnable;
		// The ternary yields an int, so the int overload stores four little-endian bytes,
		// {1,0,0,0} or {0,0,0,0}; getByte reads the first of them, which is the 0 or 1 flag.
		setParamContent(C_PhoneParam.AppCommBakEnable,appCommBakEnable ? 1:0);
	}
	
	//Web服务器域名
	public String appWEBDomainName;
	public String getAppWEBDomainName() {
		return getString(C_PhoneParam.AppWEBDomainName);
	}
	public void setAppWEBDomainName(String appWEBDomainName) {
		this.appWEBDomainName = appWEBDomainName;
		setParamContent(C_PhoneParam.AppWEBDomainName,appWEBDomainName);
	}
	//Web服务器端口
	public short appWEBPort;
	public short getAppWEBPort() {
		return getShort(C_PhoneParam.AppWEBPort);
	}
	public void setAppWEBPort(short appWEBPort) {
		this.appWEBPort = appWEBPort;
		setParamContent(C_PhoneParam.AppWEBPort,appWEBPort);
	}
	
	
	//当前路由器SSID
	public String appRouteSSID;
	public String getAppRouteSSID() {
		return getString(C_PhoneParam.AppRouteSSID);
	}
	public void setAppRouteSSID(String appRouteSSID) {
		this.appRouteSSID = appRouteSSID;
		setParamContent(C_PhoneParam.AppRouteSSID,appRouteSSID);
	}
	//当前路由器BSSID
	public String appRouteBSSID;
	public String getAppRouteBSSID() {
		return getString(C_PhoneParam.AppRouteBSSID);
	}
	public void setAppRouteBSSID(String appRouteBSSID) {
		this.appRouteBSSID = appRouteBSSID;
		setParamContent(C_PhoneParam.AppRouteBSSID,appRouteBSSID);
	}
	//当前路由器密码
	public String appRoutePwd;
	public String getAppRoutePwd() {
		return getString(C_PhoneParam.AppRoutePwd);
	}
	public void setAppRoutePwd(String appRoutePwd) {
		this.appRoutePwd = appRoutePwd;
		setParamContent(C_PhoneParam.AppRoutePwd,appRoutePwd);
	}
	//路由器加密模式
	public byte appRouteEncryptMode;
	public byte getAppRouteEncryptMode() {
		return getByte(C_PhoneParam.AppRouteEncryptMode);
	}
	public void setAppRouteEncryptMode(byte appRouteEncryptMode) {
		this.appRouteEncryptMode = appRouteEncryptMode;
		setParamContent(C_PhoneParam.AppRouteEncryptMode,appRouteEncryptMode);
	}
	
	//RSA公钥
	public byte[] appSecurityPublicKey;
	
	public byte[] getAppSecurityPublicKey() {
		return getBytes(C_PhoneParam.AppSecurityPublicKey);
	}
	public void setAppSecurityPublicKey(byte[] appSecurityPublicKey) {
		this.appSecurityPublicKey = appSecurityPublicKey;
		setParamContent(C_PhoneParam.AppSecurityPublicKey,appSecurityPublicKey);
	}
	//AES密钥
	public byte[] appSecurityCommKey;
	
	public byte[] getAppSecurityCommKey() {
		return getBytes(C_PhoneParam.AppSecurityCommKey);
	}
	public void setAppSecurityCommKey(byte[] appSecurityCommKey) {
		this.appSecurityCommKey = appSecurityCommKey;
		setParamContent(C_PhoneParam.AppSecurityCommKey,appSecurityCommKey);
		
	}
	//AES协商密钥
	public byte[] appSecurityapplyKey;
	
	public byte[] getAppSecurityapplyKey() {
		return getBytes(C_PhoneParam.AppSecurityApplyKey);
	}
	public void setAppSecurityapplyKey(byte[] appSecurityapplyKey) {
		this.appSecurityapplyKey = appSecurityapplyKey;
		setParamContent(C_PhoneParam.AppSecurityApplyKey,appSecurityapplyKey);
	}
	
	/**
	 * Filled from a fixed header byte in parseByteBuffer without touching the table, while its
	 * getter reads code AppSecurityCommMode from the table.
	 */
	public byte appSecurityCommMode;
	public byte getAppSecurityCommMode() {
		return getByte(C_PhoneParam.AppSecurityCommMode);
	}
	public void setAppSecurityCommMode(byte appSecurityCommMode) {
		this.appSecurityCommMode = appSecurityCommMode;
		setParamContent(C_PhoneParam.AppSecurityCommMode,appSecurityCommMode);
	}
	
		
	/**
	 * Like appSecurityCommMode, assigned from the header byte that follows it in parseByteBuffer;
	 * the getter reads the table instead.
	 */
	public byte appSecurityapplyMode;
	public byte getAppSecurityapplyMode() {
		return getByte(C_PhoneParam.AppSecurityApplyMode);
	}
	public void setAppSecurityapplyMode(byte appSecurityapplyMode) {
		this.appSecurityapplyMode = appSecurityapplyMode;
		setParamContent(C_PhoneParam.AppSecurityApplyMode,appSecurityapplyMode);
	}
	
	/**
	 * Set only by parseByteBuffer from the reply header and forwarded to the SDK; it has no getter
	 * and is not kept in the table.
	 */
	private int sessionId;
	public String appAccountToken;
	public String getAppAccountToken() {
		return getString(C_PhoneParam.AppAccountToken);
	}
	public void setAppAccountToken(String appAccountToken) {
		this.appAccountToken = appAccountToken;
		setParamContent(C_PhoneParam.AppAccountToken,appAccountToken);
	}
	
	public String appGroupcastIp;
	public String getAppGroupcastIp() {
		return getString(C_PhoneParam.AppGroupcastIp);
	}
	public void setAppGroupcastIp(String appGroupcastIp) {
		this.appGroupcastIp = appGroupcastIp;
		setParamContent(C_PhoneParam.AppGroupcastIp,appGroupcastIp);
	}
	public short appGroupcastPort;
	public short getAppGroupcastPort() {
		return getShort(C_PhoneParam.AppGroupcastPort);
	}
	public void setAppGroupcastPort(short appGroupcastPort) {
		this.appGroupcastPort = appGroupcastPort;
		setParamContent(C_PhoneParam.AppGroupcastPort,appGroupcastPort);
	}


	
	
	
	public void init(Context context){
		
		
	}


	/**
	 * Expects a buffer laid out as 40 skipped bytes, session id and UID as ints, two 32-byte keys,
	 * two mode bytes, a date string, a short count N, N short codes, N short lengths, then the N
	 * values back to back in code order. Returns true only when a gateway or comm server address
	 * or port was added or changed by this call.
	 */
	public boolean parseByteBuffer(byte[] buffer){
		BytesIO io = new BytesIO(buffer);
		// These 40 bytes are read only to advance the reader; nothing keeps them.
		io.getBytes(40);
		this.sessionId = io.getInt();
		this.UID = io.getInt();
		this.appSecurityCommKey = io.getBytes(32);
		this.appSecurityapplyKey = io.getBytes(32);
		this.appSecurityCommMode = io.get();
		this.appSecurityapplyMode = io.get();
		
		// The SDK receives session id, UID and communication key from the header before the
		// parameter list is parsed, so these stay set even if the list is malformed and the loop
		// stops early.
		SeeTimeSmartSDK.getInstance().setSessionId(this.sessionId);
		SeeTimeSmartSDK.getInstance().setUid(this.UID);
		SeeTimeSmartSDK.getInstance().setCommunicationkey(this.appSecurityCommKey);
		
		
	
		//跳过服务器时间
		io.getDateString();
		
		// A count that is negative, or whose 4N bytes of code and length tables exceed the whole
		// buffer, is treated as 0; for example a 100-byte buffer with N = 30 needs 120 bytes and
		// so parses no parameters.
		int paramNum = io.getShort();
		if (paramNum < 0 || paramNum * 4 > buffer.length) {
			L.e("参数个数异常：" + paramNum);
			paramNum = 0;
		}
		// Budget for value bytes is the buffer length minus the 4N table bytes, so with 200 bytes
		// and N = 3 at most 188 value bytes are accepted in total.
		int remaining = buffer.length - paramNum * 4;
		// All N codes come first and all N lengths after them; two separate readers walk both
		// arrays in step so that code i pairs with length i.
		byte[] paramsNums = io.getBytes(paramNum*2);
		byte[] paramsLength = io.getBytes(paramNum*2);
		BytesIO numss = new BytesIO(paramsNums);
		BytesIO lengthss = new BytesIO(paramsLength);
		Map<Integer, Boolean> isChange=new HashMap<Integer, Boolean>();
		for (int i = 0; i < paramNum; i++) {
			int paramNumValue = numss.getShort();
			int paramlength = lengthss.getShort();
			// A negative length or one past the remaining budget stops the loop, so parameters
			// already merged stay in the table but later ones are dropped.
			if (paramlength < 0 || paramlength > remaining) {
				L.e("参数长度异常： 参数编码：0x" + paramNumValue + " 长度：" + paramlength);
				break;
			}
			remaining -= paramlength;
			byte[] data = io.getBytes(paramlength);
			// A null result means the bytes equal what the table already held, so the code is
			// recorded as unchanged; any new or differing value counts as changed.
			C_PhoneParamModel paramModel = setParamContent(paramNumValue, data);
			if(paramModel == null){
				// If a code appears twice, the later flag overwrites the earlier one, so a repeat
				// with identical bytes turns an earlier true into false.
				isChange.put(paramNumValue, false);
			}else{
				isChange.put(paramNumValue, true);
			}
		}
		
		//更新sdk中的信息
		SeeTimeSmartSDK.getInstance().setAccessToken(getAppAccountToken());
		// These SDK updates read the table after the merge, so a value absent from both earlier
		// state and this reply reaches the SDK as an empty string or 0.
		SeeTimeSmartSDK.getInstance().setExpireTime(getAppCommOverTimeAck());
		SeeTimeSmartSDK.getInstance().setHeartTime(getAppCommHeartbeat());
		return serverAddressChange(isChange);
	}
	/**
	 * Scans the flags from one parseByteBuffer call; codes absent from the reply have no entry and
	 * are skipped, and the first true ends the scan.
	 */
	private boolean serverAddressChange(Map<Integer, Boolean> isChange){
		boolean isChanges = false;
		// Watches domain names, IPs and ports of the primary and backup gateway and comm servers;
		// protocol types, the backup enable flag and the web server are not listed, so a reply
		// changing only those returns false.
		Integer[] int11s = {
				C_PhoneParam.AppGWDomainName,
				C_PhoneParam.AppGWPort,
				C_PhoneParam.AppGWBakDomainName,
				C_PhoneParam.AppGWBakPort,
				C_PhoneParam.AppCommIP,
				C_PhoneParam.AppCommPort,
				C_PhoneParam.AppCommBakIP,
				C_PhoneParam.AppCommBakPort,

		};
		for (int i = 0; i < int11s.length; i++) {
			// The null check is needed because unboxing the null that get returns for an absent
			// key would throw.
			if(isChange.get(int11s[i])!=null && isChange.get(int11s[i]) ){
				isChanges = true;
				break;
			}
		}
		return isChanges;
	}
	/**
	 * Central write path for every overload: null data is ignored and returns null; an unknown
	 * code creates and stores a new model; a known code with byte-equal content returns null and
	 * leaves the model alone; otherwise the content is replaced in the same model. A non-null
	 * return therefore means the table changed.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, byte[] data){
		if (data==null) {
			return null;
		}
		C_PhoneParamModel paramsModel = sPhoneInfoModel.get(paramNumValue);
		if (paramsModel==null) {
			paramsModel = new C_PhoneParamModel();
			paramsModel.setParamCode(paramNumValue);
			paramsModel.setParamContent(data);
			sPhoneInfoModel.put(paramNumValue, paramsModel);
		}else {
			if (Arrays.equals(data, paramsModel.getParamContent())) {
				return null;
			}else {
				paramsModel.setParamContent(data);
			}
		}
		return paramsModel;
	}
	/**
	 * 获得相应的参数值String
	 * @param paramNumValue
	 * @return
	 */
	public String getString(int paramNumValue){
		String conte;
		try {
			// Absent codes read as an empty string; a conversion exception is logged and also
			// gives an empty string, so callers cannot tell absent from unreadable.
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte = "";
			}else {
				conte = ByteUtils.bytesToString(sPhoneInfoModel.get(paramNumValue).getParamContent());
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = "";
		}
		return conte;
	}
	/**
	 * 获得相应的参数值byte
	 * @param paramNumValue
	 * @return
	 */
	public byte getByte(int paramNumValue){
		byte conte;
		try {
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte = (byte) 0x00;
			}else {
				// Only the first stored byte is used, so a four-byte int written by the int
				// overload yields its low byte; empty content throws inside the try and returns 0.
				conte = sPhoneInfoModel.get(paramNumValue).getParamContent()[0];
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = (byte) 0x00;
		}
		return conte;
	}
	/**
	 * 获得相应的参数值byte[]
	 * @param paramNumValue
	 * @return
	 */
	public byte[] getBytes(int paramNumValue){
		byte[] conte;
		try {
			// A missing code gives a fresh zero-length array rather than null.
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte = new byte[0];
			}else {
				conte = sPhoneInfoModel.get(paramNumValue).getParamContent();
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = new byte[0];
		}
		return conte;
	}
	/**
	 * 获得相应的参数值byte[]，按指定长度截断或补零
	 * @param paramNumValue
	 * @return
	 */
	public byte[] getBytes(int paramNumValue,int size){
		byte[] conte;
		try {
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				// A missing code still returns a zero-length array, not size zeros; only the
				// exception path below returns size zeros.
				conte = new byte[0];
			}else {
				conte = sPhoneInfoModel.get(paramNumValue).getParamContent();
				// Content is cut or zero-padded to exactly size bytes: 6 bytes with size 4 keeps
				// the first 4, and 3 bytes with size 5 gives those 3 followed by two zeros.
				if(conte.length > size){
					byte[] bytes = new byte[size];
					System.arraycopy(conte, 0, bytes, 0, size);
					conte = bytes;
				}else if(conte.length < size){
					byte[] bytes = new byte[size];
					System.arraycopy(conte, 0, bytes, 0, conte.length);
					conte = bytes;
				}
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = new byte[size];
		}
		return conte;
	}
	/**
	 * 获得相应的参数值short
	 * @param paramNumValue
	 * @return
	 */
	public short getShort(int paramNumValue){
		short conte;
		try {
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte = (short)0x0000;
			}else {
				// The stored bytes go to ByteUtils.byteToShort; the short setter writes them low
				// byte first.
				conte = ByteUtils.byteToShort(sPhoneInfoModel.get(paramNumValue).getParamContent());
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = (short)0x0000;
		}
		return conte;
	}
	/**
	 * 获得相应的参数值int
	 * @param paramNumValue
	 * @return
	 */
	public int getInt(int paramNumValue){
		int conte;
		try {
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte = 0x00000000;
			}else {
				conte = ByteUtils.bytesToInt(sPhoneInfoModel.get(paramNumValue).getParamContent());
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte = 0x00000000;
		}
		return conte;
	}
	/**
	 * 获得相应的参数值long
	 * @param paramNumValue
	 * @return
	 */
	public long getLong(int paramNumValue){
		long conte;
		try {
			if (!sPhoneInfoModel.containsKey(paramNumValue)) {
				conte =  (long)0x00000000;
			}else {
				conte = ByteUtils.bytesToLong(sPhoneInfoModel.get(paramNumValue).getParamContent());
			}
		} catch (Exception e) {
			L.e( "参数转换getString异常： 参数编码：0x"+paramNumValue+" 参数值：");
			conte =  (long)0x00000000;
		}
		return conte;
	}
	
	
	
	
	
	
	
	
	/**
	 * value.length() is evaluated before conversion, so a null string throws NullPointerException
	 * here and never reaches the null check in the byte[] overload.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, String value)
	{
		byte[] data = ByteUtils.getBytesFromString(value, value.length());
		return setParamContent(paramNumValue, data);
	}
	
	public C_PhoneParamModel setParamContent(int paramNumValue, byte value)
	{
		byte[] sl = new byte[1];
		sl[0] = value;
		return setParamContent(paramNumValue, sl);
	}

	/**
	 * Low byte first: 0x1234 is stored as {0x34, 0x12}.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, short value)
	{
		byte[] sl = new byte[2];
		 sl[0] = (byte)value;
		 sl[1] = (byte)(value>>8);
		return setParamContent(paramNumValue, sl);
	}
	
	/**
	 * Four bytes, low first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, int value)
	{
		byte[] sl = new byte[4];
		 sl[0] = (byte)value;
		 sl[1] = (byte)(value>>8);
		 sl[2] = (byte)(value>>16);
		 sl[3] = (byte)(value>>24);
		return setParamContent(paramNumValue, sl);
	}
	
	/**
	 * Same little-endian pattern over eight bytes, each shift moving the next 8 bits into the low
	 * byte before the cast.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, long value)
	{
		byte[] sl = new byte[8];
		sl[0] = (byte)value;
		 sl[1] = (byte)(value>>8);
		 sl[2] = (byte)(value>>16);
		 sl[3] = (byte)(value>>24);
		 sl[4] = (byte)(value>>32);
		 sl[5] = (byte)(value>>40);
		 sl[6] = (byte)(value>>48);
		 sl[7] = (byte)(value>>56);
		return setParamContent(paramNumValue, sl);
	}
	
	/**
	 * Stores whole seconds since the epoch as a four-byte int; integer division drops
	 * milliseconds, so 1500 ms becomes 1, and the cast to int keeps only the low 32 bits.
	 */
	public C_PhoneParamModel setParamContent(int paramNumValue, Date value)
	{
		int  sec = (int) (value.getTime()/1000);
		return setParamContent(paramNumValue, sec);
	}
	
	
	
	
	
	
}
