/*
 * Applies the asset font PROFFESIONAL.ttf to a text view. The two overloads do the same work, and
 * each call loads the typeface from the assets again.
 */
package com.galdafen.wifipasswordsimulated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class Utils {

	public static String DEV_NAME = "Sample Studio";

	public static void setFont(Activity mContext, TextView tv) {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"PROFFESIONAL.ttf");
		tv.setTypeface(typeFace);
	}

	public static void setFont(Context mContext, TextView tv) {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"PROFFESIONAL.ttf");
		tv.setTypeface(typeFace);
	}
}
