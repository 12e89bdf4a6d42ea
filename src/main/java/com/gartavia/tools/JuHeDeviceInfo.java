/*
 * A lazily created, app-wide singleton that reports device and network facts as strings: carrier
 * from the SIM operator code, connection class from ConnectivityManager, a cached ANDROID_ID,
 * Build fields and an OAID. getOaid(Activity) fills the shared juheOAID field, first with a
 * synchronous read and later with the asynchronous callback's result. getOaid() only returns the
 * current value, so a read before the callback may return the synchronous or empty value.
 * instance() has no locking.
 */
package com.gartavia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jhoaid.DeviceID;
import com.jhoaid.IGetter;
import com.jhoaid.IRegisterCallback;
import com.jhoaid.KxdDeviceIdentifier;
import com.jhoaid.OAIDLog;
import com.gartavia.models.JuHeResModel;
import com.gartavia.utils.JuHeConstants;

public class JuHeDeviceInfo {
	
	/**
	 * Shared instance created on the first instance() call; stays null until then.
	 */
	public static JuHeDeviceInfo model = null;
	/**
	 * Starts empty and is replaced by getOaid(Activity) and its callbacks; reset to empty on any
	 * error.
	 */
	private String juheOAID = "";
	private Activity activity;
	
    public static JuHeDeviceInfo instance() {
    	if (model == null) {
    		model = new JuHeDeviceInfo();
    	}
    	return model;
    }
    
    public String getWifiSSID(Context context) {
    	return "0";
    }
    
