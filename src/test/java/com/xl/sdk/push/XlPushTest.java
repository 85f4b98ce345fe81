/*
 * Drives the push service under Robolectric with no device. Each test calls XlPushMgr, and
 * deliver() passes the started-service intents to one XlPushService. The shadow AlarmManager and
 * NotificationManager then show what was scheduled and what was shown. fireNextAlarm and
 * restartService act as the host firing an alarm or killing the service, and each idles the main
 * looper so broadcasts land before delivery. held() reads which pushes the service holds from its
 * log. The service field is shared by all helpers and stays null until deliver first creates it.
 */
package com.xl.sdk.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrovel.g2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XlPushTest {
	/**
	 * One day is 86,400,000 ms, so DAY / 2 puts a push twelve hours ahead.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	Application app;
	ShadowAlarmManager alarms;
	ServiceController<XlPushService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	// Hands every started-service intent to the service, creating it first, as Android would.
	void deliver() {
		for ( Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			// The service is created once and then reused, so later intents reach the same
			// instance and the pushes it holds.
			if ( service == null ) service = Robolectric.buildService(XlPushService.class).create();
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	// Fires the next alarm's PendingIntent, as the host does at its time.
	void fireNextAlarm() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		deliver();
	}

	// Destroys the service; its restart broadcast reaches the receiver, which starts a new one.
	void restartService() {
		service.destroy();
		// Cleared so that deliver creates a fresh service for the restart intent instead of using
		// the destroyed one.
		service = null;
		shadowOf(Looper.getMainLooper()).idle();
		deliver();
	}

	boolean held(int pushId) {
		// Cleared so that only the lines logged by this SHOWEVENTS command are matched.
		ShadowLog.clear();
		service.withIntent(new Intent("xlPushMgr_intent_action_SHOWEVENTS")).startCommand(0, 1);
		// The space after the id keeps push 7 from matching the lines for 70 or 71.
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag("XlPushService") )
			if ( item.msg.startsWith("on scheduled PushTimerEvent: " + pushId + " ") ) return true;
		return false;
	}

	Notification notification(int pushId) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(pushId);
	}

	@Test
	public void scheduleHoldsFuturePushAndDropsPassedOne() {
		long time = System.currentTimeMillis() + DAY / 2;
		XlPushMgr.setPush(app, 7, "Title", "Text", time, false);
		deliver();
		// A future push gets an alarm at exactly its time.
		assertEquals(time, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertTrue(held(7));

		XlPushMgr.setPush(app, 8, "Late", "Text", System.currentTimeMillis() - 1000, false);
		deliver();
		assertFalse(held(8));
	}

	@Test
	public void alarmShowsNotificationThenForgetsOneOffAndRepeatsDaily() throws Exception {
		// Only the daily push must pass its time: a late service then sets it a day on either way.
		long time = System.currentTimeMillis() + 200;
		XlPushMgr.setPush(app, 7, "Title", "Text", time + DAY / 2, false);
		XlPushMgr.setPush(app, 9, "Daily", "Every day", time, true);
		deliver();
		// Sleeping 300 ms moves the clock past time, which is only 200 ms ahead, so the daily push
		// is late when its alarm fires.
		Thread.sleep(300);
		// Two firings, one for the alarm of each push.
		fireNextAlarm();
		fireNextAlarm();

		Notification shown = notification(7);
		assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_push_small, shown.getSmallIcon().getResId());
		assertEquals(0xFFFF8800, shown.color);
		assertEquals("client_default_channel", shown.getChannelId());
		// no task of the app runs here, so a tap opens the launcher activity
		assertEquals("com.xl.mobileClient.GAMEActivity", shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(notification(9));

		assertFalse(held(7));
		assertTrue(held(9));
		// getNextScheduledAlarm removes what it returns, so the null peek after it shows that the
		// daily alarm one day on is the only alarm left.
		assertEquals(time + DAY, alarms.getNextScheduledAlarm().getTriggerAtMs());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void cancelledPushShowsNothingWhenItsAlarmStillArrives() throws Exception {
		XlPushMgr.setPush(app, 7, "Title", "Text", System.currentTimeMillis() + DAY / 2, false);
		deliver();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		XlPushMgr.cancelPush(app, 7);
		deliver();
		assertNull(alarms.peekNextScheduledAlarm());

		// The alarm captured before the cancel is sent anyway, as a host might still deliver it.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		deliver();
		assertNull(notification(7));
	}

	@Test
	public void switchOffShowsNothingAndSurvivesRestart() {
		XlPushMgr.setPush(app, 7, "Title", "Text", System.currentTimeMillis() + DAY / 2, false);
		XlPushMgr.setPushSwitch(app, false);
		deliver();
		restartService();
		// The switch stays off across the restart.
		assertFalse(XlPushMgr.getPushSwitch(app));

		fireNextAlarm();
		assertNull(notification(7));
	}

	@Test
	public void restartBroadcastStartsServiceHoldingSavedPushes() {
		XlPushMgr.setPush(app, 7, "Title", "Text", System.currentTimeMillis() + DAY / 2, false);
		deliver();
		restartService();
		assertNotNull(service);
		assertTrue(held(7));
	}
}
