/*
 * Runs FileTool.DateRecover when the start button is tapped and shows the message for its result;
 * cancel just closes the screen.
 */
package com.ws.mobile.otcmami.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.data.FileTool;

/**
 * Restores data.oct from the SD card's octmami/backup.oct and tells the outcome.
 */
public class ConfigRecoverActivity extends BaseActivity {
	// Indexed by FileTool.DateRecover's result.
	private static final int[] MESSAGES = { R.string.recover_fail_sdcard,
			R.string.recover_fail_file, R.string.recover_fail, R.string.recover_success };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_recover);
		findViewById(R.id.config_recover_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.config_recover_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DateRecover must return 0 to 3. MESSAGES maps these to SD card missing, file
				// missing, failure and success.
				int result = FileTool.getInstance(ConfigRecoverActivity.this).DateRecover();
				Toast.makeText(ConfigRecoverActivity.this, MESSAGES[result], Toast.LENGTH_SHORT)
						.show();
				// Only success closes the screen; after a failure the user can try again.
				if (result == 3) {
					finish();
				}
			}
		});
	}
}