    /**
     * The context is cast to Activity for the resource lookup, so callers must pass an Activity. A
     * SecurityException leaves the result empty, while a null or unlisted operator code gives
     * "UNKNOWN".
     */
    public String getNetIsp(Context context) {
		String netName = "";
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telManager.getSimOperator();
			if(operator != null){
				if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")){
					netName = JuHeResModel.instance().getString((Activity) context, "juhe_china_yidong");
				}else if(operator.equals("46001")){
						netName = JuHeResModel.instance().getString((Activity) context, "juhe_china_liantong");
				}else if(operator.equals("46003")){
						netName = JuHeResModel.instance().getString((Activity) context, "juhe_china_dianxin");
				}else{
						netName = "UNKNOWN";
				}
			} else {
				netName = "UNKNOWN";
			}
		} catch (SecurityException e) {
			Log.d("kxd", "netName Exception = " + e.toString());
		}
		return netName;
    }
    
    public String getNetworkStatus(Context context) {
    	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    	
    	if (connMgr == null) 
    	{
    		return JuHeConstants.NETWORK_NONE;
    	}
    	// A missing or unavailable active network returns NETWORK_NONE before any type checks.
    	NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
    	// 检查网络是否可用
    	if (activeNetInfo == null || !activeNetInfo.isAvailable()) { 	
    		return JuHeConstants.NETWORK_NONE;
    	}
    	// 判断是否是wifi
    	NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if (wifiInfo != null) {
    		NetworkInfo.State state = wifiInfo.getState();
    		if (state != null) {    			
    			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
    				return JuHeConstants.NETWORK_WIFI;
    			}
    		}
    	}
    	// 判断2G,3G或者4G
    	NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	if (netInfo != null) {
    		// 关于移动网络的信息
    		NetworkInfo.State state = netInfo.getState();
    		String strSubTypeName = netInfo.getSubtypeName();
    		if (state != null) {
    			// 关于网络类型的判断
    			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
    				
    				// The generation comes from the active network's subtype, while the state
    				// check above uses the mobile network's info.
    				switch (activeNetInfo.getSubtype()) {
    				case TelephonyManager.NETWORK_TYPE_GPRS:
    				case TelephonyManager.NETWORK_TYPE_CDMA:
    				case TelephonyManager.NETWORK_TYPE_EDGE:
    				case TelephonyManager.NETWORK_TYPE_1xRTT:
    				case TelephonyManager.NETWORK_TYPE_IDEN:
    					return JuHeConstants.NETWORK_2G;
    			
    				case TelephonyManager.NETWORK_TYPE_UMTS:
    				case TelephonyManager.NETWORK_TYPE_HSDPA:
    				case TelephonyManager.NETWORK_TYPE_EVDO_A:
    				case TelephonyManager.NETWORK_TYPE_EVDO_0:
    				case TelephonyManager.NETWORK_TYPE_HSUPA:
    				case TelephonyManager.NETWORK_TYPE_HSPA:
    				case TelephonyManager.NETWORK_TYPE_EVDO_B:
    				case TelephonyManager.NETWORK_TYPE_EHRPD:
    				case TelephonyManager.NETWORK_TYPE_HSPAP:
    					return JuHeConstants.NETWORK_3G;
    			
    				case TelephonyManager.NETWORK_TYPE_LTE:
    					return JuHeConstants.NETWORK_4G;
    			
    				default:
    					// Subtypes not listed above fall back to the subtype name, for example
    					// "WCDMA" gives NETWORK_3G and anything else "UNKNOWN".
    					if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
    						return JuHeConstants.NETWORK_3G;
    					} else {
    						return "UNKNOWN";
    					}
    				}
    			}
    		}
    	}    	
    	return "UNKNOWN";
    }
    
    public String getSystemVersion() {
    	//获取系统版本号
    	return android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * "0" in the preferences means nothing is stored yet. The first call reads ANDROID_ID and
     * commits it synchronously, and later calls return the stored value without querying Settings
     * again.
     */
    public String getImei(Context context) {
    	// 获取设备标识，首次读取android_id后缓存
    	String deviceidString = "SJJH_DEVICE_ID";
    	SharedPreferences device_id_Sp = context.getSharedPreferences(deviceidString, Context.MODE_PRIVATE);
    	String imeiString = device_id_Sp.getString("device_id", "0");
    	if (imeiString.equals("0")) {
    		imeiString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    		device_id_Sp.edit().putString("device_id", imeiString).commit();
    	}
    	Log.d("kxd", "imeiString = " + imeiString);
    	return imeiString;
    }

    public String getOaid() {
        Log.d("kxd", "oaid ---" + juheOAID);
        return juheOAID;
    }

    /**
     * Keeps the activity, registers the identifier library, then reads the OAID synchronously. The
     * asynchronous getter then overwrites juheOAID with its result, or with empty on error. Any
     * exception during this sequence also leaves the field empty.
     */
    public void getOaid(final Activity activity) {
    	this.activity = activity;
        try {
			OAIDLog.enable();
			KxdDeviceIdentifier.register(activity.getApplication(), false, new IRegisterCallback() {
				@Override
				public void onComplete(String s, Exception e) {
					Log.d("kxd", "register onComplete s = " + s);				
				}
			});
			boolean oaid_supported = DeviceID.supportedOAID(activity);
			//同步
			juheOAID = KxdDeviceIdentifier.getOAID(activity);
			Log.d("kxd", "oaid_supported = " + oaid_supported);
			//异步
			DeviceID.getOAID(activity, new IGetter() {
					@Override
					public void onOAIDGetComplete(String result) {
						juheOAID = result;
						Log.d("kxd", "异步 onOAIDGetComplete = " + juheOAID);
					}

					@Override
					public void onOAIDGetError(Exception error) {
						Log.d("kxd", "异步 onOAIDGetError = " + error.toString());	
						juheOAID = "";
					}
				}
			);
        } catch (Exception e) {
            Log.d("kxd", "getOaid exception, " + e.toString());
			juheOAID = "";
        }
    }
    
    public String getMacAddr(Context context) {
    	return "0";
    }
    
    public String getDeviceModel() {
    	//获取设备型号
    	return android.os.Build.MODEL;
    }
    
    public String getDeviceName() {
    	//设备名
    	return android.os.Build.DEVICE;
    }
    
    public String getDeviceUserName() {
    	//获取设备序列号
    	return android.os.Build.SERIAL;
    }
}
