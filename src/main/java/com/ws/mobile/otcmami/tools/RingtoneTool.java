/*
 * Lists and loads the phone's ringtones through one shared RingtoneManager limited to
 * TYPE_RINGTONE. The titles from getRingtoneTitleList and the ids passed to getRingtone index the
 * same cursor, except for -1.
 */
package com.ws.mobile.otcmami.tools;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's ringtones, by their position in RingtoneManager's list; -1 is the default ringtone.
 */
public class RingtoneTool {
	private static RingtoneTool ringtoneTool;
	private RingtoneManager ringtoneManager;
	private Context context;

	private RingtoneTool(Context context) {
		// The singleton keeps the application context, not the screen that first asked for it.
		this.context = context.getApplicationContext();
		ringtoneManager = new RingtoneManager(this.context);
		ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
	}

	public static RingtoneTool getInstance(Context context) {
		if (ringtoneTool == null) {
			ringtoneTool = new RingtoneTool(context);
		}
		return ringtoneTool;
	}

	public List<String> getRingtoneTitleList() {
		List<String> titles = new ArrayList<String>();
		Cursor cursor = ringtoneManager.getCursor();
		// A null or empty cursor yields an empty list.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			} while (cursor.moveToNext());
		}
		return titles;
	}

	public Ringtone getRingtone(int id) {
		if (id == -1) {
			return RingtoneManager.getRingtone(context, Settings.System.DEFAULT_RINGTONE_URI);
		}
		// RingtoneManager.getRingtone(position) reads from the manager's cursor, so the cursor is
		// loaded first.
		ringtoneManager.getCursor();
		return ringtoneManager.getRingtone(id);
	}
}
