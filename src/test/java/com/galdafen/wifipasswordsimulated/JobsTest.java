/*
 * Drives the app through Robolectric the way a user would. Scan results are set on the shadow
 * WifiManager, MainActivity is built and tapped, and each screen the app then asks for is taken
 * from the shadow application's queue of started intents and built with that same intent. The
 * helpers chain in that order, with openScanList feeding hack, so a test that needs the hacking
 * screen passes through the main and scan screens first. Timed behaviour is checked by sleeping on
 * the real clock and then idling the main looper.
 */
package com.galdafen.wifipasswordsimulated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** One test a job of ../shared/JOBS.md, each screen started with the intent the app made for it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The test application's WifiManager; its shadow supplies the scan results the scan screen
	 * lists, and its enabled flag is what the first test checks.
	 */
	private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.WIFI_SERVICE);

	/**
	 * Builds a scan result with only the name, the signal level in dBm and the frequency in MHz
	 * set.
	 */
	private static ScanResult network(String ssid, int level, int frequency) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		result.frequency = frequency;
		return result;
	}

	/** Starts the activity that the app asked for last, with the app's own intent. */
	private static Activity startNext(Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent from the queue, so successive calls follow the
		// app's starts in order; if nothing was started, intent is null and the test fails here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for every row with no recycled view, so rows off screen are read too; each
	 * row must be a TextView.
	 */
	private static List<String> rows(ScanResultActivity scan) {
		ListView list = (ListView) scan.findViewById(R.id.listView1_wifi);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/**
	 * The sleep lets real time pass for work that the looper does not run; idle then runs
	 * everything that work posted to the main thread.
	 */
	private static void sleepThenIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scan results are set before the tap so the scan screen finds them when it starts.
	 */
	private ScanResultActivity openScanList(ScanResult... networks) {
		shadowOf(wifi).setScanResults(Arrays.asList(networks));
		Robolectric.setupActivity(MainActivity.class).findViewById(R.id.ivBtnHackPass).performClick();
		return (ScanResultActivity) startNext(ScanResultActivity.class);
	}

	/**
	 * With a single network, the picked row is always position 0.
	 */
	private HackingActivity hack(String pickedName) {
		ScanResultActivity scan = openScanList(network(pickedName, -40, 2412));
		((ListView) scan.findViewById(R.id.listView1_wifi)).performItemClick(null, 0, 0);
		return (HackingActivity) startNext(HackingActivity.class);
	}

	@Test
	public void startTurnsWifiOnAndShowsTitleHackButtonAndBanner() {
		// Wi-Fi starts off so that the assertion below shows that starting MainActivity switched
		// it on.
		wifi.setWifiEnabled(false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("WiFi Password Hacker", text(main, R.id.tvAppsTitle));
		assertTrue(main.findViewById(R.id.ivBtnHackPass).isShown());
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void hackButtonOpensScanListThroughInterstitialThenAtOnce() {
		// With no networks, the second scan screen lists zero rows.
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ivBtnHackPass).performClick();
		startNext(ScanResultActivity.class);
		// The interstitial was used up by the first tap, so the second goes on without it.
		main.findViewById(R.id.ivBtnHackPass).performClick();
		assertEquals(0, rows((ScanResultActivity) startNext(ScanResultActivity.class)).size());
	}

	@Test
	public void scanListShowsEachNetworkOnceNearestFirstWithoutQuotes() {
		// Far is quoted and weakest at -70 dBm, while A and B tie at -50 dBm; the expected rows
		// drop the quotes, put the stronger first and keep A before B.
		ScanResultActivity scan = openScanList(network("\"Far\"", -70, 2437),
				network("A", -50, 2412), network("B", -50, 2412));
		assertEquals(Arrays.asList("A", "B", "Far"), rows(scan));
		assertTrue(scan.findViewById(R.id.adView) instanceof AdView);
		// A locale with a decimal comma lists the same rows.
		Locale.setDefault(Locale.GERMANY);
		assertEquals(Arrays.asList("Near", "Far"),
				rows(openScanList(network("Far", -70, 2437), network("Near", -50, 2412))));
	}

	@Test
	public void pickingNetworkOpensHackingWithItsNameAndClosesScanList() {
		// Sorted, the rows are Near (-50) then Far (-70), so position 1 is Far.
		ScanResultActivity scan = openScanList(network("Far", -70, 2437), network("Near", -50, 2412));
		((ListView) scan.findViewById(R.id.listView1_wifi)).performItemClick(null, 1, 1);
		// Unlike startNext, peek leaves the intent in the queue.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("Far", intent.getStringExtra("wifiname"));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void hackingLogEndsWithPasswordScreen() throws InterruptedException {
		HackingActivity hacking = hack("Home");
		assertTrue(hacking.findViewById(R.id.adView) instanceof AdView);
		// Ticks come at 0.5 s, 1.5 s, ... and the end at 24.5 s.
		sleepThenIdle(800);
		assertEquals("Processing Home", text(hacking, R.id.tvhackinginprogress));
		// 800 + 24300 = 25100 ms, which is past the end at 24.5 s; by then the log should hold one
		// line for each hackingstr entry.
		sleepThenIdle(24300);
		String[] log = text(hacking, R.id.tvhackinginprogress).split("\n");
		assertEquals(hacking.hackingstr.length, log.length);
		assertEquals("Congratulations! Hacked successfully!!", log[log.length - 1]);
		Display_Password shown = (Display_Password) startNext(Display_Password.class);
		String password = shown.getIntent().getStringExtra("PASS");
		assertTrue(password, password.length() >= 5 && password.length() <= 11);
		for (char c : password.toCharArray()) {
			assertTrue(password, hacking.AllChar.indexOf(c) >= 0);
		}
		// The hacking screen stays open under the password screen.
		assertFalse(hacking.isFinishing());
	}

	@Test
	public void backOnHackingStopsLogAndOpensScanList() throws InterruptedException {
		HackingActivity hacking = hack("Home");
		// A down and up pair makes a whole back press.
		hacking.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hacking.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		startNext(ScanResultActivity.class);
		assertTrue(hacking.isFinishing());
		// A second of waiting would have brought a tick, so an empty log shows that the ticks
		// stopped.
		sleepThenIdle(1000);
		assertEquals("", text(hacking, R.id.tvhackinginprogress));
	}

	@Test
	public void passwordScreenCopiesAndCancels() {
		// The intent is built by hand, so the password screen is tested without a hacking run.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Display_Password.class)
				.putExtra("PASS", "a1@Z");
		Display_Password shown = Robolectric.buildActivity(Display_Password.class, intent).setup().get();
		assertEquals("a1@Z", text(shown, R.id.tvWifiPass));
		shown.findViewById(R.id.ivBtnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("a1@Z", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Password copied", ShadowToast.getTextOfLatestToast());
		shown.findViewById(R.id.ivBtnCancle).performClick();
		assertTrue(shown.isFinishing());
	}
}
