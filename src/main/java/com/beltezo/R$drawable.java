package com.beltezo;

/**
 * Holder of drawable resource IDs for the com.beltezo package. Each value packs three fields as
 * 0xPPTTEEEE: package 0x7f (the app's own resources, as opposed to 0x01 for the framework), a type
 * byte 0x08 that every field here shares, and a 16-bit entry index. A value means something only
 * to the Resources of the build it was generated with. Never persist it, send it off the device or
 * compare it across builds; store the field name instead if a lasting key is needed.
 */
public final class R$drawable {
  /**
   * The private constructor keeps the class from being instantiated, because it only carries
   * static fields.
   */
  private R$drawable() {
  }

  /**
   * Worked example: 0x7f080087 splits into package 0x7f, type 0x08 and entry 0x0087, which is 135.
   * The fields are static but not final. Callers therefore read the value at run time instead of
   * having it inlined at compile time. They also cannot use these fields as switch case labels,
   * which need constant expressions, so compare with if/else instead. Because the top byte is
   * 0x7f, below 0x80, every value is a positive int. None is 0, which Android treats as "no
   * resource", so 0 can safely mean "unset" in code that holds one of these.
   */
  public static int about_icon = 0x7f080087;

  /**
   * IDs rise in the same order as the field names, but they are not consecutive. Here the step
   * from 0x0087 to 0x0089 skips an entry. Do not compute a neighbour's ID by adding 1 to another
   * field.
   */
  public static int acc_book_carry_icon = 0x7f080089;

  public static int acc_book_carry_new = 0x7f08008a;

  public static int acc_book_carry_step_finish = 0x7f08008b;

  public static int acc_book_carry_success = 0x7f08008c;

  public static int account_book_cover_thumbnail_placeholder = 0x7f08008f;

  public static int account_merge_logo = 0x7f08009a;

  public static int activity_create_template_guide_ok_buttom_top_line = 0x7f0800a1;

  public static int activity_voice_bill_background = 0x7f0800a2;

  /**
   * Entry 0x0183 (387) follows 0x00a2 (162) on the line above, a gap of 225 entries. Arithmetic or
   * range checks between two fields are therefore meaningless.
   */
  public static int app_widget_add_trans_income = 0x7f080183;

  public static int app_widget_add_trans_payout = 0x7f080184;

  public static int app_widget_bookkeeping_days_add_trans = 0x7f080185;

  public static int app_widget_bookkeeping_days_bg = 0x7f080186;

  public static int app_widget_bookkeeping_days_divider_bg = 0x7f080187;

  public static int app_widget_bookkeeping_days_preview = 0x7f080188;

  public static int app_widget_month_income_payout_bg = 0x7f080189;

  public static int app_widget_month_income_payout_mark_line = 0x7f08018a;

  public static int app_widget_month_income_payout_preview = 0x7f08018b;

  public static int app_widget_preview_bg_white_20dp = 0x7f08018c;

  public static int app_widget_preview_gray70_2dp_bg = 0x7f08018d;

  public static int app_widget_today_income_bg = 0x7f08018e;

  public static int app_widget_today_income_preview = 0x7f08018f;

  public static int app_widget_today_payout_bg = 0x7f080190;

  public static int app_widget_today_payout_preview = 0x7f080191;

  /**
   * The appwidget_* IDs may be read by a home-screen widget host in another process through
   * RemoteViews. Such a value stays valid only while the installed build stays the same.
   */
  public static int appwidget_bg = 0x7f080192;

  public static int appwidget_income = 0x7f080193;

  /**
   * appwidget_income, appwidget_income_normal and appwidget_income_pressed are three distinct
   * entries (0x0193, 0x0194, 0x0195). Passing the wrong one of the three is not caught at compile
   * time, because all three are plain ints.
   */
  public static int appwidget_income_normal = 0x7f080194;

  public static int appwidget_income_pressed = 0x7f080195;

  public static int appwidget_main_btn = 0x7f080196;

  public static int appwidget_payout = 0x7f080197;

  public static int appwidget_payout_normal = 0x7f080198;

  public static int appwidget_payout_pressed = 0x7f080199;

  public static int appwidget_template = 0x7f08019a;

  public static int appwidget_template_normal = 0x7f08019b;

