/*
 * Drives the reminder service and its boot receiver under Robolectric and checks what they open,
 * post and save. A test sets the reminder minute through first-run setup in remindNow. It then
 * picks up the service that the launch queued with runStartedService, advances the main looper so
 * the service's once-a-second check runs, and looks for the temperature screen with alarm. Other
 * tests read the service's counter field "i" by reflection, hand broadcasts straight to the
 * receiver, and swap the static Build.MODEL to compare the fonts a dialog gets. The helpers share
 * the shadow application's queues of started services and activities, and take from them the
 * entries they read.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.ws.mobile.otcmami.broadcast.RemindBroadCastReceiver;
import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.service.RemindService;
import com.ws.mobile.otcmami.ui.CalendarActivity;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.Temperature1Activity;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

/** The morning temperature reminder, the inactivity notice, the start after boot and the font. */
public class ReminderTest extends AppTestBase {

	/**
	 * The Robolectric application whose shadow keeps the queues of started services and
	 * activities.
	 */
	private Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the reminder in first-run setup to this minute, with the service that the launch
	 * started running, or, with relaunch, as the next launch starts it.
	 */
	private void remindNow(int minutesFromNow, boolean relaunch) throws Exception {
		// Every media source reports a one-second length, so the alarm sound can be prepared under
		// ShadowMediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		Date now = new Date();
		// With under 15 seconds left in the minute, the test waits until just past the next minute
		// so the hour and minute it sets can't roll over before the service checks; at 50 seconds
		// it sleeps 11 seconds and lands at second 1.
		if (now.getSeconds() > 45) {
			Thread.sleep((61 - now.getSeconds()) * 1000L);
			now = new Date();
		}
		// A minutesFromNow of 0 aims at the current minute; 2 aims at one that the single idled
		// second below never reaches.
		Date at = new Date(now.getTime() + minutesFromNow * 60000L);
		Activity setup = launch();
		// Without relaunch the service is already running before setup saves the time, so it has
		// to pick up a time saved after it started.
		if (!relaunch) {
			runStartedService();
		}
		leave(setUp(setup, at.getHours(), at.getMinutes(), ""));
		if (relaunch) {
			// With relaunch the saved time has to survive a reset, and the service checked is the
			// one the second launch queued.
			resetApp();
			launch();
			runStartedService();
		}
		// The service checks the time once a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the service as the last launch started it. */
	private void runStartedService() {
		Intent started = null;
		// The loop keeps only the last queued intent and takes every entry off the queue, so the
		// service runs as the latest launch started it.
		for (Intent i = shadowOf(application()).getNextStartedService(); i != null; i = shadowOf(
				application()).getNextStartedService()) {
			started = i;
		}
		// Flags 0 and startId 1, as for a first start.
		Robolectric.buildService(RemindService.class, started).create().startCommand(0, 1);
	}

	private Activity alarm() {
		Intent intent = shadowOf(application()).getNextStartedActivity();
		// Started activities other than Temperature1Activity are taken off the queue and skipped;
		// an empty queue gives null, which anotherMinuteOpensNothing relies on.
		while (intent != null && !Temperature1Activity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(application()).getNextStartedActivity();
		}
		return intent == null ? null : start(Temperature1Activity.class, intent);
	}

	@Test
	public void theTimeChosenInSetupOpensTheMorningTemperatureScreen() throws Exception {
		remindNow(0, false);
		Activity morning = alarm();
		assertNotNull(morning);
		// The service marks the screen it opens as the morning reading with the "isMorning" extra.
		assertTrue(morning.getIntent().getBooleanExtra("isMorning", false));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("该测量基础体温了", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// Confirming the dialog, one tap on second_plus and back saves today's reading; 36.6 is
		// what that single tap gives from the screen's starting value.
		click(morning.findViewById(R.id.second_plus));
		click(morning.findViewById(R.id.temperature_back));
		assertEquals(36.6f, DayDetailHandler.getInstance(app).ReturnSingle(daysAgo(0)).getCentigrade(), 0.001f);
		assertTrue(morning.isFinishing());

		// Opened with a reading, the screen hands that reading back when no digit is tapped.
		Activity withReading = start(Temperature1Activity.class,
				new Intent(app, Temperature1Activity.class).putExtra("temp", 37.2f));
		click(withReading.findViewById(R.id.temperature_back));
		// The result is formatted with two decimals, so 37.2f comes back as "37.20".
		assertEquals("37.20", shadowOf(withReading).getResultIntent().getStringExtra("temp"));
	}

	@Test
	public void cancellingTheAlarmAfterARelaunchOpensTheCalendarAndSavesNothing() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts silent, so the check after cancelling shows that the mode ends as it
		// began.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		remindNow(0, true);
		Activity morning = alarm();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		// The phone goes back to silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(CalendarActivity.class, next(morning).getClass());
		// No record for today and a record with 0 degrees both count as nothing saved.
		assertEquals(0f, DayDetailHandler.getInstance(app).ReturnSingle(daysAgo(0)) == null ? 0f
				: DayDetailHandler.getInstance(app).ReturnSingle(daysAgo(0)).getCentigrade(), 0f);
	}

	@Test
	public void anotherMinuteOpensNothing() throws Exception {
		// Two minutes ahead is never reached in the one second of looper time that remindNow runs.
		remindNow(2, false);
		assertNull(alarm());
	}

	@Test
	public void inactivityNoticeIsPostedOnceAfterTwentyDays() throws Exception {
		// The data file is created before the service reads from it.
		FileTool.getInstance(app).init();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// "lastdate" set five days back, in milliseconds at 86400000 per day, is below the
		// inactivity limit, so the first ticks post nothing.
		app.getSharedPreferences("com.ws.mobile.otcmami", 0).edit()
				.putLong("lastdate", new Date().getTime() - 5 * 86400000L).commit();
		ServiceController<RemindService> service = Robolectric.buildService(RemindService.class).create()
				.startCommand(0, 1);
		idle();
		assertEquals(0, shadowOf(notifications).size());

		app.getSharedPreferences("com.ws.mobile.otcmami", 0).edit()
				.putLong("lastdate", new Date().getTime() - 21 * 86400000L).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(shadowOf(notifications).getNotification(21));
		// The notice opens the app as its launcher does.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(shadowOf(notifications).getNotification(21).contentIntent).getSavedIntent().getComponent());
		// The notice stays once: later ticks of the same service post no second one.
		notifications.cancelAll();
		// After cancelAll, three more seconds of ticks post nothing, so the notice is posted at
		// most once per service.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, shadowOf(notifications).size());

		// A second start keeps one check a second, and the checks end with the service.
		service.startCommand(0, 2);
		int ticks = ReflectionHelpers.getField(service.get(), "i");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		int after = ReflectionHelpers.getField(service.get(), "i");
		assertTrue(after - ticks <= 11);
		// Once the service is destroyed, the counter stays at its last value.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(after, (int) ReflectionHelpers.getField(service.get(), "i"));
	}

	@Test
	public void bootStartsTheServiceAndOtherBroadcastsDoNot() {
		// A time-tick broadcast queues no service, and only the boot broadcast queues
		// RemindService.
		new RemindBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
		assertNull(shadowOf(application()).getNextStartedService());
		new RemindBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(RemindService.class.getName(),
				shadowOf(application()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void listedModelsUseTheBundledFont() throws Exception {
		setUp(8, 30, "");
		// Build.MODEL is overwritten as a static field; the first value is on the list of models
		// that get the bundled font and "Pixel" is not.
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Xiaomi MI-ONE Plus");
		Activity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
		click(home.findViewById(R.id.tab_tempa));
		Typeface bundled = ((TextView) dialogView(R.id.dialog_all_txt1)).getTypeface();
		assertNotNull(bundled);
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Pixel");
		home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
		click(home.findViewById(R.id.tab_tempa));
		Typeface plain = ((TextView) dialogView(R.id.dialog_all_txt1)).getTypeface();
		// The check compares the two Typeface objects by reference.
		assertTrue(bundled != plain);
	}
}
