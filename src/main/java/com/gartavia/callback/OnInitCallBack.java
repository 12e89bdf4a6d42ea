/*
 * The YingYongBao container answers with a null message, as its test checks.
 */
package com.gartavia.callback;

/**
 * Answers a channel init.
 */
public interface OnInitCallBack {
	void onInitSuccess(String msg);
}
