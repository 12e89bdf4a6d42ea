/*
 * A failure brings a code and a message, while a success brings only a message.
 */
package com.gartavia.callback;

/**
 * Answers a channel purchase.
 */
public interface OnPayCallBack {
	void onPaySuccess(String msg);

	void onPayFailed(String code, String msg, String data);
}
