/*
 * Activity that hosts a page area, a sub-page area, a dialog layer, a toast layer and the media
 * player view. onCreate wires the shared helpers and the footer tabs, and each tab click clears
 * the navigation stack and builds that tab's page. Back goes to one replaceable listener, and
 * playback swaps the home layout for the player view. An intent carrying the SONG_LOAD_FROM_NOTIFY
 * flag brings a song id and list JSON as extras, which onCreate parses and onResume plays once.
 */
package com.rendatro.cld;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendatro.adv.InterstitiaAds;
import com.rendatro.cld.charts.ChartsManager;
import com.rendatro.cld.playing.MediaPlayerLayout;
import com.rendatro.cld.playing.PlayerConstant;
import com.rendatro.cld.playing.PlayerService;
import com.rendatro.cld.playlist.PlaylistManager;
import com.rendatro.cld.search.SearchManager;
import com.rendatro.cld.song.SongManager;
import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utils;
import com.widget.FooterButton;

import java.util.ArrayList;
import java.util.Locale;

public class Main extends Activity implements View.OnClickListener
{
	/**
	 * Ads
	 */
	public static final String ADS_APP_ID = "YOUR_ADS_APP_ID";
	public static final String ADS_DEV_ID = "YOUR_ADS_DEV_ID";

	/**
	 * True from onResume until onStop.
	 */
	public boolean isResumed;

	public Music selectedSong;
	public ArrayList<Music> songList;

	/**
	 * Set in onCreate and read through getInstance by pages, dialogs and touch helpers; null
	 * before the first onCreate.
	 */
	private static Main instance;

	public MediaPlayerLayout mediaPlayerLayout;
	private OnBackPressedListener onBackPressedListener;
	private FlowController flowController;

	/**
	 * The content frame for pages
	 */
	private FrameLayout mFrameContentView;

	/**
	 * The content frame for sub pages
	 */
	private RelativeLayout mSubContentView;

	private View homeLayout;

	private BroadcastReceiver broadcastReceiver;

	private boolean isLoadNotify;

	private FooterButton mFooterButton[];

	private int activeTab;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned first because the pages built by updatePageTab call getInstance in their
		// constructors.
		instance = this;

		Configuration.init(this);

		Font.initFont(this);

		ToastUtils.init(this);

		setContentView(R.layout.main);

		mediaPlayerLayout = (MediaPlayerLayout) findViewById(R.id.media_player_layout);

		homeLayout = findViewById(R.id.home_layout);

		mFrameContentView = (FrameLayout) findViewById(R.id.content_frame);
		mSubContentView = (RelativeLayout) findViewById(R.id.sub_content);

		// An inner receiver of the player view, registered once here and unregistered in onDestroy.
		broadcastReceiver = mediaPlayerLayout.new BroadcastReceiverImpl();
		registerReceiver(broadcastReceiver, new IntentFilter(PlayerConstant.BROADCAST_ACTION_UI));

		// After setContentView, since it looks up the dialog layer in this layout.
		DialogManager.initDialog(this);

		// Must exist before updatePageTab, because every page constructor registers its id with
		// it.
		flowController = new FlowController();

		Utils.initImageLoader(this);

		mFooterButton = new FooterButton[4];

		LinearLayout mFooterView = (LinearLayout) findViewById(R.id.footer_layout);

		for (int i = 0; i < mFooterView.getChildCount(); i++)
		{
			mFooterButton[i] = (FooterButton) mFooterView.getChildAt(i);
			mFooterButton[i].setOnClickListener(this);
		}

		// Tab 0 is selected at start, so the first page shown is the charts page.
		activeTab = 0;
		mFooterButton[activeTab].setActiveButton();
		// Init page

		updatePageTab();

		isLoadNotify = getIntent().getBooleanExtra(PlayerConstant.SONG_LOAD_FROM_NOTIFY, false);

