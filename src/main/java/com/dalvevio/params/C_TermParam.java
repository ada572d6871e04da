package com.dalvevio.params;

/**
 * Some interface params of Gateway or lighting which use for get and set
 */
public class C_TermParam {

    /**
     * Device basic info read-only PARAM 2byte value
     */
    public static final int DeviceType = 0x0101;
    public static final int DeviceCompanyCode = 0x0102; //Company code TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int DeviceProtocolVersion = 0x0103; //Protocol version TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int DeviceFirmwareMark = 0x0104; //Firmware mark TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int DeviceFirmwareVersion = 0x0105; //Firmware version TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int DeviceMAC = 0x0106; //MAC address TlvT(2byte)+TlvL（2byte）+TlvV（6byte）
    public static final int DID = 0x0107; // device ID
    public static final int DeviceConfigStatus = 0x0109; // configuration status
    public static final int DeviceBatchNumber = 0x010A; //produce batch number TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int DeviceSecurityCode = 0x010B; // status code 4byte init-128 pair-129 configure-130 unseal-131
    public static final int ProductCharacteristics = 0x010C; //Product characteristics TlvT(2byte)+TlvL（2byte）+TlvV（256byte）
    public static final int ProductCode = 0x010D; //Product code TlvT(2byte)+TlvL（2byte）+TlvV（256byte）

    /**
     * Enterprise information read-only
     */
    public static final int EnterpriseCode = 0x010E; // DeviceCompanyCode
    public static final int EnterpriseType = 0x010F; // 用于表明该设备属于何种企业 1byte
    public static final int EnterpriseMarking = 0x0110; //标记位用于表明此设备的发现、配置以及连接与区域切换方式，可组合。比特位0：设备支持局域网方式，比特位1：设备支持广域网方式，比特位2：设备通过IP触摸屏配置方式，比特位3：设备通过无线接入热点方式，比特位4：设备通过蓝牙方式，比特位5: 设备以串口方式与网关进行连接

    /**
     * Device name PARAM，2byte value
     */
    public static final int DeviceName = 0x0108; // 名称

    /**
     * WIFI param PARAM，2byte value
     */
    public static final int DeviceAPSSID = 0x0801;// Effective when switching AP interface
    public static final int DeviceAPPwd = 0x0802;// Effective when switching AP interface
    public static final int DeviceAPChannel = 0x0803; //  Effective when switching AP interface
    public static final int DeviceAPEncryptMode = 0x0804; //  Effective when switching AP interface
    public static final int DeviceRouteSSID = 0x0601; // LAN mode
    public static final int DeviceRouteBSSID = 0x0602; // LAN mode
    public static final int DeviceRouteEncryptMode = 0x0604; // LAN mode
    public static final int DeviceRoutePwd = 0x0603; // LAN mode

    /**
     * GWT domain name PARAM，2byte value
     */
    public static final int DeviceGWDomainName = 0x0201; // GW domain name
    public static final int DeviceGWPort = 0x0202; // GW communication port
    public static final int DeviceGWProtocolType = 0x0203; // GW communication protocol
    public static final int DeviceGWBakDomainName = 0x0301; // Standby domain name
    public static final int DeviceGWBakPort = 0x0302; // Standby port
    public static final int DeviceGWBakProtocolType = 0x0303; // Standby protocol

    /**
     * dev configuration
     */
    public static final int DeviceCommIP = 0x0401; // IP address
    public static final int DeviceCommPort = 0x0402; // Communication port;
    public static final int DeviceCommProtocolType = 0x0403; // Communication protocol (0=tcp, 1=udp)
    public static final int DeviceCommHeartbeat = 0x0404; // Heartbeat interval(seconds)
    public static final int DeviceCommOverTimeAck = 0X0405; // Communication timeout and require answer

    /**
     * NTP
     */
    public static final int DeviceNTPDomainName = 0x0501; // NTP domain name
    public static final int DeviceNTPIP = 0x0502; // NTP IP address
    public static final int DeviceNTPPeriod = 0x0503; // Update interval(seconds)
    public static final int DeviceTimeZone = 0X0504; // Time zone(0xFF=UTC-1H UTC=0x0 UTC+1=0x001 UTC+11H=0x00B)

