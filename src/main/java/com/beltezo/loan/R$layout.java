package com.beltezo.loan;

/**
 * Layout resource ids, ascending in name order. They are not final, so they are read at run time
 * and never inlined.
 */
public final class R$layout {
  public static int activity_video = 2131558652;

  public static int bank_login_activity = 2131558880;

  public static int bank_login_fragment = 2131558881;

  public static int bank_phone_verify_dialog = 2131558882;

  public static int email_login_layout = 2131559118;

  public static int lay_video_dialog = 2131559494;

  public static int lay_video_upload_fail = 2131559495;

  public static int lay_video_upload_success = 2131559496;

  public static int loan_card_select_footer_layout = 2131559534;

  public static int loan_card_select_head_layout = 2131559535;

  public static int loan_card_select_layout = 2131559536;

  public static int loan_cardholder_list_item = 2131559537;

  public static int loan_credit_card_list_activity = 2131559540;

  public static int loan_credit_list_item = 2131559541;

  public static int loan_detail_layout = 2131559545;

  public static int my_cash_now_main_activity = 2131559747;

  private R$layout() {
  }
}
