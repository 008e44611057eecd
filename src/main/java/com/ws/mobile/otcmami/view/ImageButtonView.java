/*
 * On touch down, shows the background resource stored by SetDw; on up or cancel, restores the
 * original background, then defers to ImageButton so clicks still fire.
 */
package com.ws.mobile.otcmami.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * 按下时切换背景的ImageButton
 * 
 * 
 */
public class ImageButtonView extends ImageButton
{

	int newDw;
	/**
	 * Field initializers run after the super constructor, so this captures the background set by
	 * the XML attributes.
	 */
	Drawable dw1 = getBackground();

	public ImageButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public void SetDw(int newDw)
	{
		this.newDw = newDw;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{

			// If SetDw was never called, newDw is 0, and resource 0 clears the background.
			this.setBackgroundResource(newDw);
			invalidate();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			this.setBackgroundDrawable(dw1);
			invalidate();
		}
		return super.onTouchEvent(event);
	}
}