  public static int appwidget_template_pressed = 0x7f08019c;

  public static int bbs_thread_topic_bg = 0x7f080235;

  public static int bg_add_account_book = 0x7f08024e;

  public static int bg_award_ad = 0x7f080253;

  public static int bg_gray_round = 0x7f08026d;

  public static int bg_month_card = 0x7f080275;

  public static int bg_month_card_click = 0x7f080276;

  public static int bg_month_card_normal = 0x7f080277;

  public static int bg_round_back = 0x7f08028b;

  public static int bg_share_book_add_friend = 0x7f08028d;

  public static int bg_yellow_round = 0x7f0802b6;

  public static int bottom_board_ad_close = 0x7f0802d3;

  public static int bottom_board_wallet_icon = 0x7f0802d5;

  public static int bottom_nav_default_popup_ad = 0x7f0802d6;

  public static int btn_minor_grey_bg = 0x7f0802f0;

  public static int btn_textbtn_bg = 0x7f0802f9;

  public static int btn_theme_round_board = 0x7f0802fb;

  public static int btn_yellow_right = 0x7f0802fc;

  public static int btn_yellow_right_click = 0x7f0802fd;

  public static int btn_yellow_right_normal = 0x7f0802fe;

  public static int btn_yellow_round = 0x7f0802ff;

  public static int btn_yellow_round_board = 0x7f080300;

  public static int btn_yellow_round_click = 0x7f080301;

  public static int btn_yellow_round_normal = 0x7f080302;

  public static int budget_card_simple_total_tab_background = 0x7f080309;

  public static int cell_bg_selector = 0x7f080331;

  public static int common_num_bg = 0x7f0803ee;

  public static int common_ongoing_bullets_tv_bg = 0x7f0803ef;

  public static int coupon_expired = 0x7f080407;

  public static int coupon_used = 0x7f08040e;

  public static int coupon_white_circle = 0x7f08040f;

  public static int creating_template_progress = 0x7f080415;

  public static int custom_toolbar_item_bg = 0x7f0804a9;

  public static int custome_error_sui = 0x7f0804ab;

  public static int default_banner_placeholder = 0x7f080512;

  public static int delete_accbook_member_btn_bg = 0x7f080524;

  public static int dialog_ad_banner_placeholder = 0x7f08052a;

  public static int dialog_material_bg_light = 0x7f080530;

  public static int dot_stroke = 0x7f080550;

  public static int download_btn_bg = 0x7f080551;

  public static int download_btn_un_enable_bg = 0x7f080552;

  public static int download_progress_bg = 0x7f080556;

  public static int feedback_radio_bg = 0x7f080595;

  public static int festival_popup_close_v12 = 0x7f080596;

  public static int figure_bg = 0x7f080597;

  public static int fingerprint = 0x7f080604;

  public static int float_consultant_layout_bg = 0x7f080605;

  public static int go_add_income_btn = 0x7f080638;

  public static int go_add_income_btn_normal = 0x7f080639;

  public static int go_add_income_btn_selected = 0x7f08063a;

  public static int go_add_payout_btn = 0x7f08063b;

  public static int go_add_payout_btn_normal = 0x7f08063c;

  public static int go_add_payout_btn_selected = 0x7f08063d;

  public static int go_add_transfer_btn = 0x7f08063e;

  public static int go_add_transfer_btn_normal = 0x7f08063f;

  public static int go_add_transfer_btn_selected = 0x7f080640;

  public static int go_trans_template_btn = 0x7f080641;

  public static int go_trans_template_btn_normal = 0x7f080642;

  public static int go_trans_template_btn_selected = 0x7f080643;

  public static int guide_dialog_blue_gradient_bg = 0x7f08064f;

  public static int guide_dialog_loading = 0x7f080650;

  public static int guide_dialog_orange_gradient_bg = 0x7f080651;

  public static int guide_gray_round_bg = 0x7f080653;

  public static int guide_template_flow_item = 0x7f080654;

  public static int guide_top_bg = 0x7f080655;

  public static int guide_top_gradient_bg = 0x7f080656;

  public static int home_book_icon_selector = 0x7f080677;

  public static int home_book_local_bg = 0x7f080678;

