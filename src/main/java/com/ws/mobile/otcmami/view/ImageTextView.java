package com.ws.mobile.otcmami.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ws.mobile.otcmami.R;

/**
 * 自定义图片TextView
 * 
 * 
 */
public class ImageTextView extends FontTextView
{

	public ImageTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Decodes the bitmap on every draw and paints it at the top left, under the text.
		Bitmap pixmap = BitmapFactory.decodeResource(getResources(), R.drawable.textview_img_bg);
		canvas.drawBitmap(pixmap, 0, 0, null);
		super.onDraw(canvas);
	}
}
