/*
 * Lifecycle states PlayerService keeps to decide which playback commands apply.
 */
package com.rendatro.cld.playing;

public enum StatePlayer {
	INITTIALIZED,
	PREPARING,
	STARTED,
	PAUSED,
	PLAYBACK_COMPLETED,
	ERROR
}