  public static int home_community_icon_selector = 0x7f080679;

  public static int home_date_card_bg = 0x7f08067a;

  public static int home_dialog_create_more_book = 0x7f08067b;

  public static int home_dialog_create_more_book_pressed = 0x7f08067c;

  public static int home_item_bg = 0x7f08067d;

  public static int home_main_dialog_bg = 0x7f08067e;

  public static int home_main_icon_selector = 0x7f08067f;

  public static int home_main_tag_bg = 0x7f080680;

  public static int home_month_card_btn_bg = 0x7f080683;

  public static int home_recommend_bg = 0x7f080684;

  public static int home_search_reload_bg = 0x7f080686;

  public static int home_search_service_item_bg = 0x7f080687;

  public static int home_template_icon_selector = 0x7f080688;

  public static int home_user_favorite_btn = 0x7f080689;

  public static int home_user_icon_selector = 0x7f08068a;

  public static int hot_post_item_type_bg = 0x7f08068c;

  public static int ic_off_line = 0x7f0806fe;

  public static int ic_person_center_top_notice = 0x7f080705;

  public static int ic_red_package_coupon = 0x7f08070e;

  public static int ic_share_book_add_friend_nor = 0x7f080722;

  public static int ic_share_book_add_friend_pressed = 0x7f080723;

  public static int ic_sui_book = 0x7f080730;

  public static int icon_about = 0x7f08074d;

  public static int icon_accbook_owner = 0x7f08074f;

  public static int icon_accbook_share_default = 0x7f080751;

  public static int icon_account_book_detail = 0x7f080756;

  public static int icon_add = 0x7f080786;

  public static int icon_advanced_add_trans = 0x7f08079f;

  public static int icon_alarm = 0x7f0807a3;

  public static int icon_avatar_not_net = 0x7f0807b5;

  public static int icon_backup_sync = 0x7f0807bf;

  public static int icon_bat_data_operation = 0x7f0807c8;

  public static int icon_bms_bottom_default = 0x7f0807e3;

  public static int icon_bms_top_default = 0x7f0807e4;

  public static int icon_bottom_board_activity_center = 0x7f0807ec;

  public static int icon_bottom_board_activity_v12 = 0x7f0807ed;

  public static int icon_bottom_board_add_v12 = 0x7f0807ee;

  public static int icon_bottom_board_arrow_v12 = 0x7f0807ef;

  public static int icon_bottom_board_bbs = 0x7f0807f0;

  public static int icon_bottom_board_bbs_v12 = 0x7f0807f1;

  public static int icon_bottom_board_credits_center = 0x7f0807f2;

  public static int icon_bottom_board_daily_sign = 0x7f0807f3;

  public static int icon_bottom_board_day_v12 = 0x7f0807f4;

  public static int icon_bottom_board_finance_service = 0x7f0807f5;

  public static int icon_bottom_board_month_v12 = 0x7f0807f6;

  public static int icon_bottom_board_new_guide = 0x7f0807f7;

  public static int icon_bottom_board_new_guide_v12 = 0x7f0807f8;

  public static int icon_bottom_board_qq_run_v12 = 0x7f0807f9;

  public static int icon_bottom_board_short_term_budget = 0x7f0807fb;

  public static int icon_bottom_board_template_v12 = 0x7f0807fc;

  public static int icon_bottom_board_wallet_v12 = 0x7f0807fd;

  public static int icon_bottom_board_week_v12 = 0x7f0807fe;

  public static int icon_bottom_board_year_v12 = 0x7f0807ff;

  public static int icon_bottom_credit_wallet = 0x7f080800;

  public static int icon_bottom_credit_wallet_v12 = 0x7f080801;

  public static int icon_bottom_credits_center_v12 = 0x7f080802;

  public static int icon_bottom_daily_sign_v12 = 0x7f080803;

  public static int icon_budget = 0x7f08080c;

  public static int icon_cancel = 0x7f080815;

  public static int icon_cancel_close = 0x7f080816;

  public static int icon_cancel_close_press = 0x7f080817;

  public static int icon_cloud_book_dialog_close = 0x7f080838;

  public static int icon_cloud_book_play = 0x7f080839;

  public static int icon_component_add_trans_bg = 0x7f080846;

