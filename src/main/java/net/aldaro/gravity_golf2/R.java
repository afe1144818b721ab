package net.aldaro.gravity_golf2;

public final class R {
	public static final class array {
		public static final int common_search_list_names=0x7f080003;
		public static final int preferences_category_sensors_sensibility_entries=0x7f080002;
		public static final int preferences_category_sensors_sensibility_entry_values=0x7f080001;
		public static final int sl_dialog_del_items=0x7f080000;
	}
	public static final class attr {
		public static final int backgroundColor=0x7f010000;
		public static final int keywords=0x7f010003;
		public static final int primaryTextColor=0x7f010001;
		public static final int refreshInterval=0x7f010004;
		public static final int secondaryTextColor=0x7f010002;
	}
	public static final class color {
		public static final int sl_color_background=0x7f060000;
		public static final int sl_color_background_clickable=0x7f060001;
		public static final int sl_color_divider=0x7f060005;
		public static final int sl_color_foreground=0x7f060002;
		public static final int sl_color_foreground_lite=0x7f060003;
		public static final int sl_color_sl=0x7f060004;
		public static final int sl_default_error_text=0x7f060006;
	}
	public static final class dimen {
		public static final int sl_clickable_height=0x7f090001;
		public static final int sl_edit_text_height=0x7f090000;
		public static final int sl_list_item_height=0x7f090003;
		public static final int sl_medium_height=0x7f090002;
	}
	public static final class drawable {
		public static final int ball=0x7f020000;
		public static final int btn_challenges_pressed=0x7f020001;
		public static final int btn_challenges_released=0x7f020002;
		public static final int btn_global_scores_pressed=0x7f020003;
		public static final int btn_global_scores_released=0x7f020004;
		public static final int btn_local_scores_pressed=0x7f020005;
		public static final int btn_local_scores_released=0x7f020006;
		public static final int btn_play_pressed=0x7f020007;
		public static final int btn_play_released=0x7f020008;
		public static final int btn_profile_pressed=0x7f020009;
		public static final int btn_profile_released=0x7f02000a;
		public static final int btn_settings_pressed=0x7f02000b;
		public static final int btn_settings_released=0x7f02000c;
		public static final int builtin_courses_hard=0x7f02000d;
		public static final int builtin_courses_medium=0x7f02000e;
		public static final int builtin_courses_practice=0x7f02000f;
		public static final int course_not_installed=0x7f020010;
		public static final int electric=0x7f020011;
		public static final int flag=0x7f020012;
		public static final int grass=0x7f020013;
		public static final int ic_menu_forward=0x7f020014;
		public static final int ic_menu_home=0x7f020015;
		public static final int icon=0x7f020016;
		public static final int jumper=0x7f020017;
		public static final int menu_background=0x7f020018;
		public static final int menu_ball=0x7f020019;
		public static final int sand=0x7f02001a;
		public static final int sl_heading_background=0x7f02001b;
		public static final int sl_logo=0x7f02001c;
		public static final int sl_menu_profile=0x7f02001d;
		public static final int sl_progress=0x7f02001e;
		public static final int sl_progress_1=0x7f02001f;
		public static final int sl_progress_2=0x7f020020;
		public static final int sl_progress_3=0x7f020021;
		public static final int sl_status_bar_background=0x7f020022;
		public static final int target=0x7f020023;
		public static final int time_bonus_minus=0x7f020024;
		public static final int time_bonus_plus=0x7f020025;
		public static final int water=0x7f020026;
		public static final int wip=0x7f020027;
		public static final int wood=0x7f020028;
	}
	public static final class id {
		public static final int LinearLayout01=0x7f0b0007;
		public static final int ScrollView01=0x7f0b0006;
		public static final int ad=0x7f0b000f;
		public static final int challenges_activity_accept_challenge_against=0x7f0b0000;
		public static final int challenges_activity_accept_challenge_stake=0x7f0b0001;
		public static final int challenges_activity_select_stake_balance=0x7f0b0002;
		public static final int challenges_activity_select_stake_balance_too_low=0x7f0b0005;
		public static final int challenges_activity_select_stake_seekbar=0x7f0b0003;
		public static final int challenges_activity_select_stake_value=0x7f0b0004;
		public static final int challenges_activity_tab_new_bt_anyone=0x7f0b0009;
		public static final int challenges_activity_tab_new_bt_direct=0x7f0b000a;
		public static final int challenges_activity_tab_new_divider=0x7f0b0008;
		public static final int challenges_activity_tab_opened_list=0x7f0b000b;
		public static final int course_chooser_activity_list_item=0x7f0b0010;
		public static final int course_chooser_activity_list_item_comment=0x7f0b0014;
		public static final int course_chooser_activity_list_item_icon=0x7f0b0011;
		public static final int course_chooser_activity_list_item_infos=0x7f0b0012;
		public static final int course_chooser_activity_list_item_name=0x7f0b0013;
		public static final int global_high_scores_activity_button_next=0x7f0b001a;
		public static final int global_high_scores_activity_button_prev=0x7f0b0018;
		public static final int global_high_scores_activity_button_profil=0x7f0b001b;
		public static final int global_high_scores_activity_button_show_me=0x7f0b0019;
		public static final int global_high_scores_activity_course=0x7f0b0016;
		public static final int global_high_scores_activity_item_player_name=0x7f0b001d;
		public static final int global_high_scores_activity_item_rank=0x7f0b001c;
		public static final int global_high_scores_activity_item_time=0x7f0b001e;
		public static final int global_high_scores_activity_scores_list=0x7f0b0017;
		public static final int global_high_scores_activity_search_list=0x7f0b0015;
		public static final int grid_container=0x7f0b001f;
		public static final int heading_text=0x7f0b0023;
		public static final int icon_image=0x7f0b0024;
		public static final int login_text=0x7f0b0026;
		public static final int profile_activity_button_get_coins=0x7f0b0021;
		public static final int profile_activity_button_save=0x7f0b0022;
		public static final int profile_activity_edit_name=0x7f0b0020;
		public static final int progress_indicator=0x7f0b0025;
		public static final int sl_course=0x7f0b000d;
		public static final int sl_name=0x7f0b000c;
		public static final int sl_stake=0x7f0b000e;
	}
	public static final class layout {
		public static final int challenges_activity=0x7f030000;
		public static final int challenges_activity_accept_challenge=0x7f030001;
		public static final int challenges_activity_select_stake=0x7f030002;
		public static final int challenges_activity_tab_help=0x7f030003;
		public static final int challenges_activity_tab_new=0x7f030004;
		public static final int challenges_activity_tab_opened=0x7f030005;
		public static final int challenges_activity_tab_opened_list_item=0x7f030006;
		public static final int course_chooser_activity=0x7f030007;
		public static final int course_chooser_activity_list_item=0x7f030008;
		public static final int game_activity_dialog_game_paused=0x7f030009;
		public static final int game_activity_dialog_game_start=0x7f03000a;
		public static final int global_high_scores_activity=0x7f03000b;
		public static final int global_high_scores_activity_item=0x7f03000c;
		public static final int hole_chooser_activity=0x7f03000d;
		public static final int profile_activity=0x7f03000e;
		public static final int sl_heading=0x7f03000f;
		public static final int sl_status_bar=0x7f030010;
	}
	public static final class raw {
		public static final int applause=0x7f050000;
		public static final int collision_wall_1=0x7f050001;
		public static final int collision_wall_2=0x7f050002;
		public static final int collision_wall_3=0x7f050003;
		public static final int collision_wall_4=0x7f050004;
		public static final int collision_wall_5=0x7f050005;
		public static final int collision_wall_6=0x7f050006;
		public static final int deception=0x7f050007;
		public static final int elastic=0x7f050008;
		public static final int electric=0x7f050009;
		public static final int hole_medium_01=0x7f05000a;
		public static final int hole_medium_02=0x7f05000b;
		public static final int hole_medium_03=0x7f05000c;
		public static final int hole_medium_04=0x7f05000d;
		public static final int hole_medium_05=0x7f05000e;
		public static final int hole_medium_06=0x7f05000f;
		public static final int hole_medium_07=0x7f050010;
		public static final int hole_medium_08=0x7f050011;
		public static final int hole_medium_09=0x7f050012;
		public static final int hole_medium_10=0x7f050013;
		public static final int hole_medium_11=0x7f050014;
		public static final int hole_medium_12=0x7f050015;
		public static final int hole_medium_13=0x7f050016;
		public static final int hole_medium_14=0x7f050017;
		public static final int hole_medium_15=0x7f050018;
		public static final int hole_medium_16=0x7f050019;
		public static final int hole_medium_17=0x7f05001a;
		public static final int hole_medium_18=0x7f05001b;
		public static final int hole_practice_01=0x7f05001c;
		public static final int hole_practice_02=0x7f05001d;
		public static final int hole_practice_03=0x7f05001e;
		public static final int hole_practice_04=0x7f05001f;
		public static final int hole_practice_05=0x7f050020;
		public static final int hole_practice_06=0x7f050021;
		public static final int hole_practice_07=0x7f050022;
		public static final int hole_practice_08=0x7f050023;
		public static final int hole_practice_09=0x7f050024;
		public static final int hole_practice_10=0x7f050025;
		public static final int hole_practice_11=0x7f050026;
		public static final int hole_practice_12=0x7f050027;
		public static final int hole_practice_13=0x7f050028;
		public static final int hole_practice_14=0x7f050029;
		public static final int hole_practice_15=0x7f05002a;
		public static final int hole_practice_16=0x7f05002b;
		public static final int hole_practice_17=0x7f05002c;
		public static final int hole_practice_18=0x7f05002d;
		public static final int jump=0x7f05002e;
		public static final int library=0x7f05002f;
		public static final int target_reached=0x7f050030;
		public static final int teleportation=0x7f050031;
		public static final int timebonus_minus=0x7f050032;
		public static final int timebonus_plus=0x7f050033;
		public static final int water=0x7f050034;
	}
	public static final class string {
		public static final int app_name=0x7f0a0000;
		public static final int builtin_courses_medium_comment=0x7f0a008a;
		public static final int builtin_courses_medium_name=0x7f0a0089;
		public static final int builtin_courses_practice_comment=0x7f0a0088;
		public static final int builtin_courses_practice_name=0x7f0a0087;
		public static final int calibration_activity_msg_line1=0x7f0a0054;
		public static final int calibration_activity_msg_line2=0x7f0a0055;
		public static final int challenges_activity_accept_challenge_against=0x7f0a0071;
		public static final int challenges_activity_accept_challenge_confirm=0x7f0a0070;
		public static final int challenges_activity_accept_challenge_stake=0x7f0a0072;
		public static final int challenges_activity_bt_accept=0x7f0a006e;
		public static final int challenges_activity_bt_reject=0x7f0a006f;
		public static final int challenges_activity_dialog_course_not_installed_msg=0x7f0a0074;
		public static final int challenges_activity_dialog_course_not_installed_title=0x7f0a0073;
		public static final int challenges_activity_error_cannot_accept=0x7f0a0067;
		public static final int challenges_activity_error_cannot_reject=0x7f0a0068;
		public static final int challenges_activity_error_insufficient_balance=0x7f0a0069;
		public static final int challenges_activity_error_network=0x7f0a0066;
		public static final int challenges_activity_help_text_h1=0x7f0a005e;
		public static final int challenges_activity_help_text_h2=0x7f0a005f;
		public static final int challenges_activity_help_text_h3=0x7f0a0060;
		public static final int challenges_activity_help_text_h4=0x7f0a0061;
		public static final int challenges_activity_help_text_p1=0x7f0a0062;
		public static final int challenges_activity_help_text_p2=0x7f0a0063;
		public static final int challenges_activity_help_text_p3=0x7f0a0064;
		public static final int challenges_activity_help_text_p4=0x7f0a0065;
		public static final int challenges_activity_loading_data=0x7f0a006a;
		public static final int challenges_activity_select_stake_balance=0x7f0a006b;
		public static final int challenges_activity_select_stake_balance_too_low=0x7f0a006d;
		public static final int challenges_activity_select_stake_start_challenge=0x7f0a006c;
		public static final int challenges_activity_tab_help=0x7f0a0058;
		public static final int challenges_activity_tab_new=0x7f0a0056;
		public static final int challenges_activity_tab_new_bt_anyone=0x7f0a0059;
		public static final int challenges_activity_tab_new_bt_direct=0x7f0a005a;
		public static final int challenges_activity_tab_opened=0x7f0a0057;
		public static final int challenges_activity_tab_opened_header_course=0x7f0a005c;
		public static final int challenges_activity_tab_opened_header_player=0x7f0a005b;
		public static final int challenges_activity_tab_opened_header_stake=0x7f0a005d;
		public static final int course_chooser_activity_available_course_not_installed=0x7f0a0045;
		public static final int course_chooser_activity_dialog_first_run_message=0x7f0a0048;
		public static final int course_chooser_activity_dialog_first_run_title=0x7f0a0047;
		public static final int course_chooser_activity_dialog_new_version_message=0x7f0a004a;
		public static final int course_chooser_activity_dialog_new_version_title=0x7f0a0049;
		public static final int course_chooser_activity_install_course=0x7f0a0046;
		public static final int course_chooser_activity_label=0x7f0a0044;
		public static final int external_courses_easy_name=0x7f0a008b;
		public static final int external_courses_hard_name=0x7f0a008c;
		public static final int external_courses_mazes_pack_1_name=0x7f0a008d;
		public static final int external_courses_twin_courses_name=0x7f0a008e;
		public static final int game_activity_challenge_result_lost_format=0x7f0a002c;
		public static final int game_activity_challenge_result_won_format=0x7f0a002b;
		public static final int game_activity_dialog_ball_out_bt_continue=0x7f0a0025;
		public static final int game_activity_dialog_ball_out_msg=0x7f0a0024;
		public static final int game_activity_dialog_challenge_result_title=0x7f0a002a;
		public static final int game_activity_dialog_confirm_quit_bt_cancel=0x7f0a0013;
		public static final int game_activity_dialog_confirm_quit_bt_ok=0x7f0a0012;
		public static final int game_activity_dialog_confirm_quit_msg=0x7f0a0011;
		public static final int game_activity_dialog_confirm_quit_title=0x7f0a0010;
		public static final int game_activity_dialog_course_protocol_mismatch_bt_ok=0x7f0a0018;
		public static final int game_activity_dialog_course_protocol_mismatch_msg=0x7f0a0017;
		public static final int game_activity_dialog_course_protocol_mismatch_title=0x7f0a0016;
		public static final int game_activity_dialog_error_submitting_score_msg=0x7f0a001f;
		public static final int game_activity_dialog_error_submitting_score_title=0x7f0a001e;
		public static final int game_activity_dialog_game_paused_msg=0x7f0a0023;
		public static final int game_activity_dialog_game_start_msg=0x7f0a0022;
		public static final int game_activity_dialog_high_score_bt_ok=0x7f0a001b;
		public static final int game_activity_dialog_high_score_msg=0x7f0a001a;
		public static final int game_activity_dialog_high_score_title=0x7f0a0019;
		public static final int game_activity_dialog_hole_message_bt_play=0x7f0a0015;
		public static final int game_activity_dialog_hole_message_title=0x7f0a0014;
		public static final int game_activity_dialog_score_challenge_submitted_msg=0x7f0a002e;
		public static final int game_activity_dialog_score_challenge_submitted_title=0x7f0a002d;
		public static final int game_activity_dialog_submitting_score_msg=0x7f0a001d;
		public static final int game_activity_dialog_submitting_score_title=0x7f0a001c;
		public static final int game_activity_dialog_will_discard_scores_msg=0x7f0a0021;
		public static final int game_activity_dialog_will_discard_scores_title=0x7f0a0020;
		public static final int game_activity_game_state_view_hole=0x7f0a0027;
		public static final int game_activity_game_state_view_player=0x7f0a0026;
		public static final int game_activity_game_state_view_stroke=0x7f0a0028;
		public static final int game_activity_game_state_view_time=0x7f0a0029;
		public static final int game_activity_jump_to_hole=0x7f0a000e;
		public static final int game_activity_next_hole=0x7f0a000d;
		public static final int game_activity_quit=0x7f0a000f;
		public static final int global_high_scores_activity_button_next=0x7f0a0039;
		public static final int global_high_scores_activity_button_prev=0x7f0a0037;
		public static final int global_high_scores_activity_button_profil=0x7f0a003a;
		public static final int global_high_scores_activity_button_show_me=0x7f0a0038;
		public static final int global_high_scores_activity_column_player_name=0x7f0a003c;
		public static final int global_high_scores_activity_column_rank=0x7f0a003b;
		public static final int global_high_scores_activity_column_time=0x7f0a003d;
		public static final int global_high_scores_activity_course_prompt=0x7f0a0041;
		public static final int global_high_scores_activity_dialog_error_loading_scores_msg=0x7f0a0040;
		public static final int global_high_scores_activity_dialog_error_loading_scores_title=0x7f0a003f;
		public static final int global_high_scores_activity_dialog_loading_scores_msg=0x7f0a003e;
		public static final int global_high_scores_activity_label=0x7f0a0035;
		public static final int global_high_scores_activity_label_leaderboard=0x7f0a0036;
		public static final int global_high_scores_activity_search_list_prompt=0x7f0a0042;
		public static final int global_high_scores_activity_select_opponent=0x7f0a0043;
		public static final int gravity_golf_application_seconds_abbr=0x7f0a0001;
		public static final int hole_chooser_activity_label=0x7f0a004b;
		public static final int menu_activity_button_challenges=0x7f0a0008;
		public static final int menu_activity_button_global_scores=0x7f0a0005;
		public static final int menu_activity_button_local_scores=0x7f0a0004;
		public static final int menu_activity_button_play=0x7f0a0003;
		public static final int menu_activity_button_profile=0x7f0a0007;
		public static final int menu_activity_button_settings=0x7f0a0006;
		public static final int menu_activity_dialog_about_message=0x7f0a000c;
		public static final int menu_activity_dialog_about_title=0x7f0a000b;
		public static final int menu_activity_dialog_loading_game_data_title=0x7f0a000a;
		public static final int menu_activity_label=0x7f0a0002;
		public static final int menu_activity_menu_about=0x7f0a0009;
		public static final int money_format=0x7f0a008f;
		public static final int my_high_scores_activity_no_score_yet=0x7f0a0034;
		public static final int preferences_category_courses_check_updates_summary=0x7f0a0086;
		public static final int preferences_category_courses_check_updates_title=0x7f0a0085;
		public static final int preferences_category_courses_title=0x7f0a0084;
		public static final int preferences_category_game_enable_sounds_summary=0x7f0a0077;
		public static final int preferences_category_game_enable_sounds_title=0x7f0a0076;
		public static final int preferences_category_game_enable_vibrator_summary=0x7f0a0079;
		public static final int preferences_category_game_enable_vibrator_title=0x7f0a0078;
		public static final int preferences_category_game_show_slope_arrows_summary=0x7f0a007b;
		public static final int preferences_category_game_show_slope_arrows_title=0x7f0a007a;
		public static final int preferences_category_game_title=0x7f0a0075;
		public static final int preferences_category_scores_save_internet_summary=0x7f0a0083;
		public static final int preferences_category_scores_save_internet_title=0x7f0a0082;
		public static final int preferences_category_scores_title=0x7f0a0081;
		public static final int preferences_category_sensors_calibrate_title=0x7f0a0080;
		public static final int preferences_category_sensors_sensibility_dialog_title=0x7f0a007f;
		public static final int preferences_category_sensors_sensibility_summary=0x7f0a007e;
		public static final int preferences_category_sensors_sensibility_title=0x7f0a007d;
		public static final int preferences_category_sensors_title=0x7f0a007c;
		public static final int profile_activity_button_get_coins=0x7f0a004f;
		public static final int profile_activity_button_save=0x7f0a004e;
		public static final int profile_activity_dialog_error_msg_network=0x7f0a0052;
		public static final int profile_activity_dialog_error_msg_username_already_taken=0x7f0a0053;
		public static final int profile_activity_dialog_error_title=0x7f0a0051;
		public static final int profile_activity_edit_loading=0x7f0a0050;
		public static final int profile_activity_label_name=0x7f0a004d;
		public static final int profile_activity_title=0x7f0a004c;
		public static final int score_activity_scoreboard_duration=0x7f0a0030;
		public static final int score_activity_scoreboard_hole=0x7f0a002f;
		public static final int score_activity_scoreboard_stotal=0x7f0a0031;
		public static final int score_activity_scoreboard_tap_to_continue=0x7f0a0033;
		public static final int score_activity_scoreboard_total=0x7f0a0032;
	}
	public static final class style {
		public static final int TransparentDialog=0x7f070000;
		public static final int sl_heading=0x7f070001;
		public static final int sl_list_item=0x7f070004;
		public static final int sl_non_clickable=0x7f070005;
		public static final int sl_normal=0x7f070003;
		public static final int sl_title_bar=0x7f070002;
	}
	public static final class styleable {
		/**  Attributes that can be used with a com_admob_android_ads_AdView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor net.aldaro.gravity_golf2:backgroundColor}</code></td><td></td></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_keywords net.aldaro.gravity_golf2:keywords}</code></td><td></td></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor net.aldaro.gravity_golf2:primaryTextColor}</code></td><td></td></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval net.aldaro.gravity_golf2:refreshInterval}</code></td><td></td></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor net.aldaro.gravity_golf2:secondaryTextColor}</code></td><td></td></tr>
       </table>
       @see #com_admob_android_ads_AdView_backgroundColor
       @see #com_admob_android_ads_AdView_keywords
       @see #com_admob_android_ads_AdView_primaryTextColor
       @see #com_admob_android_ads_AdView_refreshInterval
       @see #com_admob_android_ads_AdView_secondaryTextColor
     */
		public static final int[] com_admob_android_ads_AdView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004
		};
		/**
		  <p>This symbol is the offset where the {@link net.aldaro.gravity_golf2.R.attr#backgroundColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
		  <p>
		  
@attr name net.aldaro.gravity_golf2:backgroundColor
   */
		public static final int com_admob_android_ads_AdView_backgroundColor = 0;
		/**
		  <p>This symbol is the offset where the {@link net.aldaro.gravity_golf2.R.attr#keywords}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
		  <p>
		  
@attr name net.aldaro.gravity_golf2:keywords
   */
		public static final int com_admob_android_ads_AdView_keywords = 3;
		/**
		  <p>This symbol is the offset where the {@link net.aldaro.gravity_golf2.R.attr#primaryTextColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
		  <p>
		  
@attr name net.aldaro.gravity_golf2:primaryTextColor
   */
		public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
		/**
		  <p>This symbol is the offset where the {@link net.aldaro.gravity_golf2.R.attr#refreshInterval}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
		  <p>
		  
@attr name net.aldaro.gravity_golf2:refreshInterval
   */
		public static final int com_admob_android_ads_AdView_refreshInterval = 4;
		/**
		  <p>This symbol is the offset where the {@link net.aldaro.gravity_golf2.R.attr#secondaryTextColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
		  <p>
		  
@attr name net.aldaro.gravity_golf2:secondaryTextColor
   */
		public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
	};
	public static final class xml {
		public static final int preferences=0x7f040000;
	}
}
