/*
 * Presents a menu of eight tappable rows plus a back button, with this activity as the single
 * click listener for all nine views. onClick maps each row's view id to an integer from 1 to 8,
 * puts it as the "id" extra, starts TipknowledageSingleActivity1 and finishes itself. The back
 * button and system back go to AboutMain instead.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ws.mobile.otcmami.R;

public class TipknowledgeActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton btnBack;
	
	/**
	 * The row fields are kept only so a listener can be attached in onCreate; nothing else reads
	 * them.
	 */
	private RelativeLayout r1;
	private RelativeLayout r2;
	private RelativeLayout r3;
	private RelativeLayout r4;
	private RelativeLayout r5;
	private RelativeLayout r6;
	private RelativeLayout r7;
	private RelativeLayout r8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_k_main);
		
		btnBack = (ImageButton)findViewById(R.id.tip_k_m_btn);
		btnBack.setOnClickListener(this);
		
		r1 = (RelativeLayout)findViewById(R.id.tip_k_btn_k1);
		r1.setOnClickListener(this);
		r2 = (RelativeLayout)findViewById(R.id.tip_k_btn_k2);
		r2.setOnClickListener(this);
		r3 = (RelativeLayout)findViewById(R.id.tip_k_btn_k3);
		r3.setOnClickListener(this);
		r4 = (RelativeLayout)findViewById(R.id.tip_k_btn_k4);
		r4.setOnClickListener(this);
		r5 = (RelativeLayout)findViewById(R.id.tip_k_btn_k5);
		r5.setOnClickListener(this);
		r6 = (RelativeLayout)findViewById(R.id.tip_k_btn_k6);
		r6.setOnClickListener(this);
		r7 = (RelativeLayout)findViewById(R.id.tip_k_btn_k7);
		r7.setOnClickListener(this);
		r8 = (RelativeLayout)findViewById(R.id.tip_k_btn_k8);
		r8.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The row-to-id mapping is not in row order: tip_k_btn_k6 sends 1, tip_k_btn_k1 to
		// tip_k_btn_k5 send 2 to 6, and k7 and k8 send 7 and 8. These ids must stay in step with
		// the switch in TipknowledageSingleActivity1, which picks the images.
		switch (v.getId()) {
		case R.id.tip_k_m_btn:
			Intent it = new Intent(this, AboutMain.class);
			startActivity(it);
			finish();
			break;
		case R.id.tip_k_btn_k6:
			Intent it6 = new Intent(this, TipknowledageSingleActivity1.class);
			it6.putExtra("id", 1);
			startActivity(it6);
			// Because this menu finishes here, a tip page cannot simply pop back to it, which is
			// why TipknowledageSingleActivity1 starts it again.
			finish();
			break;
		case R.id.tip_k_btn_k1:
			Intent it1 = new Intent(this, TipknowledageSingleActivity1.class);
			it1.putExtra("id", 2);
			startActivity(it1);
			finish();
			break;
		case R.id.tip_k_btn_k2:
			Intent it2 = new Intent(this, TipknowledageSingleActivity1.class);
			it2.putExtra("id", 3);
			startActivity(it2);
			finish();
			break;
		case R.id.tip_k_btn_k3:
			Intent it3 = new Intent(this, TipknowledageSingleActivity1.class);
			it3.putExtra("id", 4);
			startActivity(it3);
			finish();
			break;
		case R.id.tip_k_btn_k4:
			Intent it4 = new Intent(this, TipknowledageSingleActivity1.class);
			it4.putExtra("id", 5);
			startActivity(it4);
			finish();
			break;
		case R.id.tip_k_btn_k5:
			Intent it5 = new Intent(this, TipknowledageSingleActivity1.class);
			it5.putExtra("id", 6);
			startActivity(it5);
			finish();
			break;
		case R.id.tip_k_btn_k7:
			Intent it7 = new Intent(this, TipknowledageSingleActivity1.class);
			it7.putExtra("id", 7);
			startActivity(it7);
			finish();
			break;
		case R.id.tip_k_btn_k8:
			Intent it8 = new Intent(this, TipknowledageSingleActivity1.class);
			it8.putExtra("id", 8);
			startActivity(it8);
			finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent(this, AboutMain.class);
		startActivity(it);
		finish();
		super.onBackPressed();
	}

}
