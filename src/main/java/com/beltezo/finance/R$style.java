package com.beltezo.finance;

/**
 * Style IDs, type byte 0x14: 0x7f140156 is entry 0x0156 (342).
 */
public final class R$style {
  public static int CustomBottomSheetDialogTheme = 0x7f140156;

  public static int CustomBottomSheetStyle = 0x7f140157;

  public static int PopupWindowAnim = 0x7f1401e1;

  private R$style() {
  }
}
