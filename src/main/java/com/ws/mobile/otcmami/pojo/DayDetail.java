/*
 * Plain holder for what the user recorded on one day, written and read by Gson. The date is set
 * only by the constructor, while every other value is changed through its setter.
 */
package com.ws.mobile.otcmami.pojo;

import java.util.Date;

/**
 * One day's record, kept by Gson in data.oct. mensesDateState: 0 none, 1 start, 2 end;
 * centigrade 0 means no reading; moodImageUrl "0" means no mood; contraceptionMethod: 0 none,
 * 1 medicine, 2 tool, 3 both.
 */
public class DayDetail {
	private Date date;
	/**
	 * The initialisers make a fresh DayDetail(date) a day with nothing recorded: state 0,
	 * centigrade 0, mood "0", no copulation, contraception 0 and empty remarks.
	 */
	private int mensesDateState;
	private float centigrade;
	private String moodImageUrl = "0";
	private boolean copulation;
	private int contraceptionMethod;
	private String remarks = "";

	/**
	 * The date should follow DateTool's convention, new Date(fullYear, month0, day) at midnight,
	 * since records are matched by exact Date equality.
	 */
	public DayDetail(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public int getMensesDateState() {
		return mensesDateState;
	}

	public void setMensesDateState(int mensesDateState) {
		this.mensesDateState = mensesDateState;
	}

	public float getCentigrade() {
		return centigrade;
	}

	public void setCentigrade(float centigrade) {
		this.centigrade = centigrade;
	}

	public String getMoodImageUrl() {
		return moodImageUrl;
	}

	public void setMoodImageUrl(String moodImageUrl) {
		this.moodImageUrl = moodImageUrl;
	}

	public boolean getCopulation() {
		return copulation;
	}

	public void setCopulation(boolean copulation) {
		this.copulation = copulation;
	}

	public int getContraceptionMethod() {
		return contraceptionMethod;
	}

	public void setContraceptionMethod(int contraceptionMethod) {
		this.contraceptionMethod = contraceptionMethod;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
