package com.beltezo.widget;

/**
 * String resource IDs; read them with getString, which returns the text, not this number.
 */
public final class R$string {
  public static int ui_kit_member_add = 2131957719;

  public static int ui_kit_member_layout_member_count = 2131957720;

  public static int ui_kit_member_remove = 2131957721;

  private R$string() {
  }
}
