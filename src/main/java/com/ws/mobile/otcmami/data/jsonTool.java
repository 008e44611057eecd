/*
 * Converts between JSON text and UserConfig or a list of DayDetail using Gson. The parse methods
 * return default objects for input too short to hold data. The serialise methods produce the two
 * halves that JsonStringTool joins with '|'.
 */
package com.ws.mobile.otcmami.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.pojo.UserConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class jsonTool {
	public jsonTool() {

	}

	/**
	 * 解析数据成UserConfig类 jsonTool
	 * 
	 * @param str
	 * @return
	 */
	public UserConfig parseJsonForUserConfig(String str) {

		UserConfig userConfig = new UserConfig();
		// Input of length 0 or 1 yields a fresh default UserConfig; malformed JSON makes Gson
		// throw an unchecked exception.
		if (str.length() > 1) {
			Gson gson = new Gson();
			userConfig = gson.fromJson(str, UserConfig.class);
		}
		return userConfig;
	}

	/**
	 * 解析List<DayDetail>
	 * 
	 * @param str
	 * @return
	 */
	public List<DayDetail> parseJsonArrayForDayDetailList(String str) {
		List<DayDetail> dayDetails = new ArrayList<DayDetail>();
		//jsonArray有数据
		if(str.indexOf("]") > 0){
			// Drops anything after the last ']': for example, "[{\"a\":1}]xyz" becomes
			// "[{\"a\":1}]".
			str = str.substring(0, str.lastIndexOf("]") + 1);
			// 1. json格式化工具类
			Gson gson = new Gson();
			// 3. 解析json数组时，先拿到JsonParser解析器，将json的字符串转化为Json的元素
			JsonParser parser = new JsonParser();

			// 生成Json的元素, 类似<head>...</head>, 文档开始
			JsonElement element = parser.parse(str);
			// 转化为Json的数组
			JsonArray array = element.getAsJsonArray();
			// 再用for循环，将GSON对象遍历出来去除就好了
			for (Iterator<JsonElement> iter = array.iterator(); iter.hasNext();) {
				JsonElement json = iter.next();
				String temp = json.toString();
				// Each element is serialised again and mapped on its own, so one malformed entry
				// throws and aborts the whole parse.
				DayDetail dy = gson.fromJson(temp, DayDetail.class);
				dayDetails.add(dy);
			}
		}
		return dayDetails;
	}

	/**
	 * 将UserConfig转成JSON
	 * 
	 * @param userConfig
	 * @return
	 */
	public String parseUserConfigForJson(UserConfig userConfig) {
		Gson gson = new Gson();
		String str = gson.toJson(userConfig);
		return str;

	}

	/**
	 * 将List<DayDetail>转成JSON数组
	 * 
	 * @param dayDetailList
	 * @return
	 */
	public String parseDayDetailListForJsonArray(List<DayDetail> dayDetailList) {
		// A null list gives "", which parseJsonArrayForDayDetailList reads back as an empty list.
		String str = "";
		if (dayDetailList != null) {
			Gson gson = new Gson();
			str = gson.toJson(dayDetailList);
		}

		return str;
	}

}
