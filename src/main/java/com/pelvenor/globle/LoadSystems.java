/*
 * Loads the native-lib library when the class is initialised; getSystemValue then calls two native
 * methods and passes each result, as text, to Preferences under Consts.BASE_VALUE and
 * Consts.BASE_VALUE_TX.
 */
package com.pelvenor.globle;

import android.app.Activity;

public class LoadSystems {

	Activity activity;

	static {
		System.loadLibrary("native-lib");
	}

	public LoadSystems(Activity activity) {
		this.activity = activity;
	}

	/*CallNative*/
	public void getSystemValue() {
		// Concatenating with "" turns a null native result into the text "null".
		String classloads = "" + systemloads();
		String classloadsTx = "" + systemloadsTX();
		Preferences.setPreference(activity, Consts.BASE_VALUE, classloads);
		Preferences.setPreference(activity, Consts.BASE_VALUE_TX, classloadsTx);
	}

	public native String systemloads();

	public native String systemloadsTX();

}
