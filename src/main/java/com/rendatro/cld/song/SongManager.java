/*
 * Shows the songs stored through MusicDAO in a ListView and filters them by three tabs and a
 * search bar. setContent loads the full list once into mList, and every tab or search filters that
 * in-memory list and installs a new SongAdapter. tabIndex records the active tab; the search and
 * the edit page both receive it. The header's left tab opens EditSongLayout on the full list, and
 * the right tab starts playback.
 */
package com.rendatro.cld.song;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;
import com.widget.HeaderLayout;
import com.widget.SearchBarLayout;

import java.util.ArrayList;

public class SongManager extends AbstractPage implements TextWatcher {
	/**
	 * These values are also indices into tabs, so they must match the order in which setContent
	 * fills that array.
	 */
	public static final int ALL = 0;
	public static final int ONLINE = 1;
	public static final int STREAMABLE = 2;

	private Main main;
	private ExtendedTextView[] tabs;
	private ArrayList<Music> mList;
	private ExtendedTextView alertView;
	private SearchBarLayout mSearchBarLayout;
	protected ListView listView;
	protected HeaderLayout headerLayout;
	private int tabIndex;

	public SongManager() {
		super(ControllerId.SONG_MANAGER, R.layout.song_manager);
		main = Main.getInstance();
	}

	@Override
	public void setHeader() {
		headerLayout = (HeaderLayout) mLayout.findViewById(R.id.song_header);

		headerLayout.setLeftText(R.string.edit);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// mList stays null until setContent has run, and an empty list leaves nothing to
				// edit, so both cases only show a toast.
				if (mList == null || mList.size() == 0) {
					ToastUtils.showToast("No song for edit");
					return;
				}

				// The edit page gets the whole mList plus the active tab index, not the filtered
				// list currently shown.
				EditSongLayout editSong = new EditSongLayout(tabIndex, mList);
				editSong.showSubPage();
			}
		});

		headerLayout.setCenterText(R.string.song);
		headerLayout.getCenterTab().setFousText();

		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Main.getInstance().startPlaying();
			}
		});
	}

	@Override
	public void setContent() {

		mSearchBarLayout = (SearchBarLayout) mLayout
				.findViewById(R.id.song_search_box);
		// There is no search button: filtering runs on every text change, through this page as the
		// TextWatcher.
		mSearchBarLayout.getSearchButton().setVisibility(View.GONE);
		mSearchBarLayout.addTextChangedListener(this);

		listView = (ListView) mLayout.findViewById(R.id.songs_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());
		alertView = (ExtendedTextView) mLayout.findViewById(R.id.song_alert);

		// Loaded only here, so songs stored later appear only after setContent runs again.
		mList = new MusicDAO(main).getMusics(ALL);
		updateListView(mList);

		tabs = new ExtendedTextView[3];
		tabs[0] = (ExtendedTextView) mLayout.findViewById(R.id.song_type_all);
		tabs[1] = (ExtendedTextView) mLayout.findViewById(R.id.song_type_online);
		tabs[2] = (ExtendedTextView) mLayout
				.findViewById(R.id.song_type_streamable);

		tabs[ALL].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Returning when the tab is already active avoids rebuilding the adapter for
				// nothing.
				if (tabIndex == ALL) {
					return;
				}
				updateListView(mList);
				activeTab(ALL);
			}
		});

		tabs[ONLINE].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (tabIndex == ONLINE) {
					return;
				}
				// ONLINE keeps the songs whose streamable flag is false and STREAMABLE keeps those
				// where it is true, so together they cover ALL.
				ArrayList<Music> lst = new ArrayList<Music>();
				for (Music music : mList) {
					if (!music.streamable) {
						lst.add(music);
					}
				}
				updateListView(lst);
				activeTab(ONLINE);
			}
		});

		tabs[STREAMABLE].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (tabIndex == STREAMABLE) {
					return;
				}
				ArrayList<Music> lst = new ArrayList<Music>();
				for (Music music : mList) {
					if (music.streamable) {
						lst.add(music);
					}
				}
				updateListView(lst);
				activeTab(STREAMABLE);
			}
		});

		// Called after the listeners are attached so tabIndex starts at ALL and the first tab is
		// drawn highlighted.
		activeTab(ALL);
	}

	/**
	 * Records the active tab and colours every tab: the selected one gets white text on the text
	 * colour, the rest get gray text on white.
	 */
	private void activeTab(int position) {
		tabIndex = position;
		for (int i = 0; i < tabs.length; i++) {
			if (position == i) {
				tabs[i].setTextColor(Utils.getColor(R.color.white_full));
				tabs[i].setBackgroundColor(Utils.getColor(R.color.text));
			} else {
				tabs[i].setTextColor(Utils.getColor(R.color.text_gray));
				tabs[i].setBackgroundColor(Utils.getColor(R.color.white_full));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back on this page finishes all activities instead of returning to an earlier page.
		main.finishAllActivity();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Searches the full mList rather than the currently shown subset; tabIndex is passed so
		// the result can follow the active tab.
		ArrayList<Music> list = main
				.searchList(mList, s.toString(), tabIndex);
		listView.setAdapter(new SongAdapter(list));
	}

	private void updateListView(ArrayList<Music> list) {
		// For an empty list the old adapter stays attached but hidden, and the alert view takes
		// its place.
		if (list.size() > 0) {
			SongAdapter mAdapter = new SongAdapter(list);
			listView.setAdapter(mAdapter);
			// SongAdapter also serves as the item-click listener for its own rows.
			listView.setOnItemClickListener(mAdapter);
			alertView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			alertView.setVisibility(View.VISIBLE);
		}
	}
}