  public static int icon_corp_new = 0x7f08084e;

  public static int icon_creditor = 0x7f080854;

  public static int icon_cross_book_report = 0x7f080855;

  public static int icon_cross_book_report_nav = 0x7f080856;

  public static int icon_default_user_avater = 0x7f08085c;

  public static int icon_delete_accbook_member = 0x7f08085f;

  public static int icon_edit_text_clear = 0x7f080866;

  public static int icon_empty_status = 0x7f080869;

  public static int icon_exchange = 0x7f08086c;

  public static int icon_feedback = 0x7f080875;

  public static int icon_finance = 0x7f080879;

  public static int icon_float_entry_close = 0x7f08087e;

  public static int icon_float_view = 0x7f08087f;

  public static int icon_grow_moment_category = 0x7f080888;

  public static int icon_grow_moment_pic1 = 0x7f080889;

  public static int icon_grow_moment_pic2 = 0x7f08088a;

  public static int icon_grow_moment_pic3 = 0x7f08088b;

  public static int icon_grow_moment_pic4 = 0x7f08088c;

  public static int icon_grow_moment_pic5 = 0x7f08088d;

  public static int icon_guide_template_preview = 0x7f08088f;

  public static int icon_help = 0x7f080890;

  public static int icon_history_data = 0x7f080893;

  public static int icon_home_add_btn = 0x7f080894;

  public static int icon_home_book_empty = 0x7f080895;

  public static int icon_home_book_normal = 0x7f080896;

  public static int icon_home_book_selected = 0x7f080897;

  public static int icon_home_book_tab = 0x7f080898;

  public static int icon_home_community_normal = 0x7f080899;

  public static int icon_home_community_selected = 0x7f08089a;

  public static int icon_home_dialog_cancel = 0x7f08089b;

  public static int icon_home_main_empty = 0x7f08089c;

  public static int icon_home_main_normal = 0x7f08089d;

  public static int icon_home_main_people = 0x7f08089e;

  public static int icon_home_main_person = 0x7f08089f;

  public static int icon_home_main_selected = 0x7f0808a0;

  public static int icon_home_search = 0x7f0808a3;

  public static int icon_home_tag_bg = 0x7f0808a4;

  public static int icon_home_template_normal = 0x7f0808a5;

  public static int icon_home_template_selected = 0x7f0808a6;

  public static int icon_home_user_normal = 0x7f0808a7;

  public static int icon_home_user_selected = 0x7f0808a8;

  public static int icon_home_video_btn = 0x7f0808a9;

  public static int icon_hot_line = 0x7f0808aa;

  public static int icon_investment_new = 0x7f0808be;

  public static int icon_loadding = 0x7f0808e0;

  public static int icon_main_drawer_sync_v12 = 0x7f080912;

  public static int icon_main_load_close = 0x7f080914;

  public static int icon_main_load_warning = 0x7f080915;

  public static int icon_member_new = 0x7f08091a;

  public static int icon_message_budget_alert = 0x7f080922;

  public static int icon_message_budget_v12 = 0x7f080923;

  public static int icon_message_default = 0x7f080924;

  public static int icon_message_default_v12 = 0x7f080925;

  public static int icon_migrate_cloud = 0x7f080927;

  public static int icon_month_week_start = 0x7f08092e;

  public static int icon_more_arrow = 0x7f080930;

  public static int icon_not_bind_phone_warn = 0x7f080949;

  public static int icon_project_new = 0x7f080996;

  public static int icon_project_widget_create = 0x7f080998;

  public static int icon_red_play = 0x7f0809ba;

  public static int icon_report = 0x7f0809c6;

  public static int icon_report_list_new = 0x7f0809cf;

  public static int icon_report_set = 0x7f0809d7;

  public static int icon_right_arrow = 0x7f0809de;

  public static int icon_right_black_arrow = 0x7f0809e2;

  public static int icon_right_yellow_arrow = 0x7f0809e4;

  public static int icon_round_right_allow = 0x7f0809e9;

  public static int icon_search_add_book_template = 0x7f0809f7;

  public static int icon_search_right_arrow = 0x7f0809fd;

  public static int icon_search_tag_delete = 0x7f0809fe;

  public static int icon_search_test = 0x7f0809ff;

