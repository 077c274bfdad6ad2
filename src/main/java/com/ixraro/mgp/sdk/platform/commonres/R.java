package com.ixraro.mgp.sdk.platform.commonres;

public final class R {
	private R() {
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] mgp_charge_record_dot = {
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int mgp_charge_record_dot_mgp_big_color = 0x00000000;
		public static final int mgp_charge_record_dot_mgp_big_radius = 0x00000002;
		public static final int mgp_charge_record_dot_mgp_small_color = 0x00000001;
		public static final int mgp_charge_record_dot_mgp_small_radius = 0x00000003;

		public static final int[] mgp_drop_down_list_attr = { 0x7f010017,
				0x7f010018, 0x7f010019 };
		public static final int mgp_drop_down_list_attr_isAutoLoadOnBottom = 0x00000002;
		public static final int mgp_drop_down_list_attr_isOpenDropDown = 0x00000000;
		public static final int mgp_drop_down_list_attr_isOpenLoadMore = 0x00000001;

		public static final int[] title = { 0x7f01001a, 0x7f01001b,
				0x7f01001c };
		public static final int title_mgp_left_btn_src = 0x00000001;
		public static final int title_mgp_right_btn_src = 0x00000002;
		public static final int title_mgp_text = 0x00000000;

	}

	public static final class string {
		private string() {
		}

		public static final int mgp_back_game = 0x7f080074;
		public static final int mgp_cancel = 0x7f080075;
		public static final int mgp_comitting = 0x7f080076;
		public static final int mgp_drop_down_list_footer_default_text = 0x7f080077;
		public static final int mgp_drop_down_list_footer_loading_text = 0x7f080078;
		public static final int mgp_drop_down_list_footer_no_more_text = 0x7f080079;
		public static final int mgp_drop_down_list_header_loading_text = 0x7f08007a;
		public static final int mgp_drop_down_list_header_pull_text = 0x7f08007b;
		public static final int mgp_drop_down_list_header_release_text = 0x7f08007c;
		public static final int mgp_loading = 0x7f08007d;
		public static final int mgp_net_error_hint = 0x7f08007e;
		public static final int mgp_net_error_hint1 = 0x7f08007f;
		public static final int mgp_net_error_hint2 = 0x7f080080;
		public static final int mgp_ok = 0x7f080081;
		public static final int mgp_order_date = 0x7f080082;
		public static final int mgp_order_day_of_week = 0x7f080083;
		public static final int mgp_order_empty_hint = 0x7f080084;
		public static final int mgp_order_goods_name = 0x7f080085;
		public static final int mgp_order_id = 0x7f080086;
		public static final int mgp_order_price = 0x7f080087;
		public static final int mgp_paying = 0x7f080089;
		public static final int mgp_payment_tv_payrecord = 0x7f08008b;
		public static final int mgp_pull_to_refresh_update_time = 0x7f0800c5;
		public static final int mgp_refresh = 0x7f0800c6;
		public static final int mgp_register_auth_phone_code = 0x7f0800c7;
		public static final int mgp_register_auth_phone_num = 0x7f0800c8;
		public static final int mgp_registering = 0x7f0800c9;
		public static final int mgp_sdk_authention_phone_num = 0x7f08014c;
		public static final int mgp_sdk_authention_phone_num_error = 0x7f08014d;
		public static final int new_mgp_name_hint = 0x7f080153;
		public static final int new_mgp_record_date = 0x7f080154;
		public static final int new_mgp_record_id_hint = 0x7f080155;
		public static final int new_mgp_record_name = 0x7f080156;
		public static final int new_mgp_record_price = 0x7f080157;
		public static final int update_game_pre_update_complete_info_txt = 0x7f08015b;
		public static final int update_game_pre_update_info_txt = 0x7f08015c;
		public static final int update_game_update_cancel = 0x7f08015d;
		public static final int update_game_update_download_pause = 0x7f08015e;
		public static final int update_game_update_download_resume = 0x7f08015f;
		public static final int update_game_update_force = 0x7f080160;
		public static final int update_game_update_force_update_btn_txt = 0x7f080161;
		public static final int update_game_update_info = 0x7f080162;
		public static final int update_game_update_info_txt = 0x7f080163;
		public static final int update_game_update_net_error = 0x7f080164;
		public static final int update_game_update_not_force = 0x7f080165;
		public static final int update_game_update_not_force_next_btn_txt = 0x7f080166;
		public static final int update_game_update_not_force_update_btn_txt = 0x7f080167;
		public static final int update_game_update_retry = 0x7f080168;
		public static final int update_game_update_space_not_enough = 0x7f080169;
		public static final int update_game_update_sure = 0x7f08016a;
		public static final int update_game_update_title = 0x7f08016b;
		public static final int update_loading = 0x7f08016c;
	}

