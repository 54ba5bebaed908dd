/*
 * Opening screen: it turns Wi-Fi on if it is off, loads a banner ad and an interstitial ad, and
 * opens the scan list when the button is pressed. If the interstitial is loaded it shows first,
 * and the scan list opens when the ad closes. id holds the id of the pressed view, so onAdClosed
 * knows which action the ad stood in front of.
 */
package com.galdafen.wifipasswordsimulated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	int BackPressed = 0;
	private InterstitialAd interstitial;
	private int id;
	private ImageButton ivBtnHackPass;
	WifiManager wifiManager;
	private TextView tvAppsTitle;
	String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifipass_hack_main_layout);
		packageName = this.getApplicationContext().getPackageName();
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		// The enable call is made only when Wi-Fi reports disabled, so a radio that is already on
		// is left alone.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		bindView();
		listener();
		loadAd();
	}

	private void bindView() {
		ivBtnHackPass = (ImageButton) findViewById(R.id.ivBtnHackPass);
		tvAppsTitle = (TextView) findViewById(R.id.tvAppsTitle);

		Utils.setFont(this, tvAppsTitle);
	}

	private void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				switch (id) {
				// Only the hack button's id leads on; any other value, including 0 before a click,
				// does nothing after the ad.
				case R.id.ivBtnHackPass:
					loadHackPass();
					break;

				default:
					break;
				}

			}
		});
	}

	private void listener() {
		ivBtnHackPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saved before show(), because onAdClosed runs later and reads id to decide what
				// to open.
				id = view.getId();
				if (null != interstitial && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadHackPass();
				}
			}
		});
	}

	private void loadHackPass() {
		Intent intent = new Intent(this, ScanResultActivity.class);
		// Request code 0; this screen is not finished, so it stays beneath the scan list.
		startActivityForResult(intent, 0);
	}
}
