package com.beltezo.widget;

/**
 * Drawable resource IDs, each resolved through the resources when a drawable is needed. The int
 * itself is not a drawable and carries no image data.
 */
public final class R$drawable {
  public static int acc_book_template_qcz = 2131230861;

  public static int cell_bg_bottom_selector_v12 = 2131231527;

  public static int cell_bg_selector_v12 = 2131231538;

  /**
   * cell_bg_selector_v12 and cell_bg_selector_v12_daynight are two distinct IDs, 2131231538 and
   * 2131231539. Swapping one for the other changes which resource loads, even though the numbers
   * differ by one.
   */
  public static int cell_bg_selector_v12_daynight = 2131231539;

  public static int cell_bg_top_selector_v12 = 2131231541;

  public static int cell_bg_transparent_selector_v12 = 2131231542;

  public static int cell_bg_with_corner_selector_v12 = 2131231545;

  public static int cell_bottom_menu_bg_bottom_round_selector = 2131231547;

  public static int cell_bottom_menu_bg_no_round_selector = 2131231548;

  public static int cell_bottom_menu_bg_round_selector = 2131231549;

  public static int cell_bottom_menu_bg_top_round_selector = 2131231550;

  public static int chart_selected_point_bg = 2131231552;

  public static int chart_selected_point_bg_blue = 2131231553;

  public static int chart_selected_point_bg_orange = 2131231554;

  public static int chart_selected_point_bg_purple = 2131231555;

  public static int chart_selected_point_bg_red = 2131231556;

  /**
   * The 64 loading frames are declared in string order (1, 10, 11 ... 19, 2, 20 ...), and the IDs
   * rise in that same order. So frame numbers do not map to consecutive IDs:
   * finance_forum_loading_anim_1 is 2131232168 but finance_forum_loading_anim_2 is 2131232179,
   * eleven later. Building a frame sequence by adding an index to the first ID would play the
   * frames out of order, so reference each field by name.
   */
  public static int finance_forum_loading_anim_1 = 2131232168;

  public static int finance_forum_loading_anim_10 = 2131232169;

  public static int finance_forum_loading_anim_11 = 2131232170;

  public static int finance_forum_loading_anim_12 = 2131232171;

  public static int finance_forum_loading_anim_13 = 2131232172;

  public static int finance_forum_loading_anim_14 = 2131232173;

  public static int finance_forum_loading_anim_15 = 2131232174;

  public static int finance_forum_loading_anim_16 = 2131232175;

  public static int finance_forum_loading_anim_17 = 2131232176;

  public static int finance_forum_loading_anim_18 = 2131232177;

  public static int finance_forum_loading_anim_19 = 2131232178;

  /**
   * Frame 2 comes right after frame 19 here. Its position in this class says nothing about its
   * place in the animation.
   */
  public static int finance_forum_loading_anim_2 = 2131232179;

  public static int finance_forum_loading_anim_20 = 2131232180;

  public static int finance_forum_loading_anim_21 = 2131232181;

  public static int finance_forum_loading_anim_22 = 2131232182;

  public static int finance_forum_loading_anim_23 = 2131232183;

  public static int finance_forum_loading_anim_24 = 2131232184;

  public static int finance_forum_loading_anim_25 = 2131232185;

  public static int finance_forum_loading_anim_26 = 2131232186;

  public static int finance_forum_loading_anim_27 = 2131232187;

  public static int finance_forum_loading_anim_28 = 2131232188;

  public static int finance_forum_loading_anim_29 = 2131232189;

  public static int finance_forum_loading_anim_3 = 2131232190;

  public static int finance_forum_loading_anim_30 = 2131232191;

  public static int finance_forum_loading_anim_31 = 2131232192;

  public static int finance_forum_loading_anim_32 = 2131232193;

  public static int finance_forum_loading_anim_33 = 2131232194;

  public static int finance_forum_loading_anim_34 = 2131232195;

  public static int finance_forum_loading_anim_35 = 2131232196;

  public static int finance_forum_loading_anim_36 = 2131232197;

  public static int finance_forum_loading_anim_37 = 2131232198;

  public static int finance_forum_loading_anim_38 = 2131232199;

  public static int finance_forum_loading_anim_39 = 2131232200;

  public static int finance_forum_loading_anim_4 = 2131232201;

  public static int finance_forum_loading_anim_40 = 2131232202;

  public static int finance_forum_loading_anim_41 = 2131232203;

  public static int finance_forum_loading_anim_42 = 2131232204;

  public static int finance_forum_loading_anim_43 = 2131232205;

  public static int finance_forum_loading_anim_44 = 2131232206;

