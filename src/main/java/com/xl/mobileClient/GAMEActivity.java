/*
 * Hosts the game's full-screen native view and bridges it to the platform: it starts the SDK,
 * native library and view in onCreate and passes paths, version, battery, notch and device data to
 * native code through GAMELib. Text entry runs in steps: native code calls StartTextInput or
 * EndTextInput, a HandlerThread turns these into ShowEdit or HideEdit, and each posts a runnable
 * to the view's UI thread that shows or hides a bottom-docked EditText. Typed text goes back
 * through queueEvent to the renderer. Static methods reach the single live instance through
 * thisActivity, so they depend on onCreate having run and break once onDestroy clears it.
 */
package com.xl.mobileClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xl.sdk.ibridge.JXLSDKMgr;
import com.dalrovel.g2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Single game activity; many static entry points called from native code use the static
 * thisActivity reference instead of an instance.
 */
public class GAMEActivity extends Activity {
	/**
	 * Weighted length limit for keyboard types 4 and 6: characters in the range 32..127 count 1
	 * and all others count 2, so at most 16 ASCII characters or 8 wide ones fit.
	 */
	private static final int USERNAME_LENGTH = 16;
	
	private static final String TAG = "GAMEActivity";
	private static final int SERIAL_LENGTH = 16; // 序号最长16字节
	private static final int CHARACTERID_LENGTH = 10;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;//权限申请标识
    
    private final int m_nVideoActivityRequestCode = 1001;
	
	/**
	 * Network type codes compared against JXLSDKMgr.GetNetworkType in CheckNetworkState; any value
	 * other than eNT_Wifi and eNT_none, including eNT_VPN, takes the mobile-network branch there.
	 */
	public final class networktype{
    	public static final int eNT_VPN = -1;
    	public static final int eNT_none = 0;
    	public static final int eNT_Wifi = 1;
    	public static final int eNT_2G = 2;
    	public static final int eNT_3G = 3;
    	public static final int eNT_4G = 4;
    	public static final int eNT_5G = 5;
    };
    
    /**
     * Chooses which buttons, key handling and exit behaviour ShowDialog gives a dialog.
     */
    public enum eDialogMode
    {
    	isQuit,
        msg,
        checkNet,
        acceptNetwork,
        apkupdate,
        datacheck,
        forceQuit,
        delegateCallBack
	};
    
    /**
     * Forwards each edit to the renderer and filters what the user types according to the current
     * m_nKeyBoardType.
     */
    public class TextWatcherEx implements TextWatcher
    {
        GAMEView m_kGameView;
        public TextWatcherEx(GAMEView _kGameView)
        {
            m_kGameView = _kGameView;
        }
		/**
		 * Sends the whole current text, not just the changed part, as UTF-8 with status 0 on every
		 * change, queued to the renderer's thread.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// While HideEdit is in progress the flag is true, so text changes made during hiding
			// are not reported as user input.
			if (m_bHidingEdit != true)
			{
				try
				{
					byte[] pByte = s.toString().getBytes("UTF-8");
					if(mView != null && mView.RENDERER != null)
						mView.queueEvent(new TextInputRunnable(mView.RENDERER, 0, pByte));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Editing s here calls afterTextChanged again on the same Editable, so each delete
			// below leads to another pass through these checks.
			if(s.length() == 0)
				return;

			// A leading newline empties the whole box, so a stray Enter cannot become the first
			// character.
			if(s.charAt(0) == '\n')
			{
				s.clear();
				return;
			}

			// 3、5：只允许数字
			if (m_nKeyBoardType == 3 || 
					m_nKeyBoardType == 5)
			{
				// Numeric types 3 and 5 keep at most 10 characters.
				if (s.length() > 10)
					s.delete(10, s.length());

				// Only the last character is checked, which covers typing one character at a time;
				// e.g. "12a" becomes "12".
				if (s.charAt(s.length()-1)<'0' || s.charAt(s.length()-1)>'9')
				{
					s.delete(s.length()-1, s.length());
					return;
				}
			}
			else if (m_nKeyBoardType == 6)
			{
				// Type 6 first cuts to 16 chars, then applies the weighted limit from
				// USERNAME_LENGTH.
				if (s.length() > 16)
					s.delete(16, s.length());

				//适应中文
				m_nInputTextLimitCount = 0;
				// Weighted count example: "abc" plus 7 wide characters gives 3 + 7*2 = 17, which
				// is over 16, so the last character is dropped and the count falls to 15.
				for(int i=0; i < s.length(); i++){
					if ((s.charAt(i) >=32 ) && (s.charAt(i) <=127) ){
						m_nInputTextLimitCount++;
					}
					else{
						m_nInputTextLimitCount +=2 ;
					}
				}
				if (m_nInputTextLimitCount > USERNAME_LENGTH)
				{
					s.delete(s.length()-1, s.length());
					return;
				}
			}
			else if (m_nKeyBoardType == 4)
			{
				// Type 4 uses the same rules as type 6: at most 16 chars and at most 16 weighted
				// units.
				if (s.length() > 16)
					s.delete(16, s.length());

				//适应中文
				m_nInputTextLimitCount = 0;
				for(int i=0; i < s.length(); i++){
					if ( (s.charAt(i) >=32 ) && (s.charAt(i) <=127) ){
						m_nInputTextLimitCount++;
					}
					else{
						m_nInputTextLimitCount +=2 ;
					}
				}
				if (m_nInputTextLimitCount > USERNAME_LENGTH)
				{
					s.delete(s.length()-1, s.length());
					return;
				}
			}
		}
    }
    /**
     * Runs when the keyboard action key (IME_ACTION_DONE, set in ShowEditRunnable) is pressed.
     */
    public class EditTextActionListener implements TextView.OnEditorActionListener
    {
    	GAMEView m_kGameView;
        public EditTextActionListener(GAMEView _kGameView)
        {
        	m_kGameView = _kGameView;
        }
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Commits first, so the final text reaches the renderer with status 1 before HideEdit
			// sets m_bHidingEdit and starts hiding.
			ApplyText();
			HideEdit();
			// Returning false lets the default editor-action handling go on as well.
			return false;
		}
    };    
    
    /**
     * Native rendering view; its RENDERER receives text through queueEvent, and its post() puts UI
     * work on the main thread.
     */
    GAMEView                              		  mView;
    private BatteryReceiver               		  m_kBatteryInfo;
    /**
     * Becomes true at the end of OnInitialize; until then onPause and onResume skip forwarding to
     * the view and SDK.
     */
    public static boolean                 		  m_bInitialize;
    /**
     * Cache filled by GetScreenBrightness; -1 until the first read.
     */
    public float                          		  m_fBrightness = -1;
    private String                        		  m_kPackageName;
    private static int                      		  m_nVersionCode;
    public static String                  		  m_kPackageVersion = "";
	public static Integer                         m_nTargetSdkVersion = 0;
    EditText                              		  editText;
    public FrameLayout                    		  fl;
	public String m_kTargetDir;
    /**
     * Current keyboard type from StartTextInput: 1 password, 3 and 5 digits, 4 and 6 weighted
     * length limit; HideEdit sets -1, which turns every filter off.
     */
    int m_nKeyBoardType = 0;
    public static boolean m_bIsNetworkOk = false;
    public static boolean m_bReCheckNetwork = false;
    public static boolean m_isFirstDownload = false;
    public static String  m_kDeviceID2;
    /**
     * The live instance used by all static methods; set in onCreate and set to null in onDestroy.
     */
    public static GAMEActivity thisActivity = null;
    static boolean mExitGame = false;
    int m_nInputTextLimitCount = 0;
    int iBackKeyPress = 0;
    public static boolean m_bIsPermissionExplain = true;//是否存在特殊权限，默认有特殊权限
    /**
     * Static, so it stays true across activity instances in the same process; a second onCreate
     * sees it and kills the process.
     */
    protected static boolean   m_bCreated = false;
  	private BroadcastReceiver mMessageReceiver;
    
