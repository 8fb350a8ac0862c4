package com.gj.lt;

public final class R {
	/** 存放样式 */
	public static final class style {
		/**
		 * 基样式
		 */
		public static final int AppBaseTheme = 0x7f070000;

		/**
		 * 主样式
		 */
		public static final int AppTheme = 0x7f070001;

		public static final int Translucent = 0x7f070002;
		
		public static final int Theme_FloatActivity = 0x7f070003;
		
		public static final int UnityThemeSelector = 0x7f070004;
		
		public static final int qk_game_style_loading = 0x7f070005;
	}

	/** 存放字符串 */
	public static final class string {
		/** 應用的名稱 */
		public static final int app_name = 0x7f050000;

		/** 應用的hello word */
		public static final int hello_world = 0x7f050001;

		public static final int action_settings = 0x7f050002;

		public static final int menu_settings = 0x7f050003;

		public static final int title_activity_splash = 0x7f050004;
	}

	/** 存放原始文件 */
	public static final class raw {

		public static final int keep = 0x7f040000;
	}

	/** 存放主菜單 */
	public static final class menu {

		public static final int main = 0x7f080000;
	}

	/** 存放佈局 */
	public static final class layout {

		public static final int activity_bindphone = 0x7f030000;

		public static final int activity_main = 0x7f030001;

		public static final int activity_resetpwd = 0x7f030002;

		public static final int activity_tflogin = 0x7f030003;

		public static final int activity_tfpay = 0x7f030004;

		public static final int activity_tfregister = 0x7f030005;

		public static final int activity_verified = 0x7f030006;

		public static final int alert_window_menu = 0x7f030007;

		public static final int getui_notification = 0x7f030008;

		public static final int main = 0x7f030009;

		public static final int qk_game_view_loading = 0x7f03000a;
	}

	/** 存放id */
	public static final class id {

		public static final int acc = 0x7f090018;

		public static final int acc_line = 0x7f090017;

		public static final int account = 0x7f09003b;

		public static final int account_line = 0x7f09003a;

		public static final int action_settings = 0x7f090087;

		public static final int activity_tflogin = 0x7f090026;

		public static final int alert_window_imagebtn = 0x7f090052;

		public static final int aotu_login = 0x7f09002f;

		public static final int bind_button_line = 0x7f090007;

		public static final int bind_ph_code = 0x7f090004;

		public static final int bind_phone_button = 0x7f090005;

		public static final int bind_phone_code_line = 0x7f090003;

		public static final int bind_phone_mid = 0x7f090006;

		public static final int bind_phone_no_line = 0x7f090001;

		public static final int bind_phone_top = 0x7f090000;

		public static final int bottom_line = 0x7f090032;

		public static final int btn_bind_phone = 0x7f090008;

		public static final int btn_bind_phone_next_time = 0x7f090009;

		public static final int btn_line = 0x7f090030;

		public static final int btn_login = 0x7f090031;

		public static final int btn_next_time = 0x7f090051;

		public static final int btn_real_name = 0x7f090050;

		public static final int btn_register = 0x7f090025;

		public static final int btn_resetpwd = 0x7f090023;

		public static final int pwd_line = 0x7f090024;

		public static final int button1 = 0x7f09000b;

		public static final int button2 = 0x7f09000c;

		public static final int button3 = 0x7f09000d;

		public static final int button4 = 0x7f09000e;

		public static final int button5 = 0x7f09000f;

		public static final int button6 = 0x7f090010;

		public static final int button7 = 0x7f090011;

		public static final int code_button = 0x7f090043;

		public static final int code_line = 0x7f090041;

		public static final int tfcode = 0x7f090042;

		public static final int getui_big_bigtext_defaultView = 0x7f090077;

		public static final int getui_big_bigview_defaultView = 0x7f090076;

		public static final int getui_big_defaultView = 0x7f09006e;

		public static final int getui_big_default_Content = 0x7f09006d;

		public static final int getui_big_imageView_headsup = 0x7f09006b;

		public static final int getui_big_imageView_headsup2 = 0x7f090066;

		public static final int getui_big_notification = 0x7f090072;

		public static final int getui_big_notification_content = 0x7f090075;

		public static final int getui_big_notification_date = 0x7f090070;

		public static final int getui_big_notification_icon = 0x7f09006f;

		public static final int getui_big_notification_icon2 = 0x7f090071;

		public static final int getui_big_notification_title = 0x7f090073;

