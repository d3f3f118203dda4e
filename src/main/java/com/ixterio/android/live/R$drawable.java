package com.ixterio.android.live;

/**
 * Drawable resource IDs for the liveness screens. The fields are not final, so their values are
 * read at run time rather than inlined.
 */
public final class R$drawable {
  public static int liveness_blink_eye_close = 2131233807;
  
  public static int liveness_blink_eye_open = 2131233808;
  
  public static int liveness_exit2_icon = 2131233809;
  
  public static int liveness_home_closeicon = 2131233810;
  
  public static int liveness_home_loadingicon = 2131233811;
  
  public static int liveness_image_center = 2131233812;
  
  public static int liveness_look_mirror = 2131233813;
  
  public static int liveness_mouth_close = 2131233814;
  
  public static int liveness_mouth_open = 2131233815;
  
  public static int liveness_nod_down = 2131233816;
  
  public static int liveness_nod_up = 2131233817;
  
  public static int liveness_shakehead_left = 2131233818;
  
  public static int liveness_shakehead_right = 2131233819;
  
  private R$drawable() {}
}
