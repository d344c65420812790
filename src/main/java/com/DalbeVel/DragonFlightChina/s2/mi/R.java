package com.DalbeVel.DragonFlightChina.s2.mi;

/*
 * NOTE: これは自動生成ファイルです。アプリケーションをビルドするとこのファイルを再生成するため、このファイルを変更しないでください。
 */
public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int alipay_bg_color = 0x7f040008;
		public static final int alipay_btn_color = 0x7f040004;
		public static final int alipay_dialog_tiltle_blue = 0x7f04000e;
		public static final int alipay_download_back_focus = 0x7f04000c;
		public static final int alipay_download_back_normal = 0x7f04000b;
		public static final int alipay_download_back_pressed = 0x7f04000d;
		public static final int alipay_download_text_normal = 0x7f040009;
		public static final int alipay_download_text_pressed = 0x7f04000a;
		public static final int alipay_second_btn_text_color = 0x7f040006;
		public static final int alipay_text_color_black = 0x7f040000;
		public static final int alipay_text_color_for_check_box = 0x7f040007;
		public static final int alipay_text_color_for_item_title = 0x7f040005;
		public static final int alipay_text_color_gray = 0x7f040002;
		public static final int alipay_text_color_white = 0x7f040001;
		public static final int alipay_toast_bg_color = 0x7f040003;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	public static final class drawable {
		public static final int alipay_dialog_bg_click = 0x7f020000;
		public static final int alipay_dialog_bg_normal = 0x7f020001;
		public static final int alipay_dialog_button_colorlist = 0x7f020002;
		public static final int alipay_dialog_button_submit = 0x7f020003;
		public static final int alipay_dialog_cut_line = 0x7f020004;
		public static final int alipay_dialog_split_h = 0x7f020005;
		public static final int alipay_dialog_split_v = 0x7f020006;
		public static final int alipay_popup_bg = 0x7f020007;
		public static final int alipay_refresh = 0x7f020008;
		public static final int alipay_refresh_button = 0x7f020009;
		public static final int alipay_refresh_push = 0x7f02000a;
		public static final int alipay_title = 0x7f02000b;
		public static final int alipay_title_background = 0x7f02000c;
		public static final int ic_action_search = 0x7f02000d;
		public static final int icon = 0x7f02000e;
	}

	public static final class id {
		public static final int AlipayTitle = 0x7f080015;
		public static final int alipayMainView = 0x7f08000b;
		public static final int alipayWebView = 0x7f08000c;
		public static final int alipay_btn_refresh = 0x7f080016;
		public static final int alipay_dialog_button_group = 0x7f080011;
		public static final int alipay_dialog_content_view = 0x7f080010;
		public static final int alipay_dialog_divider = 0x7f08000e;
		public static final int alipay_dialog_message = 0x7f08000f;
		public static final int alipay_dialog_split_v = 0x7f080013;
		public static final int alipay_dialog_title = 0x7f08000d;
		public static final int alipay_left_button = 0x7f080012;
		public static final int alipay_right_button = 0x7f080014;
		public static final int btn_close = 0x7f08001c;
		public static final int checkSinaWeiboBindingButton = 0x7f080006;
		public static final int editText1 = 0x7f080008;
		public static final int editTextDialogUserInput = 0x7f080018;
		public static final int getGameFriendButton = 0x7f080003;
		public static final int getInvitableFriendButton = 0x7f080002;
		public static final int getSinaWeiboFriendButton = 0x7f080007;
		public static final int inviteFriendButton = 0x7f080004;
		public static final int layout_root = 0x7f080017;
		public static final int loginButton = 0x7f080001;
		public static final int nicknameInputText = 0x7f08001a;
		public static final int nickname_please = 0x7f080019;
		public static final int paymentButton = 0x7f080005;
		public static final int postWeiboButton = 0x7f080009;
		public static final int pushMessageButton = 0x7f08000a;
		public static final int textView1 = 0x7f080000;
		public static final int webview = 0x7f08001d;
		public static final int webview_root = 0x7f08001b;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int alipay = 0x7f030001;
		public static final int alipay_dialog_alert = 0x7f030002;
		public static final int alipay_title = 0x7f030003;
		public static final int input_dialog = 0x7f030004;
		public static final int main = 0x7f030005;
		public static final int moyo_nickname_dialog = 0x7f030006;
		public static final int webview = 0x7f030007;
	}

	public static final class string {
		public static final int alipay_cancel = 0x7f050002;
		public static final int alipay_cancel_install_alipay = 0x7f050009;
		public static final int alipay_cancel_install_msp = 0x7f050008;
		public static final int alipay_confirm_title = 0x7f050000;
		public static final int alipay_content_description_icon = 0x7f050003;
		public static final int alipay_download = 0x7f050006;
		public static final int alipay_download_fail = 0x7f050007;
		public static final int alipay_ensure = 0x7f050001;
		public static final int alipay_install_alipay = 0x7f05000c;
		public static final int alipay_install_msp = 0x7f05000b;
		public static final int alipay_item_description = 0x7f05000d;
		public static final int alipay_processing = 0x7f050005;
		public static final int alipay_redo = 0x7f05000a;
		public static final int alipay_refresh = 0x7f050004;
		public static final int app_name = 0x7f050012;
		public static final int moyo_cancel = 0x7f050011;
		public static final int moyo_ext_tkn_message = 0x7f05000f;
		public static final int moyo_ext_tkn_title = 0x7f05000e;
		public static final int moyo_ok = 0x7f050010;
	}

	public static final class style {
		public static final int AlipayAlertDialog = 0x7f060002;
		public static final int AlipayBaseTheme = 0x7f060000;
		public static final int AlipayTheme = 0x7f060001;
		public static final int AppBaseTheme = 0x7f060005;
		public static final int Theme = 0x7f060003;
		public static final int Theme_noTitle = 0x7f060004;
	}
}
