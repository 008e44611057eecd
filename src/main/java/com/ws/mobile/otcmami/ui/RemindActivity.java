/*
 * Backs a screen for editing a daily reminder: an hour and minute set with step buttons, an on/off
 * checkbox, the reminder text, and a ringtone picked in a dialog. onCreate binds the views first,
 * then fills them from UserConfigHandler's user config. Each step button reads the number shown,
 * wraps it, pads it back to two digits and refreshes the summary label through getRemindTime.
 * Leaving through the back key or the back button runs saveRemind, which writes to the user config
 * and AppParams and then finishes. The ringtone dialog shares musicId with the screen, and
 * preMusicId lets a cancel restore it.
 */
package com.ws.mobile.otcmami.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.dialog.MusicAdapter;
import com.ws.mobile.otcmami.dialog.MusicDialog;
import com.ws.mobile.otcmami.tools.AppParams;

import java.io.IOException;
import java.util.List;

public class RemindActivity extends BaseActivity{
	
	//返回
	private ImageButton remindBack;
	//小时加
	private ImageButton hourPlus;
	//小时减
	private ImageButton hourSub;
	//分钟加
	private ImageButton minutePlus;
	//分钟减
	private ImageButton minuteSub;
	//是否提醒
	private CheckBox isRemindTime;
	//小时
	private TextView hourText;
	//分钟
	private TextView minuteText;
	//提醒时间
	private TextView remindTimeText;
	//是否对提醒进行设置
	private View isOpenRemind;
	//音乐列表
	private List<String> titleList;
	//是否提醒Box
	private View remindCheck;
	
	/**
	 * Filled from the saved time in initInfo; the step buttons and getRemindTime work from the
	 * displayed text instead.
	 */
	private int hour;
	private int minute;
	
	private MusicDialog musicDialog;
	private LayoutInflater inflater;
	private ListView listView;
	private View defaultView;
	private RadioButton defaultRadio;
	//选中的铃声,-1为默认铃声
	private int musicId = -1;
	
	private View musicPicker;
	
	private EditText remindText;

