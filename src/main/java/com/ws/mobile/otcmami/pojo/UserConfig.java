/*
 * Plain settings holder for one user, with an accessor pair for every field and no checks, so any
 * value set is returned unchanged. SplashListener reads isOpenPwd and remindTime from it when the
 * app starts.
 */
package com.ws.mobile.otcmami.pojo;

public class UserConfig {

	private int musicId;// 响铃id
	private String mailUrl;// 输出数据路径url
	private boolean openRemindTime;// 是否开启闹钟。
	/**
	 * Not range-checked here; zero or negative values pass through.
	 */
	private int periodLength;// 周期
	private int mensesLength;// 月经长度
	/**
	 * RemindService splits this on ':' and parses both parts as integers, so it must look like
	 * "7:30" (hour 7, minute 30); other shapes make the parse throw.
	 */
	private String remindTime;// 每日时间
	private String password;// 密码
	private boolean isDefaultMusic;// 是否是默认音乐
	/**
	 * When true, startup opens LoginActivity instead of HomeActivity.
	 */
	private boolean isOpenPwd;// 是否开启密码保护
	private String musicUpText;

	public String getMusicUpText() {
		return musicUpText;
	}

	public void setMusicUpText(String musicUpText) {
		this.musicUpText = musicUpText;
	}

	public int getMusicId() {
		return musicId;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public String getMailUrl() {
		return mailUrl;
	}

	public void setMailUrl(String mailUrl) {
		this.mailUrl = mailUrl;
	}

	public boolean isOpenRemindTime() {
		return openRemindTime;
	}

	public boolean isOpenPwd() {
		return isOpenPwd;
	}

	public void setOpenPwd(boolean isOpenPwd) {
		this.isOpenPwd = isOpenPwd;
	}

	public void setOpenRemindTime(boolean openRemindTime) {
		this.openRemindTime = openRemindTime;
	}

	public int getPeriodLength() {
		return periodLength;
	}

	public void setPeriodLength(int periodLength) {
		this.periodLength = periodLength;
	}

	public int getMensesLength() {
		return mensesLength;
	}

	public void setMensesLength(int mensesLength) {
		this.mensesLength = mensesLength;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isDefaultMusic() {
		return isDefaultMusic;
	}

	public void setDefaultMusic(boolean isDefaultMusic) {
		this.isDefaultMusic = isDefaultMusic;
	}
}
