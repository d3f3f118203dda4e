package com.beltezo.platform;

/**
 * Integer id of the app_name string resource, resolved through Android resources.
 */
public final class R$string {
  public static int app_name = 2131954382;
  
  private R$string() {}
}
