/*
 * Drives Main and PlayerService together to check playback, its buttons, notification actions,
 * headset and call interruptions, and back navigation. Robolectric only records started services,
 * so deliver hands each recorded intent to a single PlayerService and drains the main looper. Most
 * actions go through tap so that the service has handled them before the assertions read its
 * state. Time moves only through idle, which advances the main looper clock, so positions,
 * completions and the timer follow from the media length set in streams. The service and main
 * fields are per test, and state() needs deliver to have built the service first.
 */
package com.rendatro.cld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendatro.cld.playing.PlayerService;
import com.rendatro.cld.playing.StatePlayer;
import com.rendatro.sql.SQLiteHelper;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.dao.MusicDAO;
import com.widget.HeaderLayout;
import com.widget.SearchBarLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Built by deliver on the first recorded intent and reused for all later ones, so every
	 * command in a test reaches the same service instance.
	 */
	private ServiceController<PlayerService> service;
	/**
	 * Replaced whenever a test builds a new activity; every helper reads views and the
	 * started-service queue from whichever Main is current.
	 */
	private Main main;

	/**
	 * Runs before each test; favouriteAndTimer swaps in a three-hour length before it starts
	 * playing.
	 */
	@Before
	public void streams() {
		// The host's MediaPlayer plays every stream address as 200 s of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
	}

	/** Hands what the app started to PlayerService, as the system would, and runs the looper. */
	private void deliver() {
		Intent intent;
		// Drains every intent started since the last call, in start order; with none queued it
		// returns at once and leaves service unbuilt.
		while ((intent = shadowOf(main).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(PlayerService.class).create();
			}
			// Every intent is passed with flags 0 and start id 1.
			service.withIntent(intent).startCommand(0, 1);
			// idle(0) runs only tasks already due, without moving the clock, so work the command
			// posted finishes before the next intent is handed over.
			idle(0);
		}
	}

	/**
	 * Advances the main looper clock by whole seconds and runs every task due in that span; this
	 * is what lets playback position, progress, song completion and the sleep timer move on.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Delivers after the click because player buttons may start service intents that would
	 * otherwise sit unhandled; when a click starts nothing, deliver finds an empty queue.
	 */
	private void tap(int id) {
		main.findViewById(id).performClick();
		deliver();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the current drawable was created from, so the assertions compare
	 * icons against R.drawable ids.
	 */
	private int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private StatePlayer state() {
		// Throws NullPointerException if deliver has not yet built the service.
		return service.get().getState();
	}

	/** The charts of the stand-in, and the song at that row playing. */
	private void playChartsRow(int row) throws Exception {
		// Always builds a fresh Main; the row click only queues the start intent, and the service
		// plays once deliver hands it over.
		main = App.start();
		((ListView) main.findViewById(R.id.charts_listview)).performItemClick(null, row, row);
		deliver();
	}

	/**
	 * Opens a separate connection, closed in finally after the cursor. A song never played has no
	 * row in recently, so it counts as 0.
	 */
	private int plays(int id) {
		SQLiteDatabase db = new SQLiteHelper(main).open();
		try (Cursor c = db.rawQuery("SELECT count_view FROM recently WHERE id = ?", new String[] { "" + id })) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			db.close();
		}
	}

	@Test
	public void tappingARowPlaysItInThePlayer() throws Exception {
		main = App.start();
		((ListView) main.findViewById(R.id.charts_listview)).performItemClick(null, 0, 0);
		// The player layout shows as soon as the row is clicked, before the queued start intent
		// for id 101 has reached the service.
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
		Intent start = shadowOf(main).peekNextStartedService();
		assertEquals("com.rendatro.cld.START_BACKGROUND", start.getAction());
		assertEquals(101, start.getIntExtra("ID_KEY", 0));
		deliver();

		assertEquals(StatePlayer.STARTED, state());
		assertEquals("Summer Lights", text(R.id.playing_title));
		// The total reads 3:35 although the media lasts 200 s (3:20), so this label is not taken
		// from the player's duration.
		assertEquals("3:35", text(R.id.total_time_txt));
		assertEquals(R.drawable.play_pause, icon(R.id.btn_play));
		idle(10);
		assertEquals("0:10", text(R.id.current_time_txt));
		assertEquals(4, ((SeekBar) main.findViewById(R.id.song_playing_progressbar)).getProgress());
		// Starting a song counts one play for its id straight away.
		assertEquals(1, plays(101));
	}

	@Test
	public void playPauseNextAndBackRoundTheList() throws Exception {
		playChartsRow(0);
		// The first tap pauses and swaps to the play icon; the second resumes and restores
		// play_pause.
		tap(R.id.btn_play);
		assertEquals(StatePlayer.PAUSED, state());
		assertEquals(R.drawable.play, icon(R.id.btn_play));
		tap(R.id.btn_play);
		assertEquals(StatePlayer.STARTED, state());
		assertEquals(R.drawable.play_pause, icon(R.id.btn_play));

		// Back from row 0 goes to the list's last song; next from there wraps round to row 0,
		// which counts a second play for 101.
		tap(R.id.btn_back_song);
		assertEquals("Lovesick", text(R.id.playing_title));
		assertEquals(StatePlayer.STARTED, state());
		tap(R.id.btn_next_song);
		assertEquals("Summer Lights", text(R.id.playing_title));
		assertEquals(2, plays(101));
		assertEquals(1, plays(110));

		// Opening the playing list starts no service intent, so a plain click is enough; the row
		// click that follows does need deliver.
		main.findViewById(R.id.btn_list).performClick();
		ListView playing = (ListView) main.findViewById(R.id.lst_playlist_playing);
		assertEquals(View.VISIBLE, playing.getVisibility());
		playing.performItemClick(null, 3, 3);
		deliver();
		assertEquals("Golden Hour", text(R.id.playing_title));
	}

	@Test
	public void nextAndBackDoNothingForOneSong() throws Exception {
		main = App.start();
		App.tapFooter(main, 1);
		SearchBarLayout bar = (SearchBarLayout) main.findViewById(R.id.search_box);
		bar.setSearchedText("pulse");
		bar.textEdt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) main.findViewById(R.id.search_listview);
		// The search result arrives asynchronously, so the test waits for the adapter to hold
		// exactly one row before clicking it.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		deliver();
		// With a one-song list, next and back leave the song in place and count no extra play.
		tap(R.id.btn_next_song);
		tap(R.id.btn_back_song);
		assertEquals("Pulse", text(R.id.playing_title));
		assertEquals(1, plays(201));
		back();
		assertEquals("Search", header(R.id.search_header).getCenterTab().getText().toString());
	}

	@Test
	public void seekingStaysWithinTheSong() throws Exception {
		playChartsRow(0);
		idle(10);
		tap(R.id.btn_forward_15);
		idle(1);
		// 10 s played plus a 15 s seek is 25 s, and the one second idled gives 0:26.
		assertEquals("0:26", text(R.id.current_time_txt));
		tap(R.id.btn_back_15);
		tap(R.id.btn_back_15);
		idle(2);
		// Two 15 s steps back from 0:26 would pass the start; the time stays within the song
		// rather than going negative.
		assertEquals("0:01", text(R.id.current_time_txt));
		idle(3);
		// Three more seconds play, then refresh returns the time to 0:00 at once.
		tap(R.id.btn_refresh);
		assertEquals("0:00", text(R.id.current_time_txt));

		SeekBar bar = (SeekBar) main.findViewById(R.id.song_playing_progressbar);
		bar.setProgress(95);
		// setProgress does not count as a user drag, so onStopTrackingTouch is called by hand to
		// trigger the seek.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		deliver();
		idle(1);
		// 3:11 is 191 s: 95 of 100 on the bar is 190 s of the 200 s media, plus the one second
		// idled.
		assertEquals("3:11", text(R.id.current_time_txt));
		tap(R.id.btn_forward_15);
		// 15 s past 3:11 is past the end: it seeks to the end, and the song completes.
		idle(1);
		assertEquals(StatePlayer.PLAYBACK_COMPLETED, state());
		assertEquals(R.drawable.play, icon(R.id.btn_play));
	}

	@Test
	public void completionFollowsRepeatAndShuffle() throws Exception {
		playChartsRow(0);
		// Repeat taps go from off to repeat-one to repeat-all, as the two icon checks show.
		tap(R.id.btn_repeat);
		assertEquals(R.drawable.ic_btn_repeatone, icon(R.id.btn_repeat));
		// Under repeat-one, a full 200 s brings the same song round again, still playing.
		idle(200);
		assertEquals("Summer Lights", text(R.id.playing_title));
		assertEquals(StatePlayer.STARTED, state());

		tap(R.id.btn_repeat);
		assertEquals(R.drawable.ic_btn_repeatall, icon(R.id.btn_repeat));
		// Under repeat-all, the end of row 0 moves on to row 1, and deliver hands over any intent
		// the change started.
		idle(200);
		deliver();
		assertEquals("Paper Hearts", text(R.id.playing_title));

		tap(R.id.btn_shuffle);
		// Turning shuffle on also turns repeat off, so the repeat icon falls back to play_repeat.
		assertEquals(R.drawable.play_shuffle, icon(R.id.btn_shuffle));
		assertEquals(R.drawable.play_repeat, icon(R.id.btn_repeat));
		idle(200);
		assertEquals(StatePlayer.STARTED, state());

		tap(R.id.btn_shuffle);
		assertEquals(R.drawable.play_repeat, icon(R.id.btn_shuffle));
		idle(200);
		// With both modes off, the end of the song stops in PLAYBACK_COMPLETED instead of moving
		// on, and play starts it again.
		assertEquals(StatePlayer.PLAYBACK_COMPLETED, state());
		assertEquals(R.drawable.play, icon(R.id.btn_play));
		tap(R.id.btn_play);
		assertEquals(StatePlayer.STARTED, state());

		// Each button turns the other mode off, and its next tap starts from off.
		tap(R.id.btn_repeat);
		tap(R.id.btn_shuffle);
		tap(R.id.btn_repeat);
		assertEquals(R.drawable.ic_btn_repeatone, icon(R.id.btn_repeat));
		tap(R.id.btn_shuffle);
		assertEquals(R.drawable.play_shuffle, icon(R.id.btn_shuffle));
	}

	@Test
	public void favouriteAndTimer() throws Exception {
		// A three-hour song, so the two-minute-past-the-hour timer fires long before the song
		// could end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3 * 3600000, 0));
		playChartsRow(0);
		tap(R.id.btn_add);
		assertEquals(R.drawable.play_remove, icon(R.id.btn_add));
		// getIds is keyed by song id and here maps 101 to 101; the second tap removes it and
		// leaves the map empty.
		assertEquals(101, new MusicDAO(main).getIds().get(101));
		tap(R.id.btn_add);
		assertEquals(0, new MusicDAO(main).getIds().size());

		tap(R.id.btn_time);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker hours = (NumberPicker) dialog.findViewById(R.id.hourNumberPickerSendvsRequest);
		NumberPicker minutes = (NumberPicker) dialog.findViewById(R.id.minutesNumberPickerSendvsRequest);
		hours.setValue(1);
		// setValue does not call the change listener, so the hour change is sent to it by hand.
		shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 0, 1);
		minutes.setValue(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 1 h 2 min is 3720 s; idling 3719 s stops one second short of the timer, which matches
		// 1:01:59 on the clock.
		idle(3600 + 119);
		deliver();
		assertEquals(StatePlayer.STARTED, state());
		assertEquals("1:01:59", text(R.id.current_time_txt));
		// Two more seconds pass the 3720 s mark, and the timer pauses playback.
		idle(2);
		deliver();
		assertEquals(StatePlayer.PAUSED, state());
	}

	@Test
	public void notificationControlsTheServiceAndReopensThePlayer() throws Exception {
		playChartsRow(1);
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		FrameLayout parent = new FrameLayout(main);
		// The expanded RemoteViews is inflated into a throwaway parent so its buttons can be
		// clicked like ordinary views; each click sends the notification's intent, which deliver
		// passes to the service.
		View expanded = notification.bigContentView.apply(main, parent);
		assertEquals("Paper Hearts",
				((TextView) expanded.findViewById(R.id.notification_expanded_base_line_one)).getText().toString());
		expanded.findViewById(R.id.notification_expanded_base_play).performClick();
		deliver();
		assertEquals(StatePlayer.PAUSED, state());
		// Each step reads the latest foreground notification, so its buttons match the state left
		// by the previous action.
		notification = shadowOf(service.get()).getLastForegroundNotification();
		expanded = notification.bigContentView.apply(main, parent);
		expanded.findViewById(R.id.notification_expanded_base_next).performClick();
		deliver();
		// Row 1 was playing, so next moves to the song after it, and previous returns to Paper
		// Hearts.
		assertEquals("Midnight Train", service.get().getPlayedSong().title);
		notification = shadowOf(service.get()).getLastForegroundNotification();
		notification.bigContentView.apply(main, parent).findViewById(R.id.notification_expanded_base_previous).performClick();
		deliver();
		assertEquals("Paper Hearts", service.get().getPlayedSong().title);
		// Two repeat taps set repeat-all, and 7 s of play moves the position off zero, so the
		// reopened player can be checked for both.
		tap(R.id.btn_repeat);
		tap(R.id.btn_repeat);
		idle(7);

		notification = shadowOf(service.get()).getLastForegroundNotification();
		// The content intent's saved activity intent carries SONG_LOAD_FROM_NOTIFY, which marks an
		// opening from the notification.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(open.getBooleanExtra("SONG_LOAD_FROM_NOTIFY", false));
		// The first activity is destroyed and delivered before the new one is built, so the
		// reopened Main has to take title, position, play icon and modes from the running service.
		App.controller.destroy();
		deliver();
		main = Robolectric.buildActivity(Main.class, open).setup().get();
		deliver();
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
		assertEquals("Paper Hearts", text(R.id.playing_title));
		assertNotEquals("0:00", text(R.id.current_time_txt));
		assertEquals(R.drawable.play_pause, icon(R.id.btn_play));
		assertEquals(R.drawable.ic_btn_repeatall, icon(R.id.btn_repeat));
		assertEquals(R.drawable.play_repeat, icon(R.id.btn_shuffle));
	}

	/**
	 * Clicks the collapse button on the collapsed contentView, not bigContentView, and hands the
	 * resulting command to the service.
	 */
	private void closeNotification() {
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		notification.contentView.apply(main, new FrameLayout(main))
				.findViewById(R.id.notification_expanded_base_collapse).performClick();
		deliver();
	}

	@Test
	public void playbackOutlivesMainWhileTheNotificationIsShown() throws Exception {
		playChartsRow(0);
		App.controller.destroy();
		deliver();
		// With the notification still shown, destroying Main leaves the song playing; only closing
		// the notification afterwards makes the service stop itself.
		assertEquals(StatePlayer.STARTED, state());
		closeNotification();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void closingTheNotificationKeepsTheInAppPlayerPlaying() throws Exception {
		playChartsRow(0);
		closeNotification();
		// With Main alive, closing the notification only leaves the foreground, and the service
		// stops itself once Main is destroyed.
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(StatePlayer.STARTED, state());
		App.controller.destroy();
		deliver();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void headsetAndCallsPauseAndCallsResume() throws Exception {
		playChartsRow(0);
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
		// Headset state 1 means plugged in and leaves playback alone; state 0, unplugged, pauses
		// it.
		main.sendBroadcast(plug.putExtra("state", 1));
		idle(0);
		assertEquals(StatePlayer.STARTED, state());
		main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(0);
		assertEquals(StatePlayer.PAUSED, state());
		// Playback is resumed before the call checks so a ringing call has something to pause.
		tap(R.id.btn_play);

		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// The call-state changes reach the listener without idling, so each assertion can follow
		// directly.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(StatePlayer.PAUSED, state());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(StatePlayer.STARTED, state());

		// A call resumes only what it paused.
		tap(R.id.btn_play);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(StatePlayer.PAUSED, state());
	}

	@Test
	public void thePlayingSongChosenFromAnotherListOfTheSameLengthPlaysOnInThatList() throws Exception {
		playChartsRow(0);
		back();
		// Song 101 plus ids 1001 to 1009 make ten saved songs; picking the playing song from the
		// Songs list must move the player onto that list, so next gives Track 1001.
		new MusicDAO(main).insert(LibraryTest.song(101, "Summer Lights", true));
		for (int id = 1001; id < 1010; id++) {
			new MusicDAO(main).insert(LibraryTest.song(id, "Track " + id, true));
		}
		App.tapFooter(main, 2);
		playFirst(R.id.songs_listview);
		deliver();
		tap(R.id.btn_next_song);
		assertEquals("Track 1001", text(R.id.playing_title));
	}

	@Test
	public void aListHandedToThePlayerAlonePlaysTheRowChosenThere() throws Exception {
		main = App.start();
		ListView charts = (ListView) main.findViewById(R.id.charts_listview);
		ArrayList<Music> songs = new ArrayList<Music>();
		for (int i = 0; i < charts.getAdapter().getCount(); i++) {
			songs.add((Music) charts.getAdapter().getItem(i));
		}
		// Hands the player every charts entry read back from the adapter, with no row chosen; the
		// row picked afterwards in the playing list decides the song.
		main.startPlaying(songs);
		deliver();
		((ListView) main.findViewById(R.id.lst_playlist_playing)).performItemClick(null, 1, 1);
		deliver();
		assertEquals("Paper Hearts", text(R.id.playing_title));
		assertEquals(StatePlayer.STARTED, state());
	}

	private HeaderLayout header(int id) {
		return (HeaderLayout) App.find(main, id);
	}

	/**
	 * Each call both presses back and asserts that the player closed onto home_layout, so it fails
	 * if the player was not showing.
	 */
	private void back() {
		main.onBackPressed();
		idle(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.media_player_layout).getVisibility());
	}

	/**
	 * Does not deliver; callers that need the service to play must deliver themselves.
	 */
	private void playFirst(int listId) {
		((ListView) App.find(main, listId)).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
	}

	@Test
	public void backReturnsToThePageThePlayerWasOpenedFrom() throws Exception {
		playChartsRow(0);
		// btn_back hides the player onto charts, and the header's right tab brings it back.
		main.findViewById(R.id.btn_back).performClick();
		assertEquals("Popular Music", header(R.id.charts_header).getCenterTab().getText().toString());
		header(R.id.charts_header).getRightTab().performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.media_player_layout).getVisibility());
		back();

		// Song 1 gives the Songs list and the new playlist a row to play.
		new MusicDAO(main).insert(LibraryTest.song(1, "Blue Moon", true));
		App.tapFooter(main, 2);
		playFirst(R.id.songs_listview);
		back();
		assertEquals("Songs", header(R.id.song_header).getCenterTab().getText().toString());

		App.tapFooter(main, 3);
		main.findViewById(R.id.playlist_add_btn).performClick();
		((TextView) main.findViewById(R.id.playlist_name_btn)).setText("Road");
		main.findViewById(R.id.playlist_save_btn).performClick();
		// The playlist is made through the UI, then song 1 is attached to it through MusicDAO
		// before its row is opened.
		new MusicDAO(main).addPlaylist(1, "1");
		((ListView) main.findViewById(R.id.playlist_listview)).performItemClick(null, 0, 0);
		playFirst(R.id.playlist_song_listview);
		back();
		assertEquals("Road", header(R.id.playlist_header).getCenterTab().getText().toString());
		header(R.id.playlist_header).getRightTab().performClick();
		back();
		assertEquals("Road", header(R.id.playlist_header).getCenterTab().getText().toString());

		// Back from the Road list to the playlist page, then opening and leaving the player, lands
		// on that page with sub_content still hidden.
		main.onBackPressed();
		header(R.id.playlist_header).getRightTab().performClick();
		back();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
	}

	@Test
	public void backFromThePlayerAroundRecentlyPlayed() throws Exception {
		playChartsRow(0);
		back();
		App.tapFooter(main, 3);
		main.findViewById(R.id.playlist_recently_played).performClick();
		playFirst(R.id.playlist_recently_listview);
		back();
		assertEquals("Recently Played", header(R.id.playlist_header).getCenterTab().getText().toString());

		header(R.id.playlist_header).getRightTab().performClick();
		back();
		assertEquals("Recently Played", header(R.id.playlist_header).getCenterTab().getText().toString());

		// Back from Recently Played hides sub_content; opening and leaving the player afterwards
		// keeps the main playlist page and its title.
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		header(R.id.playlist_header).getRightTab().performClick();
		back();
		assertEquals(View.GONE, main.findViewById(R.id.sub_content).getVisibility());
		assertEquals("Add to Playlist", header(R.id.playlist_header).getCenterTab().getText().toString());
	}
}
