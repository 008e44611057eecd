/*
 * Tests the calendar screen and the day record through Robolectric. Each test opens the calendar
 * from home after the shared setup and then acts only through clicks and typed text. Day cells are
 * found through the DayCellHandler singleton, which follows the month on screen, so every lookup
 * asks it again after paging. Checks read either the views (cell backgrounds by resource id,
 * visible icons, toasts, started screens) or the stored records through DayDetailHandler. The
 * record tests move from the day screen to its temperature, copulation and mood screens, and hand
 * each one back to the day screen before opening the next.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.Constants;
import com.ws.mobile.otcmami.tools.DayCellHandler;
import com.ws.mobile.otcmami.ui.ActionListActivity;
import com.ws.mobile.otcmami.ui.CalendarActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The calendar and the day record with its temperature, copulation and mood screens. */
public class CalendarDayTest extends AppTestBase {

	/**
	 * Runs the shared setup with an empty mail address, then opens the calendar through home's
	 * tab, so every test starts on the month that holds today.
	 */
	private Activity openCalendar() throws Exception {
		Activity home = setUp(8, 30, "");
		// The tab shows its art, so that it can be found.
		assertNotNull(((ImageButton) home.findViewById(R.id.tab_calendara)).getDrawable());
		click(home.findViewById(R.id.tab_calendara));
		Activity calendar = next(home);
		assertEquals(CalendarActivity.class, calendar.getClass());
		return calendar;
	}

	/** The cell of the date, paging to its month as a user would when it is off the grid. */
	private static View cell(Activity calendar, Date date) {
		// Pages until the handler holds a cell for the date. Cell 15 sits mid-grid, so its date
		// stands for the month shown: a date after it means a later month and next_month is
		// pressed, otherwise pre_month. For a date two months back, two pre_month presses run
		// before the loop ends.
		while (DayCellHandler.getInstance(calendar).getCurrentDayCell(date) == null) {
			boolean later = date.after(DayCellHandler.getInstance(calendar).getDayCells().get(15).getDate());
			click(calendar.findViewById(later ? R.id.next_month : R.id.pre_month));
		}
		// The handler's cell list and Constants.DAY_CELLS must keep one order, since the cell's
		// index in the list picks the view id.
		int index = DayCellHandler.getInstance(calendar).getDayCells()
				.indexOf(DayCellHandler.getInstance(calendar).getCurrentDayCell(date));
		return calendar.findViewById(Constants.DAY_CELLS[index]);
	}

	/**
	 * The four record icons a day cell can carry; shownIcons ignores every other child, and the
	 * last test expects all four on the day it edits.
	 */
	private static final List<Integer> ICONS = Arrays.asList(R.id.day_tools, R.id.day_medicine,
			R.id.day_copulate, R.id.day_remark);

