/*
 * Robolectric tests that drive Main through its views against the local API server, covering
 * charts paging, tabs, favourites and playing, categories, and search. Each test starts Main
 * through App and acts by clicks, selections and search-box actions. It then waits on the looper
 * with App.waitFor for background answers before asserting rows, visibilities, toasts and the
 * Intents Main started. Network failures are produced by pointing cld.api at a port with nothing
 * listening.
 */
package com.rendatro.cld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatro.cld.charts.ChartsData;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utils;
import com.widget.HeaderLayout;
import com.widget.SearchBarLayout;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private static ListView list(Main main, int id) {
		return (ListView) main.findViewById(id);
	}

	private static String title(ListView list, int position) {
		return ((Music) list.getAdapter().getItem(position)).title;
	}

	private static int imageOf(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.favorite_btn_layout);
		// Compares the resource id Robolectric records for the drawable, which tells ic_add and
		// ic_remove apart.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void chartsPageThroughTheCategory() throws Exception {
		Main main = App.start();
		ListView list = list(main, R.id.charts_listview);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Summer Lights", title(list, 0));

		// Showing row 9, the last of the first page of 10, makes LoadMoreListView ask for the
		// second page, which brings 4 more rows.
		list.setSelection(9);
		App.waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("Higher Ground", title(list, 13));

		// The third page (offset 20) is empty: paging stops there.
		list.setSelection(13);
		App.waitFor(() -> main.findViewById(R.id.bus_station_lock).getVisibility() == View.GONE);
		// Scrolling away and back is a fresh arrival at the last row, so another ask can happen.
		// Offset 20 and 14 rows show that the empty page moved paging no further.
		list.setSelection(0);
		list.setSelection(13);
		App.waitFor(() -> true);
		ChartsData data = main.getRefValues(ControllerId.CHARTS_MANAGER);
		assertEquals(20, data.offset);
		assertEquals(14, list.getAdapter().getCount());
	}

	private static String pointApiAtAClosedPort() throws Exception {
		String api = System.getProperty("cld.api");
		// The socket takes a free port and is closed at once, leaving a port with nothing to
		// answer connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("cld.api", "http://127.0.0.1:" + closed.getLocalPort());
		}
		// The old address is returned so a test can restore it.
		return api;
	}

	/** Lets requests answer and the main looper handle them for a while. */
	private static void settle() throws Exception {
		// Ten rounds of a 20 ms sleep and a looper drain give slow failures and answers time to
		// arrive.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			App.waitFor(() -> true);
		}
	}

	@Test
	public void aFailedPageIsAskedAgainOnTheNextScrollOnly() throws Exception {
		Main main = App.start();
		ListView list = list(main, R.id.charts_listview);
		String api = pointApiAtAClosedPort();
		list.setSelection(9);
		settle();
		// Asking again without a scroll would now get the second page.
		System.setProperty("cld.api", api);
		settle();
		assertEquals(10, list.getAdapter().getCount());

		// Leaving the last row and coming back is what allows the next ask.
		list.setSelection(0);
		App.waitFor(() -> list.getFirstVisiblePosition() == 0);
		list.setSelection(9);
		App.waitFor(() -> list.getAdapter().getCount() == 14);
	}

	@Test
	public void chartsTabsRowsAndFavourites() throws Exception {
		Main main = App.start();
		ListView list = list(main, R.id.charts_listview);
		// The count is checked right after the click with no wait, so the filter works on rows
		// already held: 7 of the 10 are streamable.
		main.findViewById(R.id.charts_type_streamable).performClick();
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertTrue(((Music) list.getAdapter().getItem(i)).streamable);
		}
		main.findViewById(R.id.charts_type_all).performClick();
		App.waitFor(() -> list.getChildCount() > 0);
		assertEquals(10, list.getAdapter().getCount());
		TextView time = (TextView) list.getChildAt(0).findViewById(R.id.news_time);
		assertEquals("3:35", time.getText().toString());

		// Tapping the favourite button stores song 101 through MusicDAO and switches the icon to
		// ic_remove. A second tap empties the library and brings back ic_add.
		list.getChildAt(0).findViewById(R.id.favorite_btn_layout).performClick();
		App.waitFor(() -> true);
		assertEquals(101, new MusicDAO(main).getIds().get(101));
		assertEquals(R.drawable.ic_remove, imageOf(list.getChildAt(0)));
		list.getChildAt(0).findViewById(R.id.favorite_btn_layout).performClick();
		App.waitFor(() -> true);
		assertEquals(0, new MusicDAO(main).getIds().size());
		assertEquals(R.drawable.ic_add, imageOf(list.getChildAt(0)));

		// A row click shows the player bar and starts the background service with the song's id
		// and the whole tab's list as JSON.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
		Intent play = shadowOf(main).getNextStartedService();
		assertEquals("com.rendatro.cld.START_BACKGROUND", play.getAction());
		assertEquals(103, play.getIntExtra("ID_KEY", 0));
		assertEquals(10, Utils.parseSongsJson(play.getStringExtra("SONG_LIST_KEY")).size());

		// Each tab's rows play with that tab's list.
		main.findViewById(R.id.charts_type_streamable).performClick();
		list.performItemClick(null, 1, 1);
		play = shadowOf(main).getNextStartedService();
		assertEquals(((Music) list.getAdapter().getItem(1)).id, play.getIntExtra("ID_KEY", 0));
		assertEquals(7, Utils.parseSongsJson(play.getStringExtra("SONG_LIST_KEY")).size());

		// Back from another tab, the cached page keeps STREAMABLE's rows, and ALL gives the rest.
		App.tapFooter(main, 1);
		App.tapFooter(main, 0);
		assertEquals(7, list(main, R.id.charts_listview).getAdapter().getCount());
		main.findViewById(R.id.charts_type_all).performClick();
		assertEquals(10, list(main, R.id.charts_listview).getAdapter().getCount());
	}

	@Test
	public void chartsAndSearchShowTheAlertWhenTheApiIsDown() throws Exception {
		// api runs first so the server exists. cld.api is then moved to the closed port before
		// Main opens, so the first charts request fails.
		App.api();
		pointApiAtAClosedPort();
		Main main = App.open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.charts_alert).getVisibility());
		ListView list = list(main, R.id.charts_listview);
		// No page ever arrived, so no adapter was ever set on the list.
		assertEquals(null, list.getAdapter());

		App.tapFooter(main, 1);
		search(main, "neon");
		App.waitFor(() -> main.findViewById(R.id.search_lock).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_alert).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.progressBar_layout).getVisibility());
	}

	@Test
	public void categoriesChooseDoneAndBack() throws Exception {
		Main main = App.start();
		HeaderLayout charts = (HeaderLayout) main.findViewById(R.id.charts_header);
		// The charts header's left tab opens the categories sub page. The first category is the
		// current one and is drawn in the focus colour.
		charts.getLeftTab().performClick();
		App.waitFor(() -> true);
		ListView list = list(main, R.id.categories_listview);
		assertEquals(6, list.getAdapter().getCount());
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.title_song_playlist_playing);
		assertEquals(main.getResources().getColor(R.color.text_focus), first.getCurrentTextColor());

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Electronic", Configuration.getCategory().name);
		// Choosing a row only saves the category: after Back, the header and the 10 loaded rows
		// still belong to the first category.
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		assertEquals("Popular Music", charts.getCenterTab().getText().toString());
		assertEquals(10, list(main, R.id.charts_listview).getAdapter().getCount());

		charts.getLeftTab().performClick();
		((HeaderLayout) main.findViewById(R.id.categories_header)).getRightTab().performClick();
		App.waitFor(() -> main.findViewById(R.id.progressBar_layout).getVisibility() == View.GONE);
		HeaderLayout header = (HeaderLayout) main.findViewById(R.id.charts_header);
		assertEquals("Electronic", header.getCenterTab().getText().toString());
		assertEquals("Pulse", title(list(main, R.id.charts_listview), 0));
		assertEquals(4, list(main, R.id.charts_listview).getAdapter().getCount());
	}

	private static void search(Main main, String key) {
		SearchBarLayout bar = (SearchBarLayout) main.findViewById(R.id.search_box);
		bar.setSearchedText(key);
		bar.textEdt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchListsTheMatchesOfTheTab() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 1);
		ListView list = list(main, R.id.search_listview);
		// Matching ignores case: LOVE and love find 4 songs under the starting tab and 3 under
		// STREAMABLE.
		search(main, "LOVE");
		App.waitFor(() -> main.findViewById(R.id.search_lock).getVisibility() == View.GONE);
		assertEquals(4, list.getAdapter().getCount());

		main.findViewById(R.id.charts_type_streamable).performClick();
		search(main, "love");
		App.waitFor(() -> main.findViewById(R.id.search_lock).getVisibility() == View.GONE);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Love in the City", title(list, 0));

		// A key with no match shows the alert instead of rows.
		search(main, "no such song");
		App.waitFor(() -> main.findViewById(R.id.search_lock).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_alert).getVisibility());
	}

	@Test
	public void searchBoxKeepsTheTypedTextInView() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 1);
		SearchBarLayout bar = (SearchBarLayout) main.findViewById(R.id.search_box);
		bar.setSearchedText("river");
		App.waitFor(() -> !bar.isLayoutRequested());
		// The clear button is flush with the bar's right edge and the text field ends where the
		// button begins, so the field takes the rest, more than half the bar.
		assertEquals(bar.getWidth(), bar.clearBtn.getRight());
		assertEquals(bar.clearBtn.getLeft(), bar.textEdt.getRight());
		assertTrue(bar.textEdt.getWidth() > bar.getWidth() / 2);
	}

	@Test
	public void searchSendsNothingForAnEmptyKeyOrWithoutNetwork() throws Exception {
		Main main = App.start();
		App.tapFooter(main, 1);
		search(main, "   ");
		// A blank key is rejected before any request, so the lock never shows.
		assertEquals(View.GONE, main.findViewById(R.id.search_lock).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the search is refused with a toast, and again no lock shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		search(main, "love");
		assertEquals(View.GONE, main.findViewById(R.id.search_lock).getVisibility());
		assertEquals("Not connect internet", ShadowToast.getTextOfLatestToast());
	}
}
