package com.beltezo.finance;

public final class R$attr {
  /**
   * These two IDs reappear in R$styleable.SplashImageView and must stay equal there.
   */
  public static int fitType = 0x7f0302ac;

  public static int gravity = 0x7f0302f6;

  private R$attr() {
  }
}
