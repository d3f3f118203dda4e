package com.beltezo.finance;

/**
 * Each ID packs package 0x7f, type 0x01 and an entry index: fade_out is entry 0x0051 (81).
 */
public final class R$anim {
  public static int fade_out = 0x7f010051;

  public static int finance_slide_in_from_bottom = 0x7f010052;

  public static int finance_slide_out_from_bottom = 0x7f010053;

  private R$anim() {
  }
}
