package com.beltezo.widget;

/**
 * Each int[] lists attribute IDs in ascending order, and each Name_attr constant is that
 * attribute's position in its array. These constants index the TypedArray returned by
 * obtainStyledAttributes. For example, BasicCell_cell_top_shape is 11, and BasicCell[11] is
 * 2130968870, the value of R$attr.cell_top_shape. Adding an ID to an array shifts every later
 * index, so the constants must change with it.
 */
public final class R$styleable {
  public static int[] BasicCell = {
      2130968846, 2130968847, 2130968850, 2130968853, 2130968854, 2130968855, 2130968856,
      2130968857, 2130968858, 2130968859, 2130968860, 2130968870
    };

  public static int BasicCell_cell_bg = 0;

  public static int BasicCell_cell_bottom_shape = 1;

  public static int BasicCell_cell_content_height = 2;

  public static int BasicCell_cell_primary_icon = 3;

  public static int BasicCell_cell_primary_icon_size = 4;

  public static int BasicCell_cell_primary_title = 5;

  public static int BasicCell_cell_primary_title_color = 6;

  public static int BasicCell_cell_primary_title_size = 7;

  public static int BasicCell_cell_secondary_title = 8;

  public static int BasicCell_cell_secondary_title_color = 9;

  public static int BasicCell_cell_secondary_title_size = 10;

  public static int BasicCell_cell_top_shape = 11;

  public static int[] GenericCheckCell = {
      2130968849
    };

  /**
   * cell_checked (2130968849) is index 0 here but index 1 in GenericSwitchCell. An index is valid
   * only with the array it was named for.
   */
  public static int GenericCheckCell_cell_checked = 0;

  public static int[] GenericCustomCell = {
      2130968851, 2130968852
    };

  public static int GenericCustomCell_cell_custom_layout = 0;

  public static int GenericCustomCell_cell_custom_view_id = 1;

  public static int[] GenericSwitchCell = {
      2130968848, 2130968849
    };

  public static int GenericSwitchCell_cell_checkable = 0;

  public static int GenericSwitchCell_cell_checked = 1;

  public static int[] GenericTextCell = {
      2130968845, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865,
      2130968866, 2130968867, 2130968868
    };

  public static int GenericTextCell_cell_arrow_visible = 0;

  public static int GenericTextCell_cell_sub_text1 = 1;

  public static int GenericTextCell_cell_sub_text1_color = 2;

  public static int GenericTextCell_cell_sub_text1_digit = 3;

  public static int GenericTextCell_cell_sub_text1_size = 4;

  public static int GenericTextCell_cell_sub_text2 = 5;

  public static int GenericTextCell_cell_sub_text2_color = 6;

  public static int GenericTextCell_cell_sub_text2_digit = 7;

  public static int GenericTextCell_cell_sub_text2_size = 8;

  public static int[] GridCell = {
      2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
      2130969342, 2130969343, 2130969344
    };

  public static int GridCell_grid_cell_bg = 0;

  public static int GridCell_grid_cell_bottom_left_shape = 1;

  public static int GridCell_grid_cell_bottom_right_shape = 2;

  public static int GridCell_grid_cell_icon = 3;

  public static int GridCell_grid_cell_title = 4;

  public static int GridCell_grid_cell_title_color = 5;

  public static int GridCell_grid_cell_title_size = 6;

  public static int GridCell_grid_cell_top_left_shape = 7;

  public static int GridCell_grid_cell_top_right_shape = 8;

  public static int[] LabelCell = {
      2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
      2130969497, 2130969498, 2130969499
    };

  public static int LabelCell_label_cell_editable = 0;

  public static int LabelCell_label_cell_hint = 1;

  public static int LabelCell_label_cell_icon = 2;

  public static int LabelCell_label_cell_label = 3;

  public static int LabelCell_label_cell_label_width = 4;

  public static int LabelCell_label_cell_main = 5;

  public static int LabelCell_label_cell_main_color = 6;

  public static int LabelCell_label_cell_show_bottom_line = 7;

  public static int LabelCell_label_cell_sub = 8;

  public static int[] MemberListLayout = {
      2130969731
    };

  public static int MemberListLayout_member_tips = 0;

  /**
   * The order is pgvDividerWidth then styleMode, matching their ascending IDs 2130969877 and
   * 2130970228.
   */
  public static int[] PhotoGridViewCoil = {
      2130969877, 2130970228
    };

  public static int PhotoGridViewCoil_pgvDividerWidth = 0;

  public static int PhotoGridViewCoil_styleMode = 1;

  public static int[] SecondaryCell = {
      2130968850, 2130968869
    };

  /**
   * cell_content_height sits at index 0 here and at index 2 in BasicCell. Reading it with
   * BasicCell_cell_content_height from a SecondaryCell TypedArray would fetch the wrong slot.
   */
  public static int SecondaryCell_cell_content_height = 0;

  public static int SecondaryCell_cell_title = 1;

  public static int[] SelectCell = {
      2130970019, 2130970020, 2130970021
    };

  public static int SelectCell_selectcell_select = 0;

  public static int SelectCell_selectcell_select_status = 1;

  public static int SelectCell_selectcell_text = 2;

  private R$styleable() {
  }
}
