/*
 * Home screen showing today's date, the configured cycle length, today's temperature, and day
 * counts to the next ovulation and the next menses. The counts come from the user config's period
 * length and the last recorded menses date. When there is no last menses date or the ovulation
 * estimate is out of range, initInfo sets isNeedTip. onCreate then starts a one-off Timer task
 * that posts message 1 to the handler, which opens a tip dialog unless the "isPoolHome" preference
 * is already true. The tab buttons open other screens and finish this one. Through MediumActivity
 * the screen registers itself with MediumManger under id 0.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.view.FontTextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends MediumActivity {
	private TextView homeDateText;
	private TextView homeOvulateText;
	private TextView homePeriodText,homeMensesText;
	private TextView homeTempText;
	private ImageButton tipBtn;
	private ImageButton calendarBtn;
	private ImageButton tempBtn;
	private ImageButton settingsBtn;
	private ImageButton aboutBtn;
	private Date todayDate,lastRecordDate;
	private int period;
	private Boolean isNeedTip=false;
	/**
	 * The Handler is created as the activity is built, so it runs on the main thread; the Timer
	 * thread posts here instead of touching views itself. Tapping the dialog panel stores
	 * isPoolHome as true, which stops onCreate from scheduling the tip again.
	 */
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            
            switch (msg.what) {
			case 1:
				final Dialog myDialog6=new Dialog(HomeActivity.this, R.style.dialog);
					myDialog6.setCanceledOnTouchOutside(true);
					myDialog6.show();
					myDialog6.getWindow().setContentView(R.layout.dilo_poo);
					
					
					LinearLayout lin=(LinearLayout)myDialog6.getWindow().findViewById(R.id.start_poo);
					lin.setBackgroundResource(R.drawable.home_poo);
					lin.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SharedPreferences ps = getSharedPreferences("com.ws.mobile.otcmami", MODE_PRIVATE);
							ps.edit().putBoolean("isPoolHome", true).commit();
							myDialog6.dismiss();
							
						}
					});
				break;

			default:
				break;
			}
            super.handleMessage(msg);  
        }  
    }; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initViews();
		
		initInfo();
		
		// This check depends on initInfo having already run, because initInfo is the only code
		// that sets isNeedTip.
		if(isNeedTip){
				
				TimerTask myTask=new TimerTask(){  
				@Override  
				public void run() {  
				         Message message = new Message();      
				         message.what = 1;      
				         handler.sendMessage(message);
				}
				};
			
				SharedPreferences ps = getSharedPreferences("com.ws.mobile.otcmami", MODE_PRIVATE);
				Boolean isShowTip=ps.getBoolean("isPoolHome", false);
				if (!isShowTip) {
					Timer timer = new Timer();
					// The task fires once on the Timer's background thread after 500 ms.
					timer.schedule(myTask,500);
				}
				
			
		}
	}
	@Override
	public void onBackPressed() {
		
		
		// Finishes every registered activity and clears the calendar flag, so the next calendar
		// tab tap starts a fresh CalendarActivity.
		MediumManger.getInstance().destroyAllActivities();
		new AppParams(this).setIsExistCalendar(false);
		super.onBackPressed();
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		
		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_tipa:
				break;
			case R.id.tab_calendara:
				Log.d("TAG","isExistCalendar = "+new AppParams(HomeActivity.this).isExistCalendar());
				// CalendarActivity is started only when the flag says none exists, and the flag is
				// then set. This screen finishes in either case.
				if (!new AppParams(HomeActivity.this).isExistCalendar()) {
					startActivity(new Intent(HomeActivity.this, CalendarActivity.class));
					new AppParams(HomeActivity.this).setIsExistCalendar(true);
				}
				finish();
				break;
			case R.id.tab_tempa:
				goto_tempChart();
				break;
			case R.id.tab_settingsa:
				startActivity(new Intent(HomeActivity.this, ConfigActivity.class));
				finish();
				break;
			case R.id.tab_abouta:
				startActivity(new Intent(HomeActivity.this, AboutActivity.class));
				finish();
				break;

			default:
				break;
			}
		}
	};
	private void initViews() {
		homeDateText=(TextView)findViewById(R.id.home_date);
		homeOvulateText=(TextView)findViewById(R.id.home_ovulate);
		homePeriodText=(TextView)findViewById(R.id.home_period);
		homeMensesText=(TextView)findViewById(R.id.home_menses);
		homeTempText=(TextView)findViewById(R.id.home_temp);
		tipBtn=(ImageButton)findViewById(R.id.tab_tipa);
		calendarBtn=(ImageButton)findViewById(R.id.tab_calendara);
		tempBtn=(ImageButton)findViewById(R.id.tab_tempa);
		settingsBtn=(ImageButton)findViewById(R.id.tab_settingsa);
		aboutBtn=(ImageButton)findViewById(R.id.tab_abouta);
		tipBtn.setOnClickListener(listener);
		calendarBtn.setOnClickListener(listener);
		tempBtn.setOnClickListener(listener);
		settingsBtn.setOnClickListener(listener);
		aboutBtn.setOnClickListener(listener);

	}
	private void initInfo() {
		try {
			UserConfig userConfig=UserConfigHandler.getInstance(this).getMyUserConfig();
			// If reading the config throws, period keeps its value (0 on first load), and
			// setOvulate and setMenses then calculate with it.
			period = userConfig.getPeriodLength();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Calendar cal=Calendar.getInstance();
		// Built from year, month and day only, so the time part is midnight and the value can be
		// used as a day key for stored records.
		todayDate=new Date(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
		Log.d("TAG", "today = "+DateTool.date2String(todayDate));
		homeDateText.setText(DateTool.date2Str(todayDate));
		try {
			int period = 0;
			period=UserConfigHandler.getInstance(this).getMyUserConfig().getPeriodLength();
			homePeriodText.setText(String.valueOf(period));
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		try {
			DayDetail dayDetail=DayDetailHandler.getInstance(this).ReturnSingle(todayDate);
			
			// A stored temperature of 0.0 counts as no reading, the same as having no record, and
			// shows the unknown text.
			if(dayDetail==null||String.valueOf(dayDetail.getCentigrade()).equals("0.0")){
				homeTempText.setText("未知");
			}else{
				homeTempText.setText(String.valueOf(dayDetail.getCentigrade()) + "°C");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		lastRecordDate=getLastRecordDate();
		if (lastRecordDate!=null) {
			Log.d("TAG","lastRecordDate = "+DateTool.date2String(lastRecordDate));
			setOvulate();
			setMenses();
		}else{
			isNeedTip=true;
			homeOvulateText.setText("未知");
			homeMensesText.setText("未知");
		}
	}
	private Date getLastRecordDate(){
		Date openDate=null;
		try {
			openDate = DayDetailHandler.getInstance(this).getLastMensesDate();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return openDate;
	}
	private void setOvulate(){
		// ovulation is taken as 14 days before the next expected period
		Date ovulateDate=DateTool.getDateByGap(DateTool.getDateByGap(lastRecordDate, period, 1), 14 , -1);
		// With gap = -3 (ovulation three days past) and period 28, the second branch shows 25, the
		// count toward the next cycle's ovulation. Once period + gap goes negative, the text is
		// unknown and the tip is requested.
		int gap=DateTool.getDaysFromDate2Date(todayDate, ovulateDate);
		Log.d("TAG","setOvulate gap = "+gap);
		if (gap>=0) {
			homeOvulateText.setText(String.valueOf(gap));
		}else if(period + gap>=0){
			homeOvulateText.setText(String.valueOf(period + gap));
		}else{
			isNeedTip=true;
			homeOvulateText.setText("未知");
		}
		
	}
	private void setMenses(){
		int gap=DateTool.getDaysFromDate2Date(lastRecordDate, todayDate);
		Log.d("TAG","setMenses gap = "+gap);
		// With period 28 and 10 days since the last menses, this shows 18. Day 28 shows 0, and day
		// 29 and later show unknown.
		if(gap - period > 0  ){
				homeMensesText.setText("未知");
		}else{
				homeMensesText.setText(String.valueOf(period - gap));
		}
	}
	
	/**
	 * The chart opens only when at least one record has a positive temperature; otherwise an info
	 * dialog is shown and this screen stays. If reading records throws an IOException, the code
	 * falls through and opens the chart anyway.
	 */
	protected void goto_tempChart(){
		List<DayDetail> days;
		try {
			boolean tempBoolean=false;
			days=DayDetailHandler.getInstance(this).AllList();
		for (DayDetail day : days) {
			if (day.getCentigrade()>0) {
				tempBoolean=true;
				break;
			}
		}
		if(DayDetailHandler.getInstance(this).AllList().size()<=0||!tempBoolean){
			final Dialog myDialog1=new Dialog(HomeActivity.this, R.style.dialog);
			myDialog1.show();
			myDialog1.getWindow().setContentView(R.layout.dialogcart);
			myDialog1.setCanceledOnTouchOutside(true);
			FontTextView v1 = (FontTextView)myDialog1.getWindow().findViewById(R.id.dialog_all_txt1);
			ImageView img=(ImageView)myDialog1.getWindow().findViewById(R.id.image_ok);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myDialog1.dismiss();
				}
			});
			v1.setText(getString(R.string.cart_d_11));
			return;
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
		Intent i=new Intent(HomeActivity.this,TemperatureChartActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public int getActivityId() {
		return 0;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	public interface endCalendarListen{
		 public void endActivity();
	 }
}
