/*
 * Robolectric tests that click through the app's tip, about, remark and older settings screens,
 * then check which activity comes next, using the helpers of AppTestBase. The about hub opens the
 * tips list and the about page. Each of the eight tip buttons opens one tip page with its own id,
 * header and picture. The remark screen hands its text back only on save. The older settings
 * screen clamps its fields, opens the reminder screen and saves a config that UserConfigOf reads
 * back.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.ui.AboutMain;
import com.ws.mobile.otcmami.ui.CalendarActivity;
import com.ws.mobile.otcmami.ui.ConfigAboutActivity;
import com.ws.mobile.otcmami.ui.RemarkActivity;
import com.ws.mobile.otcmami.ui.RemindActivity;
import com.ws.mobile.otcmami.ui.SettingsActivity;
import com.ws.mobile.otcmami.ui.TipActivity;
import com.ws.mobile.otcmami.ui.TipStoryActivity;
import com.ws.mobile.otcmami.ui.TipStroySingleActivity;
import com.ws.mobile.otcmami.ui.TipknowledageSingleActivity1;
import com.ws.mobile.otcmami.ui.TipknowledgeActivity;

import org.junit.Test;

/** The about hub with its tips, the tip and story screens, the remark and older settings screens. */
public class TipsTest extends AppTestBase {

