/*
 * Decides where the app goes once the splash animation ends. A first launch initialises file
 * storage and opens Settings01Activity; later launches open LoginActivity when the user config has
 * password protection on, and HomeActivity otherwise. In either case RemindService is then started
 * with the configured remind time and the splash activity is finished, so the context passed in
 * must be an OctMamiActivity.
 */
package com.ws.mobile.otcmami.listener;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.service.RemindService;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.LoginActivity;
import com.ws.mobile.otcmami.ui.OctMamiActivity;
import com.ws.mobile.otcmami.ui.Settings01Activity;

import java.io.IOException;

public class SplashListener implements Animation.AnimationListener {
	private Context context;

	public SplashListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent;
		// Cleared before the launch check, so each app start begins with this flag false.
		new AppParams(context).setIsExistCalendar(false);
		if (new AppParams(context).isFirstLaunche()) {

			// A failed init is only logged, and Settings01Activity still opens.
			try {
				FileTool.getInstance(context).init();
			} catch (IOException e) {
				e.printStackTrace();
			}
			intent = new Intent(context, Settings01Activity.class);
			context.startActivity(intent);
		} else {
			// 查询是否开启密码保护。
			try {
				boolean isOpenPasswd = UserConfigHandler.getInstance(context)
						.getMyUserConfig().isOpenPwd();
				if (!isOpenPasswd) {
					context.startActivity(new Intent(context, HomeActivity.class));
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs after both branches, so the service gets the remind time on every start; a failed
		// config read skips starting it.
		try {
			String remindStr = UserConfigHandler.getInstance(context)
					.getMyUserConfig().getRemindTime();
			intent = new Intent(context, RemindService.class);
			intent.putExtra("remindTime", remindStr);
			context.startService(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		((OctMamiActivity) context).finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
