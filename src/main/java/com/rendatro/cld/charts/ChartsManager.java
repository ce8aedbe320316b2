/*
 * Shows a paged chart of tracks for the category held by Configuration, fetched through
 * ExploreHandler LIMIT items at a time. setContent either reuses the ChartsData cached under this
 * controller id, refreshing favorite flags from the database, or requests the first page at offset
 * 0. Results come back through updatePages or updateLoadmore, which append to the shared track
 * list, and isLoadmore is set true before each further page is requested. Two tabs switch between
 * all tracks and the streamable ones, and only the ALL tab pages further.
 */
package com.rendatro.cld.charts;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.DisableOnTouchView;
import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.service.ExploreHandler;
import com.rendatro.service.ServiceTaskResult;
import com.rendatro.sql.bo.Category;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;
import com.widget.HeaderLayout;
import com.widget.LoadMoreListView;

import java.util.ArrayList;

public class ChartsManager extends AbstractPage implements LoadMoreListView.OnLoadMoreListener {

	protected HeaderLayout headerLayout;
	protected LoadMoreListView listView;
	private ProgressBar progressBar;
	private ExtendedTextView[] tabs;
	private MusicAdapter mAdapter;
	/**
	 * Reset to false in setContent and set true in onLoadMore; it is not read within this class.
	 */
	public boolean isLoadmore = false;
	private Main main = Main.getInstance();
	/**
	 * Turns false once a page comes back empty or the first request fails, and from then on
	 * onLoadMore requests nothing.
	 */
	private boolean mHaveMoreDataToLoad = true;
	protected int mCategoryType;
	public static final int ALL = 0;
	public static final int STREAMABLE = 1;
	/**
	 * Page size and offset step: pages are asked for at offsets 0, 10, 20 and so on.
	 */
	private static final int LIMIT = 10;
	/**
	 * Read once when the page is constructed, so the header title and every request use the
	 * category set before construction.
	 */
	private Category category = Configuration.getCategory();
	private ChartsData mData;
	private View lockView;
	private ExtendedTextView alertView;
	
	public ChartsManager() {
		super(ControllerId.CHARTS_MANAGER, R.layout.charts_manager);
	}