    /**
     * Tap-outside handling: a touch-down outside the visible focused EditText ends text input, and
     * the event is still passed on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            	// 点击位置在输入框之外时结束输入
            	Rect rect = new Rect();
            	v.getGlobalVisibleRect(rect);
            	// getGlobalVisibleRect gives screen coordinates, which is why the raw (screen)
            	// touch position is compared, not getX/getY.
            	if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            		EndTextInput();
            	}
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Looks for the expansion file main.<versionCode>.<packageName>.obb first, then for the name
     * in the OBBFileName string resource; the native side is told only about a file that exists,
     * and nothing is set if neither exists. Uses m_nVersionCode and m_kPackageName, which
     * GetPackageInfo fills in.
     */
    public void InitObbInfomation()  
    {
    	String tmpStr = FileHandler.EXTRESOURCE_PATH + "main." + Integer.toString(m_nVersionCode) + "." + m_kPackageName + ".obb";
    	File obbfile = new File(tmpStr) ;
    	if (obbfile.exists()){
    		Log.d(TAG, "obbfile = " + tmpStr);
    		GAMELib.SetObbPath(tmpStr);
    		return ;
    	}
    	// Fallback name from resources, used only when the versioned file is missing.
    	tmpStr = FileHandler.EXTRESOURCE_PATH + getResources().getString(R.string.OBBFileName);
    	Log.d(TAG, "obbfile = " + tmpStr);

    	obbfile = new File(tmpStr) ;
    	if (obbfile.exists()) {
    		GAMELib.SetObbPath(tmpStr);
    	}
    }
    
