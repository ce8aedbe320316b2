/*
 * Tests call api or start before anything that talks to the network. The server is kept in a
 * static field, created on the first call only from the tracks file on a free port. Every call
 * rewrites the cld.api property, so a test that pointed it elsewhere is reset. open builds Main
 * through Robolectric, keeps its controller, and drains the looper until the progress bar is gone.
 */
package com.rendatro.cld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import musicapi.MusicApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would, against the music API stand-in on 127.0.0.1.
 */
public class App {
	private static HttpServer api;
	public static ActivityController<Main> controller;

	public static HttpServer api() throws Exception {
		if (api == null) {
			api = MusicApi.start(0, Paths.get("stubs/api/tracks.tsv"));
		}
		System.setProperty("cld.api", "http://127.0.0.1:" + api.getAddress().getPort());
		return api;
	}

	/** Main created, started and resumed against the stand-in, with the first charts answered. */
	public static Main start() throws Exception {
		api();
		return open();
	}

	/** Main created, started and resumed, with the first charts request answered. */
	public static Main open() throws Exception {
		controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		waitFor(() -> main.findViewById(R.id.progressBar_layout).getVisibility() == View.GONE);
		return main;
	}

	/** Runs the main looper until the condition holds, while background requests finish. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds of sleeping. A condition of true returns
		// after a single idle, which tests use just to drain the looper.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** A view of the sub page when it is open, else of the page. */
	public static View find(Main main, int id) {
		View sub = main.findViewById(R.id.sub_content).findViewById(id);
		// Page and sub page can hold views with the same id, so a visible sub page view wins.
		return sub != null && sub.isShown() ? sub : main.findViewById(id);
	}

	public static void tapFooter(Main main, int tab) {
		((LinearLayout) main.findViewById(R.id.footer_layout)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
