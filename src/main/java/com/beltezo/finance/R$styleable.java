package com.beltezo.finance;

public final class R$styleable {
  /**
   * <p>Attributes that can be used with a SplashImageView.
   */
  public static int SplashImageView_fitType = 0;

  public static int SplashImageView_gravity = 1;

  /**
   * Holds the attr IDs in ascending order; the index constants above select from it, so keep both
   * in step.
   */
  public static int[] SplashImageView = { 0x7f0302ac, 0x7f0302f6 };

  private R$styleable() {
  }
}
