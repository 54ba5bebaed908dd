/*
 * Runs one long Robolectric test that reads commands from standard input, performs each one on the
 * resumed activity, then settles the app and prints the screen. It keeps its own back stack of
 * activity controllers: settle starts every intent the app queued, pausing and stopping the one
 * beneath, destroys finished activities and resumes whatever is left on top. show prints the
 * resumed activity's text views, its buttons by id name and its list rows numbered from 1, which
 * is the numbering pick expects. The loop ends on quit, at the end of input or once the stack is
 * empty.
 */
package com.galdafen.wifipasswordsimulated;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, its host here, as the launcher would, and plays the device: the
 * arguments are the networks in the air (SSID:level:frequency) and --wifi-off; standard input gives
 * the user's actions, one a line. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static final String HELP = "Type one of: tap ID, pick N, back, wait N, clipboard, quit";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of live activities in start order; the last one is the top of the back stack.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The controller now in front; it is null before the first start and, inside settle, after the
	 * top has finished.
	 */
	private ActivityController<? extends Activity> resumed;
	/**
	 * The last toast already printed, so that each toast prints only once.
	 */
	private Toast shownToast;

	public static void main(String[] args) {
		// The runner creates the test instance itself, so the arguments reach run() through a
		// system property, one per line; with no arguments the property is empty and run() skips
		// the single empty entry.
		System.setProperty("startapp.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> networks = new ArrayList<ScanResult>();
		for (String arg : System.getProperty("startapp.args").split("\n")) {
			if (arg.equals("--wifi-off")) {
				wifi.setWifiEnabled(false);
			} else if (!arg.isEmpty()) {
				// Parsed from the right so that a name may hold colons: "Cafe:2:-55:2412" gives
				// SSID "Cafe:2", level -55 and frequency 2412. An argument with fewer than two
				// colons throws here and ends the run.
				int frequencyAt = arg.lastIndexOf(':'), levelAt = arg.lastIndexOf(':', frequencyAt - 1);
				ScanResult network = new ScanResult();
				network.SSID = arg.substring(0, levelAt);
				network.level = Integer.parseInt(arg.substring(levelAt + 1, frequencyAt));
				network.frequency = Integer.parseInt(arg.substring(frequencyAt + 1));
				networks.add(network);
			}
		}
		shadowOf(wifi).setScanResults(networks);
		// Starts through the package's launch intent; settle then builds the activity it names.
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		show(wifi);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			// The limit of 2 keeps the rest of the line as one argument; a command missing its
			// argument throws below and prints the help.
			String[] words = line.trim().split("\\s+", 2);
			Activity top = resumed.get();
			try {
				if (words[0].equals("quit")) {
					return;
				} else if (words[0].equals("tap")) {
					// An unknown id name resolves to 0 and finds no view, and the resulting
					// exception prints the help.
					top.findViewById(app.getResources().getIdentifier(words[1], "id", app.getPackageName()))
							.performClick();
				} else if (words[0].equals("pick")) {
					// Rows are shown from 1, so "pick 1" clicks position 0.
					int row = Integer.parseInt(words[1]) - 1;
					((ListView) top.findViewById(R.id.listView1_wifi)).performItemClick(null, row, row);
				} else if (words[0].equals("back")) {
					top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else if (words[0].equals("wait")) {
					// "wait 3" makes 30 steps of 100 ms and settles after each, so screens started
					// during the wait are built in time.
					for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
						Thread.sleep(100);
						settle();
					}
				} else if (words[0].equals("clipboard")) {
					ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
					System.out.println("clipboard: " + (clipboard.hasPrimaryClip()
							? clipboard.getPrimaryClip().getItemAt(0).getText() : ""));
					// Nothing in the app changed, so the screen is not printed again.
					continue;
				} else {
					System.out.println(HELP);
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println(HELP + " (" + e + ")");
				continue;
			}
			settle();
			show(wifi);
		}
		System.out.println("The app has closed.");
	}

	/** Runs what was posted, starts the activities that were asked for and drops finished ones. */
	private void settle() {
		// Idling first lets posted work queue new starts or finish activities before the stack is
		// updated.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (resumed != null) {
				// The outgoing activity is paused and stopped before the new one is set up, as
				// when one activity covers another.
				resumed.pause().stop();
			}
			try {
				resumed = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			stack.add(resumed);
		}
		// Iterates over a copy because finished controllers are removed from stack inside the
		// loop.
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (controller.get().isFinishing()) {
				if (controller == resumed) {
					controller.pause().stop();
					resumed = null;
				}
				controller.destroy();
				stack.remove(controller);
			}
		}
		if (resumed == null && !stack.isEmpty()) {
			// The activity beneath a finished top was stopped, so it is restarted and resumed.
			resumed = stack.get(stack.size() - 1).restart().resume();
		}
	}

	private void show(WifiManager wifi) {
		if (resumed == null) {
			return;
		}
		System.out.println("== " + resumed.get().getClass().getSimpleName() + " (Wi-Fi "
				+ (wifi.isWifiEnabled() ? "on" : "off") + ")");
		show(resumed.get().findViewById(android.R.id.content));
		// Compared by identity with the last printed toast, so an old toast is not printed again
		// on every screen.
		if (ShadowToast.getLatestToast() != shownToast) {
			shownToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void show(View view) {
		String name = view.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(view.getId());
		// Checked before ViewGroup because a ListView is also a ViewGroup, but its children are
		// only the rows on screen, while the adapter gives all of them.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("row " + (i + 1) + ": " + ((TextView) row).getText());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof ImageButton) {
			// Image buttons have no text, so they are listed by their id name, which is the name
			// tap takes.
			System.out.println("button " + name);
		} else if (view instanceof TextView) {
			// A text view with no id prints with an empty name before the colon.
			System.out.println(name + ": " + ((TextView) view).getText());
		}
	}
}
