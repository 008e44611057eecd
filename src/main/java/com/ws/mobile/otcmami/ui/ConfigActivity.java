/*
 * Presents the settings menu, where one click listener maps each menu row and tab button to the
 * screen it starts. Menu rows start their screen and keep this one open. The home, calendar, about
 * and back paths finish this screen after starting their target. The temperature tab repeats
 * CalendarActivity's check: it opens TemperatureChartActivity only when some stored day has a
 * temperature above zero, and otherwise shows a message dialog.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.view.FontTextView;

import java.io.IOException;

public class ConfigActivity extends BaseActivity {

	private View recommendView;
	private View settingView;
	private View statisticsView;
	private View passwordView;
	private View backupView;
	private View recoverView;
	private View aboutView;
	private ImageButton gotoHome;

	private ImageButton tipBtn;
	private ImageButton calendarBtn;
	private ImageButton tempBtn;
	private ImageButton settingsBtn;
	private ImageButton aboutBtn;

	/**
	 * The home button and the tip tab share one case. tab_settings1 is registered in initViews but
	 * has no case, so tapping it does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.config_goto_home:
			case R.id.tab_tip1:
				startActivity(new Intent(ConfigActivity.this, HomeActivity.class));
				finish();
				break;
			case R.id.config_recommend:
				goto_recommend();
				break;
			case R.id.config_statistics:
				goto_statis();
				break;
			case R.id.config_setting:
				goto_setting();
				break;

			case R.id.config_password:
				goto_passwd();
				break;
			case R.id.config_backup:
				goto_backup();
				break;
			case R.id.config_recover:
				goto_recover();
				break;
			case R.id.config_about:
				goto_about();
				break;

			case R.id.tab_calendar1:
				// CalendarActivity sets this flag in onCreate; when it is already true, this
				// screen only finishes instead of starting a second calendar.
				if (!new AppParams(ConfigActivity.this).isExistCalendar()) {
					startActivity(new Intent(ConfigActivity.this, CalendarActivity.class));
				}
				finish();
				break;
			case R.id.tab_temp1:
				goto_tempChart();
				break;
			case R.id.tab_about1:
				startActivity(new Intent(ConfigActivity.this, AboutActivity.class));
				finish();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
		initViews();
	}

	private void initViews() {
		recommendView = findViewById(R.id.config_recommend);
		settingView = findViewById(R.id.config_setting);
		statisticsView = findViewById(R.id.config_statistics);
		passwordView = findViewById(R.id.config_password);
		backupView = findViewById(R.id.config_backup);
		recoverView = findViewById(R.id.config_recover);
		aboutView = findViewById(R.id.config_about);
		tempBtn = (ImageButton) findViewById(R.id.tab_temp1);
		tipBtn = (ImageButton) findViewById(R.id.tab_tip1);
		calendarBtn = (ImageButton) findViewById(R.id.tab_calendar1);
		settingsBtn = (ImageButton) findViewById(R.id.tab_settings1);
		aboutBtn = (ImageButton) findViewById(R.id.tab_about1);
		gotoHome = (ImageButton) findViewById(R.id.config_goto_home);

		recommendView.setOnClickListener(clickListener);
		settingView.setOnClickListener(clickListener);
		statisticsView.setOnClickListener(clickListener);
		passwordView.setOnClickListener(clickListener);
		backupView.setOnClickListener(clickListener);
		recoverView.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
		tipBtn.setOnClickListener(clickListener);
		calendarBtn.setOnClickListener(clickListener);
		tempBtn.setOnClickListener(clickListener);
		settingsBtn.setOnClickListener(clickListener);
		aboutBtn.setOnClickListener(clickListener);
		gotoHome.setOnClickListener(clickListener);

	}

	protected void goto_recommend() {
		Intent intent = new Intent(this, ConfigPromotionActivity.class);
		startActivity(intent);
	}

	/**
	 * The setting row opens ConfigTimeActivity.
	 */
	protected void goto_setting() {
		Intent intent = new Intent(this, ConfigTimeActivity.class);
		startActivity(intent);
	}

	/**
	 * The statistics row opens RemindActivity.
	 */
	protected void goto_statis() {
		Intent intent = new Intent(this, RemindActivity.class);
		startActivity(intent);
	}

	protected void goto_passwd() {
		Intent intent = new Intent(this, ConfigPasswdActivity.class);
		startActivity(intent);
	}

	protected void goto_backup() {
		Intent intent = new Intent(this, ConfigBackupActivity.class);
		startActivity(intent);
	}

	protected void goto_recover() {

		Intent intent = new Intent(this, ConfigRecoverActivity.class);
		startActivity(intent);
	}

	protected void goto_about() {
		Intent intent = new Intent(this, AboutMain.class);
		startActivity(intent);
	}

	protected void goto_tempChart() {
		try {
			boolean tempBoolean = false;
			for (DayDetail day : DayDetailHandler.getInstance(this).AllList()) {
				if (day.getCentigrade() > 0.0F) {
					tempBoolean = true;
					break;
				}
			}
			// No records, or none with a positive temperature, shows the cart_d_11 dialog and
			// returns without leaving this screen.
			if (DayDetailHandler.getInstance(this).AllList().size() <= 0 || !tempBoolean) {
				final Dialog myDialog1 = new Dialog(this, R.style.dialog);
				myDialog1.show();
				myDialog1.getWindow().setContentView(R.layout.dialogcart);
				myDialog1.setCanceledOnTouchOutside(true);
				FontTextView v1 = (FontTextView) myDialog1.getWindow().findViewById(R.id.dialog_all_txt1);
				ImageView img = (ImageView) myDialog1.getWindow().findViewById(R.id.image_ok);
				img.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
				v1.setText(getString(R.string.cart_d_11));
				return;
			}
		} catch (IOException e) {
			// An IOException is only printed; control continues on to open the chart.
			e.printStackTrace();
		}
		Intent i = new Intent(this, TemperatureChartActivity.class);
		startActivity(i);
		// Unlike CalendarActivity's version, this one finishes the settings screen after opening
		// the chart.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Goes to HomeActivity and finishes; super then runs its own back handling as well.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
		super.onBackPressed();
	}

}