	public static final class layout {
		private layout() {
		}

		public static final int chang_you_authention_dialog = 0x7f030001;
		public static final int mgp_charge_recorder = 0x7f030014;
		public static final int mgp_charge_recorder_item = 0x7f030015;
		public static final int mgp_drop_down_list_footer = 0x7f030016;
		public static final int mgp_drop_down_list_header = 0x7f030017;
		public static final int mgp_pull_fresh_head = 0x7f03001a;
		public static final int mgp_sdk_baas_progress_dialog = 0x7f03004a;
		public static final int mgp_sdk_common_dialog = 0x7f03004b;
		public static final int mgp_title = 0x7f03004d;
		public static final int permission_sdk_1_0_custom_dialog = 0x7f03004e;
		public static final int update_sdk_2_0_dialog_update_download = 0x7f03004f;
		public static final int update_sdk_2_0_dialog_update_force_notice = 0x7f030050;
		public static final int update_sdk_2_0_dialog_update_neterror = 0x7f030051;
		public static final int update_sdk_2_0_dialog_update_not_force_notice = 0x7f030052;
		public static final int update_sdk_2_0_dialog_update_space_not_enough = 0x7f030053;
		public static final int update_sdk_2_0_dialog_update_wifi_notice = 0x7f030054;

	}

	public static final class id {
		private id() {
		}

