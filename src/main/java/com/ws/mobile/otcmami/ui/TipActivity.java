/*
 * Tips home screen: each tab or image button either finishes this activity or starts another
 * screen and then finishes. The temperature tab first checks the stored days through
 * DayDetailHandler. It opens the temperature chart only when at least one day has a positive
 * reading; otherwise it shows a dismissible dialog with an explanatory message.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.view.FontTextView;

import java.io.IOException;
import java.util.List;

public class TipActivity extends BaseActivity{
	private ImageButton tipBtn, calendarBtn, tempBtn, settingsBtn,aboutBtn,knowledgeBtn,storyBtn;
	
	public void onBackPressed() {
		TipActivity.this.finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_main);
		initViews();
	}
	
	private void initViews(){
		tipBtn = (ImageButton) findViewById(R.id.tab_tipa);
		calendarBtn = (ImageButton) findViewById(R.id.tab_calendara);
		tempBtn = (ImageButton) findViewById(R.id.tab_tempa);
		settingsBtn = (ImageButton) findViewById(R.id.tab_settingsa);
		aboutBtn = (ImageButton) findViewById(R.id.tab_abouta);		
		knowledgeBtn = (ImageButton) findViewById(R.id.btn_imaget1);
		storyBtn  = (ImageButton) findViewById(R.id.btn_imaget2);
		
		tipBtn.setOnClickListener(listener);
		calendarBtn.setOnClickListener(listener);
		tempBtn.setOnClickListener(listener);
		settingsBtn.setOnClickListener(listener);
		aboutBtn.setOnClickListener(listener);
		knowledgeBtn.setOnClickListener(listener);
		storyBtn.setOnClickListener(listener);
		aboutBtn.setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The calendar tab only finishes this activity and starts nothing, so the screen
			// beneath it shows again. The tip tab has no case and does nothing.
			case R.id.tab_calendara:
				TipActivity.this.finish();
				break;

			case R.id.tab_tempa:
				goto_tempChart();
				break;

			case R.id.tab_settingsa:			
				TipActivity.this.startActivity(new Intent(TipActivity.this, ConfigActivity.class));		
				TipActivity.this.finish();
				break;

			case R.id.tab_abouta:
				TipActivity.this.startActivity(new Intent(TipActivity.this, AboutActivity.class));		
				TipActivity.this.finish();
				break;
			case R.id.btn_imaget1:
				TipActivity.this.startActivity(new Intent(TipActivity.this, TipknowledgeActivity.class));		
				TipActivity.this.finish();	
				break;
			case R.id.btn_imaget2:
				TipActivity.this.startActivity(new Intent(TipActivity.this, TipStoryActivity.class));		
				TipActivity.this.finish();	
				break;
			}
		}
	};	
	/**
	 * A day counts as having data only when its centigrade is above 0. A list that is empty, or
	 * holds only zero readings, leads to the dialog and an early return.
	 */
	protected void goto_tempChart() {
		try {
			boolean tempBoolean = false;
			List<DayDetail> dayAll = DayDetailHandler.getInstance(this).AllList();
			for(DayDetail day : dayAll){
				if(day.getCentigrade()>0){
					tempBoolean = true;
					break;
				}
			}
			if(DayDetailHandler.getInstance(this).AllList().size() <=0 || tempBoolean == false){
				final Dialog myDialog1 = new Dialog(TipActivity.this,R.style.dialog);
				myDialog1.show();
				myDialog1.getWindow().setContentView(R.layout.dialogcart);
				// The dialog closes on an outside tap or on the OK image.
				myDialog1.setCanceledOnTouchOutside(true);
				FontTextView v1 = (FontTextView) myDialog1.getWindow().findViewById(R.id.dialog_all_txt1);
				ImageView img = (ImageView) myDialog1.getWindow().findViewById(R.id.image_ok);
				img.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						myDialog1.dismiss();				
					}
				});
				v1.setText(getString(R.string.cart_d_11));	
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent i = new Intent(this,TemperatureChartActivity.class);
		startActivity(i);
		this.finish();
	}
}
