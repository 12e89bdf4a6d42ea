/*
 * Turns a resource name into an id at run time and reads that string from the given Activity's
 * package.
 */
package com.gartavia.models;

import android.app.Activity;

/**
 * Looks up the SDK's resources by name, so that code shared by several channel packages does not
 * depend on one generated R class.
 */
public class JuHeResModel {

	private static JuHeResModel model = null;

	public static JuHeResModel instance() {
		if (model == null) {
			model = new JuHeResModel();
		}
		return model;
	}

	public String getString(Activity activity, String name) {
		// getIdentifier returns 0 when no string has that name, and getString then throws, so the
		// name must exist.
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		return activity.getString(id);
	}
}
