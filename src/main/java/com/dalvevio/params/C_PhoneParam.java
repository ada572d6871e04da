/*
 * Defines the numeric parameter codes that serve as keys in the C_PhoneInfoModel table and that
 * parseByteBuffer matches against the codes read from a server reply. Most commented groups share
 * one high byte, and each backup comm code in the 0x14xx range shares its low byte with the
 * primary 0x4xx code of the same role.
 */
package com.dalvevio.params;

/**
 * Holds only constants; the values must match the codes the server sends, since an entry stored
 * under any other code is read by no typed getter.
 */
public class C_PhoneParam {
	//系统类型
		public static final int AppSysType = 0x101;
		//系统版本号
		public static final int AppOptSysVer = 0x102;
		//协议版本号
		public static final int AppProtocolVer = 0x103;
		//APP标签
		public static final int AppMark = 0x104;
		//app版本号
		public static final int AppVer = 0x105;
		//手机mac
		public static final int MobileMAC = 0x106;
		//上次成功登录方式
		public static final int LastLoginType = 0x107;
		//用户ID
		public static final int UID = 0x108;
		//登录账号
		public static final int AppAccount = 0x109;
		//登录密码
		public static final int AppPwd = 0x010A;
		//推送deviceToken
		public static final int AppdeviceToken = 0x010B;
		/**
		 * These two screen codes have no getter or setter in C_PhoneInfoModel, so a value the
		 * server sends under them is stored but only reachable through getsPhoneInfoModel or the
		 * generic getters.
		 */
		public static final int AppScreenWith = 0x010D;
		public static final int AppScreenHeight = 0x010E;



		//网关主域名
		public static final int AppGWDomainName = 0x201;
		//网关主端口
		public static final int AppGWPort = 0x202;
		//网关主域名端口类型
		public static final int AppGWProtocolType = 0x203;
		//网关备份域名
		public static final int AppGWBakDomainName = 0x301;
		//网关备份域名端口
		public static final int AppGWBakPort = 0x302;
		//网关备份域名端口类型
		public static final int AppGWBakProtocolType = 0x303;
		//网关服务IP
		public static final int AppCommIP = 0x401;
		//网关端口
		public static final int AppCommPort  = 0x402;
		//网关连接类型
		public static final int AppCommProtocolType = 0x403;
		//心跳时间间隔
		public static final int AppCommHeartbeat = 0x404;
		//ACK超时
		public static final int AppCommOverTimeAck = 0x405;
		
		
		//备网关服务IP
		public static final int AppCommBakIP = 0x1401;
		//备网关端口
		public static final int AppCommBakPort  = 0x1402;
		//备服务连接类型
		public static final int AppCommBakProtocolType = 0x1403;
		//备网关启动
		public static final int AppCommBakEnable = 0x1404;

		
		//Web服务器域名
		public static final int AppWEBDomainName  = 0x501;
		//Web服务器端口
		public static final int AppWEBPort = 0x502;
		
		//当前路由器SSID
		public static final int AppRouteSSID = 0x601;
		//当前路由器BSSID
		public static final int AppRouteBSSID = 0x602;
		//当前路由器密码
		public static final int AppRoutePwd = 0x603;
		//路由器加密模式
		public static final int AppRouteEncryptMode = 0x604;
		
		
		//RSA公钥
		public static final int AppSecurityPublicKey = 0x701;
		//AES密钥
		public static final int AppSecurityCommKey = 0x702;
		//AES协商密钥
		public static final int AppSecurityApplyKey = 0x703;
		/**
		 * The two mode codes back getters in C_PhoneInfoModel, while parseByteBuffer fills the
		 * matching fields from fixed header bytes instead of from coded entries.
		 */
		public static final int AppSecurityCommMode = 0x704;
		public static final int AppSecurityApplyMode = 0x705;
	
		
		//账号TOKEN
		public static final int AppAccountToken = 0x801;


		//MD服务IP
		public static final int AppCommMDSIP = 0x1801;
		//MD服务端口
		public static final int AppCommMDPort  = 0x1802;
		
		//MD服务IP
		public static final int AppGatewayMDSIP = 0x1901;
		//MD服务端口
		public static final int AppGatewayMDSPort  = 0x1902;
		
		//组播服务器IP
		public static final int AppGroupcastIp = 0x1706;
		//组播服务器IP端口
		public static final int AppGroupcastPort = 0x1707;


	
	
	
	
	
}
