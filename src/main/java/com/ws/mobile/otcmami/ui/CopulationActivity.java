/*
 * Shows three checkboxes: isCopulate, plus tools and medicine options that sit in a details panel.
 * The boxes are seeded from the launching intent's "isCopulate" and "method" extras and handed
 * back to the caller as an activity result. initViews attaches the listeners before initInfo sets
 * the boxes, so the checked-change listener reacts to the seeded state. Both the back button view
 * and the system back key go through saveCopulate. It packs the two option boxes into a method
 * number from 0 to 3, sets result code 2 and finishes.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.ws.mobile.otcmami.R;

public class CopulationActivity extends BaseActivity {
	private CheckBox isCopulate,isTools,isMedicine;
	private ImageButton copulateBack;
	private View copulationView,toolView,medicineView,copulateDetails;
	/**
	 * Tapping a row view flips the checkbox it belongs to, so the whole row works as that box's
	 * touch target.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.copulate_back:
				backCopulate();
				break;
			case R.id.copulation_view:
				isCopulate.setChecked(!isCopulate.isChecked());
				break;
				
			case R.id.tool_view:
				isTools.setChecked(!isTools.isChecked());
				break;
			case R.id.medicine_view:
				isMedicine.setChecked(!isMedicine.isChecked());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Attached only to isCopulate, so only that box shows or hides the details panel; GONE also
	 * removes the panel's space from the layout.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.isChecked()) {
				copulateDetails.setVisibility(View.VISIBLE);
			}else{
				copulateDetails.setVisibility(View.GONE);
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copulation);
		initViews();
		initInfo();
	}
	@Override
	public void onBackPressed() {
		saveCopulate();
		super.onBackPressed();
	}
	private void initViews() {
		copulateBack=(ImageButton)findViewById(R.id.copulate_back);
		isCopulate=(CheckBox)findViewById(R.id.is_copulate);
		isTools=(CheckBox)findViewById(R.id.is_tools);
		isMedicine=(CheckBox)findViewById(R.id.is_medicine);
		copulateDetails=findViewById(R.id.copulate_details);
		copulateBack.setOnClickListener(clickListener);
		isCopulate.setOnCheckedChangeListener(checkedChangeListener);
		// This sets the panel from the box's layout default, because setChecked in initInfo only
		// fires the listener when the value actually changes.
		if (isCopulate.isChecked()) {
			copulateDetails.setVisibility(View.VISIBLE);
		}else{
			copulateDetails.setVisibility(View.GONE);
		}
		
		copulationView=findViewById(R.id.copulation_view);
		toolView=findViewById(R.id.tool_view);
		medicineView=findViewById(R.id.medicine_view);
		copulationView.setOnClickListener(clickListener);
		toolView.setOnClickListener(clickListener);
		medicineView.setOnClickListener(clickListener);

	}
	private void initInfo() {
		isCopulate.setChecked(getIntent().getBooleanExtra("isCopulate", false));
		Log.d("TAG", "initInfo"+getIntent().getBooleanExtra("isCopulate", false));
		Log.d("TAG", "initInfo"+getIntent().getIntExtra("method", 0));
		// The method extra is decoded only when isCopulate arrives true. Otherwise, and for any
		// method outside 0 to 3, the option boxes keep their layout defaults.
		if(isCopulate.isChecked()){
			switch (getIntent().getIntExtra("method", 0)) {
			case 0:
				isTools.setChecked(false);
				isMedicine.setChecked(false);
				break;
			case 1:
				isTools.setChecked(false);
				isMedicine.setChecked(true);
				break;
			case 2:
				isTools.setChecked(true);
				isMedicine.setChecked(false);
				Log.d("TAG", "02");
				break;
			case 3:
				isTools.setChecked(true);
				isMedicine.setChecked(true);
				Log.d("TAG", "03");
				break;
			default:
				break;
			}
		}
	}
	protected void backCopulate() {
		saveCopulate();
		
	}
	protected void saveCopulate() {
		int method=0;
		// This is the inverse of the decoding in initInfo. For example, tools checked and medicine
		// unchecked gives 2, and both checked falls through to 3.
		if (!isTools.isChecked()&&!isMedicine.isChecked()) {
			method=0;
		}else if(isMedicine.isChecked()&&!isTools.isChecked()){
			method=1;
		}else if(!isMedicine.isChecked()&&isTools.isChecked()){
			method=2;
		}else{
			method=3;
		}
		Log.d("TAG", "method = "+method);
		Intent intent=new Intent();
		intent.putExtra("isCopulate", isCopulate.isChecked());
		intent.putExtra("method", method);
		// The caller gets result code 2 with both extras. The method number is written even when
		// isCopulate is unchecked.
		setResult(2, intent);
		finish();
		
	}
	protected void setCopulate() {
		isCopulate.setChecked(!isCopulate.isChecked());
		
	}
	protected void setTools() {
		isTools.setChecked(!isTools.isChecked());
		
	}
	protected void setMedicine() {
		isMedicine.setChecked(!isMedicine.isChecked());
		
	}
}
