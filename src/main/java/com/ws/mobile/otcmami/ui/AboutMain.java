package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ws.mobile.otcmami.R;

/**
 * About hub: the tips and the about-us page. Both come back by starting this screen again, so it
 * closes when it opens them.
 */
public class AboutMain extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_main);
		findViewById(R.id.about_btn_retrun).setOnClickListener(this);
		findViewById(R.id.abtn_imaget1).setOnClickListener(this);
		findViewById(R.id.abtn_imaget2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abtn_imaget1:
			startActivity(new Intent(this, TipknowledgeActivity.class));
			break;
		case R.id.abtn_imaget2:
			startActivity(new Intent(this, ConfigAboutActivity.class));
			break;
		default:
			break;
		}
		finish();
	}
}