		public static final int drop_down_list_footer_button = 0x7f0b00a7;
		public static final int drop_down_list_footer_pb = 0x7f0b00a6;
		public static final int message = 0x7f0b015a;
		public static final int mgp_auth_cd_card_title = 0x7f0b0026;
		public static final int mgp_auth_cdcard_edv = 0x7f0b002d;
		public static final int mgp_auth_cdcard_tv = 0x7f0b002b;
		public static final int mgp_auth_go_on_tv = 0x7f0b0035;
		public static final int mgp_auth_name_edv = 0x7f0b002c;
		public static final int mgp_auth_name_ll = 0x7f0b0029;
		public static final int mgp_auth_name_tv = 0x7f0b002a;
		public static final int mgp_auth_phone_num_edv = 0x7f0b0032;
		public static final int mgp_auth_phone_num_ll = 0x7f0b002f;
		public static final int mgp_auth_phone_num_tv = 0x7f0b0030;
		public static final int mgp_auth_phone_title = 0x7f0b0027;
		public static final int mgp_auth_rl_cdcard = 0x7f0b0028;
		public static final int mgp_auth_rl_phone = 0x7f0b002e;
		public static final int mgp_auth_verification_code_edv = 0x7f0b0033;
		public static final int mgp_auth_verification_code_tv = 0x7f0b0031;
		public static final int mgp_authention_close_ImageButton = 0x7f0b0024;
		public static final int mgp_authention_titile_text = 0x7f0b0025;
		public static final int mgp_charge_empty_ll = 0x7f0b0098;
		public static final int mgp_charge_recorder_empty_iv = 0x7f0b0099;
		public static final int mgp_charge_recorder_empty_ll = 0x7f0b009a;
		public static final int mgp_charge_recorder_item_date_tv = 0x7f0b009f;
		public static final int mgp_charge_recorder_item_id_tv1 = 0x7f0b00a1;
		public static final int mgp_charge_recorder_item_id_tv2 = 0x7f0b00a2;
		public static final int mgp_charge_recorder_item_name_tv = 0x7f0b00a3;
		public static final int mgp_charge_recorder_item_price_tv = 0x7f0b00a4;
		public static final int mgp_charge_recorder_item_state_dot_view = 0x7f0b009d;
		public static final int mgp_charge_recorder_item_time_tv = 0x7f0b009c;
		public static final int mgp_charge_recorder_item_triangle_iv = 0x7f0b009e;
		public static final int mgp_charge_recorder_line = 0x7f0b0097;
		public static final int mgp_charge_recorder_lv = 0x7f0b0096;
		public static final int mgp_charge_recorder_net_error = 0x7f0b009b;
		public static final int mgp_charge_recorder_state_view = 0x7f0b00a0;
		public static final int mgp_drop_down_list_footer_loading = 0x7f0b00a5;
		public static final int mgp_drop_down_list_header_default_text = 0x7f0b00ab;
		public static final int mgp_drop_down_list_header_default_text_layout = 0x7f0b00a9;
		public static final int mgp_drop_down_list_header_image = 0x7f0b00aa;
		public static final int mgp_drop_down_list_header_progress_bar = 0x7f0b00a8;
		public static final int mgp_drop_down_list_header_second_text = 0x7f0b00ac;
		public static final int mgp_pull_fresh_ll = 0x7f0b00b9;
		public static final int mgp_sdk_authention_send_phone_num_tv = 0x7f0b0034;
		public static final int mgp_sdk_baas_progress = 0x7f0b0001;
		public static final int mgp_sdk_baas_progress_tv = 0x7f0b0002;
		public static final int mgp_title_left_ibtn = 0x7f0b0151;
		public static final int mgp_title_tv = 0x7f0b0152;
		public static final int no = 0x7f0b015c;
		public static final int payment_title = 0x7f0b0095;
		public static final int permission_sdk_cancel = 0x7f0b0003;
		public static final int permission_sdk_message = 0x7f0b0004;
		public static final int permission_sdk_settings = 0x7f0b0005;
		public static final int permission_sdk_title = 0x7f0b0006;
		public static final int pull_fresh_arrowiv = 0x7f0b00bc;
		public static final int pull_fresh_pb = 0x7f0b00bd;
		public static final int pull_fresh_timetv = 0x7f0b00bb;
		public static final int pull_fresh_tipstv = 0x7f0b00ba;
		public static final int title = 0x7f0b0159;
		public static final int update_update_desc_txt_tv = 0x7f0b0008;
		public static final int update_update_download_cancel_btn_ll = 0x7f0b0009;
		public static final int update_update_download_confirm_btn_ll = 0x7f0b000a;
		public static final int update_update_download_operatios_btn = 0x7f0b000b;
		public static final int update_update_download_percent_txt_tv = 0x7f0b000c;
		public static final int update_update_download_progress_bar = 0x7f0b000d;
		public static final int update_update_force_desc_txt_tv = 0x7f0b000e;
		public static final int update_update_force_immediately_btn_ll = 0x7f0b000f;
		public static final int update_update_force_title_txt_tv = 0x7f0b0010;
		public static final int update_update_neterror_retry_btn_ll = 0x7f0b0011;
		public static final int update_update_no_force_cancel_btn_ll = 0x7f0b0012;
		public static final int update_update_no_force_immediately_btn_ll = 0x7f0b0013;
		public static final int update_update_no_force_nexttime_btn_ll = 0x7f0b0014;
		public static final int update_update_not_force_desc_tv = 0x7f0b0015;
		public static final int update_update_not_force_title_tv = 0x7f0b0016;
		public static final int update_update_spacenotenough_retry_btn_ll = 0x7f0b0017;
		public static final int update_update_title_txt_tv = 0x7f0b0018;
		public static final int yes = 0x7f0b015b;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int common_dialog_bg = 0x7f020003;
		public static final int ic_mgp_charge_record_item_date_bg = 0x7f020033;
		public static final int ic_mgp_common_list_triangle = 0x7f020034;
		public static final int mgp_back_btn_xbg = 0x7f020036;
		public static final int mgp_common_back = 0x7f020038;
		public static final int mgp_common_drop_down_list_arrow = 0x7f020039;
		public static final int mgp_common_net_error_pic = 0x7f02003a;
		public static final int mgp_common_net_error_refresh = 0x7f02003b;
		public static final int mgp_common_null_data = 0x7f02003c;
		public static final int mgp_sdk_auth_go_commit_bg_pressed = 0x7f0200ba;
		public static final int mgp_sdk_auth_go_commit_normal = 0x7f0200bb;
		public static final int mgp_sdk_auth_tv_normal = 0x7f0200bd;
		public static final int mgp_sdk_auth_tv_pressed = 0x7f0200be;
		public static final int mgp_sdk_baas_loading = 0x7f0200bf;
		public static final int mgp_sdk_baas_loading_bg = 0x7f0200c0;
		public static final int mgp_sdk_baas_progressstyle = 0x7f0200c1;
		public static final int other_mgp_sdk_2_0_dialog_account_and_password_et_xbg = 0x7f0200c5;
		public static final int other_mgp_sdk_2_0_dialog_close_after = 0x7f0200c6;
		public static final int other_mgp_sdk_2_0_dialog_close_before = 0x7f0200c7;
		public static final int other_mgp_sdk_2_0_dialog_close_btn_xbg = 0x7f0200c8;
		public static final int other_mgp_sdk_2_0_dialog_fillet = 0x7f0200c9;
		public static final int other_mgp_sdk_auth_go_commit_selector = 0x7f0200ca;
		public static final int other_mgp_sdk_identify_code_normal = 0x7f0200cb;
		public static final int other_mgp_sdk_identify_code_pressed = 0x7f0200cc;
		public static final int permission_sdk_1_0_dialog_fillet = 0x7f0200cd;
		public static final int update_game_update_download_btn_text_xbg = 0x7f0200ce;
		public static final int update_game_update_download_btn_xbg = 0x7f0200cf;
		public static final int update_sdk_2_0_dialog_fillet = 0x7f0200d0;
		public static final int update_sdk_2_0_dialog_update_force_btn_xbg = 0x7f0200d1;
		public static final int update_sdk_2_0_dialog_update_nexttime_btn_xbg = 0x7f0200d2;
		public static final int update_sdk_2_0_dialog_update_rightnow_btn_xbg = 0x7f0200d3;
		public static final int update_update_download_progressbar_round = 0x7f0200d4;
		public static final int zdc_common_back = 0x7f0200d5;
		public static final int zdc_net_error_pic = 0x7f0200d6;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int mgp_list_item_triangle_margin_bottom = 0x7f06008d;
		public static final int mgp_list_line_margin_left = 0x7f06008e;
		public static final int mgp_list_line_margin_left_land = 0x7f06008f;
		public static final int mgp_list_line_time_tv_min_width = 0x7f060090;
		public static final int mgp_net_error_btn_margin_top = 0x7f060091;
		public static final int mgp_net_error_btn_padding_left_right = 0x7f060092;
		public static final int mgp_net_error_btn_padding_top_bottom = 0x7f060093;
		public static final int mgp_net_error_tv1_margin_top = 0x7f060094;
		public static final int mgp_net_error_tv2_margin_top = 0x7f060095;
		public static final int mgp_order_item_state_dot_big_radius = 0x7f060096;
		public static final int mgp_order_item_state_dot_size = 0x7f060097;
		public static final int mgp_order_item_state_dot_small_radius = 0x7f060098;
		public static final int mgp_order_item_time_margin_left = 0x7f060099;
		public static final int mgp_order_item_time_margin_rigth = 0x7f06009a;
		public static final int mgp_payment_order_state_height = 0x7f06009b;
		public static final int mgp_payment_order_state_width = 0x7f06009c;
		public static final int mgp_text_max = 0x7f0600a9;
		public static final int mgp_text_mid = 0x7f0600aa;
		public static final int mgp_text_small = 0x7f0600ab;
		public static final int mgp_text_small_up = 0x7f0600ac;
		public static final int mgp_text_title_center = 0x7f0600ad;
		public static final int mgp_text_title_left_and_right = 0x7f0600ae;
		public static final int mgp_text_ultra_small = 0x7f0600af;
		public static final int other_mgp_acc_sdk_2_0_dialog_root_layout_height = 0x7f0600b2;
		public static final int other_mgp_acc_sdk_2_0_dialog_root_layout_width = 0x7f0600b3;
		public static final int other_mgp_auth_edit = 0x7f0600b4;
		public static final int other_mgp_auth_releatelayout = 0x7f0600b5;
		public static final int other_mgp_auth_text = 0x7f0600b6;
		public static final int other_mgp_auth_text_size = 0x7f0600b7;
		public static final int update_confirm_btn_corners = 0x7f0600b8;
		public static final int update_net_error_btn_margin_top = 0x7f0600b9;
		public static final int update_net_error_btn_padding_left_right = 0x7f0600ba;
		public static final int update_net_error_btn_padding_top_bottom = 0x7f0600bb;
		public static final int update_net_error_tv1_margin_top = 0x7f0600bc;
		public static final int update_net_error_tv2_margin_top = 0x7f0600bd;
		public static final int update_sdk_2_0_dialog_root_layout_width = 0x7f0600be;
		public static final int update_sdk_2_0_update_dialog_root_layout_height = 0x7f0600bf;
		public static final int update_text_max = 0x7f0600c0;
		public static final int update_text_mid = 0x7f0600c1;
		public static final int update_text_small = 0x7f0600c2;
		public static final int update_text_small_up = 0x7f0600c3;
		public static final int update_text_title_center = 0x7f0600c4;
		public static final int update_text_title_left_and_right = 0x7f0600c5;
		public static final int update_text_ultra_small = 0x7f0600c6;
		public static final int update_title_height = 0x7f0600c7;
		public static final int update_title_layout_height = 0x7f0600c8;
		public static final int update_title_paddingLeft_and_right = 0x7f0600c9;
	}

