/*
 * Runs a background music player driven by action intents delivered to onStartCommand, keeping one
 * MediaPlayer, a song list parsed from JSON and a position into that list. onStartCommand sends
 * each action to a private method. playItem picks the song at position and broadcasts its details,
 * then prepareSong loads its stream asynchronously so that onPrepared starts it. Replies go out
 * through sendBroadcastMessage on one reused response intent, and UpdateTimeTask reposts itself
 * every second to report the play position. mState tracks the player lifecycle and decides whether
 * play, pause, seek and replay act, while phone calls and headset unplugs pause playback.
 */
package com.rendatro.cld.playing;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Configuration;
import com.rendatro.utils.Utilities;
import com.rendatro.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class PlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

	/**
	 * Step in milliseconds (15000) used by forward15s and rewind15s.
	 */
	public static final int FR_15S = 15 * 1000;

	private MediaPlayer mPlayer;
	private Music mSong;
	/**
	 * Holds at least an empty list from onCreate on, so size checks work before any list arrives.
	 */
	protected ArrayList<Music> items;
	protected int position;
	protected String jsonItems;

	private PhoneStateListener phoneStateListener;
	/**
	 * One intent reused for every broadcast, so extras put for an earlier message (song detail,
	 * duration, percent) still ride along on later ones.
	 */
	private Intent reponseIntent;

	/**
	 * Last position in ms that was broadcast, so UpdateTimeTask only sends changes and
	 * restoreMedia can report it.
	 */
	private long mCurrentDuration;
	/**
	 * Created without a Looper while the service is built on the main thread, so UpdateTimeTask
	 * runs there.
	 */
	private Handler mHandler = new Handler();
	private Runnable mUpdateTimeTask;

	/**
	 * Set only when a call paused playback, so the end of a call resumes only in that case.
	 */
	private boolean isPausedInCall = false;

	/**
	 * Becomes 0 after an unplug and 1 after a plug-in; starts at 1 so nothing pauses before a real
	 * unplug.
	 */
	private int headsetSwitch = 1;
	private int repeatType = PlayerConstant.NO_REPEAT; // 0 = no repeat; 1 = repeat current song; 2 = repeat all
	private int shuffleType = PlayerConstant.SHUFFLE_OFF; // 0 = shuffle off; 1 = shuffle on
	private int whatError = 0;

	private NotificationHelper mNotificationHelper;
	private StatePlayer mState = StatePlayer.INITTIALIZED;

	@Override
	public void onCreate() {
		super.onCreate();
		reponseIntent = new Intent(PlayerConstant.BROADCAST_ACTION_UI);
		mNotificationHelper = new NotificationHelper(this);
		items = new ArrayList<Music>(1);
		registerPhoneState();
		// register headphone plug in/out
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		mUpdateTimeTask = new UpdateTimeTask();
	}

	public void initMusicPlayer() {

		mPlayer = new MediaPlayer();
		// Set player properties
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.reset();
		mState = StatePlayer.INITTIALIZED;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// A START_STICKY restart by the system delivers a null intent, which is ignored here.
		if (intent != null) {
			String action = intent.getAction();
			// The player is created lazily on the first non-null command and kept until onDestroy.
			if (mPlayer == null) {
				initMusicPlayer();
			}

			if (PlayerConstant.START_BACKGROUND.equals(action)) {
				startingMedia(intent);

			} else if (PlayerConstant.ACTION_MEDIA_PLAY.equals(action)) {
				play();

			} else if (PlayerConstant.ACTION_MEDIA_PAUSE.equals(action)) {
				pause();

			} else if (PlayerConstant.ACTION_MEDIA_NEXT.equals(action)) {
				nextSong();

			} else if (PlayerConstant.ACTION_MEDIA_BACK.equals(action)) {
				backSong();

			} else if (PlayerConstant.ACTION_MEDIA_FORWARD_15S.equals(action)) {
				forward15s();

			} else if (PlayerConstant.ACTION_MEDIA_REWIND_15S.equals(action)) {
				rewind15s();

			} else if (PlayerConstant.ACTION_MEDIA_REFRESH.equals(action)) {
				refreshSong();

			} else if (PlayerConstant.ACTION_MEDIA_REPEAT.equals(action)) {
				// The repeat and shuffle actions both read both modes, and a missing extra turns
				// that mode off.
				repeatType = intent.getIntExtra(PlayerConstant.EXTRA_REPEAT_TYPE, PlayerConstant.NO_REPEAT);
				shuffleType = intent.getIntExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, PlayerConstant.SHUFFLE_OFF);

			} else if (PlayerConstant.ACTION_MEDIA_SHUFFLE.equals(action)) {
				repeatType = intent.getIntExtra(PlayerConstant.EXTRA_REPEAT_TYPE, PlayerConstant.NO_REPEAT);
				shuffleType = intent.getIntExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, PlayerConstant.SHUFFLE_OFF);

			} else if (PlayerConstant.ACTION_MEDIA_SEEK_BAR.equals(action)) {
				int progress = intent.getIntExtra(PlayerConstant.EXTRA_MEDIA_SEEK_BAR, 0);
				touchSeekBar(progress);

			} else if (PlayerConstant.ACTION_MEDIA_STOP_NOTIFY.equals(action)) {
				stopNotifyPlayer();

			} else if (PlayerConstant.ACTION_MEDIA_STOP_MEDIA.equals(action)) {
				stopMediaPlayer();

			} else if (PlayerConstant.ACTION_MEDIA_SELECT_SONG.equals(action)) {

				// A missing id defaults to 0, and getPositionFromId maps an unknown id to index 0.
				int id = intent.getIntExtra(PlayerConstant.ID_KEY, 0);

				position = getPositionFromId(id);

				// Re-prepares only when a different song is chosen, or when none is current yet and
				// the list holds songs, so choosing the current song keeps it playing.
				if (mSong == null ? items.size() > 0 : id != mSong.id) {
					playItem();
				}

			} else if (PlayerConstant.ACTION_MEDIA_REPLAY.equals(action)) {
				replay();

			} else if (PlayerConstant.ACTION_RESTORE_MEDIA.equals(action)) {
				restoreMedia();

			} else if (PlayerConstant.ACTION_UPDATE_SONG_LIST.equals(action)) {
				updateSongList(intent);
			}
		}
		// Asks the system to recreate the service after it is killed, which leads to the
		// null-intent case above.
		return START_STICKY;
	}

	/**
	 * Replaces the whole list with the one in the intent and starts the song with the given id; an
	 * unknown id plays index 0.
	 */
	private void startingMedia(Intent intent) {

		int id = intent.getIntExtra(PlayerConstant.ID_KEY, 0);
		jsonItems = intent.getStringExtra(PlayerConstant.SONG_LIST_KEY);
		items = Utils.parseSongsJson(jsonItems);
		position = getPositionFromId(id);

		playItem();
	}

	/**
	 * Keeps pointing at the current song inside the new list; if that song is absent, or no song
	 * has been played yet, the position falls back to 0.
	 */
	private void updateSongList(Intent intent) {
		jsonItems = intent.getStringExtra(PlayerConstant.SONG_LIST_KEY);
		items = Utils.parseSongsJson(jsonItems);
		position = mSong == null ? 0 : getPositionFromId(mSong.id);
	}

	private void restoreMedia() {

		// Sends the last position and both modes so a returning screen can resync; a song detail
		// put earlier is still on the intent.
		reponseIntent.putExtra(PlayerConstant.CURRENT_DURATION_KEY, mCurrentDuration);
		reponseIntent.putExtra(PlayerConstant.EXTRA_REPEAT_TYPE, repeatType);
		reponseIntent.putExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, shuffleType);
		sendBroadcastMessage(PlayerConstant.REPONSE_RESTORE_MEDIA);
	}

	/**
	 * Prepare a media file for playing
	 */

	private void prepareSong(String songPath) {

		// mState stays INITTIALIZED until prepareAsync returns, so a failure leaves no stale
		// STARTED or PAUSED for play and seek to act on.
		mState = StatePlayer.INITTIALIZED;
		try {
			// Stops the progress loop first so it does not query the player while it is reset.
			mHandler.removeCallbacks(mUpdateTimeTask);
			stop();
			mPlayer.reset();
			mPlayer.setDataSource(songPath);
			// Returns at once; playback begins in onPrepared, and until then PREPARING makes play,
			// pause and seek do nothing.
			mPlayer.prepareAsync();
			mState = StatePlayer.PREPARING;
			sendBroadcastMessage(PlayerConstant.REPONSE_PREPARING);
		} catch (Exception e) {
			Log.e("", "", e);
			// Any failure from setDataSource or prepareAsync goes through onError as
			// MEDIA_ERROR_UNKNOWN, which sets ERROR and broadcasts it.
			onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}

	}

	private void play() {
		// Resumes only from PAUSED; a finished song is restarted through replay instead.
		if (mState == StatePlayer.PAUSED) {
			mPlayer.start();
			mState = StatePlayer.STARTED;
			updateProgressBar();
			mNotificationHelper.buildNotification(true);
			sendBroadcastMessage(PlayerConstant.REPONSE_PLAY_SONG);
		}
	}

	private void pause() {
		if (isPlaying()) {
			mPlayer.pause();
			mState = StatePlayer.PAUSED;
			mNotificationHelper.buildNotification(false);
			sendBroadcastMessage(PlayerConstant.REPONSE_PAUSE_SONG);
		}
	}

	/**
	 * Removes the notification and stops the service only when Configuration.isActiveMediaPlayer()
	 * returns false.
	 */
	private void stopNotifyPlayer() {

		boolean isActiveMedia = Configuration.isActiveMediaPlayer();
		mNotificationHelper.killNotification();

		if (!isActiveMedia) {
			stop();
			// stopSelf leads to onDestroy, which releases the player.
			stopSelf();
			mState = StatePlayer.PLAYBACK_COMPLETED;
		}
	}

	private void stopMediaPlayer() {

		// Stops the service only when NotificationHelper reports no active notification player.
		boolean isActiveNotify = NotificationHelper.isActiveNotifyPlayer(this);
		if (!isActiveNotify) {
			stop();
			stopSelf();
			mState = StatePlayer.PLAYBACK_COMPLETED;
		}
	}

	private void nextSong() {
		// Lists of 0 or 1 song are ignored; with 3 songs at position 2, position becomes 3, which
		// is past the end, so it wraps to 0.
		if (items.size() > 1) {

			position++;
			if (position > items.size() - 1) {
				position = 0;
			}
			playItem();
		}
	}

	private void backSong() {
		// With 3 songs at position 0, position becomes -1 and wraps to 2.
		if (items.size() > 1) {

			position--;
			if (position < 0) {
				position = items.size() - 1;
			}
			playItem();
		}
	}

	/**
	 * Acts only while STARTED; at 100000 ms of a 110000 ms song, 115000 is not below the duration,
	 * so it seeks to 110000.
	 */
	private void forward15s() {
		if (isPlaying()) {
			int currentPosition = mPlayer.getCurrentPosition();
			// check if seekForward time is lesser than song duration
			if (currentPosition + FR_15S < mPlayer.getDuration()) {
				// forward song
				mPlayer.seekTo(currentPosition + FR_15S);
			} else {
				// forward to end position
				mPlayer.seekTo(mPlayer.getDuration());
			}
		}
	}

	/**
	 * At 10000 ms, 10000 - 15000 is not above 0, so it seeks to 0.
	 */
	private void rewind15s() {
		if (isPlaying()) {
			int currentPosition = mPlayer.getCurrentPosition();
			// check if seekBackward time is greater than 0 sec
			if (currentPosition - FR_15S > 0) {
				// rewind song
				mPlayer.seekTo(currentPosition - FR_15S);
			} else {
				// backward to starting position
				mPlayer.seekTo(0);
			}
		}
	}

	private void refreshSong() {

		if (isPlaying()) {
			mPlayer.seekTo(0);
			sendBroadcastMessage(PlayerConstant.REPONSE_REFRESH_SONG);
		}
	}

	/**
	 * From PLAYBACK_COMPLETED the loaded song restarts without re-preparing; from ERROR the song
	 * at position is prepared again.
	 */
	private void replay() {
		if (mState == StatePlayer.PLAYBACK_COMPLETED) {
			mPlayer.start();
			mState = StatePlayer.STARTED;
			updateProgressBar();
			sendBroadcastMessage(PlayerConstant.REPONSE_PLAY_SONG);
			mNotificationHelper.buildNotification(true);

		} else if (mState == StatePlayer.ERROR) {
			playItem();
		}
	}

	/**
	 * Restarts the loaded song from 0 without re-preparing and leaves mState as it was.
	 */
	private void repeatOnly() {
		if (mState != StatePlayer.ERROR) {
			mPlayer.seekTo(0);
			mPlayer.start();
		}
	}

	/**
	 * A single song loops itself here because nextSong ignores lists of one.
	 */
	private void repeatAll() {

		if (items.size() == 1) {
			repeatOnly();
		} else {
			nextSong();
		}
	}

	/**
	 * Picks any index from 0 to size-1, which can be the same song; that song is then prepared
	 * again.
	 */
	private void shuffle() {

		if (items.size() == 1) {
			repeatOnly();
		} else {
			Random rand = new Random();
			position = rand.nextInt(items.size());
			playItem();
		}
	}

	/**
	 * When user starts moving the progress handler
	 * 
	 * @param progress
	 */
	private void touchSeekBar(int progress) {

		// Stops the progress loop before seeking and reposts it afterwards, so the next broadcast
		// reports the new position.
		if (mState == StatePlayer.STARTED || mState == StatePlayer.PAUSED) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			int totalDuration = mPlayer.getDuration();
			int currentPosition = Utilities.progressToTimer(progress, totalDuration);

			// forward or backward to certain seconds
			mPlayer.seekTo(currentPosition);

			// update timer progress again
			updateProgressBar();
		}
	}

	/**
	 * A position out of range falls back to index 0 through the caught exception.
	 */
	private void playItem() {

		try {
			mSong = items.get(position);
		} catch (Exception e) {
			position = 0;
			mSong = items.get(0);
		}

		// The song detail goes out before preparing, so listeners can show the song while it
		// loads.
		reponseIntent.putExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY, mSong);
		sendBroadcastMessage(PlayerConstant.REPONSE_DETAIL_SONG);

		prepareSong(mSong.stream_url);
		// The notification shows the non-playing form until onPrepared rebuilds it as playing.
		mNotificationHelper.buildNotification(false);

	}

	/**
	 * Reads mState, not MediaPlayer.isPlaying, so it stays false while the player is preparing.
	 */
	public boolean isPlaying() {
		return mState == StatePlayer.STARTED;
	}

	/**
	 * Stops only when the MediaPlayer itself reports playing; a paused player is left as it is.
	 */
	public void stop() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	public void updateProgressBar() {
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * If both reads throw IllegalStateException, both values stay 0, and 0 == 0 ends the loop.
	 */
	private class UpdateTimeTask implements Runnable {
		@Override
		public void run() {
			long totalDuration = 0;

			try {
				totalDuration = mPlayer.getDuration();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			long currentDuration = 0;
			try {
				currentDuration = mPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// While paused the position does not move, so nothing is sent, but the loop keeps
			// running.
			if (isPlaying() && currentDuration != mCurrentDuration) {
				reponseIntent.putExtra(PlayerConstant.CURRENT_DURATION_KEY, currentDuration);
				sendBroadcastMessage(PlayerConstant.REPONSE_SEEK_BAR);
				mCurrentDuration = currentDuration;
			}

			// when playing completely this method will stop.
			if (!(totalDuration == currentDuration)) {
				// For a 180000 ms song, a read of 179500 reposts; a read of exactly 180000 ends
				// the loop.
				mHandler.postDelayed(this, 1000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// The loop is removed before release so it never reads a released player; any failure
			// is only logged.
			mHandler.removeCallbacks(mUpdateTimeTask);

			if (mPlayer != null) {
				stop();
				mPlayer.release();
				// Nulling the player lets a later stop() skip it.
				mPlayer = null;
			}
			unregisterPhoneState();
			unregisterReceiver(headsetReceiver);

		} catch (Exception e) {
			Log.e("", "", e);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Ringing or off-hook pauses only if the song is playing and remembers that; idle resumes only
	 * such a pause, and play acts only from PAUSED.
	 */
	private class PhoneStateImpl extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:

				if (null != mPlayer && isPlaying()) {
					pause();
					isPausedInCall = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:

				if ((null != mPlayer)) {
					if (isPausedInCall) {
						isPausedInCall = false;
						play();
					}
				}
				break;
			}
		}
	}

	private void registerPhoneState() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateImpl();
		// Registered in onCreate and turned off with LISTEN_NONE in onDestroy.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void unregisterPhoneState() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback, restarts the progress loop, sends the song detail with PREPARE_COMPLETE
		// and rebuilds the notification as playing.
		mp.start();
		mState = StatePlayer.STARTED;
		updateProgressBar();
		reponseIntent.putExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY, mSong);
		sendBroadcastMessage(PlayerConstant.REPONSE_PREPARE_COMPLETE);
		mNotificationHelper.buildNotification(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("", "onCompletion ###############################");
		if (shuffleType == PlayerConstant.SHUFFLE_ON) {
			shuffle();

		} else if (repeatType == PlayerConstant.REPEAT_ONLY) {
			repeatOnly();

		} else if (repeatType == PlayerConstant.REPEAT_ALL) {
			repeatAll();

		} else if (mState != StatePlayer.ERROR) {
			mState = StatePlayer.PLAYBACK_COMPLETED;
			mHandler.removeCallbacks(mUpdateTimeTask);
			sendBroadcastMessage(PlayerConstant.REPONSE_STOPPED_SONG);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffering percentage goes out under the key "percent".
		reponseIntent.putExtra("percent", percent);
		sendBroadcastMessage(PlayerConstant.REPONSE_SECOND_PROGRESS);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Every error sets ERROR, which replay uses to prepare the song again. Only the three
		// listed codes also stop playback, show a toast and stop the progress loop.
		whatError = what;
		mState = StatePlayer.ERROR;

		switch (what) {

		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:

			stop();
			Toast.makeText(this, "Not request to server", Toast.LENGTH_SHORT).show();
			mHandler.removeCallbacks(mUpdateTimeTask);
			break;

		default:
			break;
		}

		sendErrorMessage(whatError);
		// Returning false makes MediaPlayer call onCompletion next.
		return false;
	}

	public Music getPlayedSong() {
		return this.mSong;
	}

	public StatePlayer getState() {
		return mState;
	}

	public void sendBroadcastMessage(int responseType) {

		reponseIntent.putExtra(PlayerConstant.CMD_REPONSE_BROADCAST, responseType);
		// Each message carries the current state, so listeners need not track it themselves.
		reponseIntent.putExtra(PlayerConstant.STATE_KEY, mState);
		// A copy, so each message keeps its own extras until it is delivered.
		sendBroadcast(new Intent(reponseIntent));
	}

	private void sendErrorMessage(int whatError) {

		// Attaches the failing song and the what code to the error message.
		reponseIntent.putExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY, mSong);
		reponseIntent.putExtra("whatError", whatError);
		sendBroadcastMessage(PlayerConstant.REPONSE_ERROR);
	}

	/**
	 * Linear search for the first match: for ids [7, 9, 12], id 9 gives 1 and id 5 gives 0.
	 */
	private int getPositionFromId(int id) {

		int position = 0;
		Music m;

		for (int i = 0; i < items.size(); i++) {
			m = items.get(i);
			if (id == m.id) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("", "onInfo what ==" + what + "; extra ==" + extra);
		// False reports the info event as not handled; it is only logged.
		return false;
	}

	/**
	 * Headphone plug
	 */
	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		// Starts false, so a state-0 broadcast at registration when no headset is plugged in
		// changes nothing and causes no pause.
		private boolean headsetConnected = false;

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("state")) {
				if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
					headsetConnected = false;
					headsetSwitch = 0;
				} else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
					headsetConnected = true;
					headsetSwitch = 1;
				}
			}
			// While the switch is 0, every headset broadcast calls pause, which does nothing
			// unless the song is STARTED.
			switch (headsetSwitch) {
			case (0):
				headsetDisconnected();
				break;
			}
		}
	};

	private void headsetDisconnected() {
		pause();
	}
}
