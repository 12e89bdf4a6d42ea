/*
 * A container that never got an Activity answers with GameExit.
 */
package com.gartavia.callback;

/**
 * Tells the game how the channel ends it: the channel's own exit, or the game's.
 */
public interface OnAppExitCallBack {
	void ChannelSDKExit();

	void GameExit();
}
