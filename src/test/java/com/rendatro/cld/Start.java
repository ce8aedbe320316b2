/*
 * Prints, rather than asserts, what the first Main screen shows: the server port, the charts
 * header title, each footer label in order, then either the alert text or one title-and-time line
 * per charts row. The activity is built and resumed by hand, and the looper is idled before
 * anything is read.
 */
package com.rendatro.cld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.widget.HeaderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, against the music API stand-in, and prints its first screen:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void firstScreen() throws Exception {
		System.out.println("Music API stand-in on port " + App.api().getAddress().getPort());
		Main main = Robolectric.buildActivity(Main.class).create().start().resume().get();
		shadowOf(Looper.getMainLooper()).idle();
		View progress = main.findViewById(R.id.progressBar_layout);
		// Waiting until progressBar_layout is GONE means the reads below see the finished load.
		App.waitFor(() -> progress.getVisibility() == View.GONE);

		System.out.println("Header: " + ((HeaderLayout) main.findViewById(R.id.charts_header)).getCenterTab().getText());
		LinearLayout footer = (LinearLayout) main.findViewById(R.id.footer_layout);
		StringBuilder labels = new StringBuilder("Footer:");
		for (int i = 0; i < footer.getChildCount(); i++) {
			labels.append(" [").append(((TextView) footer.getChildAt(i).findViewById(R.id.footer_button_text)).getText()).append("]");
		}
		System.out.println(labels);
		TextView alert = (TextView) main.findViewById(R.id.charts_alert);
		ListView list = (ListView) main.findViewById(R.id.charts_listview);
		ListAdapter adapter = list.getAdapter();
		// When the alert is visible or no adapter was set, only the alert text is printed; a null
		// adapter would otherwise fail in the row loop.
		if (alert.getVisibility() == View.VISIBLE || adapter == null) {
			System.out.println("Alert: " + alert.getText());
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built straight from the adapter with no recycled view, so every row prints,
			// including ones off screen.
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.news_title)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.news_time)).getText());
		}
	}
}
