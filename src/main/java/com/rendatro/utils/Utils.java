/*
 * Static helpers with no state of their own. The resource and market helpers reach
 * Main.getInstance(), so they need Main to exist. createSongsJson and parseSongsJson invert each
 * other for the fields they share, and both log failures instead of throwing. joinIds backs both
 * id-list helpers, while getLargeAvatar and appendStreamUrl rewrite addresses as plain strings.
 */
package com.rendatro.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shared helpers: resources through Main, the image loader, the song list as JSON (as it travels
 * between Main, the player and PlayerService), and id lists for the DAOs' IN clauses.
 */
public class Utils {

	public static void initImageLoader(Context context) {
		// Guarded so that a second call keeps the first configuration instead of initialising the
		// loader again.
		if (!ImageLoader.getInstance().isInited()) {
			// Songs without art, or whose art fails to load, show the placeholder.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.audioplaceholder)
					.showImageOnFail(R.drawable.audioplaceholder).build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options).build());
		}
	}

	public static String createSongsJson(ArrayList<Music> list) {
		JSONArray array = new JSONArray();
		try {
			// Only these eight fields are written. isSelected, playlistID, createdDate and
			// filterChars are left out, so they come back as defaults after parsing.
			for (Music m : list) {
				JSONObject o = new JSONObject();
				o.put("id", m.id);
				o.put("title", m.title);
				o.put("description", m.description);
				o.put("duration", m.duration);
				o.put("streamable", m.streamable);
				o.put("stream_url", m.stream_url);
				o.put("avatarUrl", m.avatarUrl);
				o.put("isFavorite", m.isFavorite);
				array.put(o);
			}
		} catch (Exception e) {
			// A failure ends the loop, so the returned array holds the songs written before it.
			Log.e(Constants.TAG, "", e);
		}
		return array.toString();
	}

	public static ArrayList<Music> parseSongsJson(String json) {
		ArrayList<Music> list = new ArrayList<Music>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Music m = new Music();
				// getInt throws when id is missing, which ends parsing; the songs already added
				// are still returned.
				m.id = o.getInt("id");
				// optString with a null fallback keeps absent text fields null rather than empty.
				// Absent numbers and flags become 0 and false.
				m.title = o.optString("title", null);
				m.description = o.optString("description", null);
				m.duration = o.optInt("duration");
				m.streamable = o.optBoolean("streamable");
				m.stream_url = o.optString("stream_url", null);
				m.avatarUrl = o.optString("avatarUrl", null);
				m.isFavorite = o.optBoolean("isFavorite");
				// filterChars is not in the JSON, so it is rebuilt from the title.
				m.filterChars = m.title;
				list.add(m);
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, "", e);
		}
		return list;
	}

	/**
	 * The song with that id, or null when the list does not hold it.
	 */
	public static Music getMusicFormId(int id, ArrayList<Music> list) {
		for (Music m : list) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	public static String getString(int resId) {
		return Main.getInstance().getString(resId);
	}

	public static int getColor(int resId) {
		return Main.getInstance().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return Main.getInstance().getResources().getDrawable(resId);
	}

	public static String formatDuration(int duration) {
		return Utilities.milliSecondsToTimer(duration);
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * The catalogue's avatar addresses name their size; the player shows the largest one.
	 */
	public static String getLargeAvatar(String url) {
		// A plain text replace: "cover-large.jpg" becomes "cover-t500x500.jpg", and an address
		// without "-large." is returned unchanged.
		return url == null ? null : url.replace("-large.", "-t500x500.");
	}

	public static String appendStreamUrl(String url) {
		// Starts a query with "?", so url must not already carry one.
		return url + "?client_id=" + Constants.CLIENT_ID;
	}

	public static String getIdsFromMusic(ArrayList<Music> list) {
		return joinIds(list, false);
	}

	public static String getSelectedIdsFromMusic(ArrayList<Music> list) {
		return joinIds(list, true);
	}

	private static String joinIds(ArrayList<Music> list, boolean selectedOnly) {
		StringBuilder ids = new StringBuilder();
		for (Music m : list) {
			if (!selectedOnly || m.isSelected) {
				// A separator goes before every id but the first, so ids 4, 7 and 9 give "4",
				// separator, "7", separator, "9". An empty list, or one with none selected, gives
				// an empty string.
				if (ids.length() > 0) {
					ids.append(Constants.SEPARATE_COMMA);
				}
				ids.append(m.id);
			}
		}
		return ids.toString();
	}

	public static void showAppCHPlay() {
		Main main = Main.getInstance();
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_MARKET
				+ main.getPackageName())));
	}
}
