/*
 * Queries the connection info on each BSSID request but fetches the MAC once and caches it; the
 * "N/A" literal marks missing Wi-Fi info.
 */
package com.fentenix.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 读取当前WiFi连接的BSSID和MAC地址
 */
public class WifiAddress
{
    private static volatile String cachedBssid = null; // wifi热点bssid
    private static volatile String cachedMac  = null; // mac地址 

    public static String getBssid()
    {
        synchronized( WifiAddress.class )
        {
            Object wifiObj = wifiInfoOrDefault( "N/A" );
            String bssid = null;
            // Identity comparison works because both "N/A" literals are the same interned string;
            // no manager or no connection info returns null, a null BSSID returns "N/A".
            if( wifiObj != "N/A" )
            {
                bssid = ( (WifiInfo)wifiObj ).getBSSID();
                if( bssid == null )
                    bssid = "N/A";
            }
            cachedBssid = bssid;
            return bssid;
        }
    }

    public static String getMac()
    {
        // Double-checked lazy load over the volatile field; when no Wi-Fi info was found cachedMac
        // stays null, so the next call queries again.
        if( cachedMac == null )
        {
            synchronized( WifiAddress.class )
            {
                if( cachedMac == null )
                {
                    fetchMac();
                }
            }
        }
        // Placeholder results, "N/A" or an all-zero or all-F address, are reported as null.
        return "N/A".equals( cachedMac ) || "00:00:00:00:00:00".equals( cachedMac )
                || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase( cachedMac ) ? null : cachedMac;
    }

    private static String fetchMac()
    {
        synchronized( WifiAddress.class )
        {
            Object wifiObj = wifiInfoOrDefault( "N/A" );
            String macStr = null;
            if( wifiObj != "N/A" )
            {
                macStr = ( (WifiInfo)wifiObj ).getMacAddress();
                if( macStr == null )
                    macStr = "N/A";
            }
            cachedMac = macStr;
            return macStr;
        }
    }

    /**
     * Returns defaultVal when the manager is missing, getConnectionInfo throws, or it returns
     * null.
     */
    private static Object wifiInfoOrDefault( Object defaultVal )
    {
        WifiManager wifiManager = (WifiManager)com.fentenix.DeviceInfo.getInstance()
        		.getSystemService( Context.WIFI_SERVICE );
        if( wifiManager == null )
        {
            return defaultVal;
        }
        WifiInfo wifiInfo = null;
        try
        {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        catch( Exception e )
        {
        	
        }

        if( wifiInfo == null )
        {
            return defaultVal;
        }
        return wifiInfo;
    }
}
