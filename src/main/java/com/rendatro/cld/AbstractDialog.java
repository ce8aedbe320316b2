/*
 * Base for dialogs drawn into Main's shared layer_dialog view. show inflates the subclass layout
 * full size into that layer, makes it visible, takes over Back and lets setContent fill the view.
 * dismiss, or Back, hides the layer, empties it and hands Back to whoever held it before.
 */
package com.rendatro.cld;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class AbstractDialog implements OnBackPressedListener
{
	protected Main main;
	private ViewGroup mDialog;
	protected boolean isVisible = false;
	private int resourceId;
	private OnBackPressedListener previousListener;

	public AbstractDialog(int id)
	{
		main = Main.getInstance();

		ToastUtils.cancel();

		resourceId = id;
	}

	public void show()
	{
		mDialog = (ViewGroup) main.findViewById(R.id.layer_dialog);

		// Runs before previousListener is read, so a second show on a visible dialog first
		// restores the earlier listener rather than saving this dialog as its own predecessor.
		dismiss();

		View v = View.inflate(main, resourceId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDialog.addView(v, params);
		mDialog.setVisibility(View.VISIBLE);

		// From here on, Back closes this dialog, and closing it hands Back to the earlier listener.
		previousListener = main.getOnBackPressedListener();
		main.setOnBackPressedListener(this);
		setContent(v);

		isVisible = true;
	}

	public ViewGroup getLayout()
	{
		return mDialog;
	}

	public abstract void setContent(View v);

	public void dismiss()
	{
		if (isVisible)
		{
			isVisible = false;

			mDialog.setVisibility(View.GONE);
			mDialog.removeAllViews();
			main.setOnBackPressedListener(previousListener);
		}
	}

	@Override
	public void onBackPressed()
	{
		dismiss();
	}
}
