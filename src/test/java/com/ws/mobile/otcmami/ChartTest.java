/*
 * Seeds day records, each with a menses-start flag and a temperature, and stores them as an
 * installed app would. It then restarts the app and opens the temperature chart from home. Checks
 * read the achartengine view placed as the first child of the chart container: its first series
 * holds the readings of the cycle shown, and touches near the left or right edge page between
 * cycles. The self-check dialog's two texts are joined with "|" so one assertion covers both.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.TemperatureActivity;
import com.ws.mobile.otcmami.ui.TemperatureChartActivity;
import com.ws.mobile.otcmami.ui.TipknowledageSingleActivity;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The temperature chart, its paging, reference lines and self-check, and the recent readings. */
public class ChartTest extends AppTestBase {

	/** Records a start on each given day back and a reading on every day from the first start on. */
	private void readings(int fromDaysAgo, int readings, float high, int... starts) throws Exception {
		// Day i is fromDaysAgo − i days back and is a start when it appears in starts.
		// Temperatures cycle 36.3, 36.4, 36.5 through (i % 3) / 10, except the fourth day, which
		// gets high. readings(25, 20, 36.4f, 25) gives days 25 to 6 back, with one start at 25.
		for (int i = 0; i < readings; i++) {
			int state = 0;
			for (int s : starts) {
				// A matching start sets 1, and later entries that don't match keep it, since they
				// assign state to itself.
				state = s == fromDaysAgo - i ? 1 : state;
			}
			record(fromDaysAgo - i, state, i == 3 ? high : 36.3f + (i % 3) / 10f);
		}
		installed();
	}

	/** Saves the records as an installed app that has been set up would have them. */
	private void installed() throws Exception {
		// The records must be saved before resetApp. Clearing the first-launch flag lets the next
		// launch skip setup and open home, where the chart tab is.
		DayDetailHandler.getInstance(app).saveAll();
		new AppParams(app).changeFirstLaunche(false);
		resetApp();
	}

	private Activity openChart() throws Exception {
		Activity home = launch();
		click(home.findViewById(R.id.tab_tempa));
		Activity chart = next(home);
		assertEquals(TemperatureChartActivity.class, chart.getClass());
		return chart;
	}

	private static TimeSeries plotted(Activity chart) {
		GraphicalView view = (GraphicalView) ((ViewGroup) chart.findViewById(R.id.mychart)).getChildAt(0);
		return view.getChart().getDataset().getSeriesAt(0);
	}

	private static void tap(Activity chart, float x) {
		GraphicalView view = (GraphicalView) ((ViewGroup) chart.findViewById(R.id.mychart)).getChildAt(0);
		// Only an ACTION_DOWN is sent, always at height 400, so the x position alone decides which
		// edge is touched.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 400, 0));
	}

	private static String selfCheck(Activity chart) {
		click(chart.findViewById(R.id.btn_detection));
		// A choice image may show first; it is clicked so that the result texts appear.
		if (dialogView(R.id.image_select) != null) {
			click(dialogView(R.id.image_select));
		}
		return ((TextView) dialogView(R.id.dialog_all_txt1)).getText() + "|"
				+ ((TextView) dialogView(R.id.dialog_all_txt2)).getText();
	}

