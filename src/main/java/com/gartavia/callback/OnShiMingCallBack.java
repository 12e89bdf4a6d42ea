package com.gartavia.callback;

/**
 * Answers a channel's real-name check.
 */
public interface OnShiMingCallBack {
}
