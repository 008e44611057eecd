/*
 * Checks the rules the diary screens build on: DateTool's formatting, parsing and day arithmetic,
 * which days can be edited, the JSON round trip of config and day records through the data file,
 * and DayDetailHandler's averages, start and end bookkeeping, and grouping by cycle. Most tests
 * seed records through the records helper, which turns rows of days-ago, state and optional
 * hundredths of a degree into saved days and returns the handler singleton. Parts of one test are
 * separated by resetApp calls.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.data.JsonStringTool;
import com.ws.mobile.otcmami.data.jsonTool;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.DateTool;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The date, record and storage rules that the diary's screens rest on. */
public class RulesTest extends AppTestBase {

	@Test
	public void dateToolKeepsTheAppsDayConvention() {
		// The deprecated Date constructor takes a zero-based month, so month index 11 formats as
		// "12", day 3 is zero-padded to "03", and string2Date also accepts the unpadded "12-3".
		Date day = new Date(2026, 11, 3);
		assertEquals("2026-12-03", DateTool.date2String(day));
		assertEquals(day, DateTool.string2Date("2026-12-3"));
		assertEquals(day, DateTool.string2Date(DateTool.date2String(day)));
		assertEquals("2026年12月3日", DateTool.date2Str(day));
		// A gap of 30 with direction 1 goes forward: from day 3 of month index 11 it is 28 days to
		// that month's last day and two more into month index 0 of the next year, so day 2.
		assertEquals(new Date(2027, 0, 2), DateTool.getDateByGap(day, 30, 1));
		// Direction -1 goes back: 7 days before day 3 of month index 11 is day 26 of month index
		// 10, which has 30 days.
		assertEquals(new Date(2026, 10, 26), DateTool.getDateByGap(day, 7, -1));
		// The result is the second date minus the first, so the later date passed first gives -30.
		assertEquals(-30, DateTool.getDaysFromDate2Date(new Date(2027, 0, 2), day));
		// compareDate matches the same day and rejects one a year apart.
		assertTrue(DateTool.compareDate(day, new Date(2026, 11, 3)));
		assertFalse(DateTool.compareDate(day, new Date(2025, 11, 3)));
	}

	@Test
	public void onlyFutureDaysAreClosedAndSetupTakesStartsWithinOneCycle() {
		// Today and every past day count as before today; only a future day does not.
		assertTrue(DateTool.isBeforeToday(daysAgo(0)));
		assertTrue(DateTool.isBeforeToday(daysAgo(400)));
		assertFalse(DateTool.isBeforeToday(daysAgo(-1)));
		// With a 28-day cycle, any day from today back to 28 days ago inclusive is editable; 29
		// days ago and tomorrow are not.
		assertTrue(DateTool.isEditable(daysAgo(0), 28));
		assertTrue(DateTool.isEditable(daysAgo(28), 28));
		assertFalse(DateTool.isEditable(daysAgo(29), 28));
		assertFalse(DateTool.isEditable(daysAgo(-1), 28));
	}

	@Test
	public void dataFileRoundTripsConfigAndRecords() throws Exception {
		UserConfig config = new UserConfig();
		config.setPeriodLength(30);
		config.setRemindTime("06:45");
		DayDetail detail = new DayDetail(daysAgo(2));
		detail.setMensesDateState(1);
		detail.setCentigrade(36.55f);
		jsonTool tool = new jsonTool();
		JsonStringTool strings = new JsonStringTool(app);
		// The config and a one-day list are merged into one JSON string, saved as the data file,
		// and then read back through the two partitions.
		String all = strings.mergeAllJson(tool.parseUserConfigForJson(config),
				tool.parseDayDetailListForJsonArray(Arrays.asList(detail)));
		FileTool.getInstance(app).saveFile(all);

		assertEquals("06:45", tool.parseJsonForUserConfig(strings.partitionToUserConfigJson()).getRemindTime());
		List<DayDetail> back = tool.parseJsonArrayForDayDetailList(strings.partitionToDayDetailListJson());
		assertEquals(daysAgo(2), back.get(0).getDate());
		assertEquals(36.55f, back.get(0).getCentigrade(), 0f);
		// A remark that was never set reads back as "", and an empty JSON string gives an empty
		// list.
		assertEquals("", back.get(0).getRemarks());
		assertTrue(tool.parseJsonArrayForDayDetailList("").isEmpty());

		// A config read that fails before the data file exists is tried again once it does.
		new File(app.getFilesDir(), "data.oct").delete();
		resetApp();
		set(UserConfigHandler.class, "myUserConfig", null);
		assertThrows(IOException.class, () -> UserConfigHandler.getInstance(app));
		FileTool.getInstance(app).init();
		assertEquals(28, UserConfigHandler.getInstance(app).getMyUserConfig().getPeriodLength());
	}

