/*
 * Single-story screen whose back image and the device back key both start TipStoryActivity and
 * finish this one. It also finishes itself in onPause, so it does not stay on the stack once
 * something else covers it.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ws.mobile.otcmami.R;

public class TipStroySingleActivity extends BaseActivity {
	private ImageView imgBack,img1, img2, img3 ,img4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_s_single);
		// The launching intent must carry extras, because getExtras() is dereferenced directly and
		// returns null when there are none.
		this.getIntent().getExtras().getInt("id");
		imgBack = (ImageView) findViewById(R.id.tip_s_img_back);
		img1 = (ImageView) findViewById(R.id.tip_s_img1);
		img2 = (ImageView) findViewById(R.id.tip_s_img2);
		img3 = (ImageView) findViewById(R.id.tip_s_img3);
		img4 = (ImageView) findViewById(R.id.tip_s_img4);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipStroySingleActivity.this.startActivity(new Intent(TipStroySingleActivity.this, TipStoryActivity.class));	
				TipStroySingleActivity.this.finish();
			}
		});
	}
	/**
	 * Finishing here means leaving the screen by any route, such as home or another activity, ends
	 * it instead of leaving it paused.
	 */
	protected void onPause() {
		TipStroySingleActivity.this.finish();
		super.onPause();
	};
	//监听手机返回按钮
	public void onBackPressed() {
		// Starts the story list explicitly, then finishes; the super call afterward runs the
		// default back handling.
		TipStroySingleActivity.this.startActivity(new Intent(TipStroySingleActivity.this, TipStoryActivity.class));	
		TipStroySingleActivity.this.finish();
		super.onBackPressed();
	}
}
