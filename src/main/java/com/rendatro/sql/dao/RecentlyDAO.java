/*
 * Keeps a play history in the recently table: one row per song id, with count_view as the play
 * count and createdDate as the last play time. insert records one play: an existing row gets its
 * count raised by one and a fresh time, and a new row copies the song fields with a count of 1.
 * getMostPlayed and getRecentlyPlayed each read up to 25 rows, ordered by count or by time. They
 * mark a row as favorite when its id is in the given songIds. Each method opens and closes its own
 * database connection.
 */
package com.rendatro.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.SparseIntArray;

import com.rendatro.sql.SQLiteHelper;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.Recently;

import java.util.ArrayList;

public class RecentlyDAO {
	public static final String TABLE = "recently";
	private static final String ID = "id";
	private static final String TITTLE = "title";
	private static final String STREAMABLE_URL = "streamable_url";
	private static final String DESCRIPTION = "description";
	private static final String DURATION = "duration";
	private static final String CTEATED_DATE = "createdDate";
	private static final String COUNT_VIEW = "count_view";
	private static final String THUMB_URL = "thumb_url";

	private SQLiteHelper sqliteHelper;

	public RecentlyDAO(Context context) {
		sqliteHelper = new SQLiteHelper(context);
	}

	/**
	 * get Most Played History
	 * 
	 * @return ArrayList<Recently>
	 */
	public ArrayList<Recently> getMostPlayed(SparseIntArray songIds) {
		ArrayList<Recently> lst = new ArrayList<Recently>();
		SQLiteDatabase database = null;
		
		try {
			database = sqliteHelper.open();

			final String[] COLUMNS = new String[] { ID, TITTLE, STREAMABLE_URL,
					DURATION, THUMB_URL };
			Cursor cursor = database.query(TABLE, COLUMNS, null, null, null,
					null, COUNT_VIEW + " DESC", "25");
			cursor.moveToFirst();
			Recently item;
			while (!cursor.isAfterLast()) {
				item = new Recently();
				item.id = cursor.getInt(0);
				item.title = cursor.getString(1);
				item.stream_url = cursor.getString(2);
				item.duration = cursor.getInt(3);
				item.avatarUrl = cursor.getString(4);

				item.isFavorite = false;
				// SparseIntArray.get returns 0 for a missing key. With songIds {5→5}, row 5 is a
				// favorite and row 9 is not, and a stored value of 0, as for id 0, also reads as
				// absent. A null songIds throws on the first row, and the catch then returns the
				// rows read so far.
				if (songIds.get(item.id) != 0) {
					item.isFavorite = true;
				}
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
	 * get Recently Played
	 * 
	 * @return ArrayList<Recently>
	 */
	public ArrayList<Recently> getRecentlyPlayed(SparseIntArray songIds) {
		ArrayList<Recently> lst = new ArrayList<Recently>();
		SQLiteDatabase database = null;
		Cursor cursor;
		try {
			database = sqliteHelper.open();
			final String[] COLUMNS = new String[] { ID, TITTLE, STREAMABLE_URL,
					DURATION, THUMB_URL };
			// This is the same read as getMostPlayed but ordered by last play time, newest first.
			cursor = database.query(TABLE, COLUMNS, null, null, null, null,
					CTEATED_DATE + " DESC", "25");
			cursor.moveToFirst();
			Recently item;
			while (!cursor.isAfterLast()) {
				item = new Recently();
				item.id = cursor.getInt(0);
				item.title = cursor.getString(1);
				item.stream_url = cursor.getString(2);
				item.duration = cursor.getInt(3);
				item.avatarUrl = cursor.getString(4);

				item.isFavorite = false;
				if (songIds.get(item.id) != 0) {
					item.isFavorite = true;
				}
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
	 * add/update 1 item of Recently
	 * 
	 * @param item
	 * @return
	 */
	public boolean insert(Music item) {
		boolean ret = false;
		SQLiteDatabase database = null;
		Cursor cursor;
		int count;
		try {
			database = sqliteHelper.open();
			ContentValues values = new ContentValues();
			String where = ID + " = " + item.id;

			// check exist
			final String[] ALL_COLUMN = new String[] { ID };
			cursor = database.query(TABLE, ALL_COLUMN, where, null, null, null,
					null, "1");
			// The first query only tests whether the row exists, and a second query reads
			// count_view for the update.
			if (cursor.getCount() > 0) {
				final String[] COUNTVIEW = new String[] { COUNT_VIEW };
				count = 0;
				// The first cursor is closed before cursor is reassigned, because the close after
				// the branch reaches only the current cursor.
				cursor.close();
				cursor = database.query(TABLE, COUNTVIEW, where, null, null,
						null, null, "1");
				cursor.moveToFirst();
				// If the row is gone by the second query, count stays 0 and the update writes 1.
				if (!cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				values.put(CTEATED_DATE, System.currentTimeMillis());
				// Pre-increment stores the old count plus one, so 3 becomes 4. The title and other
				// fields of an existing row are not refreshed.
				values.put(COUNT_VIEW, ++count);
				ret = database.update(TABLE, values, where, null) > 0;
			} else {
				values.put(ID, item.id);
				values.put(TITTLE, item.title);
				values.put(STREAMABLE_URL, item.stream_url);
				values.put(THUMB_URL, item.avatarUrl);
				values.put(DESCRIPTION, item.description);
				values.put(CTEATED_DATE, System.currentTimeMillis());
				values.put(DURATION, item.duration);
				values.put(COUNT_VIEW, 1);
				ret = database.insertOrThrow(TABLE, null, values) > 0;
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("", "", e);
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * delete a item of Recently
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
			// Only SQLiteException is caught, and true means a row was removed.
			ret = database.delete(TABLE, where, null) > 0;
		} catch (SQLiteException e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * Delete items
	 * 
	 * @param ids
	 * @return
	 */
	public boolean delete(String ids) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			// ids is a comma-separated list placed in an IN clause, so "2,8" deletes rows 2 and 8.
			String where = ID + " IN (" + ids + ")";
			ret = database.delete(TABLE, where, null) > 0;
		} catch (SQLiteException e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}
}
