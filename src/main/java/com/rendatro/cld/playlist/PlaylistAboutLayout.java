/*
 * Builds the about page opened from the playlist manager. It shows the installed version name and
 * wires buttons that remove the sub content, call Utils.showAppCHPlay, or show a help dialog. Back
 * removes this sub-page and then shows the playlist manager page again.
 */
package com.rendatro.cld.playlist;

import android.content.pm.PackageManager;
import android.view.View;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.AlertDialog;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.cld.ToastUtils;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;

public class PlaylistAboutLayout extends AbstractPage {

	private Main main;
	
	public PlaylistAboutLayout() {
		super(ControllerId.PLAYLIST_ABOUT, R.layout.playlist_about_layout);
		main = Main.getInstance();
	}

	@Override
	public void setHeader() {
	}

	@Override
	public void setContent() {
		ExtendedTextView version = (ExtendedTextView) mLayout
				.findViewById(R.id.about_version);
		// Reads versionName for this app's own package from the package manager; if that lookup
		// throws NameNotFoundException, a fixed 1.0 label is shown instead.
		try {
			String verName = main.getPackageManager().getPackageInfo(
					main.getPackageName(), 0).versionName;
			version.setText("Version " + verName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setText("Version 1.0");
		}

		View cancel = mLayout.findViewById(R.id.about_cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main.removeSubContent();
			}
		});

		View setting = mLayout.findViewById(R.id.about_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main.removeSubContent();
				ToastUtils.showToast("unknown");
			}
		});

		View review = mLayout.findViewById(R.id.about_write_to_review);
		review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showAppCHPlay();
			}
		});

		View help = mLayout.findViewById(R.id.about_help);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(R.string.help_title, R.string.help_email).show();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the cancel button, Back also shows a new PlaylistManager page, so the playlist
		// list is read from the database again.
		main.removeSubContent();
		new PlaylistManager().showPage();
	}
}
