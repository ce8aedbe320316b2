/*
 * Contract for objects that expose a no-argument onStop callback.
 */
package com.rendatro.cld;

public interface OnStopActivityListener {

	public void onStop();
}