  public static int finance_forum_loading_anim_45 = 2131232207;

  public static int finance_forum_loading_anim_46 = 2131232208;

  public static int finance_forum_loading_anim_47 = 2131232209;

  public static int finance_forum_loading_anim_48 = 2131232210;

  public static int finance_forum_loading_anim_49 = 2131232211;

  /**
   * Frame 5 follows frame 49 for the same reason, at 2131232212.
   */
  public static int finance_forum_loading_anim_5 = 2131232212;

  public static int finance_forum_loading_anim_50 = 2131232213;

  public static int finance_forum_loading_anim_51 = 2131232214;

  public static int finance_forum_loading_anim_52 = 2131232215;

  public static int finance_forum_loading_anim_53 = 2131232216;

  public static int finance_forum_loading_anim_54 = 2131232217;

  public static int finance_forum_loading_anim_55 = 2131232218;

  public static int finance_forum_loading_anim_56 = 2131232219;

  public static int finance_forum_loading_anim_57 = 2131232220;

  public static int finance_forum_loading_anim_58 = 2131232221;

  public static int finance_forum_loading_anim_59 = 2131232222;

  public static int finance_forum_loading_anim_6 = 2131232223;

  public static int finance_forum_loading_anim_60 = 2131232224;

  public static int finance_forum_loading_anim_61 = 2131232225;

  public static int finance_forum_loading_anim_62 = 2131232226;

  public static int finance_forum_loading_anim_63 = 2131232227;

  public static int finance_forum_loading_anim_64 = 2131232228;

  public static int finance_forum_loading_anim_7 = 2131232229;

  public static int finance_forum_loading_anim_8 = 2131232230;

  public static int finance_forum_loading_anim_9 = 2131232231;

  public static int generic_switch_thumb_v12 = 2131232310;

  public static int generic_switch_track_v12 = 2131232311;

  public static int grid_cell_bg_with_bottom_left_corner_selector_v12 = 2131232329;

  public static int grid_cell_bg_with_bottom_right_corner_selector_v12 = 2131232330;

  public static int grid_cell_bg_with_top_left_corner_selector_v12 = 2131232331;

  public static int grid_cell_bg_with_top_right_corner_selector_v12 = 2131232332;

  public static int icon_arrow_right_v12 = 2131232683;

  public static int icon_category_default = 2131232798;

  public static int icon_eye_close_v12 = 2131232881;

  public static int icon_eye_open_v12 = 2131232883;

  public static int icon_income = 2131232942;

  public static int icon_member_arrow_right = 2131233048;

  public static int icon_member_share = 2131233053;

  public static int icon_payout = 2131233122;

  public static int icon_progress_dark_loading = 2131233171;

  public static int icon_search_frame_copy_v12 = 2131233274;

  public static int icon_share = 2131233374;

  public static int icon_trans_copy = 2131233456;

  public static int icon_trans_edit_light_v12 = 2131233459;

  public static int icon_write_copy_v12 = 2131233515;

  public static int mask_radius_15_dp = 2131233933;

  public static int mask_radius_20_dp = 2131233934;

  public static int mask_radius_22_dp = 2131233935;

  public static int member_tip_delete = 2131233967;

  public static int progress_dark_style = 2131234230;

  /**
   * red_point_shape and red_point_shape_daynight are likewise separate IDs. Code must pick one
   * explicitly.
   */
  public static int red_point_shape = 2131234286;

  public static int red_point_shape_daynight = 2131234287;

  /**
   * The on and off thumb and track drawables are four separate IDs. Nothing in this class ties a
   * thumb to its track.
   */
  public static int switch_thumb_off_v12 = 2131234625;

  public static int switch_thumb_on_v12 = 2131234626;

  public static int switch_track_off_v12 = 2131234627;

  public static int switch_track_on_v12 = 2131234628;

  public static int ui_kit_date_picker_selected_bg = 2131234794;

  public static int ui_kit_icon_delete_member = 2131234795;

  public static int ui_kit_icon_member_add = 2131234796;

  public static int ui_kit_icon_member_remove = 2131234797;

  public static int ui_kit_icon_selected = 2131234798;

  public static int ui_kit_icon_trans_delete = 2131234799;

  public static int ui_kit_member_item_shadow_bg = 2131234800;

  public static int ui_kit_red_point = 2131234801;

  public static int ui_kit_time_line_round_bg = 2131234802;

  public static int ui_kit_time_lines_circle = 2131234803;

  public static int ui_kit_time_lines_circle_bg = 2131234804;

  public static int widget_wheelview_wheel_bg = 2131234874;

  public static int widget_wheelview_wheel_val = 2131234875;

  private R$drawable() {
  }
}
