package com.beltezo.babybook;

/**
 * Generated string resource IDs for this module.
 */
public final class R$string {
  /**
   * This is the same value as app_name in com.beltezo.apm.R$string, so both modules resolve to one
   * shared string.
   */
  public static int app_name = 2131954382;

  public static int baby_data = 2131954406;

  public static int baby_data_baby_name = 2131954407;

  public static int baby_data_birth_date = 2131954408;

  public static int baby_data_input_baby_date_tips = 2131954409;

  public static int baby_data_input_baby_gender_tips = 2131954410;

  public static int baby_data_input_baby_name = 2131954411;

  public static int baby_data_input_baby_name_tips = 2131954412;

  public static int baby_data_input_baby_time_tips = 2131954413;

  public static int baby_data_select = 2131954414;

  public static int target_all_selected = 2131956995;

  public static int target_not_all_selected = 2131956996;

  /**
   * Private constructor: constants only.
   */
  private R$string() {
  }
}
