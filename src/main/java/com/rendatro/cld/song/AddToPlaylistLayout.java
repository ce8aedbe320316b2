/*
 * Shows a playlist picker inside a caller's ViewGroup and adds a set of songs to the playlist
 * tapped. The song ids come from Utils.getSelectedIdsFromMusic over the given list. Picking a
 * playlist writes through MusicDAO, closes the sub content and reopens the SongManager page, while
 * Done just empties and hides the container. An add button opens AddPlayListDialog and reloads the
 * picker after a save.
 */
package com.rendatro.cld.song;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rendatro.cld.HideKeyboardOnTouchImpl;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.cld.playlist.AddPlayListDialog;
import com.rendatro.cld.playlist.AddPlayListDialog.onSaveListener;
import com.rendatro.cld.playlist.PlayListAdapter;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.sql.dao.PlayListDAO;
import com.rendatro.utils.Utils;
import com.widget.HeaderLayout;

import java.util.ArrayList;

public class AddToPlaylistLayout {

	private Main main = Main.getInstance();
	private View view;

	public void showPlaylistDialog(final ArrayList<Music> list, final ViewGroup viewGroup) {
		// Inflated fresh on each call; the field keeps only the latest picker.
		view = View.inflate(main, R.layout.song_edit_add_to_playlist, null);
		HeaderLayout headerLayout = (HeaderLayout) view.findViewById(R.id.song_edit_add_header);
		headerLayout.setLeftText(R.string.done);
		headerLayout.getLeftTab().setNomalText();
		headerLayout.getLeftTab().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewGroup.setVisibility(View.GONE);
				viewGroup.removeAllViews();
			}
		});

		headerLayout.setCenterText(R.string.add_to_playlist);
		headerLayout.getCenterTab().setFousText();

		final ListView listView = (ListView) view.findViewById(R.id.song_edit_add_listview);
		listView.setOnTouchListener(new HideKeyboardOnTouchImpl());

		final ArrayList<PlayList> playlists = new PlayListDAO(main).getPlayLists();

		// No adapter is set when there are no playlists, so the list stays empty until one is
		// created.
		if (playlists.size() > 0) {
			listView.setAdapter(new PlayListAdapter(playlists));
		}

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				PlayList item = (PlayList) parent.getItemAtPosition(position);

				// Closes the sub content first, then writes, then opens a new SongManager page so
				// its list is loaded after the write.
				main.removeSubContent();

				String ids = Utils.getSelectedIdsFromMusic(list);
				MusicDAO musicDAO = new MusicDAO(main);
				musicDAO.addPlaylist(item.id, ids);

				SongManager songManager = new SongManager();
				songManager.showPage();
				ToastUtils.showToast("Add songs to playlist complete");

			}
		});
		View addToPlaylist = view.findViewById(R.id.playlist_add_btn);
		addToPlaylist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final AddPlayListDialog dialog = new AddPlayListDialog();
				dialog.setOnSaveListener(new onSaveListener() {

					@Override
					public void onSave() {
						dialog.dismiss();
						// Reloads from the database so the playlist just saved appears in the
						// picker without reopening it.
						ArrayList<PlayList> playlists = new PlayListDAO(main).getPlayLists();
						listView.setAdapter(new PlayListAdapter(playlists));
					}
				});
				dialog.show();

			}
		});
		// Cleared before adding, so the container holds only this picker, which fills it
		// completely.
		viewGroup.removeAllViews();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewGroup.addView(view, layoutParams);
		viewGroup.setVisibility(View.VISIBLE);
	}

}
