/*
 * Holds one locally stored account record and its connection settings, persisted through LitePal's
 * DataSupport base so each instance maps to a row and the static where(...).find(...) queries load
 * rows back. Endpoint addresses are stored flat as separate ip, port and communication type
 * columns, while the Sevice objects built from them are marked ignored and live only in memory.
 * Only findByProversionAndDefault rebuilds those Sevice objects from the flat columns, so a Phone
 * obtained any other way keeps them null until a caller sets them. Key material, Wi-Fi and
 * multicast settings, login type and timing values are plain fields reached through getters and
 * setters.
 */
package com.dalvevio.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 手机信息模型
 */
@SuppressWarnings("serial")
public class Phone extends DataSupport implements Serializable {
	/**
	 * Codes the loginType field takes, one for each way of signing in.
	 */
	public static int LOGIN_TYPE_UID = 1;
	public static int LOGIN_TYPE_PHONE = 2;
	public static int LOGIN_TYPE_EMAIL = 3;
	public static final String SP_SEC_KEY = "sp_sec_key";
	public static final String SP_UID_KEY = "sp_uid_key";
	// 主键ID
	private int id = -1;
	// 账号
	private String account;
	// 版本号
	private String proVersion;
	// 用于登陆的 邮箱 记录
	private String email;
	// Uid
	private long uid;
	// 是否默认登录
	private boolean isDefault;
	// 网关服务器ip
	private String gatewaySevice_ip;
	// 网关服务器端口
	private int gatewaySevice_port;
	// 网关服务器类型
	private int gatewaySevice_communicationType;
	// 备网关服务器ip
	private String standbyGatewaySevice_ip;
	// 备网关服务器端口
	private int standbyGatewaySevice_port;
	// 备网关服务器类型
	private int standbyGatewaySevice_communicationType;
	// 服务器ip
	private String sevice_ip;
	// 服务器端口
	private int sevice_port;
	// 服务器类型
	private int sevice_communicationType;
	// 网页服务器ip
	private String webSevice_ip;
	// 网页服务器端口
	private int webSevice_port;
	// 网关
	@Column(ignore = true)
	private Sevice gatewaySevice;
	// 备网关
	@Column(ignore = true)
	private Sevice standbyGatewaySevice;
	// 服务器
	@Column(ignore = true)
	private Sevice sevice;
	// 网页服务器
	@Column(ignore = true)
	private Sevice webSevice;
	// 心跳包发送间隔
	private double heartRound;
	// 超时时间
	private long timeout;

	/**
	 * Wi-Fi network name and access point identifier, kept as given; nothing in this class checks
	 * their format.
	 */
	private String SSID;
	private String BSSID;
	/**
	 * Address and port for local multicast, kept apart from the four server endpoints above.
	 */
	private String localMultiCastIp;
	private int localMultiCastPort;
	private String routerPassword;

	// 全局密钥
	private byte[] globalKey;
	// 通信密钥
	private byte[] communicationKey;
	// 当前使用密钥
	private byte[] usingKey;
	// 通信加解密类型
	private int communicationEncryptType;
	// 应用加解密类型
	private int appEncryptType;
	// 密码
	private String password;

	/**
	 * Starts as an empty list rather than null, so a new Phone can be read or appended to without
	 * a null check; setOgeLightStateModels can still replace it with null.
	 */
	private List<OgeLightModel> ogeLightStateModels = new ArrayList<OgeLightModel>();
	/**
	 * 登录类型：1用户,2手机号3邮箱
	 */
	private int loginType;

	@Override
	public String toString() {
		// Prints every field except password and routerPassword; byte arrays go through
		// Arrays.toString so their contents appear instead of array identity hashes, and each
		// Sevice prints through its own toString or as null.
		return "Phone{account='" + account + "', id=" + id + ", proVersion='" + proVersion + "', email='" + email
				+ "', uid=" + uid + ", isDefault=" + isDefault + ", gatewaySevice_ip='" + gatewaySevice_ip
				+ "', gatewaySevice_port=" + gatewaySevice_port + ", gatewaySevice_communicationType="
				+ gatewaySevice_communicationType + ", standbyGatewaySevice_ip='" + standbyGatewaySevice_ip
				+ "', standbyGatewaySevice_port=" + standbyGatewaySevice_port
				+ ", standbyGatewaySevice_communicationType=" + standbyGatewaySevice_communicationType + ", sevice_ip='"
				+ sevice_ip + "', sevice_port=" + sevice_port + ", sevice_communicationType=" + sevice_communicationType
				+ ", webSevice_ip='" + webSevice_ip + "', webSevice_port=" + webSevice_port + ", gatewaySevice="
				+ gatewaySevice + ", standbyGatewaySevice=" + standbyGatewaySevice + ", sevice=" + sevice
				+ ", webSevice=" + webSevice + ", heartRound=" + heartRound + ", timeout=" + timeout + ", SSID='" + SSID
				+ "', BSSID='" + BSSID + "', localMultiCastIp='" + localMultiCastIp + "', localMultiCastPort="
				+ localMultiCastPort + ", globalKey=" + Arrays.toString(globalKey) + ", communicationKey="
				+ Arrays.toString(communicationKey) + ", usingKey=" + Arrays.toString(usingKey)
				+ ", communicationEncryptType=" + communicationEncryptType + ", appEncryptType=" + appEncryptType
				+ ", ogeLightStateModels=" + ogeLightStateModels + ", loginType=" + loginType + "}";
	}

