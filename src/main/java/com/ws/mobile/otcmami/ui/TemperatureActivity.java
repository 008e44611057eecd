/*
 * Lets the user set a body temperature from three parts: the whole degrees (35 to 42, shown with a
 * trailing "."), the tenths digit and the hundredths digit, each changed by wrapping plus and
 * minus buttons. Every change rebuilds the full reading in temperatureText and writes it into the
 * DayDetail for the intent's "date" extra through DayDetailHandler. On leaving, saveTemp either
 * stores the reading under today's date and moves on to login or the calendar (when started with
 * isMorning), or hands it back to the caller as a result. In the morning case onCreate also plays
 * the configured ringtone with a wake-up dialog, forcing the ringer to normal until the dialog
 * closes. Another control opens a dialog that charts recent stored temperatures.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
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
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.tools.RingtoneTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * 
 * 设置体温的页面
 * 
 */
public class TemperatureActivity extends Activity {
	private ImageButton tempBack;
	private ImageButton firstPlus, firstSubstract, secondPlus, secondSubstract, thirdPlus, thirdSubstract;
	private TextView firstText, secondText, thirdText, temperatureText;
	private Date date;
	private DayDetail dayDetail;
	private View recentView;
	/**
	 * Set from the "isMorning" intent extra in initInfo, and read by playMusic and saveTemp.
	 */
	private boolean isMorning = false;
	private AudioManager mAudioManager;//调整音量
	/**
	 * These two flags record which ringer mode playMusic overrode, so restoreRingerMode can put it
	 * back.
	 */
	boolean isSilent = false;//是否是静音
	boolean isVibrate = false;//是否是震动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.temperature);
		// initViews must run first because initInfo writes into the text views it looks up.
		// playMusic must come after initInfo because it reads isMorning, which initInfo sets.
		initViews();
		initInfo();
		playMusic();
	}
	/**
	 * Builds one series of up to ten positive readings and shows it as a chart inside a dialog
	 * that closes on an outside tap. Days whose centigrade is 0 or less count as having no reading
	 * and are skipped.
	 */
	protected void showRecentTemp() {
		// 展示最近温度曲线窗口	
		List<DayDetail> tempdayall = null;
		try {
			tempdayall = DayDetailHandler.getInstance(this).ReturnSortAllList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no stored days, or none loaded, no chart dialog is shown.
		if(tempdayall != null && tempdayall.size()!=0){
			Dialog myDialog4 = new Dialog(this, R.style.dialog);
			Window win2 = myDialog4.getWindow();
			WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
			// The window position is set before show() so the dialog opens with these coordinates.
			params1.x = -500;
			params1.y = -500;
			win2.setAttributes(params1);
			myDialog4.setCanceledOnTouchOutside(true);
			myDialog4.show();
			myDialog4.getWindow().setContentView(R.layout.dialogtemp);
			LinearLayout layout = (LinearLayout) myDialog4.getWindow().findViewById(R.id.mychart10);
			List<Date[]> dates1 = new ArrayList<Date[]>();
			List<float[]> values1 = new ArrayList<float[]>();
			int temp1 = 0;		
			// With more than ten stored days, the list is walked from its end backward. The walk
			// counts positive readings and stops at ten, so temp1 is at most 10.
			if(tempdayall.size()>10){		
				for(int i1 =0;i1<tempdayall.size();i1++){
					if(tempdayall.get(tempdayall.size()-1-i1).getCentigrade()>0 ){
						temp1++;
						if(temp1==10 ){
							break;
						}
					}
				}
				dates1.add(new Date[temp1] );
				values1.add(new float[temp1] );
				int temp3 = 0;
				int temp7 = 0;
				for(int i1 =0;i1<tempdayall.size();i1++){
					if(tempdayall.get(tempdayall.size()-1-i1).getCentigrade()>0 ){
						// Entries are written from the back of the arrays so the series keeps list
						// order. For example, with temp1 = 10, the first match (the last list
						// entry) goes to slot 9 and the tenth match goes to slot 0. If no day is
						// positive, both arrays are empty.
						dates1.get(0)[temp1-temp7-1] =tempdayall.get(tempdayall.size()-1-i1).getDate();
						values1.get(0)[temp1-temp7-1] =tempdayall.get(tempdayall.size()-1-i1).getCentigrade();
						temp3++;
						temp7++;
						if(temp3==10 ){
							break;
						}
					}
				}
			}else{
				// With ten or fewer days, every positive reading is charted in list order. The
				// first loop sizes the arrays exactly.
				int temp2 = 0;		
				for(int i1 =0;i1<tempdayall.size();i1++){
					if(tempdayall.get(i1).getCentigrade()>0 ){
						temp2++;
					}
				}
				dates1.add(new Date[temp2] );
				values1.add(new float[temp2] );
				int temp4 = 0;
				for(int i1 =0;i1<tempdayall.size();i1++){
					if(tempdayall.get(i1).getCentigrade()>0 ){
						dates1.get(0)[temp4] =tempdayall.get(i1).getDate();
						values1.get(0)[temp4] =tempdayall.get(i1).getCentigrade();
						temp4++;
					}
				}
			}
			String[] titles = new String[1];	  	    		  
			titles[0] = "基础温度曲线";				
			TemperatureChart mTemperatureChart = new TemperatureChart();	
			System.out.println(new StringBuilder().append(dates1.get(0).length).append(":").append(values1.get(0).length).toString());
			GraphicalView mChartView = (GraphicalView) mTemperatureChart.ReturnViewTemp(this, dates1, titles,  values1);
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
	//手机返回键挂断时退出来
	public void onBackPressed() {
		// saveTemp already calls finish(); the super call then runs the default back handling.
		saveTemp();
		super.onBackPressed();
	}
	//播放铃声和提醒文字
	private void playMusic() {
		// Only a morning launch rings. Other launches show no dialog and leave the ringer
		// untouched.
		if(isMorning == true){
			try {
				int musicId = UserConfigHandler.getInstance(this).getMyUserConfig().getMusicId();
				Log.d("TAG","RemindService 铃声是"+musicId);
				// Declared final so both dialog listeners below can stop the same ringtone.
				final Ringtone nowRingtone = RingtoneTool.getInstance(this).getRingtone(musicId);
				mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);	
				// A silent or vibrate ringer is switched to normal with the ring stream volume
				// set, so the ringtone can be heard. The matching flag records what to restore.
				if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){//静音的情况
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
					isSilent = true;
					Log.d("TAG","RINGER_MODE_SILENT");
				}else if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){//震动的情况
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
					isVibrate = true;
					Log.d("TAG","RINGER_MODE_VIBRATE");
				}
				nowRingtone.play();
				String remindStr = UserConfigHandler.getInstance(this).getMyUserConfig().getMusicUpText();
				new AlertDialog.Builder(this).setTitle("该起床了").setMessage(remindStr)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The earlier ringer mode is restored, and the ringtone stopped, when the
						// dialog closes.
						restoreRingerMode();
						nowRingtone.stop();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back or a tap outside closes the dialog like OK does.
						restoreRingerMode();
						nowRingtone.stop();
					}
				}).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Puts back the ringer mode that was changed to let the alarm sound.
	private void restoreRingerMode() {
		if(isSilent){
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}else if(isVibrate){
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
	}
	//初始化界面
	private void initViews() {		
		/*返回按钮，存储用户最后一次设置的温度*/
		tempBack = (ImageButton) findViewById(R.id.temperature_back);
		/*加按钮，将用户设置的温度加一*/
		firstPlus = (ImageButton) findViewById(R.id.first_plus);
		/*减按钮，将用户设置的温度减一*/
		firstSubstract = (ImageButton) findViewById(R.id.first_subtract);
		secondPlus = (ImageButton) findViewById(R.id.second_plus);
		secondSubstract = (ImageButton) findViewById(R.id.second_subtract);
		thirdPlus = (ImageButton) findViewById(R.id.third_plus);
		thirdSubstract = (ImageButton) findViewById(R.id.third_subtract);
		//设置按钮监听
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
		recentView = findViewById(R.id.recent_temp );
		recentView.setOnClickListener(clickListener);
	}
	//初始化温度信息
	private void initInfo() {		
		// The "temp" extra preloads the three parts. A value of exactly 0.0f means none was given,
		// and 36.50 is shown instead.
		isMorning = getIntent().getBooleanExtra("isMorning", false);
		float temp = getIntent().getFloatExtra("temp", 0.0f);
		if(Float.compare(temp, 0.0f) != 0){
			// This assumes a two-digit whole part. For example, 36.5 gives "36.5", which is padded
			// to "36.50" and splits into "36.", "5" and "0"; 37.25 gives "37.25" as is.
			String tempStr = String.valueOf(temp);
			System.out.println("TAG写入后的温度  " + tempStr);
			if(tempStr.length() == 4){
				tempStr += "0";
			}
			firstText.setText("" + tempStr.substring(0, 2) + ".");
			secondText.setText("" + tempStr.charAt(3));
			thirdText.setText("" + tempStr.charAt(4));
		}else{
			firstText.setText("36.");
			secondText.setText("5");
			thirdText.setText("0");			
		}
		// Because updateTemperature also saves, opening the screen writes the initial value for
		// the intent's date.
		updateTemperature();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The on-screen back button saves and leaves the same way as the back key, through
			// saveTemp.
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

	/**
	 * 保存温度并退出
	 */
	protected void back2List() {		
		saveTemp();
	}

	protected void saveTemp() {
		// The first five characters drop the "°C" suffix, so "36.50°C" becomes "36.50".
		String tempStr = temperatureText.getText().toString().substring(0, 5);
		if(isMorning){
			Log.d("TAG", "This is morning=============");
			try {
				Calendar calendar = Calendar.getInstance();
				// Today's key is built from the calendar's year, month and day only, so the time
				// of day does not enter the lookup.
				Date nowDate = new Date(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				try {
					DayDetail dayDetail = DayDetailHandler.getInstance(this).ReturnSingle(nowDate);	
					// Upsert: a new DayDetail is inserted when none exists for the date; otherwise
					// the existing one is updated.
					if(dayDetail == null){
						DayDetail dayDetail1 = new DayDetail(nowDate);
						dayDetail1.setCentigrade(Float.parseFloat(tempStr));
						DayDetailHandler.getInstance(this).InsertSingle(dayDetail1);
					}else{
						dayDetail.setCentigrade(Float.parseFloat(tempStr));
						DayDetailHandler.getInstance(this).UpdateSingle(dayDetail);
					}					
				} catch (IOException e) {
					e.printStackTrace();
				}
				// When AppParams reports the app is not already in use, the next screen is
				// started: login if a password is enabled, otherwise the calendar. Either way this
				// activity finishes.
				if(new AppParams(this).isInApp()){
					Log.d("TAG","true isInApp is " + new AppParams(this).isInApp());
				}else {
					if(UserConfigHandler.getInstance(this).getMyUserConfig().isOpenPwd()){
						Intent intent = new Intent(this, LoginActivity.class);
						this.startActivity(intent);
					}else{
						Intent intent = new Intent(this, CalendarActivity.class);
						this.startActivity(intent);
					}				
					Log.d("TAG","false isInApp is " + new AppParams(this).isInApp());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.finish();
		}else{
			// Outside the morning case nothing is routed. The caller gets result code 1 with the
			// reading as a String "temp" extra.
			Intent intent = new Intent();
			intent.putExtra("temp", tempStr);
			setResult(1, intent);
			this.finish();
		}
	}
	/**
	 * 改变一个值后将信息修改并且保存下来
	 */
	private void saveCurrentData(String tempStr) {
		// The target date is re-read from the "date" extra on every call, and the record is
		// inserted or updated the same way as in saveTemp.
		date = DateTool.string2Date(getIntent().getStringExtra("date"));
		try {
			DayDetail dayDetail = DayDetailHandler.getInstance(this).ReturnSingle(date);
			if(dayDetail == null){
				Log.d("TAG", "InsertSingle" + DateTool.date2String(date));
				DayDetail dayDetail1 = new DayDetail(date);
				dayDetail1.setCentigrade(Float.parseFloat(tempStr));
				DayDetailHandler.getInstance(this).InsertSingle(dayDetail1);
			}else{			
				Log.d("TAG", "UpdateSingle" + DateTool.date2String(date));
				dayDetail.setCentigrade(Float.parseFloat(tempStr));
				DayDetailHandler.getInstance(this).UpdateSingle(dayDetail);
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将第一个值加一(35->42)
	 */
	protected void plusFirst() {
		String firstStr = firstText.getText().toString();
		// Parses the digits before the ".", so "36." gives 36. At 42 the value wraps to 35,
		// keeping the range 35 to 42.
		int firstVal = Integer.parseInt(firstStr.substring(0, firstStr.indexOf(".")));
		if(firstVal < 42){
			firstVal = firstVal + 1;
		}else{
			firstVal = 35;
		}
		firstText.setText(String.valueOf(firstVal) + ".");
		updateTemperature();
	}

	/**
	 * 将第一个值减一(42->35)
	 */
	protected void subFirst() {
		String firstStr = firstText.getText().toString();
		int firstVal = Integer.parseInt(firstStr.substring(0, firstStr.indexOf(".")));
		// At 35 the value wraps to 42.
		if(firstVal > 35){
			firstVal = firstVal - 1;
		}else{
			firstVal = 42;
		}
		firstText.setText(String.valueOf(firstVal) + ".");
		updateTemperature();
	}

	/**
	 * 将第二个值加一(0->9)
	 */
	protected void plusSecond() {
		String secondStr = secondText.getText().toString();
		int secondVal = Integer.parseInt(secondStr);
		// The tenths digit cycles from 9 back to 0.
		if(secondVal < 9){
			secondVal = secondVal + 1;
		}else{
			secondVal = 0;
		}
		secondText.setText(String.valueOf(secondVal));
		updateTemperature();
	}

	/**
	 * 将第二个值减一(9->0)
	 */
	protected void subSecond() {
		String secondStr = secondText.getText().toString();
		int secondVal = Integer.parseInt(secondStr);
		// The tenths digit cycles from 0 up to 9.
		if(secondVal > 0){
			secondVal = secondVal - 1;
		}else{
			secondVal = 9;
		}
		secondText.setText(String.valueOf(secondVal));
		updateTemperature();
	}

	/**
	 * 将第三个值加一(0->9)
	 */
	protected void plusThird() {
		String thirdStr = thirdText.getText().toString();
		int thirdVal = Integer.parseInt(thirdStr);
		// The hundredths digit wraps the same way as the tenths digit.
		if(thirdVal < 9){
			thirdVal = thirdVal + 1;
		}else{
			thirdVal = 0;
		}
		thirdText.setText(String.valueOf(thirdVal));
		updateTemperature();
	}

	/**
	 * 将第三个值减一(9->0)
	 */
	protected void subThird() {
		String thirdStr = thirdText.getText().toString();
		int thirdVal = Integer.parseInt(thirdStr);
		// The hundredths digit wraps from 0 to 9.
		if(thirdVal > 0){
			thirdVal = thirdVal - 1;
		}else{
			thirdVal = 9;
		}
		thirdText.setText(String.valueOf(thirdVal));
		updateTemperature();
	}

	/**
	 * 更新温度
	 */
	private void updateTemperature() {
		// Concatenates the parts, for example "36." + "5" + "0" = "36.50". This is displayed with
		// "°C" and saved immediately, so every button press persists.
		String tempStr = new StringBuilder().append(firstText.getText().toString())
				.append(secondText.getText().toString())
				.append(thirdText.getText().toString()).toString();
		temperatureText.setText(tempStr + "°C");
		saveCurrentData(tempStr);
	}
}
