/*
 * Search page that sends a typed keyword to SearchHandler and lists the songs it returns. Its
 * state is a SearchedData that Main keeps under this page's controller id, so the keyword, chosen
 * tab and results survive a rebuild of the page. The constructor reads that state back, and each
 * search and each result stores it again. A search starts from the keyboard's search action: it
 * hides the list, shows a spinner and a touch-blocking lock, and clears old results. SearchHandler
 * later calls updatePages, which appends the results or shows the alert, then lifts the lock.
 */
package com.rendatro.cld.search;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.DisableOnTouchView;
import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.charts.MusicAdapter;
import com.rendatro.service.SearchHandler;
import com.rendatro.service.ServiceTaskResult;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;
import com.widget.HeaderLayout;
import com.widget.LoadMoreListView;
import com.widget.SearchBarLayout;

import java.util.ArrayList;

public class SearchManager extends AbstractPage {

	private Main main = Main.getInstance();

	private HeaderLayout headerLayout;
	private SearchBarLayout mSearchBarLayout;
	private ExtendedTextView[] tabs;
	private LoadMoreListView listView;
	private ExtendedTextView alertView;
	private ProgressBar progressBar;
	private View lockView;
	private SearchedData mData;
	/**
	 * Tab positions. They double as indexes into tabs and as the type sent with each search
	 * request.
	 */
	public static final int ALL = 0, STREAMABLE = 1;

	public SearchManager() {
		super(ControllerId.SEARCH_MANAGER, R.layout.search_manager);
		// Restores the previous keyword, tab and results. Null means no search was saved yet, so
		// an empty SearchedData on tab ALL is used.
		mData = main.getRefValues(mControllerId);
		if (mData == null)
			mData = new SearchedData();
	}

	@Override
	public void setHeader() {
		headerLayout = (HeaderLayout) mLayout.findViewById(R.id.search_header);
		headerLayout.setCenterText(R.string.search);
		headerLayout.getCenterTab().setFousText();

		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main.startPlaying();
			}
		});
	}

	@Override
	public void setContent() {
		mSearchBarLayout = (SearchBarLayout) mLayout.findViewById(R.id.search_box);
		mSearchBarLayout.getSearchButton().setVisibility(View.GONE);
		mSearchBarLayout.setSearchedText(mData.keySearch);
		mSearchBarLayout.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				// Returns true only when a search was started. Being offline, another IME action
				// or an empty keyword leaves done false, so the event is not reported as handled.
				boolean done = false;
				if (main.isConnectedNetwork()) {
					main.hiddenKeyboardForView();
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						String key = mSearchBarLayout.getText();
						if (!key.isEmpty()) {
							listView.setVisibility(View.GONE);
							alertView.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							lockView.setVisibility(View.VISIBLE);
							// Cleared before the request because updatePages appends with addAll;
							// without this, results for a new keyword would follow the old ones.
							mData.musics.clear();

							done = true;
							main.hiddenKeyboardForView();
							// Asks for 20 results filtered by the tab chosen at this moment;
							// switching tabs afterwards does not rerun the search.
							new SearchHandler(SearchManager.this).doRequest(key, 20, mData.type);
							mData.keySearch = key;
							// Saved right away, so the new keyword survives even if the page is
							// rebuilt before results arrive.
							main.setRefValues(mControllerId, mData);
						}

					}
				}

				return done;

			}
		});

		listView = (LoadMoreListView) mLayout.findViewById(R.id.search_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());

		alertView = (ExtendedTextView) mLayout.findViewById(R.id.search_alert);
		progressBar = (ProgressBar) mLayout.findViewById(R.id.progressBar_layout);
		progressBar.setVisibility(View.GONE);
		lockView = mLayout.findViewById(R.id.search_lock);
		// The lock view swallows touches while shown, so tabs and list stay unusable until
		// updatePages hides it.
		lockView.setOnTouchListener(new DisableOnTouchView());

		tabs = new ExtendedTextView[2];
		tabs[0] = (ExtendedTextView) mLayout.findViewById(R.id.charts_type_all);
		tabs[1] = (ExtendedTextView) mLayout.findViewById(R.id.charts_type_streamable);

		tabs[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the active tab does nothing; otherwise only the type for the next
				// search changes and the listed results stay.
				if (mData.type != ALL)
					activeTab(ALL);
			}
		});

		tabs[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mData.type != STREAMABLE)
					activeTab(STREAMABLE);
			}
		});

		activeTab(mData.type);
		MusicDAO musicDAO = new MusicDAO(main);
		SparseIntArray ids = musicDAO.getIds();
		// Refreshes favorite marks on restored results from the database. SparseIntArray.get
		// returns 0 for a missing key, so any nonzero value means the song id is stored locally.
		for (Music item : mData.musics) {
			if (ids.get(item.id) != 0) {
				item.isFavorite = true;
			} else {
				item.isFavorite = false;
			}
		}
		updateListView();
	}

	/**
	 * Stores the type and paints the chosen tab white on the text color and the other gray on
	 * white; index must be a tab position.
	 */
	private void activeTab(int index) {
		mData.type = index;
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

	@SuppressWarnings("unchecked")
	@Override
	public <T> void updatePages(T object) {
		@SuppressWarnings("rawtypes")
		ServiceTaskResult result = (ServiceTaskResult) object;
		// On a failed request the alert is shown and the list stays hidden, as the search left it.
		if (result.hasException()) {
			alertView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			ArrayList<Music> lst = (ArrayList<Music>) result.getResult();
			mData.musics.addAll(lst);
			updateListView();
			main.setRefValues(mControllerId, mData);
		}
		// The lock is lifted in both branches, so a failure does not leave the page frozen.
		lockView.setVisibility(View.GONE);

	}

	public void updateListView() {
		alertView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// With no results the alert is shown while the list stays visible with whatever adapter it
		// had.
		if (mData.musics.size() > 0) {
			MusicAdapter mAdapter = new MusicAdapter(mData.musics);
			listView.setAdapter(new MusicAdapter(mData.musics));
			listView.setOnItemClickListener(mAdapter);
		} else {
			alertView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back on this page closes every activity through Main instead of returning to an earlier
		// page.
		main.finishAllActivity();
	}

}
