/*
 * Lets the user set menses length, cycle length and a daily reminder time, then saves them and
 * opens the calendar. onCreate runs initViews before initConfigs, because initConfigs writes into
 * the view fields that initViews looks up. Plus and minus buttons go through two click listeners
 * to methods that read the current text, clamp it and write it back, while text watchers clamp
 * typed input. The hour and minute steppers rebuild the remindTime label, which a RemindActivity
 * result can also replace. startCalendar copies the fields into the UserConfig, mirrors the
 * reminder into AppParams, saves, and moves on to CalendarActivity.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.UserConfig;
import com.ws.mobile.otcmami.tools.AppParams;

import java.io.IOException;

public class SettingsActivity extends BaseActivity{
	private SettingsListener settingsListener;
	private ImageButton daysPlus;
	private ImageButton daysSubtract;
	private ImageButton periodPlus;
	private ImageButton periodSubtract;
	private ImageButton settingEnd;
    private ImageButton hourPlus,hourSub,minutePlus,minuteSub;
	private TextView daysText;
	private TextView periodText;
    private TextView hourText,minuteText;
	private TextView remindTime;
	private UserConfigHandler userConfigHandler;
	private UserConfig userConfig;
	private View remindView;
	private CheckBox remindBox;
    /**
     * Filled from the saved reminder time in initConfigs; the stepper methods declare their own
     * locals parsed from the text views and do not touch these fields.
     */
    private int hour,minute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViews();
		initConfigs();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 with non-null data is accepted; the remindTime extra then replaces
		// the label text.
		if( data!=null && resultCode == 0 ){
			remindTime.setText(data.getStringExtra("remindTime"));
		}
	}

	private void initViews(){
		daysPlus = (ImageButton) findViewById(R.id.menses_days_plus);
		daysSubtract = (ImageButton) findViewById(R.id.menses_days_subtract);
		periodPlus = (ImageButton) findViewById(R.id.menses_period_plus);
		periodSubtract = (ImageButton) findViewById(R.id.menses_period_subtract);
		settingEnd = (ImageButton) findViewById(R.id.setting_end);
		
		daysText = (TextView) findViewById(R.id.menses_days);
		periodText = (TextView) findViewById(R.id.menses_period);

		// Two-character limit keeps typed values at 0 to 99, so the watchers' parseInt calls stay
		// small.
		daysText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		periodText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		
		daysText.addTextChangedListener( new DaysTextWatcher());
		periodText.addTextChangedListener( new PeriodTextWatcher() );
		
		remindBox = (CheckBox) findViewById(R.id.setting_remind);
		remindTime = (TextView) findViewById(R.id.remind_time);
		remindView = findViewById(R.id.isOpenRemind);
		
		// One shared listener instance serves all seven views and tells them apart by view id in
		// its switch.
		settingsListener = new SettingsListener();
		daysPlus.setOnClickListener(settingsListener);
		daysSubtract.setOnClickListener(settingsListener);
		periodPlus.setOnClickListener(settingsListener);
		periodSubtract.setOnClickListener(settingsListener);
		settingEnd.setOnClickListener(settingsListener);
		remindBox.setOnClickListener(settingsListener);
		remindView.setOnClickListener(settingsListener);

		daysPlus.setOnLongClickListener( longClickListener );

        hourPlus = (ImageButton) findViewById(R.id.hour_plus);
        hourSub = (ImageButton) findViewById(R.id.hour_subtract);
        minutePlus = (ImageButton) findViewById(R.id.minute_plus);
        minuteSub = (ImageButton) findViewById(R.id.minute_subtract);
        hourPlus.setOnClickListener(listener);hourSub.setOnClickListener(listener);
        minutePlus.setOnClickListener(listener);minuteSub.setOnClickListener(listener);
        hourText = (TextView) findViewById(R.id.hour);
        minuteText = (TextView) findViewById(R.id.minute);
	}

    /**
     * Returning false leaves the long press unconsumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch( view.getId() ){
                case R.id.menses_days_plus:
                    longPlusDays();
                    break;
                case R.id.menses_days_subtract:
                    longSubDays();
                    break;
                case R.id.menses_period_plus:
                    longPlusPeriod();
                    break;
                case R.id.menses_period_subtract:
                    longSubPeriod();
                    break;
            }
            return false;
        }
    };

    private void initConfigs(){

		// On IOException the stack trace is printed and the views keep their layout defaults.
		try {
			userConfigHandler = UserConfigHandler.getInstance(this);
			userConfig = userConfigHandler.getMyUserConfig();
			daysText.setText(String.valueOf(userConfig.getMensesLength()));
			periodText.setText(String.valueOf(userConfig.getPeriodLength()));
			if( userConfig.isOpenRemindTime() ){
				remindBox.setChecked(true);
				remindTime.setText(userConfig.getRemindTime());
				remindView.setVisibility(View.VISIBLE);
			}else{
				remindView.setVisibility(View.GONE);
			}
            // The saved time is parsed even when the reminder is off, so the steppers start from
            // it; it must have an "H:M" form, e.g. "08:30" gives hour 8 and minute 30, shown as
            // "8" and "30" without padding.
            String remindTime = userConfig.getRemindTime();
            hour = Integer.parseInt(remindTime.split(":")[0]);
            minute = Integer.parseInt(remindTime.split(":")[1]);
            hourText.setText(String.valueOf(hour));
            minuteText.setText(String.valueOf(minute));
			// Sets the reminder section's visibility from the checkbox state, whichever branch
			// above ran.
			controlRemindView();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void controlRemindView(){
		if( remindBox.isChecked() ){
			remindView.setVisibility(View.VISIBLE);
		}else{
			remindView.setVisibility(View.GONE);
		}
	}

	protected void longPlusDays(){

	}
	/**
	 * An empty days field counts as 2, and days may not pass period minus 14. With period 28 and
	 * days 5 the result is 6; with period 21 and days 9 the else branch sets days to 7, so a plus
	 * press can also lower the value.
	 */
	public void plusDays(){
		String daysStr = daysText.getText().toString();
		String periodStr = periodText.getText().toString();
		int days;
		if( daysStr.equals("") ){
			days = 2;
		}else{
			days = Integer.parseInt(daysStr);
		}
		if( days < Integer.parseInt(periodStr)-14  ){
			days++;
			daysText.setText(String.valueOf(days));
		}else{
			daysText.setText(String.valueOf(Integer.parseInt(periodStr) - 14));
		}
	}
	
	protected void longSubDays(){

	}
	
	/**
	 * Lowers days by one with a floor of 2; an empty field counts as 2, so the result is "2".
	 */
	public void subtractDays(){
		String daysStr = daysText.getText().toString();
		int days;
		if( daysStr.equals("") ){
			days = 2;
		}else{
			days = Integer.parseInt(daysStr);
		}
		if( days > 2 ){
			days--;
			daysText.setText(String.valueOf(days));
		}else{
			daysText.setText(String.valueOf(2));
		}
	}

	
	protected void longPlusPeriod(){

	}
	/**
	 * An empty period counts as 21; the value rises by one up to a cap of 45, so 45 stays 45.
	 */
	public void plusPeriod(){
		String periodStr = periodText.getText().toString();
		int period;
		if( periodStr.equals("") ){
			period = 21;
		}else{
			period = Integer.parseInt(periodStr);
		}
		if( period < 45 ){
			period++;
			periodText.setText(String.valueOf(period));
		}else{
			periodText.setText(String.valueOf(45));
		}
	}
	
	protected void longSubPeriod(){

	}
	
	/**
	 * Sends the current label text to RemindActivity with request code 0; the chosen time comes
	 * back through onActivityResult.
	 */
	public void setRemindTime(){
		Intent intent = new Intent(SettingsActivity.this,RemindActivity.class);
		intent.putExtra("remindTime", remindTime.getText().toString());
		SettingsActivity.this.startActivityForResult(intent,0);
	}
	
	
	/**
	 * Lowers the period by one with a floor of 21; an empty field counts as 21.
	 */
	public void subtractPeriod(){
		String periodStr = periodText.getText().toString();
		int period;
		if( periodStr.equals("") ){
			period = 21;
		}else{
			period = Integer.parseInt(periodStr);
		}
		if( period > 21 ){
			period--;
			periodText.setText(String.valueOf(period));
		}else{
			periodText.setText(String.valueOf(21));
		}
		// Keeps menses days at most period minus 14 after the period shrinks, using the new
		// period; e.g. period 22 to 21 with days 8 sets days to 7.
		// An empty days field counts as 2, as in the days buttons.
		String daysStr = daysText.getText().toString();
		if( period-14 < (daysStr.equals("") ? 2 : Integer.parseInt(daysStr)) ){
			daysText.setText( String.valueOf(period-14) );
		}
	}
	
	/**
	 * Reads both fields into the config; an empty days field is saved as 2, while the period text
	 * is parsed as it stands.
	 */
	public void startCalendar(){
		Log.d("TAG",daysText.getText().toString()+":"+periodText.getText().toString());
		String daysStr = daysText.getText().toString();
		userConfig.setMensesLength(daysStr.equals("") ? 2 : Integer.parseInt(daysStr));
		userConfig.setPeriodLength(Integer.parseInt(periodText.getText().toString()));
		if( remindBox.isChecked() ){
			userConfig.setOpenRemindTime(true);
			userConfig.setRemindTime( remindTime.getText().toString() );
		}else{
			// With the box unchecked only the flag changes, so the config keeps its earlier remind
			// time.
			userConfig.setOpenRemindTime(false);
		}
		// Copies the reminder flag and time into AppParams so they match the saved config.
		new AppParams(this).setIsOpenRemindTime( userConfig.isOpenRemindTime() );
		new AppParams(this).setRemindTime( userConfig.getRemindTime() );
		Log.d("TAG","提醒开启与否"+new AppParams(this).isOpenRemindTime() );
		Log.d("TAG","提醒开启与否"+userConfig.isOpenRemindTime() );
		System.out.println(userConfig.getMensesLength()+"----"+userConfig.getPeriodLength());
		// The config is saved before CalendarActivity starts, and finish() removes this screen so
		// Back does not return to it.
		userConfigHandler.UpdateData(userConfig);
		Intent intent = new Intent(SettingsActivity.this,CalendarActivity.class);
		SettingsActivity.this.startActivity(intent);
		SettingsActivity.this.finish();
	}

    /**
     * Wraps 23 to 0, then rebuilds the reminder label from both text views.
     */
    protected void plusHour(){
        String hourStr = hourText.getText().toString();
        int hour = Integer.parseInt(hourStr);
        if( hour < 23 ){
            hour++;
        }else{
            hour = 0;
        }
        hourText.setText(String.valueOf(hour));
        updateRemindTime();
    }

    /**
     * Wraps 0 to 23, then rebuilds the reminder label.
     */
    protected void subHour(){
        String hourStr = hourText.getText().toString();
        int hour = Integer.parseInt(hourStr);
        if( hour > 0 ){
            hour--;
        }else{
            hour = 23;
        }
        hourText.setText(String.valueOf(hour));
        updateRemindTime();
    }

    /**
     * Wraps 59 to 0, then rebuilds the reminder label.
     */
    protected void plusMinute(){
        String minuteStr = minuteText.getText().toString();
        int minute = Integer.parseInt(minuteStr);
        if( minute < 59 ){
            minute++;
        }else{
            minute = 0;
        }
        minuteText.setText(String.valueOf(minute));
        updateRemindTime();
    }

    /**
     * Wraps 0 to 59, then rebuilds the reminder label.
     */
    protected void subMinute(){
        String minuteStr = minuteText.getText().toString();
        int minute = Integer.parseInt(minuteStr);
        if( minute > 0 ){
            minute--;
        }else{
            minute = 59;
        }
        minuteText.setText(String.valueOf(minute));
        updateRemindTime();
    }

    /**
     * Handles only the four time steppers; the menses and period buttons use SettingsListener
     * instead.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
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
            }
        }
    };

    private void updateRemindTime(){
        remindTime.setText(getRemindTime());
    }

    /**
     * Builds a zero-padded "HH:MM" string from the hour and minute text, e.g. hour 7 and minute 5
     * give "07:05", and 12 and 30 give "12:30".
     */
    private String getRemindTime(){
        String remindStr="";
        int hour = Integer.parseInt(hourText.getText().toString());
        int minute = Integer.parseInt(minuteText.getText().toString());
        if( hour < 10 ){
            remindStr="0"+hour;
        }else{
            remindStr += hour;
        }
        if( minute < 10 ){
            remindStr += ":0"+minute;
        }else{
            remindStr += ":"+minute;
        }
        return remindStr;
    }
	
	/**
	 * Routes each click by view id: the four menses and period steppers, the finish button, the
	 * reminder row that opens the time picker, and the checkbox that shows or hides that row.
	 */
	class SettingsListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch( view.getId() ){
				case R.id.menses_days_plus:
					plusDays();
					break;
				case R.id.menses_days_subtract:
					subtractDays();
					break;
				case R.id.menses_period_plus:
					plusPeriod();
					break;
				case R.id.menses_period_subtract:
					subtractPeriod();
					break;
				case R.id.setting_end:
					startCalendar();
					break;
				case R.id.isOpenRemind:
					setRemindTime();
					break;
				case R.id.setting_remind:
					controlRemindView();
					break;
			}
		}

	}
	
	/**
	 * Clamps typed menses days to 2 to 14. An empty field counts as 2 and is left empty. Calling
	 * replace fires afterTextChanged again, but that second pass sees an in-range value and
	 * changes nothing.
	 */
	class DaysTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable editable) {
			int days;
			if( editable.toString().equals("") ){
				days = 2;
			}else{
				days = Integer.parseInt( editable.toString() );
			}
			if( days > 14 ){
				days = 14;
				editable.replace(0, editable.length(), String.valueOf(days));
			}else if(days < 2){
				days = 2;
				editable.replace(0, editable.length(), String.valueOf(days));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}
		
	}
	
	/**
	 * Clamps typed period: values above 45 become 45, and an empty field or a value below 2
	 * becomes 21. Values from 2 up to 20 stay as typed, e.g. typing "3" keeps 3 while a first
	 * digit "1" becomes 21.
	 */
	class PeriodTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable editable) {
			int period;
			if(editable.toString().equals("")){
				period = 0;
			}else{
				period = Integer.parseInt( editable.toString() );
			}
			Log.d("TAG","editable"+editable.toString());
			if( period > 45 ){
				period = 45;
				editable.replace(0, editable.length(), String.valueOf(period));
			}else if(period < 2){
				period = 21;
				editable.replace(0, editable.length(), String.valueOf(period));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}
		
	}
	
}
