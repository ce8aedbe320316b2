/*
 * Multi-select editor for a song list handed in by the caller, with three tabs that filter by the
 * streamable flag, a search box, and delete and add-to-playlist actions. Selection lives in each
 * Music's isSelected flag, so it holds across tab switches and searches, which only build new
 * adapters over the same objects. count feeds both badges. Delete and add both read the selected
 * ids from the whole mList. The delete confirmation and the playlist picker are drawn in the
 * subLayer overlay, and both finishing paths reopen SongManager.
 */
package com.rendatro.cld.song;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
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

public class EditSongLayout extends AbstractPage implements TextWatcher, OnItemClickListener {

	private Main main = Main.getInstance();
	protected HeaderLayout headerLayout;
	private SearchBarLayout mSearchBarLayout;
	private ExtendedTextView[] tabs;
	/**
	 * tabIndex is the filter now shown; count is the selected total shown as "(n)" on both the
	 * delete and add badges.
	 */
	private int tabIndex, count;

	protected ListView listView;
	private ExtendedTextView deleteNumberView, addNumberView, alertView;
	/**
	 * The adapter currently on the list; onItemClick refreshes it, so each place that sets a new
	 * adapter also stores it here.
	 */
	private SongEditAdapter mAdapter;
	private ArrayList<Music> mList;
	private ViewGroup subLayer;

	public EditSongLayout(int index, ArrayList<Music> list) {
		super(ControllerId.DIALOG, R.layout.song_edit);
		tabIndex = index;
		mList = list;
		// count starts at 0, so no song starts selected, whatever another page left set.
		for (Music music : mList)
			music.isSelected = false;
	}

