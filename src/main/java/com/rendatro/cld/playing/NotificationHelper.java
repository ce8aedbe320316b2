/*
 * Builds and posts the player service's foreground notification, which shows the current song's
 * title and cover and has buttons that send playback commands back to the service.
 * buildNotification reads the played song from the service and fills the collapsed layout. On ICS
 * and later it builds through NotificationCompat with a collapse button, and on Jelly Bean and
 * later it also adds an expanded layout with play/pause, next, previous and collapse. Older
 * devices get a plain ongoing notification. A shared-preference flag is set by buildNotification
 * and cleared by killNotification, and the cover-load callback reads it to decide whether to post
 * the notification again.
 */
package com.rendatro.cld.playing;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Music;
import com.rendatro.utils.Utils;

public class NotificationHelper {
	
	/**
	 * The same id is used by buildNotification and by the cover callback, so posting again
	 * replaces the shown notification instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;
	
	/**
	 * Preferences file and key that hold the on-screen flag; the accessors are static, so any
	 * Context can read it without a helper instance.
	 */
	private static final String PREFS_APP = "PREFS_APP";
	
	private static final String NOTIFICATION_PLAYER_ON_SCREEN = "NOTIFICATION_PLAYER_ON_SCREEN";
	
	private RemoteViews mNotificationTemplate;
	/**
	 * Assigned only on Jelly Bean and later; before that it stays null, which the cover callback
	 * checks.
	 */
	private RemoteViews mExpandedView;
	/**
	 * Last notification built; the cover callback posts this same object again once the image has
	 * been set on its views.
	 */
	private Notification mNotification;
	
	private final PlayerService mService;
	
	/**
	 * Song read from the service at build time; getPendingIntent and both layouts read its id,
	 * title and avatarUrl.
	 */
	private Music mSong;
	
	public NotificationHelper(PlayerService service) {
		mService = service;
	}
	
	/**
	 * isPlay true means the song is playing, so the expanded play button shows the pause icon and
	 * sends the pause action.
	 */
	public void buildNotification(boolean isPlay) {
		mSong = mService.getPlayedSong();
		// Without a played song nothing is posted, and the previous notification and the on-screen
		// flag are left as they were.
		if (mSong == null)
			return;
		mNotificationTemplate = new RemoteViews(mService.getPackageName(), R.layout.notification_template_base);
		initCollapsedLayout(isPlay);
		if(hasICS()) {   
			mNotification = new NotificationCompat.Builder( mService )   
				.setSmallIcon( R.drawable.audioplaceholder ) 
				.setContentIntent( getPendingIntent() )
				.setPriority( NotificationCompat.PRIORITY_DEFAULT )
				.setContent( mNotificationTemplate )
				.setWhen(System.currentTimeMillis())
				.build()   ;
			// The collapse click is set on the same template object already passed to setContent.
			initCollapsedPlaybackActions(isPlay);
			if(hasJellyBean()) {
				mExpandedView = new RemoteViews(mService.getPackageName(), R.layout.notification_template_expanded_base);
				// The expanded view is attached before it is filled; its actions and text are set
				// on the same object afterwards.
				mNotification.bigContentView = mExpandedView ;
				initExpandedPlaybackActions(isPlay) ;
				initExpandedLayout(isPlay) ;
			}
		} else {
			mNotification = new Notification();
			mNotification.contentView = mNotificationTemplate;
			// The ongoing flag keeps the pre-ICS notification from being cleared by the user.
			mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotification.icon = R.drawable.audioplaceholder;
			mNotification.contentIntent = getPendingIntent();
		}
		// startForeground both shows the notification and ties it to the service's foreground
		// state; only then is the flag set to true.
		mService.startForeground(NOTIFICATION_ID, mNotification);
		setActiveNotifyPlayer(mService, true);
	}
	
	public void killNotification() {
		// Passing true removes the notification along with the foreground state.
		mService.stopForeground(true);
		setActiveNotifyPlayer(mService, false);
	}
	
	/**
	 * Opens Main with the song id, the service's jsonItems list and a marker that the launch came
	 * from the notification. FLAG_CANCEL_CURRENT with the fixed request code 127 cancels the
	 * earlier PendingIntent, so each rebuild delivers the current song's extras instead of the old
	 * ones.
	 */
	private PendingIntent getPendingIntent() {
    	Intent notIntent = 
    			new Intent(mService.getApplicationContext(), Main.class); 
			notIntent.putExtra(PlayerConstant.ID_KEY, mSong.id);
			notIntent.putExtra(PlayerConstant.SONG_LIST_KEY, mService.jsonItems);
			notIntent.putExtra(PlayerConstant.SONG_LOAD_FROM_NOTIFY, true);
			
		return PendingIntent.getActivity(mService.getApplicationContext(),
	        127, notIntent,
	        PendingIntent.FLAG_CANCEL_CURRENT);
    }
	
