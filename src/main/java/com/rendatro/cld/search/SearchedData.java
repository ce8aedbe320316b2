/*
 * Holds one search page's keyword, tab type and result songs between rebuilds.
 */
package com.rendatro.cld.search;

import com.rendatro.sql.bo.Music;

import java.util.ArrayList;

public class SearchedData {
	public String keySearch = "";
	public int type = 0;
	public ArrayList<Music> musics = new ArrayList<Music>();
}
