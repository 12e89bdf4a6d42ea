/*
 * Reports game events to the Baidu action SDK through the IMedia interface.
 * initTouFangSDKInApplication must run first, because it loads baidu_appid from juhe_config.xml.
 * Every later method tests the same guard (non-null, not "", "null" or "0") before calling the
 * SDK. Only init, privacy status, register, purchase and permission forwarding reach the SDK; the
 * other hooks only log. Methods that take a FilterCallBack report 0 before the guard, so the
 * callback fires even when Baidu is not configured.
 */
package com.gartavia.toufang;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class JuHeSDKTouFangMedia_BaiDu implements IMedia 
{
	/**
	 * Null until initTouFangSDKInApplication runs, and while null every guarded branch is skipped.
	 */
	private String baidu_appid;//百度在xml中的标识值

	@Override
	public void initTouFangSDKInApplication(Context context) 
	{		
		Log.d("toufang", "BaiDu initTouFangSDKInApplication");
		baidu_appid = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_BaiDu_AppID");
		String baidu_appsecret = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_BaiDu_AppSecret");
		// Long.parseLong below requires the id to be numeric; the guard only excludes empty,
		// "null" and "0".
		if (baidu_appid != null && !baidu_appid.equals("") 
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			// 打开调试开关，输出log
			BaiduAction.setPrintLog(true);
			// 设置APP ID
			BaiduAction.init(context, Long.parseLong(baidu_appid), baidu_appsecret);
			// 关闭剪切板功能
			BaiduAction.enableClip(false);
			// 设置激活时间间隔
			BaiduAction.setActivateInterval(context, 30); 
		}
	}
	
	@Override
	public void initTouFangSDK(Context context, FilterCallBack filterCallBack) 
	{
		Log.d("toufang", "BaiDu initTouFangSDK");
		// Reported unconditionally, ahead of the configuration check.
		filterCallBack.filterResult(0);
		if (baidu_appid != null && !baidu_appid.equals("") 
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			// 设置隐私授权状态
			BaiduAction.setPrivacyStatus(1);
		}
	}
	
	@Override
	public void register(Context context, final String userid, FilterCallBack filterCallBack) 
	{
		Log.d("toufang", "BaiDu register, userid = " + userid);
		filterCallBack.filterResult(0);
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			JSONObject actionParamBD = new JSONObject();
			try {
				// If put fails, the stack trace is printed and the REGISTER action is still logged
				// with an empty object.
				actionParamBD.put("userid", userid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 注册成功后上报
			BaiduAction.logAction("REGISTER", actionParamBD);
		}
	}

	@Override
	public void login(Context context, String userid) 
	{
		Log.d("toufang", "BaiDu login, userid = " + userid);
		if (baidu_appid != null && !baidu_appid.equals("") 
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			
		}
	}

	@Override
	public void roleCreate(Context context, final String userid, final String roleId, final String roleName, 
			final String serverId, final String serverName, final String roleLevel) 
	{
		Log.d("toufang", "BaiDu roleCreate, " + userid + ", " + roleId + ", " + 
				roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
		}
	}

	@Override
	public void roleLogin(Context context, final String userid, final String roleId, final String roleName,
			final String serverId, final String serverName, final String roleLevel, FilterCallBack filterCallBack) 
	{
		Log.d("toufang", "BaiDu roleLogin, " + userid + ", " + roleId + ", " + 
				roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
		filterCallBack.filterResult(0);
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
		}
	}
	
	@Override
	public void roleLevelup(Context context, final String userid, final String roleId, final String roleName,
			final String serverId, final String serverName, final String roleLevel) 
	{
		Log.d("toufang", "BaiDu roleLevelup, " + userid + ", " + roleId + ", " + 
				roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) {

		}
	}
	
	@Override
	public void pay(Context context, final String userid, final String productName, final String productId,
			final String productPrice, final String orderId) 
	{
		Log.d("toufang", "BaiDu pay, " + userid + ", " + productName + ", " + 
				productId + ", " + productPrice + ", " + orderId);
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			JSONObject actionParamBD2 = new JSONObject();
			try {
				// 金额由元转为分
				actionParamBD2.put("purchase_money", new BigDecimal(productPrice).movePointRight(2).toPlainString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 充值成功后上报
			BaiduAction.logAction("PURCHASE", actionParamBD2);
		}
	}

	@Override
	public void onPause(Context context) 
	{
		Log.d("toufang", "BaiDu onPause");
	    if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
		}
	}
	
	@Override
	public void onResume(Context context) 
	{
		Log.d("toufang", "BaiDu onResume");
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
		}
	}
	
	@Override
	public void onDestroy(Context context) 
	{
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Log.d("toufang", "BaiDu onRequestPermissionsResult");
		if (baidu_appid != null && !baidu_appid.equals("")
				&& !baidu_appid.equals("null") && !baidu_appid.equals("0")) 
		{
			// The whole permission arrays are forwarded once if READ_PHONE_STATE appears anywhere
			// in them; break stops duplicate entries from forwarding twice.
			for (int i = 0; i < permissions.length; i++) 
			{
				if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
				{
					// 将READ_PHONE_STATE授权结果转交百度SDK
					BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
					break;
				}
			}
		}
	}
}