		public static final int getui_big_notification_title_center = 0x7f090074;

		public static final int getui_big_text_headsup = 0x7f09006c;

		public static final int getui_bigview_banner = 0x7f090063;

		public static final int getui_bigview_expanded = 0x7f090062;

		public static final int getui_headsup_banner = 0x7f090065;

		public static final int getui_icon_headsup = 0x7f090067;

		public static final int getui_message_headsup = 0x7f09006a;

		public static final int getui_notification_L = 0x7f090080;

		public static final int getui_notification_L_context = 0x7f090085;

		public static final int getui_notification_L_icon = 0x7f090079;

		public static final int getui_notification_L_line1 = 0x7f09007d;

		public static final int getui_notification_L_line2 = 0x7f090081;

		public static final int getui_notification_L_line3 = 0x7f090084;

		public static final int getui_notification_L_right_icon = 0x7f090086;

		public static final int getui_notification_L_time = 0x7f090083;

		public static final int getui_notification__style2_title = 0x7f09005c;

		public static final int getui_notification_bg = 0x7f090054;

		public static final int getui_notification_date = 0x7f090056;

		public static final int getui_notification_download_L = 0x7f09007a;

		public static final int getui_notification_download_content = 0x7f090060;

		public static final int getui_notification_download_content_L = 0x7f09007e;

		public static final int getui_notification_download_info_L = 0x7f09007f;

		public static final int getui_notification_download_progressBar_L = 0x7f09007c;

		public static final int getui_notification_download_progressbar = 0x7f090061;

		public static final int getui_notification_download_title_L = 0x7f09007b;

		public static final int getui_notification_headsup = 0x7f090064;

		public static final int getui_notification_icon = 0x7f090055;

		public static final int getui_notification_icon2 = 0x7f090057;

		public static final int getui_notification_l_layout = 0x7f090078;

		public static final int getui_notification_style1 = 0x7f090058;

		public static final int getui_notification_style1_content = 0x7f09005a;

		public static final int getui_notification_style1_title = 0x7f090059;

		public static final int getui_notification_style2 = 0x7f09005b;

		public static final int getui_notification_style3 = 0x7f09005d;

		public static final int getui_notification_style3_content = 0x7f09005e;

		public static final int getui_notification_style4 = 0x7f09005f;

		public static final int getui_notification_title_L = 0x7f090082;

		public static final int getui_root_view = 0x7f090053;

		public static final int getui_time_headsup = 0x7f090069;

		public static final int getui_title_headsup = 0x7f090068;

		public static final int login_edit = 0x7f09002b;

		public static final int login_line = 0x7f09002a;

		public static final int mid_line = 0x7f090029;

		public static final int mk_button = 0x7f09003c;

		public static final int nomal_register = 0x7f090037;

		public static final int nomal_reset = 0x7f090015;

		public static final int old_pwd = 0x7f09001c;

		public static final int old_pwd_line = 0x7f09001b;

		public static final int password_edit = 0x7f090040;

		public static final int password_line = 0x7f09003f;

		public static final int ph = 0x7f09001a;

		public static final int ph_bind = 0x7f090002;

		public static final int ph_line = 0x7f090019;

		public static final int ph_no = 0x7f09003e;

		public static final int phone_line = 0x7f09003d;

		public static final int phone_register = 0x7f090038;

		public static final int phone_reset = 0x7f090016;

		public static final int pwd_edit = 0x7f09002c;

		public static final int pwd_reset = 0x7f090033;

		public static final int qk_img_loading = 0x7f090088;

		public static final int register_back = 0x7f090036;

		public static final int register_button_line = 0x7f090044;

		public static final int register_mid_line = 0x7f090039;

		public static final int register_top = 0x7f090035;

		public static final int remember_line = 0x7f09002d;

		public static final int remember_pwd = 0x7f09002e;

		public static final int reset_code = 0x7f09001e;

		public static final int reset_code_button = 0x7f09001f;

		public static final int reset_code_line = 0x7f09001d;

		public static final int reset_password_edit = 0x7f090021;

		public static final int reset_password_line = 0x7f090020;

		public static final int resetpwd_back = 0x7f090014;

		public static final int resetpwd_button_line = 0x7f090022;

		public static final int resetpwd_title_line = 0x7f090013;

		public static final int resetpwd_top = 0x7f090012;

		public static final int textView1 = 0x7f09000a;

		public static final int title_line = 0x7f090028;

		public static final int top_left = 0x7f090027;

