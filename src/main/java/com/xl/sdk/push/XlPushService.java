/*
 * A started service that tracks scheduled push IDs in memory and posts a local notification when
 * an alarm intent for a tracked ID arrives. Requests come in as intent actions to onStartCommand:
 * PUSH records an ID and its timestamp in m_TimerMap, CANCELPUSH removes it, and PUSHSWITCH sets
 * m_bPushEnable. ALARM checks both the switch and the map before ShowNotification runs, then asks
 * XlPushMgr to cancel the push and, for daily pushes, set it again. Nothing here fires on the
 * stored times itself; the map only decides whether an arriving alarm is shown. On destroy the map
 * is cleared and a broadcast to XlPushReceiver requests a restart.
 */
package com.xl.sdk.push;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XlPushService extends Service {
	private static final String TAG = "XlPushService";
	/**
	 * Keys are push IDs turned into decimal strings (ID 7 becomes "7") and values are their target
	 * timestamps; an ALARM for an ID that is not a key here shows nothing.
	 */
	private Map<String, Long> m_TimerMap;
	/**
	 * Starts true but is replaced by XlPushMgr.getPushSwitch in resetPushEvents; it is held only
	 * in memory, so a PUSHSWITCH value lasts until the next reset.
	 */
	private boolean m_bPushEnable = true;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		if ( m_TimerMap == null ) m_TimerMap = new HashMap<String, Long>();

		resetPushEvents();
	}//onCreate%

	// Execute after start and restart.
	void resetPushEvents() {
		// Emptying the map first means that after a reset it holds only IDs registered from this
		// point on.
		cancelAllPushTimerEvent();
		m_bPushEnable = XlPushMgr.getPushSwitch(getApplicationContext());
		XlPushMgr.resetPushEvents(getApplicationContext());
	}//resetPushEvents%

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		// The system passes a null intent when it restarts a sticky service, so there is no action
		// to dispatch.
		if ( intent == null ) {
			Log.d(TAG, "onStartCommand intent = null");
			return START_STICKY;
		}
		
		String sAction = intent.getAction();
		Log.d(TAG, "onStartCommand action = " + sAction);

		// Actions not listed in the switch fall through and are ignored.
		if ( sAction != null ) {
			switch ( sAction ) {
			case "xlPushMgr_intent_action_PUSHSWITCH":
				setPushEnable(intent);
				break;
			case "xlPushMgr_intent_action_PUSH":
				setPushTimerEvent(intent);
				break;
			case "xlPushMgr_intent_action_ALARM":
				alarmPushEvent(intent);
				break;
			case "xlPushMgr_intent_action_CANCELPUSH":
				cancelPushTimerEvent(intent);
				break;
			case "xlPushMgr_intent_action_SHOWEVENTS":
				XlPushMgr.showAllSavePushData(getApplicationContext());
				showAllPushTimerEvent();
				break;
			}//switch ( sAction )%
		}//if ( sAction != null )%

		// If Service is killed, restart Service.
		return START_STICKY;
	}//onStartCommand%

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		cancelAllPushTimerEvent();
		// Runs after the map is cleared, so a restarted instance begins empty and rebuilds its
		// state through onCreate.
		broadcastRestart();
	}//onDestroy%

	// Stop the service when the task is removed.
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d(TAG, "onTaskRemoved");
		// stopSelf leads to onDestroy, which sends the restart broadcast.
		stopSelf();
	}//onTaskRemoved%

	// Send a broadcast to restart the service when the service is destroyed.
	void broadcastRestart() {
		Log.d(TAG, "broadcastRestart");
		Intent intent = new Intent(getApplicationContext(), XlPushReceiver.class);
		intent.setAction("xlPushMgr_intent_action_SERVICE_RESTART");
		sendBroadcast(intent);
	}//broadcastRestart%

	void setPushEnable(Intent intent) {
		Bundle bds = intent.getExtras();
		// getBoolean yields false when "pushsw" is absent; an intent with no extras makes bds null
		// and throws here.
		m_bPushEnable = bds.getBoolean("pushsw");
		Log.d(TAG, "setPushEnable: " + m_bPushEnable);
	}//setPushEnable%

	void setPushTimerEvent(Intent intent) {
		Bundle bds = intent.getExtras();
		int iPushID = bds.getInt("pushid");
		long ts = bds.getLong("timestamp");
		
		// A past timestamp is logged and dropped without touching any existing entry for the same
		// ID.
		if ( XlPushMgr.isTimePassOrNot(ts) == true ) {
			Log.e(TAG, "setPushTimerEvent passed: " + iPushID + " Date: " + XlPushMgr.getHumanTime(ts));
			return;
		}//if ( XlPushMgr.isTimePassOrNot(ts) == true )%

		// If already existed, cancel old event first.
		cancelPushTimerEvent("" + iPushID);

		// Set events in Hashmap to record.
		m_TimerMap.put("" + iPushID, Long.valueOf(ts));
		Log.d(TAG, "setPushTimerEvent: " + iPushID + " Date: " + XlPushMgr.getHumanTime(ts));
	}//setPushTimerEvent%

	void cancelPushTimerEvent(Intent intent) {
		Bundle bds = intent.getExtras();
		int iPushID = bds.getInt("pushid");
		cancelPushTimerEvent("" + iPushID);
	}//cancelPushTimerEvent%

	void cancelPushTimerEvent(String key) {
		if ( m_TimerMap == null || m_TimerMap.isEmpty() ) return;
		try {
			// remove returns null for an unknown key, so cancelling an unscheduled ID only skips
			// the log line.
			if ( m_TimerMap.remove(key) != null ) Log.d(TAG, "cancelPushTimerEvent: " + key);
		} catch ( UnsupportedOperationException e ) {
			Log.e(TAG, e.getLocalizedMessage());
		}//try%
	}//cancelPushTimerEvent%

	void cancelAllPushTimerEvent() {
		if ( m_TimerMap == null || m_TimerMap.isEmpty() ) return;

		for ( Map.Entry<String, Long> entry : m_TimerMap.entrySet() ) {
			Log.d(TAG, "cancelAllPushTimerEvent: " + entry.getKey());
		}///for ( Map.Entry<String, Long> entry : m_TimerMap.entrySet() ) {

		// Logging loops over the entries before clearing, because the loop would see nothing
		// afterwards.
		m_TimerMap.clear();
	}//cancelAllPushTimerEvent%

	void showAllPushTimerEvent() {
		if ( m_TimerMap == null ) return;

		Log.d(TAG, "on scheduled PushTimerEvent count: " + m_TimerMap.size());
		for ( Map.Entry<String, Long> entry : m_TimerMap.entrySet() ) {
			Log.d(TAG, String.format("on scheduled PushTimerEvent: %s %s", entry.getKey(), XlPushMgr.getHumanTime(entry.getValue().longValue())));
		}///for ( Map.Entry<String, Long> entry : m_TimerMap.entrySet() ) {
	}//showAllPushTimerEvent%

	void alarmPushEvent(Intent intent) {
		Bundle bds = intent.getExtras();
		int iPushID = bds.getInt("pushid");
		String sTitle = bds.getString("title");
		String sContent = bds.getString("text");
		boolean bDaily = bds.getBoolean("daily");
		long ts = bds.getLong("timestamp");

		// Check Switch & Event.
		if ( m_bPushEnable == true ) {
			// An ID that was cancelled, or dropped because its time had passed, is not shown but
			// still goes through the cancel and daily reschedule below.
			if ( m_TimerMap != null && m_TimerMap.containsKey("" + iPushID) == true ) {
				ShowNotification(getApplicationContext(), iPushID, sTitle, sContent, bDaily, true, ts);
			}//if ( m_TimerMap.containsKey("" + iPushID) == true )%
		} else {
			Log.d(TAG, "" + iPushID + " Notification on Disable");
		}//if ( m_bPushEnable == true )%

		// Cancel the push in XlPushMgr.
		XlPushMgr.cancelPush(getApplicationContext(), iPushID);

		// Set again when daily event is true.
		if ( bDaily == true ) {
			// Passes the alarm's original timestamp unchanged, together with the same ID, title
			// and text.
			XlPushMgr.setPush(getApplicationContext(), iPushID, sTitle, sContent, ts, bDaily);	
		}//if ( bDaily == true )%
	}///alarmPushEvent%
	
	String GetMetaData(Context context) {
		String className = "";
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is read; with no task running, the launcher activity is opened.
			// On failure the empty string is returned, and Class.forName then throws, so no tap intent is set.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if ( !taskInfo.isEmpty() ) className = taskInfo.get(0).topActivity.getClassName();
			else className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "start_activity: " + className );
		return className;
	}// GetMetaData

	void ShowNotification(Context context, int iPushID, String sTitle, String sContent, boolean bDaily, boolean bSound, long ts) {
		// The channel ID must match the one created below for the notification to show on API 26
		// and above.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "client_default_channel");
		
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);

		// Large Icon
		int icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
		// If neither mipmap exists, icon stays 0, decodeResource returns null and no large icon is
		// set.
		if ( icon == 0 ) icon = context.getResources().getIdentifier("app_icon", "mipmap", context.getPackageName());
		Bitmap appicon = BitmapFactory.decodeResource(context.getResources(), icon);
        if ( appicon != null ) {
        	builder.setLargeIcon(appicon);
        }//if ( appicon != null )%
        // Small Icon
		int iResID = context.getResources().getIdentifier("ic_push_small", "drawable", context.getPackageName());
        // getIdentifier returns 0 when the ic_push_small drawable is missing.
        builder.setSmallIcon(iResID);
        iResID = context.getResources().getIdentifier("xlpush_small_icon_color", "string", context.getPackageName());
        if ( iResID != 0 ) {
    		String sCol = context.getResources().getString(iResID);
    		try {
    			// The string must be a colour Color.parseColor accepts, such as "#FF8800";
    			// anything else throws, the exception is swallowed, and the default accent colour
    			// stays.
    			builder.setColor(Color.parseColor(sCol));
    		} catch (Exception e) {}
        }//if ( iResID != 0 )%
        // Content Title & Text
		builder.setContentTitle(sTitle);
		builder.setContentText(sContent);
		builder.setAutoCancel(true);
		builder.setTicker(sTitle);
		// Shows the push ID as the notification's content info text.
		builder.setContentInfo(iPushID + "");
		// Sound
		if ( bSound == true ) builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		
		//--- To Setup
		String appStartClassName = "";
		try {
			appStartClassName = GetMetaData(context);
			Class appStartClass = Class.forName("" + appStartClassName);
			Intent launchIntent = new Intent(context, appStartClass);
			// Using iPushID as the request code keeps one PendingIntent per push instead of
			// sharing one; FLAG_IMMUTABLE is added only on API 26 and above.
			PendingIntent contentIntent = PendingIntent.getActivity(context, iPushID, launchIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)?PendingIntent.FLAG_IMMUTABLE:0);
			builder.setContentIntent(contentIntent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
		//--- To setup]

		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);	
		// Creating a channel that already exists does not replace its settings, so calling this on
		// every notification is harmless.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			NotificationChannel chan = new NotificationChannel(
	                "client_default_channel",
	                "Client Notification",
	                NotificationManager.IMPORTANCE_HIGH);
			notiManager.createNotificationChannel(chan);
		}//if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )%
		// The push ID is also the notification ID, so a later alarm for the same ID replaces the
		// earlier notification rather than adding another.
		notiManager.notify(iPushID, builder.build());

		Log.d(TAG, "ShowNotification: " + iPushID + " " + XlPushMgr.getHumanTime(ts) + " start_activity: " + appStartClassName + " API: " + Build.VERSION.SDK_INT);
	}//ShowNotification%

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through started intents.
		return null;
	}

}
