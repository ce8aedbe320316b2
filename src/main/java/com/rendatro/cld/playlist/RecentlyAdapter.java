/*
 * Renders a list of Recently entries as song rows with title, formatted duration, cover image and
 * an add/remove icon. Each row reuses its inflated views through a ViewHolder stored as the view's
 * tag. Tapping the icon flips the entry's isFavorite flag and then inserts or deletes the song
 * through MusicDAO to match. It then calls notifyDataSetChanged, so visible rows are bound again
 * with the new icon.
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
import com.rendatro.sql.bo.Recently;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;

import java.util.ArrayList;

public class RecentlyAdapter extends BaseAdapter {

	protected boolean						isRunningDetail	= false;
	private LayoutInflater					mInflater;
	private ArrayList<Recently>				items;
	protected ImageLoader					imageLoader;
	private ViewHolder holder;
	
	private class ViewHolder {
		private ExtendedTextView time;
		private ExtendedTextView title;
		private ImageView imageView;
		private ImageView favoriteView;
	}

	public RecentlyAdapter(ArrayList<Recently> items) {
		mInflater = Main.getInstance().getLayoutInflater();
		this.items = items;
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItem returns the Recently entry typed as Music, which compiles because Recently is a
		// subtype of Music. The click listener below captures this same object, so toggling
		// changes the entry held in the list.
		final Music item = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.charts_song_item, parent, false);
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
		
		// A bitmap already held on the item is shown directly; otherwise the image loader is asked
		// to fill this row's view from avatarUrl.
		if (item.avatarBitmap == null) {
			imageLoader.displayImage(item.avatarUrl, holder.imageView, item);
		} else {
			holder.imageView.setImageBitmap(item.avatarBitmap);
		}
		
		// The icon is set on every bind, so a recycled row never keeps the icon of the song it
		// showed before.
		if (item.isFavorite) {
			holder.favoriteView.setImageResource(R.drawable.ic_remove);
		} else {
			holder.favoriteView.setImageResource(R.drawable.ic_add);
		}
		
		// Toggles the favorite state and stores or removes the song accordingly
		holder.favoriteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item.isFavorite = !item.isFavorite;
				if (item.isFavorite) {
					new MusicDAO(Main.getInstance()).insert(item);
				} else {
					new MusicDAO(Main.getInstance()).delete(item.id);
				}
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
		// Row ids are just positions, so an id names a different song once the list changes.
		return position;
	}
}
