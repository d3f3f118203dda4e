package com.beltezo.loan;

public final class R {
    private R() {
    }

    /**
     * Color resource ids; not final, so callers read them at run time.
     */
    public static final class color {
        public static int bank_login_tab_text = 2131099774;
        public static int cash_video_btn_end = 2131099827;
        public static int cash_video_btn_start = 2131099828;

        private color() {
        }
    }

    /**
     * Drawable resource ids. They are plain static ints rather than constants, so callers read the
     * current value instead of a compiled-in copy.
     */
    public static final class drawable {
        public static int bankicon_default = 2131231257;
        public static int bankicon_gd = 2131231258;
        public static int bankicon_gf = 2131231259;
        public static int bankicon_gs = 2131231260;
        public static int bankicon_hx = 2131231261;
        public static int bankicon_js = 2131231262;
        public static int bankicon_jt = 2131231263;
        public static int bankicon_ms = 2131231264;
        public static int bankicon_ny = 2131231265;
        public static int bankicon_pa = 2131231266;
        public static int bankicon_pf = 2131231267;
        public static int bankicon_xy = 2131231268;
        public static int bankicon_yz = 2131231269;
        public static int bankicon_zg = 2131231270;
        public static int bankicon_zs = 2131231271;
        public static int bankicon_zx = 2131231272;
        public static int video_btn_bg = 2131234831;
        public static int video_btn_stroke_bg = 2131234832;
        public static int video_fail = 2131234833;
        public static int video_success = 2131234834;

        /**
         * Holds constants only and is never instantiated.
         */
        private drawable() {
        }
    }

    /**
     * View id constants. Values rise in the same order as the sorted names, e.g. bank_icon_iv
     * 2131362690, bank_list_lv 2131362691, bank_login_tab_tb 2131362692. Because the fields are not
     * final, code using them picks up the values at run time and does not carry its own copy of the
     * numbers.
     */
    public static final class id {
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
        private id() {
        }
    }

    /**
     * Layout resource ids, ascending in name order. They are not final, so they are read at run time
     * and never inlined.
     */
    public static final class layout {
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

        private layout() {
        }
    }

    /**
     * String resource ids. Values ascend in the same order as the names sort, and the fields are not
     * final, so callers read each value at run time rather than holding a copied number.
     */
    public static final class string {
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
        private string() {
        }
    }
}
