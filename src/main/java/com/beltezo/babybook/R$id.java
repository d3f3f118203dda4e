package com.beltezo.babybook;

/**
 * Generated view IDs for this module's layouts. Renaming a field means changing the matching
 * android:id in the layout resources.
 */
public final class R$id {
  public static int add_custom_btn = 2131362105;

  public static int add_iv = 2131362110;

  public static int add_target_btn = 2131362128;

  public static int album_panel = 2131362183;

  public static int arrow_iv = 2131362613;

  public static int back_iv = 2131362647;

  public static int back_ll = 2131362648;

  public static int back_rl = 2131362650;

  public static int before_today_ly = 2131362724;

  public static int bg_iv = 2131362779;

  public static int birthDateLl = 2131362789;

  public static int birthDateTv = 2131362790;

  /**
   * These are static but not final, so switch statements on view IDs must use if/else chains
   * instead of case labels.
   */
  public static int body = 2131362799;

  public static int bottomSp = 2131362839;

  public static int category_title_tv = 2131363099;

  public static int clock_in_btn = 2131363193;

  public static int complete_container_ly = 2131363248;

  public static int content_cl = 2131363301;

  public static int content_container_ll = 2131363303;

  public static int content_tv = 2131363326;

  public static int cv_aid_feed = 2131363486;

  public static int cv_breast_feed = 2131363487;

  public static int cv_grow_line = 2131363489;

  public static int dateWheelFl = 2131363562;

  public static int delete_iv = 2131363652;

  public static int delete_ly = 2131363654;

  public static int delete_rl = 2131363655;

  public static int delete_tv = 2131363658;

  public static int edit_iv = 2131363803;

  public static int edit_tv = 2131363807;

  public static int empty_layout = 2131363832;

  public static int empty_layout_wrapper = 2131363834;

  public static int empty_or_error_desc_tv = 2131363838;

  public static int empty_or_error_icon_iv = 2131363839;

  public static int empty_or_error_title_tv = 2131363841;

  public static int genderLl = 2131364214;

  public static int genderTv = 2131364215;

  public static int has_clock_in = 2131364287;

  public static int icon_iv = 2131364411;

  public static int icon_select_ly = 2131364416;

  public static int import_btn = 2131364469;

  public static int inputBabyNameEt = 2131364507;

  public static int inputEt = 2131364508;

  public static int item_delete_fl = 2131364637;

  public static int item_edit_ly = 2131364651;

  public static int iv_breast_count = 2131364708;

  public static int iv_breast_feed = 2131364709;

  public static int iv_height = 2131364727;

  public static int iv_status = 2131364763;

  public static int iv_uploading = 2131364771;

  public static int iv_weight = 2131364773;

  /**
   * line1 to line3 are consecutive values because their names sort next to each other.
   */
  public static int line1 = 2131364877;

  public static int line2 = 2131364878;

  public static int line3 = 2131364879;

  public static int llContentCover = 2131364922;

  public static int ll_breast_count = 2131364940;

  public static int ll_breast_feed = 2131364941;

  public static int ll_height = 2131364954;

  public static int ll_weight = 2131364985;

  public static int major_date = 2131365127;

  public static int menu_ll = 2131365284;

  public static int minor_date = 2131365333;

  public static int momentTransView = 2131365343;

  public static int money_tv = 2131365359;

  public static int nameLl = 2131365474;

  public static int nameTv = 2131365477;

  public static int no_network_layout = 2131365581;

  public static int options_ly = 2131365708;

  public static int panelContent = 2131365746;

  public static int photo_container_ll = 2131365857;

  public static int photo_time_lines = 2131365870;

  public static int recycler_view = 2131366114;

  public static int refresh_footer = 2131366128;

  public static int refresh_header = 2131366129;

  public static int refresh_layout = 2131366132;

  public static int reload_btn = 2131366157;

  public static int right_container = 2131366257;

  public static int right_ll = 2131366264;

  public static int rv_breast_feed = 2131366356;

  public static int rv_grow_line = 2131366358;

  public static int rv_grow_status = 2131366359;

  public static int rv_vaccine = 2131366374;

  public static int save_ll = 2131366399;

  public static int select_cell = 2131366507;

  public static int select_iv = 2131366514;

  public static int select_ll = 2131366515;

  public static int select_tv = 2131366524;

  public static int shadow_view = 2131366583;

  public static int shareTv = 2131366586;

  public static int smartRefreshLayout = 2131366707;

  public static int sort_by_take_photo = 2131366726;

  public static int sort_by_upload = 2131366727;

  public static int status_tv = 2131366807;

  public static int subtitle_tv = 2131366842;

  public static int swipe_operation_container_ly = 2131366906;

  public static int swipe_operation_delete_tv = 2131366908;

  public static int tab_ok_btn = 2131366970;

  public static int tag_tv = 2131367008;

  public static int target_name_tv = 2131367024;

  public static int time_tv = 2131367185;

  public static int title_tv = 2131367231;

  public static int trans_pager = 2131367387;

  public static int trans_type_tsv = 2131367419;

  public static int tv_breast_count = 2131367552;

  public static int tv_breast_feed = 2131367553;

  public static int tv_content = 2131367563;

  public static int tv_count = 2131367565;

  public static int tv_height = 2131367599;

  public static int tv_result = 2131367649;

  public static int tv_subtitle = 2131367663;

  public static int tv_title = 2131367687;

  public static int tv_vaccine_date = 2131367697;

  public static int tv_vaccine_desc = 2131367698;

  public static int tv_vaccine_necessary = 2131367699;

  public static int tv_vaccine_number = 2131367700;

  public static int tv_vaccine_status = 2131367701;

  public static int tv_vaccine_title = 2131367702;

  public static int tv_weight = 2131367704;

  public static int view_error = 2131367852;

  /**
   * Private constructor: constants only.
   */
  private R$id() {
  }
}
