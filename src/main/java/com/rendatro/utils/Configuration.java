/*
 * Keeps the app's settings in a private SharedPreferences file and prepares the local database on
 * first run. init must be called first: it opens the preferences, sets the database name and
 * version, and, while the installed flag is absent, creates the database through SQLiteHelper and
 * records the flag, the database version and the app version code. The other static accessors read
 * and write that same preferences object. The version and media-player accessors throw
 * NullPointerException before init; the category methods catch and log it instead.
 */
package com.rendatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rendatro.sql.SQLiteHelper;
import com.rendatro.sql.bo.Category;

import org.json.JSONObject;

public class Configuration {

	/**
	 * Set by init and null before it; every accessor below except getApiHost goes through it.
	 */
	private static SharedPreferences prefDatabase;
	/**
	 * Filled in by readConfigFile with a fixed name and version, not read from any file.
	 */
	public static String databaseName;
	public static int currentDBVersion;

	public static final String PREFS_APP = "PREFS_APP";
	public static final String PREFS_DATABASE_NAME = "database_name";
	public static final String PREFS_CODE_VERSION = "code_version";
	public static final String PREFS_PRE_VERSION = "pre_database_version";
	public static final String PREFS_INSTALLED_APP = "prefs_installed_app";
	
	public static final String NUMBER_RUN_APP = "NUMBER_RUN_APP";
	public static final String CATS_NAME = "CATS_NAME";
	public static final String CATS_ID = "CATS_ID";
	public static final String MEDIA_PLAYER_ON_SCREEN = "MEDIA_PLAYER_ON_SCREEN";

	static public void init(Context main) {
		prefDatabase = main.getApplicationContext().getSharedPreferences(
				PREFS_APP, Context.MODE_PRIVATE);
		// Must run before the install block so that currentDBVersion is already 1 when it is
		// stored as the recorded version.
		readConfigFile(main);
		// The flag is written only after createDataBase returns, so if creation throws, the next
		// init tries again.
		if (!isInstalled()) {
			SQLiteHelper sqLiteHelper = new SQLiteHelper(main);
			sqLiteHelper.createDataBase();
			// init some data into smartphone.
			SharedPreferences.Editor editor = prefDatabase.edit();
			editor.putBoolean(PREFS_INSTALLED_APP, true);
			editor.putInt(PREFS_PRE_VERSION, currentDBVersion);
			editor.putInt(PREFS_CODE_VERSION, getCurrentCodeVersion(main));
			editor.commit();
		}
	}

	/**
	 * Returns false when init has not run yet, because there is no preferences object to ask.
	 */
	public static boolean isInstalled() {
		if (prefDatabase != null) {
			return prefDatabase.getBoolean(PREFS_INSTALLED_APP, false);
		}
		return false;
	}

	private static void readConfigFile(Context main) {
		databaseName = "cld.s3db";
		currentDBVersion = 1;
	}

	public static int getCurrentCodeVersion(Context main) {
		int vercode = 1;
		try {
			// Falls back to 1 when the package lookup fails.
			vercode = main.getPackageManager().getPackageInfo(
					main.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return vercode;
	}

	public static int getRecordDBVersion() {
		// Yields 1 when no version has been stored, which matches the value init records on first
		// run.
		return prefDatabase.getInt(PREFS_PRE_VERSION, 1);
	}

	public static void setRecordDatabaseVersion(int newVersion) {
		SharedPreferences.Editor editor = prefDatabase.edit();
		editor.putInt(PREFS_PRE_VERSION, newVersion);
		editor.commit();
	}

	/**
	 * Parses the stored JSON, or the built-in default when nothing is saved; fields are set in
	 * order, so if "requestName" is missing, id, name and isActive are kept, requestName keeps its
	 * Category default, and the error is only logged.
	 */
	public static Category getCategory() {
		Category category = new Category();
		// default value pariticular
		String cats = "{\"id\":1,\"name\":\"Popular Music\",\"isActive\":true, \"requestName\":\"Popular+Music\"}";
		try {
			cats = prefDatabase.getString(CATS_NAME, cats);
			JSONObject root = new JSONObject(cats);
			category.id = root.getInt("id");
			category.name = root.getString("name");
			category.isActive = root.getBoolean("isActive");
			category.requestName = root.getString("requestName");
		} catch (Exception e) {
			Log.e("", "", e);
		}

		return category;
	}

	/**
	 * Writes the same four JSON keys that getCategory reads, so a saved category reads back
	 * unchanged; if building the JSON throws, nothing is stored.
	 */
	public static void setCategory(Category category) {
		try {
			SharedPreferences.Editor editor = prefDatabase.edit();
			JSONObject root = new JSONObject();
			root.put("id", category.id);
			root.put("name", category.name);
			root.put("isActive", category.isActive);
			root.put("requestName", category.requestName);
			editor.putString(CATS_NAME, root.toString());
			editor.commit();
		} catch (Exception e) {
			Log.e("", "", e);
		}

	}

	/**
	 * The music API's scheme and host: the system property "cld.api" when set, else the given
	 * default.
	 */
	public static String getApiHost(String defaultHost) {
		return System.getProperty("cld.api", defaultHost);
	}

	public static boolean isActiveMediaPlayer() {
		return prefDatabase.getBoolean(MEDIA_PLAYER_ON_SCREEN, false);
	}

	/**
	 * commit writes synchronously, so isActiveMediaPlayer sees the new value right after this
	 * returns.
	 */
	public static void setActiveMediaPlayer(boolean onscreen) {
		SharedPreferences.Editor editor = prefDatabase.edit();
		editor.putBoolean(MEDIA_PLAYER_ON_SCREEN, onscreen);
		editor.commit();
	}

}
