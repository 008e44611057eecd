/*
 * Shows a settings screen for the menses start date, menses length, cycle length, an optional
 * email and a daily reminder time. Each value is edited in its own dialog whose plus and minus
 * buttons change a tmp field and the dialog's text, and only the dialog's OK button copies the tmp
 * value into the committed field and the summary text on the screen. endSetting checks the email
 * and saves the committed values to UserConfig and AppParams. If a start date was chosen, it also
 * records start and end DayDetail entries, then opens HomeActivity and finishes. onPause stores
 * whether the screen was left with the back button.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.tools.StringTool;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * The dialog widgets below are stored in fields that each new dialog overwrites, so the shared
 * settingListener always works on the widgets of the dialog opened most recently.
 */
public class Settings01Activity extends BaseActivity {

	private TextView recentMensesText;
	private TextView daysText;
	private TextView periodText;
	private EditText emailText;
	private TextView remindTimeText;

	private ImageButton yearPlus;
	private ImageButton monthPlus;
	private ImageButton dayOfMonthPlus;
	private ImageButton yearSub;
	private ImageButton monthSub;
	private ImageButton dayOfMonthSub;
	
	private ImageButton daysPlus;
	private ImageButton daysSubtract;
	private TextView daysTextView;
	
	private ImageButton periodPlus;
	private ImageButton periodSubtract;
	private TextView periodTextView;
	
	private TextView hourTextView;
	private TextView minuteTextView;
	private ImageButton hourPlus;
	private ImageButton hourSub;
	private ImageButton minutePlus;
	private ImageButton minuteSub;
	
	private TextView yearTextView;
	private TextView monthTextView;
	private TextView dayOfMonthTextView;
	
	/**
	 * Committed start date. month is zero-based like Calendar.MONTH, so the screen shows month +
	 * 1.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/**
	 * Values being edited in a dialog. They are copied into the committed fields only when that
	 * dialog's OK button is pressed.
	 */
	private int tmpYear;
	private int tmpMonth;
	private int tmpDay;
	private int tmpHour;
	private int tmpMinute;
	private int tmpDays;
	
	/**
	 * Committed menses length and cycle length, in days, as loaded from UserConfig and later saved
	 * by endSetting.
	 */
	private int days;
	private int period;
	private int tmpPeriod;
	
	private CheckBox isRemindBox;
	private View remindTimeView;
	
	private UserConfig userConfig;

