/*
 * Carries a list type (MOST_PLAYED or RECENTLY_PLAYED) and an optional preloaded list into
 * RecentlyPlayedLayout.
 */
package com.rendatro.cld.playlist;

import com.rendatro.sql.bo.Recently;

import java.util.ArrayList;

public class RecentlyData {

	public int type = 0;
	public ArrayList<Recently> musics = null;
	
	public RecentlyData(int type, ArrayList<Recently> musics) {
		this.type = type;
		this.musics = musics;
	}

}
