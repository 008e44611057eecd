/*
 * Shows one of eight tip pages selected by the "id" extra that TipknowledgeActivity sends. Each id
 * pairs a layout background with a full-size image decoded from a drawable's raw bytes. Both back
 * paths return to TipknowledgeActivity and finish this screen, and onPause also finishes it, so
 * leaving by any route discards the page.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ws.mobile.otcmami.R;

import java.io.InputStream;

public class TipknowledageSingleActivity1 extends BaseActivity
{

	private      ImageButton btn;
	private      ScrollView  sc;
	private      ImageView   img;
	private      RelativeLayout ly;
	private static Drawable sBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_k);
		btn = (ImageButton)findViewById(R.id.tip_k_m_btn_back_all);
		sc = (ScrollView)findViewById(R.id.tip_scl_dlp);
		img = (ImageView)findViewById(R.id.tip_image_dlp);
		ly = (RelativeLayout)findViewById(R.id.tip_k_h_all);
		btn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(TipknowledageSingleActivity1.this, TipknowledgeActivity.class));
				finish();
			}
		});

		Bundle bu = getIntent().getExtras();
		// Ids 1 to 8 are handled; 0, which is returned when "id" is missing, or any other value
		// leaves the layout's default background and image.
		int tempid = bu.getInt("id");

		switch (tempid)
		{
		// Background and image numbers differ: id 1 pairs tip_h6 with tip_k1, ids 2 to 6 use
		// tip_h1 to tip_h5 with tip_k2 to tip_k6, and ids 7 and 8 use tip_h7/tip_k7 and
		// tip_h8/tip_k8.
		case 1:
			ly.setBackgroundResource(R.drawable.tip_h6);
			// openRawResource reads the drawable file's bytes directly, so decodeStream without
			// options yields the bitmap at its stored size with no density scaling.
			InputStream is = getResources().openRawResource(R.drawable.tip_k1);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			img.setImageBitmap(bmp);
			break;
		case 2:
			ly.setBackgroundResource(R.drawable.tip_h1);
			InputStream is1 = getResources().openRawResource(R.drawable.tip_k2);
			Bitmap bmp1 = BitmapFactory.decodeStream(is1);
			img.setImageBitmap(bmp1);
			break;
		case 3:
			ly.setBackgroundResource(R.drawable.tip_h2);
			InputStream is2 = getResources().openRawResource(R.drawable.tip_k3);
			Bitmap bmp2 = BitmapFactory.decodeStream(is2);
			img.setImageBitmap(bmp2);
			break;
		case 4:
			ly.setBackgroundResource(R.drawable.tip_h3);
			InputStream is3 = getResources().openRawResource(R.drawable.tip_k4);
			Bitmap bmp3 = BitmapFactory.decodeStream(is3);
			img.setImageBitmap(bmp3);
			break;
		case 5:
			ly.setBackgroundResource(R.drawable.tip_h4);
			InputStream is4 = getResources().openRawResource(R.drawable.tip_k5);
			Bitmap bmp4 = BitmapFactory.decodeStream(is4);
			img.setImageBitmap(bmp4);
			break;
		case 6:
			ly.setBackgroundResource(R.drawable.tip_h5);
			InputStream is5 = getResources().openRawResource(R.drawable.tip_k6);
			Bitmap bmp5 = BitmapFactory.decodeStream(is5);
			img.setImageBitmap(bmp5);
			break;
		case 7:
			ly.setBackgroundResource(R.drawable.tip_h7);
			InputStream is6 = getResources().openRawResource(R.drawable.tip_k7);
			Bitmap bmp6 = BitmapFactory.decodeStream(is6);
			img.setImageBitmap(bmp6);
			break;
		case 8:
			ly.setBackgroundResource(R.drawable.tip_h8);
			InputStream is7 = getResources().openRawResource(R.drawable.tip_k8);
			Bitmap bmp7 = BitmapFactory.decodeStream(is7);
			img.setImageBitmap(bmp7);
			break;
		}
	}



	@Override
	public void onBackPressed() {
		// Reopens the list explicitly because TipknowledgeActivity finished itself when it
		// launched this page.
		startActivity(new Intent(this, TipknowledgeActivity.class));
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		finish();
		super.onPause();
	}
}
