package com.beltezo.widget;

/**
 * This is a style resource ID, a reference applied through the resources rather than a style
 * object.
 */
public final class R$style {
  public static int common_top_board_label_style = 2132018513;

  private R$style() {
  }
}
