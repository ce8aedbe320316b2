package com.rendatro.cld;

import android.view.MotionEvent;
import android.view.View;

public class DisableOnTouchView implements View.OnTouchListener
{
	/**
	 * Consumes every touch, so the view's own touch handling never runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Consume event to disable touch
		return true;
	}
}
