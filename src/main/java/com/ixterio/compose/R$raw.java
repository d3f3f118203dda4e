package com.ixterio.compose;

public final class R$raw {
  public static int sui_cloud_loading_orange = 2131886092;

  public static int sui_cloud_loading_white = 2131886093;

  private R$raw() {}
}
