/*
 * Runs one track search off the UI thread and reports the parsed list to any AbstractPage through
 * updatePages. doRequest stores the filter type, appends the encoded query and the limit to a base
 * URL that already holds the fixed parameters, and then calls execute. parse reads type on the
 * background thread, which works because doRequest sets it before execute. As in the explore
 * request, every exception is captured in the ServiceTaskResult, a null or empty body becomes
 * NO_RESULT_ERROR, and a track that fails to parse is skipped.
 */
package com.rendatro.service;

import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.Main;
import com.rendatro.cld.search.SearchManager;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Constants;
import com.rendatro.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHandler extends
		AsyncTask<String, Void, ServiceTaskResult> {
	private AbstractPage page;
	private String link;
	/**
	 * Set by doRequest; parse compares it with SearchManager.STREAMABLE.
	 */
	private int type;
	private Main main;

	public SearchHandler(AbstractPage page) {
		// The base URL already ends in a query string, so every later parameter is appended with a
		// leading '&'.
		link = Configuration.getApiHost("https://api.soundcloud.com") + "/search?highlight_mode=offsets&offset=-1&linked_partitioning=1&client_id=YOUR_CLIENT_ID";
		this.page = page;
		main = Main.getInstance();
	}

	public void doRequest(String key, int limit, int type) {
		this.type = type;
		StringBuffer url = new StringBuffer();
		url.append(link);
		String query = key;
		// A null key skips encoding, and string concatenation then appends the text "null" as the
		// query.
		if (key != null) {
			try {
				// encode so that characters like '&' or spaces cannot alter the request
				query = URLEncoder.encode(key, Constants.CHARSET);
			} catch (UnsupportedEncodingException e) {
				// If the charset is rejected, the raw key is sent unencoded; with UTF-8 "rock &
				// roll" would otherwise become "rock+%26+roll".
				query = key;
			}
		}
		url.append("&q=" + query);
		url.append("&limit=" + limit);
		
		execute(url.toString());
	}

	@Override
	protected ServiceTaskResult doInBackground(String... url) {
		ServiceTaskResult result = new ServiceTaskResult();

		try {
			String value = ServiceUtils.getServiceByGet(url[0]);
			result.setResult(parse(value));
		} catch (FTExceptions e) {
			result.setException(e);
		} catch (JSONException e) {
			result.setException(e);
		} catch (Exception e) {
			result.setException(e);
		}

		return result;
	}

	@Override
	protected void onPostExecute(ServiceTaskResult result) {
		page.updatePages(result);
	}

	private ArrayList<Music> parse(String data) throws Exception {
		if (data == null || data.isEmpty()) {
			throw new FTExceptions(ErrorCode.NO_RESULT_ERROR);
		}

		ArrayList<Music> list = new ArrayList<Music>();
		JSONObject json = new JSONObject(data);
		JSONArray tracks = json.getJSONArray("collection");
		SparseIntArray lst = new MusicDAO(main).getIds();
		for (int i = 0; i < tracks.length(); i++) {
			try {
				JSONObject item = tracks.getJSONObject(i);
				Music music = new Music();
				// streamable is read first so that, under the STREAMABLE filter, a non-streamable
				// track is skipped before its other fields are parsed.
				music.streamable = item.getBoolean("streamable");
				if (type == SearchManager.STREAMABLE && !music.streamable) {
					continue;
				}
				music.title = item.getString("title");
				music.description = item.getString("description");
				music.duration = item.getInt("duration");
				// stream_url is fetched as an Object because it may not be a string; in that case
				// the track is kept with no stream URL, while a missing key still throws and drops
				// the track.
				Object streamUrl = item.get("stream_url");
				if (streamUrl instanceof String) {
					music.stream_url = Utils.appendStreamUrl((String) streamUrl);
				}
				music.avatarUrl = item.getJSONObject("user").getString(
						"avatar_url");
				music.id = item.getInt("id");
				music.isFavorite = false;
				// A nonzero stored value for this id marks the track as a favourite, since
				// SparseIntArray.get returns 0 for an absent key.
				if (lst.get(music.id) != 0) {
					music.isFavorite = true;
				}
				list.add(music);
			} catch (Exception e) {
			}
		}

		return list;
	}
}
