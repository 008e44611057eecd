package com.ws.mobile.otcmami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.tools.DayCellHandler;
import com.ws.mobile.otcmami.ui.MediumManger;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app as Android does: from the launcher intent, with fresh data for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Context app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The app keeps its data in static singletons; a new test is a new install.
		set(DayDetailHandler.class, "myDayDetailHandler", null);
		set(DayDetailHandler.class, "dayDetailHandlerList", new ArrayList<Object>());
		set(DayDetailHandler.class, "readFirstSum", 0);
		set(UserConfigHandler.class, "myUserConfigHandler", null);
		set(DayCellHandler.class, "myDayCellHandler", null);
		set(MediumManger.class, "manger", null);
	}

	@Before
	public void newInstall() {
		// Robolectric keeps the app's files between tests.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.oct").delete();
	}

	protected static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts the launcher activity, lets the splash animation end and returns the screen it opened. */
	protected Activity launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(launcher.getComponent().getClassName());
		Activity splash = start(cls, launcher);
		// The splash fades in for 1.5 s before SplashListener moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(splash);
	}

	/** The activity that from started last, created and resumed. */
	protected Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return start(cls, intent);
	}

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The user leaves the screen: it is paused, stopped and destroyed. */
	protected void leave(Activity activity) {
		controllers.get(activity).pause().stop().destroy();
	}

	/** Launches the app and runs first-run setup with the given reminder time and mail. */
	protected Activity setUp(int hour, int minute, String mail) throws Exception {
		return setUp(launch(), hour, minute, mail);
	}

	/** Runs first-run setup on the screen that the launch opened. */
	protected Activity setUp(Activity setup, int hour, int minute, String mail) throws Exception {
		setup.findViewById(R.id.first_menses_day_view).performClick();
		click(dialogView(R.id.menses_days_plus));
		click(dialogView(R.id.setting_day_ok));
		setup.findViewById(R.id.first_menses_period_view).performClick();
		click(dialogView(R.id.menses_period_plus));
		click(dialogView(R.id.menses_period_plus));
		click(dialogView(R.id.setting_period_ok));
		setup.findViewById(R.id.first_menses_view).performClick();
		// The start is 3 days back; the day minus button wraps inside the shown month.
		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -3);
		if (start.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			click(dialogView(R.id.year_subtract));
		}
		if (start.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
			click(dialogView(R.id.month_subtract));
		}
		for (int i = 0; i < 3; i++) {
			click(dialogView(R.id.day_of_month_subtract));
		}
		click(dialogView(R.id.setting_first_ok));
		setup.findViewById(R.id.is_first_remind_view).performClick();
		setup.findViewById(R.id.remind_time_view).performClick();
		for (int i = 7; i != hour; i = (i + 1) % 24) {
			click(dialogView(R.id.hour_plus));
		}
		for (int i = 0; i < minute; i++) {
			click(dialogView(R.id.minute_plus));
		}
		click(dialogView(R.id.setting_remindtime_ok));
		((EditText) setup.findViewById(R.id.first_mail)).setText(mail);
		setup.findViewById(R.id.setting_end).performClick();
		idle();
		Activity home = next(setup);
		leave(setup);
		return home;
	}

	/** Starts the screen that "from" opened for a result; finish() on it is handed back by result(). */
	protected Activity startForResult(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		Activity child = start(cls, intent);
		requests.put(child, intent);
		return child;
	}

	private final Map<Activity, Intent> requests = new HashMap<>();

	protected void result(Activity from, Activity child) {
		shadowOf(from).receiveResult(requests.get(child), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	protected static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	protected static void click(View v) {
		v.performClick();
		idle();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Records a day in the app's store, made from res/raw/data when there is none yet. */
	protected void record(int daysAgo, int mensesState, float centigrade) throws Exception {
		if (!new File(app.getFilesDir(), "data.oct").exists()) {
			FileTool.getInstance(app).init();
		}
		DayDetail day = new DayDetail(daysAgo(daysAgo));
		day.setMensesDateState(mensesState);
		day.setCentigrade(centigrade);
		DayDetailHandler.getInstance(app).InsertSingle(day);
	}

	/** A day in the app's convention: new Date(fullYear, month0, day) at midnight. */
	protected static Date daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		return new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}
}
