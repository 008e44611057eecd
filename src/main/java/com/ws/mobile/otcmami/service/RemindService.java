/*
 * Runs a once-a-second poll, driven by a Handler runnable that reposts itself, for as long as the
 * service lives. Each poll may post a one-off reminder notification when StringTool.getQuot puts
 * the last stored use in shared preferences 20 or more units back. It then reads the daily
 * reminder switch and time from AppParams and, in the matching minute, opens Temperature1Activity
 * once. onStart records the remind time passed by SplashListener and restarts the poll; onDestroy
 * removes it.
 */
package com.ws.mobile.otcmami.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.StringTool;
import com.ws.mobile.otcmami.ui.OctMamiActivity;
import com.ws.mobile.otcmami.ui.Temperature1Activity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RemindService extends Service {

	private NotificationManager mNotificationManager;
	private Handler handler = new Handler();
	String remindStr = null;
	boolean playable = false;
	boolean isOpenRemindTime = false;
	/**
	 * Counts polls; at 3,600,000 polls, about 1,000 hours at one per second, it wraps to 0 and
	 * clears the in-app flag.
	 */
	int i = 0;
	/**
	 * Latches after the inactivity notification so one service instance posts it at most once.
	 */
	boolean istempday = false;
	boolean isRinging = false;// 当前是否正在响钟
	
	/**
	 * It reposts itself before checking, so checkTime runs about once a second until the service
	 * is destroyed.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
			playable = checkTime();
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// SplashListener hands over the time that setup stored in the user config.
		if (intent != null && intent.getStringExtra("remindTime") != null) {
			new AppParams(this).setRemindTime(intent.getStringExtra("remindTime"));
		}
		// A later start replaces the running chain instead of adding a second one.
		handler.removeCallbacks(runnable);
		handler.post(runnable);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	protected boolean checkTime() {
		Date nowDate=new Date();
		SharedPreferences ps=getSharedPreferences("com.ws.mobile.otcmami",MODE_PRIVATE);
		Long lastTime=ps.getLong("lastdate", 0);
		// A stored value of 0, the default when the key is absent, skips the inactivity check.
		if(lastTime>0){
			if(StringTool.getQuot(nowDate, new Date(lastTime)) >=20 && !istempday){
				String tickerText = "你有很多天未使用十月妈咪备及软件了";
				int icon =R.drawable.icon;
				String contentTitle =  "十月妈咪备孕";
				String contentText =  "请使用十月妈咪备及软件";	
				Intent notificationIntent = new Intent(this, OctMamiActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
	            // 通知到达时使用默认的提示音和震动
				notification.defaults |= Notification.DEFAULT_SOUND;            
				notification.defaults |= Notification.DEFAULT_VIBRATE;            
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
				// The fixed id 21 makes a later post replace this notification rather than add
				// another.
				mNotificationManager.notify(21, notification);
				istempday=true;
			}
		}
		isOpenRemindTime = new AppParams(this).isOpenRemindTime();
		remindStr = new AppParams(this).getRemindTime();
		// The stored time must be hour:minute, and hour is compared against Date.getHours, so it
		// has to be a 0–23 clock hour.
		int hour = Integer.parseInt((remindStr.split(":"))[0]);
		int minute = Integer.parseInt((remindStr.split(":"))[1]);
		i++;
		if (i == 3600000) {
			i = 0;
			new AppParams(this).setInApp(false);
		}
		boolean flag=false;
		// Example for 7:30: the first poll at 7:30:xx opens the activity and sets isRinging, so
		// compareSecond rejects the rest of that minute; the timer clears isRinging about 60
		// seconds later, when the minute no longer matches.
		if (isOpenRemindTime 
				&&hour==nowDate.getHours() 
				&&nowDate.getMinutes()==minute
				&&compareSecond(nowDate.getSeconds())) {
			flag=true;
			Log.d("TAG", "闹钟开始啦");
			Intent intent = new Intent(this, Temperature1Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("temp", "0");
			intent.putExtra("isMorning", true);
			startActivity(intent);
			isRinging = true;
			// 60秒后取消当前响铃，保证只响一次。
			TimerTask myTask = new TimerTask() {
				@Override
				public void run() {
					isRinging = false;
				}
			};
			Timer timer = new Timer();
			timer.schedule(myTask, 1000 * 60);
		}
		return flag;
	}

	/**
	 * True only for seconds 0–59 while no alarm is ringing, so in effect it gates on isRinging.
	 */
	public Boolean compareSecond(int second) {

		if (second >= 0 && second < 60) {
			if (isRinging) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