  public static int icon_security = 0x7f080a03;

  public static int icon_setting_compatible_v12 = 0x7f080a1c;

  public static int icon_setting_corporation_manage_cloud = 0x7f080a1e;

  public static int icon_setting_creditor_cloud = 0x7f080a24;

  public static int icon_setting_good_comment_v12 = 0x7f080a2b;

  public static int icon_setting_income_category_cloud = 0x7f080a2f;

  public static int icon_setting_income_category_v12 = 0x7f080a30;

  public static int icon_setting_member_manage_cloud = 0x7f080a36;

  public static int icon_setting_payout_category_cloud = 0x7f080a3d;

  public static int icon_setting_payout_category_v12 = 0x7f080a3e;

  public static int icon_setting_project_manage_cloud = 0x7f080a43;

  public static int icon_share_center = 0x7f080a61;

  public static int icon_share_white = 0x7f080a65;

  public static int icon_sina_weibo_circle = 0x7f080a73;

  public static int icon_switch_add_trans = 0x7f080a96;

  public static int icon_switch_main_drawer = 0x7f080a97;

  public static int icon_sync_new = 0x7f080a98;

  public static int icon_template_cover_shadow = 0x7f080a9d;

  public static int icon_template_item = 0x7f080a9e;

  public static int icon_template_market_add = 0x7f080a9f;

  public static int icon_top_board_bg_vip = 0x7f080aab;

  public static int icon_top_board_photo_download = 0x7f080aac;

  public static int icon_trans = 0x7f080aaf;

  public static int icon_trans_default = 0x7f080ab1;

  public static int icon_trans_item_month = 0x7f080ab5;

  public static int icon_trans_item_week = 0x7f080ab6;

  public static int icon_trans_template_new = 0x7f080aba;

  public static int icon_wave = 0x7f080ae4;

  public static int icon_weixin_circle = 0x7f080ae8;

  public static int icon_yellow_arrow = 0x7f080b05;

  public static int img_hook_bar = 0x7f080b2d;

  public static int img_hook_calendar = 0x7f080b2e;

  public static int img_hook_histogram = 0x7f080b2f;

  public static int img_hook_line = 0x7f080b30;

  public static int img_hook_pie = 0x7f080b31;

  public static int img_hook_sheet = 0x7f080b32;

  public static int invite_dialog_bg = 0x7f080b4c;

  public static int item_security_bg = 0x7f080b55;

  public static int iv_banana_month_card = 0x7f080b58;

  public static int join_share_acc_book_logo = 0x7f080b5a;

  public static int line_stroke = 0x7f080b70;

  public static int line_vertical = 0x7f080b71;

  /**
   * Entry 0x0c1d is 12 * 256 + 29 = 3101. The int type does not tell the compiler which resource
   * type a field belongs to. Passing this value where a string, layout or color ID is expected
   * still compiles, and at run time it fails to resolve or resolves to the wrong kind of resource.
   */
  public static int loading = 0x7f080c1d;

  public static int loading_gray = 0x7f080c1f;

  public static int lockpattern_btn_code_lock_default_holo = 0x7f080c2d;

  public static int lockpattern_btn_code_lock_touched_holo = 0x7f080c2e;

  public static int lockpattern_indicator_code_lock_point_area_default_holo = 0x7f080c2f;

  public static int lockpattern_indicator_code_lock_point_area_green_holo = 0x7f080c30;

  public static int lockpattern_indicator_code_lock_point_area_red_holo = 0x7f080c31;

  public static int logo_about_pro = 0x7f080c3b;

  public static int main_activity_hide_money_false = 0x7f080c70;

  public static int main_activity_hide_money_true = 0x7f080c71;

  public static int main_drawer_bg_v12 = 0x7f080c74;

  public static int main_drawer_bottom_bg_v12 = 0x7f080c75;

  public static int main_drawer_item_book_bg_v12 = 0x7f080c76;

  public static int main_drawer_item_book_drag_bg_v12 = 0x7f080c77;

  public static int main_drawer_item_book_selected_bg_v12 = 0x7f080c78;

  public static int main_drawer_item_member_num_bg = 0x7f080c79;

  public static int main_nav_arrow = 0x7f080c7a;

