/*
 * Forwards two broadcasts to XlPushService. An alarm goes on with the same action and all its
 * extras, while the restart action starts the service with a plain intent that has no action. Any
 * other action is dropped.
 */
package com.xl.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives a push's alarm and XlPushService's restart broadcast, and hands both to XlPushService.
 */
public class XlPushReceiver extends BroadcastReceiver {
	private static final String TAG = "XlPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String sAction = intent.getAction();
		Log.d(TAG, "onReceive action = " + sAction);

		Intent service = new Intent(context, XlPushService.class);
		if ( "xlPushMgr_intent_action_ALARM".equals(sAction) ) {
			service.setAction(sAction);
			service.putExtras(intent);
		} else if ( !"xlPushMgr_intent_action_SERVICE_RESTART".equals(sAction) ) {
			return;
		}//if ( "xlPushMgr_intent_action_ALARM".equals(sAction) )%
		context.startService(service);
	}//onReceive%
}
