/*
 * Static host for one view at a time in the layer_dialog area; initDialog must run first, and
 * addView cancels the in-app toast, clears the layer through hide and shows the new view full
 * size, while hide clears it only when the public isVisible flag is true.
 */
package com.rendatro.cld;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DialogManager
{
	private static ViewGroup mDialog;

	public static boolean isVisible = false;

	public static void initDialog(Main main)
	{
		mDialog = (ViewGroup) main.findViewById(R.id.layer_dialog);
	}

	public static void hide()
	{
		if (isVisible)
		{
			isVisible = false;

			mDialog.setVisibility(View.GONE);
			mDialog.removeAllViews();
		}
	}

	public static void addView(View v)
	{
		ToastUtils.cancel();
		hide();
		RelativeLayout.LayoutParams p =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDialog.addView(v, p);
		mDialog.setVisibility(View.VISIBLE);
	}
}
