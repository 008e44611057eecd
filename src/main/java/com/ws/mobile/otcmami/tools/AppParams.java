/*
 * Wraps one private SharedPreferences file with typed getters and setters for the app's flags, the
 * reminder time and the Sina tokens. Every instance opens the same file, so a value set through
 * one AppParams is seen by any other. Each setter writes with commit(), which stores the value
 * before returning.
 */
package com.ws.mobile.otcmami.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags in the SharedPreferences "com.ws.mobile.otcmami", which the screens also use
 * directly.
 */
public class AppParams {
	private SharedPreferences ps;

	public AppParams(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		ps = context.getSharedPreferences("com.ws.mobile.otcmami", Context.MODE_PRIVATE);
	}

	public boolean isFirstLaunche() {
		// True until changeFirstLaunche(false) is called, so a new install starts in first-run
		// mode.
		return ps.getBoolean("isFirstLaunche", true);
	}

	public void changeFirstLaunche(boolean isFirstLaunche) {
		ps.edit().putBoolean("isFirstLaunche", isFirstLaunche).commit();
	}

	public boolean isExistCalendar() {
		return ps.getBoolean("isExistCalendar", false);
	}

	public void setIsExistCalendar(boolean isExistCalendar) {
		ps.edit().putBoolean("isExistCalendar", isExistCalendar).commit();
	}

	public boolean isOpenRemindTime() {
		return ps.getBoolean("isOpenRemindTime", false);
	}

	public void setIsOpenRemindTime(boolean isOpenRemindTime) {
		ps.edit().putBoolean("isOpenRemindTime", isOpenRemindTime).commit();
	}

	// "HH:mm", the same default as res/raw/data.
	public String getRemindTime() {
		return ps.getString("remindTime", "07:00");
	}

	public void setRemindTime(String remindTime) {
		ps.edit().putString("remindTime", remindTime).commit();
	}

	public boolean isInApp() {
		// Defaults to false; BaseActivity sets it true whenever one of its screens resumes.
		return ps.getBoolean("isInApp", false);
	}

	public void setInApp(boolean isInApp) {
		ps.edit().putBoolean("isInApp", isInApp).commit();
	}

	public String getAccessTokenOfSina() {
		return ps.getString("accessTokenOfSina", "");
	}

	public void setAccessTokenOfSina(String token) {
		ps.edit().putString("accessTokenOfSina", token).commit();
	}

	public String getAccessTokenSecretOfSina() {
		return ps.getString("accessTokenSecretOfSina", "");
	}

	public void setAccessTokenSecretOfSina(String secret) {
		ps.edit().putString("accessTokenSecretOfSina", secret).commit();
	}
}
