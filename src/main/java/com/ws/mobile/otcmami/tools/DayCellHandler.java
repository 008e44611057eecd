/*
 * Builds the 6×7 calendar grid of DayCell objects for the month held by a MonthDisplayHelper, then
 * overlays stored DayDetail records and forecast markings on it. All state is static and shared
 * through the singleton, so getInstance must run first: it sets the context, the fixed "now"
 * calendar and both helpers. initInfo, preMonth and nextMonth rebuild the grid, load the details
 * from DayDetailHandler, copy recorded fields onto matching cells, then mark menses, fertile,
 * ovulation and next-period ranges from UserConfigHandler's period and menses lengths. The
 * remaining public methods read, filter or rewrite stored states against the current grid.
 */
package com.ws.mobile.otcmami.tools;

import android.content.Context;
import android.util.Log;
import android.util.MonthDisplayHelper;

import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayCell;
import com.ws.mobile.otcmami.pojo.DayDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DayCellHandler
{
	/**
	 * mHelper moves with month navigation, while currentMonthHelper stays on the month of the
	 * first getInstance call and is used only to tell whether the shown month is that month.
	 */
	private static MonthDisplayHelper currentMonthHelper,mHelper; // 日历辅助画日历工具
	private static Calendar mRightNow; // 用来获得日期的
	private static List<DayCell> dayCells;// 日期需要绘制的6×7日期
	private static List<DayDetail> dayDetails;//当月拥有了的dayDetails
	private static Context myContext;
	// 单例模式
	private static DayCellHandler myDayCellHandler;

	private DayCellHandler()
	{
	}

	/*
	 * getInstance(Context context)
	 * @methods 实例化实例 Calendar mRightNow对象
	 * @param Context myContext 传递进来的上下文环境
	 * @return DayCellHandler
	 */

	public static DayCellHandler getInstance(Context context)
	{
		// The context is replaced on every call, even after the instance exists, so later handler
		// lookups use the most recent context.
		myContext=context;
		if (null == myDayCellHandler)
		{
			myDayCellHandler = new DayCellHandler();

			// mRightNow is captured only once, so initInfo(0) returns to the month of first
			// creation rather than re-reading the clock.
			mRightNow = Calendar.getInstance();
			mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
					mRightNow.get(Calendar.MONTH)); // 初始化helper
			currentMonthHelper=	new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
					mRightNow.get(Calendar.MONTH));
			
			dayDetails=new ArrayList<DayDetail>();
			
		}

		return myDayCellHandler;

	}
	/*
	 * initInfo(int flag) 根据当前月数和 flag详情初始化日历日期
	 * @param flag 0表示初始化，－1表示上一月份，1表示下一月份
	 * @return DayCellHandler 返回当前单例实类
	 */
	public DayCellHandler initInfo(int flag)
	{
		// A new list is created on each call, so a list returned earlier by getDayCells, preMonth
		// or nextMonth keeps the old grid.
		dayCells = new ArrayList<DayCell>();// 初始化6×7日期列表
		// Any flag other than 0, -1 or 1 leaves mHelper where it is and just rebuilds the same
		// month.
		if (flag == 0)
			mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
					mRightNow.get(Calendar.MONTH));
		else if (flag == -1)
			mHelper.previousMonth();//上一月
		else if (flag == 1)
			mHelper.nextMonth();//下一个月
		Log.d("TAG", "当前月份是----------->" + (mHelper.getMonth())+"月");;
		// Order matters: the details window is taken from the first and last cell dates, and
		// updateDayCells needs both the cells and the details.
		initListForDayCells();	//初始化daycells 
		initListForDayDetails(); //初始化daycells上的状态
		updateDayCells();
		return myDayCellHandler;
	};

	/*
	 * initListForDayCells 初始化daycells放日历上
	 * @methods 需要填入对应的那一个月的东西去日历上画
	 */
	private void initListForDayCells()
	{
		// The month of each cell is inferred by scanning in grid order and watching the day number
		// return to 1; e.g. a row 29,30,31,1,2… puts 29–31 in month-1, switches at 1, and the next
		// 1 switches to month+1.
		int flag=0;//flag=0 上个月 flag=1 当月  flag=2表示下个月
		dayCells.clear();
		DayCell[][] daycells = new DayCell[6][7];
			for (int i = 0; i < daycells.length; i++)
		{
			int[] digits = mHelper.getDigitsForRow(i);
			for (int d = 0; d < digits.length; d++)
			{
				// 填充6*7列表（previous,当月和next）,当前显示日期处，b_isMonth 属性为真
	
				if (mHelper.isWithinCurrentMonth(i, d))
				{
					// Compares month and year against the helper fixed in getInstance.
					boolean flagOfDate=currentMonthHelper.getMonth()==(mHelper.getMonth())&&currentMonthHelper.getYear()==mHelper.getYear();
					// The third argument is true only when the shown month and year equal those of
					// currentMonthHelper.
					daycells[i][d] = new DayCell(digits[d], true,flagOfDate);
				}
				// 前后的月
				else
					daycells[i][d] = new DayCell(digits[d]);
				int month=mHelper.getMonth();
	 		// When the grid opens on the 1st, the first digit is 1, so flag becomes 1 at once and
	 		// no cell is assigned to the previous month.
	 		if(digits[d]>1&&flag==0)
				{
					month=mHelper.getMonth()-1;//还没过
				}
			else if(digits[d]==1&&flag==0)
				{
					month=mHelper.getMonth();
					flag=1;
				}
			else if(digits[d]>1&&flag==1)
				{
				month=mHelper.getMonth();
				}
			else if(digits[d]==1&&flag==1)
				{
					flag=2;
					month=mHelper.getMonth()+1;
				}
			else if(digits[d]>1&&flag==2)
				{
					month=mHelper.getMonth()+1;
				}
			// month can be -1 or 12 here; the Date constructor normalizes an out-of-range month
			// into the adjacent year.
			Date date=new Date(mHelper.getYear(),month,digits[d]);
				daycells[i][d].setDate(date);
				
			}
	}	
			//初始化daycells
			for(int i=0;i<6;i++)
			{
				// Flattened row by row into 42 entries, so a cell's index is row*7+column.
				for(int j=0;j<7;j++)
				dayCells.add(daycells[i][j]);
			}
			
	}	
	
		//初始化 Daycells上的状态
		private void initListForDayDetails(){
			//算出当月的时间段区间	
			Date fromDate1=dayCells.get(0).getDate();//开始时间
			// The range is widened by periodLength on each side below, so records from a cycle
			// that started before the grid can still drive its markings.
			Date fromDate2=dayCells.get(dayCells.size()-1).getDate();		
			//在区间内获得数据库存在的dayDetails数据
			try {
				int periodLength=	UserConfigHandler.getInstance(myContext).getMyUserConfig().getPeriodLength();
				Date startDate= DateTool.getDateByGap(fromDate1,periodLength, -1);
				Date endDate=DateTool.getDateByGap(fromDate2, periodLength, 1);
				DayDetailsComparor dayDetailsComparor=new DayDetailsComparor(); 
				Collections.sort(DayDetailHandler.getInstance(myContext).AllList(), dayDetailsComparor);
				dayDetails=DayDetailHandler.getInstance(myContext).PartList(startDate, endDate);	
								
			} catch (IOException e) {
				// On IOException the assignment above is skipped and dayDetails keeps its previous
				// contents, from the last month or the empty list made in getInstance.
				e.printStackTrace();
			}
		
		}

	/*
	 * preMonth() 上一个月
	 * @methods 根据传入参数 -1 上一个月 更改月份
	 * @return dayCells 返回所有上的的日期cell
	 */
	public List<DayCell> preMonth()
	{
		initInfo(-1);

		return dayCells;
	}

	/*
	 * nextMonth() 获取下一个月的一些日期信息
	 * @methods 根据传入参数 1 下一个月 更改月份
	 * @return dayCells 返回所有上的的日期cell （下一个月）
	 */
	public List<DayCell> nextMonth()
	{
		initInfo(1);

		return dayCells;
	}

	/*
	 * getCurrentDayCell(Date date) 获取某一个date的DayCell格子
	 * @methods
	 * @param Date date传入一个date
	 * @return DayCell dayCells返回该天的cell
	 */
	public DayCell getCurrentDayCell(Date date)
	{

		// Uses Date.equals, so the match must be exact to the millisecond; returns null when no
		// cell carries that date.
		for (int i = 0; i < dayCells.size(); i++)
		{
			if (dayCells.get(i).getDate().equals(date))
				return dayCells.get(i);

		}

		return null;
	}

	/*
	 * updateDayCells() 更新dayCells的状态
	 * @methods 根据datadetails的内容填入主界面的
	 */
	private void updateDayCells()
	{
		// 将dayCells里面预计好的全部都填下去

		// 前期还是一个一个遍历去做预测
		//先做个dayCell和detail的赋值先
		// 先排序
		DayDetailsComparor dayDetailsComparor=new DayDetailsComparor(); 
		Collections.sort(dayDetails, dayDetailsComparor);
		
		for(DayDetail dayDetail:dayDetails)
		{
			Log.d("TAG", "dayDetail计算平均值------>>>"+DateTool.date2String(dayDetail.getDate()));
		}
	 
		int lastIndex=-1;
		for (int i = 0; i < dayDetails.size(); i++)
		{
			DayDetail dayDetail = dayDetails.get(i);		
		
			for (int j = 0; j < dayCells.size(); j++)
			{			
				// When more than one detail matches a cell, the one later in date order wins,
				// because its fields are written last.
				if(DateTool.compareDate(dayDetail.getDate(), dayCells.get(j).getDate()))
				{
					//避孕方法设置
					dayCells.get(j).setContraceptionMethod(dayDetail.getContraceptionMethod());
					//有无性行为
					dayCells.get(j).setCopulation(dayDetail.getCopulation());
					//月经描色
					dayCells.get(j).setMensesDateState(dayDetail.getMensesDateState());
					//有无备注
					dayCells.get(j).setHaveRemark(!dayDetail.getRemarks().equals(""));
					//体温
					dayCells.get(j).setCentigrade(dayDetail.getCentigrade());	
				}
			}
		}

		//4.预测日期来呀
		
	
for (int i = 0; i < dayDetails.size(); i++)
	{
		DayDetail dayDetail = dayDetails.get(i);
		//预测可能该日期为开始日期
	//获得初始年 预测最近的排卵期和受精期的集合	
		
		if (dayDetails.get(i).getMensesDateState() == 1) {
			//日期是经期来排卵期受精期
			calculateStateNear(dayDetail
					.getDate());
			calculateNearBy2Ovulation(dayDetail.getDate());
			lastIndex++;
		} else if(dayDetails.get(i).getMensesDateState() == 2){
			calculateStateForEnd(dayDetail.getDate());
		}
	}
	
	
	// Scans backward for the latest detail with state 1; lastIndex stays -1 only when no detail
	// has state 1, because the loop above only changes it for such details.
	for(int i=dayDetails.size()-1;i>=0;i--)
		if (dayDetails.get(i).getMensesDateState() == 1)
		{
			lastIndex=i;
			break;
		}
	 if(lastIndex!=-1)
	//预测下个月开始的
	calculateStateForNextMonth(dayDetails.get(lastIndex).getDate());
	
	}
	/*
	 * calculateStateForNextMonth 下个月的计算
	 * @methods
	 * @parm Date nextMonthDate 预测下个月的开始经期从这天起算
	 */
	private void calculateStateForNextMonth(Date nextMonthDate)
	{

			// If the configuration read fails, both lengths stay 0 and the forecast is computed
			// from those zeros.
			int periodLength,mensesLength;
			periodLength=0;
			mensesLength=0;
		Log.d("TAG", "最后日期"+DateTool.date2String(nextMonthDate));
		try {
			periodLength=UserConfigHandler.getInstance(myContext).getMyUserConfig().getPeriodLength();
			mensesLength=UserConfigHandler.getInstance(myContext).getMyUserConfig().getMensesLength();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//下一个月要从此刻开始
		Date preStartDate=DateTool.getDateByGap(nextMonthDate, periodLength, 1);
		//下一个月经期结束
		Date preEndDate=DateTool.getDateByGap(nextMonthDate, periodLength+mensesLength, 1);
		// Marks the half-open range [start+periodLength, start+periodLength+mensesLength) with
		// forecast state 3; e.g. 28 and 5 mark days 28–32 after the last start, stopping at the
		// first cell recorded as state 2.
		for (int i = 0; i < dayCells.size(); i++)
		{
			if (dayCells.get(i).getDate()
					.compareTo(preStartDate)>-1
					&&	dayCells.get(i).getDate()
					.compareTo(preEndDate)<0)
			{	
				//碰到这种月经结束 就break 出来
				if(dayCells.get(i).getMensesDateState()==2)
					break;
				dayCells.get(i).setForecastState(3);
			}
		
		}
		//设置卵子排出期
		calculateStateForStart(preStartDate);
	}
	
	// 从经期开始日期到对应的结束日期之间标记为经期
	private void calculateStateNear(Date startDate)
	{
		try {
			// Unlike the other ranges here, this one includes its end date.
			Date endDate = DayDetailHandler.getInstance(myContext).getNextMensesEndDate(startDate);				
			Log.d("TAG",DateTool.date2String(startDate)+"对应的结束日期是"+DateTool.date2String(endDate));
			for (int i = 0; i < dayCells.size(); i++)
			{
				if (dayCells.get(i).getDate().compareTo(startDate) > -1
						&&
						dayCells.get(i).getDate().compareTo(endDate) <=0  
						) 
				{	
					dayCells.get(i).setIsMensesDate(1);
			
					Log.d("TAG"
							, "你是结束的那天吗？" + DateTool.date2String(dayCells.get(i)
									.getDate()));
					Log.d("TAG"
							, "你是结束的那天吗？" + dayCells.get(i)
									.getMensesDateState());
				}
			
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
	}
	/*
	 * calculateNearBy2Ovulation DayDetail类型为startDate的日期计算
	 * @methods 从此日期后(周期长度-14)天的排卵日起，到下一个经期开始前标记
	 * @parm Date startDate 以此日期开始的
	 */
	public void calculateNearBy2Ovulation(Date startDate)
	{
		int periodLength=0;
		try {
			periodLength=UserConfigHandler.getInstance(myContext).getMyUserConfig().getPeriodLength();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Ovulation day is periodLength-14 days after the start; with 28 that is start+14, and
		// cells from it up to the next start get isEndable 1.
		Date ovulateDate=DateTool.getDateByGap(startDate,periodLength-14,1);
		Date nextStartDate=getNextStartDate(startDate);
		// With no later start inside the grid, the next start is assumed to be one full period
		// after this one.
		if(nextStartDate==null)
			{
			Log.d("TAG","排卵日期为空啊");
			nextStartDate=DateTool.getDateByGap(startDate,periodLength,1);
			}
		Log.d("TAG", "排卵日期"+DateTool.date2String(ovulateDate));
		Log.d("TAG","下一个月经开始日期"+DateTool.date2String(nextStartDate));
		
		for(int i=0;i<dayCells.size();i++)
		{
			if(dayCells.get(i).getDate().compareTo(ovulateDate)>-1
					&&dayCells.get(i).getDate().compareTo(nextStartDate)<0)
			{
			dayCells.get(i).setIsEndable(1);
			}
		}
		
	}
	//获得下一个经期开始期
	private Date getNextStartDate(Date startDate)
	{
		for(int i=0;i<dayCells.size();i++)
		{
			// Cells are in chronological order, so this returns the earliest start strictly after
			// startDate.
			if(dayCells.get(i).getDate().compareTo(startDate)>0&&dayCells.get(i).getMensesDateState()==1)
			{
				return dayCells.get(i).getDate();
			}
		}
		return null;
	}
	
	// 根据预测的经期开始日期往前推算排卵期，第5天为排卵日
	private void calculateStateForStart(Date nextDate)
	{
		// The window [next-18, next-9) holds nine days; the fifth gets state 1 and the rest 2.
		// E.g. next start on day 30 covers days 12–20, with day 16 (30-14) as state 1.
		Date preStartDate = DateTool.getDateByGap(nextDate, 18, -1); // 二次前循环最开始的的
		Date preEndDate = DateTool.getDateByGap(nextDate, 9, -1); // 二次前循环结束的的	
		int flag=0;
		for (int i = 0; i < dayCells.size(); i++)
		{
			if(dayCells.get(i).getDate().compareTo(preStartDate)>-1
					&&dayCells.get(i).getDate().compareTo(preEndDate)<0)
			{
				if(5==++flag)
				dayCells.get(i).setForecastState(1);
				else 
					dayCells.get(i).setForecastState(2);	
			}
		}
	}

	// 经期结束日期往前推算，经期开始之后的日期标记为经期
	// Date fromDate 经期结束日期
	private void calculateStateForEnd(Date fromDate)
	{
		boolean b_isentable=false;
		int periodLength=0;
		int mensesLength=0;
		try {
			periodLength=UserConfigHandler.getInstance(myContext).getMyUserConfig().getPeriodLength();
			mensesLength=UserConfigHandler.getInstance(myContext).getMyUserConfig().getMensesLength();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		// Looks back periodLength-mensesLength-14 days from the end; with 28 and 5 that is 9 days,
		// a window that ends before fromDate.
		Date preStartDate = DateTool.getDateByGap(fromDate, periodLength-mensesLength-14, -1); // 二次前循环最开始的的
		for (int i = 0; i < dayCells.size(); i++)
		{
			if(dayCells.get(i).getDate().compareTo(preStartDate)>-1
								&&
					dayCells.get(i).getDate().compareTo(fromDate)<0)
			{	
				//只有遇到经期开始之后才标记
				if(dayCells.get(i).getMensesDateState()==1)b_isentable=true;
				// The flag latches at the first cell recorded as a start, so only cells from the
				// start onward inside the window are marked.
				if(b_isentable)
				dayCells.get(i).setIsMensesDate(1);
			
			}
			
		}

	}
	/*
	 * 标记实现函数
	 */
	public void updateByMenses2End(Date startDate,Date nextStartDate,Date endDate){
		//从开始到结束
		for(int i=0;i<dayCells.size()
				;i++){
		
			// Open interval: startDate and nextStartDate themselves are never changed; the stored
			// record for endDate gets state 2 and every other one gets 0.
			if(dayCells.get(i).getDate().compareTo(startDate)>0&&
					dayCells.get(i).getDate().compareTo(nextStartDate)<0)
			{
			// Any exception from the lookup or the setter is ignored and the loop goes on with the
			// next cell.
			try {
				if(DateTool.compareDate(dayCells.get(i).getDate(), endDate))
				{
					 DayDetailHandler.getInstance(myContext).ReturnSingle(dayCells.get(i).getDate()).setMensesDateState(2);
					 Log.d("TAG", "更改为经期结束的日期存在");
				}
				else
					DayDetailHandler.getInstance(myContext).ReturnSingle(dayCells.get(i).getDate()).setMensesDateState(0);
			} catch (Exception e) {
			}
			Log.d("TAG", "日期  ： "+DateTool.date2String(dayCells.get(i).getDate()));
			Log.d("TAG", "日期  ： "+dayCells.get(i).getMensesDateState());
			}
		}
	}
	
	/**
	 * Half-open range: start is included, end is not; cells are returned in grid order.
	 */
	public List<DayCell> partDayCells(Date start,Date end){
		List<DayCell> list=new ArrayList<DayCell>();
		for(DayCell dayCell:dayCells)
		{
			if (dayCell.getDate()
					.compareTo(start)>-1
					&&	dayCell.getDate()
					.compareTo(end)<0)list.add(dayCell);
		}
		return list;
	}
	/*
	 * getDayCells 获取所有的日历
	 * @methods
	 * @return List<DayCell> 获取所有的日历
	 */
	public List<DayCell> getDayCells()
	{

		// Returns the live list, which initInfo replaces on the next navigation.
		return dayCells;
	}
	//日期详细信息排序
	public class DayDetailsComparor implements Comparator<DayDetail>  
	{		
	/**
	 * Orders details by ascending date; with equal dates the first argument compares as greater.
	 */
	@Override
	public int compare(DayDetail object1, DayDetail object2)
	{
		// 升序排列

		return object1.getDate().compareTo(object2.getDate())> -1 ? 1
				: -1;

	}
	}
}
