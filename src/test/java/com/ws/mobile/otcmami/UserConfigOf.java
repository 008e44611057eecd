/*
 * Lets tests read the saved UserConfig through UserConfigHandler, passing on whatever the handler
 * throws.
 */
package com.ws.mobile.otcmami;

import android.content.Context;

import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.UserConfig;

final class UserConfigOf {
	static UserConfig current(Context context) throws Exception {
		return UserConfigHandler.getInstance(context).getMyUserConfig();
	}
}
