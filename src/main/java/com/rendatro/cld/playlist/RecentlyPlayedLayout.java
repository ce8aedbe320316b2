/*
 * Lists most-played or recently-played songs, chosen by the type in the RecentlyData the page is
 * built with. If that data carries no list, setContent loads one from RecentlyDAO using the id map
 * from MusicDAO; otherwise it reuses the list it was given. Tapping a row starts playback of that
 * song within the whole list and records type and list through setRefValues, so the page can be
 * rebuilt without a new query. Back removes the sub content and the active controller.
 */
package com.rendatro.cld.playlist;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.Recently;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.sql.dao.RecentlyDAO;
import com.widget.ExtendedTextView;
import com.widget.HeaderLayout;

import java.util.ArrayList;

public class RecentlyPlayedLayout extends AbstractPage implements AdapterView.OnItemClickListener {

	/**
	 * These two values choose both the header title and which RecentlyDAO query runs.
	 */
	public static final int				MOST_PLAYED			= 0;
	public static final int				RECENTLY_PLAYED		= 1;

	private Main						main;
	private int							type;

	protected ListView   				listView;
	private ExtendedTextView 			alertView;
	
	private ArrayList<Recently> 		mList;


	public RecentlyPlayedLayout(RecentlyData recentlyData) {
		super(ControllerId.PLAYLIST_RECENTLY, R.layout.playlist_recently_played);
		main = Main.getInstance();
		type = recentlyData.type;
		mList = recentlyData.musics;
	}

	@Override
	public void setHeader() {
		View back = mLayout.findViewById(R.id.recently_ic_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		HeaderLayout headerLayout = (HeaderLayout) mLayout
				.findViewById(R.id.playlist_header);
		headerLayout.findViewById(R.id.header_divider).setVisibility(View.GONE);
		headerLayout.setLeftText(R.string.playlists);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Any type other than RECENTLY_PLAYED gets the most-played title.
		int resid = R.string.most_played;
		if (type == RECENTLY_PLAYED) {
			resid = R.string.recently_played;
		}
		headerLayout.setCenterText(resid);
		headerLayout.getCenterTab().setFousText();

		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Main.getInstance().startPlaying();
				// Records this page's type and list for its controller when switching to the
				// player, so Back from the player shows this page again.
				main.setRefValues(mControllerId, new RecentlyData(type, mList));
			}
		});
	}

	@Override
	public void setContent() {
		listView = (ListView) mLayout.findViewById(R.id.playlist_recently_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());
		listView.setOnItemClickListener(this);
		alertView = (ExtendedTextView) mLayout.findViewById(R.id.playlist_recently_alert);

		// Load from the database only when no list was handed over
		if (mList == null) {
			MusicDAO musicDAO = new MusicDAO(main);
			SparseIntArray lst = musicDAO.getIds();
			if (type == MOST_PLAYED) {
				mList = new RecentlyDAO(main).getMostPlayed(lst);
			} else if (type == RECENTLY_PLAYED) {
				mList = new RecentlyDAO(main).getRecentlyPlayed(lst);
			}
		}
		// An empty result shows the alert text and sets no adapter, so the list view stays empty.
		if (mList.size() > 0) {
			listView.setAdapter(new RecentlyAdapter(mList));
			alertView.setVisibility(View.GONE);
		} else {
			alertView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		main.removeSubContent();
		// Leaving the page drops it from the flow, so Back from the player does not reopen it.
		main.getController().removeActiveController();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the entries into a Music list because startPlaying takes ArrayList<Music>, and
		// ArrayList<Recently> cannot be assigned to it even though each Recently is a Music.
		ArrayList<Music> items = new ArrayList<Music>();
		for (Recently recently : mList) {
			items.add(recently);
		}
		Recently music = (Recently) parent.getItemAtPosition(position);
		Main.getInstance().startPlaying(music, items);
		// Saving type and list after playback starts lets this page be rebuilt from the same list
		// later, which skips the database query in setContent.
		main.setRefValues(mControllerId, new RecentlyData(type, mList));
	}
}
