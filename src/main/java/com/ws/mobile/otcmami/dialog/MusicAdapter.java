/*
 * Adapts a list of ringtone titles to a list view. Each row shows one title and a radio button,
 * and only the row whose position equals MusicDialog.getPlayingId() is checked, so a playing id of
 * -1 checks no row.
 */
package com.ws.mobile.otcmami.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;

import java.util.List;

/**
 * One music_list_item row per ringtone title; the row of the ringtone MusicDialog holds is
 * checked.
 */
public class MusicAdapter extends BaseAdapter {
	private List<String> titles;
	private LayoutInflater inflater;

	public MusicAdapter(Context context, List<String> titles) {
		this.titles = titles;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, the same number the playing id is compared with in getView.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view; a reused view gets both its
			// title and its check state reset below.
			convertView = inflater.inflate(R.layout.music_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.music_title)).setText(titles.get(position));
		((RadioButton) convertView.findViewById(R.id.music_radio))
				.setChecked(MusicDialog.getPlayingId() == position);
		return convertView;
	}
}
