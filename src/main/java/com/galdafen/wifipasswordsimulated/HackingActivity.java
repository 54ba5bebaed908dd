/*
 * Plays a scripted log of made-up command output, one line per second, in a scrolling text view,
 * then makes a random password and passes it to the password screen. onCreate puts the chosen
 * network name into the first line and starts a Timer. The Timer's task runs on the timer's own
 * thread and posts each view update to the UI thread. The field id records where to go once an
 * interstitial ad closes: 101 for the password screen, 102 for the scan list. If no ad is loaded,
 * the same screen opens at once.
 */
package com.galdafen.wifipasswordsimulated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HackingActivity extends Activity {

	private InterstitialAd interstitial;
	/**
	 * Set just before an interstitial may show, and read by onAdClosed to pick the next screen; it
	 * is 0 until then, which matches no case.
	 */
	private int id;
	private TextView tvAppsTitle;
	TextView tvhackinginprogress;

	/**
	 * The timer task shows these lines in order; onCreate replaces entry 0 with text1 plus the
	 * network name.
	 */
	String[] hackingstr = new String[] { "Processing", "intializing.....",
			"intro: Aircrack-ng is an 802.11 WEP and WPA-PSK keys cracking program that can recover keys once enough data packets have been captured. It implements the standard FMS attack along with some optimizations like KoreK attacks, as well as the PTW attack, thus making the attack much faster compared to other WEP cracking tools.",
			"wfgz xhj compat-wireless 4.1", "qb8-1.jar.tz2",
			"airplay-mn-0-21-z", "airplay-mn-0 11", "tying PIN 72347913",
			"Sending EAPOL start request", "Receving identify request",
			"sending indentity response", "Sending WSC NAck", "Analyzing...",
			"mdk3 mano f-t", "airplay-0-0 a rbo", "aireplay -10-e 'ubnt",
			"Sending Authentication Request",
			"                                        ",
			"intializing...Please wait", "Analyzing...please wait",
			"if config wlam0 hw ether", "ifconfig wlan0 down",
			"ifconfig wlan0 up", "Congratulations! Hacked successfully!!" };
	TimerTask mTimerTask;
	int nCounter;
	/**
	 * Built on the timer thread and read by the Runnables posted to the UI thread.
	 */
	String logText = "";
	Handler handler = new Handler();

	/**
	 * Each password character is drawn from this pool by a random index.
	 */
	String AllChar = "0123@#$456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ(*%!~)";
	String password = "";
	Timer timer = new Timer();
	/**
	 * text1 is the prefix of the first log line; for a network named Home it becomes "Processing
	 * Home".
	 */
	String text1 = "Processing ", text11 = "wfgz xhj compat-wireless 4.1",
			text12 = "qb8-1.jar.tz2", text13 = "airplay-mn-0-21-z",
			text14 = "airplay-mn-0 11", text15 = "tying PIN 72347913",
			text16 = "Sending EAPOL start request",
			text17 = "Receving identify request",
			text18 = "Sending identity request",
			text19 = "sending indentity response", text20 = "Sending WSC NAck",
			text21 = "Analyzing...", text22 = "mdk3 mano f-t",
			text23 = "airplay-0-0 a rbo", text24 = "aireplay -10-e 'ubnt",
			text25 = "Sending Authentication Request",
			text2 = "intializing.....",

			text3 = "intro: Aircrack-ng is an 802.11 WEP and WPA-PSK keys cracking program that can recover keys once enough data packets have been captured. It implements the standard FMS attack along with some optimizations like KoreK attacks, as well as the PTW attack, thus making the attack much faster compared to other WEP cracking tools.",
			text4 = "intializing...Please wait",
			text5 = "Analyzing...please wait",
			text6 = "if config wlam0 hw ether", text7 = "ifconfig wlan0 down",
			text8 = "ifconfig wlan0 up", text9 = "Congratulation!! Hack successfully!!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hacking);

		bindView();
		loadAd();
		tvhackinginprogress.setMovementMethod(new ScrollingMovementMethod());

		Bundle extras = getIntent().getExtras();
		// Without extras, the first line stays "Processing" as written in hackingstr.
		if (extras != null) {
			String wifiName = extras.getString("wifiname");
			text1 += wifiName;
			hackingstr[0] = text1;
		}
		doTimerTask();
	}

	private void bindView() {
		tvhackinginprogress = (TextView) findViewById(R.id.tvhackinginprogress);
		tvAppsTitle = (TextView) findViewById(R.id.tvAppsTitle);

		Utils.setFont(this, tvhackinginprogress);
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
				case 101:
					loadDisplayPassword();

					break;

				case 102:
					loadScanResultActivity();

					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Called from the task's own last tick, from the back key and from onBackPressed; a second
	 * call has no further effect.
	 */
	public void stopTask() {
		if (null != mTimerTask) {
			mTimerTask.cancel();
		}
		// Ends the timer's thread too; doTimerTask runs once per screen, so it isn't needed again.
		timer.cancel();
	}

	// Appends one line of the fake log per second, then shows the generated password
	public void doTimerTask() {
		// Restarts the count so that tick 0 replaces the view's text instead of appending to it.
		nCounter = 0;
		mTimerTask = new TimerTask() {
			public void run() {

				// With 24 lines, ticks 0 to 23 show text and tick 24 ends the run, about 24.5
				// seconds after the start.
				if (nCounter < hackingstr.length) {
					if (nCounter == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvhackinginprogress.setText(hackingstr[0]);
							}
						});
						// logText holds the whole text so far; each later tick appends one line and
						// shows everything, so the view keeps growing.
						logText = hackingstr[nCounter];
					} else {

						logText += "\n" + hackingstr[nCounter];
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvhackinginprogress.setText(logText);
							}
						});
					}
					nCounter++;

				} else {
					// Cancelling first means this end branch runs only once; the password is then
					// written before the UI Runnable reads it.
					stopTask();
					// nextInt(7) yields 0 to 6, so the password has 5 to 11 characters.
					getRandomString(new Random().nextInt(7) + 5);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set on the UI thread before show(), so onAdClosed sees 101 and opens
							// the password screen.
							id = 101;

							if (null != interstitial
									&& interstitial.isLoaded()) {
								interstitial.show();
							} else {
								loadDisplayPassword();
							}
						}
					});

				}
			}
		};
		// The first tick comes after 500 ms, and later ticks follow about 1000 ms apart.
		timer.schedule(mTimerTask, 500, 1000);

	}

	private void loadDisplayPassword() {
		Intent in = new Intent(HackingActivity.this, Display_Password.class);
		in.putExtra("PASS", password);
		startActivity(in);
	}

	/**
	 * Stores its result in the password field rather than returning it; loadDisplayPassword reads
	 * that field.
	 */
	public void getRandomString(int charTotal) {
		Random rand = new Random();
		StringBuilder randStr = new StringBuilder();
		for (int i = 0; i < charTotal; i++) {
			randStr.append(AllChar.charAt(rand.nextInt(AllChar.length())));
		}
		password = randStr.toString();
	}

	/**
	 * Takes the back key; every other key goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not start from
		// it; the timer stops and the scan list opens, directly or after the ad.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			stopTask();
			id = 102;

			if (null != interstitial && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadScanResultActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadScanResultActivity() {
		Intent in = new Intent(HackingActivity.this, ScanResultActivity.class);
		startActivity(in);
		// Removes this screen so that the new scan list replaces it.
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// super finishes the activity; stopTask still runs afterward to end the timer.
		super.onBackPressed();
		stopTask();
	}
}
