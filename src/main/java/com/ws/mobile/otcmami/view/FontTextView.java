/*
 * TextView that loads fonts/myfonts.ttf from the app assets and applies it once in the
 * constructor, but only when Build.MODEL ends with an entry of Constants.MODELS; other devices
 * keep the default typeface.
 */
package com.ws.mobile.otcmami.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ws.mobile.otcmami.tools.Constants;

public class FontTextView extends TextView {

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(isFontable()){
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/myfonts.ttf");   
			this.setTypeface(tf);
		}
	}

	// 只有型号在 Constants.MODELS 中的设备才使用自定义字体
	private boolean isFontable(){
		for(String model : Constants.MODELS){
			if(Build.MODEL.endsWith(model)){
				return true;
			}
		}
		return false;
	}
}
