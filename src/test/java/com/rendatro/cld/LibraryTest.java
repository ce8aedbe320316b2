/*
 * Robolectric tests of the library side of Main: the songs tab and its filters, the song about
 * page, edit mode, playlists, most and recently played, and the about page. Songs are put straight
 * into the database through the DAOs. The tests then act through the views and check both what the
 * lists show and what the DAOs hold afterwards. Views are looked up through App.find because a sub
 * page can reuse a page's ids.
 */
package com.rendatro.cld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.sql.dao.PlayListDAO;
import com.rendatro.sql.dao.RecentlyDAO;
import com.rendatro.utils.Utils;
import com.widget.HeaderLayout;
import com.widget.SearchBarLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	static Music song(int id, String title, boolean streamable) {
		Music m = new Music();
		m.id = id;
		m.title = title;
		m.streamable = streamable;
		// Song 1 lasts one minute, song 2 two minutes, and so on.
		m.duration = 60000 * id;
		// The stream address carries the id, so the open-in test can tell which song's address was
		// used.
		m.stream_url = "http://127.0.0.1/tracks/" + id + "/stream";
		return m;
	}

	/** Three songs in the library, then the songs tab. */
	private static Main songsTab() throws Exception {
		Main main = App.start();
		// Blue Moon and Blue Sky are streamable and Red River is not, which the type filters below
		// split apart.
		for (Music m : new Music[] { song(1, "Blue Moon", true), song(2, "Red River", false), song(3, "Blue Sky", true) }) {
			new MusicDAO(main).insert(m);
		}
		App.tapFooter(main, 2);
		return main;
	}

	private static ListView list(Main main, int id) {
		return (ListView) App.find(main, id);
	}

	private static ArrayList<String> titles(ListView list) {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((Music) list.getAdapter().getItem(i)).title);
		}
		return titles;
	}

	/**
	 * Callers check the list right after with no looper idle, so the filtering must follow the
	 * text at once.
	 */
	private static void type(Main main, int searchBox, String text) {
		((SearchBarLayout) App.find(main, searchBox)).setSearchedText(text);
	}

	private static void tap(Main main, int id) {
		App.find(main, id).performClick();
		// Clicks can post work to the main looper, so it is drained before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Main main, int id) {
		return ((TextView) App.find(main, id)).getText().toString();
	}

	private static HeaderLayout header(Main main, int id) {
		return (HeaderLayout) App.find(main, id);
	}

	@Test
	public void songsTabListsFiltersAndPlays() throws Exception {
		Main main = songsTab();
		ListView list = list(main, R.id.songs_listview);
		assertEquals(3, list.getAdapter().getCount());
		// ONLINE lists the songs that are not streamable.
		tap(main, R.id.song_type_online);
		assertEquals("[Red River]", titles(list).toString());
		tap(main, R.id.song_type_streamable);
		assertEquals("[Blue Moon, Blue Sky]", titles(list).toString());
		// The search works within the current tab and ignores case: SKY finds Blue Sky, and river
		// finds nothing among the streamable songs.
		type(main, R.id.song_search_box, "SKY");
		assertEquals("[Blue Sky]", titles(list).toString());
		type(main, R.id.song_search_box, "river");
		assertEquals("[]", titles(list).toString());
		// Clearing the text restores the tab's full list.
		type(main, R.id.song_search_box, "");
		assertEquals("[Blue Moon, Blue Sky]", titles(list).toString());

		tap(main, R.id.song_type_all);
		// Under ALL, position 1 is Red River, id 2, since rows keep insertion order.
		list.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
		Intent play = shadowOf(main).getNextStartedService();
		assertEquals("com.rendatro.cld.START_BACKGROUND", play.getAction());
		assertEquals(2, play.getIntExtra("ID_KEY", 0));
	}

	@Test
	public void emptyLibraryShowsTheAlertAndRefusesEdit() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.song_alert).getVisibility());
		header(main, R.id.song_header).getLeftTab().performClick();
		// Edit with no songs is refused with a toast and opens no sub page.
		assertEquals("No song for edit", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
	}

	private static void openAbout(Main main, int position) throws Exception {
		ListView list = list(main, R.id.songs_listview);
		App.waitFor(() -> list.getChildCount() > position);
		list.getChildAt(position).findViewById(R.id.song_about_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void songAboutPageRenamesDeletesAndOpens() throws Exception {
		Main main = songsTab();
		// Once the dialog is closed, Back is the page's again.
		openAbout(main, 0);
		tap(main, R.id.song_about_rename);
		tap(main, R.id.cancel_btn);
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());

		openAbout(main, 0);
		tap(main, R.id.song_about_rename);
		((TextView) main.findViewById(R.id.song_name)).setText("");
		// An empty name is refused with a toast, and the dialog stays open for another try.
		tap(main, R.id.save_btn);
		assertEquals("Playlist name is not empty", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layer_dialog).getVisibility());
		((TextView) main.findViewById(R.id.song_name)).setText("Moon River");
		tap(main, R.id.save_btn);
		assertEquals(View.GONE, main.findViewById(R.id.layer_dialog).getVisibility());
		// The renamed song keeps its place in the list.
		assertEquals("[Moon River, Red River, Blue Sky]", titles(list(main, R.id.songs_listview)).toString());

		openAbout(main, 1);
		// The about page of row 1, Red River, deletes that song from the library.
		tap(main, R.id.song_about_delete);
		assertEquals("[Moon River, Blue Sky]", titles(list(main, R.id.songs_listview)).toString());

		openAbout(main, 1);
		// Open-in views the song's stream address as stored, with nothing appended.
		tap(main, R.id.song_about_open_in);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/tracks/3/stream", open.getDataString());
	}

	@Test
	public void songAboutPageAddsToANewPlaylist() throws Exception {
		Main main = songsTab();
		// Row 2 is Blue Sky. A playlist made from the picker appears there at once, and picking it
		// adds only that song.
		openAbout(main, 2);
		tap(main, R.id.song_about_add_to_playList);
		tap(main, R.id.playlist_add_btn);
		((TextView) main.findViewById(R.id.playlist_name_btn)).setText("Evening");
		tap(main, R.id.playlist_save_btn);
		ListView playlists = list(main, R.id.song_edit_add_listview);
		assertEquals(1, playlists.getAdapter().getCount());
		playlists.performItemClick(null, 0, 0);
		int id = new PlayListDAO(main).getPlayLists().get(0).id;
		ArrayList<Music> inPlaylist = new MusicDAO(main).getMusics(id);
		assertEquals(1, inPlaylist.size());
		assertEquals("Blue Sky", inPlaylist.get(0).title);
		assertEquals("Add songs to playlist complete", ShadowToast.getTextOfLatestToast());

		// Leaving the picker with Back leaves nothing selected on Edit.
		openAbout(main, 2);
		tap(main, R.id.song_about_add_to_playList);
		main.onBackPressed();
		header(main, R.id.song_header).getLeftTab().performClick();
		assertEquals("(0)", text(main, R.id.delete_number));
		list(main, R.id.song_edit_listview).performItemClick(null, 0, 0);
		// Only row 0, Blue Moon, was selected, so only it is deleted; Blue Sky, left in the
		// picker, stays.
		tap(main, R.id.delete_btn);
		tap(main, R.id.delete_item);
		assertEquals("[Red River, Blue Sky]", titles(list(main, R.id.songs_listview)).toString());
	}

	@Test
	public void editSongsSelectsDeletesAndAdds() throws Exception {
		Main main = songsTab();
		PlayList road = new PlayList();
		road.name = "Road";
		new PlayListDAO(main).insert(road);
		header(main, R.id.song_header).getLeftTab().performClick();
		// With nothing selected, both delete and add are refused with the same toast.
		tap(main, R.id.delete_btn);
		assertEquals("No Selected", ShadowToast.getTextOfLatestToast());
		tap(main, R.id.add_btn);
		assertEquals("No Selected", ShadowToast.getTextOfLatestToast());

		ListView list = list(main, R.id.song_edit_listview);
		tap(main, R.id.song_type_streamable);
		assertEquals("[Blue Moon, Blue Sky]", titles(list).toString());
		type(main, R.id.song_search_box, "moon");
		assertEquals("[Blue Moon]", titles(list).toString());
		// Selecting under a filter makes the chosen row's mark show ic_add.
		list.performItemClick(null, 0, 0);
		ListView rows = list;
		App.waitFor(() -> rows.getChildCount() == 1);
		ImageView mark = (ImageView) rows.getChildAt(0).findViewById(R.id.song_about_item);
		assertEquals(R.drawable.ic_add, shadowOf(mark.getDrawable()).getCreatedFromResId());
		type(main, R.id.song_search_box, "");
		// The selection survives clearing the search and changing tab. Tapping row 2 twice
		// unselects it, leaving Blue Moon and Red River, so both counters read 2.
		tap(main, R.id.song_type_all);
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 2, 2);
		assertEquals("(2)", text(main, R.id.delete_number));
		assertEquals("(2)", text(main, R.id.add_number));

		tap(main, R.id.add_btn);
		// Adding to Road puts both selected songs into it.
		list(main, R.id.song_edit_add_listview).performItemClick(null, 0, 0);
		int id = new PlayListDAO(main).getPlayLists().get(0).id;
		assertEquals(2, new MusicDAO(main).getMusics(id).size());

		header(main, R.id.song_header).getLeftTab().performClick();
		list = list(main, R.id.song_edit_listview);
		// Edit opened again starts with nothing selected, so picking rows 0 and 2 deletes Blue
		// Moon and Blue Sky and leaves Red River.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		tap(main, R.id.delete_btn);
		tap(main, R.id.delete_item);
		assertEquals("[Red River]", titles(list(main, R.id.songs_listview)).toString());
	}

	@Test
	public void playlistsTabAddsOpensAndClears() throws Exception {
		Main main = songsTab();
		App.tapFooter(main, 3);
		tap(main, R.id.playlist_add_btn);
		// Saving with no name is refused with a toast.
		tap(main, R.id.playlist_save_btn);
		assertEquals("Playlist name is not empty", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.playlist_name_btn)).setText("Road");
		tap(main, R.id.playlist_save_btn);
		ListView list = list(main, R.id.playlist_listview);
		assertEquals("Road", ((PlayList) list.getAdapter().getItem(0)).name);

		list.performItemClick(null, 0, 0);
		// An empty playlist opens to its alert.
		assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_song_alert).getVisibility());
		main.onBackPressed();
		int id = ((PlayList) list.getAdapter().getItem(0)).id;
		// Songs 1 and 3 are linked straight through MusicDAO. The playlist then opens with their
		// titles under its own name.
		new MusicDAO(main).addPlaylist(id, "1,3");
		list.performItemClick(null, 0, 0);
		assertEquals("Road", header(main, R.id.playlist_header).getCenterTab().getText().toString());
		assertEquals("[Blue Moon, Blue Sky]", titles(list(main, R.id.playlist_song_listview)).toString());
		// Clear empties the playlist both on screen and in MusicDAO.
		tap(main, R.id.clear_btn);
		assertEquals("clear songs complete", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_song_alert).getVisibility());
		assertEquals(0, new MusicDAO(main).getMusics(id).size());
	}

	@Test
	public void mostAndRecentlyPlayed() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 3);
		tap(main, R.id.playlist_recently_played);
		assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_recently_alert).getVisibility());
		main.onBackPressed();

		RecentlyDAO recently = new RecentlyDAO(main);
		// Song 3 is played three times, song 2 twice and song 1 once. Robolectric's clock moves
		// one second between inserts so each play gets a later time.
		for (int id : new int[] { 3, 3, 3, 2, 2, 1 }) {
			recently.insert(song(id, "Song " + id, true));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Only song 2 is in the library, which marks it favourite in the played lists.
		new MusicDAO(main).insert(song(2, "Song 2", true));

		tap(main, R.id.playlist_most_played);
		ListView list = list(main, R.id.playlist_recently_listview);
		// Most played orders by count: 3, then 2, then 1.
		assertEquals("[Song 3, Song 2, Song 1]", titles(list).toString());
		assertTrue(((Music) list.getAdapter().getItem(1)).isFavorite);
		main.onBackPressed();

		tap(main, R.id.playlist_recently_played);
		list = list(main, R.id.playlist_recently_listview);
		assertEquals("Recently Played", header(main, R.id.playlist_header).getCenterTab().getText().toString());
		// Recently played orders by the latest play, and song 1 was played last.
		assertEquals("[Song 1, Song 2, Song 3]", titles(list).toString());
		ListView rows = list;
		App.waitFor(() -> rows.getChildCount() > 2);
		// Row 2 is Song 3, and its favourite button adds it to the library.
		rows.getChildAt(2).findViewById(R.id.favorite_btn_layout).performClick();
		assertEquals(3, new MusicDAO(main).getIds().get(3));

		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(main).getNextStartedService();
		// Playing from this list sends all 3 of its songs along.
		assertEquals(1, play.getIntExtra("ID_KEY", 0));
		assertEquals(3, Utils.parseSongsJson(play.getStringExtra("SONG_LIST_KEY")).size());
	}

	@Test
	public void aboutPage() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 3);
		// The about page opens from the playlists header's left tab.
		header(main, R.id.playlist_header).getLeftTab().performClick();
		assertEquals("Version 1.0", text(main, R.id.about_version));
		tap(main, R.id.about_help);
		assertEquals("Help", text(main, R.id.alert_title));
		// Help shows an alert whose content is the help_email string, and its button closes the
		// dialog.
		assertEquals(main.getString(R.string.help_email), text(main, R.id.alert_content));
		tap(main, R.id.alert_button);
		assertEquals(View.GONE, main.findViewById(R.id.layer_dialog).getVisibility());

		tap(main, R.id.about_write_to_review);
		// Review opens the store page for the app's package. Settings closes the about page and
		// only shows a toast.
		assertEquals("market://details?id=com.rendatro.cld", shadowOf(main).getNextStartedActivity().getDataString());
		tap(main, R.id.about_setting);
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		assertEquals("unknown", ShadowToast.getTextOfLatestToast());

		header(main, R.id.playlist_header).getLeftTab().performClick();
		// Both the cancel button and Back close the about page and leave the playlists list
		// showing.
		tap(main, R.id.about_cancel_btn);
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		header(main, R.id.playlist_header).getLeftTab().performClick();
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_listview).getVisibility());
	}
}
