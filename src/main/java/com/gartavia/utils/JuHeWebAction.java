/*
 * Runs each POST on a new thread and posts the outcome back through a main-looper Handler. The
 * caller's callback therefore runs once on the main thread, with either the body or null.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the SDK's servers. Requests run off the main thread; answers come back on it.
 */
public class JuHeWebAction {

	private static JuHeWebAction instance = null;

	public static JuHeWebAction getInstance() {
		if (instance == null) {
			instance = new JuHeWebAction();
		}
		return instance;
	}

	/**
	 * POSTs params as a form body to url and hands the response body to result, or null when the
	 * request fails or the server answers an error status.
	 */
	public void doPostAction(final String url, final String params, final JuHeWebResult result) {
		// Created on the caller's thread but bound to the main looper, so the answer lands there
		// whichever thread made the call.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					// Allows 10 s each to connect and to read. A slower server ends in the catch
					// block, with a null answer.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Must be set before getOutputStream, which otherwise refuses to write a body.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						// params must already be form-encoded, for example "a=1&b=2", and it is
						// sent as UTF-8 bytes. A null params throws here and ends as a null
						// answer.
						out.write(params.getBytes(StandardCharsets.UTF_8));
					}
					// getResponseCode sends the request. Any status other than 200, even another
					// 2xx, leaves body null.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						try (InputStream in = conn.getInputStream()) {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							// read returns -1 at the end of the stream, which ends the loop.
							for (int n; (n = in.read(buffer)) > 0; ) {
								bytes.write(buffer, 0, n);
							}
							body = bytes.toString("UTF-8");
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.d("kxd", "doPostAction " + url + " failed: " + e.toString());
				}
				// A final copy, so the posted Runnable can capture it.
				final String res = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// result must not be null. It is called here for success and failure
						// alike.
						result.result(res);
					}
				});
			}
		}).start();
	}
}
