package com.beltezo.bizbook;

public final class R$styleable {
  public static int[] ChartView = new int[] {
    0x7f04012a
  };

  /**
   * With no initializer this is 0, the index of chart_type in ChartView.
   */
  public static int ChartView_chart_type;

  public static int[] KeyboardMenuItem = new int[] {
    0x7f040487,
    0x7f040488
  };

  public static int KeyboardMenuItem_menu_icon;

  public static int KeyboardMenuItem_menu_title = 1;

  public static int[] ReportCardView = new int[] {
    0x7f040101,
    0x7f040102
  };

  public static int ReportCardView_card_icon;

  public static int ReportCardView_card_title = 1;

  /**
   * The array order fixes the index fields below; index 4 is right_tips_text (0x7f04056d), so
   * reordering the array means renumbering them.
   */
  public static int[] TransAmountInputCell = new int[] {
    0x7f0400d4,
    0x7f04043c,
    0x7f04043d,
    0x7f04043e,
    0x7f04056d
  };

  public static int TransAmountInputCell_bottom_line_color;

  public static int TransAmountInputCell_main_hint_text = 1;

  public static int TransAmountInputCell_main_text_align_center = 2;

  public static int TransAmountInputCell_main_text_color = 3;

  public static int TransAmountInputCell_right_tips_text = 4;

  private R$styleable() {
  }
}
