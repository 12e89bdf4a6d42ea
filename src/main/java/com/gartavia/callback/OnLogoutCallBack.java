/*
 * Logout and switching account both answer through this single method.
 */
package com.gartavia.callback;

/**
 * Answers a channel logout or account switch.
 */
public interface OnLogoutCallBack {
	void onLogoutSuccess(String msg);
}