	@Override
	public void setHeader() {
		headerLayout = (HeaderLayout) mLayout.findViewById(R.id.charts_header);
		headerLayout.setLeftText(R.string.charts_categories);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CategoriesLayout(category).showSubPage();
			}
		});
		headerLayout.setCenterText(category.name);
		headerLayout.getCenterTab().setFousText();
		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main.startPlaying();
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setContent() {
		listView = (LoadMoreListView) mLayout.findViewById(R.id.charts_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());
		progressBar = (ProgressBar) mLayout.findViewById(R.id.progressBar_layout);
		progressBar.setVisibility(View.VISIBLE);
		lockView = mLayout.findViewById(R.id.bus_station_lock);
		lockView.setOnTouchListener(new DisableOnTouchView());
		alertView = (ExtendedTextView) mLayout.findViewById(R.id.charts_alert);

		isLoadmore = false;
		// Null on a first visit or after CategoriesLayout removed the cached values, and then a
		// new request is made.
		mData = main.getRefValues(mControllerId);
		if (mData == null || mData.musics.size() == 0) {
			mData = new ChartsData();
			new ExploreHandler(this).doRequest(category.requestName,
					mData.offset, LIMIT);
		} else {
			// Refresh favorite flags of cached items from the database
			final SparseIntArray ids = new MusicDAO(main).getIds();
			for (Music item : mData.musics) {
				if (ids.get(item.id) != 0) {
					item.isFavorite = true;
				} else {
					item.isFavorite = false;
				}
			}
			updateListView();
		}

		// Each tab's index equals its type constant (0 = ALL, 1 = STREAMABLE), which activeTab
		// relies on to highlight the right one.
		tabs = new ExtendedTextView[2];
		tabs[0] = (ExtendedTextView) mLayout.findViewById(R.id.charts_type_all);
		tabs[1] = (ExtendedTextView) mLayout
				.findViewById(R.id.charts_type_streamable);

		tabs[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A click on the tab that is already active does nothing.
				if (mData.type != ALL) {
					mAdapter = new MusicAdapter(mData.musics);
					listView.setAdapter(mAdapter);
					listView.setOnItemClickListener(mAdapter);
					activeTab(ALL);
					listView.setOnLoadMoreListener(ChartsManager.this);
				}
			}
		});
		tabs[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData.type != STREAMABLE) {
					// The filtered copy does not grow with later pages, so load-more is detached
					// while this tab is shown.
					ArrayList<Music> lst = new ArrayList<Music>();
					for (Music music : mData.musics) {
						if (music.streamable) {
							lst.add(music);
						}
					}
					mAdapter = new MusicAdapter(lst);
					listView.setAdapter(mAdapter);
					listView.setOnItemClickListener(mAdapter);
					activeTab(STREAMABLE);
					listView.setOnLoadMoreListener(null);
				}
			}
		});
		// Restores the tab saved in the cached data. The load-more listener is attached only while
		// ALL is active; STREAMABLE is applied again through its tab, which filters the rows.
		activeTab(mData.type);
		if (mData.type == ALL) {
			listView.setOnLoadMoreListener(this);
		} else {
			// The STREAMABLE click handler ignores clicks while the type is already STREAMABLE, so
			// the type is set to ALL first and performClick then sets it back through activeTab.
			mData.type = ALL;
			tabs[1].performClick();
		}
	}

	/**
	 * Stores the chosen type in mData so the cache remembers it, and colours the tabs:
	 * activeTab(1) gives tabs[1] white text on the text colour and tabs[0] grey text on white.
	 */
	private void activeTab(int position) {
		mData.type = position;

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
	public <T> void updatePages(T object) {
		// Handles the first page. A failure shows the alert and stops further paging, while a
		// success appends the tracks, rebuilds the list and caches mData under this controller id
		// for the next visit.
		ServiceTaskResult result = (ServiceTaskResult) object;
		if (result.hasException()) {
			mHaveMoreDataToLoad = false;
			alertView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			ArrayList<Music> lst = (ArrayList<Music>) result.getResult();
			// An empty page means the chart has no more tracks.
			mHaveMoreDataToLoad = lst.size() > 0 ? true : false;
			mData.musics.addAll(lst);
			updateListView();
			main.setRefValues(mControllerId, mData);
		}
		// Runs in both branches, so the touch lock is always lifted and the list's loading state
		// finished.
		lockView.setVisibility(View.GONE);
		listView.loadMoreCompleat();
	}

	/**
	 * Always binds a new adapter to the full track list, whatever tab is active; on a cached
	 * STREAMABLE visit setContent filters it afterwards through the tab click.
	 */
	public void updateListView() {
		alertView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		mAdapter = new MusicAdapter(mData.musics);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mAdapter);
	}

	public void updateLoadmore(ServiceTaskResult result) {
		try {
			if (result.hasException()) {
				// Roll back the offset so the same page is requested again
				mData.offset -= LIMIT;
			} else {
				ArrayList<Music> lst = (ArrayList<Music>) result.getResult();
				mHaveMoreDataToLoad = lst.size() > 0 ? true : false;
				mData.musics.addAll(lst);
				// The ALL adapter holds mData.musics itself, so the appended tracks show after
				// this call.
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
		// Reached even when the handling above throws, since the catch is empty, so the lock is
		// removed either way.
		lockView.setVisibility(View.GONE);
		listView.loadMoreCompleat();
	}

	@Override
	public boolean onLoadMore() {
		// Example: after the first page at offset 0, the first call moves the offset to 10 and
		// requests 10 tracks from there; a failed page moves it back in updateLoadmore.
		if (mHaveMoreDataToLoad && mData.type == ALL) {
			// The lock view blocks touches, through the DisableOnTouchView set in setContent,
			// until the result is handled.
			lockView.setVisibility(View.VISIBLE);
			mData.offset += LIMIT;
			isLoadmore = true;
			new ExploreHandler(this).doRequest(category.requestName,
					mData.offset, LIMIT);
		}
		return mHaveMoreDataToLoad;
	}

	@Override
	public void onBackPressed() {
		// Back on this page calls finishAllActivity instead of removing a sub page.
		main.finishAllActivity();
	}
}
