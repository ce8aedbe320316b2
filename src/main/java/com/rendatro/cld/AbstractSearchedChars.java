package com.rendatro.cld;

/**
 * Holds the text that a search key is matched against.
 */
public abstract class AbstractSearchedChars {
	/**
	 * For searching chars
	 */
	public String filterChars;
}
