/*
 * Records the activity's asset manager, passes it to GAMELib, and builds two storage roots from
 * the activity's external files and OBB folders. checkGoogleBreakDir creates both folders, so
 * setAssetManager must run first to fill in the paths.
 */
package com.xl.mobileClient;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;

public class FileHandler {
	// the app's external files folder and its OBB folder, each ending in "/"
	public static String RESOURCE_PATH = "";
	public static String EXTRESOURCE_PATH = "";
	static AssetManager m_kAssetManager;

	public static void setAssetManager(Activity kActivity)
	{
		m_kAssetManager = kActivity.getAssets();
		GAMELib.SetAssetManager(m_kAssetManager);
		RESOURCE_PATH = kActivity.getExternalFilesDir(null).getAbsolutePath() + "/";
		EXTRESOURCE_PATH = kActivity.getObbDir().getAbsolutePath() + "/";
	}

	public static void checkGoogleBreakDir()
	{
		new File(RESOURCE_PATH).mkdirs();
		new File(EXTRESOURCE_PATH).mkdirs();
	}
}
