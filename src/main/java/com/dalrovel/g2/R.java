package com.dalrovel.g2;

public final class R {


	private R() {

	}

	public static final class array {

		public static int xlpermissions_array = 2130903040;

		public static int zcore_xlurl = 2130903041;

		private array() {

		}

	}

	public static final class drawable {

		public static int ageclose = 2131230819;

		public static int ageframe = 2131230820;

		public static int alphabg = 2131230902;

		public static int background = 2131230954;

		public static int bg_av = 2131230960;

		public static int bg_circle = 2131230963;

		public static int blackbg = 2131230965;

		public static int btn_av_detail = 2131230966;

		public static int btn_av_ok = 2131230967;

		public static int btn_close00 = 2131230973;

		public static int btn_close01 = 2131230974;

		public static int btn_delete = 2131230975;

		public static int btn_logout = 2131230979;

		public static int button_black = 2131230987;

		public static int button_blue = 2131230988;

		public static int button_blue_gradient = 2131230989;

		public static int button_fast_login = 2131230990;

		public static int button_green = 2131230991;

		public static int button_purple = 2131230992;

		public static int button_red = 2131230993;

		public static int button_yellow = 2131230994;

		public static int firstview_closebtn = 2131231157;

		public static int firstview_returnbtn = 2131231158;

		public static int ic_launcher = 2131231198;

		public static int ic_push_small = 2131231206;

		public static int icon_award = 2131231211;

		public static int icon_ball = 2131231212;

		public static int icon_ball_y = 2131231213;

		public static int icon_fb = 2131231214;

		public static int icon_hide = 2131231215;

		public static int icon_lobi = 2131231216;

		public static int icon_news = 2131231217;

		public static int icon_pay = 2131231218;

		public static int icon_service = 2131231219;

		public static int icon_twitter = 2131231220;

		public static int img_back = 2131231233;

		public static int img_bg = 2131231234;

		public static int img_bg_cover = 2131231235;

		public static int img_bind_account = 2131231236;

		public static int img_binding = 2131231237;

		public static int img_login = 2131231238;

		public static int img_login_100 = 2131231239;

		public static int img_login_apple = 2131231240;

		public static int img_login_apple_s = 2131231241;

		public static int img_login_fast = 2131231242;

		public static int img_login_fb = 2131231243;

		public static int img_login_fb_s = 2131231244;

		public static int img_login_gp = 2131231245;

		public static int img_login_gp_s = 2131231246;

		public static int img_login_line = 2131231247;

		public static int img_login_line_s = 2131231248;

		public static int img_login_out = 2131231249;

		public static int img_login_tw = 2131231250;

		public static int img_login_tw_s = 2131231251;

		public static int img_register = 2131231252;

		public static int img_register_100 = 2131231253;

		public static int img_register_xl = 2131231254;

		public static int img_start = 2131231255;

		public static int ipt_id_head = 2131231257;

		public static int ipt_pass_body = 2131231258;

		public static int ipt_pass_head = 2131231259;

		public static int logo_game_v2 = 2131231284;

		public static int pv_skip = 2131231333;

		public static int ripple_oval = 2131231335;

		public static int ripple_rect = 2131231336;

		public static int x_title_img = 2131231453;

		private drawable() {

		}

	}

	public static final class id {

		public static int viewObj = 2131297368;

		private id() {

		}

	}

	public static final class integer {

		public static int xldeviceid = 2131361820;

		public static int xldisplaycutout = 2131361821;

		public static int xlfloatball_aihelp = 2131361822;

		public static int xlfloatball_anim = 2131361823;

		public static int xlfloatball_camera = 2131361824;

		public static int xllogin_subview = 2131361825;

		public static int xlplayvideo_aspect = 2131361826;

		public static int xlweb_twitter_login = 2131361827;

		public static int zcore_enable = 2131361828;

		private integer() {

		}

	}

	public static final class layout {

		public static int app = 2131492979;

		private layout() {

		}

	}

	public static final class mipmap {

		public static int ic_launcher = 2131623936;

		public static int ic_launcher_background = 2131623937;

		public static int ic_launcher_foreground = 2131623938;

		public static int ic_launcher_round = 2131623939;

		private mipmap() {

		}

	}

	public static final class raw {

		public static int logo = 2131755013;

		private raw() {

		}

	}

	public static final class string {

		public static int OBBFileName = 2131820544;

		public static int RSA1 = 2131820545;

		public static int RSA2 = 2131820546;

		public static int RSA3 = 2131820547;

		public static int RSA4 = 2131820548;

		public static int RedirectFile = 2131820549;

		public static int RedirectUrl = 2131820550;

		public static int RedirectUrl1 = 2131820551;

		public static int RedirectUrl2 = 2131820552;

		public static int account = 2131820580;

		public static int aihelp_appid = 2131820582;

		public static int aihelp_appkey = 2131820583;

		public static int aihelp_appname = 2131820584;

		public static int aihelp_domain = 2131820588;

