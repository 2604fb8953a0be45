/*
 * A lazily created singleton for user alerts: it clears status bar notifications, plays the
 * default notification sound and vibrates. ring keeps one MediaPlayer and reuses it. vibrate lets
 * at most one pattern start in each 2-second window. notifyCache can only be sized, trimmed or
 * cleared here, and this class never adds to it.
 */
package com.torbedor.merchant.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知栏管理
 * 
 */

public class NotificationController {
	private static NotificationController _instance;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private Vibrator vibrator;
	private MediaPlayer player;
	private Notification mNotification;
	private long nextStartTime;
	private Map<String, String> notifyCache;
	@SuppressWarnings("unused")
	private RemoteViews remoteViews;
	
	private NotificationController(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		notifyCache = new HashMap<String, String>();
	}
	
	/**
	 * Not synchronized; the context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	public static NotificationController getInstace(Context context) {
		if (_instance == null) {
			_instance = new NotificationController(context);
		}
		return _instance;
	}
	
	/**
	 * 删除status bar中Id为notifyId的消息
	 * 
	 * @param notifyId
	 *            通知栏消息Id
	 */
	public void cancelNotification(int notifyId) {
		mNotificationManager.cancel(notifyId);
	}
	
	/**
	 * 删除status bar中所有的消息
	 */
	public void cancelAllNotification() {
		mNotificationManager.cancelAll();
	}

	public int getNotifyCacheSize(){
		return notifyCache.size();
	}

	public void removeNotifyCache(String key){
		if(notifyCache != null){
			notifyCache.remove(key);
		}
	}

	public void clearNotifyCaches(){
		if(notifyCache != null){
			notifyCache.clear();
		}
	}
	
	public void ring() {
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The player is created and prepared only once. Later calls reuse it; a failed prepare
		// leaves no player, so the next call creates one again.
		if (player == null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(mContext, alert);
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				player.release();
				player = null;
				return;
			}
		}
		// A call made while the sound is still playing does nothing, so a quick run of calls gives
		// one sound.
		if (!player.isPlaying()) {
			player.start();
		}
	}

	public void vibrate() {
		// nextStartTime starts at 0, so the first call always vibrates. After a vibration at
		// t=10,000 ms, a call at 11,500 is skipped and one at 12,001 vibrates.
		if ((System.currentTimeMillis() - nextStartTime) > 2000) {
			// The pattern waits 100 ms, vibrates 200, waits 300 and vibrates 200; -1 plays it once
			// without repeating.
			long[] pattern = { 100, 200, 300, 200 };
			vibrator.vibrate(pattern, -1);
			nextStartTime = System.currentTimeMillis();
		}
	}
	
}