		// Only the song list and selection are restored here; playback waits for onResume, which
		// checks this same flag.
		if (isLoadNotify)
		{
			int selectedSongId = getIntent().getIntExtra(PlayerConstant.ID_KEY, 0);
			String songListJson = getIntent().getStringExtra(PlayerConstant.SONG_LIST_KEY);

			songList = Utils.parseSongsJson(songListJson);

			selectedSong = Utils.getMusicFormId(selectedSongId, songList);

		}

		// build Ads
		new InterstitiaAds().buildAds(this);
	}

	public static Main getInstance() {
		return instance;
	}



	/**
	 * Does nothing when offline apart from the message isConnectedNetwork shows; otherwise swaps
	 * to the player view, gives it Back and starts the song.
	 */
	public void startPlaying(Music currentSong, ArrayList<Music> songList) {

		if (isConnectedNetwork()) {

			this.selectedSong = currentSong;

			this.songList = songList;

			homeLayout.setVisibility(View.GONE);
			mediaPlayerLayout.setVisibility(View.VISIBLE);

			setOnBackPressedListener(mediaPlayerLayout);

			mediaPlayerLayout.playSong(currentSong, songList, isLoadNotify);
		}
	}

	/**
	 * Replaces the player's list without a network check or a new song.
	 */
	public void startPlaying(ArrayList<Music> songList) {

		this.songList = songList;

		homeLayout.setVisibility(View.GONE);
		mediaPlayerLayout.setVisibility(View.VISIBLE);

		setOnBackPressedListener(mediaPlayerLayout);

		mediaPlayerLayout.updateSongList(songList);
	}

	public void startPlaying() {

		homeLayout.setVisibility(View.GONE);
		mediaPlayerLayout.setVisibility(View.VISIBLE);

		setOnBackPressedListener(mediaPlayerLayout);
	}

	/**
	 * With no listener, Back falls through to the default Activity behaviour.
	 */
	public void showHome() {

		homeLayout.setVisibility(View.VISIBLE);
		mediaPlayerLayout.setVisibility(View.GONE);

		setOnBackPressedListener(null);
	}

	public void finishAllActivity() {

		finish();
	}

	/**
	 * Replaces whatever page was in the frame; one page is held at a time.
	 */
	public void addFrameContent(View content)
	{
		mFrameContentView.removeAllViews();

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mFrameContentView.addView(content, p);
		mFrameContentView.setVisibility(View.VISIBLE);
	}

	public void removeFrameContent()
	{
		mFrameContentView.removeAllViews();
	}

	public FrameLayout getFrameContent()
	{
		return mFrameContentView;
	}

	/**
	 * Hidden while the old view is swapped out, shown again once the new one is in.
	 */
	public void addSubContent(View content)
	{
		mSubContentView.setVisibility(View.GONE);
		mSubContentView.removeAllViews();

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mSubContentView.addView(content, p);
		mSubContentView.setVisibility(View.VISIBLE);
	}

	public void removeSubContent()
	{
		mSubContentView.setVisibility(View.GONE);
		mSubContentView.removeAllViews();
	}

	/**
	 * One slot only: the last caller wins, so AbstractDialog saves and restores the earlier value
	 * itself.
	 */
	public void setOnBackPressedListener(OnBackPressedListener e)
	{
		onBackPressedListener = e;
	}

	public OnBackPressedListener getOnBackPressedListener()
	{
		return onBackPressedListener;
	}


	public FlowController getController()
	{
		return flowController;
	}

	public void hiddenKeyboardForView()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		View v = getCurrentFocus();

		if (v != null)
		{
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Same map as AbstractPage.setValue, so a value stored here under a page's id is what that
	 * page reads back.
	 */
	public <T> void setRefValues(ControllerId controllerId, T values)
	{
		flowController.setValues(controllerId, values);
	}

	public <T> T getRefValues(ControllerId controllerId)
	{
		return flowController.getValues(controllerId);
	}

	public void removeRefValues(ControllerId controllerId)
	{
		flowController.removeValue(controllerId);
	}

	@Override
	public void onBackPressed()
	{
		// One handler runs per press; the default Activity handling, which finishes the activity,
		// applies only when no listener is set.
		if (onBackPressedListener != null)
		{
			onBackPressedListener.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		isResumed = true;

		Configuration.setActiveMediaPlayer(true);

		if (broadcastReceiver == null) {

			broadcastReceiver = mediaPlayerLayout.new BroadcastReceiverImpl();
		}

		// A notification launch shows the player and plays the restored song once; clearing the
		// flag stops later resumes from replaying it.
		if (isLoadNotify) {

			homeLayout.setVisibility(View.GONE);
			mediaPlayerLayout.setVisibility(View.VISIBLE);

			setOnBackPressedListener(mediaPlayerLayout);

			mediaPlayerLayout.playSong(selectedSong, songList, isLoadNotify);

			isLoadNotify = false;
		}
	}

	@Override
	protected void onStop() {

		isResumed = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("", "onDestroy #############################");

		// Tells PlayerService to stop playback when the activity is destroyed.
		Intent intent = new Intent(this, PlayerService.class);
		intent.setAction(PlayerConstant.ACTION_MEDIA_STOP_MEDIA);
		startService(intent);

		Configuration.setActiveMediaPlayer(false);

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is logged so onDestroy still completes.
		try {

			if (broadcastReceiver != null)
			{
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}

		} catch (IllegalArgumentException e) {

			Log.e("", "", e);
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();

		// A click on the already active tab is ignored, so its page is not rebuilt.
		if (viewId != mFooterButton[activeTab].getId())
		{
			try
			{
				// Marks the clicked button active and every other one inactive, then shows the
				// page for the new activeTab.
				for (int i = 0; i < mFooterButton.length; i++)
				{
					FooterButton button = mFooterButton[i];

					if (viewId == button.getId())
					{
						button.setActiveButton();
						activeTab = i;
					}
					else
					{
						button.setInactiveButton();
					}
				}
				updatePageTab();
			}
			catch (Exception e)
			{
			}
		}
	}

	private void updatePageTab() {

		// Empties the navigation stack but keeps stored values, so the new page becomes the only
		// entry while earlier pages' values stay readable by id.
		flowController.clearKey();

		if (activeTab == 0) {

			new ChartsManager().showPage();
		} else if (activeTab == 1) {

			new SearchManager().showPage();
		} else if (activeTab == 2) {

			new SongManager().showPage();
		} else if (activeTab == 3) {

			new PlaylistManager().showPage();
		}
	}

	/**
	 * Returns list itself, not a copy, when the key is empty and type is 0. Otherwise returns a new
	 * list of matches, filtered by type; an empty key matches every title.
	 */
	public ArrayList<Music> searchList(ArrayList<Music> list, String key, int type) {

		ArrayList<Music> result = new ArrayList<Music>();

		key = key.toLowerCase(Locale.getDefault());

		// flag first means an empty key; inside the loop it is reused for whether a title matches.
		boolean flag = key == null || key.length() == 0;

		if (!flag || type != SongManager.ALL) {

			for (int i = 0; i < list.size(); i++) {

				Music m = list.get(i);

				// Matching is a case-insensitive substring test on filterChars. Example: key
				// "Love" with type STREAMABLE keeps a streamable song whose filterChars is "Lovely
				// Day" and drops a non-streamable one with the same text.
				flag = m.filterChars.toLowerCase(
						Locale.getDefault()).contains(key);

				if (flag) {

					// type 0: all songs, 1: not streamable, 2: streamable only
					if (type == SongManager.ALL) {

						result.add(m);
					} else if (type == SongManager.ONLINE && !m.streamable) {

						result.add(m);
					} else if (type == SongManager.STREAMABLE && m.streamable) {

						result.add(m);
					}
				}
			}
			return result;
		} else {

			return list;
		}
	}

	/**
	 * 
	 * @return true: kiem tra ket noi sau do thong bao "connect internet" neu
	 *         khong co ket noi
	 */
	public boolean isConnectedNetwork() {

		boolean flag = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo i = cm.getActiveNetworkInfo();

		// Connecting counts as connected; only the negative case shows a message.
		if (i != null && i.isConnectedOrConnecting()) {

			flag = true;
		} else {

			flag = false;

			ToastUtils.showToast("Not connect internet");
		}

		return flag;
	}
}
