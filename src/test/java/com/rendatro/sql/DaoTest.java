/*
 * Runs MusicDAO, RecentlyDAO and PlayListDAO under Robolectric against the test application, after
 * Configuration.init has run on it before each test. Each test builds plain Music or PlayList
 * objects, writes them through a DAO and checks what the read methods return. The assertions fix
 * how a repeated id, playlist membership, comma-separated deletes and the recently-played cap
 * behave.
 */
package com.rendatro.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.sql.dao.PlayListDAO;
import com.rendatro.sql.dao.RecentlyDAO;
import com.rendatro.utils.Configuration;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private Application app;

	@Before
	public void copyDatabase() {
		app = RuntimeEnvironment.getApplication();
		Configuration.init(app);
	}

	/**
	 * Sets only id and title; every other Music field keeps its default.
	 */
	private static Music song(int id, String title) {
		Music m = new Music();
		m.id = id;
		m.title = title;
		return m;
	}

	@Test
	public void musicSavesByIdAndMovesBetweenPlaylists() {
		MusicDAO dao = new MusicDAO(app);
		dao.insert(song(1, "One"));
		dao.insert(song(2, "Two"));
		dao.addPlaylist(5, "1");
		// Id 1 again: the checks below expect this to replace the first row, so there are still
		// two songs, and to keep its place in playlist 5.
		dao.insert(song(1, "One again"));

		ArrayList<Music> all = dao.getMusics(0);
		assertEquals(2, all.size());
		assertEquals("One again", dao.getMusics(5).get(0).title);
		assertFalse(dao.addPlaylist(5, ""));

		dao.removeInPlaylist("1");
		assertEquals(0, dao.getMusics(5).size());
		dao.delete("1,2");
		assertEquals(0, dao.getMusics(0).size());
	}

	@Test
	public void recentlyListsAtMostTwentyFive() {
		RecentlyDAO dao = new RecentlyDAO(app);
		for (int id = 1; id <= 30; id++) {
			dao.insert(song(id, "Song " + id));
		}
		// A second play of id 7 makes it the only song played twice, so it must head
		// getMostPlayed, while 31 plays still list only 25 recent songs.
		dao.insert(song(7, "Song 7"));
		assertEquals(25, dao.getRecentlyPlayed(new MusicDAO(app).getIds()).size());
		assertEquals(7, dao.getMostPlayed(new MusicDAO(app).getIds()).get(0).id);
	}

	@Test
	public void playlistInsertAddsOrRenamesById() {
		PlayListDAO dao = new PlayListDAO(app);
		PlayList list = new PlayList();
		list.name = "First";
		dao.insert(list);
		// The same object inserted twice is expected to add two lists; only a list read back from
		// getPlayLists is renamed in place.
		dao.insert(list);
		ArrayList<PlayList> lists = dao.getPlayLists();
		assertEquals(2, lists.size());

		lists.get(0).name = "Renamed";
		dao.insert(lists.get(0));
		assertEquals("Renamed", dao.getPlayLists().get(0).name);
		assertEquals(2, dao.getPlayLists().size());
	}
}
