/*
 * Drives the now-playing screen: it inflates the player layout, wires every control, and turns
 * each user action into an Intent for PlayerService, sent with startService. The service answers
 * through the inner BroadcastReceiverImpl, which overwrites mState and often music, then redraws
 * the title, times, seek bar and buttons. playSong and updateSongList install the playing list in
 * the ListView and send it to the service as JSON, so items, music, mState, repeatType and
 * shuffleType are shared between the outgoing commands and the incoming replies. Both constructors
 * run init, which must finish before any other method because every view field is looked up there.
 */
package com.rendatro.cld.playing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rendatro.cld.ControllerId;
import com.rendatro.cld.Main;
import com.rendatro.cld.OnBackPressedListener;
import com.rendatro.cld.R;
import com.rendatro.cld.charts.ChartsManager;
import com.rendatro.cld.playlist.RecentlyData;
import com.rendatro.cld.playlist.RecentlyPlayedLayout;
import com.rendatro.cld.playlist.SongInPlaylistLayout;
import com.rendatro.cld.search.SearchManager;
import com.rendatro.cld.song.SongManager;
import com.rendatro.sql.bo.Music;
import com.rendatro.sql.bo.PlayList;
import com.rendatro.sql.dao.MusicDAO;
import com.rendatro.sql.dao.RecentlyDAO;
import com.rendatro.utils.Utilities;
import com.rendatro.utils.Utils;
import com.widget.ExtendedTextView;
import com.widget.HeaderButton;

import java.util.ArrayList;

/**
 * A single instance handles button clicks, Back, seek bar drags and taps in the playing list, so
 * each handler tells sources apart by view id or by which callback fired.
 */
