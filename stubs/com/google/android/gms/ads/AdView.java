/*
 * Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves. It is a blank
 * view: loadAd takes the request and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the SDK's loadAd, this fetches no banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
