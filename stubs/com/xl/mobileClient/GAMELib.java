package com.xl.mobileClient;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the native game engine's JNI surface. The engine (a C++ library) is not part of this
 * project and is not rebuilt: each call only logs its name and arguments (byte[] as text) under the
 * tag "GAMELib", so a run can read what the engine received. No engine logic.
 */
public class GAMELib {
	private static final String TAG = "GAMELib";

	public static HandlerThread        m_kHandlerThread;
	public static Handler              m_kGameActivityHandler;
	public static InputMethodManager   m_kInputMethodManager;

	static void Received(String kName, Object... kArgs)
	{
		StringBuilder kLine = new StringBuilder(kName).append("(");
		for (int i = 0; i < kArgs.length; i++)
		{
			if (i > 0)
				kLine.append(", ");
			kLine.append(kArgs[i] instanceof byte[] ? new String((byte[])kArgs[i]) : String.valueOf(kArgs[i]));
		}
		Log.i(TAG, kLine.append(")").toString());
	}

	public static void SetPackageName(byte[] kName) { Received("SetPackageName", kName); }
	public static void SetObbPath(String kPath) { Received("SetObbPath", kPath); }
	public static void SetResourcePath(boolean bApk, byte[] kPath) { Received("SetResourcePath", bApk, kPath); }
	public static void SetAssetManager(AssetManager kAssetManager) { Received("SetAssetManager", kAssetManager != null); }
	public static void OnSetAssetPath(byte[] kPath) { Received("OnSetAssetPath", kPath); }
	public static void SetPatchPath(byte[] kPath) { Received("SetPatchPath", kPath); }
	public static void SetUserDataPath(byte[] kPath) { Received("SetUserDataPath", kPath); }
	public static void SetRedirectUrl(byte[] kUrl) { Received("SetRedirectUrl", kUrl); }
	public static void SetRedirectFile(byte[] kFile) { Received("SetRedirectFile", kFile); }
	public static void OnSetVersion(byte[] kName, int nCode) { Received("OnSetVersion", kName, nCode); }
	public static void OnTakeScreenShotFullFileName(String kPath) { Received("OnTakeScreenShotFullFileName", kPath); }
	public static void SetPlayMovieResult(int nResult) { Received("SetPlayMovieResult", nResult); }
	public static void OnQuit() { Received("OnQuit"); }
	public static void OnVolumeMute() { Received("OnVolumeMute"); }
	public static void OnBackPress() { Received("OnBackPress"); }
	public static void OnSurfaceChanged(int nWidth, int nHeight) { Received("OnSurfaceChanged", nWidth, nHeight); }
	public static void OnDrawFrame() { Received("OnDrawFrame"); }
	public static void OnTextInput(int nId, int nStatus, byte[] kText) { Received("OnTextInput", nId, nStatus, kText); }
}
