/*
 * Carries what a calendar grid shows for one day: the day number and Date, whether it lies in the
 * displayed or the current month, and per-day markers for menses, contraception, intercourse,
 * forecast, remarks and temperature. It has no logic beyond accessors, so whoever builds the grid
 * fills each cell through the setters.
 */
package com.ws.mobile.otcmami.pojo;

import java.util.Date;

public class DayCell {
    /**
     * No constructor sets this, so setDate must be called before toString, which dereferences it.
     */
    private Date date;
	private int day;
	private boolean thisMonth;
	private boolean currentMonth;
	private boolean isToday;	//今天？
	private boolean isInDetails;//在选定的日期范围？
	private int mensesDateState;// 明日有经期？
	private int contraceptionMethod;// 节育方法
	private boolean copulation;//是否有性交记录。
	private int forecastState;// 明日有排卵日？
	private int isEndable;//能否结束经期?
	private int isMensesDate;//这天有姨妈记录？
	private boolean haveRemark;//这天有备注？
	/**
	 * Until setCentigrade is called the value is 0f in both constructors.
	 */
	private float centigrade;
	
	/**
	 * Used for a cell outside this month: thisMonth is false and currentMonth keeps its default of
	 * false.
	 */
	public DayCell(int day){
		this.day = day;
		this.thisMonth = false;
		this.isInDetails=false;
		this.forecastState=0;
		this.isEndable=0;
		this.isMensesDate=0;
		centigrade=0f;
	}
	
	/**
	 * Both constructors reset isInDetails, forecastState, isEndable, isMensesDate and centigrade
	 * to zero values; mensesDateState, contraceptionMethod, copulation, haveRemark and isToday are
	 * left at the Java defaults of 0 and false.
	 */
	public DayCell(int day, boolean thisMonth, boolean currentMonth) {
		this.day = day;
		this.thisMonth = thisMonth;
		this.currentMonth = currentMonth;
		this.isInDetails=false;
		this.forecastState=0;
		this.isEndable=0;
		this.isMensesDate=0;
		centigrade=0f;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public boolean isThisMonth() {
		return thisMonth;
	}
	public void setThisMonth(boolean thisMonth) {
		this.thisMonth = thisMonth;
	}
	public boolean isToday() {
		return isToday;
	}
	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
	public boolean isInDetails() {
		return isInDetails;
	}
	public void setInDetails(boolean isInDetails) {
		this.isInDetails = isInDetails;
	}
	public int getMensesDateState() {
		return mensesDateState;
	}
	public void setMensesDateState(int mensesDateState) {
		this.mensesDateState = mensesDateState;
	}
	public int getContraceptionMethod() {
		return contraceptionMethod;
	}
	public void setContraceptionMethod(int contraceptionMethod) {
		this.contraceptionMethod = contraceptionMethod;
	}
	public boolean isCopulation() {
		return copulation;
	}
	public void setCopulation(boolean copulation) {
		this.copulation = copulation;
	}
	public int getForecastState() {
		return forecastState;
	}
	public void setForecastState(int forecastState) {
		this.forecastState = forecastState;
	}
	public int getIsEndable() {
		return isEndable;
	}
	public void setIsEndable(int isEndable) {
		this.isEndable = isEndable;
	}
	public int getIsMensesDate() {
		return isMensesDate;
	}
	public void setIsMensesDate(int isMensesDate) {
		this.isMensesDate = isMensesDate;
	}
	public boolean isHaveRemark() {
		return haveRemark;
	}
	public void setHaveRemark(boolean haveRemark) {
		this.haveRemark = haveRemark;
	}
	public boolean isCurrentMonth() {
		return currentMonth;
	}
	public void setCurrentMonth(boolean currentMonth) {
		this.currentMonth = currentMonth;
	}
	@Override
	public String toString(){
		return date.toString();
	}
	public float getCentigrade() {
		return centigrade;
	}
	public void setCentigrade(float centigrade) {
		this.centigrade = centigrade;
	}
}
