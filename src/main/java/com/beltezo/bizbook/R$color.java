package com.beltezo.bizbook;

/**
 * Color IDs carry type byte 0x06; 0x7f060125 is entry 293.
 */
public final class R$color {
  public static int coupon_code_status = 0x7f060125;

  public static int message_center_image_place_holder = 0x7f06045c;

  private R$color() {
  }
}