		public static int app_name = 2131820660;

		public static int appflyer_debug = 2131820662;

		public static int appflyer_devkey = 2131820663;

		public static int attention = 2131820693;

		public static int bugly_appid = 2131820697;

		public static int button_quit = 2131820698;

		public static int button_setting = 2131820699;

		public static int checkNetwork = 2131820719;

		public static int com_crashlytics_android_build_id = 2131820723;

		public static int crash_dialog_send = 2131820778;

		public static int crash_dialog_send_text = 2131820779;

		public static int crash_dialog_text = 2131820780;

		public static int crash_dialog_title = 2131820781;

		public static int crash_report_dir = 2131820782;

		public static int crash_toast_text_cht = 2131820783;

		public static int default_web_client_id = 2131820790;

		public static int facebook_app_id = 2131820807;

		public static int facebook_client_token = 2131820808;

		public static int fb_contentProvider = 2131820812;

		public static int fb_login_protocol_scheme = 2131820813;

		public static int firebase_database_url = 2131820815;

		public static int g2client_activity = 2131820817;

		public static int gcm_defaultSenderId = 2131820818;

		public static int google_admob_appid = 2131820819;

		public static int google_ads_scheme = 2131820820;

		public static int google_api_key = 2131820821;

		public static int google_app_id = 2131820822;

		public static int google_crash_reporting_api_key = 2131820823;

		public static int google_storage_bucket = 2131820824;

		public static int line_channel_id = 2131820848;

		public static int mobilemsg = 2131820859;

		public static int networkErr = 2131820906;

		public static int password = 2131820948;

		public static int permission_warning = 2131820957;

		public static int project_id = 2131820972;

		public static int quit_msg = 2131820973;

		public static int quit_msg_cancel = 2131820974;

		public static int quit_msg_ok = 2131820975;

		public static int quit_title = 2131820976;

		public static int recaptcha_client_key = 2131820977;

		public static int screen_orientation = 2131821010;

		public static int twitter_callbackurl = 2131821204;

		public static int twitter_key = 2131821205;

		public static int twitter_secret = 2131821206;

		public static int ver_uptodate_msg = 2131821210;

		public static int ver_uptodate_title = 2131821211;

		public static int wemix_clientid = 2131821217;

		public static int wemix_scheme = 2131821218;

		public static int x_password_confirm_hint = 2131821265;

		public static int xl_av_allcheck_color = 2131821323;

		public static int xl_av_check_color = 2131821324;

		public static int xldebug = 2131821325;

		public static int xlfloatball_twitter = 2131821326;

		public static int xlhide_agree_layout = 2131821327;

		public static int xlhide_apple_login = 2131821328;

		public static int xlhide_fast_binding = 2131821329;

		public static int xlhide_fast_login = 2131821330;

		public static int xlhide_fast_logout = 2131821331;

		public static int xlhide_fb_login = 2131821332;

		public static int xlhide_gp_login = 2131821333;

		public static int xlhide_line_login = 2131821334;

		public static int xlhide_register_login = 2131821335;

		public static int xlhide_twitter_login = 2131821336;

		public static int xllog_url = 2131821337;

		public static int xllogintype = 2131821338;

		public static int xlogin_appid = 2131821339;

		public static int xlogin_channel = 2131821340;

		public static int xlogin_secretkey = 2131821341;

		public static int xlogin_url = 2131821342;

		public static int xlpay = 2131821343;

		public static int xlpaycheck_mode = 2131821344;

		public static int xlpermissions_enable = 2131821345;

		public static int xlplayvideo_skip_margin = 2131821346;

		public static int xlpush_small_icon_color = 2131821347;

		public static int xlrecaptcha_url = 2131821348;

		public static int xlsdk_url = 2131821349;

		public static int xltrans_url = 2131821350;

		public static int xlwallet_url = 2131821351;

		public static int zcore_gameid = 2131821352;

		public static int zcore_hyenakey = 2131821353;

		public static int zcore_xlappid = 2131821354;

		public static int zcore_xlchannel = 2131821355;

		public static int zcore_xllog = 2131821356;

		public static int zcore_xltrans = 2131821357;

		private string() {

		}

	}

	public static final class style {

		public static int AlertDialogTheme = 2131886082;

		public static int AppBaseTheme = 2131886089;

		public static int AppTheme = 2131886090;

		public static int HoloLightDialogTheme = 2131886335;

		public static int RealTimeDialog = 2131886394;

		public static int Theme_Base_AppCompat_Light = 2131886557;

		public static int Theme_M7Theme = 2131886567;

		public static int Theme_NoBackground = 2131886617;

		public static int Theme_StatusBar = 2131886619;

		public static int Theme_StatusTitleBar = 2131886620;

		public static int UnityNoTheme = 2131886672;

		public static int UnityThemeSelector = 2131886673;

		private style() {

		}

	}

	public static final class xml {

		public static int network_security_config = 2132017156;

		private xml() {

		}

	}

}
