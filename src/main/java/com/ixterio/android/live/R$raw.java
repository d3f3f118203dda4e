package com.ixterio.android.live;

/**
 * Raw resource IDs. The fields are not final, so they are read at run time.
 */
public final class R$raw {
  public static int faceidmodel = 2131886080;
  
  public static int liveness_blink = 2131886086;
  
  public static int liveness_mouth_open = 2131886087;
  
  public static int liveness_nod = 2131886088;
  
  public static int liveness_shakehead = 2131886089;
  
  public static int liveness_well_done = 2131886090;
  
  private R$raw() {}
}
