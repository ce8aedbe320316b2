/*
 * Binds each song to a row showing its title, its duration formatted by Utils.formatDuration, and
 * its avatar. The avatar comes from the song's avatarBitmap when that is set, else from the image
 * loader. The loader is given the song itself as its listener, so the song keeps the loaded bitmap
 * for later binds. Each bind sets a fresh click listener on the row's about view for that row's
 * song, and a row click hands the song and the whole list to Main.startPlaying.
 */
package com.rendatro.cld.song;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;

import java.util.ArrayList;

/**
 * Songs of the library. A row plays its song with the whole list; its button opens the song's
 * about page.
 */
public class SongAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater = Main.getInstance().getLayoutInflater();
	private ArrayList<Music> items;
	private ViewHolder holder;

	public SongAdapter(ArrayList<Music> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Music item = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.song_edit_item, parent, false);
			holder = new ViewHolder();
			holder.title = (ExtendedTextView) convertView.findViewById(R.id.news_title);
			holder.time = (ExtendedTextView) convertView.findViewById(R.id.news_time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_image);
			holder.aboutView = convertView.findViewById(R.id.song_about_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.time.setText(Utils.formatDuration(item.duration));

		// The first bind of a song goes through the loader. Once Music.onLoadingComplete has
		// stored the bitmap, rebinding the row skips the loader.
		if (item.avatarBitmap == null) {
			ImageLoader.getInstance().displayImage(item.avatarUrl, holder.imageView, item);
		} else {
			holder.imageView.setImageBitmap(item.avatarBitmap);
		}

		// Set on every bind, not only on inflation, because a recycled row shows a different song
		// and the listener must capture this row's item.
		holder.aboutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SongAboutLayout(item).showSubPage();
			}
		});
		return convertView;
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
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Music item = (Music) parent.getItemAtPosition(position);
		Main.getInstance().startPlaying(item, items);
	}

	private class ViewHolder {
		private ExtendedTextView title;
		private ExtendedTextView time;
		private ImageView imageView;
		private View aboutView;
	}
}
