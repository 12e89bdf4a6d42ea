/*
 * ExampleGameActivity hands one instance to every medium and only prints each verdict.
 */
package com.gartavia.toufang;

/**
 * Answers a medium's verdict on a game event; 0 lets the game's flow go on.
 */
public interface FilterCallBack {
	void filterResult(int result);
}