	public static final class color {
		private color() {
		}

		public static final int mgp_black = 0x7f0a0034;
		public static final int mgp_gray = 0x7f0a0039;
		public static final int mgp_net_error_tv_color1 = 0x7f0a003c;
		public static final int mgp_order_item_price = 0x7f0a003f;
		public static final int mgp_refresh_btn_text_xbg = 0x7f0a0061;
		public static final int mgp_sdk_color = 0x7f0a0054;
		public static final int other_mgp_acc_authention_chs = 0x7f0a005b;
		public static final int other_mgp_acc_black = 0x7f0a005c;
		public static final int other_mgp_acc_light_balck = 0x7f0a005d;
		public static final int other_mgp_authentication_color = 0x7f0a005e;
		public static final int other_mgp_sdk_auth_go_pressed = 0x7f0a005f;
		public static final int other_mgp_sdk_auth_light_blue = 0x7f0a0060;
	}

	public static final class attr {
		private attr() {
		}

		public static final int isAutoLoadOnBottom = 0x7f010019;
		public static final int isOpenDropDown = 0x7f010017;
		public static final int isOpenLoadMore = 0x7f010018;
		public static final int mgp_big_color = 0x7f010013;
		public static final int mgp_big_radius = 0x7f010015;
		public static final int mgp_left_btn_src = 0x7f01001b;
		public static final int mgp_right_btn_src = 0x7f01001c;
		public static final int mgp_small_color = 0x7f010014;
		public static final int mgp_small_radius = 0x7f010016;
		public static final int mgp_text = 0x7f01001a;

	}