	private DayDetailHandler records(int[][] days) throws Exception {
		for (int[] d : days) {
			// Each row is {days ago, state, optional hundredths of a degree}, so 3640 becomes 36.4
			// and a two-value row records 0.
			record(d[0], d[1], d.length > 2 ? d[2] / 100f : 0);
		}
		return DayDetailHandler.getInstance(app);
	}

	@Test
	public void averagesUseTheLatestCyclesOrFallBackToTheConfig() throws Exception {
		// State 1 marks a start and 2 an end; starts are 28, 30 and 29 days apart, and each
		// start-to-end span covers 5 or 6 days counting both ends, for which the handler gives 6
		// and 29.
		DayDetailHandler handler = records(new int[][] { { 100, 1 }, { 72, 1 }, { 68, 2 }, { 42, 1 },
				{ 37, 2 }, { 13, 1 }, { 8, 2 } });
		assertEquals(6, handler.getAverageMenses());
		assertEquals(29, handler.getAveragePeriod());
		// The first and last menses dates are the oldest and newest state-1 days.
		assertEquals(daysAgo(100), handler.getFirstMensesDate());
		assertEquals(daysAgo(13), handler.getLastMensesDate());

		resetApp();
		handler = records(new int[][] { { 10, 1 } });
		// One start and no end: the configured lengths of res/raw/data.
		assertEquals(5, handler.getAverageMenses());
		assertEquals(28, handler.getAveragePeriod());

		resetApp();
		// The 40-to-36 span is the only one with an end, since the start 10 days ago has none.
		handler = records(new int[][] { { 40, 1 }, { 36, 2 }, { 10, 1 } });
		// A start with no end yet is no measured length: one length falls back to the config.
		assertEquals(5, handler.getAverageMenses());
	}

	@Test
	public void startsAndEndsAreAddedAndRemovedAroundTheMenses() throws Exception {
		DayDetailHandler handler = records(new int[][] { { 20, 1 } });
		// With a length of 5, the end lands four days after the start, 20 days ago to 16 days ago,
		// so the length counts both ends.
		handler.addAutoMensesEndDate(daysAgo(20), 5, 0);
		assertEquals(2, handler.ReturnSingle(daysAgo(16)).getMensesDateState());
		// The end is found by searching up to 14 days after the start, and the start is found back
		// from the end.
		assertEquals(daysAgo(16), handler.getEndDateAfterStartWithinDays(daysAgo(20), 14));
		assertEquals(daysAgo(20), handler.getPreMensesStartDate(daysAgo(16)));
		handler.delAutoMensesEndDate(daysAgo(20), 14);
		assertNull(handler.getEndDateAfterStartWithinDays(daysAgo(20), 14));

		// A start added with length 5 lands four days before the given day: 2 days ago gives 6
		// days ago.
		handler.addAutoMensesStartDate(daysAgo(2), 5);
		assertEquals(1, handler.ReturnSingle(daysAgo(6)).getMensesDateState());
		handler.delAutoMensesStartDate(daysAgo(2), 14);
		assertEquals(0, handler.ReturnSingle(daysAgo(6)).getMensesDateState());

		// Moving an end a day earlier marks that day as an end, recorded or not.
		handler.preMoveAutoMensesEndDate(daysAgo(20), daysAgo(16));
		assertEquals(2, handler.ReturnSingle(daysAgo(17)).getMensesDateState());
		handler.preMoveAutoMensesEndDate(daysAgo(20), daysAgo(5));
		assertEquals(2, handler.ReturnSingle(daysAgo(6)).getMensesDateState());
	}

	@Test
	public void temperaturesAreGroupedByCycle() throws Exception {
		// Sections split at each start: the day 50 days ago is before any start, 40 and 30 days
		// ago form the next one, and 20 and 10 days ago the last, because day 19 has no
		// temperature and is left out.
		DayDetailHandler handler = records(new int[][] { { 50, 0, 3640 }, { 40, 1, 3630 },
				{ 30, 0, 3680 }, { 20, 1, 3620 }, { 19, 0 }, { 10, 0, 3690 } });
		List<List<DayDetail>> sections = handler.ReturnSortSectionAllList();
		assertEquals(3, sections.size());
		assertEquals(1, sections.get(0).size());
		assertEquals(Arrays.asList(daysAgo(40), daysAgo(30)),
				Arrays.asList(sections.get(1).get(0).getDate(), sections.get(1).get(1).getDate()));
		assertEquals(2, sections.get(2).size());
	}
}
