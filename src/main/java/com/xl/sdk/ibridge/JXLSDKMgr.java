/*
 * Keeps the activity and permission callback from Init in static fields that SetLanguage and
 * GetNetworkType rely on, so Init must come first; onDestroy clears them only when it gets that
 * same activity. Init reads the wanted permissions from the string-array resource
 * xlpermissions_array and requests only those not yet granted. It answers "1" at once when none
 * are missing; otherwise onRequestPermissionsResult delivers "1" or "0" later. GetNetworkType maps
 * the active connection onto GAMEActivity.networktype codes, and the lifecycle hooks only log.
 */
package com.xl.sdk.ibridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xl.mobileClient.GAMEActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The part of the publisher SDK's bridge that the game calls: startup permissions, language,
 * network type and the activity's lifecycle.
 */
public class JXLSDKMgr {
	private static final String TAG = "JXLSDKMgr";

	public interface IXLSDKStartupPermissionCB {
		void StartupPermissionCB(String _allow);
	}

	static Activity m_kActivity;
	static IXLSDKStartupPermissionCB m_kStartupPermissionCB;

	public static void Init(Activity kActivity, IXLSDKStartupPermissionCB kCallBack)
	{
		m_kActivity = kActivity;
		m_kStartupPermissionCB = kCallBack;

		List<String> kMissing = new ArrayList<String>();
		// getIdentifier returns 0 when the app has no such array, and that case counts as nothing
		// to ask for.
		int nResID = kActivity.getResources().getIdentifier("xlpermissions_array", "array", kActivity.getPackageName());
		if (nResID != 0)
		{
			for (String kPermission : kActivity.getResources().getStringArray(nResID))
			{
				if (kActivity.checkSelfPermission(kPermission) != PackageManager.PERMISSION_GRANTED)
					kMissing.add(kPermission);
			}
		}
		if (kMissing.isEmpty())
			kCallBack.StartupPermissionCB("1");
		else
			kActivity.requestPermissions(kMissing.toArray(new String[0]), GAMEActivity.REQUEST_ID_MULTIPLE_PERMISSIONS);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Results for other request codes are ignored, as are results that arrive after onDestroy
		// cleared the callback.
		if (requestCode != GAMEActivity.REQUEST_ID_MULTIPLE_PERMISSIONS || m_kStartupPermissionCB == null)
			return;
		// an interrupted request has no results and counts as refused
		String kAllow = grantResults.length > 0 ? "1" : "0";
		// A single refusal makes the whole answer "0". For example, granted then denied gives "0".
		for (int nResult : grantResults)
		{
			if (nResult != PackageManager.PERMISSION_GRANTED)
				kAllow = "0";
		}
		m_kStartupPermissionCB.StartupPermissionCB(kAllow);
	}

	public static String GetDeviceLanguage(int index)
	{
		// index picks from the device's preferred locale list, where 0 is the first entry;
		// LocaleList.get returns null past the end, which becomes "".
		Locale kLocale = Resources.getSystem().getConfiguration().getLocales().get(index);
		return kLocale == null ? "" : kLocale.toLanguageTag();
	}

	public static void SetLanguage(String kTag)
	{
		Locale kLocale = Locale.forLanguageTag(kTag);
		// Switches both the JVM default locale and the activity's resources, so later
		// Locale-dependent formatting and resource lookups follow the tag.
		Locale.setDefault(kLocale);
		Resources kResources = m_kActivity.getResources();
		Configuration kConfig = kResources.getConfiguration();
		kConfig.setLocale(kLocale);
		kResources.updateConfiguration(kConfig, kResources.getDisplayMetrics());
	}

	public static int GetNetworkType()
	{
		ConnectivityManager kManager = (ConnectivityManager)m_kActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo kInfo = kManager.getActiveNetworkInfo();
		if (kInfo == null || !kInfo.isConnected())
			return GAMEActivity.networktype.eNT_none;
		if (kInfo.getType() == ConnectivityManager.TYPE_VPN)
			return GAMEActivity.networktype.eNT_VPN;
		// any other connection (Ethernet, ...) is unmetered like Wi-Fi
		if (kInfo.getType() != ConnectivityManager.TYPE_MOBILE)
			return GAMEActivity.networktype.eNT_Wifi;
		// Mobile subtypes not listed below, such as HSPA, fall to the default branch and count as
		// 3G.
		switch (kInfo.getSubtype())
		{
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return GAMEActivity.networktype.eNT_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return GAMEActivity.networktype.eNT_4G;
		case TelephonyManager.NETWORK_TYPE_NR:
			return GAMEActivity.networktype.eNT_5G;
		default:
			return GAMEActivity.networktype.eNT_3G;
		}
	}

	public static void onStart() { Log.d(TAG, "onStart"); }
	public static void onStop() { Log.d(TAG, "onStop"); }
	public static void onPause() { Log.d(TAG, "onPause"); }
	public static void onResume() { Log.d(TAG, "onResume"); }

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onDestroy(Activity kActivity)
	{
		if (m_kActivity == kActivity)
		{
			m_kActivity = null;
			m_kStartupPermissionCB = null;
		}
	}
}
