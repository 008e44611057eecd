/*
 * Edits a free-text remark passed in the "remark" extra. The save button returns the current text
 * with result code 4. The back arrow finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ws.mobile.otcmami.R;

import java.util.Timer;
import java.util.TimerTask;

public class RemarkActivity extends BaseActivity {
	private ImageButton remarkBack;
	private EditText remarkText;
	private ImageButton remarkSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark_layout);
		initViews();
		initInfo();

	}

	private void initInfo() {
		String remark = getIntent().getStringExtra("remark");
		remarkText.setText(remark);
		// The task runs once on the Timer's background thread, 200 ms after scheduling.
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) remarkText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		timer.schedule(task, 200);
	}

	private void initViews() {
		remarkBack = (ImageButton) findViewById(R.id.remark_back);
		remarkSave = (ImageButton) findViewById(R.id.remark_save);
		remarkText = (EditText) findViewById(R.id.remarktext);
		remarkBack.setOnClickListener(clickListener);
		remarkSave.setOnClickListener(clickListener);
		remarkText.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(remarkText.getWindowToken(), 0);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remark_back:
				backRemark();
				break;
			case R.id.remark_save:
				saveRemark();
				break;
			default:
				break;
			}
		}
	};

	protected void backRemark() {
		finish();
	}

	protected void saveRemark() {
		Intent intent = new Intent();
		// The text is returned exactly as typed, including an empty string.
		intent.putExtra("remark", remarkText.getText().toString());
		Log.d("TAG", remarkText.getText().toString());
		setResult(4, intent);
		finish();
	}

}