	@Test
	public void aboutHubOpensEachTipPageAndAboutUs() throws Exception {
		setUp(8, 30, "");
		// Parallel arrays: the button at index i must open the page whose id is i + 1 and whose
		// header is headers[i]. For example, index 0 is button k6, which must give id 1 and header
		// tip_h6, so the buttons are listed in the order of the ids they send.
		int[] entries = { R.id.tip_k_btn_k6, R.id.tip_k_btn_k1, R.id.tip_k_btn_k2, R.id.tip_k_btn_k3,
				R.id.tip_k_btn_k4, R.id.tip_k_btn_k5, R.id.tip_k_btn_k7, R.id.tip_k_btn_k8 };
		int[] headers = { R.drawable.tip_h6, R.drawable.tip_h1, R.drawable.tip_h2, R.drawable.tip_h3,
				R.drawable.tip_h4, R.drawable.tip_h5, R.drawable.tip_h7, R.drawable.tip_h8 };
		for (int i = 0; i < entries.length; i++) {
			// A fresh hub is started on each pass, because clicking the tips entry finishes the
			// hub, as the next assertion shows.
			Activity hub = start(AboutMain.class, new Intent(app, AboutMain.class));
			click(hub.findViewById(R.id.abtn_imaget1));
			assertTrue(hub.isFinishing());
			Activity tips = next(hub);
			assertEquals(TipknowledgeActivity.class, tips.getClass());
			click(tips.findViewById(entries[i]));
			Activity page = next(tips);
			assertEquals(TipknowledageSingleActivity1.class, page.getClass());
			// The default of 0 means a page opened without an id extra fails here instead of
			// matching.
			assertEquals(i + 1, page.getIntent().getIntExtra("id", 0));
			// getCreatedFromResId on the drawable's shadow gives the resource the background was
			// loaded from, which ties the header to the button pressed.
			assertEquals(headers[i], shadowOf(page.findViewById(R.id.tip_k_h_all).getBackground())
					.getCreatedFromResId());
			// The casts throw, and fail the test, unless the picture is an ImageView holding a
			// BitmapDrawable; the bitmap must also be present.
			assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.tip_image_dlp))
					.getDrawable()).getBitmap());
			// Back from a tip page leads to the tips list, not to the hub.
			page.onBackPressed();
			assertEquals(TipknowledgeActivity.class, next(page).getClass());
		}
		Activity hub = start(AboutMain.class, new Intent(app, AboutMain.class));
		click(hub.findViewById(R.id.abtn_imaget2));
		Activity about = next(hub);
		assertEquals(ConfigAboutActivity.class, about.getClass());
		assertNotNull(((ImageView) about.findViewById(R.id.tip_image_dlp11)).getDrawable());
		click(about.findViewById(R.id.config_about_cancel));
		assertEquals(AboutMain.class, next(about).getClass());
		hub = start(AboutMain.class, new Intent(app, AboutMain.class));
		// The return button only closes the hub: it finishes and starts no other screen, so
		// getNextStartedActivity is null.
		click(hub.findViewById(R.id.about_btn_retrun));
		assertTrue(hub.isFinishing());
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void tipAndStoryScreensLeadToEachOther() throws Exception {
		setUp(8, 30, "");
		Activity tip = start(TipActivity.class, new Intent(app, TipActivity.class));
		click(tip.findViewById(R.id.btn_imaget1));
		assertEquals(TipknowledgeActivity.class, next(tip).getClass());
		tip = start(TipActivity.class, new Intent(app, TipActivity.class));
		click(tip.findViewById(R.id.btn_imaget2));
		Activity story = next(tip);
		assertEquals(TipStoryActivity.class, story.getClass());
		click(story.findViewById(R.id.tip_s_m_btn_back_all));
		assertEquals(TipActivity.class, next(story).getClass());
		// The single story page is started directly with id 1 to check that its back image returns
		// to the story list.
		Activity single = start(TipStroySingleActivity.class,
				new Intent(app, TipStroySingleActivity.class).putExtra("id", 1));
		click(single.findViewById(R.id.tip_s_img_back));
		assertEquals(TipStoryActivity.class, next(single).getClass());
	}

	@Test
	public void remarkReturnsTheEditedTextOnlyWhenSaved() throws Exception {
		// The same intent is reused below, so both runs open with the text in the remark extra.
		Intent intent = new Intent(app, RemarkActivity.class).putExtra("remark", "头痛");
		Activity remark = start(RemarkActivity.class, intent);
		assertEquals("头痛", DiaryTest.text(remark, R.id.remarktext));
		((EditText) remark.findViewById(R.id.remarktext)).setText("好多了");
		click(remark.findViewById(R.id.remark_save));
		// Saving sets result code 4 and returns the edited text under the same remark key it came
		// in with.
		assertEquals(4, shadowOf(remark).getResultCode());
		assertEquals("好多了", shadowOf(remark).getResultIntent().getStringExtra("remark"));
		remark = start(RemarkActivity.class, intent);
		click(remark.findViewById(R.id.remark_back));
		assertTrue(remark.isFinishing());
		// Back finishes without any result intent, so the caller gets no edited text.
		assertNull(shadowOf(remark).getResultIntent());
	}

	@Test
	public void olderSettingsKeepBoundsAndOpenTheCalendar() throws Exception {
		setUp(8, 30, "");
		Activity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
		assertEquals("6", DiaryTest.text(settings, R.id.menses_days));
		((EditText) settings.findViewById(R.id.menses_days)).setText("20");
		// Typing 20 is pulled down to 14, the largest days value the field keeps.
		assertEquals("14", DiaryTest.text(settings, R.id.menses_days));
		for (int i = 0; i < 10; i++) {
			click(settings.findViewById(R.id.menses_period_subtract));
		}
		// Ten subtract clicks stop the period at 21, and the days field reads 7 afterwards.
		assertEquals("21", DiaryTest.text(settings, R.id.menses_period));
		assertEquals("7", DiaryTest.text(settings, R.id.menses_days));
		// A cleared days field counts as 2 for the period buttons and for saving.
		((EditText) settings.findViewById(R.id.menses_days)).setText("");
		click(settings.findViewById(R.id.menses_period_subtract));
		assertEquals("21", DiaryTest.text(settings, R.id.menses_period));
		// The time row opens the reminder time screen.
		click(settings.findViewById(R.id.isOpenRemind));
		// The remind screen is fetched with startForResult, not next.
		assertEquals(RemindActivity.class, startForResult(settings).getClass());
		// One hour_plus click, starting from the state setUp made, yields the 09:30 checked after
		// saving.
		click(settings.findViewById(R.id.hour_plus));
		click(settings.findViewById(R.id.setting_end));
		assertEquals(CalendarActivity.class, next(settings).getClass());
		// The saved config holds the cleared-days value, the floored period and the changed time.
		assertEquals(2, UserConfigOf.current(app).getMensesLength());
		assertEquals(21, UserConfigOf.current(app).getPeriodLength());
		assertEquals("09:30", UserConfigOf.current(app).getRemindTime());
		// The reminder service reads the time from AppParams.
		assertEquals("09:30", new AppParams(app).getRemindTime());
	}
}
