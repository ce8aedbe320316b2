/*
 * Binds each category to a numbered row built from the playlist row layout. The name takes the
 * focus colour when its id matches the held current category. The same object serves as the list's
 * item-click listener: a click replaces the current category, saves it through Configuration, and
 * calls notifyDataSetChanged so every visible row is bound again and the focus colour moves to the
 * chosen row.
 */
package com.rendatro.cld.charts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Category;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the categories with the current one in the focus colour. Choosing a row stores it as the
 * current category.
 */
public class CategoriesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater = Main.getInstance().getLayoutInflater();
	private ArrayList<Category> items;
	/**
	 * Must not be null, because getView compares every row's id against it.
	 */
	private Category currentCategory;
	private ViewHolder holder;

	public CategoriesAdapter(ArrayList<Category> items, Category currentCategory) {
		this.items = items;
		this.currentCategory = currentCategory;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Category item = getItem(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.playlist_playing_item, parent, false);
			holder = new ViewHolder();
			holder.number = (TextView) view.findViewById(R.id.number_song_playlist_playing);
			holder.name = (TextView) view.findViewById(R.id.title_song_playlist_playing);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1".
		holder.number.setText(position + 1 + "");
		holder.name.setText(item.name);
		holder.name.setTextColor(Utils.getColor(item.id == currentCategory.id ? R.color.text_focus
				: R.color.text));
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Category getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentCategory = (Category) parent.getItemAtPosition(position);
		Configuration.setCategory(currentCategory);
		// Without this the previously chosen row would keep the focus colour until it happened to
		// be rebound.
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView number;
		private TextView name;
	}
}