  public static int main_nav_arrow_new = 0x7f080c7b;

  public static int main_nav_circle = 0x7f080c7c;

  public static int main_page_setting_card_bg = 0x7f080c7d;

  public static int main_pop_icon_edit_bottom_board = 0x7f080c7e;

  public static int main_pop_icon_edit_top_board = 0x7f080c7f;

  public static int main_pop_icon_scan = 0x7f080c80;

  public static int main_pop_icon_super_trans = 0x7f080c81;

  public static int main_pop_icon_sync = 0x7f080c82;

  public static int main_pop_menu_bg_shape = 0x7f080c83;

  public static int main_pop_menu_bottom_bg_shape = 0x7f080c84;

  public static int main_today = 0x7f080c85;

  public static int main_top_nav_shadow_line_bg = 0x7f080c8b;

  public static int main_top_navigation_progress_bg = 0x7f080c8c;

  public static int medal_share_card_oval_rectangle_background = 0x7f080c9c;

  public static int message_center_task_icon = 0x7f080cb6;

  public static int message_detail_apply_bg = 0x7f080cb7;

  public static int message_red_point = 0x7f080cb8;

  public static int message_thumbnail_default = 0x7f080cbc;

  public static int more_book_bg = 0x7f080cc3;

  public static int more_page_grey_point = 0x7f080cc5;

  public static int more_page_top_bg = 0x7f080cc6;

  public static int my_credit_activity_header_bg = 0x7f080cf4;

  public static int my_credit_btn_bg = 0x7f080cf5;

  public static int my_credit_icon_help = 0x7f080cf6;

  public static int my_credit_lottery_btn = 0x7f080cf7;

  public static int my_credit_section_indicator = 0x7f080cf8;

  public static int mz_push_notification_small_icon = 0x7f080cfa;

  public static int nav_report = 0x7f080d0c;

  public static int nav_setting = 0x7f080d0d;

  public static int new_guide_template_name_tv_bg = 0x7f080d31;

  public static int new_guide_top_bg = 0x7f080d32;

  public static int new_year_bubble = 0x7f080d43;

  public static int personal_splash_btn_background = 0x7f080d7d;

  public static int personal_splash_fragment_circle_background = 0x7f080d7e;

  /**
   * Every field here is public and writable. Assigning to one changes it for every caller in the
   * process, because nothing in this class restores the value.
   */
  public static int pre_splash_image = 0x7f080dac;

  public static int progress_message_loading_animate = 0x7f080db8;

  public static int progressbar_horizontal_yellow = 0x7f080db9;

  public static int qr_login_icon = 0x7f080dc7;

  public static int radius_8dp_white_bg = 0x7f080dca;

  public static int recommend_template_btn_bg = 0x7f080dd2;

  public static int rectangle_white = 0x7f080dd4;

  public static int red_package_coupon_bg = 0x7f080ded;

  public static int security_dialog_btn_cancel_bg = 0x7f080e33;

  public static int security_dialog_btn_sure_bg = 0x7f080e34;

  public static int setting_account_book_add_trans_v12 = 0x7f080e43;

  public static int setting_account_book_bottom_board_v12 = 0x7f080e44;

  public static int setting_account_book_cal_time_v12 = 0x7f080e45;

  public static int setting_account_book_currency_rate_v12 = 0x7f080e46;

  public static int setting_account_book_default_open_v12 = 0x7f080e47;

  public static int setting_account_book_main_navigation_v12 = 0x7f080e48;

  public static int setting_account_book_report_setting_v12 = 0x7f080e49;

  public static int setting_account_book_share_v12 = 0x7f080e4a;

  public static int setting_account_book_trans_show_v12 = 0x7f080e4d;

  public static int setting_add_trans_keyboard = 0x7f080e4e;

  public static int setting_add_trans_label = 0x7f080e4f;

  public static int setting_add_trans_tab_type = 0x7f080e50;

  public static int setting_advance_advance_trans_v12 = 0x7f080e51;

  public static int setting_advance_backup_sync_v12 = 0x7f080e53;

  public static int setting_advance_batch_handle_v12 = 0x7f080e54;

  public static int setting_advance_download_accountbook_v12 = 0x7f080e55;

