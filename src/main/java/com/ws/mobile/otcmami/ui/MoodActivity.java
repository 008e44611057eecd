/*
 * Lets the user pick one of six mood buttons and returns the choice to the calling screen as a
 * numeric string. The starting mood comes from the "mood" intent extra and sets moodId and the
 * matching button. Each click on a mood button replaces both. Leaving through the system back key
 * or the on-screen back arrow returns moodId with result code 3, where 0 means no mood.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ws.mobile.otcmami.R;

public class MoodActivity extends BaseActivity {
	/**
	 * Holds 1 to 6 for the matching button, or 0 after a clear or an unlisted click.
	 */
	private int moodId;
	private ImageButton moodBack;
	private ImageButton mood1, mood2, mood3, mood4, mood5, mood6;
	private View recentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mood_layout);
		initViews();
		initInfo();
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling, so the system back key also returns
		// the mood.
		gotoSaveMood();
		super.onBackPressed();
	}

	private void initViews() {
		moodBack = (ImageButton) findViewById(R.id.mood_back);

		mood1 = (ImageButton) findViewById(R.id.mood1);
		mood2 = (ImageButton) findViewById(R.id.mood2);
		mood3 = (ImageButton) findViewById(R.id.mood3);
		mood4 = (ImageButton) findViewById(R.id.mood4);
		mood5 = (ImageButton) findViewById(R.id.mood5);
		mood6 = (ImageButton) findViewById(R.id.mood6);
		moodBack.setOnClickListener(clickListener);
		mood1.setOnClickListener(clickListener);
		mood2.setOnClickListener(clickListener);
		mood3.setOnClickListener(clickListener);
		mood4.setOnClickListener(clickListener);
		mood5.setOnClickListener(clickListener);
		mood6.setOnClickListener(clickListener);

		recentView = findViewById(R.id.recent_temp1);
		recentView.setOnClickListener(clickListener);
	}

	private void initInfo() {
		String moodStr = getIntent().getStringExtra("mood");
		// Integer.parseInt throws NumberFormatException for a null or non-numeric extra. A value
		// outside 1 to 6, such as "0", is kept but selects no button.
		moodId = Integer.parseInt(moodStr);
		switch (moodId) {
		case 1:
			mood1.setSelected(true);
			break;
		case 2:
			mood2.setSelected(true);
			break;
		case 3:
			mood3.setSelected(true);
			break;
		case 4:
			mood4.setSelected(true);
			break;
		case 5:
			mood5.setSelected(true);
			break;
		case 6:
			mood6.setSelected(true);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click first deselects all six buttons, so at most one stays highlighted. On
			// the back arrow none does, while moodId is still returned.
			mood1.setSelected(false);
			mood2.setSelected(false);
			mood3.setSelected(false);
			mood4.setSelected(false);
			mood5.setSelected(false);
			mood6.setSelected(false);
			switch (v.getId()) {
			case R.id.mood_back:
				gotoBack();
				break;
			case R.id.mood1:
				moodId = 1;
				mood1.setSelected(true);
				break;
			case R.id.mood2:
				moodId = 2;
				mood2.setSelected(true);
				break;
			case R.id.mood3:
				moodId = 3;
				mood3.setSelected(true);
				break;
			case R.id.mood4:
				moodId = 4;
				mood4.setSelected(true);
				break;
			case R.id.mood5:
				moodId = 5;
				mood5.setSelected(true);
				break;
			case R.id.mood6:
				moodId = 6;
				mood6.setSelected(true);
				break;
			case R.id.recent_temp:
				clearMood();
				break;

			default:
				moodId = 0;
				break;
			}
		}

		private void clearMood() {
			mood1.setSelected(false);
			mood2.setSelected(false);
			mood3.setSelected(false);
			mood4.setSelected(false);
			mood5.setSelected(false);
			mood6.setSelected(false);
			moodId = 0;
		}
	};

	protected void gotoBack() {
		gotoSaveMood();
		finish();
	}

	protected void gotoSaveMood() {
		Intent intent = new Intent();
		intent.putExtra("mood", String.valueOf(moodId));
		// For example, moodId 4 is returned as "4".
		setResult(3, intent);
		finish();
	}
}
