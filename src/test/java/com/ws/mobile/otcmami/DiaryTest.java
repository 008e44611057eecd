/*
 * Walks through first use as a new user would. Setup writes the config and first menses to the
 * data file and leads to home; a password turns later launches into a login screen; and home
 * without records shows a one-time tip and opens each tab's screen. Stored data is checked as text
 * in the file FileTool reads, and screens through their TextViews. text() is shared with the other
 * tests.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.ui.AboutActivity;
import com.ws.mobile.otcmami.ui.CalendarActivity;
import com.ws.mobile.otcmami.ui.ConfigActivity;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First-run setup, home and login, as a new user goes through them. */
public class DiaryTest extends AppTestBase {

	@Test
	public void setupSavesConfigAndFirstMensesThenHomeShowsForecast() throws Exception {
		// setUp with a mail address completes setup. The data then holds the period, menses
		// length, reminder and mail, together with a start (state 1) and an end (state 2).
		Activity home = setUp(8, 30, "me@mail.example");
		assertEquals(HomeActivity.class, home.getClass());
		String data = FileTool.getInstance(app).readFile();
		assertTrue(data, data.contains("\"periodLength\":30") && data.contains("\"mensesLength\":6")
				&& data.contains("\"remindTime\":\"08:30\"") && data.contains("\"openRemindTime\":true")
				&& data.contains("me@mail.example"));
		assertTrue(data, data.contains("\"mensesDateState\":1") && data.contains("\"mensesDateState\":2"));

		assertEquals(DateTool.date2Str(daysAgo(0)), text(home, R.id.home_date));
		assertEquals("30", text(home, R.id.home_period));
		// From the start 3 days back and a 30-day period, the next menses is 27 days ahead and
		// ovulation, 14 days before it, is 13 days ahead. No temperature is stored yet, so that
		// field keeps its placeholder.
		assertEquals("13", text(home, R.id.home_ovulate));
		assertEquals("27", text(home, R.id.home_menses));
		assertEquals("未知", text(home, R.id.home_temp));

		// The next launch goes straight to home.
		resetApp();
		assertEquals(HomeActivity.class, launch().getClass());
	}

	@Test
	public void setupRefusesFutureStartAndBadMail() throws Exception {
		Activity setup = launch();
		setup.findViewById(R.id.first_menses_view).performClick();
		// Labels and dialog values are dark on the light placeholders.
		assertTrue(Color.luminance(((TextView) setup.findViewById(R.id.first_menses_date)).getCurrentTextColor()) < 0.2f);
		assertTrue(Color.luminance(((TextView) dialogView(R.id.year)).getCurrentTextColor()) < 0.2f);
		click(dialogView(R.id.day_of_month_plus));
		// On a month's last day plus wraps to the 1st, which may lie within the period: go a year back.
		if ("1".equals(((TextView) dialogView(R.id.day_of_month)).getText().toString())) {
			click(dialogView(R.id.year_subtract));
		}
		click(dialogView(R.id.setting_first_ok));
		assertEquals("您输入的日期不合适", ShadowToast.getTextOfLatestToast());
		// After the refusal the date label keeps its placeholder.
		assertEquals("未知", text(setup, R.id.first_menses_date));

		// A reminder time changed and then cancelled is not committed by the next OK.
		setup.findViewById(R.id.is_first_remind_view).performClick();
		setup.findViewById(R.id.remind_time_view).performClick();
		click(dialogView(R.id.hour_plus));
		ShadowDialog.getLatestDialog().cancel();
		setup.findViewById(R.id.remind_time_view).performClick();
		click(dialogView(R.id.setting_remindtime_ok));
		// The 07:00 shown means the cancelled hour press left no trace in what OK committed.
		assertEquals("07:00", text(setup, R.id.first_remind_time));

		((EditText) setup.findViewById(R.id.first_mail)).setText("not-a-mail");
		// A mail address with no @ stops setting_end with a toast and starts no next screen.
		click(setup.findViewById(R.id.setting_end));
		assertEquals(app.getString(R.string.tipfornullmail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setup).getNextStartedActivity());
	}

	@Test
	public void passwordLoginOpensHomeOnlyWithTheRightPassword() throws Exception {
		setUp(8, 30, "");
		// Turning on the password and saving through saveAll persists it, so the restarted app
		// opens the login screen.
		UserConfigOf.current(app).setOpenPwd(true);
		UserConfigOf.current(app).setPassword("1234");
		com.ws.mobile.otcmami.datahandler.DayDetailHandler.getInstance(app).saveAll();
		resetApp();
		Activity login = launch();
		assertEquals(LoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.pwd_input)).setText("0000");
		// A wrong password keeps the login screen and shows a prompt toast; only 1234 opens home.
		click(login.findViewById(R.id.log_in));
		assertEquals(app.getString(R.string.passwd_prompt), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.pwd_input)).setText("1234");
		click(login.findViewById(R.id.log_in));
		assertEquals(HomeActivity.class, next(login).getClass());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // lays out the buttons' real padding
	public void homeWithoutRecordsShowsTipOnceAndItsTabsOpenTheirScreens() throws Exception {
		Activity setup = launch();
		// Ending setup with no start date leads to a home screen without a menses forecast.
		click(setup.findViewById(R.id.setting_end));
		Activity home = next(setup);
		leave(setup);
		assertEquals("未知", text(home, R.id.home_menses));
		// The tip is posted from a timer half a second after home opens.
		Thread.sleep(800);
		// idle() runs what the timer posted to the main looper.
		idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		click(tip.findViewById(R.id.start_poo));
		// The tip's button dismisses it. The second home opening shows no new dialog, since the
		// latest one is still that dismissed tip.
		assertFalse(tip.isShowing());
		Activity again = start(HomeActivity.class, new Intent(app, HomeActivity.class));
		Thread.sleep(800);
		idle();
		assertEquals(tip, ShadowDialog.getLatestDialog());

		// With no readings the chart tab shows a dialog instead of the chart.
		click(again.findViewById(R.id.tab_tempa));
		assertEquals(app.getString(R.string.cart_d_11),
				((TextView) dialogView(R.id.dialog_all_txt1)).getText().toString());
		int[] tabs = { R.id.tab_calendara, R.id.tab_settingsa, R.id.tab_abouta };
		Class<?>[] screens = { CalendarActivity.class, ConfigActivity.class, AboutActivity.class };
		// Each tab is tried from a fresh home, since clicking one leaves home for its screen.
		for (int i = 0; i < tabs.length; i++) {
			Activity h = start(HomeActivity.class, new Intent(app, HomeActivity.class));
			// Each tab shows whole on a 320 dp wide screen.
			Rect shown = new Rect();
			assertTrue(h.findViewById(tabs[i]).getGlobalVisibleRect(shown)
					&& shown.width() == h.findViewById(tabs[i]).getWidth());
			click(h.findViewById(tabs[i]));
			assertEquals(screens[i], next(h).getClass());
		}
	}

	/**
	 * Returns the view's current text as a String; the calendar and mail tests use it too.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
