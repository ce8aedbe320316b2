/*
 * Mutable holder of a playlist's id, name and creation time as a long.
 */
package com.rendatro.sql.bo;

public class PlayList {
	public int id;
	public String name;
	public long createdDate;
}
