/*
 * Gives a view pressed feedback by swapping the background of parentView, which need not be the
 * touched view: newDrawableId on press, oldDrawableId on release or cancel. Returning false leaves
 * click handling to other listeners.
 */
package com.ws.mobile.otcmami.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 监听View是否被点击换背景的公用方法
 * */
public class ViewTouchListener implements View.OnTouchListener {
	private int oldDrawableId;
	private int newDrawableId;
	private View parentView;

	public ViewTouchListener(View parentView, int oldDrawableId, int newDrawableId) {
		this.parentView=parentView;
		this.oldDrawableId = oldDrawableId;
		this.newDrawableId = newDrawableId;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// An id of 0 stands for no drawable, so the background is cleared instead.
			if(newDrawableId!=0)
				parentView.setBackgroundResource(newDrawableId);
			else parentView.setBackgroundDrawable(null);
			parentView.invalidate();
		}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			if(oldDrawableId!=0)
				parentView.setBackgroundResource(oldDrawableId);
			else parentView.setBackgroundDrawable(null);
			parentView.invalidate();
		}
		return false;
	}

}
