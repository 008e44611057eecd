/*
 * Shows one tip page chosen by the integer "id" extra. For id 6 it sets the root layout background
 * and decodes a raw drawable into the image view; any other id leaves the layout's defaults. The
 * on-screen back button and system back both open TemperatureChartActivity and finish this screen.
 * onPause finishes it too, so it never stays in the back stack.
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

public class TipknowledageSingleActivity extends BaseActivity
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
				startActivity(new Intent(TipknowledageSingleActivity.this, TemperatureChartActivity.class));
				finish();
			}
		});

		// getInt returns 0 when "id" is absent, and 0 matches no case; getExtras itself must be
		// non-null, so the launching Intent needs extras.
		int tempid = getIntent().getExtras().getInt("id");

		switch (tempid)
		{
		case 6:
			ly.setBackgroundResource(R.drawable.tip_h10);
			InputStream is5 = getResources().openRawResource(R.drawable.tip_k9);
			Bitmap bmp5 = BitmapFactory.decodeStream(is5);
			img.setImageBitmap(bmp5);
			break;
		
		}
	}


	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, TemperatureChartActivity.class));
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