    /**
     * Registers the battery receiver once; later calls return early. ACTION_BATTERY_CHANGED is
     * sticky, so m_nLevel is normally set right after registration.
     */
    void InitBatteryInfo(){
    	if(m_kBatteryInfo != null)
    		return;
    	m_kBatteryInfo = new BatteryReceiver();
    	this.registerReceiver(m_kBatteryInfo, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
    
    /**
     * Posted to the view so finish() runs on the UI thread even when called from native or GL
     * threads.
     */
    public static void DoExit()
    {
    	thisActivity.mView.post(new Runnable() {
		    public void run() {
		    	mExitGame = true;
		    	thisActivity.finish();
		    }
    	});
    }
    
    /**
     * Hides the status and navigation bars; skipped while the edit box is activated, and
     * HideEditRunnable clears that state and calls this again.
     */
    public void SetFullScreen() {
    	
		final View decorView = getWindow().getDecorView();
		// ShowEditRunnable sets activated to true before showing the box, so focus changes while
		// typing do not re-hide the bars around the keyboard.
		if( editText != null) {
			if(editText.isActivated()) {
    			return;
        	}
		}
		// API levels up to Q use the legacy system UI flags; IMMERSIVE_STICKY lets a swipe show
		// the bars briefly without leaving immersive mode.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
		{
	        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;					//滑动屏幕显示系统工具栏之后不会固定展现
	        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
	        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	        decorView.setSystemUiVisibility(flags);
		}
		// From R on, the insets controller hides the system bars and shows them only as transient
		// on swipe. The two branches never both run, since Q < R.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			final WindowInsetsController insetsController = decorView.getWindowInsetsController();
	        if (insetsController != null) {
	        	insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
	            insetsController.hide(WindowInsets.Type.systemBars());
	        }
		}
    }
    
    /**
     * Reapplies full screen each time the window gets focus back, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
             SetFullScreen();
        }
    }
	 
    /**
     * Setup order matters: window flags come first, thisActivity is set before SDK init and the
     * view are created, and the input handler thread comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A second creation in the same process ends the process with exit code 10 instead of
    	// building a second game instance.
    	if (m_bCreated)
    	{
    		android.os.Process.killProcess(android.os.Process.myPid());
    		System.exit(10);
    	}
		m_bCreated = true;
		
    	// Up to P the legacy FULLSCREEN window flag is used; from R the decor stops fitting system
    	// windows so content can draw edge to edge; Q gets neither and depends on SetFullScreen.
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
    	{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	} 
    	else 
    	{
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    		}
    	}

		// Must be set before JXLSDKMgr.Init and the view, since static helpers they can reach read
		// thisActivity.
		thisActivity = this;

		String srcPackageName = getPackageName();
		GAMELib.SetPackageName(srcPackageName.getBytes());
		JXLSDKMgr.Init(thisActivity, new CXLSDKStartupPermissionNotify());

		//强制改变语言适配 app 内多语言
		JXLSDKMgr.SetLanguage(JXLSDKMgr.GetDeviceLanguage(0));

		mView = new GAMEView(this);
		// Receives the local broadcast sent by SetFixedScreenSize; the work happens here on the
		// main thread because it changes the view's layout.
		mMessageReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		        	String method = intent.getStringExtra("method");
		        	if ("SetFixedScreenSize".equals(method)) {
		        		int width = intent.getIntExtra("width", 1280);
		        		int height = intent.getIntExtra("height", 720);
		        		int fixed_width = intent.getIntExtra("fixed_width", 1280);
		        		int fixed_height = intent.getIntExtra("fixed_height", 720);
		        		
		        		GAMEView.WIDTH = width;
		        		GAMEView.HEIGHT = height;
		        		GAMEView.FIXEDWIDTH = fixed_width;
		        		GAMEView.FIXEDHEIGHT = fixed_height;
		        		
		        		// The surface buffer gets the fixed render size while the layout gets the
		        		// display size, so e.g. a 1280x720 buffer is scaled to fill a 2400x1080
		        		// view.
		        		thisActivity.mView.getHolder().setFixedSize(fixed_width, fixed_height);
		        		
		        		ViewGroup.LayoutParams lp = thisActivity.mView.getLayoutParams();
		        		lp.width = width;
		        		lp.height = height;
		        		
		        		thisActivity.mView.setLayoutParams(lp);
		        	}
		        }
		    };
		// 注册BroadcastReceiver
		IntentFilter intentFilter = new IntentFilter("intentKey");
		// LocalBroadcastManager keeps this "intentKey" broadcast inside the app process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
		
		setContentView(R.layout.app);

		ARMode = false;
		fl = findViewById(R.id.viewObj);
		fl.addView(mView);
		// KeyBackEditText is used so the back key while typing closes the box instead of reaching
		// onKeyDown.
		editText = new KeyBackEditText(this);
		editText.addTextChangedListener(new TextWatcherEx(mView));
		editText.setBackgroundColor(0xffffffff);
		editText.setOnEditorActionListener(new EditTextActionListener(mView));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		this.addContentView(editText, params);
		// The box starts GONE and not activated; ShowEditRunnable turns both on.
		editText.setVisibility(View.GONE);
		editText.setActivated(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    SetFullScreen();
		
		GetPackageInfo();
		
		InitBatteryInfo();
		
		// Input show/hide requests are handled on this background looper: what 1 carries the
		// keyboard type in arg1 and the initial text in obj, and what 2 hides. ShowEdit and
		// HideEdit post the real UI work back to the view.
		GAMELib.m_kHandlerThread = new HandlerThread("HandlerThread");
		GAMELib.m_kHandlerThread.start();
		// Every message returns true; unknown what values are ignored.
		GAMELib.m_kGameActivityHandler = new Handler(GAMELib.m_kHandlerThread.getLooper(),new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // 显示输入框
                        thisActivity.ShowEdit(msg.arg1, (String)msg.obj);
                        break;
                    }
                    case 2: {
						// 隐藏输入框
                        thisActivity.HideEdit();
                        break;
                    }
                }
                return true;
            }
        });
    };

	/**
	 * Restarts the activity with its original intent; overridePendingTransition(0,0) around finish
	 * and start, plus FLAG_ACTIVITY_NO_ANIMATION, suppress the transition animations.
	 */
	public static void FullCheckRestart()
	{
		Log.i("GAMEActivity", "onRestart");
		final Intent intent = GAMEActivity.thisActivity.getIntent();
		GAMEActivity.thisActivity.overridePendingTransition(0,0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		GAMEActivity.thisActivity.finish();
		GAMEActivity.thisActivity.overridePendingTransition(0,0);
		GAMEActivity.thisActivity.startActivity(intent);
	}

	/**
	 * Sends the APK path, URL-scheme settings, resource paths, OBB path and version to native
	 * code, and copies movie assets. m_bInitialize is set last, so the lifecycle forwarding starts
	 * only after all of this.
	 */
	public void OnInitialize()
	{
		GAMELib.SetResourcePath(true, thisActivity.getApplicationInfo().sourceDir.getBytes());
		FileHandler.setAssetManager(this);
		FileHandler.checkGoogleBreakDir();
		CheckUrlScheme();
		SendResourcePathToNative();
		InitObbInfomation();
		SendVerNameToNative();
		InitMoviesData();
		m_bInitialize = true;
	}
	boolean m_bLoginResult = false;
	public void OnLoginResult(int nResult)
	{
		m_bLoginResult = true;
	}
	public void OnFirstRegisterResult(int nResult)
	{

	}

	/**
	 * Precondition: kData needs at least one ':' or sKey[1] throws. "data/a.pak:1024" gives title
	 * "data/a.pak" and message "1024"; parts after a second ':' are dropped.
	 */
	public static void ShowCheckDataDialog(String kData)
	{
		String [] sKey = kData.split(":");
		String sPath = sKey[0];
		String sSize = sKey[1];
		ShowDialog(eDialogMode.datacheck, sPath, sSize);
	}
	public static void OpenAPKUpdateDialog()
	{
		String sTitle = thisActivity.getResources().getString(R.string.ver_uptodate_title);
		String sMessage = thisActivity.getResources().getString(R.string.ver_uptodate_msg);
		ShowDialog(eDialogMode.apkupdate, sTitle, sMessage);
	}
	

    /**
     * An empty url falls back to the store details page for this package; url must not be null
     * because isEmpty is called on it. A missing handler only logs.
     */
    public static void OpenAPKUpdate(String url) {

        if (url.isEmpty()) {
            String appPackageName = thisActivity.getPackageName();
            url = "http://play.google.com/store/apps/details?id=" + appPackageName;
        }

		try {
			thisActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (android.content.ActivityNotFoundException e) {
			Log.e("OpenAPKUpdate", e.toString());
		}
	}
	
	public static void OpenHttp(String url){
		if (url == null)
		{
			Log.i("OpenHttp", "can't get http address.");
			return;
		}
		Log.i("OpenHttp", url);
		try {
			thisActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (android.content.ActivityNotFoundException e) {
			Log.e("OpenHttp", e.toString());
		}
	}
	
	/**
	 * The same mobilepack directory is used as asset, patch and user-data path; the three redirect
	 * URLs are sent one after another in this order, then the redirect file.
	 */
	void SendResourcePathToNative()
	{			
		String assetPath = FileHandler.RESOURCE_PATH + "mobilepack/";
		Log.i("SetAssetPath", assetPath);
		GAMELib.OnSetAssetPath(assetPath.getBytes());
		GAMELib.SetPatchPath(assetPath.getBytes());
		GAMELib.SetUserDataPath(assetPath.getBytes());
		String kUrl = getResources().getString(R.string.RedirectUrl);
		GAMELib.SetRedirectUrl(kUrl.getBytes());
		kUrl = getResources().getString(R.string.RedirectUrl1);
		GAMELib.SetRedirectUrl(kUrl.getBytes());
		kUrl = getResources().getString(R.string.RedirectUrl2);
		GAMELib.SetRedirectUrl(kUrl.getBytes());
		kUrl = getResources().getString(R.string.RedirectFile);
		GAMELib.SetRedirectFile(kUrl.getBytes());
	}
	
	void SendVerNameToNative()
	{
		Log.d("GAMEActivity", "SendVerNameToNative +");
		GAMELib.OnSetVersion(GetAndroidVersionName().getBytes(), GetAndroidVersionCode());
		Log.d("GAMEActivity", "SendVerNameToNative -");
	}
    public static String GetAndroidVersionName()
    {
        return m_kPackageVersion;  
    }
    
    public static int GetAndroidVersionCode()
    {
    	return m_nVersionCode;
    }
    
    /**
     * Copies each file from the APK assets folder pack/data/movies into the writable movies
     * directory, in 1 KB chunks. Files already present are never overwritten, so an existing copy
     * stays as it is.
     */
    private void InitMoviesData() 
    {
    	String filePath = FileHandler.RESOURCE_PATH + "mobilepack/data/movies/";

    	File folder = new File(filePath);
    	//如果文件夹不存在，则创建新的的文件夹
    	if(!folder.exists())
    	{
    		folder.mkdirs();
    	}
    	
    	try 
    	{
    		String assetPath = "pack/data/movies";
			String[] fileNames = thisActivity.getResources().getAssets().list(assetPath);
			// AssetManager.list returns an empty array for a missing folder, so nothing is copied
			// in that case.
			for (String fileName : fileNames) 
			{
				String outfile = filePath + File.separator + fileName;
				String infile = assetPath + File.separator + fileName;
				
				File outtestFile = new File(outfile);		
				// Only missing files are copied, which keeps later launches from rewriting them.
				if (!outtestFile.exists())
				{
					Log.e("tag", "========= assets: " + assetPath + "  filename: " + fileName + " infile: " + infile + " outFile: " + outfile );
					
					InputStream in = null;
					OutputStream out = null;
					in = thisActivity.getAssets().open(infile);
					out = new FileOutputStream(outfile);
					byte[] buffer = new byte[1024];
					int len = 0;
					while (true) 
					{
						len = in.read(buffer);
				        if (-1 == len) 
				        {
				            break;
				        }
				        out.write(buffer, 0, len);
				    }
					in.close();
					out.close();	
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	Log.i("InitMoviesData", "InitMoviesData done.");
    }
	
	public static void InitBugly()
	{

    }
	
	public static void OnLogin()
	{
	}
	
	public static void PlatformStoreOrderEnd(String kOrderID)
	{
		
	}
	
	public static boolean PlatformStoreOrderStart(String kOrderID)
	{
        return true;
	}
	
	public static void PlatformStoreOrderRetry()
	{
		
	}

	/**
	 * Does nothing if no activity exists; the result comes back later through onActivityResult.
	 */
	public static void PlayMovie(String strFullName, int nScale)
	{
		if(thisActivity != null)
		{
			thisActivity.OpenPlayVideoActivity(strFullName, nScale);
		}
	}
	/**
	 * Starts the video activity for a result with request code 1001 and always returns 0.
	 */
	public int OpenPlayVideoActivity(String strFullName, int nScale) 
	{		
		Intent intent = new Intent(this, PlayVideoActivity.class);
		intent.putExtra(PlayVideoActivity.FULLNAME, strFullName);
		intent.putExtra(PlayVideoActivity.SCALE, nScale);
		startActivityForResult(intent, m_nVideoActivityRequestCode);
		return 0;
	}
	
	public void OnLifeCycleResult(int nMode)
	{

	}
    /**
     * For the video request code the result is reported to native code only when the returned
     * intent has extras: RESULT_OK sends 1 and RESULT_CANCELED sends 0; other codes send nothing.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	if (m_nVideoActivityRequestCode == requestCode)
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    		if (data != null && data.getExtras() != null)
    		{
	    		switch(resultCode)
	    		{
	    		case Activity.RESULT_OK:
		    		GAMELib.SetPlayMovieResult(1);
		    		break;
		    		
	    		case Activity.RESULT_CANCELED:
		    		GAMELib.SetPlayMovieResult(0);
		    		break;
	    		}
    		}
    	}
    	// Every result, including video results, is also passed to the SDK.
    	JXLSDKMgr.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	public void onStart() 
	{
        super.onStart();
		JXLSDKMgr.onStart();
		Log.d("GAMEActivity", "JXLSDKMgr.onStart() finish");
    }
   
    @Override
    public void onStop() 
    {
        super.onStop();
        JXLSDKMgr.onStop();
    }
	   
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

    @Override
    protected void onPause() 
    {
        super.onPause();
        Log.i("GAMEActivity", "onPause");
        // Before OnInitialize has run the view and SDK are not paused or resumed.
        if(m_bInitialize == false)
        	return;
        mView.onPause();
		JXLSDKMgr.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        Log.i("GAMEActivity", "onResume");
        if(m_bInitialize == false)
        	return;
       	mView.onResume();
       	JXLSDKMgr.onResume();
    }

    
    @Override
    protected void onDestroy() 
    {
    	Log.i("GAMEActivity", "onDestroy");
    	GAMELib.m_kHandlerThread.quit();
    	GAMELib.m_kHandlerThread.quitSafely();
        System.exit(0);
		JXLSDKMgr.onDestroy(this);
        GAMELib.OnQuit();
        
    	editText = null;
       	mView = null;
       	thisActivity = null;
       	fl.removeAllViews();
        Log.d(TAG, "Destroying helper.");
        super.onDestroy();

		JXLSDKMgr.onDestroy(this);
		
		final Handler handler = new Handler(Looper.getMainLooper());  
	    handler.postDelayed(new Runnable() 
	    {  
	        public void run() 
	        {
	        	Log.d("GAMEActivity", "exit.");
	            System.exit(0);
	        }  
	    }, 1);  
    }
    @Override
    public void onSaveInstanceState(Bundle outstate) {
      super.onSaveInstanceState(outstate);

    }
 
	public boolean ARMode = false;

	public void SetARMode(boolean bVisible)
	{

	}
	// Dispatch a Key Event (Handle the back
	// button)
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		// Volume keys keep system handling; mute shows a message dialog and tells native code;
		// menu falls through to the default handler after the switch.
		switch (iKeyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return super.onKeyDown(iKeyCode, event);
				
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				ShowDialog(eDialogMode.msg, "VOLUME_MUTE", "Really?");
				GAMELib.OnVolumeMute();
				break;

			case KeyEvent.KEYCODE_MENU:
				break;

			//返回键
			case KeyEvent.KEYCODE_BACK:
				// The back key is always consumed here and handled only by native code through
				// OnBackPress; the counter is back at zero after each press.
				iBackKeyPress++;
				GAMELib.OnBackPress();
				iBackKeyPress = 0;
				return true;
		}
		return super.onKeyDown(iKeyCode, event);
	}
	
	/**
	 * Entry point for native code: packs the keyboard type and initial text into a message with
	 * what 1. If onCreate has not made the handler yet, the request is dropped.
	 */
	public static void StartTextInput(int nKeyBoardType, String kEditShowText)
	{
		Message msg = Message.obtain();
		msg.arg1 = nKeyBoardType;
		msg.obj = kEditShowText;
		msg.what = 1;
		if(GAMELib.m_kGameActivityHandler != null) {
			GAMELib.m_kGameActivityHandler.sendMessage(msg);
		}
	}

	/**
	 * Queues hide message 2; like StartTextInput, it does nothing before the handler exists.
	 */
	public static void EndTextInput()
	{
		if(GAMELib.m_kGameActivityHandler != null) {
			GAMELib.m_kGameActivityHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Runs on the UI thread: configures and shows the edit box, opens the keyboard and tracks its
	 * height so the box sits just above it.
	 */
	public class ShowEditRunnable implements Runnable
	{
		EditText kEditText;
		int nKeyBoardType;
		String kEditShowText = "";

		public ShowEditRunnable(EditText kEditText1, int nKeyBoardType1, String kEditShowText1)
		{
			kEditText = kEditText1;
			nKeyBoardType = nKeyBoardType1;
			kEditShowText = kEditShowText1;
		}
	    @Override
	    public void run()
	    {
	    	// Activated is set first so any SetFullScreen call while typing returns early.
	    	kEditText.setActivated(true);
	   		kEditText.setVisibility(View.VISIBLE);
	    	kEditText.setText(kEditShowText);
	    	// Type 1 gives a password field, 3 and 5 a numeric keyboard, and every other type
	    	// plain text; the length rules for 4 and 6 live in TextWatcherEx.
	    	int nInputType = InputType.TYPE_CLASS_TEXT;
			if (nKeyBoardType == 1)
				nInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			else if (nKeyBoardType == 3 || 
						nKeyBoardType == 5)
				nInputType = InputType.TYPE_CLASS_NUMBER;
			
			kEditText.setInputType(nInputType);
			// NO_EXTRACT_UI keeps the game visible instead of a full-screen editor, and
			// ACTION_DONE fires EditTextActionListener.
			kEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

			kEditText.requestFocus();
			View decorView = getWindow().getDecorView();
			// 移除之前的监听器
			if (m_kKeyboardListener != null) {
				// Only one layout listener is kept, so repeated ShowEdit calls do not stack
				// listeners.
				decorView.getViewTreeObserver().removeOnGlobalLayoutListener(m_kKeyboardListener);
			}

			// 创建新的GlobalLayoutListener
			m_kKeyboardListener = new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
				// Remembers whether the keyboard was seen open, so a closed keyboard ends input
				// only after it has been shown.
				private boolean isKeyboardShown = false;

				@Override
				public void onGlobalLayout() {
					// 获取可视区域
					Rect r = new Rect();
					// The keyboard height is the root view height minus the bottom of the visible
					// frame: e.g. root 2400 and visible bottom 1400 give 1000, which is over the
					// 10% threshold of 240, so the box is moved up by 1000.
					decorView.getWindowVisibleDisplayFrame(r);

					// 获取屏幕高度（包括所有区域）
					int screenHeight = decorView.getRootView().getHeight();

					// 计算键盘高度 = 屏幕总高度 - 可视区域下边界
					int keyboardHeight = screenHeight - r.bottom;

					// 当键盘弹起（高度超过整个屏幕10%）
					if (keyboardHeight > screenHeight * 0.1) {
						// Heights of 10% of the screen or less, such as a navigation bar, count as
						// no keyboard.
						isKeyboardShown = true;

						kEditText.setTranslationY(-keyboardHeight);
						if (kEditText.getVisibility() != View.VISIBLE) {
							kEditText.setVisibility(View.VISIBLE);
						}
						kEditText.bringToFront(); // 确保覆盖全屏内容
					} else {
						// 键盘收起（高度小于或等于10%）
						kEditText.setTranslationY(0);
						// A keyboard closed by the user ends input once, but not while HideEdit is
						// already hiding the box.
						if (isKeyboardShown && !m_bHidingEdit) { // 检查标志位，避免重复触发
							if (kEditText.getVisibility() == View.VISIBLE) {
								isKeyboardShown = false;
								EndTextInput();
							}
						}
					}
				}
			};

			// 注册监听器
			decorView.getViewTreeObserver().addOnGlobalLayoutListener(m_kKeyboardListener);

			// Stores the input method manager in GAMELib and shows the keyboard for the box;
			// selectAll makes typing replace the initial text.
			GAMELib.m_kInputMethodManager =  (InputMethodManager)GAMEActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			GAMELib.m_kInputMethodManager.showSoftInput(kEditText, 0);
	        kEditText.selectAll();
	    }
	}

	/**
	 * Carries text to the renderer on its own thread via queueEvent: status 0 for live edits, 1
	 * for a committed value.
	 */
	public class TextInputRunnable implements Runnable
	{
		GAMEView.Renderer m_kRenderer;
		int m_nStatus;
		byte[] m_ktext;

		public TextInputRunnable(GAMEView.Renderer kRenderer, final int nStatus, byte[] ktext)
		{
			m_kRenderer = kRenderer;
			m_nStatus = nStatus;
			m_ktext = ktext;
		}
	    @Override
	    public void run()
	    {
			// The first argument to OnTextInput is always 0 here.
			if(m_kRenderer != null)
				m_kRenderer.OnTextInput(0, m_nStatus, m_ktext);
	    }
	}
	
	/**
	 * Commits the box contents as UTF-8 with status 1.
	 */
	public void ApplyText()
	{
		try
		{
			String text = editText.getEditableText().toString();
			byte[] pByte = text.getBytes("UTF-8");
			// Empty text is sent as null, not as an empty array.
			if(mView != null && mView.RENDERER != null)
				mView.queueEvent(new TextInputRunnable(mView.RENDERER, 1, text.length() <= 0 ? null : pByte));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on the input HandlerThread; it records the type the TextWatcher filters use, then
	 * posts the UI work to the view.
	 */
	public void ShowEdit(int nKeyBoardType, String kEditShowText)
	{
		m_nKeyBoardType = nKeyBoardType;
		thisActivity.mView.post(new ShowEditRunnable(editText, nKeyBoardType, kEditShowText));
	}
	/**
	 * Undoes ShowEditRunnable on the UI thread. The layout listener is removed first, so the
	 * keyboard closing here cannot call EndTextInput again.
	 */
	public class HideEditRunnable implements Runnable
	{
		EditText kEditText;
		int nKeyBoardType;
		String kEditShowText = "";

		public HideEditRunnable(EditText kEditText1, int nKeyBoardType1, String kEditShowText1)
		{
			kEditText = kEditText1;
			nKeyBoardType = nKeyBoardType1;
			kEditShowText = kEditShowText1;
		}
	    @Override
	    public void run()
	    {
			// Removing the listener before hiding the keyboard matters: otherwise the height drop
			// would look like the user closing the keyboard.
			if (m_kKeyboardListener != null) {
				getWindow().getDecorView().getViewTreeObserver()
						.removeOnGlobalLayoutListener(m_kKeyboardListener);
				m_kKeyboardListener = null;

			}
			kEditText.animate().cancel();
            kEditText.setTranslationY(0);
	    	kEditText.setVisibility(View.GONE);
			kEditText.setActivated(false);
			// 取消输入框焦点
			kEditText.clearFocus();

			// 手动隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(kEditText.getWindowToken(), 0);
			}

			SetFullScreen();
			// Cleared only after the box is gone, so text changes made while hiding stay ignored
			// by onTextChanged; the view then gets focus for key input.
			m_bHidingEdit = false;
			if (mView != null) {
				mView.requestFocus();
			}
	    }
	}
	/**
	 * m_bHidingEdit is set before posting, so it already holds while the runnable is queued; type
	 * -1 and a zero count turn off TextWatcherEx filtering.
	 */
	public void HideEdit()
	{
        m_bHidingEdit = true;
		m_nKeyBoardType = -1;
		m_nInputTextLimitCount = 0;
		thisActivity.mView.post(new HideEditRunnable(editText, m_nKeyBoardType, ""));
    }

    /**
     * Set true by HideEdit and false at the end of HideEditRunnable; read by onTextChanged and the
     * keyboard layout listener.
     */
    private boolean m_bHidingEdit = false;

	/**
	 * Callback for delegateCallBack dialogs; gets "OK" when the positive button is pressed.
	 */
	interface IDialogButtonCallBack
	{
		void onButtonCallBack(String p0);
	}

	/**
	 * Overload without a callback, used by every mode except delegateCallBack.
	 */
	public static void ShowDialog(final eDialogMode mode, final String title,final String message)
	{
    	ShowDialog(mode, title, message, null);
	}
	private ViewTreeObserver.OnGlobalLayoutListener m_kKeyboardListener = null;
    /**
     * Builds and shows the dialog on the UI thread through the view. The dialog cannot be
     * cancelled, except isQuit, so only the buttons (and back in checkNet mode) close it.
     */
    public static void ShowDialog(final eDialogMode mode, final String title,final String message, final IDialogButtonCallBack _kCallBack)
    {
    	thisActivity.mView.post(new Runnable() {
		    public void run() {
		    	AlertDialog.Builder kBuilder = new AlertDialog.Builder(thisActivity, R.style.AlertDialogTheme);
		    	// Not cancelable, so neither back nor a touch outside closes it; isQuit turns this
		    	// back on after create.
		    	kBuilder.setCancelable(false);
		    	kBuilder.setTitle(title);
		    	kBuilder.setMessage(message);
		    	kBuilder.setPositiveButton(R.string.quit_msg_ok, new DialogInterface.OnClickListener() {
		    		@Override
		        	public void onClick(DialogInterface dialogInterface, int which) {
		        		// Positive button by mode: isQuit, forceQuit and datacheck finish;
		        		// apkupdate opens the store then finishes; checkNet clears
		        		// m_bReCheckNetwork; acceptNetwork sets m_bIsNetworkOk; delegateCallBack
		        		// calls the callback; msg only closes.
		        		if (mode == eDialogMode.isQuit || mode == eDialogMode.forceQuit) {
		        			mExitGame = true;
		        			thisActivity.finish();
		        		}
		        		else if (mode == eDialogMode.checkNet) {
		        			m_bReCheckNetwork = false;
		        		}
		        		else if (mode == eDialogMode.acceptNetwork) {
		        			m_bIsNetworkOk = true;
		        		}
		        		else if (mode == eDialogMode.apkupdate) {
		        			OpenAPKUpdate("");
		        			mExitGame = true;
		    				thisActivity.finish();
		        		}
		        		else if (mode == eDialogMode.datacheck) {
		        			mExitGame = true;
		    				thisActivity.finish();
		        		}
						else if (mode == eDialogMode.delegateCallBack) {
							if (_kCallBack != null)  {
								_kCallBack.onButtonCallBack("OK");
							}
						}
		        	}
		    	});
		    	// Only these three modes get a cancel button: for acceptNetwork and apkupdate it
		    	// finishes the activity, for isQuit it only closes the dialog.
		    	if (mode == eDialogMode.isQuit || mode == eDialogMode.acceptNetwork || mode == eDialogMode.apkupdate) 
		    	{
		    		kBuilder.setNegativeButton(R.string.quit_msg_cancel, new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialogInterface, int which) {
							if (mode == eDialogMode.acceptNetwork || mode == eDialogMode.apkupdate) {
				    			mExitGame = true;
				    			thisActivity.finish();
				    		}
							else if (mode == eDialogMode.isQuit) {
							}
			        	}
			    	});
		    	}
		    	
		    	AlertDialog kDialog = kBuilder.create();
		    	// In checkNet mode back finishes the activity, and returning true consumes every
		    	// key the dialog receives.
		    	if (mode == eDialogMode.checkNet) {
		    		kDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		                    @Override 
		                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        		        switch (keyCode)
		        		        {
		        		        case KeyEvent.KEYCODE_BACK:
		                            mExitGame = true;
		                            thisActivity.finish();
		        		        	break;
		        		        }
		                        return true;
		                    }
		        	});
		    	}
		    	// Only the quit prompt can be dismissed with back or a touch outside.
		    	if (mode == eDialogMode.isQuit) {
		    		kDialog.setCancelable(true);
		    		kDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							// 对话框被取消时关闭对话框
							dialogInterface.dismiss();
						}
					});
		    	}
		    	kDialog.show();
		    }
    	});
    }
    /**
     * Shows the quit prompt from string resources; confirming finishes the activity.
     */
    public static void IsQuit()
    {
    	String sTitle = thisActivity.getResources().getString(R.string.quit_title);
    	String sMessage = thisActivity.getResources().getString(R.string.quit_msg);
    	ShowDialog(eDialogMode.isQuit, sTitle, sMessage);
    }
    
    /**
     * Finishes at once with no dialog; must run where finish() is allowed, as it is not posted.
     */
    public static void ForceQuit()
    {
    	mExitGame = true;
    	thisActivity.finish();
    }
    
    /**
     * Returns the SDK network type and, if bShowDialog is set, may show a dialog. Wi-Fi counts as
     * fine unless m_isFirstDownload is set; then, like mobile data, it asks for approval with
     * acceptNetwork. No network shows checkNet and returns eNT_none.
     */
    public int CheckNetworkState(boolean bShowDialog)
    {
    	int nNetworkType = JXLSDKMgr.GetNetworkType();
    	
    	if(nNetworkType == networktype.eNT_Wifi)
        {
           Log.i(TAG, "Using wifi network.");
           // On Wi-Fi without a first download, m_bIsNetworkOk is set and the method returns
           // before any dialog.
           if(!m_isFirstDownload)
           {
        	   m_bIsNetworkOk = true;
        	   return nNetworkType;
           }

           // With bShowDialog false on these paths m_bIsNetworkOk keeps its previous value.
           if (bShowDialog)
           {
        	   String sTitle = thisActivity.getResources().getString(R.string.attention);
        	   String sMessage = thisActivity.getResources().getString(R.string.mobilemsg);
        	   ShowDialog(eDialogMode.acceptNetwork, sTitle, sMessage);
        	   m_bIsNetworkOk = false;
           }

        }
        else if(nNetworkType == networktype.eNT_none)
        {
           String sTitle = thisActivity.getResources().getString(R.string.networkErr);
           String sMessage = thisActivity.getResources().getString(R.string.checkNetwork);
           if (bShowDialog)
           {
        	   ShowDialog(eDialogMode.checkNet, sTitle, sMessage);
           }
    	   Log.i(TAG, "No any network.");
    	   return networktype.eNT_none;
        }
        else
        {
        	// Every other code, including eNT_VPN and the mobile generations, is treated as
        	// metered.
        	Log.i(TAG, "Using mobile network.");
		    if (bShowDialog) 
		    {
			    String sTitle = thisActivity.getResources().getString(R.string.attention);
			    String sMessage = thisActivity.getResources().getString(R.string.mobilemsg);
			    ShowDialog(eDialogMode.acceptNetwork, sTitle, sMessage);
		    	m_bIsNetworkOk = false;
		    }
        }
    	
    	return nNetworkType;
    }
    
    /**
     * True only for MEDIA_MOUNTED; read-only storage returns false quietly, and any other state
     * also shows a message dialog.
     */
    public static boolean SdcardCheck()
	{
    	// 判断SDCard是否存在
		boolean HaveSDcard = Environment
				.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
		if (HaveSDcard) {
			Log.i("sdcard", "sdcard mounted");
			return true;
		} else {
			
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
	        {
	            Log.i("sdcard", "sdcard Read-Only");
	            return false;
	        }
			
			Log.i("sdcard", "Can't access sdcard");
            ShowDialog(eDialogMode.msg, "Can't access SDCard", "Please check SDCard for update.");
			return false;
		}
	}
    
    /**
     * Returns 0 before InitBatteryInfo has run; otherwise the raw "level" extra from the last
     * battery broadcast.
     */
    public static int GetBatteryLevel()
    {
    	if(thisActivity.m_kBatteryInfo == null)
    		return 0;
    	return thisActivity.m_kBatteryInfo.m_nLevel;
    }
    
    /**
     * Format brand_device_model:Android:release:widthxheight:dpi, e.g.
     * "b_d_m:Android:13:1080x2400:440".
     */
    public String GetPlatformInfo(){
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	StringBuffer kInfo = new StringBuffer();
    	kInfo.append(Build.BRAND).append("_").append(Build.DEVICE).append("_").append(Build.MODEL)
    	.append(":").append("Android").append(":").append(Build.VERSION.RELEASE).append(":")
    	.append(dm.widthPixels).append("x").append(dm.heightPixels).append(":").append(dm.densityDpi);
    	return kInfo.toString();
    }
	/**
	 * Falls back to 480 dpi when no activity exists.
	 */
	public static int GetPlatformDpi() {
		if(thisActivity != null) {
			return thisActivity.getResources().getDisplayMetrics().densityDpi;
		}
		return 480; 
	}
	
	/**
	 * Tries several reflection and feature probes in turn, each only while result is still 0, to
	 * get a notch size in pixels. It returns that size divided by the real screen width, not the
	 * height: e.g. 81 px on a 2400 px wide display gives 0.03375. It returns 0 with no activity or
	 * when nothing is found.
	 */
	public static float GetNotchHeight() {
		float result = 0;
		float fNotchRate = 0;
		if(thisActivity != null) {
			Log.d(TAG, "StartGetNotchHeight");
			// System-property probe through reflection; if the class or method is missing, the
			// exception is logged and the next probe runs.
			try {
	            Class<?> c = Class.forName("android.os.SystemProperties");
	            Method methodInt = c.getMethod("getInt", new Class[]{String.class, int.class});
	            Integer i = (Integer) methodInt.invoke(c, new Object[]{"ro.miui.notch", 0});
	            if (i == 1) { //是刘海屏
	            	int resourceId = thisActivity.getResources().getIdentifier("status_bar_height", "dimen","android");
	                if (resourceId > 0) {
	                	result = thisActivity.getResources().getDimensionPixelSize(resourceId);
	                }
	            }
	        } catch (Exception e) {
	        	Log.d(TAG, "Not XIAOMI");
	        }
			if (result == 0) {
				try {
		            Class hwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
		            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");              //通过反射获取对应的方法
		            boolean hasNotchInScreen = (boolean)get.invoke(hwNotchSizeUtil);     //判断是否有刘海

		            if (hasNotchInScreen) {
		                //通过反射的获取刘海区域的尺寸信息，方法为getNotchSize()，第一个呢为宽，第二个为高
		                int[] ret = (int[]) hwNotchSizeUtil.getMethod("getNotchSize").invoke(hwNotchSizeUtil);
		                result = ret[1];
		            }
		        } catch (Exception e1) {
		        	Log.d(TAG, "Not HUAWEI");
		        }

			}
			if (result == 0) {
				try {
					Class<?> ftfeature = Class.forName("android.util.FtFeature");
					Method match = ftfeature.getMethod("isFeatureSupport", int.class);
					boolean match_result = (boolean) match.invoke(ftfeature, 0x00000020);
					if (match_result) {
						// A fixed 27 dp converted to pixels with rounding: at density 3.0, 27*3 +
						// 0.5 = 81.5, cast to 81.
						result = 27;//27dp的高度
						result = (int) (result * thisActivity.getResources().getDisplayMetrics().density + 0.5f);
					}
				} catch (Exception e) {
					Log.d(TAG, "Not VIVO");
				}

			}
			if (result == 0) {
			//其他厂商的处理
				try {
					if (thisActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
						result = 80;
					}
				} catch (Exception e) {
					Log.d(TAG, "Not OPPO");
				}
			}
			// Platform cutout API from P on; the root window insets may be null before layout,
			// which lands in the catch.
			if (result == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				try
				{
				    DisplayCutout cutout = thisActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
				    if(null != cutout)
				    {
				        List<Rect> rect = cutout.getBoundingRects();
				        for(Rect r :rect) {
				        	float wide = r.right-r.left;
				        	// Keeps the widest bounding rectangle of the cutout.
				        	if(wide >= result) {
				        		Log.d(TAG,"Notch = " + wide);
				        		result = wide;
				        	}
				        }
				    }
				}
				catch (Exception e)
				{
					Log.d(TAG, "Not P");
				}
			}
			if (result != 0) {
				DisplayMetrics dm = new DisplayMetrics();
				thisActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
				Log.d(TAG, dm.toString());
				// Uses getRealMetrics so the width includes system bar areas.
				fNotchRate = result / dm.widthPixels;
			}
		}
		
		Log.d(TAG, "NotchHeight = " + result);
		
		//result单位：像素
		return fNotchRate;
	}
	
	/**
	 * Saves RGBA pixel data as a JPEG at quality 100 into Pictures/<app_name> and returns the file
	 * name, or "" on any failure. bData must hold at least nWidth*nHeight*4 bytes for ARGB_8888.
	 */
	public static String TakeScreenShot(String kPlayerName, byte[] bData, int nFormat, int nWidth, int nHeight)
	{
		Date curDate =  new Date(System.currentTimeMillis());
		kPlayerName += "-";
		// hh is the 12-hour clock; e.g. "Hero-2024-01-05_03:04:05.jpg".
		CharSequence kTime = DateFormat.format("yyyy-MM-dd_hh:mm:ss", curDate);
		kPlayerName += kTime + ".jpg";
		final String kFileName = kPlayerName;
		final String kFolderName = thisActivity.getResources().getString(R.string.app_name);
		OutputStream os = null;
		try {
			String fullFileName = null;
			String scanFileName = null;

			// From Q on the image goes through MediaStore with a relative path; older versions
			// write a file in the public Pictures folder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, kFileName);
				values.put(MediaStore.Images.ImageColumns.DESCRIPTION, kFileName);
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + kFolderName);

				Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver resolver = thisActivity.getContentResolver();

				Uri insertUri = resolver.insert(external, values);
				ParcelFileDescriptor descriptor = thisActivity.getContentResolver().openFileDescriptor(insertUri, "rw");
				os = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
				scanFileName = insertUri.toString();
				// On this path fullFileName is the content URI's path, not a file-system path.
				fullFileName = insertUri.getPath();
			} else {
				String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + kFolderName;
				File kFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), kFolderName);
				if (!kFolder.exists()) {
					kFolder.mkdir();
				}
				fullFileName = base + "/" + kFileName;
				File file = new File(fullFileName);
				os = new FileOutputStream(file);
				scanFileName = file.toString();
			}

			// copyPixelsFromBuffer reads from the buffer's current position, which wrap sets to 0.
			ByteBuffer buf = ByteBuffer.wrap(bData);
			Bitmap result = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			result.copyPixelsFromBuffer(buf);
			result.compress(Bitmap.CompressFormat.JPEG, 100, os);

			os.flush();
			os.close();
			
			// Native code gets the saved location before the media scan runs; the scan is
			// asynchronous and only logs.
			GAMELib.OnTakeScreenShotFullFileName(fullFileName);

			MediaScannerConnection.scanFile(thisActivity, new String[] { scanFileName }, null, new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
			});

			return kFileName;
		} 
		catch (Exception e) {
			e.printStackTrace();
			if (os != null) try { os.close(); } catch (IOException e1) {}
			return "";
		}
	}
	
	/**
	 * Reads the launch intent's data URI. For host "ChangeIP" it takes login, token and patch
	 * settings from the query, then rewrites data/dalrovel.ini with them. Any other non-null URI
	 * still recreates the file, which is left empty.
	 */
	public void CheckUrlScheme()
	{
		Uri uri = getIntent().getData();
        if (uri != null) 
        {
        	String szLoginIP = "";
        	String szAppToken = "";
        	String szPatch = "";
        	String szFile = "";
        	String szPatchIP = "";
        	
        	if (uri.getHost().equals("ChangeIP"))
        	{
        		szLoginIP = uri.getQueryParameter("LoginIP");
        		// The pattern needs at least one character and no CR or LF, so a value cannot add
        		// extra lines to the ini file; a value that fails becomes an empty line that is
        		// skipped.
        		if (szLoginIP != null && szLoginIP.matches("[^\\r\\n]+"))
        			szLoginIP = "login=" + szLoginIP + "\r\n";
        		else
        			szLoginIP = "";
        		
        		szAppToken = uri.getQueryParameter("appgrdToken");
        		if (szAppToken != null && szAppToken.matches("[^\\r\\n]+"))
        			szAppToken = "apptoken=" + szAppToken + "\r\n";
        		else
        			szAppToken = "";
        		
        		szPatchIP = uri.getQueryParameter("PatchIP");
        		szPatch = uri.getQueryParameter("PatchDir");
        		szFile = uri.getQueryParameter("PatchFile");
        		if (szPatchIP != null && szPatchIP.matches("[^\\r\\n]+") && szPatch != null && szPatch.matches("[^\\r\\n]+") && szFile != null && szFile.matches("[^\\r\\n]+"))
        		{
            		szFile = "file=/" + szPatch + "/" + szFile + "\r\n";
            		szPatch = "patch=http://" + szPatchIP + "\r\n";
        		}
        		else
        		{
        			szPatch = "";
        			szFile = "";
        		}
        	}	        	
        	
        	String iniFile = "dalrovel.ini";
        	String strPath = FileHandler.RESOURCE_PATH + "mobilepack/";
        	try {
        		String folder = strPath + "data/";
	        	File myPath = new File(folder);
	        	if(!myPath.exists())
	        		myPath.mkdirs();
	        	
	            File file = new File(folder + iniFile);
	            // Deleted and recreated, so lines from an earlier launch never stay; the order
	            // written is patch, file, login, apptoken.
	            if(file.exists())	file.delete();
	            file.createNewFile();
	            
	            FileOutputStream fs = new FileOutputStream(file);
	            if (szPatch.length() > 0)	fs.write(szPatch.getBytes());
	            if (szFile.length() > 0)	fs.write( szFile.getBytes());
	            
	            
	            if (szLoginIP.length() > 0)	fs.write(szLoginIP.getBytes());
	            if(szAppToken.length() > 0)	fs.write(szAppToken.getBytes());
		        fs.close();	//手动关闭资源	
            }
        	catch (Exception e) {
        		e.printStackTrace();
			}
		}
	}

    /**
     * Same as OpenAPKUpdate except that the fallback store link uses https.
     */
    public static void UpdateApp(String url) {

        if (url.isEmpty()) {
            String appPackageName = thisActivity.getPackageName();
            url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }

        try {
            thisActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            Log.e("UpdateApp", e.toString());
        }
    }
	
    /**
     * Permission results go to both the base class and the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JXLSDKMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * Sets m_bIsPermissionExplain to true if any permission in the resource array is not granted,
     * and to false only when all are granted or the array is empty.
     */
    public void ShowPermissionExplain() {
    	
    	String[] strPermissions = null;
		strPermissions = thisActivity.getResources().getStringArray(R.array.xlpermissions_array); 
		m_bIsPermissionExplain = false;
		for (int i = 0; i < strPermissions.length; i++)
        {
            if (PackageManager.PERMISSION_GRANTED != thisActivity.checkSelfPermission(strPermissions[i]))
            {
            	m_bIsPermissionExplain = true;
            	return;
            }
        }
    }
    
	/**
	 * Fills the static version name, target SDK, version code and package name. If the lookup
	 * fails they keep their defaults (empty name, 0 code, null package name).
	 */
	public void GetPackageInfo()
	{
		try {
			PackageInfo pinfo = null;
			// TIRAMISU and later use the PackageInfoFlags overload of getPackageInfo instead of
			// the int-flags one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				pinfo = thisActivity.getPackageManager().getPackageInfo(
						thisActivity.getPackageName(),
						PackageManager.PackageInfoFlags.of(0));
			else
				pinfo = thisActivity.getPackageManager().getPackageInfo(
						thisActivity.getPackageName(), 0);
			m_kPackageVersion = pinfo.versionName;
			m_nTargetSdkVersion = pinfo.applicationInfo.targetSdkVersion;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// The long version code is cast to int, so only its low 32 bits are kept.
				m_nVersionCode = (int) pinfo.getLongVersionCode();
			} else {
				m_nVersionCode = pinfo.versionCode;
			}
			m_kPackageName = pinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Safe to call from any thread; the toast is built on the UI thread.
	 */
	public static void ShowToast(final String kMsg)
	{
		thisActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    	Toast.makeText(thisActivity, kMsg, Toast.LENGTH_SHORT).show();
		    }
		});
	}
	
	/**
	 * Window brightness override: 0..1 sets a level and a negative value such as -1 returns to the
	 * system setting.
	 */
	public static void SetScreenBrightness(final float fBrightness)
	{
		thisActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
				Window localWindow = thisActivity.getWindow();
				WindowManager.LayoutParams params = localWindow.getAttributes();
				params.screenBrightness = fBrightness;
				localWindow.setAttributes(params);
		    }
		});
	}
	/**
	 * Returns the value in m_fBrightness; the window's brightness is copied into that field by the
	 * runnable on the UI thread.
	 */
	public static float GetScreenBrightness()
	{
		thisActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
				Window localWindow = thisActivity.getWindow();
				WindowManager.LayoutParams params = localWindow.getAttributes();
				thisActivity.m_fBrightness = params.screenBrightness;
		    }
		});
		return thisActivity.m_fBrightness;
	}
	
	/**
	 * Sends the size change as a local broadcast to the receiver registered in onCreate, which
	 * applies it on the main thread.
	 */
	public static void SetFixedScreenSize(int width, int height, int fixed_width, int fixed_height)
	{
		Intent intent = new Intent("intentKey");
		intent.putExtra("method", "SetFixedScreenSize");
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("fixed_width", fixed_width);
		intent.putExtra("fixed_height", fixed_height);
		LocalBroadcastManager.getInstance(thisActivity.getApplicationContext()).sendBroadcast(intent);
	}

	/**
	 * Only sets GAMEView.ENABLEPAUSE; GAMEView reads it.
	 */
	public static void SetPauseEGL(boolean pause)
	{
		GAMEView.ENABLEPAUSE = pause;
	}

	/**
	 * Startup permission callback from the SDK; the string "0" finishes the activity and any other
	 * value lets startup go on.
	 */
	class CXLSDKStartupPermissionNotify implements JXLSDKMgr.IXLSDKStartupPermissionCB {
		private static final String TAG = "CXLSDKStartupPermissionNotify";
		@Override
		public void StartupPermissionCB(String _allow) {
			Log.i("CXLSDKStartupPermissionNotify", String.format("StartupPermissionCB allow: %s", _allow));
			if (_allow.compareTo("0") == 0) {
				thisActivity.finish();
			}
		}		
	}
	
    /**
     * Free bytes in external storage that the app may use, from available blocks times block size:
     * e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000. Returns 0 when storage is not
     * mounted.
     */
    public static long GetSDCardFreeSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) //判断SD卡是否挂载
        { 
            return 0; 
        }
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath()); 
		long blockSize = fs.getBlockSizeLong(); //块大小,单位byte 
		long blocks = fs.getAvailableBlocksLong(); //可使用的Block的数量 
		long freeSpace = blocks * blockSize; //可使用剩余空间大小 byte

		Log.i(TAG, "GetSDCardFreeSpace :" + freeSpace);
		return freeSpace;
	}

    /**
     * Builds "<serial or ANDROID_ID>+<model>" with all whitespace replaced by '_', e.g. "abcd+AB
     * 12" becomes "abcd+AB_12". m_kDeviceID2 is updated at each step and ends holding the final
     * value.
     */
    public static String GetDeviceID_inner(Activity activityContext) {   // 获得设备的uuid
    	String kDeviceId = m_kDeviceID2 = Build.SERIAL;
    	
    	if (activityContext != null)
    	{
    		// ANDROID_ID is used only when the serial reads "unknown" in any case and a context
    		// was given.
    		if (kDeviceId.equalsIgnoreCase("UNKNOWN")) {
                kDeviceId = m_kDeviceID2 = Settings.Secure.getString(activityContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
    	}
    	
    	kDeviceId += "+" + Build.MODEL;
    	return m_kDeviceID2 = kDeviceId.replaceAll("\\s", "_");
    }
    
    public static String GetDeviceID2() {
        return GetDeviceID_inner(thisActivity) ;
    }
    
    /**
     * Returns the wlan0 MAC as hex bytes joined by ':', or "" if that interface has no hardware
     * address; if wlan0 is not found or enumeration throws, a fixed default is returned.
     */
    public static String getMacAddr2() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Hex is not zero-padded, so the bytes 02 0a give "2:a".
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }
    
    /**
     * Stores the "level" extra from each battery broadcast; read by GetBatteryLevel.
     */
    public class BatteryReceiver extends BroadcastReceiver{
    	public int m_nLevel;
		@Override
		public void onReceive(Context context, Intent intent) {
			m_nLevel = intent.getIntExtra("level", 0);
		}
    }
    /**
     * Edit box that catches back before the keyboard handles it, so back closes text input instead
     * of only hiding the keyboard.
     */
    public class KeyBackEditText extends EditText {
        public KeyBackEditText(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            // Fires for both the down and up events of one press, so two hide messages are queued;
            // HideEdit can run more than once without trouble.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && GAMELib.m_kGameActivityHandler != null) {
                GAMELib.m_kGameActivityHandler.sendEmptyMessage(2);
                return true;
            }
            return super.dispatchKeyEventPreIme(event);
        }
    }
}
