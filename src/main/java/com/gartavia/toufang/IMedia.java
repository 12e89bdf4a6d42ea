/*
 * Each medium gets the same event calls in the order the game goes through them: start, user
 * registration, role events, purchase, then lifecycle. ExampleGameActivity makes each call for
 * every medium in its list, right after the channel's matching step.
 */
package com.gartavia.toufang;

import android.content.Context;

/**
 * An ad-attribution medium. The game calls initTouFangSDKInApplication from its Application,
 * then the other methods from its Activity as the events happen.
 */
public interface IMedia {

	void initTouFangSDKInApplication(Context context);

	void initTouFangSDK(Context context, FilterCallBack filterCallBack);

	void register(Context context, String userid, FilterCallBack filterCallBack);

	void login(Context context, String userid);

	void roleCreate(Context context, String userid, String roleId, String roleName,
			String serverId, String serverName, String roleLevel);

	void roleLogin(Context context, String userid, String roleId, String roleName,
			String serverId, String serverName, String roleLevel, FilterCallBack filterCallBack);

	void roleLevelup(Context context, String userid, String roleId, String roleName,
			String serverId, String serverName, String roleLevel);

	/**
	 * productPrice is the JuHePayInfo price string, for example "6".
	 */
	void pay(Context context, String userid, String productName, String productId,
			String productPrice, String orderId);

	void onPause(Context context);

	void onResume(Context context);

	void onDestroy(Context context);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
