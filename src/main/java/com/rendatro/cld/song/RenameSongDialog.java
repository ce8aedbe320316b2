/*
 * Dialog that edits one song's title through MusicDAO.rename, starting from the current title.
 * Cancel just closes it. Save refuses an empty name with a toast; otherwise it closes the dialog,
 * the sub content and the keyboard and reopens SongManager so the list shows the new title.
 */
package com.rendatro.cld.song;

import android.view.View;
import android.view.View.OnClickListener;

import com.rendatro.cld.AbstractDialog;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.widget.ExtendedEditText;
import com.widget.ExtendedTextView;

public class RenameSongDialog extends AbstractDialog {

	private Main main = Main.getInstance();
	private Music music;

	public RenameSongDialog(Music music) {
		super(R.layout.song_rename_layout);
		this.music = music;
	}

	@Override
	public void setContent(View v) {

		ExtendedTextView title = (ExtendedTextView) v.findViewById(R.id.rename);
		title.setBoldText();

		final ExtendedEditText editText = (ExtendedEditText) v.findViewById(R.id.song_name);
		// Prefilled, so saving without edits writes nothing.
		editText.setText(music.title);

		View cancel = v.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				main.hiddenKeyboardForView();
			}
		});

		View save = v.findViewById(R.id.save_btn);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = editText.getText().toString();
				// The dialog stays open on an empty name so the user can type again.
				if (name.isEmpty()) {
					ToastUtils.showToast("Playlist name is not empty");
				} else {
					// Only an unchanged name writes nothing; changing the letter case, as "abc" to
					// "ABC", is a rename too.
					if (!name.equals(music.title)) {
						MusicDAO musicDAO = new MusicDAO(main);
						musicDAO.rename(music.id, name);
					}
					// These steps run whether or not a rename was written.
					dismiss();
					main.removeSubContent();
					main.hiddenKeyboardForView();
					SongManager songManager = new SongManager();
					songManager.showPage();
				}
			}
		});
	}
}
