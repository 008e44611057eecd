/*
 * Starts RemindService once the device has finished booting, and logs the current hour and minute
 * for every broadcast it receives.
 */
package com.ws.mobile.otcmami.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ws.mobile.otcmami.service.RemindService;

import java.util.Date;

public class RemindBroadCastReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Date date_now = new Date();
		Log.d("TAG","北京时间，现在是"+date_now.getHours()+":"+date_now.getMinutes());
		// Only the boot-completed action starts the service; any other action is logged and then
		// ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent service = new Intent(context, RemindService.class);

			context.startService(service);
		}
	}
}
