package com.beltezo.loan;

/**
 * String resource ids. Values ascend in the same order as the names sort, and the fields are not
 * final, so callers read each value at run time rather than holding a copied number.
 */
public final class R$string {
  public static int ABCBank_res_id_0 = 2131951616;

  public static int ABCBank_res_id_1 = 2131951617;

  public static int BCOMBank_res_id_0 = 2131951884;

  public static int BCOMBank_res_id_1 = 2131951885;

  public static int BOCBank_res_id_1 = 2131951886;

  public static int BOCBank_res_id_3 = 2131951887;

  public static int BOCBank_res_id_4 = 2131951888;

  public static int BankLoginFragment_res_id_0 = 2131951922;

  public static int BankLoginFragment_res_id_1 = 2131951923;

  /**
   * Names sort as text, not by their numeric suffix. BankLoginFragment_res_id_10 (2131951924)
   * follows _1 (2131951923), and _2 (2131951928) comes only after _15.
   */
  public static int BankLoginFragment_res_id_10 = 2131951924;

  public static int BankLoginFragment_res_id_11 = 2131951925;

  public static int BankLoginFragment_res_id_14 = 2131951926;

  public static int BankLoginFragment_res_id_15 = 2131951927;

  public static int BankLoginFragment_res_id_2 = 2131951928;

  public static int BankLoginFragment_res_id_3 = 2131951929;

  public static int BankLoginFragment_res_id_6 = 2131951930;

  public static int BankLoginFragment_res_id_9 = 2131951931;

  public static int CCBBank_res_id_0 = 2131952041;

  public static int CCBBank_res_id_1 = 2131952042;

  public static int CEBBank_res_id_0 = 2131952043;

  public static int CEBBank_res_id_1 = 2131952044;

  public static int CGBBank_res_id_0 = 2131952045;

  public static int CGBBank_res_id_1 = 2131952046;

  public static int CIBBank_res_id_0 = 2131952047;

  public static int CIBBank_res_id_1 = 2131952048;

  public static int CMBBank_res_id_0 = 2131952049;

  public static int CMBBank_res_id_1 = 2131952050;

  public static int CMBCBank_res_id_0 = 2131952051;

  public static int CMBCBank_res_id_1 = 2131952052;

  public static int CNCBBank_res_id_0 = 2131952053;

  public static int CNCBBank_res_id_1 = 2131952054;

  public static int CNCBBank_res_id_7 = 2131952055;

  public static int CardHolderActivity_res_id_2 = 2131952068;

  public static int CardHolderActivity_res_id_3 = 2131952069;

  public static int CardHolderActivity_res_id_7 = 2131952070;

  public static int CardHolderActivity_res_id_8 = 2131952071;

  public static int EmailLoginActivity_res_id_0 = 2131952274;

  public static int EmailLoginActivity_res_id_10 = 2131952275;

  public static int EmailLoginActivity_res_id_11 = 2131952276;

  public static int EmailLoginActivity_res_id_2 = 2131952277;

  public static int EmailLoginActivity_res_id_3 = 2131952278;

  public static int EmailLoginActivity_res_id_6 = 2131952279;

  public static int EmailLoginActivity_res_id_7 = 2131952280;

  public static int EmailLoginActivity_res_id_8 = 2131952281;

  public static int EmailLoginActivity_res_id_9 = 2131952282;

  public static int FinanceMarketPresenter_res_id_22 = 2131952333;

  public static int HXBank_res_id_0 = 2131952415;

  public static int HXBank_res_id_1 = 2131952416;

  public static int ICBCBank_res_id_0 = 2131952425;

  public static int ICBCBank_res_id_1 = 2131952426;

  public static int ImportCardNiuDataService_res_id_0 = 2131952454;

  public static int ImportCardNiuDataService_res_id_1 = 2131952455;

  public static int LoanCreditCardListActivity_res_id_0 = 2131952540;

  public static int LoanCreditCardListActivity_res_id_1 = 2131952541;

  public static int LoanCreditCardListActivity_res_id_4 = 2131952542;

  public static int LoanCreditCardListActivity_res_id_5 = 2131952543;

  public static int LoanDetailActivity_res_id_4 = 2131952544;

  public static int LoanLoginHelper_res_id_2 = 2131952545;

  public static int LoanLoginHelper_res_id_3 = 2131952546;

  public static int LoanLoginHelper_res_id_5 = 2131952547;

  public static int LoanLoginHelper_res_id_6 = 2131952548;

  public static int LoanWebClientServer_res_id_0 = 2131952581;