	/**
	 * Returns -1 for a Phone built with new, including the fallback that findByUserName returns
	 * when no row matches.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * findByProversionAndDefault only returns rows whose flag is true, so this decides which
	 * stored record that lookup can pick.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getAppEncryptType() {
		return appEncryptType;
	}

	public void setAppEncryptType(int appEncryptType) {
		this.appEncryptType = appEncryptType;
	}

	public int getCommunicationEncryptType() {
		return communicationEncryptType;
	}

	public void setCommunicationEncryptType(int communicationEncryptType) {
		this.communicationEncryptType = communicationEncryptType;
	}

	public byte[] getCommunicationKey() {
		return communicationKey;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * getCommunicationKey and toString.
	 */
	public void setCommunicationKey(byte[] communicationKey) {
		this.communicationKey = communicationKey;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Sevice getGatewaySevice() {
		return gatewaySevice;
	}

	public void setGatewaySevice(Sevice gatewaySevice) {
		this.gatewaySevice = gatewaySevice;
	}

	public int getGatewaySevice_communicationType() {
		return gatewaySevice_communicationType;
	}

	public void setGatewaySevice_communicationType(int gatewaySevice_communicationType) {
		this.gatewaySevice_communicationType = gatewaySevice_communicationType;
	}

	public String getGatewaySevice_ip() {
		return gatewaySevice_ip;
	}

	public void setGatewaySevice_ip(String gatewaySevice_ip) {
		this.gatewaySevice_ip = gatewaySevice_ip;
	}

	public int getGatewaySevice_port() {
		return gatewaySevice_port;
	}

	public void setGatewaySevice_port(int gatewaySevice_port) {
		this.gatewaySevice_port = gatewaySevice_port;
	}

	public byte[] getGlobalKey() {
		return globalKey;
	}

	/**
	 * Same as the other keys: the array reference is stored, so the caller and this object share
	 * its contents.
	 */
	public void setGlobalKey(byte[] globalKey) {
		this.globalKey = globalKey;
	}

	public double getHeartRound() {
		return heartRound;
	}

	public void setHeartRound(double heartRound) {
		this.heartRound = heartRound;
	}

	public List<OgeLightModel> getOgeLightStateModels() {
		return ogeLightStateModels;
	}

	public void setOgeLightStateModels(List<OgeLightModel> ogeLightStateModels) {
		this.ogeLightStateModels = ogeLightStateModels;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProVersion() {
		return proVersion;
	}

	public void setProVersion(String proVersion) {
		this.proVersion = proVersion;
	}

	public Sevice getSevice() {
		return sevice;
	}

	public void setSevice(Sevice sevice) {
		this.sevice = sevice;
	}

	public int getSevice_communicationType() {
		return sevice_communicationType;
	}

	public void setSevice_communicationType(int sevice_communicationType) {
		this.sevice_communicationType = sevice_communicationType;
	}

	public String getSevice_ip() {
		return sevice_ip;
	}

	public void setSevice_ip(String sevice_ip) {
		this.sevice_ip = sevice_ip;
	}

	public int getSevice_port() {
		return sevice_port;
	}

	public void setSevice_port(int sevice_port) {
		this.sevice_port = sevice_port;
	}

	public Sevice getStandbyGatewaySevice() {
		return standbyGatewaySevice;
	}

	public void setStandbyGatewaySevice(Sevice standbyGatewaySevice) {
		this.standbyGatewaySevice = standbyGatewaySevice;
	}

	public int getStandbyGatewaySevice_communicationType() {
		return standbyGatewaySevice_communicationType;
	}

	public void setStandbyGatewaySevice_communicationType(int standbyGatewaySevice_communicationType) {
		this.standbyGatewaySevice_communicationType = standbyGatewaySevice_communicationType;
	}

	public String getStandbyGatewaySevice_ip() {
		return standbyGatewaySevice_ip;
	}

	public void setStandbyGatewaySevice_ip(String standbyGatewaySevice_ip) {
		this.standbyGatewaySevice_ip = standbyGatewaySevice_ip;
	}

	public int getStandbyGatewaySevice_port() {
		return standbyGatewaySevice_port;
	}

	public void setStandbyGatewaySevice_port(int standbyGatewaySevice_port) {
		this.standbyGatewaySevice_port = standbyGatewaySevice_port;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public byte[] getUsingKey() {
		return usingKey;
	}

	/**
	 * Also stores the reference; pointing it at globalKey or communicationKey makes both fields
	 * share one array.
	 */
	public void setUsingKey(byte[] usingKey) {
		this.usingKey = usingKey;
	}

	public Sevice getWebSevice() {
		return webSevice;
	}

	public void setWebSevice(Sevice webSevice) {
		this.webSevice = webSevice;
	}

	public String getWebSevice_ip() {
		return webSevice_ip;
	}

	public void setWebSevice_ip(String webSevice_ip) {
		this.webSevice_ip = webSevice_ip;
	}

	public int getWebSevice_port() {
		return webSevice_port;
	}

	public void setWebSevice_port(int webSevice_port) {
		this.webSevice_port = webSevice_port;
	}

	/**
	 * 根据版本号和是否默认获取数据库中存储的纪录
	 * 
	 * @param proVersion
	 * @return
	 */
	public static List<Phone> findByProversionAndDefault(String proVersion) {
		// The condition compares isDefault with 1 because the boolean is held as an integer column
		// in SQLite; proVersion is bound through the ? placeholder.
		List<Phone> list = where("isDefault = 1 and proVersion=?", proVersion).find(Phone.class);
		// Only the first match gets its Sevice objects; for example, two default rows for the same
		// version give a list of two where list.get(1) still has null gatewaySevice,
		// standbyGatewaySevice, sevice and webSevice. An empty result is returned unchanged.
		if (list.size() != 0) {
			Phone phone = list.get(0);
			phone.setGatewaySevice(new Sevice(phone.getGatewaySevice_ip(), phone.getGatewaySevice_port(),
					phone.getGatewaySevice_communicationType()));
			phone.setStandbyGatewaySevice(new Sevice(phone.getStandbyGatewaySevice_ip(),
					phone.getStandbyGatewaySevice_port(), phone.getStandbyGatewaySevice_communicationType()));
			phone.setSevice(new Sevice(phone.getSevice_ip(), phone.getSevice_port(),
					phone.getSevice_communicationType()));
			// The web endpoint has no stored communication type, so its Sevice is built with 0.
			phone.setWebSevice(new Sevice(phone.getWebSevice_ip(), phone.getWebSevice_port(), 0));
		}
		// Returns the whole list, not just the rebuilt first element.
		return list;
	}

	/**
	 * 根据用户名获取数据库中存储的纪录
	 * 
	 * @param userName
	 * @return
	 */
	public static Phone findByUserName(String userName) {
		List<Phone> list = where("account=?", userName).find(Phone.class);
		// A miss returns a new Phone with id -1 and a null account rather than null, so callers
		// test getId() or the account instead of null; when several rows share the account, the
		// first one LitePal returns wins, and its Sevice fields stay null.
		return list.size() == 0 ? new Phone() : list.get(0);
	}

	/**
	 * 根据uid获取数据库中存储的纪录
	 * 
	 * @param uid
	 * @return
	 */
	public static List<Phone> findByUid(long uid) {

		// The uid is turned into text, for example 42 becomes "42", because the where conditions
		// are strings; the rows come back without their Sevice objects built.
		return where("uid=?", uid + "").find(Phone.class);
	}

	/**
	 * Plain holder for one endpoint's ip, port and communication type; it is not a LitePal model,
	 * and Phone keeps four of them only in memory.
	 */
	public static class Sevice {
		// 服务器IP
		private String ip;
		// 端口
		private int port;
		// 通信类型
		private int communicationType;

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getCommunicationType() {
			return communicationType;
		}

		public void setCommunicationType(int communicationType) {
			this.communicationType = communicationType;
		}

		@Override
		public String toString() {
			// The ip value appears under the label deviceIp.
			return "Sevice [deviceIp=" + ip + ", port=" + port + ", communicationType=" + communicationType + "]";
		}

		/**
		 * @param ip
		 * @param port
		 * @param communicationType
		 */
		public Sevice(String ip, int port, int communicationType) {
			// Takes the values in the order ip, port, type, the same order the Phone lookup passes
			// the flat columns.
			super();
			this.communicationType = communicationType;
			this.ip = ip;
			this.port = port;
		}

		/**
		 * Leaves ip null and both numbers at 0, to be filled through the setters.
		 */
		public Sevice() {
			super();
		}

	}

	public int getLoginType() {
		return loginType;
	}

	/**
	 * Any int is accepted; nothing here checks it against LOGIN_TYPE_UID, LOGIN_TYPE_PHONE or
	 * LOGIN_TYPE_EMAIL.
	 */
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String BSSID) {
		this.BSSID = BSSID;
	}

	public String getLocalMultiCastIp() {
		return localMultiCastIp;
	}

	public void setLocalMultiCastIp(String localMultiCastIp) {
		this.localMultiCastIp = localMultiCastIp;
	}

	public int getLocalMultiCastPort() {
		return localMultiCastPort;
	}

	public void setLocalMultiCastPort(int localMultiCastPort) {
		this.localMultiCastPort = localMultiCastPort;
	}

	public String getRouterPassword() {
		return routerPassword;
	}

	/**
	 * Kept as given; toString leaves this field out, as it does password.
	 */
	public void setRouterPassword(String routerPassword) {
		this.routerPassword = routerPassword;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}
}