	public static final class style {
		private style() {
		}

		/**
		 * 公共的自定义dialog样式
		 */
		public static final int CommonDialog = 0x7f070004;
		public static final int MGP_Baas_Dialog = 0x7f070006;
		public static final int ProgressBarStyle = 0x7f070008;
		/**
		 * 充值记录列表子项 样式
		 */
		public static final int mgp_charge_recorder_item_tv = 0x7f070015;
		public static final int mgp_onlineserver_custom_dialog_style = 0x7f070016;
		public static final int other_mgp_sdk_2_0_dialog_EditText_style = 0x7f070027;
		public static final int other_mgp_sdk_2_0_dialog_root_layout_style = 0x7f070028;
		public static final int permission_custom_dialog_tran = 0x7f070029;
		public static final int update_sdk_2_0_update_dialog_root_layout_style = 0x7f07002a;
		public static final int update_sdk_2_0_update_mian_dialog = 0x7f07002b;
	}

	public static final class array {
		private array() {
		}

		public static final int mgp_day_of_week = 0x7f090000;
		public static final int mgp_order_state_color = 0x7f090001;
		public static final int mgp_order_state_value = 0x7f090002;
	}

	public static final class xml {
		private xml() {
		}

		public static final int update_cyou_files_paths = 0x7f050001;
	}
}
