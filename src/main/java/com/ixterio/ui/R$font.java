package com.ixterio.ui;

/**
 * Font resource IDs use type byte 0x09, not the drawable type 0x08.
 */
public final class R$font {
  /**
   * Entry index 0, so this is the first font.
   */
  public static int sui_cardniu_bold = 0x7f090000;

  private R$font() {}
}