    /***
     * local IP configuration, cannot be used to set the gate address
     */
    public static final int DeviceLocalIP = 0x0701; // local IP address
    public static final int DeviceLocalSubnetMask = 0x0703; // local mask
    public static final int DeviceLocalGWAddr = 0x0702; // local gate address - gate address not be set
    public static final int DeviceLocalDNS = 0x0704; // DNS address
    public static final int DeviceLocalIPType = 0x0705; // 0 - static IP,1 - dynamic IP

    /**
     *  Backup GWT configuration
     */
    public static final int DeviceBakCommEnable = 0x1404; // Enable GWT bakcommunication
    public static final int DeviceBakCommIP = 0x1401; // Backup IP address
    public static final int DeviceBakCommPort = 0x1402; // Backup communication port
    public static final int DeviceBakCommProtocolType = 0x1403; // Backup communication protocol (0=tcp, 1=udp)

    /**
     * Multicast configuration
     */
    public static final int MulticastAddress = 0x1706; // Ip address
    public static final int MulticastPort = 0x1707; // Ip port

    /**
     * reset param PARAM，2byte value */
    public static final int DeviceResetVersion = 0x0902;

    /**
     * Security configuration
     */
    public static final int DeviceSecurityLevel = 0x0901; // Security level (0=null, 1=low security, 2=high security) soft reset
    public static final int DeviceAdminUID = 0x0903; // Administrator login account 9byte
    public static final int DeviceAdminPwd = 0x0904; // Administrator password
    public static final int DeviceLoginPwd = 0x090A; // Normal user's login password
    public static final int DevicePwd = 0x0905; // Equipment ID account password
    public static final int DeviceSecurityCommKey = 0x0906; // Device Communication password  32byte
    public static final int DeviceSecurityApplyKey = 0x0907; // Device Associated APP shared key 32byte
    public static final int DeviceSecurityCommMode = 0x0908; // Device communication security mode (0=included, 1=middle, 2=high)
    public static final int DeviceSecurityApplyMode = 0x0909; // Device binding application security mode (0=included, 1=middle, 2=high)

    /**
     * working status PARAM，4byte value
     */
    public static final int DeviceCurrentWorkStatus = 0x0B00; // The current working status of the device
    public static final int CurrentSwitchState = 0x0B01; // Current switch status(0=off, 1=move, 2=down)only for wall switch
    public static final int SpecialEffects = 0x0B03; // Special Effect only for wall switch
    public static final int DelayTime = 0X0B04; // DelayTime only for wall switch
    public static final int ColorValue = 0X0B02; // color value

    /**
     * The statistical information is read only PARAM，4byte value
     */
    public static final int ElectrifiedTotalCount = 0x1101; // Energization data
    public static final int LoginTotalCount = 0x1102; // Login count
    public static final int ExceptionTotalCount = 0x1103; // Abnormal number

    /**
     * Last power on initialization PARAM
     */
    public static final int LastInitialTime = 0xFF01; // Initialize time
    public static final int LastInitialTotalPower = 0xFF02; // Initialize the total power
    public static final int LastInitialTotalOpeningSecond = 0xFF03; // The total number of seconds initialized

    /**
     * Device working status PARAM
     */
    public static final int DeviceWorkWifiMode = 0x0A01; // 0=router, 1=AP
    public static final int DeviceWorkLEDStatus = 0x0A02; // 0=off, 1=constant on, 2=slow flashing
    public static final int DeviceWorkSwitchStatus = 0x0A03; // 0=on, 1=off

    /**
     * Production test PARAM
     */
    public static final int ProductionTestSSID = 0x1601; // SSID name
    public static final int ProductionTestPwd = 0x1602; // password
    public static final int ProductionTestStatus = 0x1603; // test status 0：test passed,1：test failed
}
