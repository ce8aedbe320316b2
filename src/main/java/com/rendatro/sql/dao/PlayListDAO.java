/*
 * Stores playlists as id, name and creation time in the playlist table. getPlayLists reads all
 * rows, insert adds or updates one row by id, and delete removes one. Each method opens the
 * database through the helper made in the constructor and closes it in finally, returning an empty
 * list or false on failure. Deleting a playlist leaves unchanged any music rows whose playlistID
 * points to it.
 */
package com.rendatro.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rendatro.sql.SQLiteHelper;
import com.rendatro.sql.bo.PlayList;

import java.util.ArrayList;

public class PlayListDAO {

	public static final String TABLE = "playlist";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String CTEATED_DATE = "createdDate";

	private SQLiteHelper sqliteHelper;

	public PlayListDAO(Context context) {
		sqliteHelper = new SQLiteHelper(context);
	}

	/**
	 * Get PlayLists
	 * 
	 * @return
	 */
	public ArrayList<PlayList> getPlayLists() {
		ArrayList<PlayList> lst = new ArrayList<PlayList>();
		SQLiteDatabase database = null;

		try {
			database = sqliteHelper.open();
			final String[] COLUMNS = new String[] { ID, NAME, CTEATED_DATE };
			Cursor cursor = database.query(TABLE, COLUMNS, null, null, null,
					null, null);
			// An empty table puts the cursor after the last row at once, so an empty list is
			// returned. A failure partway through the loop returns the rows read so far.
			cursor.moveToFirst();
			PlayList item;
			while (!cursor.isAfterLast()) {
				item = new PlayList();
				item.id = cursor.getInt(0);
				item.name = cursor.getString(1);
				item.createdDate = cursor.getLong(2);

				lst.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return lst;
	}

	/**
	 * add/update 1 item of PlayList
	 * 
	 * @param item
	 * @return
	 */
	public boolean insert(PlayList item) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			ContentValues values = new ContentValues();
			// id is not written, so item.id only decides between update and insert, and a new
			// row's id comes from the table itself. createdDate is reset to the current time on
			// update as well.
			values.put(NAME, item.name);
			values.put(CTEATED_DATE, System.currentTimeMillis());

			String where = ID + " = " + item.id;
			final String[] ALL_COLUMN = new String[] { ID };

			Cursor cursor = database.query(TABLE, ALL_COLUMN, where, null,
					null, null, null, "1");
			if (cursor.getCount() > 0) {
				ret = database.update(TABLE, values, where, null) > 0;
			} else {
				ret = database.insertOrThrow(TABLE, null, values) > 0;
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * delete a item of PlayList
	 * 
	 * @param id
	 * @return
	 */
	public boolean delete(int id) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			String where = ID + " = " + id;
			// Returns true only when a row with that id existed. Only SQLiteException is caught.
			ret = database.delete(TABLE, where, null) > 0;
		} catch (SQLiteException e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}
}
