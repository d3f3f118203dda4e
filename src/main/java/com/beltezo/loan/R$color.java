package com.beltezo.loan;

/**
 * Color resource ids; not final, so callers read them at run time.
 */
public final class R$color {
  public static int bank_login_tab_text = 2131099774;

  public static int cash_video_btn_end = 2131099827;

  public static int cash_video_btn_start = 2131099828;

  private R$color() {
  }
}
