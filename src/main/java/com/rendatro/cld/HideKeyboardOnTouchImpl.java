/*
 * Hides the soft keyboard on touch, returning false so the view still handles the event.
 */
package com.rendatro.cld;

import android.view.MotionEvent;
import android.view.View;

public class HideKeyboardOnTouchImpl implements View.OnTouchListener
{
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Main.getInstance().hiddenKeyboardForView();
		return false;
	}
}
