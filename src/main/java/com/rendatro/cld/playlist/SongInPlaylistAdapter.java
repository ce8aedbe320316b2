/*
 * Renders the songs of one playlist as rows with title, formatted duration, cover image and an
 * add/remove icon. It reuses inflated views through a ViewHolder kept in each view's tag. The icon
 * follows the item's isSelected flag, which a tap toggles in memory only, with no database call.
 * The flag lives on the Music objects in the list, so whoever holds that list sees the selection.
 */
package com.rendatro.cld.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;

import java.util.ArrayList;

public class SongInPlaylistAdapter extends BaseAdapter {

	private LayoutInflater					mInflater;
	private ArrayList<Music>				items;
	private ViewHolder holder;
	
	private class ViewHolder {
		private ExtendedTextView time;
		private ExtendedTextView title;
		private ImageView imageView;
		private ImageView favoriteView;
	}

	public SongInPlaylistAdapter(ArrayList<Music> items) {
		mInflater = Main.getInstance().getLayoutInflater();
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The final item is captured by the click listener, which ties each listener to the song
		// shown when the row was last bound.
		final Music item = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playlist_song_item, parent, false);
			holder = new ViewHolder();
			holder.title = (ExtendedTextView) convertView.findViewById(R.id.news_title);
			holder.time = (ExtendedTextView) convertView.findViewById(R.id.news_time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_image);
			holder.favoriteView = (ImageView) convertView.findViewById(R.id.favorite_btn_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.time.setText(Utils.formatDuration(item.duration));
		
		if (item.avatarBitmap == null) {
			ImageLoader.getInstance().displayImage(item.avatarUrl, holder.imageView, item);
		} else {
			holder.imageView.setImageBitmap(item.avatarBitmap);
		}
		
		// Setting the icon from isSelected on every bind keeps recycled rows from showing another
		// song's state.
		if (item.isSelected) {
			holder.favoriteView.setImageResource(R.drawable.ic_remove);
		} else {
			holder.favoriteView.setImageResource(R.drawable.ic_add);
		}
		
		// Toggles the selection and updates the clicked icon directly
		holder.favoriteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item.isSelected = !item.isSelected;
				// The tapped view is updated directly instead of calling notifyDataSetChanged. The
				// cast holds because this listener is set only on favoriteView, an ImageView.
				ImageView img = (ImageView) v;
				if (item.isSelected) {
					img.setImageResource(R.drawable.ic_remove);
				} else {
					img.setImageResource(R.drawable.ic_add);
				}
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
		// Ids are list positions, not database ids.
		return position;
	}
}
