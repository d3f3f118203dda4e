package com.beltezo.babybook;

/**
 * Generated drawable resource IDs. Each value must match the compiled resource table, so do not
 * edit values by hand.
 */
public final class R$drawable {
  public static int baby_data_selected_bg = 2131231167;

  public static int baby_icon_add_btn = 2131231168;

  public static int baby_vaccine_necessary = 2131231169;

  public static int baby_vaccine_status_add = 2131231170;

  public static int baby_vaccine_status_unadd = 2131231171;

  public static int chart_shadow_bg = 2131231557;

  /**
   * The habit_ entries form one consecutive block: 2131232343 to 2131232359 gives 17 IDs, one per
   * habit icon.
   */
  public static int habit_bdc = 2131232343;

  public static int habit_cy = 2131232344;

  public static int habit_czc = 2131232345;

  public static int habit_hbbs = 2131232346;

  public static int habit_jf = 2131232347;

  public static int habit_js = 2131232348;

  public static int habit_jy = 2131232349;

  public static int habit_jz = 2131232350;

  public static int habit_ks = 2131232351;

  public static int habit_kxw = 2131232352;

  public static int habit_pb = 2131232353;

  public static int habit_phz = 2131232354;

  public static int habit_pxx = 2131232355;

  public static int habit_qzhd = 2131232356;

  public static int habit_qzyd = 2131232357;

  public static int habit_zq = 2131232358;

  public static int habit_zszq = 2131232359;

  /**
   * Across the whole file, the IDs increase in the same order as the names sort.
   */
  public static int icon_aid_other = 2131232674;

  public static int icon_baby_gender = 2131232694;

  public static int icon_baby_head_1 = 2131232696;

  public static int icon_breast_bottle = 2131232774;

  public static int icon_breast_left = 2131232775;

  public static int icon_breast_left_and_right = 2131232776;

  public static int icon_breast_right = 2131232777;

  public static int icon_cell_selected = 2131232802;

  public static int icon_cell_selecting = 2131232803;

  public static int icon_delete_target = 2131232864;

  public static int icon_fruit = 2131232898;

  public static int icon_grow_line_btn_checked = 2131232902;

  public static int icon_grow_line_btn_normal = 2131232903;

  public static int icon_moment_status_failure = 2131233066;

  public static int icon_moment_status_success = 2131233067;

  public static int icon_moment_status_uploading = 2131233068;

  public static int icon_pee = 2131233123;

  public static int icon_poop = 2131233135;

  public static int icon_rice = 2131233243;

  public static int icon_rice_flour = 2131233244;

  public static int icon_sleep = 2131233397;

  public static int icon_snacks = 2131233398;

  public static int icon_swipe_delete_target = 2131233429;

  public static int icon_target_add = 2131233436;

  public static int icon_time = 2131233441;

  public static int icon_vegetable = 2131233499;

  public static int new_cell_bg = 2131234093;

  public static int new_cell_bg_selected = 2131234094;

  public static int photo_share_preview_bg = 2131234195;

  public static int target_clock_in = 2131234659;

  public static int target_clock_in_first = 2131234660;

  public static int target_clockin_toast_bg = 2131234661;

  public static int white_radius_bg = 2131234867;

  /**
   * Private constructor: constants only.
   */
  private R$drawable() {
  }
}
