package com.ws.mobile.otcmami.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * StringTools 文本工具,支持获取有关日期时间的一些操作 
 */
public class StringTool
{

	/*
	 * @methods 判断字符串是否是标准Email 
	 * @param emailStr 传入的字符串
	 * @return boolean
	 */

	public static boolean isEmail(String emailStr)
	{
		// The characters just before "@" and before the final dot must be alphanumeric, and the
		// top-level part must be letters and dots. Null input throws.
		String patternStr = "^[\\w\\.-]*[a-zA-Z0-9]@[\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(emailStr);
		return matcher.matches();
	}
	
	/*
	 * @methods 返回两个参数之后的时间差的天数
	 * @param date1,date2 传入两个参数时间年月日，精确到时分秒
	 * @return long 返回天数
	 */
	public static long getQuot(Date date1,Date date2)    
    {    
        long quot = 0;    

        // The result is positive when date1 is later than date2.
        quot = date1.getTime() -date2.getTime();    
        // Integer division truncates, so 36 hours gives 1 and a 23-hour day gives 0.
        quot = quot/1000/60/60/24;
             
        return quot;    
    }
	/*
	 * @methods 返回date1+days对应的日期,支持负1返回前一天
	 * @param date,days 传入的date1日期和要加减的天数，负数表示减少。
	 * @return date 返回传入日期参数加或减days天后的日期
	 */
	public static Date getDayAddOne(Date date,int days)
	{		
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		// Calendar adds calendar days, so a daylight-saving shift keeps the same clock time.
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();		
	}
	/*
	 * @methods 返回 -1后的date
	 * @param date 生成此date-1
	 * @return date 返回date-1
	 */
	public static Date getDayCut(Date date){
		// This subtracts exactly 24 hours, so across a daylight-saving shift the clock time moves
		// by an hour.
		return new Date (date.getTime()-86400000);
		
	}
	
	/*
	 * @methods 返回String 将输入流转化为String
	 * @param InputStream 输入Stream
	 * @return String 返回有效输入流内容
	 */
	
	public static String convertInputStream2String(InputStream is){	
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
        StringBuilder sb = new StringBuilder();  
        String line = null;  
        try {  
            // readLine drops line terminators, so the lines are joined with no separator. Decoding
            // uses the default charset.
            while ((line = reader.readLine()) != null) {  
                sb.append(line);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                // The caller's stream is always closed, including after a read error.
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return sb.toString();  
	}
}
