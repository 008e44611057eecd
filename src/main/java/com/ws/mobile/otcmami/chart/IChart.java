/*
 * Contract for a chart that reports a name and a description and builds its View from a Context;
 * NAME and DESC are shared key strings.
 */
package com.ws.mobile.otcmami.chart;

import android.content.Context;
import android.view.View;

public interface IChart {
	/**
	  * 获取名字
	  */
	 public abstract String getName();
	 
	 /**
	  * 获取描述
	  */
	 public abstract String getDesc();
	 
	 /**
	  * 执行
	  */
	 public abstract View execute(Context context);
	 
	 public static final String NAME = "name";
	 public static final String DESC = "desc";
}