  public static int LoanWebClientServer_res_id_2 = 2131952582;

  public static int LoanWebClientServer_res_id_8 = 2131952583;

  public static int LoanWebClientServer_res_id_9 = 2131952584;

  public static int PABank_res_id_0 = 2131952887;

  public static int PABank_res_id_1 = 2131952888;

  public static int PABank_res_id_11 = 2131952889;

  public static int PABank_res_id_12 = 2131952890;

  public static int PABank_res_id_2 = 2131952891;

  public static int PABank_res_id_3 = 2131952892;

  public static int PABank_res_id_6 = 2131952893;

  public static int PABank_res_id_9 = 2131952894;

  public static int PSBCBank_res_id_0 = 2131952895;

  public static int PSBCBank_res_id_1 = 2131952896;

  public static int SPDBank_res_id_0 = 2131953088;

  public static int SPDBank_res_id_1 = 2131953089;

  /**
   * Upper-case names sort before lower-case ones, as in character-code order, so app_name follows
   * SPDBank_res_id_1 with a higher value.
   */
  public static int app_name = 2131954382;

  public static int bank_login_fragment_res_id_1 = 2131954422;

  public static int bank_login_fragment_res_id_3 = 2131954423;

  public static int bank_login_fragment_res_id_4 = 2131954424;

  public static int bank_phone_verify_dialog_res_id_0 = 2131954425;

  public static int bank_phone_verify_dialog_res_id_1 = 2131954426;

  public static int cash_mall_title = 2131954658;

  public static int cash_title_card = 2131954659;

  public static int cash_title_hotspot = 2131954660;

  public static int cash_video_audio_tips = 2131954661;

  public static int cash_video_camera_tips = 2131954662;

  public static int cash_video_exit_tips = 2131954663;

  public static int cash_video_fail_back = 2131954664;

  public static int cash_video_fail_tips = 2131954665;

  public static int cash_video_fail_upload = 2131954666;

  public static int cash_video_finish_record = 2131954667;

  public static int cash_video_recording = 2131954668;

  public static int cash_video_recording_exit_no = 2131954669;

  public static int cash_video_recording_exit_tips = 2131954670;

  public static int cash_video_recording_exit_yes = 2131954671;

  public static int cash_video_recording_tips = 2131954672;

  public static int cash_video_speak_tips = 2131954673;

  public static int cash_video_start_record = 2131954674;

  public static int cash_video_success_back = 2131954675;

  public static int cash_video_success_tips = 2131954676;

  public static int cash_video_upload = 2131954677;

  public static int cash_video_upload_fail_tips = 2131954678;

  public static int cash_video_upload_tips = 2131954679;

  public static int cash_video_yes = 2131954680;

  public static int email_login_layout_res_id_0 = 2131954956;

  public static int email_login_layout_res_id_1 = 2131954957;

  public static int loan_card_select_footer_layout_res_id_0 = 2131955581;

  public static int loan_card_select_footer_layout_res_id_1 = 2131955582;

  public static int loan_card_select_head_layout_res_id_0 = 2131955583;

  public static int loan_common_res_id_0 = 2131955584;

  public static int loan_common_res_id_1 = 2131955585;

  public static int loan_common_res_id_10 = 2131955586;

  public static int loan_common_res_id_11 = 2131955587;

  public static int loan_common_res_id_12 = 2131955588;

  public static int loan_common_res_id_13 = 2131955589;

  public static int loan_common_res_id_14 = 2131955590;

  public static int loan_common_res_id_15 = 2131955591;

  public static int loan_common_res_id_16 = 2131955592;

  public static int loan_common_res_id_17 = 2131955593;

  public static int loan_common_res_id_18 = 2131955594;

  public static int loan_common_res_id_19 = 2131955595;

  /**
   * The same text ordering applies here: loan_common_res_id_2 = 2131955596 sits after _19 and
   * before _20, and _4 is last of the group at 2131955602.
   */
  public static int loan_common_res_id_2 = 2131955596;

  public static int loan_common_res_id_20 = 2131955597;

  public static int loan_common_res_id_21 = 2131955598;

  public static int loan_common_res_id_22 = 2131955599;

  public static int loan_common_res_id_23 = 2131955600;

  public static int loan_common_res_id_24 = 2131955601;

  public static int loan_common_res_id_4 = 2131955602;

  public static int loan_credit_card_list_activity_res_id_0 = 2131955603;

  public static int loan_credit_card_list_activity_res_id_1 = 2131955604;

  /**
   * Holds constants only and is never instantiated.
   */
  private R$string() {
  }
}
