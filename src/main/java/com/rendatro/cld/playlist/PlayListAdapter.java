/*
 * Binds each stored playlist to a row of the same row layout the categories use, showing its
 * 1-based number and its name. The list given to the constructor is kept as is rather than copied.
 * getCount and getItem read it directly, so a change to that list shows once notifyDataSetChanged
 * is called.
 */
package com.rendatro.cld.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.PlayList;

import java.util.ArrayList;

/**
 * Lists the stored playlists, numbered from 1.
 */
public class PlayListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = Main.getInstance().getLayoutInflater();
	private ArrayList<PlayList> items;
	private ViewHolder holder;

	public PlayListAdapter(ArrayList<PlayList> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so the two view lookups run
		// only when a row is first inflated.
		if (view == null) {
			view = mInflater.inflate(R.layout.playlist_playing_item, parent, false);
			holder = new ViewHolder();
			holder.number = (TextView) view.findViewById(R.id.number_song_playlist_playing);
			holder.name = (TextView) view.findViewById(R.id.title_song_playlist_playing);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.number.setText(position + 1 + "");
		holder.name.setText(getItem(position).name);
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PlayList getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private TextView number;
		private TextView name;
	}
}
