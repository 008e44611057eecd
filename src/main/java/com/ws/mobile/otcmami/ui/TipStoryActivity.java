/*
 * Story list screen. Both its back button and the device back key start TipActivity and finish
 * this screen. The click handler handles only the back button id.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ws.mobile.otcmami.R;

public class TipStoryActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton btnBack;
	private ImageButton s1 ,s2, s3 ,s4, s5 ,s6, s7 ,s8, s9 , s10;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_s_m_btn_back_all:
			Intent it = new Intent(TipStoryActivity.this,TipActivity.class);
			startActivity(it);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_s);
		btnBack = (ImageButton) findViewById(R.id.tip_s_m_btn_back_all);
		btnBack.setOnClickListener(this);
	}
	
	/**
	 * Starts the tips screen explicitly before finishing; the super call then runs the default
	 * back handling.
	 */
	public void onBackPressed() {
		Intent it = new Intent(TipStoryActivity.this,TipActivity.class);
		startActivity(it);
		finish();
		super.onBackPressed();
	}
}
