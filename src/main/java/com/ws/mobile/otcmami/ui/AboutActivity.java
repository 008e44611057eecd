package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.view.View;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.tools.AppParams;

/**
 * The about tab: the same sharing as ConfigPromotionActivity, with home and the bottom tabs.
 */
public class AboutActivity extends ConfigPromotionActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.about);
		int[] buttons = { R.id.about_goto_home, R.id.tab_tip3, R.id.tab_calendar3, R.id.tab_temp3,
				R.id.tab_settings3 };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		initShare(202, R.id.sina_weibo1, R.id.mail1, R.id.mail_img1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_goto_home:
		case R.id.tab_tip3:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		case R.id.tab_calendar3:
			if (!new AppParams(this).isExistCalendar()) {
				startActivity(new Intent(this, CalendarActivity.class));
			}
			break;
		case R.id.tab_temp3:
			startActivity(new Intent(this, TemperatureChartActivity.class));
			break;
		case R.id.tab_settings3:
			startActivity(new Intent(this, ConfigActivity.class));
			break;
		default:
			break;
		}
		finish();
	}
}