public class MediaPlayerLayout extends RelativeLayout implements View.OnClickListener, OnBackPressedListener,
	SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
    private ImageView btnAdd, ImvSong, btnShuffle, btnRepeat;
    private ExtendedTextView songCurrentDuration, songTotalDuration;
    private Music music;
    private ListView lstPlaylistPlaying;
    private SeekBar songProgressBar;
    private ExtendedTextView titleView;
    private TimePicker timePicker;
    private Main main;
    private ImageView btnPlay;
    /**
     * Last player state reported by the service. Every broadcast overwrites it, and playSong and
     * the error reply also set it here. The play button, the seek bar and playSong all branch on
     * it.
     */
    private StatePlayer mState = StatePlayer.INITTIALIZED;
    /**
     * Songs last given to the service as the playing list. It stays null until playSong or
     * updateSongList runs, and the header list button ignores clicks while it is null or empty.
     */
    private ArrayList<Music> items;
    /**
     * Cycles NO_REPEAT, then REPEAT_ONLY, then REPEAT_ALL, then back on each repeat press; the
     * restore reply overwrites it with the service's value.
     */
    private int repeatType = PlayerConstant.NO_REPEAT;
    /**
     * Flips between SHUFFLE_OFF and SHUFFLE_ON on each shuffle press. It is forced off whenever a
     * repeat mode is picked, and the restore reply overwrites it.
     */
    private int shuffleType = PlayerConstant.SHUFFLE_OFF;

    public MediaPlayerLayout(Context context) {
	super(context);
	init();
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    private void init() {
	main = Main.getInstance();
	// Inflates with the shared Main instance rather than the constructor's context; findViewById
	// in initMediaPlayer only works after this call.
	inflate(main, R.layout.playing_media_player, this);
	initMediaPlayer();
    }

    /**
     * init media player
     */
    private void initMediaPlayer() {
	// Created once and reused each time the timer button is pressed.
	timePicker = new TimePicker(main);
	setHeader();

	btnPlay = (ImageView) findViewById(R.id.btn_play);
	btnPlay.setOnClickListener(this);

	ImageView btnNextSong = (ImageView) findViewById(R.id.btn_next_song);
	btnNextSong.setOnClickListener(this);

	ImageView btnBackSong = (ImageView) findViewById(R.id.btn_back_song);
	btnBackSong.setOnClickListener(this);

	btnRepeat = (ImageView) findViewById(R.id.btn_repeat);
	btnRepeat.setOnClickListener(this);

	ImageView btnBack15 = (ImageView) findViewById(R.id.btn_back_15);
	btnBack15.setOnClickListener(this);

	ImageView btnNext15 = (ImageView) findViewById(R.id.btn_forward_15);
	btnNext15.setOnClickListener(this);

	ImageView playerTimer = (ImageView) findViewById(R.id.btn_time);
	playerTimer.setOnClickListener(this);

	btnAdd = (ImageView) findViewById(R.id.btn_add);
	btnAdd.setOnClickListener(this);

	ImageView btnRefresh = (ImageView) findViewById(R.id.btn_refresh);
	btnRefresh.setOnClickListener(this);

	btnShuffle = (ImageView) findViewById(R.id.btn_shuffle);
	btnShuffle.setOnClickListener(this);

	// Starts visible while the playing list starts hidden; the header list button swaps the two.
	ImvSong = (ImageView) findViewById(R.id.imv_url_song);
	ImvSong.setVisibility(View.VISIBLE);

	lstPlaylistPlaying = (ListView) findViewById(R.id.lst_playlist_playing);
	// The playing list starts hidden behind the artwork.
	lstPlaylistPlaying.setVisibility(View.GONE);

	songProgressBar = (SeekBar) findViewById(R.id.song_playing_progressbar);
	// This layout listens for drags, but the actual seek is sent only when the drag ends, in
	// onStopTrackingTouch.
	songProgressBar.setOnSeekBarChangeListener(this);

	songCurrentDuration = (ExtendedTextView) findViewById(R.id.current_time_txt);
	songTotalDuration = (ExtendedTextView) findViewById(R.id.total_time_txt);
    }

    private void setHeader() {

	View backBtn = findViewById(R.id.btn_back);
	backBtn.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		onBackPressed();
	    }
	});

	titleView = (ExtendedTextView) findViewById(R.id.playing_title);

	final HeaderButton btnPlayList = (HeaderButton) findViewById(R.id.btn_list);
	btnPlayList.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// With no playing list there is nothing to show, so the artwork stays on screen.
		if (items == null || items.size() == 0)
		    return;
		// Toggle between the song artwork and the playing list
		if (ImvSong.getVisibility() == View.VISIBLE) {
		    ImvSong.setVisibility(View.GONE);
		    btnPlayList.setImageResource(R.drawable.play_list_selected);
		    lstPlaylistPlaying.setVisibility(View.VISIBLE);
		} else {
		    ImvSong.setVisibility(View.VISIBLE);
		    btnPlayList.setImageResource(R.drawable.play_list);
		    lstPlaylistPlaying.setVisibility(View.GONE);
		}
	    }
	});
    }

    /**
     * Chooses one of three paths. If isLoadNotify is set, it only redraws for selectedSong and
     * asks the service to restore its state. If the same song id is already started or paused, it
     * sends the list only when the list has changed. In every other case it resets the view to a
     * loading state and starts the song with the list. Example: when the song with id 7 is playing
     * and the same ids in the same order are passed again, no intent is sent at all.
     */
    public void playSong(Music selectedSong, ArrayList<Music> list, boolean isLoadNotify) {
	boolean isChangeList = true;

	// The list counts as unchanged only when it holds the same songs in the same order, and this
	// check runs before items is replaced.
	if (items != null && Utils.getIdsFromMusic(items).equals(Utils.getIdsFromMusic(list))) {
	    isChangeList = false;
	}
	items = list;

	/** Update list */
	PlayListAdapter adapter = new PlayListAdapter(items);
	// A new adapter is built on every call, even when isChangeList is false.
	lstPlaylistPlaying.setAdapter(adapter);
	lstPlaylistPlaying.setOnItemClickListener(this);
	if (isLoadNotify) {
	    music = selectedSong;
	    // Nothing about the list goes to the service on this path; the position, state and modes
	    // come back in REPONSE_RESTORE_MEDIA.
	    restoreMedia();
	} else {
	    Intent playerService = new Intent(main, PlayerService.class);
	    // Songs are matched by id, so an equal id with a different Music object still counts as
	    // the same song.
	    if (music != null && (selectedSong.id == music.id)
		    && (mState == StatePlayer.STARTED || mState == StatePlayer.PAUSED)) {
		if (isChangeList) {
		    // Just change list
		    playerService.setAction(PlayerConstant.ACTION_UPDATE_SONG_LIST);
		    playerService.putExtra(PlayerConstant.SONG_LIST_KEY, Utils.createSongsJson(items));
		    main.startService(playerService);
		}
	    } else {
		// Change difference song and list
		mState = StatePlayer.INITTIALIZED;
		music = selectedSong;
		resetMediaDefault();

		playerService.setAction(PlayerConstant.START_BACKGROUND);
		playerService.putExtra(PlayerConstant.ID_KEY, music.id);
		playerService.putExtra(PlayerConstant.SONG_LIST_KEY, Utils.createSongsJson(items));
		main.startService(playerService);
	    }
	    // The recently played table is written when the service reports the song (REPONSE_DETAIL_SONG).
	}

    }

    /**
     * Always resends the list, even when it is unchanged, and leaves music and mState as they are.
     */
    public void updateSongList(ArrayList<Music> list) {
	items = list;

	/** Update list */
	PlayListAdapter adapter = new PlayListAdapter(items);
	lstPlaylistPlaying.setAdapter(adapter);
	lstPlaylistPlaying.setOnItemClickListener(this);

	Intent playerService = new Intent(main, PlayerService.class);
	playerService.setAction(PlayerConstant.ACTION_UPDATE_SONG_LIST);
	playerService.putExtra(PlayerConstant.SONG_LIST_KEY, Utils.createSongsJson(items));
	main.startService(playerService);
    }

    /**
     * Puts the screen into a loading state: progress 0 of 100, the new song's title and total
     * time, a spinning refresh icon on the add button, and placeholder artwork until the avatar
     * loads. The spin is cleared by the prepare-complete, restore or error replies.
     */
    private void resetMediaDefault() {
	// Displaying Song title
	titleView.setText(music.title);
	titleView.setSelected(true);
	songProgressBar.setProgress(0);
	// The seek bar always works in percent, 0 to 100, which onStopTrackingTouch and the progress
	// replies rely on.
	songProgressBar.setMax(100);
	// Displaying Total Duration time

	setSongTotalDuration(Utilities.milliSecondsToTimer(music.duration));
	setSongCurrentDuration(Utilities.milliSecondsToTimer(0));
	// Loading

	btnAdd.setImageResource(R.drawable.play_refresh);
	btnAdd.setAnimation(AnimationUtils.loadAnimation(main, R.anim.rotate_over));
	btnPlay.setImageResource(R.drawable.play);
	ImvSong.setImageResource(R.drawable.audioplaceholder);
	Utils.displayImage(Utils.getLargeAvatar(music.avatarUrl), ImvSong);
    }

    /**
     * Shows the same loading view as resetMediaDefault, then asks the service for its current
     * state instead of starting playback.
     */
    private void restoreMedia() {
	// Displaying Song title
	titleView.setText(music.title);
	titleView.setSelected(true);
	songProgressBar.setProgress(0);
	songProgressBar.setMax(100);
	// Displaying Total Duration time
	setSongTotalDuration(Utilities.milliSecondsToTimer(music.duration));
	setSongCurrentDuration(Utilities.milliSecondsToTimer(0));
	// Loading
	btnAdd.setImageResource(R.drawable.play_refresh);
	btnAdd.setAnimation(AnimationUtils.loadAnimation(main, R.anim.rotate_over));
	btnPlay.setImageResource(R.drawable.play);
	ImvSong.setImageResource(R.drawable.audioplaceholder);
	Utils.displayImage(Utils.getLargeAvatar(music.avatarUrl), ImvSong);

	Intent playerService = new Intent(main, PlayerService.class);
	playerService.setAction(PlayerConstant.ACTION_RESTORE_MEDIA);
	main.startService(playerService);
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();
	// Final so the sleep timer's callback can reuse it later, resetting its action to pause.
	final Intent controllerIntent = new Intent(main, PlayerService.class);
	switch (id) {
	case R.id.btn_play:
	    // STARTED sends pause and PAUSED sends play; any other state, such as INITTIALIZED or
	    // ERROR, asks the service to replay.
	    if (mState == StatePlayer.STARTED) {
		controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_PAUSE);
		main.startService(controllerIntent);
	    } else if (mState == StatePlayer.PAUSED) {
		controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_PLAY);
		main.startService(controllerIntent);
	    } else {
		controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_REPLAY);
		main.startService(controllerIntent);
	    }
	    break;

	case R.id.btn_next_song:
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_NEXT);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_back_song:
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_BACK);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_repeat:
	    btnShuffle.setImageResource(R.drawable.play_repeat);
	    shuffleType = PlayerConstant.SHUFFLE_OFF;

	    // Example: starting from NO_REPEAT, three presses go to REPEAT_ONLY, then REPEAT_ALL, then
	    // NO_REPEAT, with the icon changing to match each time.
	    if (repeatType == PlayerConstant.NO_REPEAT) {
		btnRepeat.setImageResource(R.drawable.ic_btn_repeatone);
		repeatType = PlayerConstant.REPEAT_ONLY;
	    } else if (repeatType == PlayerConstant.REPEAT_ONLY) {
		btnRepeat.setImageResource(R.drawable.ic_btn_repeatall);
		repeatType = PlayerConstant.REPEAT_ALL;
	    } else {
		btnRepeat.setImageResource(R.drawable.play_repeat);
		repeatType = PlayerConstant.NO_REPEAT;
	    }
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_REPEAT);
	    controllerIntent.putExtra(PlayerConstant.EXTRA_REPEAT_TYPE, repeatType);
	    // Picking a repeat mode always turns shuffle off, so repeat and shuffle are never
	    // requested together.
	    controllerIntent.putExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, PlayerConstant.SHUFFLE_OFF);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_shuffle:
	    btnRepeat.setImageResource(R.drawable.play_repeat);
	    repeatType = PlayerConstant.NO_REPEAT;

	    // play_shuffle marks shuffle on and play_repeat off, as the restore broadcast shows them.
	    if (shuffleType == PlayerConstant.SHUFFLE_ON) {
		btnShuffle.setImageResource(R.drawable.play_repeat);
		shuffleType = PlayerConstant.SHUFFLE_OFF;
	    } else {
		btnShuffle.setImageResource(R.drawable.play_shuffle);
		shuffleType = PlayerConstant.SHUFFLE_ON;
	    }

	    // Both extras are sent, so the service receives the full pair of modes with each press.
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_SHUFFLE);
	    // Likewise, toggling shuffle always turns repeat off and resets the repeat icon.
	    controllerIntent.putExtra(PlayerConstant.EXTRA_REPEAT_TYPE, PlayerConstant.NO_REPEAT);
	    controllerIntent.putExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, shuffleType);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_back_15:

	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_REWIND_15S);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_forward_15:

	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_FORWARD_15S);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_refresh:
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_REFRESH);
	    main.startService(controllerIntent);
	    break;
	case R.id.btn_time:
	    // The dialog's confirm callback arms a one-off countdown; nothing is sent to the service
	    // until it ends.
	    timePicker.build(new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		    // Pause playback once the selected time has elapsed
		    long milisecond = timePicker.getSelectedHour() * 60 * 60 * 1000;
		    milisecond = milisecond + timePicker.getSelectedMinutes() * 60 * 1000;
		    // The timer is not stored in any field, so each confirmation starts another
		    // independent countdown and none of them is cancelled here. Ticks come every second
		    // and do nothing.
		    new CountDownTimer(milisecond, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
			    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_PAUSE);
			    main.startService(controllerIntent);
			}
		    }.start();
		}
	    });
	    break;
	case R.id.btn_add:
	    // There is nothing to mark before a song is known.
	    if (music == null) {
		return;
	    }
	    // Flips the flag on the shared Music object and writes it through: the song is inserted
	    // when it becomes a favourite and deleted by id when it stops being one. The play_remove
	    // icon marks a favourite.
	    music.isFavorite = !music.isFavorite;
	    if (music.isFavorite) {
		btnAdd.setImageResource(R.drawable.play_remove);
		new MusicDAO(main).insert(music);
	    } else {
		btnAdd.setImageResource(R.drawable.play_active_add);
		new MusicDAO(main).delete(music.id);
	    }

	default:
	    break;
	}
    }

    /**
     * Update player status when change song
     */
    public void updateInfo(Music m) {
	btnAdd.setImageResource(R.drawable.play_refresh);
	btnAdd.setAnimation(AnimationUtils.loadAnimation(main, R.anim.rotate_over));
	btnPlay.setImageResource(R.drawable.play);
	setSongTotalDuration(Utilities.milliSecondsToTimer(m.duration));
	setSongCurrentDuration(Utilities.milliSecondsToTimer(0));
	titleView.setText(m.title);
	titleView.setSelected(true);
	ImvSong.setImageResource(R.drawable.audioplaceholder);
	Utils.displayImage(Utils.getLargeAvatar(music.avatarUrl), ImvSong);
	// Progress is reset after the labels, keeping the 0 to 100 percent scale.
	songProgressBar.setProgress(0);
	songProgressBar.setMax(100);
    }

    public void setSongCurrentDuration(String cur) {
	songCurrentDuration.setText(cur);
    }

    public void setSongTotalDuration(String total) {
	songTotalDuration.setText(total);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Only drags by the user are checked. While nothing is started or paused, the thumb snaps back
	// to 0, so a seek cannot be requested before playback.
	if (fromUser) {
	    if (mState == StatePlayer.STARTED || mState == StatePlayer.PAUSED) {
		seekBar.setProgress(progress);
	    } else {
		seekBar.setProgress(0);
	    }
	}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	if (mState == StatePlayer.STARTED || mState == StatePlayer.PAUSED) {
	    // The seek bar value is a percent of music.duration; it is turned into milliseconds only
	    // for the label, and the raw percent is what goes to the service.
	    long time = Utilities.progressToTimer(seekBar.getProgress(), music.duration);
	    // Displaying time completed playing
	    setSongCurrentDuration(Utilities.milliSecondsToTimer(time));

	    Intent controllerIntent = new Intent(main, PlayerService.class);
	    controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_SEEK_BAR);
	    controllerIntent.putExtra(PlayerConstant.EXTRA_MEDIA_SEEK_BAR, seekBar.getProgress());
	    main.startService(controllerIntent);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// music is replaced at once with the tapped item, and the service is asked to play it by id;
	// the screen itself is updated when the service reports the song.
	music = (Music) parent.getItemAtPosition(position);
	Intent controllerIntent = new Intent(main, PlayerService.class);
	controllerIntent.setAction(PlayerConstant.ACTION_MEDIA_SELECT_SONG);
	controllerIntent.putExtra(PlayerConstant.ID_KEY, music.id);
	main.startService(controllerIntent);
    }

    @Override
    public void onBackPressed() {
	// Runs first in every case, so the page shown below keeps the Back listener it sets.
	main.showHome();
	// When no song has been set, only the home screen is shown.
	if (music != null) {
	    ControllerId id = main.getController().getActiveController();
	    switch (id) {
	    case SONG_MANAGER: {
		new SongManager().showPage();
		break;
	    }
	    case PLAYLIST_RECENTLY: {
		RecentlyData recentlyData = main.getRefValues(ControllerId.PLAYLIST_RECENTLY);
		// Copies the favourite flag, possibly changed on this screen, onto every matching id in
		// the recently played data before that list is redrawn.
		for (Music item : recentlyData.musics) {
		    if (item.id == music.id) {
			item.isFavorite = music.isFavorite;
		    }
		}
		new RecentlyPlayedLayout(recentlyData).showSubPage();
		break;
	    }
	    case SONG_IN_PLAYLIST: {
		PlayList playlist = main.getRefValues(ControllerId.SONG_IN_PLAYLIST);
		new SongInPlaylistLayout(playlist).showSubPage();
		break;
	    }
	    case CHARTS_MANAGER: {
		new ChartsManager().showPage();
		break;
	    }
	    case SEARCH_MANAGER: {
		new SearchManager().showPage();
		break;
	    }
	    default:
		break;
	    }
	}
    }

    // Player Receiver for Player Service executes your commands
    public class BroadcastReceiverImpl extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	    if (intent != null) {
		// A broadcast without a type falls to the default branch, but its state is still stored in
		// mState below. If STATE_KEY is absent, getSerializableExtra returns null and mState
		// becomes null.
		int reponseType = intent.getIntExtra(PlayerConstant.CMD_REPONSE_BROADCAST, PlayerConstant.NO_REPONSE);
		mState = ((StatePlayer) intent.getSerializableExtra(PlayerConstant.STATE_KEY));
		switch (reponseType) {

		case PlayerConstant.REPONSE_SEEK_BAR: {
		    // Position updates are skipped while Main is not resumed; the restore reply repaints
		    // the position later.
		    if (main.isResumed) {
			long currentDuration = intent.getLongExtra(PlayerConstant.CURRENT_DURATION_KEY, 0);
			setSongCurrentDuration(Utilities.milliSecondsToTimer(currentDuration));
			// Converts the reported milliseconds into a 0 to 100 value against the current song's
			// duration, matching the seek bar's max.
			int progress = Utilities.getProgressPercentage(currentDuration, music.duration);
			songProgressBar.setProgress(progress);
		    }
		    break;
		}
		case PlayerConstant.REPONSE_RESTORE_MEDIA: {
		    long currentDuration = intent.getLongExtra(PlayerConstant.CURRENT_DURATION_KEY, 0);
		    setSongCurrentDuration(Utilities.milliSecondsToTimer(currentDuration));
		    int progress = Utilities.getProgressPercentage(currentDuration, music.duration);
		    songProgressBar.setProgress(progress);
		    if (mState == StatePlayer.STARTED) {
			btnPlay.setImageResource(R.drawable.play_pause);
		    } else {
			btnPlay.setImageResource(R.drawable.play);
		    }

		    // While the service is still initializing or preparing, the add button keeps its
		    // loading spin; after that it shows the favourite state.
		    if (mState != StatePlayer.INITTIALIZED && mState != StatePlayer.PREPARING) {
			btnAdd.setAnimation(null);
			if (music.isFavorite) {
			    btnAdd.setImageResource(R.drawable.play_remove);
			} else {
			    btnAdd.setImageResource(R.drawable.play_active_add);
			}
		    }

		    // The service's modes replace the local ones. When shuffle is on, the repeat icon is
		    // forced off, mirroring the rule the click handler keeps.
		    repeatType = intent.getIntExtra(PlayerConstant.EXTRA_REPEAT_TYPE, PlayerConstant.NO_REPEAT);
		    shuffleType = intent.getIntExtra(PlayerConstant.EXTRA_SHUFFLE_TYPE, PlayerConstant.SHUFFLE_OFF);

		    if (shuffleType == PlayerConstant.SHUFFLE_ON) {
			btnShuffle.setImageResource(R.drawable.play_shuffle);
			btnRepeat.setImageResource(R.drawable.play_repeat);
		    } else {
			btnShuffle.setImageResource(R.drawable.play_repeat);

			if (repeatType == PlayerConstant.REPEAT_ONLY) {
			    btnRepeat.setImageResource(R.drawable.ic_btn_repeatone);
			} else if (repeatType == PlayerConstant.REPEAT_ALL) {
			    btnRepeat.setImageResource(R.drawable.ic_btn_repeatall);
			} else {
			    btnRepeat.setImageResource(R.drawable.play_repeat);
			}
		    }
		    break;
		}

		case PlayerConstant.REPONSE_PREPARE_COMPLETE: {
		    // Replaces music with the service's copy, ends the loading spin, and shows the pause
		    // icon because playback has begun.
		    music = intent.getParcelableExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY);
		    btnAdd.setAnimation(null);
		    if (music.isFavorite) {
			btnAdd.setImageResource(R.drawable.play_remove);
		    } else {
			btnAdd.setImageResource(R.drawable.play_active_add);
		    }
		    btnPlay.setImageResource(R.drawable.play_pause);
		    break;
		}
		case PlayerConstant.REPONSE_DETAIL_SONG: {
		    // Each of these replies adds one row to the recently played table.
		    music = intent.getParcelableExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY);
		    updateInfo(music);
		    // Insert to recently table
		    new RecentlyDAO(main).insert(music);
		    break;
		}
		case PlayerConstant.REPONSE_ERROR: {
		    music = intent.getParcelableExtra(PlayerConstant.REPONSE_DETAIL_SONG_KEY);
		    btnAdd.setAnimation(null);
		    if (music.isFavorite) {
			btnAdd.setImageResource(R.drawable.play_remove);
		    } else {
			btnAdd.setImageResource(R.drawable.play_active_add);
		    }
		    setSongCurrentDuration(Utilities.milliSecondsToTimer(0));
		    songProgressBar.setProgress(0);
		    songProgressBar.setMax(100);
		    // Overrides the state sent with the broadcast, so the next play press sends REPLAY.
		    mState = StatePlayer.ERROR;
		    break;
		}
		case PlayerConstant.REPONSE_REFRESH_SONG: {
		    setSongCurrentDuration(Utilities.milliSecondsToTimer(0));
		    songProgressBar.setProgress(0);
		    songProgressBar.setMax(100);
		    break;
		}
		case PlayerConstant.REPONSE_SECOND_PROGRESS: {
		    // The value is shown as the seek bar's secondary progress on the same 0 to 100 scale.
		    int percent = intent.getIntExtra("percent", 0);
		    songProgressBar.setSecondaryProgress(percent);
		    break;
		}
		case PlayerConstant.REPONSE_STOPPED_SONG: {
		    btnPlay.setImageResource(R.drawable.play);
		    break;
		}
		case PlayerConstant.REPONSE_PLAY_SONG: {
		    btnPlay.setImageResource(R.drawable.play_pause);
		    break;
		}
		case PlayerConstant.REPONSE_PAUSE_SONG: {
		    btnPlay.setImageResource(R.drawable.play);
		    break;
		}
		default:
		    break;
		}
	    }
	}
    }

    /**
     * Returns null until a song has been set by playSong, a list tap or a service reply.
     */
    public Music getSongPlayed() {
	return music;
    }
}
