package com.ws.mobile.otcmami.tools;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic on the app's dates. Every day is new Date(fullYear, month0, day) at midnight, so
 * getYear() gives the full year back and records match by exact Date equality.
 */
public class DateTool {

	// "2026-12-17"
	public static String date2String(Date date) {
		return String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDate());
	}

	// Inverse of date2String; also reads "2026-12-3".
	public static Date string2Date(String str) {
		String[] parts = str.split("-");
		return new Date(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
				Integer.parseInt(parts[2]));
	}

	// "2026年12月17日"
	public static String date2Str(Date date) {
		return date.getYear() + "年" + (date.getMonth() + 1) + "月" + date.getDate() + "日";
	}

	// The day gap*direction calendar days away from date.
	public static Date getDateByGap(Date date, int gap, int direction) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, gap * direction);
		return calendar.getTime();
	}

	// Whole days from "from" to "to", negative when "to" is earlier.
	public static int getDaysFromDate2Date(Date from, Date to) {
		return Math.round((to.getTime() - from.getTime()) / 86400000f);
	}

	public static boolean compareDate(Date date1, Date date2) {
		return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate();
	}

	// Today and earlier can be recorded; only future days are closed.
	public static boolean isBeforeToday(Date date) {
		return getDaysFromDate2Date(date, today()) >= 0;
	}

	// A latest menses start is accepted when it is not after today and at most period days back.
	public static boolean isEditable(Date date, int period) {
		int gap = getDaysFromDate2Date(date, today());
		return gap >= 0 && gap <= period;
	}

	private static Date today() {
		Calendar cal = Calendar.getInstance();
		return new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}
}
