/*
 * Holds the app's server endpoints in mutable static fields and fills them from a list of service
 * nodes. initServerConfig picks the node group whose code matches the current region and looks up
 * each service key in it with getServerIpFromList. It copies each address and port into the
 * fields, pushes several of them into the phone info model, then fills still-empty values with
 * local-host defaults. getServerUrl joins a base address with a relative path, and getFormatUrl
 * builds web page URLs from templates with language, token, user id and app id. The fields are
 * static and only overwritten when a node is found, so run initServerConfig before building URLs;
 * later calls keep earlier values for keys that have since disappeared.
 */
package com.dalvevio.server;

import android.text.TextUtils;

import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.HttpResponse.ServiceNode;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
	
	private static final String TAG = "ServerConfig";
	
	/**
	 * Read once at class load from the system property superapp.host, defaulting to the loopback
	 * address; every fallback address in initServerConfig is built from it.
	 */
	public static String LOCAL_HOST = System.getProperty("superapp.host", "127.0.0.1");
	/**
	 * Relative config location chosen from the flags below; the static block and
	 * initConfigFilePath apply the same precedence.
	 */
	public static String FILE_PATH="config";
	/**
	 * Final copy taken at class load, so later assignments to LOCAL_HOST do not change it.
	 */
	public static final String DEFAULT_DEVICE_IP_ADDRESS = LOCAL_HOST;
	public static boolean OUTERNET_ALIYUN=true;
	public static boolean INTERNET = false;
	/**
	 * Besides choosing FILE_PATH, TATAPRODUCT makes initServerConfig use a fixed node code instead
	 * of the language area's code.
	 */
	public static boolean TATAPRODUCT=false;
	static{

		// With the initial flags (TATAPRODUCT false, OUTERNET_ALIYUN true) this resolves to
		// "config"; INTERNET is consulted only when OUTERNET_ALIYUN is false.
		if (TATAPRODUCT) {
			FILE_PATH="config_tata";
		}else{
			if (OUTERNET_ALIYUN) {
				FILE_PATH="config";
			}else if (INTERNET) {
				FILE_PATH="config_test";
			}else{
				FILE_PATH="config_dev";
			}
		}
	}
	/**
	 * Repeats the static block's selection so FILE_PATH follows the flags if they were changed
	 * after class load. Precedence is TATAPRODUCT, then OUTERNET_ALIYUN, then INTERNET, otherwise
	 * the dev path.
	 */
	public static void initConfigFilePath(){
		if (TATAPRODUCT) {
			FILE_PATH="config_tata";
		}else{
			if (OUTERNET_ALIYUN) {
				FILE_PATH="config";
			}else if (INTERNET) {
				FILE_PATH="config_test";
			}else{
				FILE_PATH="config_dev";
			}
		}
	}
	
	/**
	 * An empty string or zero means not yet set, which is exactly what the fallback block in
	 * initServerConfig tests for.
	 */
	public static String serverIp="";
	public static int serverPort=0;
	
	public static String standyByServerIp="";
	public static int standyByServerPort=0;
	
	public static String gatewayServiceIp="";
	public static int gatewayServicePortPort=0;
	
	public static String standBygatewayServiceIp="";
	public static int standBygatewayServicePort=0;
	
	public static String appCommMDSServiceIp="";
	public static int appCommMDSServicePort=0;
	
	public static String appGatewayMDSServiceIp="";
	public static int appGatewayMDSServicePort=0;	

	/**
	 * The device gateway pairs are only set from nodes: they are not pushed to the phone info
	 * model and get no fallback.
	 */
	public static String deviceGatewayServiceIp="";
	public static int deviceGatewayServicePort=0;
	
	public static String deviceStandBygatewayServiceIp="";
	public static int deviceStandBygatewayServicePort=0;
	
	/**
	 * Base addresses that getServerUrl prefixes to a relative path by plain concatenation, so each
	 * must end with the separator, as the fallback values do.
	 */
	public static String CAPI_SERVER_ADDRESS="";

	public static String PAPI_SERVER_ADDRESS="";
	public static String FISH_WEB_SERVER_ADDRESS="";
	public static String IRAPI_SERVER_ADDRESS="";
	public static String DOCAPI_SERVER_ADDRESS="";
	public static String DOCWeb_SERVER_ADDRESS="";
	public static String DOCWeb_SERVER_ADDRESS2="";
	public static String CommunityWeb_SERVER_ADDRESS="";
	public static String FeedbackWeb_SERVER_ADDRESS="";
	public static String IcoUrl_SERVER_ADDRESS = "";
	public static String PapiMDSNode_SERVER_ADDRESS = "";
	
	public static final class Mutilcast{
		/**
		 * Read from LOCAL_HOST when this nested class is first initialized.
		 */
		public static final String LOCALMULTICASTIP=LOCAL_HOST;
		public static final int LOCALMULTICASTPORT=10003;
		public static final int LOCALBROADCASTPORT=20003;
	}
	
	
	public static  String PAPI_ACCOUNT_URL_MODIFY_NEW="Account/UpdateAccountInfo";
	public static  String PAPI_ACCOUNT_URL_GET_ACCOUNT_INFO_NEW="Account/GetInfo";
	public static  String PAPI_ACCOUNT_URL_FEEDBACK_NEW="FeedBack/Submit";
	public static  String PAPI_GetAreaList="LanguageAreaCode/GetAreaList";
	public static  String PAPI_GetConfigList="ServiceNodeConfig/GetConfigList";
	
	public static  String PAPI_GetAppShowVirtualList="PlatApi/DeviceVirtualType/GetDeviceVirtualTypeList";
	
	public static  String PAPI_GetDeviceTypeIcoList = "DeviceType/GetDeviceTypeIcoList";
	public static  String PAPI_SearchCookerRecipe = "CookerApi/CookerRecipe/Search";
	public static  String PAPI_CookerRecipeDetail = "CookerApi/CookerRecipe/Detail";
	public static  String PAPI_CookerRecipeRecipeImgs = "CookerApi/CookerRecipe/RecipeImgs";
	public static  String PAPI_CookerRecipeHome = "CookerApi/CookerRecipe/Home";
	public static  String PAPI_CookerRecipeRecipeListByCategoryID = "CookerApi/CookerRecipe/RecipeListByCategoryID";
	public static  String PAPI_CookerCookerRecord = "CookerApi/Cooker/CookerRecord";
	
	public static  String CAPI_FISH_QUERY_RECODE="FeedingFish/FeedingRecord";
	/**
	 * Format template taking a string token and then two integers; passing a non-integer for a %d
	 * makes String.format throw.
	 */
	public static  String FISH_INFO="FeedingInfo.html?token=%s&uid=%d&relationID=%d";
	
	
	public static  String CAPI_PLUG_URL_POWER_STATIS_BY_DATE="PlugApi/Plug/PowerStatisByDate";
	public static  String CAPI_ACCOUNT_URL_RECORD="PlugApi/Plug/SwitchRecord";
	public static  String CAPI_ACCOUNT_URL_MULTIRECORD="PlugApi/Plug/MultiSwitchRecord";
	public static  String CAPI_FAN_QUERY_RECODE="Fan/SwitchRecord";
	public static  String CAPI_FAN_URL_POWER_STATIS_BY_DATE="Fan/PowerStatisByDate";
	public static  String CAPI_SPLC_UPDATELAYOUT="SPLC/UpdateLayout";
	public static  String CAPI_SPLC_DOWNLOADLAYOUT="SPLC/DownLoadLayout";
	public static  String CAPI_SPLC_UPDATELAYOUT_BG_IMAGE="SPLC/UpdateLayoutBgImage";
	public static  String CAPI_SPLC_DOWNLOADLAYOUT_BG_IMAGE="SPLC/DownLoadLayoutBgImage";
	public static  String CAPI_SPLC_DOWNLOAD_ICO="SPLC/DownLoadLampIco";
	public static  String CAPI_SPLC_GETLINEINFO="SPLC/GetLineInfo";
	public static  String CAPI_SPLC_UPDATELINENAME="SPLC/UpdateLineName";
	
	public static  String IR_GET_CODESET_DETAIL="api/InfraredBusinessService/GetInfraredCodeSetDetailInfo";
	public static  String IR_GET_BRAND_LIST="api/InfraredBusinessService/GetBrandList";
	public static  String IR_GET_BRAND_DETAIL="api/InfraredBusinessService/GetBrandInfoByBrandID";
	public static  String IR_GET_APPLIANCE_LIST="api/InfraredBusinessService/GetApplianceTypeList";
	public static  String IR_GET_APPLIANCE_DETAIL="api/InfraredBusinessService/GetApplianceTypeInfoById";
	public static  String IR_ONE_KEY_MATCH="api/InfraredBusinessService/OneKeyMatchCode";
	public static  String IR_ONE_KEY_MATCH_GET_RESULT="api/InfraredBusinessService/GetOneKeyMatchCodeResult";
	public static  String IR_GET_SIMPLIFY_CODE_BY_BRAND="api/InfraredBusinessService/GetCodeSetByBrand";
	public static  String IR_GET_HOT_BRAND_LIST="api/InfraredBusinessService/GetHotBrandList";
	
	/**
	 * Plain action names with no path prefix, unlike the relative paths above.
	 */
	public static String GET_FIRMWARE_VERSION="getFirmwareVersion";
	public static String DOWNLOAD_FIRMWARE="downloadFirmware";
	public static String GET_OPERATING_RECORD="getOperatingRecord";
	public static String GET_POWER_STATISTICS="getPowerStatistics";
	
	/**
	 * Resolves every endpoint for the current region from serviceNodes, which must be non-null
	 * because the group search runs outside any try.
	 */
	public static void initServerConfig(List<ServiceNode> serviceNodes){
		String serviceNodeCode = null;
		try {
			// A fixed code is used under TATAPRODUCT. Otherwise any exception from reaching the
			// language area is caught and leaves the code null, which the next check turns into
			// CNRegion.
			if (TATAPRODUCT) {
				serviceNodeCode = "TaTaRegion";
			}else{
				serviceNodeCode = MyApplication.getInstance().getLanguageArea().getServiceNodeCode();
			}
				
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (TextUtils.isEmpty(serviceNodeCode)) {
			serviceNodeCode = "CNRegion";
			L.e(TAG, "初始化服务器时  区域语言为空");
		}
		// Starts empty so that when no group matches, every lookup below returns null and only
		// defaults apply. The loop does not break, so with duplicate codes the last match wins:
		// groups coded cnregion and CNRegion both match CNRegion, and the second one is used.
		List<ServiceNode> sublist = new ArrayList<ServiceNode>();
		for (int i = 0; i <serviceNodes.size(); i++) {
			if (serviceNodeCode.equalsIgnoreCase(serviceNodes.get(i).getServiceNodeCode())) {
				sublist = serviceNodes.get(i).getServiceNodeConfigList();
			}
		}
		// Each key has its own try, so a failing lookup or model update does not skip the keys
		// after it.
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPComm, sublist);
			if (por!=null) { 
				serverIp = por.getExternalUrl();
				serverPort = por.getExternalPort();
			}
			// The model gets the field as it stands before the fallback block, so a missing node
			// passes the previous call's value or the initial empty string and zero. Each pair
			// stores the address under one id and the port under the next id. The short cast keeps
			// the low 16 bits: a port of 40000 is stored as -25536.
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(1025, serverIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(1026, (short)serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPCommSpare, sublist);
			if (por!=null) {
				standyByServerIp = por.getExternalUrl();
				standyByServerPort = por.getExternalPort();
			}
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(5121, standyByServerIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(5122, (short)standyByServerPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPGateway, sublist);
			if (por!=null) {
				gatewayServiceIp = por.getExternalUrl();
				gatewayServicePortPort = por.getExternalPort();
			}
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(513, gatewayServiceIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(514, (short)gatewayServicePortPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPGatewaySpare, sublist);
			if (por!=null) {
				standBygatewayServiceIp = por.getExternalUrl();
				standBygatewayServicePort = por.getExternalPort();
			}
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(769, standBygatewayServiceIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(770, (short)standBygatewayServicePort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPCommMDS, sublist);
			if (por!=null) {
				appCommMDSServiceIp = por.getExternalUrl();
				appCommMDSServicePort = por.getExternalPort();
			}
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(6145, appCommMDSServiceIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(6146, (short)appCommMDSServicePort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.APPGatewayMDS, sublist);
			if (por!=null) {
				appGatewayMDSServiceIp = por.getExternalUrl();
				appGatewayMDSServicePort = por.getExternalPort();
			}
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(6401, appGatewayMDSServiceIp);
			MyApplication.getInstance().getC_phoneInfoModel().setParamContent(6402, (short)appGatewayMDSServicePort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the static fields are updated for the device gateway pairs; nothing is pushed to
		// the model.
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.DevGateway, sublist);
			if (por!=null) {
				deviceGatewayServiceIp = por.getExternalUrl();
				deviceGatewayServicePort = por.getExternalPort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ServiceNode por = getServerIpFromList(ServiceKeyType.DevGatewaySpare, sublist);
			if (por!=null) {
				deviceStandBygatewayServiceIp = por.getExternalUrl();
				deviceStandBygatewayServicePort = por.getExternalPort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These lookups are outside any try, so sublist must be non-null here, and any exception
		// propagates to the caller.
		ServiceNode url = getServerIpFromList(ServiceKeyType.CAPI, sublist);
		if (url!=null) {
			CAPI_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.PAPI, sublist);
		if (url!=null) {
			PAPI_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.FishWeb, sublist);
		if (url!=null) {
			FISH_WEB_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.IRAPI, sublist);
		if (url!=null) {
			IRAPI_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.DOCAPI, sublist);
		if (url!=null) {
			DOCAPI_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.DOCWeb, sublist);
		if (url!=null) {
			DOCWeb_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.DOCWeb2, sublist);
		if (url!=null) {
			DOCWeb_SERVER_ADDRESS2 = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.CommunityWeb, sublist);
		if (url!=null) {
			CommunityWeb_SERVER_ADDRESS = url.getExternalUrl();
		}
		url = getServerIpFromList(ServiceKeyType.FeedbackWeb, sublist);
		if (url!=null) {
			FeedbackWeb_SERVER_ADDRESS = url.getExternalUrl();
		}

		url = getServerIpFromList(ServiceKeyType.IcoUrl, sublist);
		if (url!=null) {
			IcoUrl_SERVER_ADDRESS = url.getExternalUrl();
		}

		url = getServerIpFromList(ServiceKeyType.PAPIMDS, sublist);
		if (url!=null) {
			PapiMDSNode_SERVER_ADDRESS = url.getExternalUrl();
		}
		L.v(TAG, "");


		// Fall back to built-in defaults for anything the node list did not supply
		if (TextUtils.isEmpty(serverIp)) {
			serverIp = LOCAL_HOST;
		}
		// Zero means no node supplied a port. Each port is defaulted independently of its address,
		// so a node address keeps a default port only when the node reported port 0.
		if (serverPort==0) {
			serverPort = 19799;
		}
		if (TextUtils.isEmpty(standyByServerIp)) {
			standyByServerIp = LOCAL_HOST;
		}
		if (standyByServerPort==0) {
			standyByServerPort = 19899;
		}
		if (TextUtils.isEmpty(gatewayServiceIp)) {
			gatewayServiceIp=LOCAL_HOST;
		}
		if (gatewayServicePortPort==0) {
			gatewayServicePortPort=19500;
		}
		if (TextUtils.isEmpty(standBygatewayServiceIp)) {
			standBygatewayServiceIp=LOCAL_HOST;
		}
		if (standBygatewayServicePort==0) {
			standBygatewayServicePort=19600;
		}
		if (TextUtils.isEmpty(appCommMDSServiceIp)) {
			appCommMDSServiceIp=LOCAL_HOST;
		}
		if (appCommMDSServicePort==0) {
			appCommMDSServicePort=9091;
		}
		if (TextUtils.isEmpty(appGatewayMDSServiceIp)) {
			appGatewayMDSServiceIp=LOCAL_HOST;
		}
		if (appGatewayMDSServicePort==0) {
			appGatewayMDSServicePort=9091;
		}
		

		if (TextUtils.isEmpty(CAPI_SERVER_ADDRESS)) {
			CAPI_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(PAPI_SERVER_ADDRESS)) {
			PAPI_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(FISH_WEB_SERVER_ADDRESS)) {
			FISH_WEB_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(IRAPI_SERVER_ADDRESS)) {
			IRAPI_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(DOCAPI_SERVER_ADDRESS)) {
			DOCAPI_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(DOCWeb_SERVER_ADDRESS)) {
			DOCWeb_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		if (TextUtils.isEmpty(DOCWeb_SERVER_ADDRESS2)) {
			DOCWeb_SERVER_ADDRESS2="http://"+LOCAL_HOST+":19780/";
		}

		if (TextUtils.isEmpty(PapiMDSNode_SERVER_ADDRESS)) {
			PapiMDSNode_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}

		if (TextUtils.isEmpty(FeedbackWeb_SERVER_ADDRESS)) {
			FeedbackWeb_SERVER_ADDRESS="http://"+LOCAL_HOST+":19780/";
		}
		
		
	}
	
	/**
	 * Linear scan comparing the key's string case-insensitively with each entry's service key,
	 * returning the first match. It returns null for an empty list or no match. An entry with a
	 * null service key never matches, because equalsIgnoreCase(null) is false.
	 */
	public static ServiceNode getServerIpFromList(ServiceKeyType key,List<ServiceNode> sublist){
		for (int i = 0; i < sublist.size(); i++) {
			if (key.getKey().equalsIgnoreCase(sublist.get(i).getServiceKey())) {
				return sublist.get(i);
			}
		}
		return null;
	}

	/**
	 * Builds one of four web page URLs by picking a base plus template through getServerUrl and
	 * filling it with String.format.
	 */
	public static String getFormatUrl(int type,String nodeCode) {
		String result="";
		try {
			// Fetched before the switch even when the type is unknown; if it is null, the
			// formatting calls throw and the catch returns an empty result.
			LanguageArea languageArea = MyApplication.getInstance().getLanguageArea();
			String url="";
			switch (type) {
				case 1:
					url= ServerConfig.getServerUrl(ServiceKeyType.DOCWeb2, ServerConfig.DOCWeb_DOC_MAIN);
					// Arguments fill the template's placeholders in order: language code, area
					// code, token, integer uid, app id. With base B this gives B +
					// "#/home?LanguageCode=" + language code and so on.
					result=String.format(url, languageArea.getLanguageCode(),languageArea.getLanguageAreaCode(),SeeTimeSmartSDK.getInstance().getAccessToken(),
							SeeTimeSmartSDK.getInstance().getUid(), AppConstant.APPID);
					break;
				case 2:
					url= ServerConfig.getServerUrl(ServiceKeyType.DOCWeb2,ServerConfig.DOCWeb_DOC_MODEL);
					// The node code goes between UID and APPID, matching the placeholder order of
					// DOCWeb_DOC_MODEL.
					result=String.format(url, languageArea.getLanguageCode(),languageArea.getLanguageAreaCode(),SeeTimeSmartSDK.getInstance().getAccessToken(),
							SeeTimeSmartSDK.getInstance().getUid(), nodeCode,AppConstant.APPID);
					break;
				case 3:
					url= ServerConfig.getServerUrl(ServiceKeyType.CommunityWeb,ServerConfig.Community);
					result=String.format(url, languageArea.getLanguageCode(),languageArea.getLanguageAreaCode(),SeeTimeSmartSDK.getInstance().getAccessToken(),
							SeeTimeSmartSDK.getInstance().getUid(),AppConstant.APPID);
					break;
				case 4:
					url= ServerConfig.getServerUrl(ServiceKeyType.FeedbackWeb, ServerConfig.DOCWeb_DOC_FEEDBACK);
					// The feedback template uses a different order: token, uid, language code, app
					// id, with no area code.
					result=String.format(url,SeeTimeSmartSDK.getInstance().getAccessToken(),
							SeeTimeSmartSDK.getInstance().getUid(),languageArea.getLanguageCode(),AppConstant.APPID);
					break;

				// Any type other than 1 to 4 returns the empty string.
				default:
					break;
				}

			L.e(TAG, "getFormatUrl=" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}


	/**
	 * These fragment templates are appended to a base address; their placeholder order must match
	 * the arguments getFormatUrl passes for each type.
	 */
	public static final String DOCWeb_DOC_MAIN="#/home?LanguageCode=%s&LanguageAreaCode=%s&Token=%s&UID=%d&APPID=%s";
	public static final String Community="#/community?LanguageCode=%s&LanguageAreaCode=%s&Token=%s&UID=%d&APPID=%s";
	public static final String DOCWeb_DOC_FEEDBACK="index.html#/index?Token=%s&UID=%d&LanguageCode=%s&APPID=%s";

	public static final String DOCWeb_DOC_MODEL="#/operation?LanguageCode=%s&LanguageAreaCode=%s&Token=%s&UID=%d&NodeCode=%s&APPID=%s";



	/**
	 * Prefixes url with the base address for the given key. Key types without a case here return
	 * the empty string and ignore url, and an empty base address yields the bare path.
	 */
	public static String getServerUrl(ServiceKeyType serviceKeyType,String url) {
		String u="";
		switch (serviceKeyType) {
		case CAPI:
			u=ServerConfig.CAPI_SERVER_ADDRESS+url;
			break;
		case PAPI:
			u=ServerConfig.PAPI_SERVER_ADDRESS+url;
			break;
		case IRAPI:
			u=ServerConfig.IRAPI_SERVER_ADDRESS+url;
			break;
		case FishWeb:
			u=ServerConfig.FISH_WEB_SERVER_ADDRESS+url;
			break;
		case DOCAPI:
			u=ServerConfig.DOCAPI_SERVER_ADDRESS+url;
			break;
		case DOCWeb:
			u=ServerConfig.DOCWeb_SERVER_ADDRESS+url;
			break;
		case DOCWeb2:
			u=ServerConfig.DOCWeb_SERVER_ADDRESS2+url;
			break;
		case FeedbackWeb:
			u=ServerConfig.FeedbackWeb_SERVER_ADDRESS+url;
			break;
		case CommunityWeb:
			u=ServerConfig.CommunityWeb_SERVER_ADDRESS+url;
			break;
		case IcoUrl:
			u=ServerConfig.IcoUrl_SERVER_ADDRESS+url;
			break;
		case PAPIMDS:
			u=ServerConfig.PapiMDSNode_SERVER_ADDRESS+url;
			break;
		}
		return u;
	}

	
}
