/*
 * Shared constants: the UTF-8 charset name, a replacement character and comma separator, the JSON
 * Content-type header pair, a request timeout, the debug switch, the log tag, a market link prefix
 * and two keys for the active tab and song reloading.
 */
package com.rendatro.utils;

public class Constants{
	
	public static final String CHARSET = "UTF-8";
	public static final String CHAR_REPLACE_STRING = "#";
	public static final String SEPARATE_COMMA = ",";
	public static final String CONTENT_TYPE_KEY = "Content-type";
	public static final String CONTENT_TYPE_VALUE = "application/json";
	public static final int REQUEST_TIMEOUT = 6000;
	/**
	 * Turn on to DEBUG mode
	 */
	public static final boolean IS_DEBUG = true;
	
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String TAG = "CloudDownload";
	public static final String URL_MARKET = "market://details?id=";

	public static final String TAB_ACTIVE = "TAB_ACTIVE";
	public static final String RELOAD_SONG = "RELOAD_SONG";
}
