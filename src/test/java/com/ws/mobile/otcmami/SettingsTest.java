/*
 * Drives the settings screens under Robolectric: the hub's rows and tabs, the cycle length
 * steppers and statistics, the reminder screen with its ringtone picker, and password protection.
 * Ringtones is registered as the "media" content provider so the picker has rows to list, and
 * ShadowMediaPlayer gets a length for each row's URI. After each screen is left, the saved values
 * are read back through config() and AppParams.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.ui.AboutActivity;
import com.ws.mobile.otcmami.ui.AboutMain;
import com.ws.mobile.otcmami.ui.CalendarActivity;
import com.ws.mobile.otcmami.ui.ConfigActivity;
import com.ws.mobile.otcmami.ui.ConfigBackupActivity;
import com.ws.mobile.otcmami.ui.ConfigPasswdActivity;
import com.ws.mobile.otcmami.ui.ConfigPromotionActivity;
import com.ws.mobile.otcmami.ui.ConfigRecoverActivity;
import com.ws.mobile.otcmami.ui.ConfigTimeActivity;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.LoginActivity;
import com.ws.mobile.otcmami.ui.RemindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The settings hub, cycle settings and statistics, reminder and password screens. */
public class SettingsTest extends AppTestBase {

	/** The phone's ringtones, as the media provider of the host lists them. */
	public static class Ringtones extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, and addRow needs exactly as many values as
			// the projection has columns, so the caller has to ask for four: id, title, URI and
			// lowercased title, in that order.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Three ringtones on the external volume, none on the internal one.
			String[] titles = uri.getPath().startsWith("/external") ? new String[] { "Bell", "Chime", "Dawn" }
					: new String[0];
			for (int i = 0; i < titles.length; i++) {
				// Row ids 1 to 3 match the external audio URIs the reminder test gives media
				// lengths to.
				cursor.addRow(new Object[] { i + 1, titles[i], uri.toString(), titles[i].toLowerCase() });
			}
			return cursor;
		}

		/**
		 * The provider only answers queries; the other members return null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void hubRowsAndTabsOpenTheirScreens() throws Exception {
		setUp(8, 30, "");
		// rows and screens are parallel: clicking rows[i] has to open screens[i].
		int[] rows = { R.id.config_recommend, R.id.config_setting, R.id.config_statistics,
				R.id.config_password, R.id.config_backup, R.id.config_recover, R.id.config_about,
				R.id.config_goto_home, R.id.tab_tip1, R.id.tab_calendar1, R.id.tab_about1 };
		Class<?>[] screens = { ConfigPromotionActivity.class, ConfigTimeActivity.class,
				RemindActivity.class, ConfigPasswdActivity.class, ConfigBackupActivity.class,
				ConfigRecoverActivity.class, AboutMain.class, HomeActivity.class, HomeActivity.class,
				CalendarActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// The flag is set again before each start, so every round opens the hub from the same
			// state.
			new AppParams(app).setIsExistCalendar(false);
			Activity config = start(ConfigActivity.class, new Intent(app, ConfigActivity.class));
			click(config.findViewById(rows[i]));
			assertEquals(screens[i], next(config).getClass());
		}
		Activity config = start(ConfigActivity.class, new Intent(app, ConfigActivity.class));
		// The temperature tab opens a dialog showing cart_d_11 rather than a new screen.
		click(config.findViewById(R.id.tab_temp1));
		assertEquals(app.getString(R.string.cart_d_11),
				((TextView) dialogView(R.id.dialog_all_txt1)).getText().toString());
		config.onBackPressed();
		assertEquals(HomeActivity.class, next(config).getClass());
	}

	/**
	 * Reads the config as saved, so each call shows what the screens have written.
	 */
	private static UserConfig config() throws Exception {
		return UserConfigOf.current(null);
	}

	@Test
	public void cycleSettingsKeepTheirBoundsAndShowTheStatistics() throws Exception {
		// These are the same records as in RulesTest, so the statistics show the averages 6 and 29
		// computed there.
		int[][] days = { { 100, 1 }, { 72, 1 }, { 68, 2 }, { 42, 1 }, { 37, 2 }, { 13, 1 }, { 8, 2 } };
		for (int[] d : days) {
			record(d[0], d[1], 0);
		}
		Activity time = start(ConfigTimeActivity.class, new Intent(app, ConfigTimeActivity.class));
		assertEquals(DateTool.date2Str(daysAgo(100)), DiaryTest.text(time, R.id.config_first_menses));
		assertEquals("6天", DiaryTest.text(time, R.id.config_statis_menses));
		assertEquals("29天", DiaryTest.text(time, R.id.config_statis_period));
		// Before any change the steppers show the default lengths 5 and 28.
		assertEquals("5", DiaryTest.text(time, R.id.days));
		assertEquals("28", DiaryTest.text(time, R.id.period));
		// Twenty taps stop the menses length at 14, its upper bound.
		for (int i = 0; i < 20; i++) {
			click(time.findViewById(R.id.days_plus));
		}
		assertEquals("14", DiaryTest.text(time, R.id.days));
		// Ten taps stop the period at 21, and the menses length drops from 14 to 7 along with it,
		// so it is bounded by the period as well.
		for (int i = 0; i < 10; i++) {
			click(time.findViewById(R.id.period_subtract));
		}
		assertEquals("21", DiaryTest.text(time, R.id.period));
		assertEquals("7", DiaryTest.text(time, R.id.days));
		// Menses length stops at 2 going down, and the period at 45 going up from 21.
		for (int i = 0; i < 10; i++) {
			click(time.findViewById(R.id.days_subtract));
		}
		for (int i = 0; i < 30; i++) {
			click(time.findViewById(R.id.period_plus));
		}
		assertEquals("2", DiaryTest.text(time, R.id.days));
		assertEquals("45", DiaryTest.text(time, R.id.period));
		// Leaving with back saves both values to the config.
		time.onBackPressed();
		assertTrue(time.isFinishing());
		assertEquals(2, config().getMensesLength());
		assertEquals(45, config().getPeriodLength());

		resetApp();
		FileTool.getInstance(app).init();
		time = start(ConfigTimeActivity.class, new Intent(app, ConfigTimeActivity.class));
		// With no records, the first-menses row falls back to a fixed text.
		assertEquals("未知", DiaryTest.text(time, R.id.config_first_menses));
	}

	@Test
	public void reminderTimeTextAndRingtoneAreSaved() throws Exception {
		Robolectric.setupContentProvider(Ringtones.class, "media");
		for (int id = 1; id <= 3; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
					Uri.parse("content://media/external/audio/media/" + id)), new MediaInfo(1000, 0));
		}
		setUp(8, 30, "");
		Activity remind = start(RemindActivity.class, new Intent(app, RemindActivity.class));
		// From 08:30, two hour taps down and 15 minute taps up give 06:45.
		click(remind.findViewById(R.id.hour_subtract1));
		click(remind.findViewById(R.id.hour_subtract1));
		for (int i = 0; i < 15; i++) {
			click(remind.findViewById(R.id.minute_plus1));
		}
		((EditText) remind.findViewById(R.id.remind_content1)).setText("量体温啦");

		click(remind.findViewById(R.id.musicpicker1));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_music);
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());
		assertEquals("Chime", ((TextView) list.getChildAt(1).findViewById(R.id.music_title)).getText());
		// Position 1 is "Chime"; the saved music id is 1, the picked position, although the
		// provider gave that row the id 2.
		shadowOf(list).performItemClick(1);
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.music_radio)).isChecked());
		click(dialogView(R.id.okayButton));
		// A second pick that is cancelled keeps the first.
		click(remind.findViewById(R.id.musicpicker1));
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_music);
		shadowOf(list).populateItems();
		// The second pick, position 2, is cancelled, so the id stays 1.
		shadowOf(list).performItemClick(2);
		click(dialogView(R.id.cancelButton));
		click(remind.findViewById(R.id.remind_back));

		assertEquals("06:45", config().getRemindTime());
		assertEquals("量体温啦", config().getMusicUpText());
		assertEquals(1, config().getMusicId());
		assertTrue(config().isOpenRemindTime());
		// Saving also copies the time and the on flag into AppParams.
		assertEquals("06:45", new AppParams(app).getRemindTime());
		assertTrue(new AppParams(app).isOpenRemindTime());
	}

	@Test
	public void passwordProtectionTurnsOnOnlyWithMatchingPasswordsAndAGoodMail() throws Exception {
		setUp(8, 30, "");
		Activity passwd = start(ConfigPasswdActivity.class, new Intent(app, ConfigPasswdActivity.class));
		// Turning protection on and saving with empty fields gives tip_password1; different
		// passwords give tip_password2.
		click(passwd.findViewById(R.id.isopen_passwd));
		click(passwd.findViewById(R.id.config_password_save));
		assertEquals(app.getString(R.string.tip_password1), ShadowToast.getTextOfLatestToast());
		((EditText) passwd.findViewById(R.id.config_passwd1)).setText("1234");
		((EditText) passwd.findViewById(R.id.config_passwd2)).setText("4321");
		click(passwd.findViewById(R.id.config_password_save));
		assertEquals(app.getString(R.string.tip_password2), ShadowToast.getTextOfLatestToast());
		((EditText) passwd.findViewById(R.id.config_passwd2)).setText("1234");
		((EditText) passwd.findViewById(R.id.config_mail)).setText("bad@");
		click(passwd.findViewById(R.id.config_password_save));
		assertEquals(app.getString(R.string.tipfornullmail), ShadowToast.getTextOfLatestToast());
		assertFalse(config().isOpenPwd());
		((EditText) passwd.findViewById(R.id.config_mail)).setText("me@mail.example");
		click(passwd.findViewById(R.id.config_password_save));
		// Matching passwords and a complete address turn protection on with tip_password4.
		assertEquals(app.getString(R.string.tip_password4), ShadowToast.getTextOfLatestToast());
		leave(passwd);

		resetApp();
		// After a reset, the next launch opens LoginActivity.
		assertEquals(LoginActivity.class, launch().getClass());

		passwd = start(ConfigPasswdActivity.class, new Intent(app, ConfigPasswdActivity.class));
		// The stored password is shown back; turning protection off and saving gives
		// tip_password3.
		assertEquals("1234", DiaryTest.text(passwd, R.id.config_passwd1));
		click(passwd.findViewById(R.id.isopen_passwd));
		click(passwd.findViewById(R.id.config_password_save));
		assertEquals(app.getString(R.string.tip_password3), ShadowToast.getTextOfLatestToast());
		assertFalse(config().isOpenPwd());
	}
}