		public static final int verified_acc = 0x7f090048;

		public static final int verified_acc_line = 0x7f090047;

		public static final int verified_button_line = 0x7f09004f;

		public static final int verified_id_edit2 = 0x7f09004e;

		public static final int verified_id_line2 = 0x7f09004d;

		public static final int verified_name_edit = 0x7f09004c;

		public static final int verified_name_line = 0x7f09004b;

		public static final int verified_pwd = 0x7f09004a;

		public static final int verified_pwd_line = 0x7f090049;

		public static final int verified_title = 0x7f090046;

		public static final int verified_title_line = 0x7f090045;

		public static final int webView1 = 0x7f090034;
	}

	public static final class drawable {

		public static final int app_banner = 0x7f020000;

		public static final int app_icon = 0x7f020001;

		public static final int blue_shape = 0x7f020002;

		public static final int circle_cyan = 0x7f020003;

		public static final int circle_red = 0x7f020004;

		public static final int float_box = 0x7f020005;

		public static final int float_window_menu = 0x7f020006;

		public static final int ic_launcher = 0x7f020007;

		public static final int icon_password = 0x7f020008;

		public static final int icon_user = 0x7f020009;

		public static final int push = 0x7f02000a;

		public static final int taifeng_logo = 0x7f02000b;

		public static final int tf_back_holo_light = 0x7f02000c;

		public static final int tf_eye100 = 0x7f02000d;

		public static final int tf_eye101 = 0x7f02000e;

		public static final int tf_logo_text = 0x7f02000f;

		public static final int white_shape = 0x7f020010;
		
		public static final int qk_game_load01 = 0x7f020011;
		
		public static final int qk_game_load02 = 0x7f020012;
		
		public static final int qk_game_load03 = 0x7f020013;
		
		public static final int qk_game_load04= 0x7f020014;
		
		public static final int qk_game_load05 = 0x7f020015;
		
		public static final int qk_game_load06 = 0x7f020016;
		
		public static final int qk_game_load07 = 0x7f020017;

		public static final int qk_game_load08 = 0x7f020018;

		public static final int qk_game_loadbg = 0x7f020019;

		public static final int qk_game_loading = 0x7f02001a;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;

		public static final int activity_vertical_margin = 0x7f060001;

		public static final int padding_large = 0x7f060004;

		public static final int padding_medium = 0x7f060003;

		public static final int padding_small = 0x7f060002;
	}

	public static final  class attr {
		/** 設置佈局高度 */
		public static final int layout_heightPercent = 0x7f010001;

		/** 設置margin的底部距離 */
		public static final int layout_marginBottomPercent = 0x7f010006;

		/** 設置 *end* margin距離百分比 */
		public static final int layout_marginEndPercent = 0x7f010008;

		/** 設置 *left* margin距離百分比 */
		public static final int layout_marginLeftPercent = 0x7f010003;

		/** 設置margin左(左)，頂部（上），右（右），底部（下） */
		public static final int layout_marginPercent = 0x7f010002;

		/** 設置margin距離右邊的距離 */
		public static final int layout_marginRightPercent = 0x7f010005;

		/** 設置開始margin距離百分比 */
		public static final int layout_marginStartPercent = 0x7f010007;

		/** 設置margin的頂部距離 */
		public static final int layout_marginTopPercent = 0x7f010004;

		/** 設置最大高度 */
		public static final int layout_maxHeightPercent = 0x7f01000b;

		/** 設置最大寬度 */
		public static final int layout_maxWidthPercent = 0x7f01000a;

		/** 設置最小高度 */
		public static final int layout_minHeightPercent = 0x7f01000d;

		/** 設置最小寬度 */
		public static final int layout_minWidthPercent = 0x7f01000c;

		/** 設置底部padding */
		public static final int layout_paddingBottomPercent = 0x7f010010;

		/** 設置左側padding */
		public static final int layout_paddingLeftPercent = 0x7f010011;

		/** 設置padding左（左），頂（上），右（右），底（下） */
		public static final int layout_paddingPercent = 0x7f01000e;

		/** 設置右側padding */
		public static final int layout_paddingRightPercent = 0x7f010012;

		/** 設置頂部padding */
		public static final int layout_paddingTopPercent = 0x7f01000f;

		/** 設置文字大小 */
		public static final int layout_textSizePercent = 0x7f010009;

		/** 設置佈局寬度 */
		public static final int layout_widthPercent = 0x7f010000;
	}
}
