/*
 * When a touched EditText holds at least 16 characters, puts the cursor before its last character;
 * returning false lets normal touch handling continue.
 */
package com.ws.mobile.otcmami.listener;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchListener implements View.OnTouchListener{

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int length=((EditText)v).getText().length();
		if(length>=16){
			
			Selection.setSelection(((EditText)v).getText(),--length);
		}
		return false;
	}
	
}
