/*
 * Builds and reads the header fields that every request and reply carries. writeTo fills a
 * JSONObject with platform, device, terminal, app-hash, locale and version fields, and adds
 * TokenID only when a token is set. readFrom takes the same keys back from a reply. platId,
 * deviceType and version are static, so a value read from one reply changes what every instance
 * writes afterwards. EncryptedRequest calls writeTo before building its body, and ApiResult calls
 * readFrom on each reply.
 */
package com.dorbetor.framework.network.pojos;

import android.text.TextUtils;

import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.framework.terminal.TerminalIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonParams extends BaseSchema {
	
	// Market values
	private static int platId = 10000;
	private static int deviceType = 100; 
	private static String version = "3.4.3"; 
	private static String sdkVersion = "3.4.3";	//當前SDK版本
	//------------------------------//
	
	// JSON values
    private static String platIdKey = "PlatID";
    private static String deviceTypeKey = "DeviceType";
    private static String osTypeKey = "OsType";
    private static String terminalIdKey = "TerminalID";
    private static String acidKey = "ACID";
    private static String versionKey = "Version";
    private static String versionSdkKey = "Version_SDK";
    private static String tokenIdKey = "TokenID";
    private static String retCodeKey = "RetCode";
    private static String errMsgKey = "ErrMsg";
    private static String countryKey = "Country";
    private static String langKey = "Lang";
    private static String currencyKey = "Currency";
    private static String appIdKey = "AppID";
    private static String sdkTypeKey = "SDKType";
    //------------------------------//
    
    // Dynamic values
    private int osType = 1;
    private String tokenId = "";
    /**
     * Public so ApiResult can read them directly. -1 and empty remain when the reply lacks RetCode
     * or ErrMsg.
     */
    public int retCode = -1;
    public String errMsg = "";
	//------------------------------//
    
    // Hardcoded values
    private String country = "CHN";
    private String lang = "CHS";
    private String currency = "RMB";
    private String sdkType = "1001";
	//------------------------------//

	@Override
	public final JSONObject writeTo(JSONObject jObj) throws JSONException {
		if (jObj == null) {
			return null;
		}
		
		// For market
	    jObj.put(platIdKey, platId);
	    jObj.put(deviceTypeKey, deviceType);
	    
	    // For user identifier
	    jObj.put(osTypeKey, osType);
	    // Both values are computed on every call from the context held by the
	    // com.fentenix.DeviceInfo singleton.
	    jObj.put(terminalIdKey, TerminalIdHelper.getTerminalId(com.fentenix.DeviceInfo.getInstance().getContext()));
	    jObj.put(acidKey, DeviceInfo.getApkHash(com.fentenix.DeviceInfo.getInstance().getContext()));
	    
	    // TokenID is left out entirely, rather than sent empty, while no token is set.
	    if (!TextUtils.isEmpty(tokenId)) {
	    	jObj.put(tokenIdKey, tokenId);
	    }
	    
	    // For internationalization
	    jObj.put(countryKey, country);
	    jObj.put(langKey, lang);
	    jObj.put(currencyKey, currency);
	    
	    // For version
	    jObj.put(versionKey, version);
	    
	    jObj.put(versionSdkKey, sdkVersion);
	    jObj.put(sdkTypeKey, sdkType);
	    jObj.put(appIdKey, "YOUR_APP_ID");
	    
		return jObj;
	}

	@Override
	public final void readFrom(JSONObject jContent) throws JSONException {
		if (jContent == null) {
			return;
		}
		
		// Each field is copied only when its key is present, so missing keys keep their previous
		// values. The casts throw ClassCastException if the reply sends another JSON type, e.g. a
		// quoted "10000" for PlatID.
		if (jContent.has(platIdKey)) {
			platId = (Integer) jContent.get(platIdKey);
		}
		
		if (jContent.has(deviceTypeKey)) {
			deviceType = (Integer) jContent.get(deviceTypeKey);
		}
		
		if (jContent.has(osTypeKey)) {
			osType = (Integer) jContent.get(osTypeKey);
		}
		
		if (jContent.has(terminalIdKey)) {
			jContent.get(terminalIdKey);
		}
		
		if (jContent.has(acidKey)) {
			jContent.get(acidKey);
		}
		
		if (jContent.has(versionKey)) {
			version = (String) jContent.get(versionKey);
		}
		
		if (jContent.has(retCodeKey)) {
			retCode = (Integer) jContent.get(retCodeKey);
		}
		
		if (jContent.has(errMsgKey)) {
			errMsg = (String) jContent.get(errMsgKey);
		}
	}

}
