package com.pritaro.ui;

/**
 * <b>包名：</b> com.pritaro.ui<br>
 */
public final class R$raw {
  /**
   * Private, so the class is never instantiated and only its ids are read.
   */
  private R$raw() {
  }

  /**
   * The white and yellow variants have adjacent ids, 2131886094 and 2131886095, but each must be
   * used by name.
   */
  public static int sui_loading_white = 2131886094;

  public static int sui_loading_yellow = 2131886095;
}