	@Override
	public void setHeader() {
		headerLayout = (HeaderLayout) mLayout.findViewById(R.id.song_header);
		headerLayout.setLeftText(R.string.done);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done closes the editor without reopening SongManager, unlike back or a finished
				// delete.
				main.removeSubContent();
			}
		});

		headerLayout.setCenterText(R.string.song);
		headerLayout.getCenterTab().setFousText();
	}

	@Override
	public void setContent() {
		mSearchBarLayout = (SearchBarLayout) mLayout.findViewById(R.id.song_search_box);
		mSearchBarLayout.getSearchButton().setVisibility(View.GONE);
		mSearchBarLayout.addTextChangedListener(this);

		listView = (ListView) mLayout.findViewById(R.id.song_edit_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());
		listView.setOnItemClickListener(this);
		alertView = (ExtendedTextView) mLayout.findViewById(R.id.song_alert);
		deleteNumberView = (ExtendedTextView) mLayout.findViewById(R.id.delete_number);
		deleteNumberView.setText("(" + count + ")");
		addNumberView = (ExtendedTextView) mLayout.findViewById(R.id.add_number);
		addNumberView.setText("(" + count + ")");

		// Filled before the tabs exist; updateListView touches only the list, the alert and the
		// adapter.
		updateListView(tabIndex);

		tabs = new ExtendedTextView[3];
		tabs[0] = (ExtendedTextView) mLayout.findViewById(R.id.song_type_all);
		tabs[1] = (ExtendedTextView) mLayout.findViewById(R.id.song_type_online);
		tabs[2] = (ExtendedTextView) mLayout.findViewById(R.id.song_type_streamable);

		// SongManager's tab constants index tabs and are compared with positions in activeTab, so
		// they must match the order the three views are stored in.
		tabs[SongManager.ALL].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab rebuilds from the whole mList, not from the search result, and leaves
				// the search box text as it is.
				if (tabIndex != SongManager.ALL) {
					updateListView(SongManager.ALL);
					activeTab(SongManager.ALL);
				}
			}
		});

		tabs[SongManager.ONLINE].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tabIndex != SongManager.ONLINE) {
					updateListView(SongManager.ONLINE);
					activeTab(SongManager.ONLINE);
				}
			}
		});

		tabs[SongManager.STREAMABLE].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tabIndex != SongManager.STREAMABLE) {
					updateListView(SongManager.STREAMABLE);
					activeTab(SongManager.STREAMABLE);
				}
			}
		});

		activeTab(tabIndex);

		View delete = mLayout.findViewById(R.id.delete_btn);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// count guards both actions, so neither the dialog nor the picker opens with
				// nothing selected.
				if (count == 0)
					ToastUtils.showToast("No Selected");
				else
					showDeleteDialog();
			}
		});

		View add = mLayout.findViewById(R.id.add_btn);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (count == 0)
					ToastUtils.showToast("No Selected");
				else {
					AddToPlaylistLayout addToPlaylistLayout = new AddToPlaylistLayout();
					addToPlaylistLayout.showPlaylistDialog(mList, subLayer);
				}
			}
		});
		// Looked up after the listeners are attached; they read subLayer only when clicked, by
		// which time it is set.
		subLayer = (ViewGroup) mLayout.findViewById(R.id.song_sub_layer);
		subLayer.setVisibility(View.GONE);
	}

	public void addDialogContent(View v) {
		subLayer.removeAllViews();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		subLayer.addView(v, lp);
		subLayer.setVisibility(View.VISIBLE);
	}

	public void removeDialogContent() {
		subLayer.setVisibility(View.GONE);
		subLayer.removeAllViews();
	}

	private void activeTab(int index) {
		tabIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			if (index == i) {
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
		// The first back press hides the overlay without removing its views; the next one closes
		// the editor and reopens SongManager.
		if (subLayer.getVisibility() != View.GONE) {
			subLayer.setVisibility(View.GONE);
		} else {
			main.removeSubContent();
			SongManager songManager = new SongManager();
			songManager.showPage();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Filters mList by text and tab through main.searchList; the rows stay selectable.
		ArrayList<Music> tempList = main.searchList(mList, arg0.toString(), tabIndex);
		// Stored in mAdapter so that onItemClick refreshes the filtered list being tapped.
		mAdapter = new SongEditAdapter(tempList);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Music item = (Music) parent.getItemAtPosition(position);
		// The flag is flipped on the shared Music object, so it stays set when the row is filtered
		// out or the tab changes. Example: tapping rows A, then B, then A again leaves count at 1.
		item.isSelected = !item.isSelected;

		mAdapter.notifyDataSetChanged();
		if (item.isSelected) {
			count++;
		} else {
			count--;
		}
		deleteNumberView.setText("(" + count + ")");
		addNumberView.setText("(" + count + ")");
	}

	public void showDeleteDialog() {
		View v = View.inflate(main, R.layout.song_edit_delete_dialog, null);
		View deleteBtn = v.findViewById(R.id.delete_item);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ids come from all of mList, including rows hidden by the current tab or
				// search, and SongManager is reloaded after the delete.
				main.removeSubContent();
				String ids = Utils.getSelectedIdsFromMusic(mList);
				MusicDAO musicDAO = new MusicDAO(main);
				musicDAO.delete(ids);
				SongManager songManager = new SongManager();
				songManager.showPage();
			}
		});
		View no = v.findViewById(R.id.cancel_btn);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialogContent();
			}
		});

		addDialogContent(v);
	}

	/**
	 * ONLINE keeps songs whose streamable flag is false and STREAMABLE those where it is true; ALL
	 * shows mList itself. Any other index leaves tempList null and shows the alert, as an empty
	 * result does.
	 */
	private void updateListView(int index) {
		ArrayList<Music> tempList = null;
		if (index == SongManager.ALL)
			tempList = mList;
		if (index == SongManager.ONLINE) {
			tempList = new ArrayList<Music>();
			for (Music music : mList) {
				if (!music.streamable)
					tempList.add(music);
			}
		}
		if (index == SongManager.STREAMABLE) {
			tempList = new ArrayList<Music>();
			for (Music music : mList) {
				if (music.streamable)
					tempList.add(music);
			}
		}
		if (tempList != null && tempList.size() > 0) {
			mAdapter = new SongEditAdapter(tempList);
			listView.setAdapter(mAdapter);
			alertView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			alertView.setVisibility(View.VISIBLE);
		}
	}
}
