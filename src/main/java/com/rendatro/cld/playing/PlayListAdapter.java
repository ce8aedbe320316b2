/*
 * Adapter for the now-playing list, where each row shows the 1-based position, title and formatted
 * duration of the Music item at that position. A row view is inflated once and then recycled
 * through a ViewHolder kept in its tag. The inflater comes from Main.getInstance(), so a Main
 * instance must exist when the adapter is built. The list is kept by reference, so the adapter
 * sees later changes to it.
 */
package com.rendatro.cld.playing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Utils;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private ArrayList<Music> items;
	
	/**
	 * Reassigned on every getView call; it only means something during that call.
	 */
	private ViewHolder holder;
	
	public PlayListAdapter(ArrayList<Music> items) {
		mInflater = Main.getInstance().getLayoutInflater();
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Music item = getItem(position);
		
		if (view == null) {
			// Inflated against parent for layout params, but not attached, because the ListView
			// attaches the returned row.
			view = mInflater.inflate(R.layout.playlist_playing_item, parent, false);
			holder = new ViewHolder();
			holder.numberSong = (TextView)view.findViewById(R.id.number_song_playlist_playing);
			holder.titleSong = (TextView)view.findViewById(R.id.title_song_playlist_playing);
			holder.totalTimeSong = (TextView)view.findViewById(R.id.total_time_playlist_playing);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		// int addition runs before string concatenation: position 4 becomes 5, then "5".
		holder.numberSong.setText(position+1 + "");
		holder.titleSong.setText(item.title);
		holder.totalTimeSong.setText(Utils.formatDuration(item.duration));
		
		return view;
	}
	
	class ViewHolder {
		TextView numberSong;
		TextView titleSong;
		TextView totalTimeSong;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Music getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items move.
		return position;
	}
	
}
