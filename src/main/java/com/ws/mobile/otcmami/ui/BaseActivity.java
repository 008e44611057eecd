package com.ws.mobile.otcmami.ui;

import android.app.Activity;

import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.tools.AppParams;

import java.io.IOException;

/**
 * Base of the app's screens. A shown screen marks the app as in use, which RemindService clears
 * and the morning temperature screen reads; a screen that is left saves the day list and the user
 * config to data.oct.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		new AppParams(this).setInApp(true);
	}

	@Override
	protected void onPause() {
		try {
			DayDetailHandler.getInstance(this).saveAll();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onPause();
	}
}