	@Test
	public void oneCycleIsPlottedWithItsYearAndAsksForTheNextMenses() throws Exception {
		// With no reading recorded, the chart screen closes instead of charting nothing.
		assertTrue(start(TemperatureChartActivity.class, new Intent(app, TemperatureChartActivity.class)).isFinishing());
		readings(25, 20, 36.4f, 25);
		Activity chart = openChart();
		TimeSeries series = plotted(chart);
		// Twenty readings from 25 to 6 days back form one cycle, all plotted, beginning on the
		// start day.
		assertEquals(20, series.getItemCount());
		assertEquals(daysAgo(25), series.getX(0));
		GraphicalView view = (GraphicalView) ((ViewGroup) chart.findViewById(R.id.mychart)).getChildAt(0);
		// The x title is the first reading's Date.getYear() value followed by the year mark.
		assertEquals(daysAgo(25).getYear() + "年", view.getChart().getRenderer().getXTitle());
		assertEquals(app.getString(R.string.cart_d_10) + "|" + app.getString(R.string.cart_d_6),
				selfCheck(chart));

		int[] lines = { R.id.btn_normalLine, R.id.btn_noOvulationLine, R.id.btn_yellowLine,
				R.id.btn_pregnancyLine };
		int[] images = { R.drawable.normalline_line, R.drawable.noovulationline_line,
				R.drawable.yellowline_line, R.drawable.pregnancyline_line };
		// Each reference-line button opens a dialog with its own image, in the order the two
		// arrays share.
		for (int i = 0; i < lines.length; i++) {
			click(chart.findViewById(lines[i]));
			assertEquals(images[i], shadowOf(dialogView(R.id.imageline).getBackground()).getCreatedFromResId());
		}
		click(chart.findViewById(R.id.btn_returnTip));
		Intent tip = shadowOf(chart).getNextStartedActivity();
		assertEquals(TipknowledageSingleActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals(6, tip.getIntExtra("id", 0));
	}

	@Test
	public void edgesPageBetweenCyclesAndOutOfRangeReadingsAreListed() throws Exception {
		// Starts 60 and 30 days back split the 50 readings (60 to 11 back) into a 30-day cycle and
		// a 20-day cycle. The fourth reading, 57 days back, is the 37.8 that the self-check lists
		// as above 37.5.
		readings(60, 50, 37.8f, 60, 30);
		Activity chart = openChart();
		assertEquals(30, plotted(chart).getItemCount());
		Date high = daysAgo(57);
		String check = selfCheck(chart);
		assertEquals(app.getString(R.string.cart_d_10) + "|" + app.getString(R.string.cart_d_5)
				+ "高于37.5度有 " + (high.getMonth() + 1) + "月" + high.getDate() + "日  ", check);

		// The first cycle opens first, so the left edge has nothing before it and only shows a
		// toast.
		tap(chart, 1);
		assertEquals(app.getString(R.string.cart_up), ShadowToast.getTextOfLatestToast());
		int width = chart.getResources().getDisplayMetrics().widthPixels;
		// The right edge moves to the second cycle, 20 readings from 30 to 11 days back; pressing
		// it again finds nothing later and shows a toast.
		tap(chart, width - 1);
		assertEquals(20, plotted(chart).getItemCount());
		assertEquals(daysAgo(30), plotted(chart).getX(0));
		tap(chart, width - 1);
		assertEquals(app.getString(R.string.cart_down), ShadowToast.getTextOfLatestToast());
		click(chart.findViewById(R.id.btn_returnMain));
		assertEquals(HomeActivity.class, next(chart).getClass());
	}

	@Test
	public void seventeenHighDaysInTheLastCycleReadAsNormal() throws Exception {
		// 26 readings from 30 to 5 days back make one open cycle: the first eight at 36.3, the
		// rest at 36.9.
		for (int i = 0; i < 26; i++) {
			record(30 - i, i == 0 ? 1 : 0, i < 8 ? 36.3f : 36.9f);
		}
		installed();
		assertEquals(app.getString(R.string.cart_d_4_1) + "|" + app.getString(R.string.cart_d_4_2),
				selfCheck(openChart()));
	}

	@Test
	public void aFinishedCycleWithFourteenHighDaysReadsAsTwelveAndMore() throws Exception {
		// Starts 60 and 30 days back close the first cycle. Its readings 16 to 29 (44 to 31 days
		// back) are 14 high days, and the second cycle is all low.
		for (int i = 0; i < 50; i++) {
			record(60 - i, i == 0 || i == 30 ? 1 : 0, i >= 16 && i < 30 ? 36.9f : 36.3f);
		}
		installed();
		// The text itself, so that a message swapped with another branch's is caught.
		assertEquals("高温期天数在12天以上。|排卵情况良好，请继续记录。", selfCheck(openChart()));
	}

	@Test
	public void recentReadingsShowTheLastTenInDateOrder() throws Exception {
		// Days 14 to 3 back get 12 readings and no start; with today's reading that makes 13, so
		// the last ten run from 11 back to 3 back and then today.
		readings(14, 12, 36.9f);
		Intent intent = new Intent(app, TemperatureActivity.class);
		intent.putExtra("date", DateTool.date2String(daysAgo(0)));
		Activity temperature = start(TemperatureActivity.class, intent);
		click(temperature.findViewById(R.id.recent_temp));
		GraphicalView view = (GraphicalView) ((ViewGroup) dialogView(R.id.mychart10)).getChildAt(0);
		TimeSeries series = view.getChart().getDataset().getSeriesAt(0);
		// Opening the screen recorded today's 36.50 as a thirteenth reading.
		assertEquals(10, series.getItemCount());
		assertEquals(daysAgo(11), series.getX(0));
		assertEquals(daysAgo(0), series.getX(9));
		assertEquals(36.5, series.getY(9), 0.001);
		assertTrue(series.getX(0).before(series.getX(1)));
	}
}
