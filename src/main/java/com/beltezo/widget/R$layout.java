package com.beltezo.widget;

/**
 * Layout resource IDs for LayoutInflater.inflate. Each names a whole layout; the view IDs inside
 * it live in R$id, and a view from one layout is not found by searching another.
 */
public final class R$layout {
  public static int money_refresh_header_layout = 2131559697;

  public static int ui_kit_calendar_layout = 2131560288;

  public static int ui_kit_common_top_board_layout = 2131560289;

  public static int ui_kit_custom_layout = 2131560290;

  /**
   * Each generic cell variant has its own layout ID, paired by name only with a styleable array
   * (GenericCheckCell, GenericSwitchCell and so on). Renaming one side does not update the other.
   */
  public static int ui_kit_generic_check_cell = 2131560292;

  public static int ui_kit_generic_custom_cell = 2131560293;

  public static int ui_kit_generic_switch_cell = 2131560294;

  public static int ui_kit_generic_text_cell = 2131560295;

  public static int ui_kit_grid_cell_layout = 2131560297;

  public static int ui_kit_label_cell = 2131560299;

  public static int ui_kit_member_list_item_layout = 2131560300;

  public static int ui_kit_member_list_layout = 2131560301;

  public static int ui_kit_moment_trans_view_item_moment = 2131560302;

  public static int ui_kit_moment_trans_view_item_more = 2131560303;

  public static int ui_kit_moment_trans_view_item_tip = 2131560304;

  public static int ui_kit_moment_trans_view_item_title_of_day = 2131560305;

  public static int ui_kit_moment_trans_view_item_title_of_year = 2131560306;

  public static int ui_kit_moment_trans_view_item_trans = 2131560307;

  public static int ui_kit_moment_trans_view_layout = 2131560308;

  public static int ui_kit_photo_add_item_view_layout = 2131560309;

  public static int ui_kit_photo_empty_item_view_layout = 2131560310;

  public static int ui_kit_photo_grid_view_layout = 2131560311;

  public static int ui_kit_photo_item_view_layout = 2131560312;

  public static int ui_kit_photo_square_item_view_layout = 2131560313;

  public static int ui_kit_photo_time_lines_layout = 2131560314;

  public static int ui_kit_photo_time_lines_photo_item_layout = 2131560315;

  public static int ui_kit_photo_time_lines_time_item_layout = 2131560316;

  public static int ui_kit_photo_time_lines_year_item_layout = 2131560317;

  public static int ui_kit_secondary_cell = 2131560320;

  public static int ui_kit_time_line_income_item_view_layout = 2131560321;

  public static int ui_kit_time_line_item_header_layout = 2131560322;

  public static int ui_kit_time_line_item_view_layout = 2131560323;

  public static int ui_kit_time_line_year_month_item_view_layout = 2131560324;

  public static int ui_kit_time_picker_item_layout = 2131560325;

  public static int ui_kit_time_picker_layout = 2131560326;

  public static int ui_kit_todo_card_view_item_layout = 2131560327;

  public static int ui_kit_trans_item_header_layout = 2131560328;

  public static int ui_kit_trans_item_view_layout = 2131560329;

  public static int widget_beast_feed_widget_layout = 2131560376;

  private R$layout() {
  }
}
