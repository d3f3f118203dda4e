package com.beltezo.bizbook;

/**
 * Attribute IDs carry type byte 0x04: bottom_line_color, 0x7f0400d4, is entry 0xd4, that is 212.
 */
public final class R$attr {
  public static int bottom_line_color = 0x7f0400d4;

  public static int card_icon = 0x7f040101;

  public static int card_title = 0x7f040102;

  public static int chart_type = 0x7f04012a;

  public static int main_hint_text = 0x7f04043c;

  public static int main_text_align_center = 0x7f04043d;

  public static int main_text_color = 0x7f04043e;

  public static int menu_icon = 0x7f040487;

  public static int menu_title = 0x7f040488;

  public static int right_tips_text = 0x7f04056d;

  private R$attr() {
  }
}
