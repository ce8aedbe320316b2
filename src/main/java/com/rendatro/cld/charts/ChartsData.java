/*
 * Charts page state: active tab, paging offset and the tracks loaded so far.
 */
package com.rendatro.cld.charts;

import com.rendatro.sql.bo.Music;

import java.util.ArrayList;

public class ChartsData {
	public int type = 0;
	public int offset = 0;
	public ArrayList<Music> musics = new ArrayList<Music>();
}
