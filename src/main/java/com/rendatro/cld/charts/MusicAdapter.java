/*
 * Binds Music items to rows showing the title, formatted duration, cover image and favorite
 * button, reusing inflated rows through ViewHolder tags. The favorite button flips the item's
 * flag, inserts it into or deletes it from the database through MusicDAO, and redraws. A row click
 * starts playback with the clicked item and this adapter's list. The list passed in is kept as
 * given, so callers can append to it and call notifyDataSetChanged to show the new rows.
 */
package com.rendatro.cld.charts;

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
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater = Main.getInstance().getLayoutInflater();
	private ArrayList<Music> items;
	/**
	 * Reassigned on every getView call; the click listener uses the final item, not this field.
	 */
	private ViewHolder holder;
	protected ImageLoader imageLoader;
	protected boolean isRunningDetail = false;

	public MusicAdapter(ArrayList<Music> items) {
		this.items = items;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Music item = getItem(position);
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.charts_song_item, parent, false);
			holder = new ViewHolder();
			holder.title = (ExtendedTextView) convertView
					.findViewById(R.id.news_title);
			holder.time = (ExtendedTextView) convertView
					.findViewById(R.id.news_time);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_image);
			holder.favoriteView = (ImageView) convertView
					.findViewById(R.id.favorite_btn_layout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.time.setText(Utils.formatDuration(item.duration));

		// A bitmap already stored on the item is reused; otherwise the ImageLoader loads the URL
		// into the row, with the item passed along.
		if (item.avatarBitmap == null) {
			imageLoader.displayImage(item.avatarUrl, holder.imageView, item);
		} else {
			holder.imageView.setImageBitmap(item.avatarBitmap);
		}

		if(item.isFavorite){
			holder.favoriteView.setImageResource(R.drawable.ic_remove);
		}else{
			holder.favoriteView.setImageResource(R.drawable.ic_add);
		}
		
		// A new listener is set on every bind because a recycled row must act on the item it now
		// shows.
		holder.favoriteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle the favorite state and persist it
				item.isFavorite = ! item.isFavorite;
				
				if(item.isFavorite){
					new MusicDAO(Main.getInstance()).insert(item);
				}else{
					new MusicDAO(Main.getInstance()).delete(item.id);
				}
				
				// Redrawing swaps the icon between add and remove.
				notifyDataSetChanged();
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
		// The id is just the position.
		return position;
	}

	private class ViewHolder {
		private ExtendedTextView title;
		private ExtendedTextView time;
		private ImageView imageView;
		private ImageView favoriteView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Music item = (Music) parent.getItemAtPosition(position);
		// Passes this adapter's list, so in the streamable tab playback gets the filtered tracks.
		Main.getInstance().startPlaying(item, items);
	}
}
