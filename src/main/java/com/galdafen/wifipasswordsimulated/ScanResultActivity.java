/*
 * Lists nearby Wi-Fi networks by name, nearest first, using a distance estimated from each
 * network's signal level and frequency. showScanResults fills the parallel lists name, level and
 * unsortedLevel, sorts level, and rebuilds Sortednames by matching each sorted distance back to
 * its name. The adapter shows Sortednames. A tap stores the chosen name in wifiName, and the
 * hacking screen receives it either at once or after an interstitial closes.
 */
package com.galdafen.wifipasswordsimulated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ScanResultActivity extends Activity {

	private InterstitialAd interstitial;
	WifiManager wifiManager;
	ListView listView;
	List<ScanResult> results;
	float lev;
	CustomAdapter adapter;
	String networkName = "";
	private TextView tvAppsTitle;
	private String wifiName;

	/**
	 * Names in ascending order of distance; a list row's position indexes this list directly.
	 */
	ArrayList<String> Sortednames = new ArrayList<String>();
	/**
	 * Unsorted copy of the distances, kept in the same order as name so sorted values can be
	 * matched back to names; a matched entry becomes NaN, so each name is taken once.
	 */
	ArrayList<Float> unsortedLevel = new ArrayList<Float>();
	ArrayList<Integer> images = new ArrayList<Integer>();
	/**
	 * Distances in scan order until Collections.sort reorders them in place.
	 */
	ArrayList<Float> level = new ArrayList<Float>();
	ArrayList<String> name = new ArrayList<String>();
	ArrayList<Float> sortedlevel = new ArrayList<Float>();
	float temp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwifi);

		bindView();
		listener();
		loadAd();
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		// startScan only makes a request; showScanResults() reads the results the system already holds
		// right after it.
		wifiManager.startScan();
		showScanResults();
	}

	private void bindView() {
		listView = (ListView) findViewById(R.id.listView1_wifi);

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
				loadHackingActivity();
			}
		});
	}

	private void listener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Works because row positions and Sortednames share one order.
				wifiName = Sortednames.get(position);
				if (null != interstitial && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadHackingActivity();
				}
			}
		});
	}

	private void loadHackingActivity() {
		Intent intent = new Intent(this, HackingActivity.class);
		intent.putExtra("wifiname", wifiName);
		startActivity(intent);
		// Drops this list; HackingActivity opens a new one when the back key is pressed.
		finish();
	}

	public class CustomAdapter extends BaseAdapter {
		Context ctx;
		ArrayList<String> names;

		public CustomAdapter(ScanResultActivity scanResultActivity,
				ArrayList<String> names) {
			this.names = names;
			ctx = scanResultActivity;
		}

		@Override
		public int getCount() {
			// Counts the outer name list, which holds one entry per scan result, as Sortednames
			// does after matching.
			return name.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView.
			convertView = ((LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom, null);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			Utils.setFont(ctx, tvName);
			tvName.setText(Sortednames.get(position));

			return convertView;
		}
	}

	public void showScanResults() {
		results = wifiManager.getScanResults();
		for (int i = 0; i < results.size(); i++) {
			// Strips one pair of surrounding double quotes, so "Home" in quotes becomes Home; a
			// name without quotes stays as it is.
			networkName = results.get(i).SSID.replaceAll(
					"^\"(.*)\"$", "$1");

			// Rounds to at most two decimals, e.g. 12.3456 becomes 12.35; a decimal point in any
			// locale, so parseFloat reads it back.
			DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			lev = Float.parseFloat(df2.format(
					calculateDistance(results.get(i).level,
							results.get(i).frequency)));

			name.add(networkName);
			level.add(lev);
			unsortedLevel.add(lev);
		}

		Collections.sort(level);

		// Example: distances [5.2, 3.1, 5.2] sort to [3.1, 5.2, 5.2]; 3.1 matches index 1, the
		// first 5.2 matches index 0, which becomes NaN, and the second 5.2 skips it and matches
		// index 2.
		for (int i = 0; i < level.size(); i++) {
			for (int j = 0; j < unsortedLevel.size(); j++) {
				if (Float.compare(level.get(i), unsortedLevel.get(j)) == 0) {
					Sortednames.add(name.get(j));
					unsortedLevel.set(j, Float.NaN);
					break;
				}
			}

			// Bands are below 40, 40 to 60, above 60 to below 100, and everything else; this adds
			// one entry per network in sorted order.
			if (level.get(i).floatValue() < 40) {
				images.add(2130837620);
			} else if (level.get(i).floatValue() <= 60) {
				images.add(2130837632);
			} else if (level.get(i).floatValue() < 100) {
				images.add(2130837633);
			} else if (level.get(i).floatValue() < 160) {
				images.add(2130837629);
			} else
				images.add(2130837629);

		}
		listView.setAdapter(new CustomAdapter(this, Sortednames));

	}

	public double calculateDistance(double levelInDb, double freqInMHz) {
		// Free-space path loss solved for distance in metres: for -50 dBm at 2412 MHz, the
		// exponent is (27.55 - 67.65 + 50) / 20 ≈ 0.495, which gives about 3.13.
		double exp = (27.55 - (20 * Math.log10(freqInMHz)) + Math
				.abs(levelInDb)) / 20.0;
		return Math.pow(10.0, exp);
	}
}
