/*
 * Shows a password handed in by the screen that started it, copies it to the clipboard on request
 * and closes on cancel. onCreate binds the views and listeners before it reads the "PASS" extra,
 * because tvWifiPass has to be found before its text can be set.
 */
package com.galdafen.wifipasswordsimulated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Display_Password extends Activity {

	private ImageButton ivBtnCopy;
	private ImageButton ivBtnCancle;
	private TextView tvWifiName,tvWifiPass,tvAppsTitle;
	private String Password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_wifipasswoed);

		bindView();
		listener();
		// getStringExtra returns null when the intent carries no "PASS" extra.
		Password=getIntent().getStringExtra("PASS");
		tvWifiPass.setText(Password);
		
	}

	private void bindView() {
		tvAppsTitle = (TextView) findViewById(R.id.tvAppsTitle);
		tvWifiName = (TextView) findViewById(R.id.tvWifiName);
		tvWifiPass = (TextView) findViewById(R.id.tvWifiPass);
		ivBtnCopy = (ImageButton) findViewById(R.id.ivBtnCopy);
		ivBtnCancle = (ImageButton) findViewById(R.id.ivBtnCancle);

		Utils.setFont(this, tvAppsTitle);
		Utils.setFont(this, tvWifiName);
		Utils.setFont(this, tvWifiPass);
	}

	private void listener() {

		ivBtnCopy.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onClick(View view) {

				// Before Honeycomb only the older android.text clipboard exists, so the text goes
				// there; the toast between the two branches shows at every level.
				int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(Password);
				}

				Toast.makeText(getApplicationContext(), R.string.pswdcopied,
						1000).show();
				// From Honeycomb on, the password goes to the newer clipboard, which older levels lack.
				if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					android.content.ClipData clipData = android.content.ClipData
							.newPlainText("WiFi Password Hacker", Password);
					clip.setPrimaryClip(clipData);
				}

			}
		});

		ivBtnCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes only this screen; the hacking screen that started it stays beneath on the
				// back stack.
				finish();
			}
		});
	}
}
