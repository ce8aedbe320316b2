/*
 * Shared constants for the player: intent actions sent to PlayerService, extra keys, response
 * codes for UI broadcasts, and shuffle and repeat modes. NotificationHelper uses ID_KEY,
 * SONG_LIST_KEY, SONG_LOAD_FROM_NOTIFY and the play, pause, next, back and stop-notify actions.
 */
package com.rendatro.cld.playing;

public class PlayerConstant {
	
	public static final String NOTIFICATION_AUDIO_PLAYER = "com.rendatro.cld.NOTIFICATION_AUDIO_PLAYER";
	
	public static final String START_BACKGROUND = "com.rendatro.cld.START_BACKGROUND";
	
	/**
	 * Plain keys name extras inside one intent, so they need no package prefix, unlike the action
	 * strings.
	 */
	public static final String POSITION_KEY = "POSITION_KEY";
	
	public static final String ID_KEY = "ID_KEY";
	
	public static final String STATE_KEY = "STATE_KEY";
	
	public static final String SONG_LIST_KEY = "SONG_LIST_KEY";
	
	/**
	 * Set to true on the intent that opens Main from the notification.
	 */
	public static final String SONG_LOAD_FROM_NOTIFY = "SONG_LOAD_FROM_NOTIFY";
	
	public static final String REPONSE_DETAIL_SONG_KEY = "com.rendatro.cld.REPONSE_DETAIL_SONG_KEY";
	
	/*Response code*/
	public static final int NO_REPONSE = 0;
	
	/**
	 * Response codes run from 0 to 14 and each is distinct, so one int can say which kind of
	 * response a broadcast carries.
	 */
	public static final int REPONSE_SEEK_BAR = 1;
	
	public static final int REPONSE_STOPPED_SONG = 2;
	
	public static final int REPONSE_NEXT_SONG = 3;
	
	public static final int REPONSE_BACK_SONG = 4;
	
	public static final int REPONSE_DETAIL_SONG = 5;
	
	public static final int REPONSE_PLAY_SONG = 6;
	
	public static final int REPONSE_PAUSE_SONG = 7;
	
	public static final int REPONSE_STOP_SONG = 8;
	
	public static final int REPONSE_REFRESH_SONG = 9;
	
	public static final int REPONSE_PREPARE_COMPLETE = 10;
	
	public static final int REPONSE_ERROR = 11;
	
	public static final int REPONSE_RESTORE_MEDIA = 12;
	
	public static final int REPONSE_PREPARING = 13;
	
	public static final int REPONSE_SECOND_PROGRESS = 14;
	
	/**
	 * SHUFFLE_ON and REPEAT_ONLY are both 1, and the groups share 0, so a value only has meaning
	 * together with its extra key, EXTRA_SHUFFLE_TYPE or EXTRA_REPEAT_TYPE.
	 */
	public static final int SHUFFLE_ON = 1;
	
	public static final int SHUFFLE_OFF = 0;

	/**
	 * Repeat modes take the three values 0 to 2.
	 */
	public static final int REPEAT_ONLY = 1;
	
	public static final int REPEAT_ALL = 2;
	
	public static final int NO_REPEAT = 0;
	
	/* SERVICE COMMAND ACTION */
	public static final String ACTION_MEDIA_PLAY = "com.rendatro.cld.ACTION_MEDIA_PLAY";
	
	/**
	 * Sent by the expanded play button while a song is playing.
	 */
	public static final String ACTION_MEDIA_PAUSE = "com.rendatro.cld.ACTION_MEDIA_PAUSE";
	
	public static final String ACTION_MEDIA_NEXT = "com.rendatro.cld.ACTION_MEDIA_NEXT";
	
	public static final String ACTION_MEDIA_BACK = "com.rendatro.cld.ACTION_MEDIA_BACK";
	
	public static final String ACTION_MEDIA_REPEAT = "com.rendatro.cld.ACTION_MEDIA_REPEAT";
	
	public static final String ACTION_MEDIA_SHUFFLE = "com.rendatro.cld.ACTION_MEDIA_SHUFFLE";
	
	public static final String ACTION_MEDIA_REWIND_15S = "com.rendatro.cld.ACTION_MEDIA_REWIND_15S";
	
	public static final String ACTION_MEDIA_FORWARD_15S = "com.rendatro.cld.ACTION_MEDIA_FORWARD_15S";
	
	public static final String ACTION_MEDIA_STOP_MEDIA = "com.rendatro.cld.ACTION_MEDIA_STOP_MEDIA";
	
	/**
	 * Sent by the collapse button in both notification layouts.
	 */
	public static final String ACTION_MEDIA_STOP_NOTIFY = "com.rendatro.cld.ACTION_MEDIA_STOP_NOTIFY";
	
	public static final String ACTION_MEDIA_WAIT = "com.rendatro.cld.ACTION_MEDIA_WAIT";
	
	public static final String ACTION_MEDIA_SELECT_SONG = "com.rendatro.cld.ACTION_MEDIA_SELECT_SONG";
	
	public static final String ACTION_MEDIA_REPLAY = "com.rendatro.cld.ACTION_MEDIA_REPLAY";
	
	public static final String ACTION_MEDIA_SEEK_BAR = "com.rendatro.cld.ACTION_MEDIA_SEEK_BAR";
	
	public static final String ACTION_MEDIA_ALARM = "com.rendatro.cld.ACTION_MEDIA_ALARM";
	
	public static final String ACTION_MEDIA_REFRESH = "com.rendatro.cld.ACTION_MEDIA_REFRESH";
	
	public static final String ACTION_UPDATE_SONG_LIST = "com.rendatro.cld.ACTION_UPDATE_SONG_LIST";
	
	public static final String ACTION_RESTORE_MEDIA = "com.rendatro.cld.ACTION_RESTORE_MEDIA";
	
	public static final String EXTRA_SHUFFLE_TYPE = "EXTRA_SHUFFLE_TYPE";
	
	public static final String EXTRA_REPEAT_TYPE = "EXTRA_REPEAT_TYPE";
	
	
	/*Boadcast Action */
	public static final String EXTRA_MEDIA_SEEK_BAR = "com.rendatro.cld.EXTRA_MEDIA_SEEK_BAR";
	
	/**
	 * Broadcast actions carry the package prefix, like the service actions, so they do not match
	 * another app's action names.
	 */
	public static final String BROADCAST_ACTION_UI = "com.rendatro.cld.playingUI";
	
	public static final String CURRENT_DURATION_KEY = "CURRENT_DURATION_KEY";
	
	/*SONG_CMD broadcast activity */
	public static final String CMD_REPONSE_BROADCAST = "com.rendatro.cld.CMD_REPONSE_BROADCAST";
	
}
