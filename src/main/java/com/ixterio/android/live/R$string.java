package com.ixterio.android.live;

/**
 * String resource IDs for the liveness prompts, exit dialogs and retry dialogs. The fields are not
 * final, so they are not compile-time constants and are read at run time. The names are the
 * resource names and must match them exactly.
 */
public final class R$string {
  public static int livenessExit2HeadlineText = 2131955550;
  
  public static int livenessExit2LeftText = 2131955551;
  
  public static int livenessExit2MainText = 2131955552;
  
  public static int livenessExit2RightText = 2131955553;
  
  public static int livenessExitLeftPromptText = 2131955554;
  
  public static int livenessExitRightPromptText = 2131955555;
  
  public static int livenessExitTitlePromptText = 2131955556;
  
  public static int livenessHomePromptBlinkText = 2131955557;
  
  public static int livenessHomePromptBrighterText = 2131955558;
  
  public static int livenessHomePromptCloserText = 2131955559;
  
  public static int livenessHomePromptDarkerText = 2131955560;
  
  public static int livenessHomePromptFaceEreaText = 2131955561;
  
  public static int livenessHomePromptFrontalFaceInBoundingBoxText = 2131955562;
  
  public static int livenessHomePromptFrontalFaceText = 2131955563;
  
  public static int livenessHomePromptFurtherText = 2131955564;
  
  public static int livenessHomePromptMultiplayerText = 2131955565;
  
  public static int livenessHomePromptNoBacklightingText = 2131955566;
  
  public static int livenessHomePromptNoEyesOcclusionText = 2131955567;
  
  public static int livenessHomePromptNoMouthOcclusionText = 2131955568;
  
  public static int livenessHomePromptNodText = 2131955569;
  
  public static int livenessHomePromptOpenMouthText = 2131955570;
  
  public static int livenessHomePromptShakeHeadText = 2131955571;
  
  public static int livenessHomePromptStayStillText = 2131955572;
  
  public static int livenessHomePromptTooBrightText = 2131955573;
  
  public static int livenessHomePromptVerticalText = 2131955574;
  
  public static int livenessHomePromptWaitText = 2131955575;
  
  public static int livenessRetryLeftPromptText = 2131955576;
  
  public static int livenessRetryRightPromptText = 2131955577;
  
  /**
   * Holds only static IDs, so it is never instantiated.
   */
  private R$string() {}
}
