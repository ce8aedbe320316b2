/*
 * Action sheet for one song: delete, rename, add to playlist, or open its stream_url in another
 * app. Delete removes the song by id and reopens SongManager. Rename opens RenameSongDialog, which
 * reloads SongManager itself. Add to playlist shows AddToPlaylistLayout inside this page's
 * subLayer.
 */
package com.rendatro.cld.song;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;

import java.util.ArrayList;

public class SongAboutLayout extends AbstractPage {

	private Main main = Main.getInstance();

	/**
	 * Container the playlist picker draws into; it stays hidden until the picker shows it.
	 */
	private ViewGroup subLayer;
	private Music music;

	public SongAboutLayout(Music music) {
		super(ControllerId.DIALOG, R.layout.song_about_layout);
		this.music = music;
	}

	@Override
	public void setHeader() {
	}

	@Override
	public void setContent() {
		View cancel = mLayout.findViewById(R.id.about_cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				main.removeSubContent();
			}
		});

		View delete = mLayout.findViewById(R.id.song_about_delete);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				main.removeSubContent();
				MusicDAO musicDAO = new MusicDAO(Main.getInstance());
				musicDAO.delete(music.id);
				SongManager songManager = new SongManager();
				songManager.showPage();
				ToastUtils.showToast("Delete song complete");
			}
		});

		View rename = mLayout.findViewById(R.id.song_about_rename);
		rename.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new RenameSongDialog(music).show();
			}
		});
		View addToPlaylist = mLayout.findViewById(R.id.song_about_add_to_playList);
		addToPlaylist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Music> list = new ArrayList<Music>();
				// The picker takes its ids through Utils.getSelectedIdsFromMusic, so the flag is
				// set the way EditSongLayout marks chosen rows.
				music.isSelected = true;
				list.add(music);
				AddToPlaylistLayout addToPlaylistLayout = new AddToPlaylistLayout();
				addToPlaylistLayout.showPlaylistDialog(list, subLayer);
			}
		});

		View openIn = mLayout.findViewById(R.id.song_about_open_in);
		openIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is closed before launching, so it is gone even when the launch fails.
				main.removeSubContent();
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(music.stream_url));
					main.startActivity(browserIntent);
				} catch (Exception e) {
					Log.e("", "e", e);
					ToastUtils.showToast("Not open in brower");
				}
			}
		});

		// Assigned after the listeners; the add-to-playlist click reads it only when tapped.
		subLayer = (ViewGroup) mLayout.findViewById(R.id.song_sub_layer);
		subLayer.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {

		main.removeSubContent();
	}

}
