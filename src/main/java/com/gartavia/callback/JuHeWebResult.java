/*
 * JuHeWebAction calls this exactly once, on the main thread.
 */
package com.gartavia.callback;

/**
 * Hands the body of a sign-server answer, or null when the request failed.
 */
public interface JuHeWebResult {
	void result(String res);
}
