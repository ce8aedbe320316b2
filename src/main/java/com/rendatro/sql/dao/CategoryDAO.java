/*
 * Loads every row of the category table into Category objects in table order. Each call opens the
 * database through the helper made in the constructor and closes it in finally, so no connection
 * is held between calls.
 */
package com.rendatro.sql.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendatro.sql.SQLiteHelper;
import com.rendatro.sql.bo.Category;

import java.util.ArrayList;

public class CategoryDAO {

	private SQLiteHelper sqLiteHelper;
	private static final String TABLE = "category";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String REQUEST_NAME = "requestName";

	public CategoryDAO(Context context) {
		sqLiteHelper = new SQLiteHelper(context);
	}

	/**
	 * get All Categories
	 * 
	 * @return ArrayList<Category>
	 */
	public ArrayList<Category> getAllCats() {
		ArrayList<Category> lst = new ArrayList<Category>();
		SQLiteDatabase database = null;
		try {
			database = sqLiteHelper.open();
			// This column order sets the cursor indexes read below: 0 is id, 1 is name and 2 is
			// requestName.
			String[] COLUMNS = new String[] { ID, NAME, REQUEST_NAME };
			Cursor cursor = database.query(TABLE, COLUMNS, null, null, null,
					null, null);
			cursor.moveToFirst();
			Category item;
			while (!cursor.isAfterLast()) {
				item = new Category();
				item.id = cursor.getInt(0);
				item.name = cursor.getString(1);
				item.requestName = cursor.getString(2);

				lst.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// On any failure the error is logged and the rows read so far are still returned, so
			// the list may be partial or empty.
			Log.e("", "", e);
		} finally {
			SQLiteHelper.closeDB(database);
			sqLiteHelper.close();
		}
		return lst;
	}

}
