/*
 * Keeps stored songs in the music table and records playlist membership as a playlistID column on
 * each row, so a song sits in at most one playlist and 0 means none. Every method opens a database
 * through the helper made in the constructor, runs one or two statements and closes it in finally.
 * Errors are caught, so callers get false or an empty or partial result instead. insert adds a row
 * or updates it by id, and addPlaylist and removeInPlaylist rewrite playlistID for a
 * comma-separated id list.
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

import java.util.ArrayList;

/**
 * MusicDAO
 */
public class MusicDAO {

	public static final String TABLE = "music";
	private static final String ID = "id";
	private static final String TITTLE = "title";
	private static final String STREAMABLE_URL = "streamable_url";
	private static final String STREAMABLE = "streamable";
	private static final String PLAYLIST_ID = "playlistID";
	private static final String DESCRIPTION = "description";
	private static final String DURATION = "duration";
	private static final String CTEATED_DATE = "createdDate";
	private static final String THUMB_URL = "thumb_url";

	private SQLiteHelper sqliteHelper;

	public MusicDAO(Context context) {
		sqliteHelper = new SQLiteHelper(context);
	}

	/**
	 * get musics by playlistId
	 * 
	 * @param playlistId
	 * @return
	 */
	public ArrayList<Music> getMusics(int playlistId) {
		ArrayList<Music> lst = new ArrayList<Music>();
		SQLiteDatabase database = null;

		try {
			database = sqliteHelper.open();
			final String[] COLUMNS = new String[] { ID, TITTLE, STREAMABLE_URL,
					STREAMABLE, PLAYLIST_ID, DURATION, CTEATED_DATE, THUMB_URL };
			// A playlistId of 0 leaves the where clause null, so every song is returned, including
			// songs in playlists. Any other value returns only that playlist's songs.
			String where = null;
			if (playlistId != 0) {
				where = MusicDAO.PLAYLIST_ID + " = " + playlistId;
			}
			Cursor cursor = database.query(TABLE, COLUMNS, where, null, null,
					null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			Music item;
			while (!cursor.isAfterLast()) {
				item = new Music();
				item.id = cursor.getInt(0);
				item.title = cursor.getString(1);
				item.stream_url = cursor.getString(2);
				// streamable is stored as an integer, and any value above 0 reads as true.
				item.streamable = cursor.getInt(3) > 0;
				item.playlistID = cursor.getInt(4);
				item.duration = cursor.getInt(5);
				item.createdDate = cursor.getLong(6);
				item.avatarUrl = cursor.getString(7);
				// Every row read here is a stored song, so isFavorite is always true, and
				// filterChars starts out equal to the title.
				item.isFavorite = true;
				item.isSelected = false;
				item.filterChars = item.title;

				lst.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("", "", e);
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return lst;
	}

	/**
	 * 
	 * @return SparseIntArray
	 */
	public SparseIntArray getIds() {
		SparseIntArray lst = new SparseIntArray();
		SQLiteDatabase database = null;

		try {
			database = sqliteHelper.open();

			final String[] COLUMNS = new String[] { ID };
			Cursor cursor = database.query(TABLE, COLUMNS, null, null, null,
					null, null);
			cursor.moveToFirst();
			int id;
			while (!cursor.isAfterLast()) {
				id = cursor.getInt(0);

				// Each id maps to itself, so get(id) returns the id when it is present and 0 when
				// it is absent.
				lst.put(id, id);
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
	 * add/update 1 item of Music
	 * 
	 * @param item
	 * @return
	 */
	public boolean insert(Music item) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			ContentValues values = new ContentValues();
			values.put(ID, item.id);
			values.put(TITTLE, item.title);
			values.put(STREAMABLE_URL, item.stream_url);
			values.put(STREAMABLE, item.streamable);
			values.put(DESCRIPTION, item.description);
			// createdDate is set to the current time on both insert and update, so saving an
			// existing song again resets it.
			values.put(CTEATED_DATE, System.currentTimeMillis());
			values.put(DURATION, item.duration);
			values.put(THUMB_URL, item.avatarUrl);

			// The id-only query with limit 1 only tests whether the row exists. playlistID is not
			// among the values, so an update keeps the song's current playlist.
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
			Log.e("", "", e);
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * Rename
	 * 
	 * @param id
	 * @param name
	 * @return
	 */
	public boolean rename(int id, String name) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			ContentValues values = new ContentValues();
			values.put(TITTLE, name);
			String where = ID + " = " + id;
			ret = database.update(TABLE, values, where, null) > 0;
		} catch (Exception e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * add music into playlist
	 * 
	 * @param playlistId
	 * @param ids
	 * @return
	 */
	public boolean addPlaylist(int playlistId, String ids) {
		boolean ret = false;

		// A null or empty ids string returns false before the database is opened.
		if (ids == null || ids.length() == 0) {
			return ret;
		}
		SQLiteDatabase database = null;
		try {
			database = sqliteHelper.open();
			ContentValues values = new ContentValues();
			values.put(PLAYLIST_ID, playlistId);
			// ids is placed as a comma-separated list. For example, playlistId 4 with ids "3,7"
			// updates rows where id IN (3,7), and the result is true if at least one row changed.
			String where = ID + " IN (" + ids + ")";

			ret = database.update(TABLE, values, where, null) > 0;
		} catch (Exception e) {
		} finally {
			SQLiteHelper.closeDB(database);
			sqliteHelper.close();
		}
		return ret;
	}

	/**
	 * Remove items off a playlist
	 * 
	 * @param ids
	 * @return boolean
	 */
	public boolean removeInPlaylist(String ids) {
		// Setting playlistID to 0 detaches the songs. getMusics(0) still returns them, because 0
		// means no filter there.
		return addPlaylist(0, ids);
	}

	/**
	 * delete a item of Music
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
			// Only SQLiteException is caught here, so other runtime errors reach the caller.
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
