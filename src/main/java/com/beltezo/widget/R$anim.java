package com.beltezo.widget;

/**
 * Holds animation resource IDs; load them through the resources, never as raw numbers.
 */
public final class R$anim {
  public static int anim_top_scale_enter = 2130771989;

  private R$anim() {
  }
}
