/*
 * Receives Back presses Main forwards to its single registered listener.
 */
package com.rendatro.cld;

public interface OnBackPressedListener
{
	public void onBackPressed();
}
