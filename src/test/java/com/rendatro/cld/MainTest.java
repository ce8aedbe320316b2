/*
 * Checks under Robolectric that Main opens on the charts page and that each footer button brings
 * up its page's header title. It also checks that the first start leaves six categories, led by
 * Popular+Music. Each test builds the activity through App.start.
 */
package com.rendatro.cld;

import static org.junit.Assert.assertEquals;

import com.rendatro.sql.bo.Category;
import com.rendatro.sql.dao.CategoryDAO;
import com.widget.HeaderLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Reads the centre tab text of the HeaderLayout with the given id; the cast throws
	 * ClassCastException if that id names another kind of view.
	 */
	private static String title(Main main, int headerId) {
		return ((HeaderLayout) main.findViewById(headerId)).getCenterTab().getText().toString();
	}

	@Test
	public void startsOnTheChartsAndEachFooterButtonShowsItsPage() throws Exception {
		Main main = App.start();
		assertEquals("Popular Music", title(main, R.id.charts_header));

		// Footer indexes 0 to 3 bring up charts, search, songs and playlist in turn; ending on 0
		// shows the first page can come back after being left.
		App.tapFooter(main, 1);
		assertEquals("Search", title(main, R.id.search_header));
		App.tapFooter(main, 2);
		assertEquals("Songs", title(main, R.id.song_header));
		App.tapFooter(main, 3);
		assertEquals("Add to Playlist", title(main, R.id.playlist_header));
		App.tapFooter(main, 0);
		assertEquals("Popular Music", title(main, R.id.charts_header));
	}

	@Test
	public void copiesTheDatabaseOnFirstStart() throws Exception {
		Main main = App.start();
		ArrayList<Category> categories = new CategoryDAO(main).getAllCats();
		assertEquals(6, categories.size());
		assertEquals("Popular+Music", categories.get(0).requestName);
	}
}
