package com.beltezo.widget;

/**
 * Font resource IDs; load them with ResourcesCompat.getFont rather than using the int as a
 * typeface.
 */
public final class R$font {
  public static int sui_cardniu_bold = 2131296256;

  public static int sui_number_regular = 2131296259;

  private R$font() {
  }
}
