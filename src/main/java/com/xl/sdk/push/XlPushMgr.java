/*
 * Stores each push as a JSON string in the xlPushMgr_push preferences under its id. It schedules
 * the push as an RTC_WAKEUP alarm whose PendingIntent uses the id as request code, and announces
 * it to XlPushService; cancelPush undoes all three. The id is the key in both places, so setting
 * the same id again replaces the earlier push and its alarm. A separate preference holds the
 * on/off switch, which defaults to on and is forwarded to the service when it changes.
 * resetPushEvents replays the stored pushes through setPush.
 */
package com.xl.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Schedules local pushes: each push is saved (so it outlives a restart), gets an alarm that
 * broadcasts to XlPushReceiver, and is handed to XlPushService, which shows it when the alarm arrives.
 */
public class XlPushMgr {
	private static final String TAG = "XlPushMgr";
	private static final String PUSH_PREFS = "xlPushMgr_push";
	private static final String SWITCH_PREFS = "xlPushMgr_switch";
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void setPush(Context context, int pushId, String title, String text, long timestamp, boolean daily) {
		// A daily push whose time has passed moves on by whole days to its next time.
		if ( daily == true && isTimePassOrNot(timestamp) == true ) {
			// Example: for a push at 08:00 with now 30 hours later, 30h / 24h gives 1 whole day,
			// plus 1 makes 2. The push moves to 08:00 two days on, the first such time after now.
			// A time exactly equal to now moves by one day.
			timestamp += ((System.currentTimeMillis() - timestamp) / DAY + 1) * DAY;
		}//if ( daily == true && isTimePassOrNot(timestamp) == true )%

		// A JSON failure is only logged; the alarm and the service call below still go ahead.
		try {
			JSONObject push = new JSONObject();
			push.put("pushid", pushId);
			push.put("title", title);
			push.put("text", text);
			push.put("timestamp", timestamp);
			push.put("daily", daily);
			pushPrefs(context).edit().putString("" + pushId, push.toString()).apply();
		} catch ( JSONException e ) {
			Log.e(TAG, e.getLocalizedMessage());
		}//try%

		Intent alarm = alarmIntent(context);
		alarm.putExtra("pushid", pushId);
		alarm.putExtra("title", title);
		alarm.putExtra("text", text);
		alarm.putExtra("daily", daily);
		alarm.putExtra("timestamp", timestamp);
		// FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent with the same
		// id, so the alarm carries the latest title, text and time.
		PendingIntent operation = PendingIntent.getBroadcast(context, pushId, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// set() is not exact; the system may deliver the alarm somewhat later than timestamp.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, timestamp, operation);

		Intent service = serviceIntent(context, "xlPushMgr_intent_action_PUSH");
		service.putExtra("pushid", pushId);
		service.putExtra("timestamp", timestamp);
		context.startService(service);
		Log.d(TAG, "setPush: " + pushId + " Date: " + getHumanTime(timestamp) + " daily: " + daily);
	}//setPush%

	public static void cancelPush(Context context, int pushId) {
		pushPrefs(context).edit().remove("" + pushId).apply();

		// FLAG_NO_CREATE returns the existing PendingIntent or null. It matches setPush's
		// PendingIntent because the component, action and request code are the same; extras do not
		// count in the match.
		PendingIntent operation = PendingIntent.getBroadcast(context, pushId, alarmIntent(context), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if ( operation != null ) alarmManager(context).cancel(operation);

		Intent service = serviceIntent(context, "xlPushMgr_intent_action_CANCELPUSH");
		service.putExtra("pushid", pushId);
		context.startService(service);
		Log.d(TAG, "cancelPush: " + pushId);
	}//cancelPush%

	public static boolean getPushSwitch(Context context) {
		return context.getSharedPreferences(SWITCH_PREFS, Context.MODE_PRIVATE).getBoolean("pushsw", true);
	}//getPushSwitch%

	public static void setPushSwitch(Context context, boolean enable) {
		context.getSharedPreferences(SWITCH_PREFS, Context.MODE_PRIVATE).edit().putBoolean("pushsw", enable).apply();

		Intent service = serviceIntent(context, "xlPushMgr_intent_action_PUSHSWITCH");
		service.putExtra("pushsw", enable);
		context.startService(service);
	}//setPushSwitch%

	// Sets every saved push again, as after a restart.
	public static void resetPushEvents(Context context) {
		// A value that is not valid JSON is logged and skipped, and the remaining pushes are still
		// set.
		for ( Map.Entry<String, ?> entry : pushPrefs(context).getAll().entrySet() ) {
			try {
				JSONObject push = new JSONObject((String) entry.getValue());
				// A daily push is moved on again inside setPush. A one-time push whose time has
				// passed keeps its time, and AlarmManager delivers an alarm set in the past right
				// away.
				setPush(context, push.getInt("pushid"), push.getString("title"), push.getString("text"), push.getLong("timestamp"), push.getBoolean("daily"));
			} catch ( JSONException e ) {
				Log.e(TAG, e.getLocalizedMessage());
			}//try%
		}//for ( Map.Entry<String, ?> entry : pushPrefs(context).getAll().entrySet() )%
	}//resetPushEvents%

	public static void showAllSavePushData(Context context) {
		Map<String, ?> pushes = pushPrefs(context).getAll();
		Log.d(TAG, "saved push count: " + pushes.size());
		for ( Map.Entry<String, ?> entry : pushes.entrySet() ) {
			Log.d(TAG, "saved push: " + entry.getKey() + " " + entry.getValue());
		}//for ( Map.Entry<String, ?> entry : pushes.entrySet() )%
	}//showAllSavePushData%

	public static boolean isTimePassOrNot(long timestamp) {
		// A time equal to now counts as passed.
		return timestamp <= System.currentTimeMillis();
	}//isTimePassOrNot%

	public static String getHumanTime(long timestamp) {
		// Formats in the device's time zone; Locale.US keeps the digits ASCII in the log.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp));
	}//getHumanTime%

	static SharedPreferences pushPrefs(Context context) {
		return context.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE);
	}//pushPrefs%

	static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}//alarmManager%

	// The alarm broadcast of a push; its PendingIntent has the push id as request code.
	static Intent alarmIntent(Context context) {
		Intent intent = new Intent(context, XlPushReceiver.class);
		intent.setAction("xlPushMgr_intent_action_ALARM");
		return intent;
	}//alarmIntent%

	static Intent serviceIntent(Context context, String action) {
		Intent intent = new Intent(context, XlPushService.class);
		intent.setAction(action);
		return intent;
	}//serviceIntent%
}
