/*
 * Launches the app on empty storage and checks that it opens the setup screen, writes default data
 * with a 28-day period and an empty record list after the "|", and starts RemindService.
 * printScreen prints the opened screen's class name and every non-empty text under its decor view,
 * as a readable trace of what launched.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.service.RemindService;
import com.ws.mobile.otcmami.ui.Settings01Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchMakesDataAndOpensSetup() throws Exception {
		Activity screen = launch();
		printScreen(screen);
		assertEquals(Settings01Activity.class, screen.getClass());
		String data = FileTool.getInstance(app).readFile();
		assertTrue(data, data.contains("\"periodLength\":28") && data.endsWith("|[]"));
		assertEquals(RemindService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
						.getComponent().getClassName());
	}

	/** What the start command shows: the screen that opened and its texts. */
	static void printScreen(Activity screen) {
		System.out.println("Opened: " + screen.getClass().getSimpleName());
		printTexts(screen.getWindow().getDecorView());
	}

	/**
	 * Depth first; buttons and edit fields are printed too, being TextView subclasses.
	 */
	private static void printTexts(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
