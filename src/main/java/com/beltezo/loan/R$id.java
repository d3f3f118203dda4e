package com.beltezo.loan;

/**
 * View id constants. Values rise in the same order as the sorted names, e.g. bank_icon_iv
 * 2131362690, bank_list_lv 2131362691, bank_login_tab_tb 2131362692. Because the fields are not
 * final, code using them picks up the values at run time and does not carry its own copy of the
 * numbers.
 */
public final class R$id {
  public static int add_credit_card_bt = 2131362104;

  public static int alert_dialog_container_ly = 2131362185;

  public static int bank_icon_iv = 2131362690;

  public static int bank_list_lv = 2131362691;

  public static int bank_login_tab_tb = 2131362692;

  public static int bank_login_vp = 2131362693;

  public static int bank_name_tv = 2131362694;

  public static int button1 = 2131362980;

  public static int button2 = 2131362981;

  public static int buttonPanel = 2131362985;

  public static int card_holder_lv = 2131363049;

  public static int carholder_name_tv = 2131363053;

  public static int code_iv = 2131363220;

  public static int content = 2131363288;

  public static int content_video = 2131363327;

  public static int credit_card_ll = 2131363418;

  public static int fail = 2131363920;

  public static int fail_back = 2131363921;

  public static int fail_icon = 2131363922;

  public static int fail_tips = 2131363923;

  public static int fail_upload = 2131363924;

  public static int forward_password_et = 2131364155;

  public static int forward_password_ll = 2131364156;

  public static int left_middle_divider = 2131364857;

  public static int loan_content_wv = 2131365023;

  public static int loan_progressLy = 2131365032;

  public static int login_account_et = 2131365049;

  public static int login_btn = 2131365051;

  public static int login_password_et = 2131365060;

  public static int masking = 2131365144;

  public static int message_tv = 2131365320;

  public static int msg_tv = 2131365413;

  public static int no_network_vs = 2131365583;

  public static int pager = 2131365741;

  public static int read_tv = 2131366064;

  public static int single_password_et = 2131366676;

  public static int single_password_ll = 2131366677;

  public static int success = 2131366844;

  public static int success_back = 2131366845;

  public static int success_icon = 2131366846;

  public static int success_tips = 2131366847;

  public static int surface_video = 2131366896;

  public static int title = 2131367206;

  public static int verify_dynamic_code_et = 2131367814;

  public static int verify_dynamic_code_ll = 2131367815;

  public static int verify_et = 2131367816;

  public static int verify_login_code_et = 2131367820;

  public static int verify_login_code_ll = 2131367821;

  public static int video_record_img = 2131367834;

  public static int video_recorder_btn = 2131367835;

  public static int web_view = 2131367948;

  /**
   * Holds constants only and is never instantiated.
   */
  private R$id() {
  }
}
