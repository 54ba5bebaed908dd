/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves. It is a
 * blank ad: loadAd makes it loaded, and show() uses it up and reports onAdClosed() at once, as a
 * user closing it would.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This closes at once, while the SDK waits for the user to close the ad.
	 */
	public void show() {
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