  public static int setting_advance_key_sound_cloud = 0x7f080e56;

  public static int setting_advance_key_sound_v12 = 0x7f080e57;

  public static int setting_advance_password_protect_v12 = 0x7f080e58;

  public static int setting_advance_restore_account_book_v12 = 0x7f080e59;

  public static int setting_advance_trans_data_v12 = 0x7f080e5a;

  public static int setting_code_scan_v12 = 0x7f080e5c;

  public static int setting_super_trans_v12 = 0x7f080e65;

  public static int setting_top_gradient_bg_v12 = 0x7f080e67;

  public static int share_account_book_begin = 0x7f080e99;

  public static int share_qq_icon = 0x7f080eaa;

  public static int share_sina_weibo_icon = 0x7f080eab;

  public static int share_weixin_icon = 0x7f080ead;

  public static int share_weixin_time_line_icon = 0x7f080eae;

  public static int share_with_friend_contect = 0x7f080eaf;

  public static int share_with_friend_pengyouquan = 0x7f080eb0;

  public static int share_with_friend_weixin = 0x7f080eb1;

  public static int shortcut_icon_account = 0x7f080eb8;

  public static int shortcut_icon_bill = 0x7f080eb9;

  public static int shortcut_icon_expense = 0x7f080eba;

  public static int shortcut_icon_finance = 0x7f080ebb;

  public static int skip_iv_bg = 0x7f080ebf;

  public static int special_topic_title_bg = 0x7f080ecc;

  public static int splash_emotional_icon_blackboard = 0x7f080ecd;

  public static int splash_emotional_icon_bottle = 0x7f080ece;

  public static int splash_emotional_icon_camera = 0x7f080ecf;

  public static int splash_emotional_icon_cup = 0x7f080ed0;

  public static int splash_emotional_icon_dog = 0x7f080ed1;

  public static int splash_emotional_icon_dumbbell = 0x7f080ed2;

  public static int splash_emotional_icon_egg = 0x7f080ed3;

  public static int splash_emotional_icon_gamehandle = 0x7f080ed4;

  public static int splash_emotional_icon_goldbag = 0x7f080ed5;

  public static int splash_emotional_icon_icecream = 0x7f080ed6;

  public static int splash_emotional_icon_sofa = 0x7f080ed7;

  public static int splash_emotional_icon_trunk = 0x7f080ed8;

  public static int splash_personal_head_background = 0x7f080edb;

  public static int splash_personal_mark_begin = 0x7f080edc;

  public static int splash_personal_mark_end = 0x7f080edd;

  public static int switch_suite_indicator = 0x7f080f40;

  public static int template_download_btn_bg = 0x7f080f6e;

  public static int template_market_avatar_default = 0x7f080f6f;

  public static int template_market_tag_bg = 0x7f080f73;

  public static int template_market_tag_bg_business = 0x7f080f74;

  public static int template_market_tag_bg_family = 0x7f080f75;

  public static int template_market_tag_bg_flavor = 0x7f080f76;

  public static int template_market_tag_bg_person = 0x7f080f77;

  public static int template_market_tag_bg_v12 = 0x7f080f78;

  public static int template_share_btn_bg = 0x7f080f7e;

  public static int theme_edit_unselect_icon = 0x7f080f83;

  public static int theme_new_year_dinner_thumb = 0x7f080f84;

  public static int theme_preview_bg = 0x7f080f85;

  public static int theme_preview_shadow = 0x7f080f86;

  public static int theme_select_icon = 0x7f080f87;

  public static int trio_next_ad_button_background = 0x7f080fd5;

  public static int upload_ani = 0x7f080ff8;

  public static int upload_anim0 = 0x7f080ff9;

  public static int upload_anim1 = 0x7f080ffa;

  public static int upload_anim2 = 0x7f080ffb;

  public static int v12_home_guide = 0x7f08100a;

  public static int view_share_download_qc = 0x7f081014;

  public static int voice_add_trans_board_background = 0x7f081017;

  /**
   * This is the highest ID in the class: entry 0x106a, which is 4096 + 106 = 4202. It still fits
   * in the 16-bit entry field, whose largest value is 0xffff (65535).
   */
  public static int yun_book_dialog_placeholder = 0x7f08106a;
}