	/**
	 * Copy of musicId taken when the dialog opens; row taps change musicId at once, so cancelMusic
	 * needs this copy to undo them.
	 */
	private int preMusicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindtime_layout);
		// initViews must run first, because initInfo writes into the view fields it assigns.
		initViews();
		initInfo();
		
	}
	
	@Override
	public void onBackPressed() {
		// saveRemind already calls finish, so it runs before the default back handling.
		saveRemind();
		super.onBackPressed();
	}
	
	
	private void initInfo() {
		try {
			String remindTime = UserConfigHandler.getInstance(this).getMyUserConfig().getRemindTime();
			// The stored time is split on ':' into hours and minutes, so "07:30" gives hour 7 and
			// minute 30.
			hour = Integer.parseInt(remindTime.split(":")[0]);
			minute = Integer.parseInt(remindTime.split(":")[1]);
			
			String hourStr;
			// Two-digit padding keeps the display in the same form the step methods parse back, so
			// 7 shows as "07".
			if(hour < 10) {
				hourStr = "0" + hour;
			}else {
				hourStr = String.valueOf(hour);
			}
			
			String minuteStr;
			if(minute < 10) {
				minuteStr = "0" + minute;
			}else {
				minuteStr = String.valueOf(minute);
			}
			
			//初始化时间
			hourText.setText(hourStr);
			minuteText.setText(minuteStr);
			// The summary label shows the stored string as it is.
			remindTimeText.setText(remindTime);
			//初始化提醒文字
			String remindStr = UserConfigHandler.getInstance(this).getMyUserConfig().getMusicUpText();
			remindText.setText(remindStr);
			//初始化是否开启了提醒时间
			boolean isOpen = UserConfigHandler.getInstance(this).getMyUserConfig().isOpenRemindTime();
			// setChecked fires changeListener only when the state changes, and that listener
			// applies the same visibility and background.
			if(isOpen) {
				remindCheck.setBackgroundResource(R.drawable.music_bg);
				isOpenRemind.setVisibility(View.VISIBLE);
				isRemindTime.setChecked(true);
			}else {
				remindCheck.setBackgroundDrawable(null);
				isOpenRemind.setVisibility(View.GONE);
				isRemindTime.setChecked(false);
			}
			
			// A value of -1 means the default ringtone; selectMusic hands this value to the
			// dialog.
			musicId = UserConfigHandler.getInstance(this).getMyUserConfig().getMusicId();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		remindBack = (ImageButton) findViewById(R.id.remind_back);
		remindBack.setOnClickListener(listener);
		hourPlus = (ImageButton) findViewById(R.id.hour_plus1);
		hourSub = (ImageButton) findViewById(R.id.hour_subtract1);
		minutePlus = (ImageButton) findViewById(R.id.minute_plus1);
		minuteSub = (ImageButton) findViewById(R.id.minute_subtract1);
		
		hourPlus.setOnClickListener(listener);
		hourSub.setOnClickListener(listener);
		minutePlus.setOnClickListener(listener);
		minuteSub.setOnClickListener(listener);
		
		isRemindTime = (CheckBox) findViewById(R.id.config_remind);
		isRemindTime.setOnCheckedChangeListener(changeListener);
		
		hourText = (TextView)findViewById(R.id.hour1);
		minuteText = (TextView)findViewById(R.id.minute1);
		remindTimeText = (TextView) findViewById(R.id.config_remind_time);
		
		isOpenRemind = findViewById(R.id.isOpenRemind);
		
		remindCheck = findViewById(R.id.remind_check);
		
		// Tapping the whole row flips the checkbox through the shared click listener.
		remindCheck.setOnClickListener(listener);
		
		musicPicker = findViewById(R.id.musicpicker1);
		musicPicker.setOnClickListener(listener);
		
		remindText = (EditText) findViewById(R.id.remind_content1);
		inflater = getLayoutInflater();
	}
	
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remind_back:
				backRemind();
				break;
				
			case R.id.remind_check:
				// Flipping the box fires changeListener, which shows or hides the settings panel.
				isRemindTime.setChecked(!isRemindTime.isChecked());
				break;
			case R.id.hour_plus1:
				plusHour();
				break;
				
			case R.id.hour_subtract1:
				subHour();
				break;
			case R.id.minute_plus1:
				plusMinute();
				break;
			case R.id.minute_subtract1:
				subMinute();
				break;
				
			case R.id.musicpicker1:
				selectMusic();
				break;
				
			default:
				break;
			}
		}
	};

	//返回保存提醒计划
	
	protected void backRemind() {
		saveRemind();
	}

	protected void saveRemind() {
		
		try {
			// The reminder text is saved whether or not the reminder is on.
			UserConfigHandler.getInstance(this).getMyUserConfig().setMusicUpText(remindText.getText().toString());
			if (isRemindTime.isChecked()) {
				// The time is written only while the reminder is on; when it is off, both stores
				// keep their previous time.
				String remindTimeStr = getRemindTime();
				
				new AppParams(this).setRemindTime(remindTimeStr);
				
				UserConfigHandler.getInstance(this).getMyUserConfig().setRemindTime(remindTimeStr);
				UserConfigHandler.getInstance(this).getMyUserConfig().setOpenRemindTime(true);
			}else {
				UserConfigHandler.getInstance(this).getMyUserConfig().setOpenRemindTime(false);
			}
			
			new AppParams(this).setIsOpenRemindTime(isRemindTime.isChecked());
			new AppParams(this).setIsOpenRemindTime(isRemindTime.isChecked());
		} catch (Exception e) {
			
		}
		// The on/off flag is written again outside the try, so AppParams gets it even if the
		// user-config calls throw; finish then closes the screen either way.
		new AppParams(this).setIsOpenRemindTime(isRemindTime.isChecked());
		finish();
	}
	
	//是否开启提醒时间发生变化时
	private OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.config_remind:
				// Reads the box itself, which matches the isChecked argument.
				if(isRemindTime.isChecked()) {
					isOpenRemind.setVisibility(View.VISIBLE);
					remindCheck.setBackgroundResource(R.drawable.music_bg);
				}else {
					isOpenRemind.setVisibility(View.GONE);
					remindCheck.setBackgroundDrawable(null);
				}
				break;

			default:
				break;
			}
		}
	};

	private OnItemClickListener itemClickListener =new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// Any row pick replaces the default choice, so the default radio is cleared first.
			defaultRadio.setChecked(false);
			
			Log.d("TAG", "之前铃声index:" + musicId);
			// Tapping the row that is already selected neither replays nor changes anything.
			if(musicId != position) {
				// Asks the list to redraw its visible rows before the tapped row's radio is
				// checked.
				listView.invalidateViews();
				RadioButton radio = (RadioButton) itemView.findViewById(R.id.music_radio);
				radio.setChecked(true);
				// The list position becomes the ringtone index, matching the title list the dialog
				// supplied.
				musicId = position;
				musicDialog.play(position);
			}
			Log.d("TAG", "之后铃声index:" + musicId);
		}
		
	};
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.default_view:
				setDefaultMusic();
				break;
			case R.id.okayButton:
				saveMusic();
				break;
			case R.id.cancelButton:
				cancelMusic();
				break;

			default:
				break;
			}
		}
	};
	
	protected void selectMusic() {
		//先初始化
		musicDialog = new MusicDialog(this,musicId);
		inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.music_picker, null);
		listView = (ListView)view.findViewById(R.id.list_music);
		defaultView = view.findViewById(R.id.default_view);
		defaultRadio = (RadioButton)view.findViewById(R.id.default_radio);
		titleList = musicDialog.getRingtoneTitleList();
		MusicAdapter musicAdapter = new MusicAdapter(this, titleList);
		listView.setAdapter(musicAdapter);
		listView.setOnItemClickListener(itemClickListener);
		preMusicId = musicId;
		if(musicId == -1) {
			defaultRadio.setChecked(true);
		}else {
			// Scrolls the list to the saved ringtone's row.
			listView.setSelection(musicId);
		}
		
		Button okButton = (Button) view.findViewById(R.id.okayButton);
		Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		defaultView.setOnClickListener(clickListener);
		musicDialog.setView(view);
		musicDialog.show();
		
	}
	
	protected void saveMusic() {
		Log.d("TAG", "saveMusic 铃声是" + musicId);
		try {
			// If the dialog reports silent or vibrate, that ringer mode is set on its AudioManager
			// before the dialog closes.
			if(musicDialog.isSilent()) {
				musicDialog.getmAudioManager().setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}else if(musicDialog.isVibrate()) {
				musicDialog.getmAudioManager().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
			
			// musicId is stored in the user config only on OK.
			UserConfigHandler.getInstance(this).getMyUserConfig().setMusicId(musicId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		musicDialog.dismiss();
	}
	
	protected void cancelMusic() {
		if(musicDialog.isSilent()) {
			musicDialog.getmAudioManager().setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}else if(musicDialog.isVibrate()) {
			musicDialog.getmAudioManager().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
		
		musicDialog.dismiss();
		// Restores the choice held before the dialog opened, dropping any row taps.
		musicId = preMusicId;
	}
	
	protected void setDefaultMusic() {
		Log.d("TAG", "setDefaultMusic");
		defaultRadio.setChecked(true);
		// getChildCount covers only the rows currently attached to the list, so only their radios
		// are unchecked.
		if(musicId != -1) {
			for(int i = 0 ; i < listView.getChildCount(); i ++) {
				RadioButton r = (RadioButton)listView.getChildAt(i).findViewById(R.id.music_radio);
				r.setChecked(false);
			}
		}
		musicId = -1;
		//前面的停止播放
		musicDialog.stop();
	}

	protected void plusHour() {
		
		String hourStr = hourText.getText().toString();
		int hour = Integer.parseInt(hourStr);
		// Wraps forward past the last hour, so 23 becomes 0.
		if(hour < 23) {
			hour++;
		}else {
			hour = 0;
		}
		if(hour < 10) {
			hourStr = "0" + hour;
		}else {
			hourStr = String.valueOf(hour);
		}
		
		hourText.setText(hourStr);
		updateRemindTime();
	}
	
	protected void subHour() {
		String hourStr = hourText.getText().toString();
		int hour = Integer.parseInt(hourStr);
		
		// Wraps backward past the first hour, so 0 becomes 23.
		if(hour > 0) {
			hour--;
		}else {
			hour = 23;
		}
		
		if(hour < 10) {
			hourStr = "0" + hour;
		}else {
			hourStr = String.valueOf(hour);
		}
		hourText.setText(hourStr);
		updateRemindTime();
	}
	
	protected void plusMinute() {
		String minuteStr = minuteText.getText().toString();
		int minute = Integer.parseInt(minuteStr);
		
		// Wraps forward past the last minute, so 59 becomes 0.
		if(minute < 59) {
			minute ++;
		}else {
			minute = 0;
		}
		if(minute < 10) {
			minuteStr = "0" + minute;
		}else {
			minuteStr = String.valueOf(minute);
		}
		
		minuteText.setText(minuteStr);
		updateRemindTime();
	}
	
	protected void subMinute() {
		String minuteStr = minuteText.getText().toString();
		int minute = Integer.parseInt(minuteStr);
		
		// Wraps backward past the first minute, so 0 becomes 59.
		if(minute > 0) {
			minute --;
		}else {
			minute = 59;
		}
		if(minute < 10) {
			minuteStr = "0" + minute;
		}else {
			minuteStr = String.valueOf(minute);
		}
		
		minuteText.setText(minuteStr);
		updateRemindTime();
	}
	
	/**
	 * Builds the time as "HH:mm" from the two text views, so hour 9 and minute 5 give "09:05".
	 */
	private String getRemindTime() {
		String remindStr = "";
		int hour = Integer.parseInt(hourText.getText().toString());
		int minute = Integer.parseInt(minuteText.getText().toString());
		if(hour < 10) {
			remindStr = "0" + hour;
		}else {
			remindStr += hour;
		}
		
		if(minute < 10) {
			remindStr += ":0"+minute;
		}else {
			remindStr += ":"+minute;
		}
		
		return remindStr;
	}
	
	private void updateRemindTime() {
		// Keeps the summary label in step with every change to hour or minute.
		remindTimeText.setText(getRemindTime());
	}
}
