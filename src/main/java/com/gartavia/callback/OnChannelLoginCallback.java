/*
 * In the container tests, a failure's code carries the channel's login flag.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

/**
 * Answers a channel login.
 */
public interface OnChannelLoginCallback {
	void onLoginSuccess(ChannelUserInfo userInfo);

	void onLoginFailed(String code, String msg, String data);
}
