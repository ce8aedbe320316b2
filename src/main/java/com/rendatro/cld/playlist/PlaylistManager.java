/*
 * Builds the main playlist page. It has a header with About, a title and a Playing tab, plus two
 * fixed entries that open most-played and recently-played lists. Below them are an add button and
 * a list of saved playlists loaded from the database. Tapping a saved playlist opens its songs
 * page, and saving a new playlist through the dialog shows a fresh PlaylistManager so the new row
 * appears. Back finishes all activities instead of going to another page.
 */
package com.rendatro.cld.playlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.PlayListDAO;
import com.widget.HeaderLayout;

import java.util.ArrayList;

public class PlaylistManager extends AbstractPage implements
		AdapterView.OnItemClickListener {

	private Main					main;
	private PlayListAdapter			mAdapter;
	private ArrayList<PlayList>		mList;

	protected ListView				listView;

	public PlaylistManager() {
		super(ControllerId.PLAYLIST_MANAGER, R.layout.playlist_manager);
		main = Main.getInstance();
	}

	public void setHeader() {
		HeaderLayout headerLayout = (HeaderLayout) mLayout
				.findViewById(R.id.playlist_header);
		headerLayout.setLeftText(R.string.about);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new PlaylistAboutLayout().showSubPage();
			}
		});

		headerLayout.setCenterText(R.string.add_to_playlist);
		headerLayout.getCenterTab().setFousText();

		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Main.getInstance().startPlaying();
			}
		});
	}

	public void setContent() {
		View mostPlayedView = mLayout.findViewById(R.id.playlist_most_played);
		mostPlayedView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null list makes RecentlyPlayedLayout query the database itself for the chosen
				// type instead of reusing a list.
				new RecentlyPlayedLayout(new RecentlyData(
						RecentlyPlayedLayout.MOST_PLAYED, null)).showSubPage();
			}
		});

		View recentlyPlayedView = mLayout
				.findViewById(R.id.playlist_recently_played);
		recentlyPlayedView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new RecentlyPlayedLayout(new RecentlyData(
						RecentlyPlayedLayout.RECENTLY_PLAYED, null))
						.showSubPage();
			}
		});

		listView = (ListView) mLayout
				.findViewById(R.id.playlist_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());

		View addToPlaylist = mLayout.findViewById(R.id.playlist_add_btn);
		addToPlaylist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddPlayListDialog dialog = new AddPlayListDialog();
				dialog.setOnSaveListener(new AddPlayListDialog.onSaveListener() {

					@Override
					public void onSave() {
						// Runs only after the dialog has inserted the row, so the new instance's
						// setContent reads the updated playlist table.
						new PlaylistManager().showPage();
					}
				});
				dialog.show();
			}
		});

		PlayListDAO playListDAO = new PlayListDAO(main);
		mList = playListDAO.getPlayLists();
		// With no saved playlists no adapter and no item click listener are set, so the list view
		// stays empty.
		if (mList.size() > 0) {
			mAdapter = new PlayListAdapter(mList);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		main.finishAllActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast to PlayList holds because the only adapter set on this list is built from the
		// PlayList list loaded above.
		PlayList playlist = (PlayList) parent.getItemAtPosition(position);
		new SongInPlaylistLayout(playlist).showSubPage();
	}
}
