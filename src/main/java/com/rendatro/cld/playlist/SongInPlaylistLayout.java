/*
 * Shows the songs of one playlist, loaded through MusicDAO by the playlist's id, with the playlist
 * name as the header title. The constructor registers the playlist with Main through setRefValues.
 * A clear button removes every listed song from the playlist in the database and empties the list
 * in place. Tapping a song starts playback of it within the full list, and Back removes the sub
 * content and the active controller.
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
import com.rendatro.cld.ToastUtils;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;
import com.widget.HeaderLayout;

import java.util.ArrayList;

public class SongInPlaylistLayout extends AbstractPage implements AdapterView.OnItemClickListener {

	public static final int					MOST_PLAYED			= 0;
	public static final int					RECENTLY_PLAYED		= 1;

	private Main							main;
	private PlayList						playList;
	private SongInPlaylistAdapter				mAdapter;

	protected ListView						listView;
	private ExtendedTextView 				alertView;
	private ArrayList<Music> 					mList;

	public SongInPlaylistLayout(PlayList playList) {
		super(ControllerId.SONG_IN_PLAYLIST, R.layout.playlist_of_songs);
		main = Main.getInstance();
		this.playList = playList;
		// The playlist is recorded as soon as the page object is built, before the header or
		// content are set up.
		main.setRefValues(mControllerId, playList);
	}

	@Override
	public void setHeader() {
		View back = mLayout.findViewById(R.id.ic_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		HeaderLayout headerLayout = (HeaderLayout) mLayout.findViewById(R.id.playlist_header);
		headerLayout.findViewById(R.id.header_divider).setVisibility(View.GONE);
		headerLayout.setLeftText(R.string.playlists);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		headerLayout.setCenterText(playList.name);
		headerLayout.getCenterTab().setFousText();

		headerLayout.setRightText(R.string.playing);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Main.getInstance().startPlaying();
			}
		});
	}

	@Override
	public void setContent() {
		listView = (ListView) mLayout.findViewById(R.id.playlist_song_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());
		listView.setOnItemClickListener(this);
		alertView = (ExtendedTextView) mLayout.findViewById(R.id.playlist_song_alert);

		// Removes all songs of this playlist
		View clear = mLayout.findViewById(R.id.clear_btn);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A null or empty list does nothing. mAdapter is set whenever the loaded list was
				// non-empty, so it is not null when this branch runs.
				if(mList != null && mList.size() != 0) {
					// Utils turns the ids of all listed songs into one string, which the DAO
					// removes in a single call.
					String ids = Utils.getIdsFromMusic(mList);
					MusicDAO musicDAO = new MusicDAO(main);
					boolean ret = musicDAO.removeInPlaylist(ids);
					if (ret) {
						// Clearing the same list the adapter holds and then notifying it empties
						// the rows without a new adapter; on failure the list stays as it was.
						mList.clear();
						mAdapter.notifyDataSetChanged();
						alertView.setVisibility(View.VISIBLE);
						ToastUtils.showToast("clear songs complete");
					} else {
						ToastUtils.showToast("clear songs incomplete");
					}
				}
			}
		});
		
		MusicDAO musicDAO = new MusicDAO(main);
		mList = musicDAO.getMusics(playList.id);
		// An empty playlist sets no adapter and leaves the list view's visibility as the layout
		// has it, showing only the alert.
		if (mList.size() > 0) {
			mAdapter = new SongInPlaylistAdapter(mList);
			listView.setAdapter(mAdapter);
			listView.setVisibility(View.VISIBLE);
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
		Music music = (Music) parent.getItemAtPosition(position);
		// mList itself is passed as the play queue, the same list object the adapter shows.
		Main.getInstance().startPlaying(music, mList);
	}
}