	/**
	 * The collapsed layout wires only one button, which sends the stop-notify action (case 4).
	 */
	private void initCollapsedPlaybackActions(boolean isPlay) {
		mNotificationTemplate.setOnClickPendingIntent(R.id.notification_expanded_base_collapse ,
				retreivePlaybackActions(4));
	}
	
	private void initExpandedPlaybackActions(boolean isPlay) {
		   // While playing, the button pauses (case 5); otherwise it plays (case 1).
		   if(isPlay) {
			   mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_play ,
					   retreivePlaybackActions(5));
		   } else {
			   mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_play ,
					   retreivePlaybackActions(1));
		   }
		  mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_next ,
					retreivePlaybackActions(2));
		  mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_previous  ,
					retreivePlaybackActions(3));
		  mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_collapse   ,
					retreivePlaybackActions(4));
	}
	
	/**
	 * Maps which to a service action: 1 play, 2 next, 3 back, 4 stop notify, 5 pause. The request
	 * code equals which. Any other value returns null. Flags 0 let an existing matching
	 * PendingIntent be reused.
	 */
	private final PendingIntent retreivePlaybackActions(final int which) {
		PendingIntent pendingIntent = null ;
		// The explicit component sends every action to PlayerService.
		ComponentName serviceName = new ComponentName(mService ,PlayerService.class) ;
		switch(which) {
		case 1 :
			Intent playIntent = new Intent(PlayerConstant.ACTION_MEDIA_PLAY);
			playIntent.setComponent(serviceName) ;
			pendingIntent = PendingIntent.getService(mService, 1, playIntent, 0);
			break;
		case 2 :
			Intent nextIntent = new Intent(PlayerConstant.ACTION_MEDIA_NEXT);
			nextIntent.setComponent(serviceName) ;
			pendingIntent = PendingIntent.getService(mService, 2, nextIntent, 0);
			break;
		case 3 :
			Intent backIntent = new Intent(PlayerConstant.ACTION_MEDIA_BACK);
			backIntent.setComponent(serviceName);
			pendingIntent = PendingIntent.getService(mService, 3, backIntent,  0);
			break;
		case 4 :
			Intent stopIntent = new Intent(PlayerConstant.ACTION_MEDIA_STOP_NOTIFY);
			stopIntent.setComponent(serviceName);
			pendingIntent = PendingIntent.getService(mService, 4, stopIntent, 0);
			break;
		case 5 :
			Intent pauseIntent = new Intent(PlayerConstant.ACTION_MEDIA_PAUSE);
			pauseIntent.setComponent(serviceName);
			pendingIntent = PendingIntent.getService(mService, 5, pauseIntent, 0);
			break;
		}
		return pendingIntent ;
	}  
	
	private void initExpandedLayout(boolean isPlay) {		
		mExpandedView.setTextViewText(R.id.notification_expanded_base_line_one, mSong.title);
		Utils.initImageLoader(mService.getApplicationContext());
		// Each layout starts its own cover load, so with the expanded view the same URL is
		// requested twice.
		ImageLoader.getInstance().loadImage(mSong.avatarUrl, new LoadImage());
		if (isPlay) {
			mExpandedView.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.btn_playback_pause);
		} else {
			mExpandedView.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.btn_playback_play);
		}
	}
	
	private void initCollapsedLayout(boolean isPlay) {
		mNotificationTemplate.setTextViewText(R.id.notification_base_line_one, mSong.title);
		Utils.initImageLoader(mService.getApplicationContext());
		ImageLoader.getInstance().loadImage(mSong.avatarUrl, new LoadImage());
	}
	
	/**
	 * Only a completed load changes anything; on cancel or failure both image views keep their
	 * layout's default.
	 */
	private class LoadImage implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The expanded view only exists on Jelly Bean and later
			if (mExpandedView != null) {
				mExpandedView.setImageViewBitmap(R.id.notification_expanded_base_image, loadedImage);
			}
			// The collapsed template always exists here, because it is created before any load
			// starts.
			mNotificationTemplate.setImageViewBitmap(R.id.notification_base_image, loadedImage);
			// A cover that arrives after the notification was posted shows only once it is posted
			// again.
			if (mNotification != null && isActiveNotifyPlayer(mService)) {
				mService.startForeground(NOTIFICATION_ID, mNotification);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
	}
	
	public static final boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
	
	public static final boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
	
	/**
	 * Returns false if the flag has never been written.
	 */
	public static boolean isActiveNotifyPlayer(Context context) {
		SharedPreferences prefDatabase = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
		return prefDatabase.getBoolean(NOTIFICATION_PLAYER_ON_SCREEN, false);
	}
	
	public static void setActiveNotifyPlayer(Context context, boolean onscreen) {
		SharedPreferences prefDatabase = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefDatabase.edit();
		editor.putBoolean(NOTIFICATION_PLAYER_ON_SCREEN, onscreen);
		// commit writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}
	
}
