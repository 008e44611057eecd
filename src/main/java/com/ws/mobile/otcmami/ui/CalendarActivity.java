/*
 * Shows a month grid of day cells, coloring each one from a DayCell list built by DayCellHandler.
 * One shared click listener handles the grid, the month arrows and the bottom tab bar. Every
 * refresh takes two steps in order: initList asks DayCellHandler for a new list with a direction
 * code, then initCalendar repaints each id in Constants.DAY_CELLS from the list entry at the same
 * index. Tapping a cell opens ActionListActivity for that date unless the date is in the future.
 * The temperature tab opens the chart only when some stored day has a temperature above zero.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayCell;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.Constants;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.tools.DayCellHandler;
import com.ws.mobile.otcmami.view.FontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends MediumActivity {
	/**
	 * Backing data for the grid; entry i describes the cell whose view id is
	 * Constants.DAY_CELLS[i], so the two must stay in the same order and the list must hold at
	 * least that many entries.
	 */
	private List<DayCell> daycells;
	private TextView title;
	private LayoutInflater inflater;
	private ImageButton currentMonth;
	private ImageButton preMonth;
	private ImageButton nextMonth;
	private ImageButton tipBtn;
	private ImageButton calendarBtn;
	private ImageButton tempBtn;
	private ImageButton settingsBtn;
	private ImageButton aboutBtn;
	/**
	 * Day cells have no case of their own and fall through to defaultHandler, which looks the id
	 * up in Constants.DAY_CELLS. The calendar tab does nothing because this screen is already
	 * showing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.today_btn:
				goto_today();
				break;
			case R.id.pre_month:
				preMonth();
				break;
			case R.id.next_month:
				nextMonth();
				break;
			case R.id.tab_tip:
				startActivity(new Intent(CalendarActivity.this, HomeActivity.class));
				break;
			case R.id.tab_calendar:
				break;
			case R.id.tab_temp:
				goto_tempChart();
				break;
			case R.id.tab_settings:
				startActivity(new Intent(CalendarActivity.this, ConfigActivity.class));
				break;
			case R.id.tab_about:
				startActivity(new Intent(CalendarActivity.this, AboutActivity.class));
				break;
			default:
				defaultHandler(v);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		daycells = new ArrayList<DayCell>();
		initViews();
		// Direction 0 is used for the first load; onResume passes 2, and the month arrows pass -1
		// and 1.
		initList(0);
		initCalendar();
		AppParams appParams = new AppParams(this);
		// Marks that a calendar screen exists; ConfigActivity reads this flag to decide whether to
		// start a new CalendarActivity or just finish.
		appParams.setIsExistCalendar(true);
	}

	@Override
	protected void onResume() {
		// Android also calls onResume right after onCreate, so the grid is built twice on first
		// launch. It is rebuilt again whenever the user returns from another screen such as
		// ActionListActivity.
		initList(2);
		initCalendar();
		super.onResume();
	}

	@Override
	protected void onPause() {
		SharedPreferences ps = getSharedPreferences("com.ws.mobile.otcmami", MODE_PRIVATE);
		// Saves the moment the user left this screen, in milliseconds since the epoch, under the
		// key lastdate.
		ps.edit().putLong("lastdate", new Date().getTime()).commit();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Opens HomeActivity without calling super, so the back key never finishes this activity.
		startActivity(new Intent(this, HomeActivity.class));
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		currentMonth = (ImageButton) findViewById(R.id.today_btn);
		preMonth = (ImageButton) findViewById(R.id.pre_month);
		nextMonth = (ImageButton) findViewById(R.id.next_month);

		tipBtn = (ImageButton) findViewById(R.id.tab_tip);
		calendarBtn = (ImageButton) findViewById(R.id.tab_calendar);
		tempBtn = (ImageButton) findViewById(R.id.tab_temp);
		settingsBtn = (ImageButton) findViewById(R.id.tab_settings);
		aboutBtn = (ImageButton) findViewById(R.id.tab_about);

		currentMonth.setOnClickListener(listener);
		preMonth.setOnClickListener(listener);
		nextMonth.setOnClickListener(listener);

		tipBtn.setOnClickListener(listener);
		calendarBtn.setOnClickListener(listener);
		tempBtn.setOnClickListener(listener);
		settingsBtn.setOnClickListener(listener);
		aboutBtn.setOnClickListener(listener);
	}

	private void initList(int Dir) {
		// Dir is passed unchanged to DayCellHandler.initInfo; the new list replaces the field, but
		// nothing is redrawn until initCalendar runs.
		daycells = DayCellHandler.getInstance(this).initInfo(Dir).getDayCells();
	}

	@SuppressWarnings("deprecation")
	private void initCalendar() {
		inflater = getLayoutInflater();
		// For each cell: inflate a fresh cell layout, hide every icon and set the default
		// background, then turn icons and backgrounds back on from the matching DayCell.
		for (int i = 0; i < Constants.DAY_CELLS.length; i++) {
			ViewGroup viewGroup = (ViewGroup) findViewById(Constants.DAY_CELLS[i]);
			// Each refresh replaces the cell's layout instead of stacking another copy.
			viewGroup.removeAllViews();
			inflater.inflate(R.layout.daycell_layout, viewGroup);
			viewGroup.setOnClickListener(listener);
			TextView dayText = (TextView) viewGroup.findViewById(R.id.daytext);
			View daycellView = viewGroup;
			ImageView isTool = (ImageView) viewGroup.findViewById(R.id.day_tools);
			ImageView isMedcine = (ImageView) viewGroup.findViewById(R.id.day_medicine);
			ImageView isCopulate = (ImageView) viewGroup.findViewById(R.id.day_copulate);
			ImageView forecast = (ImageView) viewGroup.findViewById(R.id.day_forecast);
			ImageView haveRemark = (ImageView) viewGroup.findViewById(R.id.day_remark);

			// The background belongs to the container, which survives removeAllViews, so it has to
			// be reset here or it would carry over from the previous month.
			daycellView.setBackgroundResource(R.drawable.daycell_default_bg);
			isMedcine.setVisibility(View.GONE);
			isCopulate.setVisibility(View.GONE);
			isTool.setVisibility(View.GONE);
			forecast.setVisibility(View.GONE);
			haveRemark.setVisibility(View.GONE);
			// Contraception method codes: 0 shows neither icon, 1 only the medicine icon, 2 only
			// the tool icon, 3 both. Any other value leaves both hidden by the reset above.
			if (daycells.get(i).isCopulation()) {
				isCopulate.setVisibility(View.VISIBLE);
				if (daycells.get(i).getContraceptionMethod() == 0) {
					isTool.setVisibility(View.GONE);
					isMedcine.setVisibility(View.GONE);
				} else if (daycells.get(i).getContraceptionMethod() == 1) {
					isTool.setVisibility(View.GONE);
					isMedcine.setVisibility(View.VISIBLE);
				} else if (daycells.get(i).getContraceptionMethod() == 2) {
					isTool.setVisibility(View.VISIBLE);
					isMedcine.setVisibility(View.GONE);
				} else if (daycells.get(i).getContraceptionMethod() == 3) {
					isTool.setVisibility(View.VISIBLE);
					isMedcine.setVisibility(View.VISIBLE);
				}
			} else {
				isCopulate.setVisibility(View.GONE);
			}

			// A centigrade of 0 prints as 0.0 and hides the remark icon; any other value, such as
			// 36.5, shows it.
			if (!String.valueOf(daycells.get(i).getCentigrade()).equals("0.0")) {
				haveRemark.setVisibility(View.VISIBLE);
			} else {
				haveRemark.setVisibility(View.GONE);
			}

			// Forecast state 1 shows the ovulation icon and 2 the forecast icon, unless the day is
			// a recorded menses date. State 3 tints the background instead of showing an icon.
			if (daycells.get(i).getForecastState() == 0) {
				forecast.setVisibility(View.GONE);
			} else if (daycells.get(i).getForecastState() == 1) {
				forecast.setVisibility(View.VISIBLE);
				forecast.setBackgroundResource(R.drawable.ovulate);
			} else if (daycells.get(i).getForecastState() == 2 && daycells.get(i).getIsMensesDate() != 1) {
				forecast.setVisibility(View.VISIBLE);
				forecast.setBackgroundResource(R.drawable.forecast);
			} else if (daycells.get(i).getForecastState() == 3) {
				daycellView.setBackgroundResource(R.drawable.forecast_menses);
			}

			// Runs after the forecast checks so a recorded menses start wins over a forecast
			// background; a plain day whose state is not 3 goes back to the default background.
			if (daycells.get(i).getIsMensesDate() == 1) {
				daycellView.setBackgroundResource(R.drawable.forecast_start);
			} else if (daycells.get(i).getIsMensesDate() == 0 && daycells.get(i).getForecastState() != 3) {
				daycellView.setBackgroundDrawable(null);
				daycellView.setBackgroundResource(R.drawable.daycell_default_bg);
				
			}
			// java.sql.Date prints as yyyy-mm-dd, so substring(8) is the two-digit day of the
			// month, e.g. 07 parses to 7.
			java.sql.Date date = new java.sql.Date(new Date().getTime());
			String day = date.toString().substring(8);
			// A bare day number can match cells from neighboring months too, so the today
			// backgrounds apply only when the cell is also flagged as this month and current
			// month. Even then the background still reflects menses and forecast state.
			if (Integer.parseInt(day) == daycells.get(i).getDay()) {
				if (daycells.get(i).isThisMonth() && daycells.get(i).isCurrentMonth()) {
					dayText.setText(daycells.get(i).getDay() + "");
					dayText.setTextSize(12.0F);
					if (daycells.get(i).getIsMensesDate() == 1) {
						daycellView.setBackgroundResource(R.drawable.today_real_menses);
					} else if (daycells.get(i).getForecastState() == 3) {
						daycellView.setBackgroundResource(R.drawable.today_forecast_menses);
					} else {
						daycellView.setBackgroundResource(R.drawable.today_default_bg);
					}
				} else {
					dayText.setText(daycells.get(i).getDay() + "");
					dayText.setTextSize(12.0F);
				}
			} else {
				dayText.setText(daycells.get(i).getDay() + "");
				dayText.setTextSize(12.0F);
			}
			Resources rs = getResources();
			// Days inside the displayed month use color cal_t1; leading and trailing days from
			// neighboring months use cal_t2.
			if (daycells.get(i).isThisMonth()) {
				dayText.setTextColor(rs.getColor(R.color.cal_t1));
			} else {
				dayText.setTextColor(rs.getColor(R.color.cal_t2));
			}
		}
		// Index 15 sits mid-grid, and its date supplies the title's year and month; getMonth is
		// zero-based, hence the +1.
		title.setText(daycells.get(15).getDate().getYear() + "\u5e74"
				+ (daycells.get(15).getDate().getMonth() + 1) + "\u6708");
	}

	/**
	 * Direction -1 asks DayCellHandler for the previous month; nextMonth uses 1 the same way.
	 */
	public void preMonth() {
		initList(-1);
		initCalendar();
	}

	public void nextMonth() {
		initList(1);
		initCalendar();
	}

	@SuppressWarnings("deprecation")
	public void defaultHandler(View view) {
		// Finds the tapped cell by matching its view id against Constants.DAY_CELLS; the matching
		// index then selects the DayCell.
		for (int i = 0; i < Constants.DAY_CELLS.length; i++) {
			if (view.getId() == Constants.DAY_CELLS[i]) {
				Date date1 = daycells.get(i).getDate();
				Date date = new Date(date1.getYear(), date1.getMonth(), date1.getDate());
				System.out.println("----------" + date.toLocaleString());

				Calendar cal = Calendar.getInstance();
				// cell dates hold the full year, Date expects years since 1900
				Date date2 = new Date(date1.getYear() - 1900, date1.getMonth(), date1.getDate());
				// date2 is midnight at the start of the cell's day, so today is allowed because
				// now is later than midnight. Any later day shows a toast and stops.
				if (cal.getTime().compareTo(date2) < 0) {
					Toast.makeText(this, "\u8fd9\u4e00\u5929\u8fd8\u6ca1\u6709\u5230\u54e6~", Toast.LENGTH_SHORT).show();
					return;
				}
				// ActionListActivity receives the date as a DateTool string, plus the cell's
				// isEndable and isInDetails flags.
				Intent intent = new Intent(this, ActionListActivity.class);
				intent.putExtra("date", DateTool.date2String(date));
				intent.putExtra("isEndable", daycells.get(i).getIsEndable());
				intent.putExtra("isInDetails", daycells.get(i).isInDetails());

				startActivity(intent);
			}
		}

	}

	protected void goto_today() {
		// The today button does not move the grid; it opens HomeActivity.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	protected void goto_tempChart() {
		try {
			boolean tempBoolean = false;
			// Looks for any stored day with a temperature above zero; the list is read again below
			// for the empty check.
			for (DayDetail day : DayDetailHandler.getInstance(this).AllList()) {
				if (day.getCentigrade() > 0.0F) {
					tempBoolean = true;
					break;
				}
			}
			// With no records, or none with a positive temperature, a dialog shows the cart_d_11
			// message and the chart is not opened. Tapping the OK image or outside the dialog
			// closes it.
			if (DayDetailHandler.getInstance(this).AllList().size() <= 0 || !tempBoolean) {
				final Dialog myDialog = new Dialog(this, R.style.dialog);
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.dialogcart);
				myDialog.setCanceledOnTouchOutside(true);
				FontTextView view = (FontTextView) myDialog.getWindow().findViewById(R.id.dialog_all_txt1);
				ImageView img = (ImageView) myDialog.getWindow().findViewById(R.id.image_ok);
				img.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				view.setText(getString(R.string.cart_d_11));
				return;
			}
		} catch (IOException e) {
			// On an IOException the trace is printed and the method falls through to open the
			// chart anyway.
			e.printStackTrace();
		}
		Intent i = new Intent(this, TemperatureChartActivity.class);
		startActivity(i);
	}
	
	@Override
	public int getActivityId() {
		// Overrides the MediumActivity hook; this screen reports id 1.
		return 1;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * A message with what 1 shows the dilo_poo dialog. Tapping its start_poo area stores isPooT as
	 * true in the same preferences file that onPause writes, then closes the dialog. Every message
	 * is also passed to super.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final Dialog myDialog6 = new Dialog(CalendarActivity.this, R.style.dialog);
				myDialog6.setCanceledOnTouchOutside(true);
				myDialog6.show();
				myDialog6.getWindow().setContentView(R.layout.dilo_poo);
				LinearLayout lin = (LinearLayout) myDialog6.getWindow().findViewById(R.id.start_poo);
				lin.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						SharedPreferences ps = getSharedPreferences("com.ws.mobile.otcmami", MODE_PRIVATE);
						ps.edit().putBoolean("isPooT", true).commit();
						myDialog6.dismiss();
					}
				});
				break;
			}
			super.handleMessage(msg);
		}
	};
}