	private boolean isFirstLaunch;
	/**
	 * initViews must run before initInfo: initInfo uses the views it looks up, and its setChecked
	 * call only updates the reminder row's visibility because the checkbox listener is already
	 * registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings01);
		isFirstLaunch = false;
		initViews();
		initInfo();

	}

	//暂停或者点击返回时候设置isFirstLaunche
	@Override
	protected void onPause() {
		// isFirstLaunch is false unless the user pressed back, so leaving any other way stores
		// false.
		new AppParams(this).changeFirstLaunche(isFirstLaunch);		
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		isFirstLaunch = true;
		super.onBackPressed();
	}
	private void initViews() {
		remindTimeView = findViewById(R.id.remind_time_view);
		
		remindTimeText = (TextView) findViewById(R.id.first_remind_time);
		recentMensesText = (TextView) findViewById(R.id.first_menses_date);
		daysText = (TextView) findViewById(R.id.first_menses_day);
		periodText = (TextView) findViewById(R.id.first_menses_period);
		emailText = (EditText) findViewById(R.id.first_mail);
		isRemindBox = (CheckBox) findViewById(R.id.first_setting_remind);
		isRemindBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// isChecked could be used instead; reading the box gives the same state
						// inside this callback.
						if (isRemindBox.isChecked()) {
							remindTimeView.setVisibility(View.VISIBLE);

						} else {
							remindTimeView.setVisibility(View.GONE);
						}

					}
				});

		Calendar calendar = Calendar.getInstance(); // 日历类

		// Until the date dialog's OK is pressed, these hold today's date, which only seeds the
		// dialog. The summary text stays as the layout sets it.
		year = calendar.get(Calendar.YEAR); // 获取年月日
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
	}

	private void initInfo() {
		try {
			userConfig = UserConfigHandler.getInstance(this).getMyUserConfig();
			// The tmp copies start equal to the committed values so the first opening of each
			// dialog shows the saved lengths.
			days = userConfig.getMensesLength();
			period = userConfig.getPeriodLength();
			tmpDays = days;
			tmpPeriod = period;
			
			Log.d("TAG", "days = " + days);
			Log.d("TAG", "period = " + period);
			
			daysText.setText(days+"天");
			periodText.setText(period+"天");
			
			isRemindBox.setChecked(userConfig.isOpenRemindTime());
			
			String remindTimeStr = userConfig.getRemindTime();
			
			// The stored time must be two numbers joined by ":", for example "08:30", which gives
			// hour 8 and minute 30. Any other form throws an unchecked exception that the
			// IOException catch below does not handle.
			hour = Integer.valueOf(remindTimeStr.split(":")[0]);
			minute = Integer.valueOf(remindTimeStr.split(":")[1]);
			
			tmpHour = hour;
			tmpMinute = minute;
			
			remindTimeText.setText(remindTimeStr);
		} catch (IOException e) {

			// If loading fails, userConfig stays null and the fields keep their defaults. The
			// screen still opens with whatever text the layout shows.
			e.printStackTrace();
		}
	}

	// ////////////dialog 事件/////////

	public void performOnClick(View view) {
		// Dispatches clicks on the main screen's rows by view id. Ids that are not listed are
		// ignored.
		switch (view.getId()) {
		case R.id.setting_end:
			endSetting();
			break;
		case R.id.first_menses_view:
			setRecentMenses();
			break;
		case R.id.first_menses_day_view:
			setDays();
			break;
		case R.id.first_menses_period_view:
			setPeriod();
			break;
		case R.id.is_first_remind_view:
			changeRemindState();
			break;
		case R.id.remind_time_view:
			setRemindTime();
			break;
		default:
			break;
		}

	}

	// 设置最近月经日期
	private void setRecentMenses() {
		
		// Reopening the dialog resets the tmp fields from the committed date, so changes made in a
		// dialog that was dismissed without OK are dropped.
		final Dialog recentDialog = new Dialog(this, R.style.dialog);
		recentDialog.setCanceledOnTouchOutside(true);
		recentDialog.show();
		recentDialog.getWindow().setContentView(R.layout.setting_first_date);
		yearPlus = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.year_plus);
		monthPlus = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.month_plus);
		dayOfMonthPlus = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.day_of_month_plus);

		yearSub = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.year_subtract);
		monthSub = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.month_subtract);
		dayOfMonthSub = (ImageButton) recentDialog.getWindow().findViewById(
				R.id.day_of_month_subtract);

		yearTextView = (TextView) recentDialog.getWindow().findViewById(
				R.id.year);
		monthTextView = (TextView) recentDialog.getWindow().findViewById(
				R.id.month);
		dayOfMonthTextView = (TextView) recentDialog.getWindow().findViewById(
				R.id.day_of_month);

		yearPlus.setOnClickListener(settingListener);
		monthPlus.setOnClickListener(settingListener);
		dayOfMonthPlus.setOnClickListener(settingListener);
		yearSub.setOnClickListener(settingListener);
		monthSub.setOnClickListener(settingListener);
		dayOfMonthSub.setOnClickListener(settingListener);

		// 初始化tmp 变量
		tmpYear = year;
		tmpMonth = month;
		tmpDay = day;

		yearTextView.setText(String.valueOf(tmpYear));
		// Calendar months run from 0 to 11, so tmpMonth 2 is shown as 3.
		monthTextView.setText(String.valueOf(tmpMonth + 1));
		dayOfMonthTextView.setText(String.valueOf(tmpDay));

		ImageButton recentOk = (ImageButton) recentDialog.getWindow()
				.findViewById(R.id.setting_first_ok);
		recentOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three tmp fields go straight to the Date constructor, and
				// DateTool.isEditable decides from that Date and the committed cycle length
				// whether the choice is accepted. If it is not, the dialog stays open and only a
				// toast is shown.
				Date date = new Date(tmpYear, tmpMonth, tmpDay);
				if (DateTool.isEditable(date, period)) {
					year = tmpYear;
					month = tmpMonth;
					day = tmpDay;

					// Builds the text that endSetting later parses with DateTool.string2Date, with
					// no zero padding, for example "2020-3-5" for tmpMonth 2 and tmpDay 5.
					recentMensesText.setText(year + "-" + (month + 1) + "-"
							+ day);

					recentDialog.dismiss();
				} else {
					Toast.makeText(Settings01Activity.this, "您输入的日期不合适",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	//经期天数设置对话框
	private void setDays(){
		// Unlike the date and time dialogs, this one does not reset tmpDays from days, so it
		// reopens with the last stepped value, whether or not OK was pressed.
		final Dialog daysDialog = new Dialog(this, R.style.dialog);
		daysDialog.setCanceledOnTouchOutside(true);
		daysDialog.show();
		daysDialog.getWindow().setContentView(R.layout.setting_menses_day);
		daysPlus = (ImageButton) daysDialog.getWindow().findViewById(R.id.menses_days_plus);
		daysSubtract = (ImageButton) daysDialog.getWindow().findViewById(R.id.menses_days_subtract);
		daysTextView = (TextView) daysDialog.getWindow().findViewById(R.id.menses_days);
		
		daysPlus.setOnClickListener(settingListener);
		daysSubtract.setOnClickListener(settingListener);
		
		// Cycle lengths run from 21 to 45, so the cap of cycle length minus 14 on menses length
		// runs from 7 to 31.
		daysTextView.setText(String.valueOf(tmpDays));
		
		ImageButton daysOk = (ImageButton) daysDialog.getWindow().findViewById(R.id.setting_day_ok);
		daysOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				days = tmpDays;
				daysText.setText(days+"天");
				daysDialog.dismiss();
			}
		});
	}
	
	//设置周期天数的对话框
	private void setPeriod(){
		final Dialog periodDialog = new Dialog(this, R.style.dialog);
		periodDialog.setCanceledOnTouchOutside(true);
		periodDialog.show();
		periodDialog.getWindow().setContentView(R.layout.setting_menses_period);
		
		periodPlus = (ImageButton) periodDialog.getWindow().findViewById(R.id.menses_period_plus);
		periodSubtract = (ImageButton) periodDialog.getWindow().findViewById(R.id.menses_period_subtract);
		periodTextView = (TextView) periodDialog.getWindow().findViewById(R.id.menses_period);
		
		periodSubtract.setOnClickListener(settingListener);
		periodPlus.setOnClickListener(settingListener);
		
		// tmpPeriod also carries over between openings, as tmpDays does.
		periodTextView.setText(String.valueOf(tmpPeriod));
		
		ImageButton periodOk = (ImageButton) periodDialog.getWindow().findViewById(R.id.setting_period_ok);
		periodOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				period = tmpPeriod;
				periodText.setText(period+"天");
				// A shorter cycle lowers the menses cap, as subPeriod does for tmpDays.
				days = Math.min(days, period - 14);
				// Example: with days 16, confirming a cycle of 28 cuts days to 14. With days 5, it
				// stays 5.
				daysText.setText(days+"天");
				periodDialog.dismiss();
				
			}
		});
	}

	// 设置提醒时间的对话框
	private void setRemindTime() {
		
		final Dialog remindDialog = new Dialog(this, R.style.dialog);
		remindDialog.setCanceledOnTouchOutside(true);
		remindDialog.show();
		remindDialog.getWindow().setContentView(R.layout.setting_remind_time);
		
		hourPlus = (ImageButton) remindDialog.getWindow().findViewById(R.id.hour_plus);
		hourSub = (ImageButton) remindDialog.getWindow().findViewById(R.id.hour_subtract);
		minutePlus = (ImageButton) remindDialog.getWindow().findViewById(R.id.minute_plus);
		minuteSub = (ImageButton) remindDialog.getWindow().findViewById(R.id.minute_subtract);
		hourTextView = (TextView) remindDialog.getWindow().findViewById(R.id.hour);
		minuteTextView = (TextView) remindDialog.getWindow().findViewById(R.id.minute);
		
		hourPlus.setOnClickListener(settingListener);
		hourSub.setOnClickListener(settingListener);
		minutePlus.setOnClickListener(settingListener);
		minuteSub.setOnClickListener(settingListener);
		
		String hourStr;
		String minuteStr;
		// Pads to two digits, so hour 7 shows as "07". plusHour and the other steppers parse the
		// text back, and Integer.parseInt accepts the leading zero.
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = String.valueOf(hour);
		}

		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = String.valueOf(minute);
		}

		// Starts from the saved time, so a cancelled change is not committed by a later OK.
		tmpHour = hour;
		tmpMinute = minute;
		hourTextView.setText(hourStr);
		minuteTextView.setText(minuteStr);
		
		
		ImageButton remindOk = (ImageButton) remindDialog.getWindow().findViewById(R.id.setting_remindtime_ok);
		remindOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// tmpHour and tmpMinute were refreshed by updateRemindTime after each step, so
				// they match what the dialog shows.
				hour = tmpHour;
				minute = tmpMinute;
				remindTimeText.setText(getRemindTime());
				remindDialog.dismiss();
			}
		});
	}

	// 改变subTitle 中是否选中的状态
	private void changeRemindState() {
		// setChecked fires the checkbox listener registered in initViews, so tapping the row also
		// shows or hides the remind time row.
		isRemindBox.setChecked(!isRemindBox.isChecked());
	}


	/**
	 * Shared by the date, menses length, cycle length and time dialogs. Each id maps to one
	 * stepper that changes the matching tmp field and the dialog text.
	 */
	private View.OnClickListener settingListener = new View.OnClickListener() {

		@Override 
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.year_plus:
				plusYear();
				break;
			case R.id.month_plus:
				plusMonth();
				break;
			case R.id.day_of_month_plus:
				plusDayOfMonth();
				break;
			case R.id.year_subtract:
				subYear();
				break;
			case R.id.month_subtract:
				subMonth();
				break;
			case R.id.day_of_month_subtract:
				subDayOfMonth();
				break;

			case R.id.menses_days_plus:
				plusDays();
				break;
			case R.id.menses_days_subtract:
				subDays();
				break;
			case R.id.menses_period_plus:
				plusPeriod();
				break;
			case R.id.menses_period_subtract:
				subPeriod();
				break;

			case R.id.hour_plus:
				plusHour();
				break;
			case R.id.hour_subtract:
				subHour();
				break;
			case R.id.minute_plus:
				plusMinute();
				break;
			case R.id.minute_subtract:
				subMinute();
				break;

			default:
				break;

			}
		}

	};


	// 月加1
	protected void plusMonth() {
		// Reads the 1-based month from the dialog text and wraps from 12 to 1 without changing the
		// year. For example, "12" sets tmpMonth to 0 and shows "1". It then clamps the day to the
		// new month's length.
		String monthStr = monthTextView.getText().toString();
		if (Integer.valueOf(monthStr) < 12) {
			tmpMonth++;
		} else {
			tmpMonth = 0;
		}

		Log.d("TAG", "tmpMonth = " + tmpMonth);
		monthTextView.setText(String.valueOf(tmpMonth + 1));
		updateDayOfMonth();
	}

	// 月减一
	protected void subMonth() {
		// Wraps from 1 to 12: "1" sets tmpMonth to 11 and shows "12". The day is then clamped as
		// in plusMonth.
		String monthStr = monthTextView.getText().toString();
		if (Integer.valueOf(monthStr) > 1) {
			tmpMonth--;
		} else {
			tmpMonth = 11;
		}
		monthTextView.setText(String.valueOf(tmpMonth + 1));
		Log.d("TAG", "monthTextView = " + monthTextView.getText().toString());
		updateDayOfMonth();
	}

	// 每次月改变，日要重新设置，判断是否在天数范围内
	private void updateDayOfMonth() {
		// 重新计算day
		Calendar calendar = Calendar.getInstance();
		// Clamps tmpDay to the number of days in tmpYear and tmpMonth. For example, day 31 moved
		// to a 30-day month becomes 30, and moved to a 28-day February becomes 28. The text is
		// rewritten only when clamping happens.
		calendar.set(Calendar.DAY_OF_MONTH, 1); // today's day must not roll a short month over
		calendar.set(Calendar.YEAR, tmpYear); // 先设置年份，如果不设置就是默认当前时间
		calendar.set(Calendar.MONTH, tmpMonth); // 因为MONTH 0-11
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		Log.d("TAG", "maxDate = " + maxDate);

		if (tmpDay > maxDate) {
			tmpDay = maxDate;
			dayOfMonthTextView.setText(String.valueOf(tmpDay));
		}
	}

	// 年加1
	protected void plusYear() {
		// The year only alternates between last year and the current year. Below the current year
		// it increments; at the current year it wraps back to last year. The day is not reclamped
		// here.
		String yearStr = yearTextView.getText().toString();
		if (Integer.valueOf(yearStr) < Calendar.getInstance().get(Calendar.YEAR)) {
			tmpYear++;
		} else {
			tmpYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		}
		yearTextView.setText(String.valueOf(tmpYear));
	}

	// 年减一
	protected void subYear() {
		// The mirror of plusYear: above last year it decrements; otherwise it wraps to the current
		// year, so the two buttons only toggle between those two values.
		String yearStr = yearTextView.getText().toString();
		if (Integer.valueOf(yearStr) > (Calendar.getInstance()
				.get(Calendar.YEAR) - 1)) {
			tmpYear--;
		} else {
			tmpYear = Calendar.getInstance().get(Calendar.YEAR);
		}
		yearTextView.setText(String.valueOf(tmpYear));
	}

	// 日加1
	protected void plusDayOfMonth() {
		// Steps the day within 1 to the month's actual length, using the same day-1-first Calendar
		// setup as updateDayOfMonth. At the last day it wraps to 1, so in a 30-day month 30
		// becomes 1.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1); // today's day must not roll a short month over
		calendar.set(Calendar.YEAR, tmpYear); // 先设置年份，如果不设置就是默认当前时间
		calendar.set(Calendar.MONTH, tmpMonth);
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		String dayStr = dayOfMonthTextView.getText().toString();
		if (Integer.valueOf(dayStr) < maxDate) {
			tmpDay++;
		} else {
			tmpDay = 1;
		}
		dayOfMonthTextView.setText(String.valueOf(tmpDay));
	}

	// 日减一
	protected void subDayOfMonth() {
		// At day 1 it wraps to the month's last day, for example 1 becomes 29 in February of a
		// leap year. Otherwise it decrements.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1); // today's day must not roll a short month over
		calendar.set(Calendar.YEAR, tmpYear); // 先设置年份，如果不设置就是默认当前时间
		calendar.set(Calendar.MONTH, tmpMonth);
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String dayStr = dayOfMonthTextView.getText().toString();
		if (Integer.valueOf(dayStr) > 1) {
			tmpDay--;
		} else {
			tmpDay = maxDate;
		}
		dayOfMonthTextView.setText(String.valueOf(tmpDay));
	}

	// 时加一
	protected void plusHour() {
		// Works on the displayed text with a local hour that hides the field, so the committed
		// hour does not change. It wraps from 23 to 0, then updateRemindTime copies the padded
		// text into tmpHour.
		String hourStr = hourTextView.getText().toString();
		int hour = Integer.parseInt(hourStr);
		if (hour < 23) {
			hour++;
		} else {
			hour = 0;
		}
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = String.valueOf(hour);
		}
		hourTextView.setText(hourStr);
		updateRemindTime();
	}

	// 时减一
	protected void subHour() {
		// Wraps from 0 to 23, pads to two digits and refreshes tmpHour and tmpMinute from the
		// dialog text.
		String hourStr = hourTextView.getText().toString();
		int hour = Integer.parseInt(hourStr);
		if (hour > 0) {
			hour--;
		} else {
			hour = 23;
		}
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = String.valueOf(hour);
		}
		hourTextView.setText(hourStr);
		updateRemindTime();
	}

	// 分加一
	protected void plusMinute() {
		// Wraps from 59 to 0. For example, "59" becomes "00", and updateRemindTime then sets
		// tmpMinute to 0.
		String minuteStr = minuteTextView.getText().toString();
		int minute = Integer.parseInt(minuteStr);
		if (minute < 59) {
			minute++;
		} else {
			minute = 0;
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = String.valueOf(minute);
		}
		minuteTextView.setText(minuteStr);
		updateRemindTime();
	}

	// 分减一
	protected void subMinute() {
		// Wraps from 0 to 59, with the same padding and tmp refresh as plusMinute.
		String minuteStr = minuteTextView.getText().toString();
		int minute = Integer.parseInt(minuteStr);
		if (minute > 0) {
			minute--;
		} else {
			minute = 59;
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = String.valueOf(minute);
		}
		minuteTextView.setText(minuteStr);
		updateRemindTime();
	}
	
	/**
	 * Empty text counts as 2, the floor used by subDays. The upper bound uses the committed
	 * period, not tmpPeriod. Example: with period 28 the cap is 14, so "14" stays 14 and "20" is
	 * pulled down to 14.
	 */
	public void plusDays(){
		String daysStr = daysTextView.getText().toString();
		int days ;
		if (daysStr.equals("")) {
			days = 2;
		}else {
			days = Integer.parseInt(daysStr);
		}
		
		if (days < (period-14)) {
			days++;
			tmpDays = days;
		}else {
			tmpDays = period-14;
		}
		
		daysTextView.setText(String.valueOf(tmpDays));
	}
	
	/**
	 * Floors menses length at 2. For example, "3" becomes 2 and "2" stays 2. The local days hides
	 * the committed field.
	 */
	public void subDays(){
		String daysStr = daysTextView.getText().toString();
		int days ;
		if (daysStr.equals("")) {
			days = 2;
		}else {
			days = Integer.parseInt(daysStr);
		}
		
		if (days > 2) {
			days--;
			tmpDays = days;
		}else {
			tmpDays = 2;
		}
		
		daysTextView.setText(String.valueOf(tmpDays));
	}
	
	/**
	 * Empty text counts as 21. The cycle grows by one up to 45, and "45" stays 45.
	 */
	public void plusPeriod(){
		String periodStr = periodTextView.getText().toString();
		int period ; 
		if (periodStr.equals("")) {
			period = 21;
		}else {
			period = Integer.parseInt(periodStr);
		}
		
		if (period < 45) {
			period++;
			tmpPeriod = period;
		}else {
			tmpPeriod = 45;
		}
		
		periodTextView.setText(String.valueOf(tmpPeriod));
			
	}
	
	
	/**
	 * Floors the cycle at 21, then lowers tmpDays to the new cycle minus 14. For example, "30"
	 * becomes 29 and caps tmpDays at 15. At "21" the local period is not decremented, so the cap
	 * is 7.
	 */
	public void subPeriod(){
		String periodStr = periodTextView.getText().toString();
		int period ; 
		if (periodStr.equals("")) {
			period = 21;
		}else {
			period = Integer.parseInt(periodStr);
		}
		
		if (period > 21) {
			period--;
			tmpPeriod = period;
		}else {
			tmpPeriod = 21;
		}
		
		periodTextView.setText(String.valueOf(tmpPeriod));
		if ((period - 14)<tmpDays) {
			tmpDays = period - 14;
		}
	}

	/**
	 * Reparses the two dialog texts after every time step so the tmp values always match what the
	 * time dialog shows.
	 */
	private void updateRemindTime() {
		tmpHour = Integer.valueOf(hourTextView.getText().toString());
		tmpMinute = Integer.valueOf(minuteTextView.getText().toString());
	}

	/**
	 * Formats tmpHour and tmpMinute as "HH:mm", for example 7 and 5 give "07:05". This matches the
	 * form initInfo splits on ":" when it loads the saved time.
	 */
	private String getRemindTime() {
		
		String remindStr = "";
		if (tmpHour < 10) {
			remindStr = "0" + tmpHour;
		} else {
			remindStr = remindStr + tmpHour;
		}

		if (tmpMinute < 10) {
			remindStr = remindStr + ":0" + tmpMinute;
		} else {
			remindStr = remindStr + ":" + tmpMinute;
		}
		return remindStr;
	}

	// 设置结束
	private void endSetting() {
		
		// A non-empty email that fails StringTool.isEmail only shows a toast: nothing is saved and
		// the screen stays open. An empty email is allowed and saved as empty text.
		if (!emailText.getText().toString().equals("")&&!StringTool.isEmail(emailText.getText()
				.toString())) {
			Toast.makeText(this, R.string.tipfornullmail, Toast.LENGTH_SHORT)
					.show();
		}else {
		
		userConfig.setMensesLength(days);
		userConfig.setPeriodLength(period);

		userConfig.setMailUrl(emailText.getText().toString());
		// When the reminder is off, only the flag changes and userConfig keeps its earlier remind
		// time, which is then still copied to AppParams below.
		if (isRemindBox.isChecked()) {
			
			userConfig.setOpenRemindTime(true);
			userConfig.setRemindTime(remindTimeText.getText().toString());
		} else {
			userConfig.setOpenRemindTime(false);
		}
		// The reminder flag and time are also written to AppParams, so they are kept in two places.
		new AppParams(this).setIsOpenRemindTime(userConfig.isOpenRemindTime());
		new AppParams(this).setRemindTime(userConfig.getRemindTime());
		Log.d("TAG", "提醒开启与否"+new AppParams(this).isOpenRemindTime());
		Log.d("TAG", "提醒开启与否"+userConfig.isOpenRemindTime());
		System.out.println(userConfig.getMensesLength() + "----"
				+ userConfig.getPeriodLength());
		
		try {
			// A failed save is only printed. The DayDetail entries are still written and the
			// screen still moves on to HomeActivity.
			UserConfigHandler.getInstance(this).UpdateData(userConfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String firstDateStr = recentMensesText.getText().toString();
		// The summary text changes only when a date is confirmed in setRecentMenses, so any other
		// text means no start date was chosen and no DayDetail is written.
		if (!firstDateStr.equals("未知")) {
			Log.d("TAG", "最近经期开始日期"+firstDateStr);
			//如果最近经期日期存在 
			Date startDate = DateTool.string2Date(firstDateStr);
			// The gap passed is days minus 1, for example 4 for a five-day menses, counting the
			// start day itself. The start record is given state 1 and the end record state 2.
			Date endDate = DateTool.getDateByGap(startDate, days-1, 1);
			
			DayDetail startDetail = new DayDetail(startDate);
			startDetail.setMensesDateState(1);
			
			DayDetail endDetail = new DayDetail(endDate);
			endDetail.setMensesDateState(2);
			
			try {
				DayDetailHandler.getInstance(this).InsertSingle(startDetail);
				DayDetailHandler.getInstance(this).InsertSingle(endDetail);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		

		Intent intent = new Intent(this, HomeActivity.class);
		
		startActivity(intent);
		// finish leads to onPause with isFirstLaunch still false, so that value is what gets
		// stored.
		finish();
		}

	}

}
