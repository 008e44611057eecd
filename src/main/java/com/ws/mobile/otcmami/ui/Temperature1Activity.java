/*
 * Lets the user enter a body temperature digit by digit, then stores it or returns it to the
 * caller. The intent extras "isMorning" and "temp" set the mode and the starting value. In morning
 * mode, onCreate also sounds an alarm, lifting silent or vibrate ringer mode for the duration, and
 * shows a wake-up dialog. Each plus or minus press rewrites one digit label, rebuilds the combined
 * label and writes it into the date's day record through DayDetailHandler. Leaving by the back key
 * or the on-screen back button calls saveTemp; another button charts the latest recorded
 * temperatures in a dialog.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.chart.TemperatureChart;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.RingtoneTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;

public class Temperature1Activity extends Activity {

	private ImageButton tempBack, firstPlus, firstSubstract, secondPlus, secondSubstract, thirdPlus,
			thirdSubstract;
	private TextView firstText, secondText, thirdText, temperatureText;
	/**
	 * Set from the "isMorning" extra in initInfo, which runs before playMusic. It chooses between
	 * the alarm-and-store flow and the return-a-result flow in saveTemp.
	 */
	private boolean isMorning = false;
	private Ringtone nowRingtone;
	/**
	 * A value of -1 selects the bundled media player; any other value is looked up through
	 * RingtoneTool. stopMusic uses the same test, so the value must not change between play and
	 * stop.
	 */
	private int musicId;
	private AudioManager mAudioManager;
	/**
	 * isSilent and isVibrate record which ringer mode playMusic overrode, so restoreRingerMode
	 * puts back only that one; at most one of them is set.
	 */
	boolean isSilent = false;
	boolean isVibrate = false;
	private AlertDialog.Builder builder;
	private MediaPlayer mediaPlayer;
	private View recentView;
	private Date date;
	private DayDetail dayDetail;
	/**
	 * Set by the dialog's cancel button. The next saveCurrentData call consumes it, skipping one
	 * write and clearing the flag.
	 */
	private boolean isCanceled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.temperature);

		// initViews must run first: initInfo writes into the labels it looks up, and playMusic may
		// start the media player it creates.
		initViews();
		initInfo();
		playMusic();
	}

	/**
	 * 展示最近十次测量温度
	 */
	protected void showRecentTemp() {
		List<DayDetail> tempdayall = null;
		try {
			tempdayall = DayDetailHandler.getInstance(this).ReturnSortAllList();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// Nothing is shown when the list is null or empty, which includes the case where the read
		// failed.
		if (tempdayall != null && tempdayall.size() != 0) {
			final Dialog myDialog4 = new Dialog(this, R.style.dialog);
			Window win2 = myDialog4.getWindow();
			WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
			params1.x = -500; // 左右
			params1.y = -500; // 上下
			win2.setAttributes(params1);
			myDialog4.setCanceledOnTouchOutside(true);
			myDialog4.show();
			myDialog4.getWindow().setContentView(R.layout.dialogtemp);

			LinearLayout layout = (LinearLayout) myDialog4.getWindow().findViewById(R.id.mychart10);

			// 存储数据的
			List<Date[]> dates1 = new ArrayList<Date[]>();
			List<float[]> values1 = new ArrayList<float[]>();
			// With more than ten entries, the scan walks backwards from the end of the list, so
			// only the last ten entries with a positive temperature are kept; temp1 counts them
			// and stops at 10.
			int temp1 = 0;
			// 如果返回的数据大于10个
			if (tempdayall.size() > 10) {
				// 取得有温度值的天数并且当天是离当前最近的
				for (int i = 0; i < tempdayall.size(); i++) {
					if (tempdayall.get(tempdayall.size() - 1 - i).getCentigrade() > 0) {
						temp1++;
						if (temp1 == 10) {
							break;
						}
					}
				}

				// Arrays are sized to the counted readings. If no entry is above zero, they are
				// empty and the chart gets no points.
				dates1.add(new Date[temp1]);
				values1.add(new float[temp1]);
				int temp3 = 0;
				int temp7 = 0;
				for (int i = 0; i < (tempdayall.size()); i++) {
					if (tempdayall.get(tempdayall.size() - 1 - i).getCentigrade() > 0) {
						// Filling from slot temp1 - 1 downwards keeps the arrays in list order:
						// with 12 entries all above zero, entries 11 down to 2 land in slots 9
						// down to 0.
						dates1.get(0)[temp1 - temp7 - 1] = tempdayall.get(tempdayall.size() - 1 - i).getDate();
						values1.get(0)[temp1 - temp7 - 1] = tempdayall.get(tempdayall.size() - 1 - i).getCentigrade();
						temp3++;
						temp7++;
						if (temp3 == 10) {
							break;
						}
					}
				}

			} else {
				// With ten or fewer entries, every positive reading is kept in list order. They
				// are counted first so the arrays have no empty slots.
				int temp2 = 0;
				for (int i = 0; i < tempdayall.size(); i++) {
					if (tempdayall.get(i).getCentigrade() > 0) {
						temp2++;
					}
				}
				dates1.add(new Date[temp2]);
				values1.add(new float[temp2]);
				int temp4 = 0;
				for (int i = 0; i < tempdayall.size(); i++) {
					if (tempdayall.get(i).getCentigrade() > 0) {
						dates1.get(0)[temp4] = tempdayall.get(i).getDate();
						values1.get(0)[temp4] = tempdayall.get(i).getCentigrade();
						temp4++;
					}
				}

			}

			String[] titles = new String[] { "基础温度曲线" };
			TemperatureChart mTemperatureChart = new TemperatureChart();
			System.out.println(dates1.get(0).length + ":" + values1.get(0).length);
			// Both lists hold one array each, paired by index with the single title.
			GraphicalView mChartView = (GraphicalView) mTemperatureChart.ReturnViewTemp(this, dates1, titles, values1);
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

		}
	}

	@Override
	public void onBackPressed() {
		// The back key saves the same way as the on-screen back button.
		saveTemp();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The player is only paused while the screen lives, and released with it.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 播放音乐的具体操作
	 */
	private void playMusic() {
		// The alarm and its dialog exist only in morning mode, and the dialog's handlers below are
		// the only callers of restoreRingerMode and stopMusic.
		if (isMorning) {
			try {
				musicId = (UserConfigHandler.getInstance(this).getMyUserConfig().getMusicId());
				Log.d("TAG", "RemindService 铃声是" + musicId);
				nowRingtone = RingtoneTool.getInstance(this).getRingtone(musicId);
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// 判断，如果为静音，就切换为正常模式并调高铃声音量
				if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
					isSilent = true;
					Log.d("TAG", "RINGER_MODE_SILENT");
				} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
					// 判断，如果为震动，就切换为正常模式并调高铃声音量
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
					isVibrate = true;
					Log.d("TAG", "RINGER_MODE_VIBRATE");
				}
				// -1 plays the raw resource created in initViews instead of a ringtone.
				if (musicId == -1) {
					mediaPlayer.start();
				} else {
					nowRingtone.play();
				}

				String remindStr = UserConfigHandler.getInstance(this).getMyUserConfig().getMusicUpText();
				builder = new AlertDialog.Builder(this);
				builder.setTitle("该起床了").setMessage(remindStr)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								restoreRingerMode();
								stopMusic();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								isCanceled = true;
								restoreRingerMode();
								stopMusic();
								Intent i = new Intent(Temperature1Activity.this, CalendarActivity.class);
								startActivity(i);
								finish();
								dialog.cancel();
							}
						});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							restoreRingerMode();
							stopMusic();
						}
						// Returning false lets the dialog still handle the back key itself after
						// the music is stopped.
						return false;
					}
				});
				builder.show();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	// Puts back the ringer mode that was changed to let the alarm sound.
	private void restoreRingerMode() {
		// If neither flag is set, the ringer mode was normal when the alarm started and is left as
		// it is.
		if (isSilent) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (isVibrate) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
	}

	private void stopMusic() {
		// Uses the same musicId test as playMusic, so it stops whichever source was started.
		if (musicId == -1) {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} else {
			nowRingtone.stop();
		}
	}

	private void initViews() {
		tempBack = (ImageButton) findViewById(R.id.temperature_back);
		firstPlus = (ImageButton) findViewById(R.id.first_plus);
		firstSubstract = (ImageButton) findViewById(R.id.first_subtract);
		secondPlus = (ImageButton) findViewById(R.id.second_plus);
		secondSubstract = (ImageButton) findViewById(R.id.second_subtract);
		thirdPlus = (ImageButton) findViewById(R.id.third_plus);
		thirdSubstract = (ImageButton) findViewById(R.id.third_subtract);

		tempBack.setOnClickListener(clickListener);
		firstPlus.setOnClickListener(clickListener);
		firstSubstract.setOnClickListener(clickListener);

		secondPlus.setOnClickListener(clickListener);
		secondSubstract.setOnClickListener(clickListener);

		thirdPlus.setOnClickListener(clickListener);
		thirdSubstract.setOnClickListener(clickListener);

		firstText = (TextView) findViewById(R.id.first);
		secondText = (TextView) findViewById(R.id.second);
		thirdText = (TextView) findViewById(R.id.third);

		temperatureText = (TextView) findViewById(R.id.temperature);

		// Created on every visit, even when musicId does not select it; onDestroy releases it.
		mediaPlayer = MediaPlayer.create(this, R.raw.message);

		recentView = findViewById(R.id.recent_temp);
		recentView.setOnClickListener(clickListener);
	}

	private void initInfo() {

		isMorning = getIntent().getBooleanExtra("isMorning", false);
		float temp = getIntent().getFloatExtra("temp", 0);
		// A missing extra defaults to 0, so Float.compare treats it as no starting value and the
		// labels fall back to 36.50.
		if (Float.compare(temp, 0) != 0) {
			String tempStr = String.valueOf(temp);
			System.out.println("TAG写入后的温度  " + tempStr);
			// String.valueOf drops a trailing zero, so 36.5 becomes "36.5". Padding it to "36.50"
			// lets characters 3 and 4 fill the second and third digit labels; 36.55 gives "36.55"
			// directly.
			if (tempStr.length() == 4) {
				tempStr = tempStr + "0";
			}
			firstText.setText(tempStr.substring(0, 2) + ".");
			secondText.setText(tempStr.charAt(3) + "");
			thirdText.setText(tempStr.charAt(4) + "");
			// saveTemp reads this label.
			temperatureText.setText(tempStr.substring(0, 5) + "°C");
		} else {
			firstText.setText("36.");
			secondText.setText("5");
			thirdText.setText("0");
		}
	}

	/**
	 * Every button on the screen goes through this one listener, dispatched by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.temperature_back:
				back2List();
				break;
			case R.id.first_plus:
				plusFirst();
				break;
			case R.id.first_subtract:
				subFirst();
				break;

			case R.id.second_plus:
				plusSecond();
				break;
			case R.id.second_subtract:
				subSecond();
				break;

			case R.id.third_plus:
				plusThird();
				break;
			case R.id.third_subtract:
				subThird();
				break;
			case R.id.recent_temp:
				showRecentTemp();
				break;
			default:
				break;
			}
		}
	};

	protected void back2List() {
		saveTemp();
	}

	protected void saveTemp() {
		// Takes the first five characters of the combined label, e.g. "36.50°C" gives "36.50",
		// which parseFloat below and the caller read.
		String tempStr = temperatureText.getText().toString().substring(0, 5);
		if (isMorning) {
			Log.d("TAG", "This is morning=============");
			try {
				Calendar calendar = Calendar.getInstance();
				// The record is looked up by a Date built from the calendar's year, month and day
				// fields. saveCurrentData builds it the same way, so both write to the same
				// record.
				Date nowDate = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
						.get(Calendar.DATE));
				DayDetail dayDetail = DayDetailHandler.getInstance(this).ReturnSingle(nowDate);
				// Inserts on the first reading for that date and updates afterwards, so repeated
				// saves keep one record per date.
				if (dayDetail == null) {
					dayDetail = new DayDetail(nowDate);
					dayDetail.setCentigrade(Float.parseFloat(tempStr));
					DayDetailHandler.getInstance(this).InsertSingle(dayDetail);
				} else {
					dayDetail.setCentigrade(Float.parseFloat(tempStr));
					DayDetailHandler.getInstance(this).UpdateSingle(dayDetail);
				}
				// 如果开启密码锁，则可退出，否则跳出应用,..表示已处于应用中
				// 判断处于应用中还是通知栏启动，处于应用中应该正常退出
				if (!(new AppParams(this).isInApp())) {
					if (UserConfigHandler.getInstance(this).getMyUserConfig().isOpenPwd()) {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, HomeActivity.class);
						startActivity(intent);
					}
					Log.d("TAG", "false isInApp is " + (new AppParams(this).isInApp()));
				} else {
					Log.d("TAG", "true isInApp is " + (new AppParams(this).isInApp()));

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// finish runs even when the store threw.
			finish();
		} else {
			Intent intent = new Intent();
			// The value goes back as a string under "temp" with result code 1, while the starting
			// value arrives as a float extra.
			intent.putExtra("temp", tempStr);
			setResult(1, intent);
			finish();
		}
	}

	private void saveCurrentData(String tempStr) {

		// 考虑按取消关闭的情况,此时不进行任何操作
		if (isCanceled) {
			// A set flag skips exactly one write.
			isCanceled = false;
		} else {
			Calendar calendar = Calendar.getInstance();
			Date nowDate = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DATE));
			try {
				DayDetail dayDetail = DayDetailHandler.getInstance(this).ReturnSingle(nowDate);
				if (dayDetail == null) {
					dayDetail = new DayDetail(nowDate);
					dayDetail.setCentigrade(Float.parseFloat(tempStr));
					DayDetailHandler.getInstance(this).InsertSingle(dayDetail);
				} else {
					dayDetail.setCentigrade(Float.parseFloat(tempStr));
					DayDetailHandler.getInstance(this).UpdateSingle(dayDetail);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void plusFirst() {
		int firstVal = 0;
		String firstStr = firstText.getText().toString();
		firstVal = Integer.parseInt(firstStr.substring(0, firstStr.indexOf(".")));
		// The first part steps through 35 to 42 and wraps: plus at 42 gives 35.
		if (firstVal < 42) {
			++firstVal;
		} else {
			firstVal = 35;
		}

		firstText.setText(String.valueOf(firstVal) + ".");
		updateTemperature();
	}

	protected void subFirst() {
		int firstVal = 0;
		String firstStr = firstText.getText().toString();
		firstVal = Integer.parseInt(firstStr.substring(0, firstStr.indexOf(".")));
		// Minus at 35 wraps to 42.
		if (firstVal > 35) {
			--firstVal;
		} else {
			firstVal = 42;
		}

		firstText.setText(String.valueOf(firstVal) + ".");
		updateTemperature();

	}

	protected void plusSecond() {
		int secondVal = 0;
		String secondStr = secondText.getText().toString();
		secondVal = Integer.parseInt(secondStr);

		// Single digits wrap within 0 to 9: plus at 9 gives 0.
		if (secondVal < 9) {
			++secondVal;
		} else {
			secondVal = 0;
		}

		secondText.setText(String.valueOf(secondVal));
		updateTemperature();
	}

	protected void subSecond() {
		int secondVal = 0;
		String secondStr = secondText.getText().toString();
		secondVal = Integer.parseInt(secondStr);
		// Minus at 0 gives 9.
		if (secondVal > 0) {
			--secondVal;
		} else {
			secondVal = 9;
		}

		secondText.setText(String.valueOf(secondVal));
		updateTemperature();
	}

	protected void plusThird() {
		int thirdVal = 0;
		String thirdStr = thirdText.getText().toString();
		thirdVal = Integer.parseInt(thirdStr);

		if (thirdVal < 9) {
			++thirdVal;
		} else {
			thirdVal = 0;
		}

		thirdText.setText(String.valueOf(thirdVal));
		updateTemperature();
	}

	protected void subThird() {
		int thirdVal = 0;
		String thirdStr = thirdText.getText().toString();
		thirdVal = Integer.parseInt(thirdStr);

		if (thirdVal > 0) {
			--thirdVal;
		} else {
			thirdVal = 9;
		}

		thirdText.setText(String.valueOf(thirdVal));
		updateTemperature();
	}

	private void updateTemperature() {
		// Concatenates the three labels, e.g. "37." + "2" + "5" gives "37.25". The labels must
		// keep the "NN." and one-digit forms that initInfo and the step methods set.
		String tempStr = firstText.getText().toString() + secondText.getText().toString()
				+ thirdText.getText().toString();
		temperatureText.setText(tempStr + "°C");
		// Each step is written into the date's record at once, in either mode, before saveTemp
		// runs.
		saveCurrentData(tempStr);
	}

}