	/** The record icons in a cell that take room on screen. */
	private static Set<Integer> shownIcons(View v) {
		Set<Integer> shown = new HashSet<>();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown.addAll(shownIcons(((ViewGroup) v).getChildAt(i)));
			}
		} else if (ICONS.contains(v.getId()) && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			shown.add(v.getId());
		}
		return shown;
	}

	/**
	 * Robolectric's shadow records the drawable resource the background was made from, so
	 * backgrounds compare as R.drawable ids.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Reads the stored record for the date, so tests can check what the screens saved without
	 * opening them.
	 */
	private static DayDetail record(Date date) throws Exception {
		return DayDetailHandler.getInstance(null).ReturnSingle(date);
	}

	@Test
	public void calendarMarksMensesForecastAndOvulation() throws Exception {
		Activity calendar = openCalendar();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to match the title, which shows the month as
		// the user counts it.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				DiaryTest.text(calendar, R.id.title));
		// Setup recorded a 6-day menses from 3 days ago; today falls in it.
		assertEquals(R.drawable.today_real_menses, background(cell(calendar, daysAgo(0))));
		assertEquals(R.drawable.forecast_start, background(cell(calendar, daysAgo(1))));
		assertEquals(R.drawable.daycell_default_bg, background(cell(calendar, daysAgo(-3))));
		// Ovulation is 14 days before the next menses, which is 30 days after the start.
		View ovulation = cell(calendar, daysAgo(-13));
		// Worked: a start 3 days ago plus 30 puts the next menses 27 days ahead, and 27 − 14 puts
		// ovulation 13 days ahead; the mark is the cell's day_forecast child, not its background.
		assertEquals(View.VISIBLE, ovulation.findViewById(R.id.day_forecast).getVisibility());
		assertEquals(R.drawable.ovulate, background(ovulation.findViewById(R.id.day_forecast)));

		// On the next month the forecast menses begins 27 days ahead and, with the 6-day length,
		// ends 32 days ahead, so 33 days ahead is plain again.
		click(calendar.findViewById(R.id.next_month));
		assertEquals(R.drawable.forecast_menses, background(cell(calendar, daysAgo(-27))));
		assertEquals(R.drawable.daycell_default_bg, background(cell(calendar, daysAgo(-33))));

		click(calendar.findViewById(R.id.pre_month));
		// A future day only shows a toast and starts no screen, while a past day opens its record
		// list.
		click(cell(calendar, daysAgo(-1)));
		assertEquals("这一天还没有到哦~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(calendar).getNextStartedActivity());
		click(cell(calendar, daysAgo(1)));
		assertEquals(ActionListActivity.class, next(calendar).getClass());
	}

	@Test
	public void todayIsMarkedInItsOwnYearOnly() throws Exception {
		Activity calendar = openCalendar();
		Date today = daysAgo(0);
		List<Integer> todayBackgrounds = Arrays.asList(R.drawable.today_default_bg, R.drawable.today_real_menses,
				R.drawable.today_forecast_menses);
		// Each pass pages twelve months away, checks the title and the same day of the month
		// there, then pages back, so the second pass and the final check start from today's month.
		for (int years : new int[] { -1, 1 }) {
			// Twelve presses show today's month a year away; add() keeps 29 February in February.
			Calendar shown = Calendar.getInstance();
			shown.add(Calendar.YEAR, years);
			for (int i = 0; i < 12; i++) {
				click(calendar.findViewById(years < 0 ? R.id.pre_month : R.id.next_month));
			}
			assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月",
					DiaryTest.text(calendar, R.id.title));
			// When add() has turned 29 February into the 28th, the days differ and the cell check
			// is skipped, as that year has no such day.
			if (shown.get(Calendar.DAY_OF_MONTH) == today.getDate()) {
				Date sameDay = new Date(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), today.getDate());
				assertFalse(todayBackgrounds.contains(background(cell(calendar, sameDay))));
			}
			for (int i = 0; i < 12; i++) {
				click(calendar.findViewById(years < 0 ? R.id.next_month : R.id.pre_month));
			}
		}
		// Back on today's month, today carries one of the three today backgrounds, whichever its
		// menses state picks.
		assertTrue(todayBackgrounds.contains(background(cell(calendar, today))));
	}

	@Test
	public void dayRecordAddsAndRemovesTheEndAndKeepsEdits() throws Exception {
		Activity calendar = openCalendar();
		Date start = daysAgo(40);
		click(cell(calendar, start));
		Activity day = next(calendar);
		click(day.findViewById(R.id.menses_is_start));
		// A tick not saved yet survives a visit to the temperature screen.
		click(day.findViewById(R.id.goto_temperature));
		Activity temperature = startForResult(day);
		click(temperature.findViewById(R.id.temperature_back));
		result(day, temperature);
		assertTrue(((android.widget.CheckBox) day.findViewById(R.id.is_start)).isChecked());
		((EditText) day.findViewById(R.id.remark_content)).setText("头痛");
		click(day.findViewById(R.id.next_day));
		((EditText) day.findViewById(R.id.remark_content)).setText("好多了");
		// Moving a day on and back stores each day's remark, so the first text is reloaded and the
		// unsaved tick is still set.
		click(day.findViewById(R.id.pre_day));
		assertEquals("头痛", DiaryTest.text(day, R.id.remark_content));
		assertTrue(((android.widget.CheckBox) day.findViewById(R.id.is_start)).isChecked());
		// The end is added on the 6th day, counting the start.
		assertEquals(2, record(daysAgo(35)).getMensesDateState());
		// The remark typed on the next day, 39 days back, was stored when the screen moved off it.
		assertEquals("好多了", record(daysAgo(39)).getRemarks());

		// Unticking the start and leaving sets both the start and the end it added back to state
		// 0.
		click(day.findViewById(R.id.menses_is_start));
		click(day.findViewById(R.id.list_back));
		leave(day);
		assertEquals(0, record(start).getMensesDateState());
		assertEquals(0, record(daysAgo(35)).getMensesDateState());

		// A restart reloads from storage, which shows that the remark typed on the start day was
		// saved and outlasted the untick.
		resetApp();
		launch();
		assertEquals("头痛", record(start).getRemarks());
	}

	@Test
	public void temperatureCopulationAndMoodComeBackToTheDay() throws Exception {
		Activity calendar = openCalendar();
		click(cell(calendar, daysAgo(1)));
		Activity day = next(calendar);

		click(day.findViewById(R.id.goto_temperature));
		Activity temperature = startForResult(day);
		// The record already holds 36.7 before back is pressed, so the presses are stored as they
		// happen.
		click(temperature.findViewById(R.id.second_plus));
		click(temperature.findViewById(R.id.second_plus));
		assertEquals(36.7f, record(daysAgo(1)).getCentigrade(), 0.001f);
		click(temperature.findViewById(R.id.temperature_back));
		result(day, temperature);
		assertEquals("36.7°C", DiaryTest.text(day, R.id.list_temp));

		click(day.findViewById(R.id.goto_copulation));
		Activity copulation = startForResult(day);
		// With all three options selected the returned result carries method 3; only that value is
		// checked here.
		click(copulation.findViewById(R.id.copulation_view));
		click(copulation.findViewById(R.id.medicine_view));
		click(copulation.findViewById(R.id.tool_view));
		click(copulation.findViewById(R.id.copulate_back));
		assertEquals(3, shadowOf(copulation).getResultIntent().getIntExtra("method", 0));
		result(day, copulation);

		click(day.findViewById(R.id.goto_mood));
		Activity mood = startForResult(day);
		click(mood.findViewById(R.id.mood4));
		click(mood.findViewById(R.id.mood_back));
		result(day, mood);
		View moodIcon = day.findViewById(R.id.list_mood);
		assertEquals(R.drawable.mood004, background(moodIcon));
		// Choosing recent_temp1 on the mood screen returns mood "0", which hides the day screen's
		// mood icon and is stored as the mood.
		click(day.findViewById(R.id.goto_mood));
		mood = startForResult(day);
		click(mood.findViewById(R.id.recent_temp1));
		click(mood.findViewById(R.id.mood_back));
		assertEquals("0", shadowOf(mood).getResultIntent().getStringExtra("mood"));
		result(day, mood);
		assertEquals(View.GONE, moodIcon.getVisibility());

		click(day.findViewById(R.id.list_back));
		leave(day);
		// A fresh calendar screen reads the records saved after the day screen left.
		Activity again = start(CalendarActivity.class, new android.content.Intent(app, CalendarActivity.class));
		// Each refresh (create, resume, paging) replaces the cell's views.
		click(again.findViewById(R.id.next_month));
		click(again.findViewById(R.id.pre_month));
		// After create, resume and two pagings the cell still has exactly one child, so each
		// refresh swaps its content rather than adding more.
		assertEquals(1, ((ViewGroup) cell(again, daysAgo(1))).getChildCount());
		assertEquals(new HashSet<>(ICONS), shownIcons(cell(again, daysAgo(1))));
		// Two days ahead has no record, so none of the icons show there.
		assertEquals(new HashSet<Integer>(), shownIcons(cell(again, daysAgo(-2))));
		assertEquals("0", record(daysAgo(1)).getMoodImageUrl());
	}
}
