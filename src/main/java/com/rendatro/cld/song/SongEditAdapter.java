/*
 * Binds a list of Music records to rows inflated from song_edit_item, reusing recycled rows
 * through a holder stored in each row's tag. Each row shows the title, a formatted duration, an
 * avatar and an icon chosen by the item's isSelected flag. The adapter keeps the list it was
 * given, so changes to that list show up on the next getCount or getView.
 */
package com.rendatro.cld.song;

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

public class SongEditAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only points at the row being bound during that call.
	 */
	private ViewHolder holder;
	private ArrayList<Music> items;
	private LayoutInflater mInflater;
	protected boolean isRunningDetail;
	protected ImageLoader imageLoader;

	public SongEditAdapter(ArrayList<Music> items) {
		isRunningDetail = false;
		mInflater = Main.getInstance().getLayoutInflater();
		this.items = items;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Music item = getItem(position);
		// A null convertView means there is no recycled row; inflating with attachToRoot false
		// lets the ListView add the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.song_edit_item, parent,
					false);
			holder = new ViewHolder();
			holder.title = ((ExtendedTextView) convertView.findViewById(R.id.news_title));
			holder.time = ((ExtendedTextView) convertView.findViewById(R.id.news_time));
			holder.imageView = ((ImageView) convertView.findViewById(R.id.news_image));
			holder.songAboutView = ((ImageView) convertView.findViewById(R.id.song_about_item));
			// The holder goes in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.time.setText(Utils.formatDuration(item.duration));

		// A bitmap already on the item is shown directly; only when it is null is the image loaded
		// asynchronously from avatarUrl, with the item passed as the third argument.
		if (item.avatarBitmap == null) {
			imageLoader.displayImage(item.avatarUrl, holder.imageView, item);
		} else {
			holder.imageView.setImageBitmap(item.avatarBitmap);
		}

		// The icon is set on both branches so a recycled row never keeps the previous item's icon.
		if (item.isSelected) {
			holder.songAboutView.setImageResource(R.drawable.ic_add);
		} else {
			holder.songAboutView.setImageResource(R.drawable.ic_remove);
		}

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
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	private class ViewHolder {
		private ImageView imageView;
		private ImageView songAboutView;
		private ExtendedTextView time;
		private ExtendedTextView title;
	}
}
