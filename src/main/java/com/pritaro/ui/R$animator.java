package com.pritaro.ui;

/**
 * <b>包名：</b> com.pritaro.ui<br>
 */
public final class R$animator {
  /**
   * Private, so the class is never instantiated and only its static ids are read.
   */
  private R$animator() {
  }

  /**
   * This field is not final, so callers read it at run time, and it cannot be a switch case label.
   */
  public static int vector_fade_in = 2130837538;
}
