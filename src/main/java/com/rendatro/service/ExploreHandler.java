/*
 * Fetches one category of the explore listing off the UI thread, parses its tracks into Music
 * objects and returns them to ChartsManager. doRequest builds the URL and calls execute, so an
 * instance can run only once, as AsyncTask requires. doInBackground catches every exception into
 * the ServiceTaskResult, and onPostExecute sends the result to either the load-more path or the
 * full-refresh path.
 */
package com.rendatro.service;

import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.rendatro.cld.Main;
import com.rendatro.cld.charts.ChartsManager;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreHandler extends AsyncTask<String, Void, ServiceTaskResult> {
	private ChartsManager page;
	private String link;
	private Main main;

	public ExploreHandler(ChartsManager page) {
		link = Configuration.getApiHost("https://api-v2.soundcloud.com") + "/explore/";
		this.page = page;
		main = Main.getInstance();
	}

	/**
	 * For category "top", offset 20 and limit 10 the URL is link + "top?offset=20&limit=10"; the
	 * category name is appended without encoding.
	 */
	public void doRequest(String categoryName, int offset, int limit) {
		StringBuffer url = new StringBuffer();
		url.append(link);
		url.append(categoryName + "?");
		url.append("offset=" + offset);
		url.append("&limit=" + limit);

		execute(url.toString());
	}

	@Override
	protected ServiceTaskResult doInBackground(String... url) {
		ServiceTaskResult result = new ServiceTaskResult();

		// Every failure is stored in the result instead of thrown, so the page always gets a
		// callback on the UI thread.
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
		// isLoadmore is read when the task finishes, not when the request was made.
		if (page.isLoadmore) {
			page.updateLoadmore(result);
		} else {
			page.updatePages(result);
		}
	}

	private ArrayList<Music> parse(String data) throws Exception {
		// A null or empty body becomes NO_RESULT_ERROR instead of a JSON parse error.
		if (data == null || data.isEmpty()) {
			throw new FTExceptions(ErrorCode.NO_RESULT_ERROR);
		}

		ArrayList<Music> list = new ArrayList<Music>();
		JSONObject json = new JSONObject(data);
		JSONArray tracks = json.getJSONArray("tracks");
		// Stored ids mark favourites: SparseIntArray.get returns 0 for a missing key, so any
		// nonzero value means the track is stored.
		SparseIntArray lst = new MusicDAO(main).getIds();
		for (int i = 0; i < tracks.length(); i++) {
			// Each track is parsed in its own try, so one track with a missing field such as
			// description or stream_url is dropped and the rest still load.
			try {
				JSONObject item = tracks.getJSONObject(i);
				Music music = new Music();
				music.title = item.getString("title");
				music.description = item.getString("description");
				music.duration = item.getInt("duration");
				music.streamable = item.getBoolean("streamable");
				music.stream_url = Utils.appendStreamUrl(item
						.getString("stream_url"));
				music.avatarUrl = item.getJSONObject("user").getString(
						"avatar_url");
				music.id = item.getInt("id");
				music.isFavorite = false;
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
