/*
 * Each call reads one value by pull-parsing the whole asset from the start, so every lookup
 * reopens and rescans the file.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the game's settings from the XML files in its assets (juhe_config.xml,
 * channel_config.xml): one element per key, its text the value.
 */
public class JuHeXmlTools {

	/**
	 * Gives the text of the first element named key, or "" when the file or the key is missing.
	 */
	public static String readXmlMsg(Context context, String fileName, String key) {
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Matches the first element with that name at any depth. For example, in
				// <a><appId> 1001 </appId></a>, the key appId gives "1001" after trimming.
				if (event == XmlPullParser.START_TAG && parser.getName().equals(key)) {
					// nextText throws if the element holds child elements, and the catch block
					// then turns that into "".
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			Log.d("kxd", "readXmlMsg " + fileName + " " + key + ": " + e.toString());
		}
		return "";
	}
}
