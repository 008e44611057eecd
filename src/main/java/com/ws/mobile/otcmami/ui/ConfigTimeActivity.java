/*
 * Lets the user step the menses and cycle lengths with plus and minus buttons. The screen also
 * shows the first recorded menses start and the averages from DayDetailHandler. The lengths are
 * read from the user config, held in days and period while the screen is open, and set back on the
 * config object by saveTime. Both the back button and the system back key call saveTime.
 */
package com.ws.mobile.otcmami.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.DateTool;

import java.io.IOException;
import java.util.Date;

/**
 * Menses and cycle length, in the bounds of first-run setup, with the statistics computed from
 * the records. Leaving stores both lengths in the user config.
 */
public class ConfigTimeActivity extends BaseActivity {
	private TextView daysText;
	private TextView periodText;
	private int days;
	private int period;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_time);
		daysText = (TextView) findViewById(R.id.days);
		periodText = (TextView) findViewById(R.id.period);
		int[] buttons = { R.id.config_time__back, R.id.days_plus, R.id.days_subtract,
				R.id.period_plus, R.id.period_subtract };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(clickListener);
		}
		// If the config cannot be read, days and period stay 0, and the statistics texts keep
		// their layout values.
		try {
			UserConfig userConfig = UserConfigHandler.getInstance(this).getMyUserConfig();
			days = userConfig.getMensesLength();
			period = userConfig.getPeriodLength();
			DayDetailHandler handler = DayDetailHandler.getInstance(this);
			Date first = handler.getFirstMensesDate();
			((TextView) findViewById(R.id.config_first_menses))
					.setText(first == null ? "未知" : DateTool.date2Str(first));
			((TextView) findViewById(R.id.config_statis_menses))
					.setText(handler.getAverageMenses() + "天");
			((TextView) findViewById(R.id.config_statis_period))
					.setText(handler.getAveragePeriod() + "天");
		} catch (IOException e) {
			e.printStackTrace();
		}
		showLengths();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.config_time__back:
				saveTime();
				break;
			case R.id.days_plus:
				// Menses length stays within 2 to cycle length minus 14.
				days = Math.min(days + 1, period - 14);
				break;
			case R.id.days_subtract:
				days = Math.max(days - 1, 2);
				break;
			case R.id.period_plus:
				// Cycle length stays within 21 to 45 days.
				period = Math.min(period + 1, 45);
				break;
			case R.id.period_subtract:
				period = Math.max(period - 1, 21);
				// A shorter cycle can lower the cap, so days is pulled down with it: with days at
				// 16, period 30 to 29 takes days to 15.
				days = Math.min(days, period - 14);
				break;
			default:
				break;
			}
			showLengths();
		}
	};

	private void showLengths() {
		daysText.setText(String.valueOf(days));
		periodText.setText(String.valueOf(period));
	}

	@Override
	public void onBackPressed() {
		saveTime();
	}

	private void saveTime() {
		try {
			UserConfig userConfig = UserConfigHandler.getInstance(this).getMyUserConfig();
			userConfig.setMensesLength(days);
			// Only the in-memory config object changes here; nothing in this method writes a file.
			userConfig.setPeriodLength(period);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
