package com.beltezo.jscore;

public final class R$string {
  private R$string() {
  }

  /**
   * This field is not final, so its value is read at run time and not inlined.
   */
  public static int app_name = 2131954382;
}
