/*
 * Robolectric tests that drive GAMEActivity through launch, permissions, engine start, deep links,
 * text input, dialogs, network checks, outgoing links, screenshots, screen settings, device facts,
 * keys and movie playback. Engine calls are observed through log lines tagged GAMELib, which
 * Engine collects, so assertions match the exact logged text. Launch resets static flags and the
 * old handler thread before each build, because statics outlive one test's activity. Start then
 * fires the first surface to run OnInitialize. Idle and WaitForEngine cover work queued on the
 * background thread.
 */
package com.xl.mobileClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.dalrovel.g2.R;
import com.xl.sdk.ibridge.JXLSDKMgr;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class GAMEActivityTest {
	// launches GAMEActivity as Android would, after resetting what an earlier launch left behind
	static GAMEActivity Launch(Intent kIntent)
	{
		// Statics carry over between tests in one JVM, so the created, initialised and
		// first-download flags and the pause switch are put back before the build.
		GAMEActivity.m_bCreated = false;
		GAMEActivity.m_bInitialize = false;
		GAMEActivity.m_isFirstDownload = false;
		GAMEView.ENABLEPAUSE = true;
		// Registers an external storage directory with the shadow environment before the activity
		// asks for its external files folder.
		ShadowEnvironment.addExternalDir("storage");
		// Stops the previous activity's handler thread before a new activity is built.
		if (GAMELib.m_kHandlerThread != null)
			GAMELib.m_kHandlerThread.quit();
		// setup() runs create, start, postCreate, resume and visible, as a real launch does.
		GAMEActivity kActivity = Robolectric.buildActivity(GAMEActivity.class, kIntent).setup().get();
		// what the startup permission request opened
		shadowOf(kActivity).clearNextStartedActivities();
		return kActivity;
	}

	// plays the host's part: the first GL surface starts the engine
	static GAMEActivity Start(Intent kIntent)
	{
		GAMEActivity kActivity = Launch(kIntent);
		// Null GL objects are enough, because onSurfaceCreated only reads GAMEActivity's flag and
		// calls OnInitialize.
		kActivity.mView.RENDERER.onSurfaceCreated(null, null);
		return kActivity;
	}

	static List<String> Engine()
	{
		List<String> kCalls = new ArrayList<>();
		for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag("GAMELib"))
			kCalls.add(kItem.msg);
		return kCalls;
	}

	// runs what the activity's handler thread and then the UI thread have queued
	static void Idle()
	{
		// Handler thread first, so any work it posts to the UI thread is still run by the second
		// idle.
		shadowOf(GAMELib.m_kHandlerThread.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void WaitForEngine(String kCall) throws InterruptedException
	{
		// Polls up to 1000 times at 10 ms, about 10 seconds, because the call is logged from
		// another thread. The assertion message shows the log as seen at the end.
		for (int i = 0; i < 1000 && !Engine().contains(kCall); i++)
			Thread.sleep(10);
		assertTrue(kCall + " in " + Engine(), Engine().contains(kCall));
	}

	static AlertDialog Dialog(String kTitle)
	{
		// Drains the main looper first so a dialog shown from posted work exists before the latest
		// one is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog kDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(kTitle, shadowOf(kDialog).getTitle().toString());
		return kDialog;
	}

	static void Click(AlertDialog kDialog, int nButton)
	{
		kDialog.getButton(nButton).performClick();
		// Runs what the button's handler posted before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String Read(String kPath) throws Exception
	{
		return new String(Files.readAllBytes(new File(kPath).toPath()));
	}

	@Test
	public void LaunchShowsGameViewAndEditBox()
	{
		GAMEActivity kActivity = Launch(null);
		FrameLayout kFrame = kActivity.findViewById(R.id.viewObj);
		assertSame(kActivity.mView, kFrame.getChildAt(0));
		assertNotNull(kActivity.editText.getParent());
		assertEquals(View.GONE, kActivity.editText.getVisibility());
		assertTrue((kActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The package name reaches the engine during launch, before any GL surface exists.
		assertTrue(Engine().contains("SetPackageName(com.dalrovel.g2)"));
	}

	@Test
	public void StartupPermissionsDeniedFinish()
	{
		GAMEActivity kActivity = Launch(null);
		ShadowActivity.PermissionsRequest kRequest = shadowOf(kActivity).getLastRequestedPermission();
		// Only notification posting is requested.
		assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS }, kRequest.requestedPermissions);
		// A grant leaves the activity running; a refusal with the same request code finishes it.
		kActivity.onRequestPermissionsResult(kRequest.requestCode, kRequest.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertFalse(kActivity.isFinishing());
		kActivity.onRequestPermissionsResult(kRequest.requestCode, kRequest.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(kActivity.isFinishing());
	}

	@Test
	public void GrantedPermissionsAskNothing()
	{
		// Granted before launch, so no permission request is made and startup goes on without one.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		GAMEActivity kActivity = Launch(null);
		assertNull(shadowOf(kActivity).getLastRequestedPermission());
		assertFalse(kActivity.isFinishing());
		// With the permission already held, the explanation is not marked as shown; compare
		// DeviceFacts.
		kActivity.ShowPermissionExplain();
		assertFalse(GAMEActivity.m_bIsPermissionExplain);
	}

	@Test
	public void FirstSurfaceStartsEngine() throws Exception
	{
		GAMEActivity kActivity = Start(null);
		// All three engine paths point to the same mobilepack folder under the external files
		// directory.
		String kPath = FileHandler.RESOURCE_PATH + "mobilepack/";
		assertTrue(GAMEActivity.m_bInitialize);
		assertTrue(Engine().containsAll(List.of("OnSetAssetPath(" + kPath + ")", "SetPatchPath(" + kPath + ")",
			"SetUserDataPath(" + kPath + ")", "SetRedirectUrl(http://localhost:8080/redirect)", "SetRedirectUrl(http://localhost:8081/redirect)",
			"SetRedirectUrl(http://localhost:8082/redirect)", "SetRedirectFile(redirect.txt)", "OnSetVersion(1.0.0, 1)",
			"SetResourcePath(true, " + kActivity.getApplicationInfo().sourceDir + ")")));
		// No OBB file exists yet, so no OBB path is passed.
		assertFalse(Engine().toString().contains("SetObbPath"));
		String kMovie = kPath + "data/movies/intro.txt";
		// The first start copied the movie out of the assets into mobilepack.
		assertEquals("Opening movie (test data)\n", Read(kMovie));

		// a second start finds the OBB file and leaves the copied movie alone
		File kObb = new File(FileHandler.EXTRESOURCE_PATH + "main.1.com.dalrovel.g2.obb");
		// Named by the OBB pattern main.<version code>.<package>.obb, with version code 1 as in
		// OnSetVersion(1.0.0, 1).
		kObb.createNewFile();
		Files.write(new File(kMovie).toPath(), "kept".getBytes());
		// Called directly because a second surface would not rerun an already initialised engine.
		kActivity.OnInitialize();
		assertTrue(Engine().contains("SetObbPath(" + kObb.getPath() + ")"));
		assertEquals("kept", Read(kMovie));
	}

	@Test
	public void ChangeIPLinkWritesIni() throws Exception
	{
		Start(new Intent(Intent.ACTION_VIEW, Uri.parse("dalrovel://ChangeIP?LoginIP=localhost:7000&appgrdToken=tok&PatchIP=localhost:8000&PatchDir=patch&PatchFile=list.txt")));
		String kIni = FileHandler.RESOURCE_PATH + "mobilepack/data/dalrovel.ini";
		// Lines come in a fixed order, each ending in CRLF: patch from PatchIP, file as
		// /PatchDir/PatchFile, then login and apptoken.
		assertEquals("patch=http://localhost:8000\r\nfile=/patch/list.txt\r\nlogin=localhost:7000\r\napptoken=tok\r\n", Read(kIni));

		Start(new Intent(Intent.ACTION_VIEW, Uri.parse("dalrovel://ChangeIP?LoginIP=localhost:7001&appgrdToken=tok2&PatchIP=localhost:8000")));
		// Without PatchDir and PatchFile both patch lines are left out, and the whole file is
		// rewritten rather than appended to.
		assertEquals("login=localhost:7001\r\napptoken=tok2\r\n", Read(kIni));

		// a value holding a line break is dropped, so it cannot add a key of its own
		Start(new Intent(Intent.ACTION_VIEW, Uri.parse("dalrovel://ChangeIP?LoginIP=localhost:7002%0D%0Apatch=http://x&appgrdToken=tok3&PatchIP=localhost:8000&PatchDir=patch&PatchFile=list.txt%0Alogin=x")));
		// Here LoginIP and PatchFile carry line breaks, so login goes and both patch lines go with
		// the broken PatchFile; only the token is left.
		assertEquals("apptoken=tok3\r\n", Read(kIni));
	}

	@Test
	public void TextInputReachesEngine() throws Exception
	{
		GAMEActivity kActivity = Launch(null);
		GAMEActivity.StartTextInput(1, "abc");
		Idle();
		// Mode 1 shows the hidden edit box as a password text field.
		assertEquals(View.VISIBLE, kActivity.editText.getVisibility());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, kActivity.editText.getInputType());
		kActivity.editText.setText("hello");
		// Each edit reaches the engine as status 0 with the current text on another thread, hence
		// the wait.
		WaitForEngine("OnTextInput(0, 0, hello)");
		kActivity.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Idle();
		// Done sends status 1 with the final text and hides the box.
		WaitForEngine("OnTextInput(0, 1, hello)");
		assertEquals(View.GONE, kActivity.editText.getVisibility());
	}

	@Test
	public void TextInputLimits()
	{
		GAMEActivity kActivity = Launch(null);
		GAMEActivity.StartTextInput(3, "");
		Idle();
		// Mode 3 takes digits only, at most 10: "12a" keeps "12", and 12 digits are cut to the
		// first 10.
		assertEquals(InputType.TYPE_CLASS_NUMBER, kActivity.editText.getInputType());
		kActivity.editText.setText("12a");
		assertEquals("12", kActivity.editText.getText().toString());
		kActivity.editText.setText("123456789012");
		assertEquals("1234567890", kActivity.editText.getText().toString());

		GAMEActivity.StartTextInput(4, "");
		Idle();
		kActivity.editText.setText("abcdefghijklmnopq");
		// Mode 4 keeps 16 Latin letters but only 8 Chinese characters, so each of those counts
		// double against the same limit.
		assertEquals("abcdefghijklmnop", kActivity.editText.getText().toString());
		kActivity.editText.setText("一二三四五六七八九");
		assertEquals("一二三四五六七八", kActivity.editText.getText().toString());

		GAMEActivity.EndTextInput();
		Idle();
		assertEquals(View.GONE, kActivity.editText.getVisibility());
	}

	@Test
	public void Dialogs()
	{
		GAMEActivity kActivity = Launch(null);
		GAMEActivity.IsQuit();
		// Declining Quit keeps the activity open.
		Click(Dialog("Quit"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(kActivity.isFinishing());
		final String[] kAnswer = new String[1];
		// The positive button answers the callback with "OK" and does not close the activity.
		GAMEActivity.ShowDialog(GAMEActivity.eDialogMode.delegateCallBack, "Ask", "msg", p0 -> kAnswer[0] = p0);
		Click(Dialog("Ask"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("OK", kAnswer[0]);
		assertFalse(kActivity.isFinishing());
		GAMEActivity.IsQuit();
		Click(Dialog("Quit"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(kActivity.isFinishing());

		// Each finishing case builds a fresh activity, since the last one is already finishing.
		kActivity = Launch(null);
		// The text before the colon becomes the title and the text after it the message.
		GAMEActivity.ShowCheckDataDialog("data/pack:1024");
		AlertDialog kDialog = Dialog("data/pack");
		assertEquals("1024", shadowOf(kDialog).getMessage().toString());
		Click(kDialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(kActivity.isFinishing());

		kActivity = Launch(null);
		GAMEActivity.OpenAPKUpdateDialog();
		Click(Dialog("Update available"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://play.google.com/store/apps/details?id=com.dalrovel.g2", shadowOf(kActivity).getNextStartedActivity().getDataString());
		// After opening the store page, the update dialog finishes the activity.
		assertTrue(kActivity.isFinishing());

		kActivity = Launch(null);
		GAMEActivity.ForceQuit();
		assertTrue(kActivity.isFinishing());
	}

	static void SetNetwork(Context kContext, int nType, int nSubtype)
	{
		ConnectivityManager kManager = (ConnectivityManager)kContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(kManager).setActiveNetworkInfo(nType < 0 ? null
			: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, nType, nSubtype, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void NetworkCheck()
	{
		GAMEActivity kActivity = Launch(null);
		SetNetwork(kActivity, ConnectivityManager.TYPE_WIFI, 0);
		// With checking on, Wi-Fi raises no dialog and marks the network as usable.
		assertEquals(GAMEActivity.networktype.eNT_Wifi, kActivity.CheckNetworkState(true));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(GAMEActivity.m_bIsNetworkOk);

		// A negative type clears the active network, which counts as none and shows an error
		// dialog.
		SetNetwork(kActivity, -1, 0);
		assertEquals(GAMEActivity.networktype.eNT_none, kActivity.CheckNetworkState(true));
		Dialog("Network error");

		// Mobile data asks for confirmation, and accepting it sets the network flag.
		SetNetwork(kActivity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(GAMEActivity.networktype.eNT_4G, kActivity.CheckNetworkState(true));
		Click(Dialog("Attention"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(GAMEActivity.m_bIsNetworkOk);
	}

	@Test
	public void NetworkTypeByConnection()
	{
		GAMEActivity kActivity = Launch(null);
		// The third column is the expected code: EDGE gives 2, HSPA 3 through the default branch,
		// NR 5 and VPN -1.
		int[][] kCases = { { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 2 },
			{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, 3 },
			{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, 5 },
			{ ConnectivityManager.TYPE_VPN, 0, -1 } };
		for (int[] kCase : kCases)
		{
			SetNetwork(kActivity, kCase[0], kCase[1]);
			assertEquals(kCase[2], JXLSDKMgr.GetNetworkType());
		}
	}

	@Test
	public void LinksOut()
	{
		GAMEActivity kActivity = Launch(null);
		GAMEActivity.OpenHttp("http://localhost/news");
		Intent kOpened = shadowOf(kActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, kOpened.getAction());
		assertEquals("http://localhost/news", kOpened.getDataString());
		GAMEActivity.OpenAPKUpdate("");
		// OpenAPKUpdate opens an http store link while UpdateApp opens https; a null URL starts
		// nothing.
		assertEquals("http://play.google.com/store/apps/details?id=com.dalrovel.g2", shadowOf(kActivity).getNextStartedActivity().getDataString());
		GAMEActivity.UpdateApp("");
		assertEquals("https://play.google.com/store/apps/details?id=com.dalrovel.g2", shadowOf(kActivity).getNextStartedActivity().getDataString());
		GAMEActivity.OpenHttp(null);
		assertNull(shadowOf(kActivity).getNextStartedActivity());
	}

	// the media store's part in a screenshot: records the picture's row and writes its file
	public static class MediaProvider extends ContentProvider
	{
		static ContentValues m_kValues;
		static File m_kFile;
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers each insert with row 1 under the given URI; that row's path is what the engine
		 * later receives.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { m_kValues = values; return Uri.withAppendedPath(uri, "1"); }
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException
		{
			// The picture's bytes go into the test's file, which is created on first open.
			return ParcelFileDescriptor.open(m_kFile, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void ScreenShotSavesJpeg() throws Exception
	{
		GAMEActivity kActivity = Launch(null);
		// Registered under the media store authority so the activity's insert and open reach this
		// provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MediaProvider.m_kFile = new File(kActivity.getCacheDir(), "shot");
		// A 4x4 picture at 4 bytes per pixel is enough to produce a non-empty JPEG.
		String kName = GAMEActivity.TakeScreenShot("hero", new byte[4 * 4 * 4], 0, 4, 4);
		// The name is the prefix, then the date and the time to the second, then .jpg.
		assertTrue(kName, kName.matches("hero-\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.jpg"));
		assertEquals(kName, MediaProvider.m_kValues.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
		assertEquals("Pictures/Dalrovel", MediaProvider.m_kValues.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
		assertTrue(MediaProvider.m_kFile.length() > 0);
		// The engine receives the path of the inserted row's content URI, not a file path.
		assertTrue(Engine().contains("OnTakeScreenShotFullFileName(" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath() + "/1)"));
	}

	@Test
	public void ScreenSizeAndBrightness()
	{
		GAMEActivity kActivity = Launch(null);
		// The first pair sets the view's layout size and the second sets GAMEView's fixed size.
		GAMEActivity.SetFixedScreenSize(640, 360, 320, 180);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(640, kActivity.mView.getLayoutParams().width);
		assertEquals(360, kActivity.mView.getLayoutParams().height);
		assertEquals(320, GAMEView.FIXEDWIDTH);
		GAMEActivity.SetScreenBrightness(0.5f);
		// Brightness goes straight into the window attributes as a 0 to 1 fraction.
		assertEquals(0.5f, kActivity.getWindow().getAttributes().screenBrightness, 0);
	}

	// counts the GL thread's pauses, which Robolectric's own shadow ignores
	@Implements(GLSurfaceView.class)
	public static class ShadowPausedGL extends ShadowGLSurfaceView
	{
		static int m_nPauses;
		/**
		 * Counts calls instead of pausing anything, so the test sees whether GAMEView passed the
		 * pause on.
		 */
		@Implementation protected void onPause() { m_nPauses++; }
	}

	@Test
	@Config(shadows = ShadowPausedGL.class)
	public void PauseEGLSwitch()
	{
		Start(null);
		GAMEActivity.SetPauseEGL(false);
		// The counter is static, so it is cleared before the first check.
		ShadowPausedGL.m_nPauses = 0;
		GAMEActivity.thisActivity.onPause();
		// With pausing off, the activity's onPause leaves the GL thread alone.
		assertEquals(0, ShadowPausedGL.m_nPauses);
		GAMEActivity.SetPauseEGL(true);
		GAMEActivity.thisActivity.onPause();
		assertEquals(1, ShadowPausedGL.m_nPauses);
	}

	@Test
	public void DeviceFacts()
	{
		GAMEActivity kActivity = Launch(null);
		kActivity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		// The battery receiver runs on the main looper, so the level is read only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, GAMEActivity.GetBatteryLevel());
		int nDpi = kActivity.getResources().getDisplayMetrics().densityDpi;
		assertEquals(nDpi, GAMEActivity.GetPlatformDpi());
		// The platform info ends with the screen density after a colon.
		assertTrue(kActivity.GetPlatformInfo().endsWith(":" + nDpi));
		Settings.Secure.putString(kActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1 b2");
		// A space in ANDROID_ID becomes an underscore, and a + separates it from the rest of the
		// ID.
		assertTrue(GAMEActivity.GetDeviceID2().startsWith("a1_b2+"));
		kActivity.ShowPermissionExplain();
		assertTrue(GAMEActivity.m_bIsPermissionExplain);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(GAMEActivity.SdcardCheck());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed the check fails and shows a dialog.
		assertFalse(GAMEActivity.SdcardCheck());
		Dialog("Can't access SDCard");
	}

	@Test
	public void KeysAndResults()
	{
		GAMEActivity kActivity = Launch(null);
		assertTrue(kActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed and forwarded to the engine.
		assertTrue(Engine().contains("OnBackPress()"));
		kActivity.onKeyDown(KeyEvent.KEYCODE_VOLUME_MUTE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE));
		// Mute both shows a dialog titled with the key's name and tells the engine.
		Dialog("VOLUME_MUTE");
		assertTrue(Engine().contains("OnVolumeMute()"));
	}

	// the engine's PlayMovie opens the player for result; the host's media player ends or fails it
	static PlayVideoActivity OpenPlayer(GAMEActivity kActivity, String kMovie, int nScale)
	{
		GAMEActivity.PlayMovie(kMovie, nScale);
		ShadowActivity.IntentForResult kStarted = shadowOf(kActivity).getNextStartedActivityForResult();
		// The activity opens the player with request code 1001 and matches this code when the
		// result comes back.
		assertEquals(1001, kStarted.requestCode);
		// setup runs the player's onCreate, which starts playback at once.
		PlayVideoActivity kPlayer = Robolectric.buildActivity(PlayVideoActivity.class, kStarted.intent).setup().get();
		assertEquals(kMovie, shadowOf(kPlayer.mVideoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(kPlayer.mVideoView).getCurrentVideoState());
		return kPlayer;
	}

	static void ReturnResult(GAMEActivity kActivity, PlayVideoActivity kPlayer)
	{
		assertTrue(kPlayer.isFinishing());
		// Delivers the player's result to the activity as Android would; the player must already
		// be finishing.
		shadowOf(kActivity).receiveResult(kPlayer.getIntent(), shadowOf(kPlayer).getResultCode(), shadowOf(kPlayer).getResultIntent());
	}

	@Test
	public void PlayMovieReportsResult()
	{
		GAMEActivity kActivity = Start(null);
		String kMovie = FileHandler.RESOURCE_PATH + "mobilepack/data/movies/intro.txt";
		// Scale 1 fills the screen, and completion reports 1 to the engine.
		PlayVideoActivity kPlayer = OpenPlayer(kActivity, kMovie, 1);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, kPlayer.mVideoView.getLayoutParams().width);
		shadowOf(kPlayer.mVideoView).getOnCompletionListener().onCompletion(null);
		ReturnResult(kActivity, kPlayer);
		assertTrue(Engine().contains("SetPlayMovieResult(1)"));

		// Scale 0 keeps the movie's own size, and Back reports 0.
		kPlayer = OpenPlayer(kActivity, kMovie, 0);
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, kPlayer.mVideoView.getLayoutParams().width);
		kPlayer.onBackPressed();
		ReturnResult(kActivity, kPlayer);
		assertTrue(Engine().contains("SetPlayMovieResult(0)"));

		kPlayer = OpenPlayer(kActivity, kMovie + ".missing", 1);
		// An error is only followed as far as the player's result, which is cancelled but still
		// carries the path.
		assertTrue(shadowOf(kPlayer.mVideoView).getOnErrorListener().onError(null, 1, 0));
		assertTrue(kPlayer.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(kPlayer).getResultCode());
		assertEquals(kMovie + ".missing", shadowOf(kPlayer).getResultIntent().getStringExtra(PlayVideoActivity.FULLNAME));
	}

	@Test
	public void DeviceLanguageBecomesAppLanguage()
	{
		Configuration kDevice = new Configuration(Resources.getSystem().getConfiguration());
		kDevice.setLocales(new LocaleList(Locale.JAPAN, Locale.US));
		// The system locales are set before launch, so Japanese is the first device language when
		// the activity starts.
		Resources.getSystem().updateConfiguration(kDevice, null);
		GAMEActivity kActivity = Launch(null);
		// Both the JVM default locale and the activity's resources take the device's first
		// language.
		assertEquals(Locale.JAPAN, Locale.getDefault());
		assertEquals(Locale.JAPAN, kActivity.getResources().getConfiguration().getLocales().get(0));
	}
}
