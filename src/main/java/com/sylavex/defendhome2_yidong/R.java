package com.sylavex.defendhome2_yidong;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int error_message = 0x7f050001;
		public static final int screen_background = 0x7f050000;
	}

	public static final class drawable {
		public static final int gc_bg_small = 0x7f020000;
		public static final int gc_billing_blue = 0x7f020001;
		public static final int gc_billing_blue_selector = 0x7f020002;
		public static final int gc_billing_cancel = 0x7f020003;
		public static final int gc_billing_cancel_hl = 0x7f020004;
		public static final int gc_billing_cancel_selector = 0x7f020005;
		public static final int gc_billing_cancel_unenabled = 0x7f020006;
		public static final int gc_billing_green = 0x7f020007;
		public static final int gc_billing_green_selector = 0x7f020008;
		public static final int gc_billing_hl = 0x7f020009;
		public static final int gc_billing_red = 0x7f02000a;
		public static final int gc_billing_red_selector = 0x7f02000b;
		public static final int gc_billing_unenabled = 0x7f02000c;
		public static final int gc_cmgc_logo_s = 0x7f02000d;
		public static final int gc_gamehall = 0x7f02000e;
		public static final int gc_logo = 0x7f02000f;
		public static final int gc_more_game = 0x7f020010;
		public static final int icon = 0x7f020011;
	}

	public static final class id {
		public static final int button1 = 0x7f080001;
		public static final int textView1 = 0x7f080000;
	}

	public static final class layout {
		public static final int game = 0x7f030000;
	}

	public static final class raw {
		public static final int opening_sound = 0x7f040000;
	}

	public static final class string {
		public static final int app_name = 0x7f06003e;
		public static final int g_class_name = 0x7f060000;
		public static final int gc_billing_10086 = 0x7f06002e;
		public static final int gc_billing_check_network = 0x7f060018;
		public static final int gc_billing_cmgc = 0x7f06002d;
		public static final int gc_billing_cmgc_game_tag = 0x7f06001b;
		public static final int gc_billing_dialog_cancel = 0x7f060038;
		public static final int gc_billing_dialog_clear = 0x7f060035;
		public static final int gc_billing_dialog_exit = 0x7f060033;
		public static final int gc_billing_dialog_getting_verifycode = 0x7f06003a;
		public static final int gc_billing_dialog_getverifycode_again = 0x7f060039;
		public static final int gc_billing_dialog_handling = 0x7f06003b;
		public static final int gc_billing_dialog_point = 0x7f06003c;
		public static final int gc_billing_dialog_positive = 0x7f060037;
		public static final int gc_billing_dialog_reject = 0x7f060036;
		public static final int gc_billing_dialog_sure = 0x7f060034;
		public static final int gc_billing_error_network = 0x7f060011;
		public static final int gc_billing_exit_tip = 0x7f060032;
		public static final int gc_billing_fail = 0x7f060014;
		public static final int gc_billing_fail_phone = 0x7f06001d;
		public static final int gc_billing_fail_vericode = 0x7f06001e;
		public static final int gc_billing_gamehall = 0x7f06002b;
		public static final int gc_billing_get_vericode = 0x7f06002f;
		public static final int gc_billing_info_sms_1 = 0x7f060008;
		public static final int gc_billing_info_sms_2 = 0x7f060009;
		public static final int gc_billing_info_sms_3 = 0x7f06000a;
		public static final int gc_billing_info_sms_4 = 0x7f06000b;
		public static final int gc_billing_info_sms_6 = 0x7f06000c;
		public static final int gc_billing_info_sms_7 = 0x7f06000d;
		public static final int gc_billing_info_sms_8 = 0x7f06000e;
		public static final int gc_billing_info_sms_9 = 0x7f06000f;
		public static final int gc_billing_info_sms_a = 0x7f060010;
		public static final int gc_billing_invalid_china_mobile_card = 0x7f06001c;
		public static final int gc_billing_is_no_sound = 0x7f060004;
		public static final int gc_billing_islow_version = 0x7f060003;
		public static final int gc_billing_more = 0x7f06002a;
		public static final int gc_billing_more_game = 0x7f06002c;
		public static final int gc_billing_more_time_error = 0x7f060027;
		public static final int gc_billing_net_contacts = 0x7f060028;
		public static final int gc_billing_net_contacts_error = 0x7f060029;
		public static final int gc_billing_net_phone = 0x7f060025;
		public static final int gc_billing_net_phone_2 = 0x7f060026;
		public static final int gc_billing_net_verifycode = 0x7f060022;
		public static final int gc_billing_net_verifycode_1 = 0x7f060023;
		public static final int gc_billing_net_verifycode_2 = 0x7f060024;
		public static final int gc_billing_network_airplane = 0x7f060019;
		public static final int gc_billing_network_multi = 0x7f06001a;
		public static final int gc_billing_no_charge = 0x7f06001f;
		public static final int gc_billing_no_network_tip = 0x7f060030;
		public static final int gc_billing_no_phone_number = 0x7f060021;
		public static final int gc_billing_no_simcard = 0x7f060016;
		public static final int gc_billing_no_vericode = 0x7f060020;
		public static final int gc_billing_ok = 0x7f060012;
		public static final int gc_billing_ok_history = 0x7f060013;
		public static final int gc_billing_open_network_tip = 0x7f060031;
		public static final int gc_billing_package_id = 0x7f060001;
		public static final int gc_billing_package_name = 0x7f060002;
		public static final int gc_billing_require = 0x7f060015;
		public static final int gc_billing_sending = 0x7f060007;
		public static final int gc_billing_simcard_unavailable = 0x7f060017;
		public static final int gc_billing_title = 0x7f060005;
		public static final int gc_billing_title_2 = 0x7f060006;
		public static final int str_buypoints = 0x7f060043;
		public static final int str_cancel = 0x7f060048;
		public static final int str_confirm = 0x7f06003d;
		public static final int str_entername = 0x7f060046;
		public static final int str_knowthat = 0x7f060044;
		public static final int str_no = 0x7f060041;
		public static final int str_ok = 0x7f060047;
		public static final int str_player = 0x7f060045;
		public static final int str_sureexit = 0x7f06003f;
		public static final int str_tips = 0x7f060042;
		public static final int str_yes = 0x7f060040;
	}

	public static final class style {
		public static final int Theme_dialog = 0x7f070000;
	}
}
