/*
 * An about screen that reuses ConfigPromotionActivity's share logic on its own layout. initViews
 * replaces the parent's layout and registers 202, so a Sina authorisation comes back here with
 * resultCode 302. onClick routes the home and tab buttons to their screens and finishes this one.
 * The temperature tab first checks the stored days for any reading.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.view.FontTextView;

import java.io.IOException;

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
			// When a calendar screen already exists none is started, yet this screen still
			// finishes.
			if (!new AppParams(this).isExistCalendar()) {
				startActivity(new Intent(this, CalendarActivity.class));
			}
			break;
		case R.id.tab_temp3:
			if (!hasTemperature()) {
				showNoTemperature();
				// Returning here skips finish(), so the about screen stays open behind the dialog.
				return;
			}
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

	// The chart needs at least one recorded temperature.
	private boolean hasTemperature() {
		try {
			// A failed read counts as no temperature, and a centigrade of 0 means the day has no
			// reading.
			for (DayDetail day : DayDetailHandler.getInstance(this).AllList()) {
				if (day.getCentigrade() > 0.0F) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void showNoTemperature() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialogcart);
		dialog.setCanceledOnTouchOutside(true);
		((FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt1))
				.setText(getString(R.string.cart_d_11));
		dialog.getWindow().findViewById(R.id.image_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
