/*
 * Shows a dialog, built by the base class from its layout resource, in which the user types a
 * playlist name. Save stores a new playlist through the DAO and then notifies an optional
 * listener, while Cancel only hides the keyboard and closes the dialog. On save the steps run as
 * insert, hide keyboard, dismiss, then callback. That order means a listener that rebuilds the
 * playlist page reads a table that already holds the new row.
 */
package com.rendatro.cld.playlist;

import android.view.View;

import com.rendatro.cld.AbstractDialog;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.PlayListDAO;
import com.widget.ExtendedEditText;
import com.widget.ExtendedTextView;

public class AddPlayListDialog extends AbstractDialog {

	private onSaveListener onSaveListener;
	
	public AddPlayListDialog() {
		super(R.layout.playlist_created_layout);
	}

	@Override
	public void setContent(View view) {
		ExtendedTextView title = (ExtendedTextView) view.findViewById(R.id.new_playlist);
		title.setBoldText();
		
		final ExtendedEditText editText = (ExtendedEditText) view.findViewById(R.id.playlist_name_btn);
		
		View cancel = view.findViewById(R.id.playlist_cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main.hiddenKeyboardForView();
				dismiss();
			}
		});
		
		View save = view.findViewById(R.id.playlist_save_btn);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = editText.getText().toString();
				// An empty name only shows a toast and leaves the dialog open, while a name of
				// spaces alone passes this check and is stored.
				if (name.isEmpty()) {
					ToastUtils.showToast("Playlist name is not empty");
				} else {
					PlayList playList = new PlayList();
					playList.name = name;
					PlayListDAO playListDAO = new PlayListDAO(main);
					playListDAO.insert(playList);
					
					main.hiddenKeyboardForView();
					dismiss();
					if (onSaveListener != null) {
						onSaveListener.onSave();
					}					
				}
			}
		});
	}
	
	public void setOnSaveListener(onSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}
	
	public interface onSaveListener {
		public void onSave();
	}
}
