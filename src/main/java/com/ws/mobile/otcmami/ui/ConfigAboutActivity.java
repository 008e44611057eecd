/*
 * Shows the about-us screen with a decoded background image; both the back key and the cancel
 * button return to AboutMain and finish this screen.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ws.mobile.otcmami.R;

import java.io.InputStream;

public class ConfigAboutActivity extends BaseActivity {
	private ImageButton backConfig;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_about);
		initViews();
	}
	@Override
	public void onBackPressed() {
		// Starts AboutMain and finishes before calling super, whose default back handling would
		// also finish this activity.
		Intent intent = new Intent(this, AboutMain.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
	
	
	private void initViews() {
		img=(ImageView) findViewById(R.id.tip_image_dlp11);
		// The drawable is opened as a raw stream and decoded into a full bitmap, which is then set
		// on the ImageView.
		InputStream is=getResources().openRawResource(R.drawable.about_us_background);
		Bitmap bmp=BitmapFactory.decodeStream(is);
		img.setImageBitmap(bmp);
		backConfig = (ImageButton) findViewById(R.id.config_about_cancel);
		backConfig.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(ConfigAboutActivity.this, AboutMain.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
