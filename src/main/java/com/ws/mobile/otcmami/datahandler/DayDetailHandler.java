/*
 * Keeps the app's day records in one static list shared by every caller: getInstance stores the
 * context and, on its first call, fills the list from the stored JSON, and saveAll writes the list
 * back merged with the user config. Queries filter the list by date range, month, exact date or
 * menses state; state 1 entries serve as menses starts, 2 as ends and 0 as neither. Most scans
 * return the first match in list order, so their results depend on whether one of the sorting
 * methods has already reordered the shared list.
 */
package com.ws.mobile.otcmami.datahandler;

import android.content.Context;
import android.util.Log;

import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.data.JsonStringTool;
import com.ws.mobile.otcmami.data.jsonTool;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.DateTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DayDetailHandler {

	static private DayDetailHandler myDayDetailHandler;
	/**
	 * Replaced on every getInstance call, and used by readList, saveAll and the config lookups, so
	 * getInstance must run before any of them.
	 */
	static private Context mycontext;


	/**
	 * Replaced wholesale by readList, and otherwise changed in place by the insert, update and
	 * state-setting methods.
	 */
	private static List<DayDetail> dayDetailHandlerList=new ArrayList<DayDetail>();



	/**
	 * Size of the list right after loading, or 0 if nothing was parsed; saveAll compares against
	 * it.
	 */
	private static int readFirstSum;
	private DayDetailHandler(){

	}

	/**
	 * The instance is assigned before readList runs, so if the read throws, later calls return the
	 * instance without reading again.
	 */
	public static DayDetailHandler getInstance(Context context) throws IOException{
		mycontext=context;
		if(myDayDetailHandler==null){
			myDayDetailHandler=new DayDetailHandler();
			DayDetailHandler.readList();
		}

		return myDayDetailHandler;
	}

	public List<DayDetail> AllList(){
		// Returns the live shared list, not a copy, so caller edits change what saveAll writes.
		return dayDetailHandlerList;
	}
	public static void readList() throws IOException{

		JsonStringTool jsonStringTool=new JsonStringTool(mycontext);
		jsonTool jstool=new jsonTool();
		String jsonstring=jsonStringTool.partitionToDayDetailListJson();
		// Parses only when a '}' appears after the first character; otherwise the current list and
		// readFirstSum stay as they were.
		if(jsonstring.indexOf("}")>0){
			dayDetailHandlerList=jstool.parseJsonArrayForDayDetailList(jsonStringTool.partitionToDayDetailListJson());
			readFirstSum=dayDetailHandlerList.size();
		}


	}

	// 返回某一时间段内的集合,包括里界开始日期，不包括界结束日期
	public List<DayDetail> PartList(Date starDate,Date endDate){
		// Start is inclusive and end exclusive on exact millisecond values: for start 1 March
		// 00:00 and end 4 March 00:00, entries at midnight on 1, 2 and 3 March are kept.
		List<DayDetail> tempList=new ArrayList<DayDetail>();
		for(DayDetail dayDetail:dayDetailHandlerList){

			if(dayDetail.getDate().compareTo(starDate)>-1&&
					dayDetail.getDate().compareTo(endDate)<0){
				tempList.add(dayDetail);
			}
		}
		return tempList;

	}

	public List<DayDetail> MonthPartList(int year,int month){
		List<DayDetail> tempList=new ArrayList<DayDetail>();
		for(DayDetail dayDetail:dayDetailHandlerList){
			// getMonth is 0-based, so month is 1 to 12; getYear counts from 1900, so the year 2024
			// must be passed as 124.
			if(dayDetail.getDate().getMonth()+1 ==month&&dayDetail.getDate().getYear()==year){
				tempList.add(dayDetail);
			}
		}
		return tempList;	
	}

	public DayDetail ReturnSingle(Date date){
		for(DayDetail dayDetail:dayDetailHandlerList){
			// Matches on exact millisecond equality and returns the first hit, or null when none
			// matches.
			if(dayDetail.getDate().compareTo(date)==0){
				return dayDetail;
			}
		}
		return null;

	}

	public void UpdateSingle(DayDetail SingleDayDetail){

		int tempIndex=-1;
		// Only the first entry with the same date is replaced; if none matches, nothing is added.
		for(int i=0;i<dayDetailHandlerList.size();i++){
			if(dayDetailHandlerList.get(i).getDate().compareTo(SingleDayDetail.getDate())==0){
				tempIndex=i;
				Log.d("TAG", DateTool.date2String(dayDetailHandlerList.get(i).getDate()));
				break;
			}
		}
		Log.d("TAG", "No data");
		if(tempIndex!=-1){
			dayDetailHandlerList.remove(tempIndex);
			// The replacement is appended at the end, so updating moves the entry to the last
			// position in list order.
			dayDetailHandlerList.add(SingleDayDetail);
		}

	}

	public void InsertSingle(DayDetail SingleDayDetail){

		// Appends without checking for an existing entry of the same date or keeping date order.
		dayDetailHandlerList.add(SingleDayDetail);
	}

	public void saveAll() throws IOException{
		// Writes only when the list has at least as many entries as were loaded. The whole file is
		// rewritten as the user config JSON merged with the day list JSON.
		if(readFirstSum<=dayDetailHandlerList.size()){
			JsonStringTool jsonStringTool=new JsonStringTool(mycontext);
			jsonTool jstool=new jsonTool();
			String detailListJosnStr=jstool.parseDayDetailListForJsonArray(dayDetailHandlerList);
			String userConfigJosnStr=jstool.parseUserConfigForJson(UserConfigHandler.getInstance(mycontext).getMyUserConfig());
			String allStr=jsonStringTool.mergeAllJson(userConfigJosnStr, detailListJosnStr);
			FileTool.getInstance(mycontext).saveFile(allStr);
		}
	}


	public static class DayDetailsComparor implements Comparator<DayDetail> {

		@Override
		public int compare(DayDetail object1, DayDetail object2) {

			// Gives 1 when object1 is on or after object2 and -1 otherwise, never 0, so two equal
			// dates each compare as greater.
			return object1.getDate().compareTo(object2.getDate())>-1?1:-1;
		}
	}

	// 在经期起始日期停止后，以最新的经期周期计算，更新状态
	public void updateByMenses2End(Date mensesStartDate,Date nextStartDate,Date position){

		Log.d("TAG", "真实存在的个数"+dayDetailHandlerList.size());
		for(int i=0;i<dayDetailHandlerList.size();i++){
			// Entries strictly between the two dates are set to 2 when DateTool.compareDate with
			// position is true and to 0 otherwise.
			if(dayDetailHandlerList.get(i).getDate().compareTo(mensesStartDate)>0&&dayDetailHandlerList.get(i).getDate().compareTo(nextStartDate)<0){
				if(DateTool.compareDate(dayDetailHandlerList.get(i).getDate(), position)){
					dayDetailHandlerList.get(i).setMensesDateState(2);
					Log.d("TAG", "更改为经期结束的日期存在");
				}else{
					dayDetailHandlerList.get(i).setMensesDateState(0);
				}

				Log.d("TAG", "日期  ： " +DateTool.date2String(dayDetailHandlerList.get(i).getDate()));
				Log.d("TAG", "日期  ： "+dayDetailHandlerList.get(i).getMensesDateState()+"");
			}
		}

		Log.d("TAG", "-------------------------------------");
	}

	// 获取某个时间的经期开始日期
	public Date getPreMensesStartDate( Date date){
		try {
			int periods=UserConfigHandler.getInstance(mycontext).getMyUserConfig().getPeriodLength();
			// The window reaches back a gap of period length minus 14 with direction -1; for a
			// 28-day period that is a gap of 14. The date itself falls outside the window because
			// PartList's end is exclusive.
			Date  startDate=DateTool.getDateByGap(date, periods-14, -1);
			List<DayDetail> tempList= PartList(startDate, date);
			// Walks the filtered list backwards, so the last state-1 entry in list order wins.
			for(int i=tempList.size()-1;i>=0;i--){
				if(tempList.get(i).getMensesDateState()==1){
					return tempList.get(i).getDate();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取某个时间的经期结束日期
	public Date getNextMensesEndDate( Date date){

		try {
			int periods=UserConfigHandler.getInstance(mycontext).getMyUserConfig().getPeriodLength();
			// The search window runs from just after date up to and including endDate, a
			// period-length gap with direction 1.
			Date  endDate=DateTool.getDateByGap(date, periods, 1);
			Log.d("TAG",DateTool.date2String(date)+"对应的结束日期是"+DateTool.date2String(endDate));
			Iterator<DayDetail> iterator=dayDetailHandlerList.iterator();
			while(iterator.hasNext()){
				DayDetail dayDetail=	iterator.next();
				if(dayDetail.getDate().compareTo(date)>0&&dayDetail.getDate().compareTo(endDate)<=0){
					if(dayDetail.getMensesDateState()==2){
						return dayDetail.getDate();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	// 获取某个时间后的经期开始日期
	public Date getNextMensesStartDate( Date date){
		for(DayDetail dayDetail:dayDetailHandlerList){
			// No upper bound: the first state-1 entry after date in list order is returned,
			// however far away.
			if(dayDetail.getDate().compareTo(date)>0){
				if(dayDetail.getMensesDateState()==1){
					return dayDetail.getDate();
				}
			}
		}
		return null;

	}

	// 添加手动的经期开始日期,更改结束日期，进行占位
	public void addAutoMensesStartDate(Date startDate,int mensesLength){
		try {
			// The start is placed mensesLength-1 days from startDate in direction -1; a length of
			// 5 gives a gap of 4.
			Date changeDate=	DateTool.getDateByGap(startDate, mensesLength-1, -1);
			DayDetail changeDayDetail=null;

			changeDayDetail=DayDetailHandler.getInstance(mycontext).ReturnSingle(changeDate);
			if(changeDayDetail==null){
				changeDayDetail=new DayDetail(changeDate);
				changeDayDetail.setMensesDateState(1);
				DayDetailHandler.getInstance(mycontext).InsertSingle(changeDayDetail);
			}else{
				// The existing entry is changed in place before UpdateSingle, which then moves it
				// to the end of the list.
				changeDayDetail.setMensesDateState(1);
				DayDetailHandler.getInstance(mycontext).UpdateSingle(changeDayDetail);
			}
		} catch (Exception e) {

		}	
	}

	// 删除手动的经期开始日期,更改结束日期，进行占位
	public void delAutoMensesStartDate(Date nextMensesEndDate,int mensesLength){
		Date startDate=DateTool.getDateByGap(nextMensesEndDate, mensesLength, -1);
		// Scans from the end over the range from mensesLength days back up to, but not including,
		// nextMensesEndDate, and clears only the first start it meets.
		for(int i=dayDetailHandlerList.size()-1;i>=0;i--){
			if(dayDetailHandlerList.get(i).getDate().compareTo(startDate)>-1&&dayDetailHandlerList.get(i).getDate().compareTo(nextMensesEndDate)<0&&dayDetailHandlerList.get(i).getMensesDateState()==1){
				dayDetailHandlerList.get(i).setMensesDateState(0);
				break;
			}
		}	
	}

	// 向前移动自动经期结束日期
	public void preMoveAutoMensesEndDate(Date startDate,Date endDate){
		Date toDate=	DateTool.getDateByGap(endDate, 1, -1);
		// Nothing is written when the day before endDate is startDate itself.
		if(toDate.compareTo(startDate)!=0){
			DayDetail dayDetail=	ReturnSingle(toDate);
			if(dayDetail==null){
				dayDetail=new DayDetail(toDate);
				InsertSingle(dayDetail);
			}
			// Setting the state after InsertSingle still applies because the list holds this same
			// object.
			dayDetail.setMensesDateState(2);
		}
	}

	//添加手动的经期结束日期,更改开始日期，进行占位
	public void addAutoMensesEndDate(Date date,int mensesLength,int moveflag){
		Date nextDate=null;
		if(moveflag==1){
			// With moveflag 1 the base date is the preceding menses start; any other value uses
			// date directly.
			nextDate=this.getPreMensesStartDate(date);
		}else{
			nextDate=date;
		}

		try {
			Date changeDate=	DateTool.getDateByGap(nextDate, mensesLength-1, 1);
			DayDetail changeDayDetail=	DayDetailHandler.getInstance(mycontext).ReturnSingle(changeDate);
			if(changeDayDetail==null){
				changeDayDetail=new DayDetail(changeDate);
				changeDayDetail.setMensesDateState(2);
				DayDetailHandler.getInstance(mycontext).InsertSingle(changeDayDetail);
			}else{
				changeDayDetail.setMensesDateState(2);
				DayDetailHandler.getInstance(mycontext).UpdateSingle(changeDayDetail);
			}
		} catch (Exception e) {
		}

	}

	// 删除手动的经期结束日期,更改开始日期，进行占位
	public void delAutoMensesEndDate( Date startDate,int mensesLength){
		Date endDate=DateTool.getDateByGap(startDate, mensesLength, 1);
		for(int i=0;i<dayDetailHandlerList.size();i++){
			// Range is startDate inclusive up to mensesLength days later exclusive, and only the
			// first end found in list order is cleared.
			if(dayDetailHandlerList.get(i).getDate().compareTo(startDate)>-1&&dayDetailHandlerList.get(i).getDate().compareTo(endDate)<0&&dayDetailHandlerList.get(i).getMensesDateState()==2){
				dayDetailHandlerList.get(i).setMensesDateState(0);
				break;
			}
		}	
	}

	//在规定的开始后渴周期需要查找对应的结束,如果找不到，返回null
	public Date getEndDateAfterStartWithinDays( Date startDate,int mensesLength){
		Date endDate=DateTool.getDateByGap(startDate, mensesLength, 1);
		for(int i=0;i<dayDetailHandlerList.size();i++){
			// Uses the same half-open range as delAutoMensesEndDate and returns the first end
			// found, or null.
			if(dayDetailHandlerList.get(i).getDate().compareTo(startDate)>-1&&
					dayDetailHandlerList.get(i).getDate().compareTo(endDate)<0
					&&dayDetailHandlerList.get(i).getMensesDateState()==2){
				return dayDetailHandlerList.get(i).getDate();
			}
		}
		return null;

	}

	//将两次经期结束日期之间的数据状态都改为normal状态,不包括这两个经期结束日期
	public void mergeTwoMenses(Date endDate,Date currentDate,int mensesLength){
		Date startDate=DateTool.getDateByGap(endDate, mensesLength, -1);
		for(int i=0;i<dayDetailHandlerList.size();i++){
			// Both bounds are exclusive and currentDate is skipped, so the two boundary dates and
			// currentDate keep their states while every other entry in range becomes 0.
			if(dayDetailHandlerList.get(i).getDate().compareTo(startDate)>0
					&&dayDetailHandlerList.get(i).getDate().compareTo(endDate)<0
					&&dayDetailHandlerList.get(i).getDate().compareTo(currentDate)!=0){
				dayDetailHandlerList.get(i).setMensesDateState(0);
			}
		}	
	}

	public int getGapFromStart2End(Date startDate){
		int gap=0;
		Date endDate=this.getNextMensesEndDate(startDate);
		if(endDate!=null){
			// Gives 0 when no end is found within the period window; getAverageMenses relies on
			// that to skip the start.
			gap=DateTool.getDaysFromDate2Date(startDate, endDate);
		}
		return gap;
	}

	public int getGapFromStart2Start(Date startDate){
		int gap=0;
		
		Date nextStartDate=this.getNextMensesStartDate(startDate);
		if(nextStartDate!=null){
			// Gives 0 when no later start exists, so the latest start never contributes a period.
			gap=DateTool.getDaysFromDate2Date(startDate, nextStartDate);
		}
		return gap;
	}

	// 从开始向前3个周期
	public int getAverageMenses(){
		int averageMensesLength=0;
		int sum=0;
		int count=0;
		// Walks from the end of the list, taking the most recent starts in list order.
		for(int i=dayDetailHandlerList.size()-1;i>=0;i--){
			//从右往左
			DayDetail dayDetail=dayDetailHandlerList.get(i);
			if(dayDetail.getMensesDateState()==1){
				int gap=getGapFromStart2End(dayDetail.getDate());
				// Adds one so both the start and end days count: 4 days apart means a 5-day
				// menses. A start with no end (gap 0) is not counted.
				gap+=1;
				if(gap>1){
					sum+=gap;
					count++;
					Log.d("TAG", "月经长度"+count+":"+gap);
				}
			}
			// Checked after every entry, so the scan stops as soon as three lengths are collected.
			if(count>=3){
				break;
			}
		}
		// Needs at least two measured lengths; with one or none the configured length is used.
		// Lengths 5, 6 and 6 give 17/3 = 5.67, which rounds to 6. If reading the config throws, 0
		// is returned.
		if(count>1){
			averageMensesLength=Math.round((float)sum/ (float)count);
		}else{
			//从全局设置中取
			try {
				averageMensesLength=UserConfigHandler.getInstance(mycontext).getMyUserConfig().getMensesLength();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return averageMensesLength;
	}

	// 从开始向前4个周期
	public int  getAveragePeriod(){

		int averageMensesPeriods=0;
		int sum=0;
		int count=0;
		for(int i=dayDetailHandlerList.size()-1;i>=0;i--){
			//从右往左
			DayDetail dayDetail=dayDetailHandlerList.get(i);
			if(dayDetail.getMensesDateState()==1){
				int gap=getGapFromStart2Start(dayDetail.getDate());
				// Starts with no later start are skipped and not counted.
				if(gap!=0){
					sum+=gap;
					count++;
					Log.d("TAG", "月经周期"+count+":"+gap);
				}
			}
			if(count>=4){
				break;
			}
		}

		// A single measured gap is enough here, unlike getAverageMenses. Up to four gaps are
		// averaged: 28, 30, 29 and 31 give 118/4 = 29.5, which Math.round makes 30.
		if(count>0){
			averageMensesPeriods=Math.round((float)sum/ (float)count);
		}else{
			//从全局设置中取
			try {
				averageMensesPeriods=UserConfigHandler.getInstance(mycontext).getMyUserConfig().getPeriodLength();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return averageMensesPeriods;

	}

	// 获取第一次经期起始日期

	public Date getFirstMensesDate(){
		Date date=null;
		if(dayDetailHandlerList!=null){
			Iterator<DayDetail> iterator=dayDetailHandlerList.iterator();
			while(iterator.hasNext()){
				// Returns the first state-1 entry in list order, or null if there is none.
				DayDetail dayDetail=iterator.next();
				if(dayDetail.getMensesDateState()==1){
					date=	dayDetail.getDate();
					break;
				}
			}
		}

		return date;
	}

	// 获取最后一次经期起始日期
	public Date getLastMensesDate(){
		Date date=null;
		if(dayDetailHandlerList!=null){
			for(int i=dayDetailHandlerList.size()-1;i>=0;i--){
				// Returns the last state-1 entry in list order, or null if there is none.
				if(dayDetailHandlerList.get(i).getMensesDateState()==1){
					date=dayDetailHandlerList.get(i).getDate();
					break;
				}
			}

		}

		return date;
	}
	// 对当前的集合进行排序，变成从早到晚的时间排列

	public List<DayDetail> ReturnSortAllList(){
		List<DayDetail> tempList=dayDetailHandlerList;

		// tempList is the shared list itself, so the sort reorders it for every later scan and for
		// saveAll.
		Collections.sort(tempList, new DayDetailsComparor());

		return tempList;
	}

	public List<List<DayDetail>> ReturnSortSectionAllList(){

		// Splits the sorted days into sections that each begin at a start entry. Days before the
		// first start form their own section, only days with centigrade above 0 are kept, and
		// empty sections are dropped.
		List<List<DayDetail>> SortSectionAllList=new ArrayList<List<DayDetail>>();
		//获取游标
		List<Integer> startIndex=new ArrayList<Integer>();
		List<DayDetail> tempList=dayDetailHandlerList;
		// The shared list is sorted in place here as well, so the indices collected below are
		// positions in the sorted list.
		Collections.sort(tempList, new DayDetailsComparor());

		for(int i=0;i<tempList.size();i++){
			if(tempList.get(i).getMensesDateState()==1){
				startIndex.add(i);
			}
		}

		// 如果集合中没有开始时间
		if(startIndex.size()==0){
			List<DayDetail> childList=new ArrayList<DayDetail>();
			for(int i=0;i<tempList.size();i++){
				// With no start at all, the result is a single section holding every day with a
				// temperature, or no section if there are none.
				if(tempList.get(i).getCentigrade()>0){
					childList.add(tempList.get(i));
				}
			}
			if(childList.size()>0){
				SortSectionAllList.add(childList);
			}
			return SortSectionAllList;
		}else if(startIndex.size()==1){
			List<DayDetail> childList=new ArrayList<DayDetail>();
			// A single start at index 0 yields one section covering the whole list.
			if(tempList.get(0).getMensesDateState()==1){

				for(int i=0;i<tempList.size();i++){
					if(tempList.get(i).getCentigrade()>0){
						childList.add(tempList.get(i));
					}
				}
				if(childList.size()>0){
					SortSectionAllList.add(childList);
				}
				return SortSectionAllList;
			}else{
				int tempindex=-1;
				List<DayDetail> childList1=new ArrayList<DayDetail>();

				for(int i=0;i<tempList.size();i++){
					if(tempList.get(i).getMensesDateState()==1){
						tempindex=i;
						break;
					}else{
						if(tempList.get(i).getCentigrade()>0){
							childList1.add(tempList.get(i));
						}
					}
				}
				if(childList1.size()>0){
					SortSectionAllList.add(childList1);
				}
				List<DayDetail> childList2=new ArrayList<DayDetail>();
				// The second section begins at the start entry itself, so that start leads its
				// section when it has a temperature.
				for(int i=tempindex;i<tempList.size();i++){
					if(tempList.get(i).getCentigrade()>0){
						childList2.add(tempList.get(i));
					}
				}
				if(childList2.size()>0){
					SortSectionAllList.add(childList2);
				}
				return SortSectionAllList;

			}

		}else if(startIndex.size()>1){
			//需要判断起始第一个状态
			List<DayDetail> childList=new ArrayList<DayDetail>();

			// The pre-start section is built when the first day is not a start.
			if(tempList.get(0).getMensesDateState()!=1){

				for(int i=0;i<tempList.size();i++){
					if(tempList.get(i).getMensesDateState()==1){
						break;
					}else{
						if(tempList.get(i).getCentigrade()>0){
							childList.add(tempList.get(i));
						}
					}
				}
				if(childList.size()>0){
					SortSectionAllList.add(childList);
				}
			}
			// Each start up to the one before the last opens a section that ends just before the
			// next start; the last start's section is built below.
			for(int i=0;i<startIndex.size();i++){

				if(i+1<startIndex.size()){
					List<DayDetail> childListNext=new ArrayList<DayDetail>();
					for(int k=startIndex.get(i);k<startIndex.get(i+1);k++){
						if(tempList.get(k).getCentigrade()>0){
							childListNext.add(tempList.get(k));
						}
					}
					if(childListNext.size()>0){
						SortSectionAllList.add(childListNext);
					}
				}
			}

		}
		//查看是是否在开始日期后还有温度
		if(startIndex.get(startIndex.size()-1)<tempList.size()){
			List<DayDetail> childList=new ArrayList<DayDetail>();

			for(int i=startIndex.get(startIndex.size()-1);i<tempList.size();i++){
				if(tempList.get(i).getCentigrade()>0){
					childList.add(tempList.get(i));
				}
			}
			if(childList.size()>0){
				SortSectionAllList.add(childList);
			}
			return SortSectionAllList;

		}


		return SortSectionAllList;
	}
}
