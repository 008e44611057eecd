package com.ws.mobile.otcmami.tools;

import android.os.Environment;

import com.ws.mobile.otcmami.R;

public class Constants {
	// The 42 calendar cells in row order.
	public static final int[] DAY_CELLS = { R.id.row00, R.id.row01, R.id.row02, R.id.row03,
			R.id.row04, R.id.row05, R.id.row06, R.id.row10, R.id.row11, R.id.row12, R.id.row13,
			R.id.row14, R.id.row15, R.id.row16, R.id.row20, R.id.row21, R.id.row22, R.id.row23,
			R.id.row24, R.id.row25, R.id.row26, R.id.row30, R.id.row31, R.id.row32, R.id.row33,
			R.id.row34, R.id.row35, R.id.row36, R.id.row40, R.id.row41, R.id.row42, R.id.row43,
			R.id.row44, R.id.row45, R.id.row46, R.id.row50, R.id.row51, R.id.row52, R.id.row53,
			R.id.row54, R.id.row55, R.id.row56 };

	// Device models whose dialogs use the bundled font assets/fonts/myfonts.ttf.
	public static final String[] MODELS = { "MI-ONE Plus", "HTC Desire", "GT-I9000" };

	// The SD copy of the data that FileTool writes.
	public static final String GMAIL_ATTACHPATH_BACKUP1 = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/octmami/data.oct";
}
