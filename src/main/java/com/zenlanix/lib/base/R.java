package com.zenlanix.lib.base;

public final class R {
    private R() {
    }

    /**
     * Holds one int identifier per layout. The fields are static but not final, so they are not
     * compile-time constants. Callers read whatever value the field holds at run time, and these
     * fields cannot be used as switch case labels or annotation arguments.
     */
    public static final class layout {
        /**
         * Field names run in alphabetical order and the values rise with them, from 2131558476 here to
         * 2131560396 at the end. No two fields share a value, so each identifier maps back to exactly
         * one name.
         */
        public static int actionbar_refresh_progress = 2131558476;
        public static int activity_base_toolbar_v12 = 2131558499;
        public static int activity_base_webview = 2131558500;
        public static int activity_share_preview = 2131558626;
        public static int activity_style_popup_display = 2131558630;
        public static int alert_dialog = 2131558730;
        public static int banner_view_item = 2131558883;
        public static int base_data_quick_edit = 2131558885;
        public static int base_row_item_view_layout = 2131558887;
        public static int bottom_sheet_dialog_simple_opt = 2131558951;
        public static int bottom_sheet_dialog_simple_opt_item = 2131558952;
        public static int bottom_tips_panel_view = 2131558953;
        public static int center_choice_dialog_layout = 2131558968;
        public static int check_row_item_view_layout = 2131558970;
        public static int choose_pay_way_item = 2131558974;
        public static int clerk_list_section_item = 2131558983;
        public static int common_edit_row_item_view_layout = 2131558996;
        public static int common_list_item_header_layout = 2131559000;
        public static int common_multi_choice_item_view_layout = 2131559002;
        public static int common_single_choice_item_view_layout = 2131559003;
        public static int common_switch_row_item_view = 2131559004;
        public static int common_text_row_item_view_layout = 2131559005;
        public static int custom_time_picker_dialog = 2131559040;
        public static int custom_toast_layout = 2131559041;
        public static int default_error = 2131559061;
        public static int default_load_more_footer = 2131559062;
        public static int default_loading = 2131559063;
        public static int default_no_network = 2131559064;
        public static int dialog_content_msg_layout = 2131559088;
        public static int dialog_recommend_guide = 2131559094;
        public static int dialog_tt_ad_dislike_list = 2131559098;
        /**
         * Callers refer to this layout by this exact field name, so the spelling stays as it stands.
         * Renaming the field alone would break every reference to it.
         */
        public static int divider_margein_left_18 = 2131559100;
        public static int feed_ad_custom_view = 2131559124;
        public static int feed_tt_ad_custom_view = 2131559125;
        public static int fragment_base_webview = 2131559199;
        public static int general_refresh_header_layout = 2131559243;
        public static int generic_detail_text_cell_v12 = 2131559244;
        public static int group_pile_avert_layout = 2131559250;
        public static int group_row_item_view_layout = 2131559251;
        public static int indexable_list_item_content_layout = 2131559329;
        public static int indexable_list_item_section_layout = 2131559330;
        public static int input_alter_dialog_content = 2131559331;
        public static int item_group_number_image_avert = 2131559395;
        public static int item_group_round_avert = 2131559396;
        public static int item_home_flow_custom_ad = 2131559402;
        public static int item_home_flow_custom_ad_qq = 2131559403;
        public static int item_home_flow_custom_ad_tp = 2131559404;
        public static int item_settting_custom_toolbar = 2131559455;
        public static int item_simple_tag_content = 2131559456;
        public static int key_height_popupwindow = 2131559488;
        public static int keyboard_input = 2131559489;
        public static int lay_base_web_content = 2131559492;
        public static int lay_base_web_toolbar = 2131559493;
        public static int layout_report_share_custom_bottom = 2131559513;
        public static int layout_screenshot_share_qr = 2131559515;
        public static int list_style_choice_dialog_layout_new = 2131559530;
        public static int mail_dropdown_item = 2131559575;
        public static int main_board_background_add_item_v12 = 2131559576;
        public static int main_board_background_item_v12 = 2131559577;
        public static int main_top_board_layout_v12 = 2131559629;
        public static int menu_action_view = 2131559677;
        public static int message_icon_layout = 2131559691;
        public static int message_icon_layout_2 = 2131559692;
        public static int message_icon_layout_3 = 2131559693;
        public static int notification_headsup_layout = 2131559806;
        public static int page_load_pull_footer_view = 2131559847;
        public static int page_refresh_header_view = 2131559848;
        public static int popup_share_gridview_item = 2131559870;
        public static int popup_share_panel = 2131559871;
        public static int radio_dialog = 2131559890;
        public static int select_dialog = 2131559943;
        public static int select_dialog_item = 2131559944;
        public static int select_dialog_multichoice = 2131559946;
        public static int select_dialog_singlechoice = 2131559948;
        public static int share_preview_of_link = 2131560027;
        public static int share_preview_of_long_img = 2131560028;
        public static int share_preview_of_web = 2131560029;
        public static int share_preview_platforms = 2131560030;
        public static int share_qr_screenshot_small_layout = 2131560031;
        public static int simple_group_row_item = 2131560041;
        public static int single_choice_item_view = 2131560044;
        public static int sms_mail_dropdown_item = 2131560045;
        public static int splash_ad_layout_splash = 2131560046;
        public static int splash_ad_layout_splash_content = 2131560047;
        public static int splash_ad_layout_splash_logo = 2131560048;
        public static int splash_screen_activity = 2131560051;
        public static int splash_screen_ad_fragment = 2131560052;
        public static int super_input_cell_layout = 2131560095;
        public static int switch_row_item_view_layout = 2131560164;
        public static int template_recommend_auto_dialog = 2131560182;
        public static int trans_list_ad_card_view_layout = 2131560229;
        public static int tt_feed_ad_custom_view = 2131560280;
        public static int ui_kit_grid_cell_group_layout = 2131560296;
        public static int ui_kit_grid_cell_title_layout = 2131560298;
        public static int ui_kit_row_cell_item_layout = 2131560318;
        public static int ui_kit_row_cell_title_layout = 2131560319;
        public static int web_image_show_activity = 2131560359;
        public static int web_image_show_item = 2131560360;
        public static int widget_banner_view = 2131560375;
        public static int widget_new_time_picker = 2131560386;
        public static int widget_popup_style_display_recommend_item = 2131560389;
        public static int widget_top_yun_space = 2131560392;
        /**
         * Keep this exact spelling as well, since code compiled against the name resolves only to this
         * field.
         */
        public static int year_report_screebshot_share_logo = 2131560396;

        /**
         * The private constructor keeps the class a pure holder of static values that is never
         * instantiated.
         */
        private layout() {
        }
    }

    public static final class raw {
        /**
         * This is the only raw identifier here. It is static and not final, like the others.
         */
        public static int preset_main_board_template = 2131886091;

        private raw() {
        }
    }

    /**
     * Holds the integer id of each string resource this package can look up; a field is the key passed
     * to getString, never the text itself. Ids use the standard Android 0xPPTTEEEE layout. For
     * example, 2131951625 is 0x7F130009: package byte 0x7F, type byte 0x13, entry 0x0009. Every value
     * in this class falls between 0x7F130000 and 0x7F13FFFF, and the last one, 2131957803, is
     * 0x7F13182B.
     */
    public static final class string {
        /**
         * These fields are public static but not final, so Java does not treat them as compile-time
         * constants. They cannot be used as switch case labels, and every read goes to the field at
         * runtime. Any code can also reassign one, which changes every later lookup through that
         * field. The numbers are handed out in the sorted order of the names, so adding or renaming a
         * string can shift many ids in the next build. Keep them in memory only; never store them or
         * send them elsewhere.
         */
        public static int AccountBookConfig_res_id_0 = 2131951625;
        public static int AccountBookConfig_res_id_1 = 2131951626;
        public static int AccountBookConfig_res_id_2 = 2131951627;
        public static int AccountBookConfig_res_id_3 = 2131951628;
        public static int AccountBookConfig_res_id_4 = 2131951629;
        /**
         * AccountGroup sorts ahead of Account_ because 'G' (0x47) is below '_' (0x5F). That is why
         * AccountGroup_res_id_1 gets 2131951700 and Account_res_id_0 only gets the larger 2131951752.
         * The same rule places MessageSubscribeHelper_res_id_0 (2131952670) before Message_res_id_0
         * (2131952672).
         */
        public static int AccountGroup_res_id_0 = 2131951699;
        public static int AccountGroup_res_id_1 = 2131951700;
        public static int Account_res_id_0 = 2131951752;
        public static int BaseMessageTitleActivity_res_id_0 = 2131951950;
        public static int BaseMessageTitleActivity_res_id_1 = 2131951951;
        /**
         * The _N suffix is not an offset. _10 gets 2131951952, between _1 (2131951951) and _2
         * (2131951957), because names sort as text and "10" comes before "2". Never build an id by
         * adding a suffix number to the first id in its group.
         */
        public static int BaseMessageTitleActivity_res_id_10 = 2131951952;
        public static int BaseMessageTitleActivity_res_id_11 = 2131951953;
        public static int BaseMessageTitleActivity_res_id_12 = 2131951954;
        public static int BaseMessageTitleActivity_res_id_13 = 2131951955;
        public static int BaseMessageTitleActivity_res_id_14 = 2131951956;
        public static int BaseMessageTitleActivity_res_id_2 = 2131951957;
        public static int BaseMessageTitleActivity_res_id_3 = 2131951958;
        public static int BaseMessageTitleActivity_res_id_4 = 2131951959;
        public static int BaseMessageTitleActivity_res_id_5 = 2131951960;
        public static int BaseMessageTitleActivity_res_id_6 = 2131951961;
        public static int BaseMessageTitleActivity_res_id_7 = 2131951962;
        /**
         * The suffix goes from 7 straight to 9 here while the ids stay consecutive (2131951962, then
         * 2131951963). This is another reason suffix numbers and id arithmetic must not be mixed.
         */
        public static int BaseMessageTitleActivity_res_id_9 = 2131951963;
        public static int BasePushClientManager_res_id_0 = 2131951965;
        public static int BasePushClientManager_res_id_2 = 2131951966;
        public static int Category_res_id_0 = 2131952082;
        public static int Category_res_id_1 = 2131952083;
        public static int Category_res_id_2 = 2131952084;
        public static int Corporation_res_id_0 = 2131952148;
        public static int CustomTimePickerDialog_res_id_0 = 2131952167;
        public static int CustomTimePickerDialog_res_id_1 = 2131952168;
        public static int DatePickerConstants_res_id_0 = 2131952173;
        public static int DatePickerConstants_res_id_1 = 2131952174;
        public static int DatePickerConstants_res_id_10 = 2131952175;
        public static int DatePickerConstants_res_id_11 = 2131952176;
        public static int DatePickerConstants_res_id_12 = 2131952177;
        public static int DatePickerConstants_res_id_13 = 2131952178;
        public static int DatePickerConstants_res_id_14 = 2131952179;
        public static int DatePickerConstants_res_id_15 = 2131952180;
        public static int DatePickerConstants_res_id_16 = 2131952181;
        public static int DatePickerConstants_res_id_17 = 2131952182;
        public static int DatePickerConstants_res_id_18 = 2131952183;
        public static int DatePickerConstants_res_id_19 = 2131952184;
        public static int DatePickerConstants_res_id_2 = 2131952185;
        public static int DatePickerConstants_res_id_3 = 2131952186;
        public static int DatePickerConstants_res_id_4 = 2131952187;
        public static int DatePickerConstants_res_id_5 = 2131952188;
        public static int DatePickerConstants_res_id_6 = 2131952189;
        public static int DatePickerConstants_res_id_7 = 2131952190;
        public static int DatePickerConstants_res_id_8 = 2131952191;
        public static int DatePickerConstants_res_id_9 = 2131952192;
        public static int DeviceUtil_res_id_0 = 2131952229;
        public static int DeviceUtil_res_id_1 = 2131952230;
        public static int DownloadManager_res_id_2 = 2131952231;
        public static int DownloadManager_res_id_3 = 2131952232;
        public static int DownloadNotification_res_id_0 = 2131952233;
        public static int DownloadNotification_res_id_1 = 2131952234;
        public static int ErrorTipUtil_res_id_0 = 2131952291;
        public static int ErrorTipUtil_res_id_10 = 2131952292;
        public static int ErrorTipUtil_res_id_11 = 2131952293;
        public static int ErrorTipUtil_res_id_2 = 2131952294;
        public static int ErrorTipUtil_res_id_3 = 2131952295;
        public static int ErrorTipUtil_res_id_5 = 2131952296;
        public static int ErrorTipUtil_res_id_6 = 2131952297;
        public static int ErrorTipUtil_res_id_7 = 2131952298;
        public static int ErrorTipUtil_res_id_8 = 2131952299;
        public static int ErrorTipUtil_res_id_9 = 2131952300;
        public static int FinanceMarketFragment_res_id_8 = 2131952321;
        public static int FinanceMarketFragment_res_id_9 = 2131952322;
        public static int FinanceMarketPresenter_res_id_10 = 2131952324;
        public static int FinanceMarketPresenter_res_id_11 = 2131952325;
        public static int FinanceMarketPresenter_res_id_12 = 2131952326;
        public static int FinanceMarketPresenter_res_id_13 = 2131952327;
        public static int FinanceMarketPresenter_res_id_14 = 2131952328;
        public static int FinanceMarketPresenter_res_id_15 = 2131952329;
        /**
         * Within one name group the ids are not contiguous either. _15 is 2131952329 but _3 is
         * 2131952340, a jump of 11. Look each id up by its field instead of counting from a neighbour.
         */
        public static int FinanceMarketPresenter_res_id_3 = 2131952340;
        public static int FinanceMarketPresenter_res_id_31 = 2131952341;
        public static int FinanceMarketPresenter_res_id_32 = 2131952342;
        public static int FinanceMarketPresenter_res_id_4 = 2131952344;
        public static int FinanceMarketPresenter_res_id_5 = 2131952345;
        public static int HeadImageService_res_id_0 = 2131952417;
        public static int HeadImageService_res_id_1 = 2131952418;
        public static int HeadImageService_res_id_7 = 2131952419;
        public static int HeadImageService_res_id_8 = 2131952420;
        public static int HttpManagerHelper_res_id_5 = 2131952424;
        public static int ListViewEmptyTips_res_id_0 = 2131952536;
        public static int ListViewEmptyTips_res_id_1 = 2131952537;
        public static int LoanShareHelper_res_id_1 = 2131952574;
        public static int LoanShareHelper_res_id_3 = 2131952575;
        public static int LoanShareHelper_res_id_4 = 2131952576;
        public static int LockPatternView_res_id_0 = 2131952585;
        public static int LogFileUtil_res_id_0 = 2131952587;
        public static int MessageSubscribeHelper_res_id_0 = 2131952670;
        public static int Message_res_id_0 = 2131952672;
        public static int Message_res_id_1 = 2131952673;
        public static int Message_res_id_2 = 2131952674;
        public static int MoneyFormatUtil_res_id_0 = 2131952675;
        public static int MultiSuiteTemplateUtil_res_id_0 = 2131952698;
        public static int MultiSuiteTemplateUtil_res_id_1 = 2131952699;
        public static int MultiSuiteTemplateUtil_res_id_10 = 2131952700;
        public static int MultiSuiteTemplateUtil_res_id_11 = 2131952701;
        public static int MultiSuiteTemplateUtil_res_id_12 = 2131952702;
        public static int MultiSuiteTemplateUtil_res_id_13 = 2131952703;
        public static int MultiSuiteTemplateUtil_res_id_14 = 2131952704;
        public static int MultiSuiteTemplateUtil_res_id_15 = 2131952705;
        public static int MultiSuiteTemplateUtil_res_id_16 = 2131952706;
        public static int MultiSuiteTemplateUtil_res_id_17 = 2131952707;
        public static int MultiSuiteTemplateUtil_res_id_18 = 2131952708;
        public static int MultiSuiteTemplateUtil_res_id_19 = 2131952709;
        public static int MultiSuiteTemplateUtil_res_id_2 = 2131952710;
        public static int MultiSuiteTemplateUtil_res_id_20 = 2131952711;
        public static int MultiSuiteTemplateUtil_res_id_21 = 2131952712;
        public static int MultiSuiteTemplateUtil_res_id_22 = 2131952713;
        public static int MultiSuiteTemplateUtil_res_id_23 = 2131952714;
        public static int MultiSuiteTemplateUtil_res_id_24 = 2131952715;
        public static int MultiSuiteTemplateUtil_res_id_25 = 2131952716;
        public static int MultiSuiteTemplateUtil_res_id_26 = 2131952717;
        public static int MultiSuiteTemplateUtil_res_id_27 = 2131952718;
        public static int MultiSuiteTemplateUtil_res_id_28 = 2131952719;
        public static int MultiSuiteTemplateUtil_res_id_29 = 2131952720;
        public static int MultiSuiteTemplateUtil_res_id_3 = 2131952721;
        public static int MultiSuiteTemplateUtil_res_id_30 = 2131952722;
        public static int MultiSuiteTemplateUtil_res_id_31 = 2131952723;
        public static int MultiSuiteTemplateUtil_res_id_32 = 2131952724;
        public static int MultiSuiteTemplateUtil_res_id_33 = 2131952725;
        public static int MultiSuiteTemplateUtil_res_id_34 = 2131952726;
        public static int MultiSuiteTemplateUtil_res_id_35 = 2131952727;
        public static int MultiSuiteTemplateUtil_res_id_4 = 2131952728;
        public static int MultiSuiteTemplateUtil_res_id_5 = 2131952729;
        public static int MultiSuiteTemplateUtil_res_id_6 = 2131952730;
        public static int MultiSuiteTemplateUtil_res_id_7 = 2131952731;
        public static int MultiSuiteTemplateUtil_res_id_8 = 2131952732;
        public static int MultiSuiteTemplateUtil_res_id_9 = 2131952733;
        public static int MyMoneyAccountManager_res_id_0 = 2131952736;
        public static int MyMoneyAccountManager_res_id_1 = 2131952737;
        public static int MyMoneyAccountManager_res_id_2 = 2131952738;
        public static int MyMoneyLocationManager_res_id_0 = 2131952739;
        public static int MyMoneyLocationManager_res_id_13 = 2131952740;
        public static int MyMoneyLocationManager_res_id_14 = 2131952741;
        public static int MyMoneyLocationManager_res_id_7 = 2131952742;
        public static int MyMoneyLocationManager_res_id_8 = 2131952743;
        public static int MymoneySyncXmlUtil_res_id_0 = 2131952744;
        public static int MymoneySyncXmlUtil_res_id_1 = 2131952745;
        public static int MymoneySyncXmlUtil_res_id_2 = 2131952746;
        public static int MymoneySyncXmlUtil_res_id_3 = 2131952747;
        public static int NewWheelTimePicker_hour_less_than_10_text = 2131952850;
        public static int NewWheelTimePicker_hour_not_less_than_10_text = 2131952851;
        public static int NewWheelTimePicker_minute_less_than_10_text = 2131952852;
        public static int NewWheelTimePicker_minute_not_less_than_10_text = 2131952853;
        public static int Oauth2Manager_res_id_0 = 2131952870;
        public static int Oauth2Manager_res_id_1 = 2131952871;
        public static int PermissionGuideHelper_res_id_0 = 2131952899;
        public static int PermissionGuideHelper_res_id_1 = 2131952900;
        public static int RESTFulHttpHelper_res_id_5 = 2131952992;
        public static int RESTFulHttpHelper_res_id_6 = 2131952993;
        public static int RESTFulHttpHelper_res_id_7 = 2131952994;
        public static int RESTFulHttpHelper_res_id_8 = 2131952995;
        public static int RESTFulHttpHelper_res_id_9 = 2131952996;
        public static int RepairTranData_res_id_0 = 2131953039;
        public static int RetrofitRequest_res_id_0 = 2131953086;
        public static int SMSShareHandler_res_id_0 = 2131953087;
        public static int ShareType_res_id_0 = 2131953559;
        public static int ShareType_res_id_1 = 2131953560;
        public static int ShareType_res_id_2 = 2131953561;
        public static int ShareType_res_id_3 = 2131953562;
        public static int ShareType_res_id_5 = 2131953563;
        public static int ShareType_res_id_6 = 2131953564;
        public static int ShareType_res_id_7 = 2131953565;
        public static int ShareType_res_id_8 = 2131953566;
        /**
         * A letter suffix sorts after every digit suffix, so _qq gets the highest id in this group,
         * 2131953567. It does not fall between the numbered entries.
         */
        public static int ShareType_res_id_qq = 2131953567;
        public static int SocialShareHelper_res_id_0 = 2131953572;
        public static int StatusCodeConfig_res_id_0 = 2131953577;
        public static int StatusCodeConfig_res_id_1 = 2131953578;
        public static int StatusCodeConfig_res_id_10 = 2131953579;
        public static int StatusCodeConfig_res_id_11 = 2131953580;
        public static int StatusCodeConfig_res_id_12 = 2131953581;
        public static int StatusCodeConfig_res_id_13 = 2131953582;
        public static int StatusCodeConfig_res_id_2 = 2131953583;
        public static int StatusCodeConfig_res_id_3 = 2131953584;
        public static int StatusCodeConfig_res_id_4 = 2131953585;
        public static int StatusCodeConfig_res_id_5 = 2131953586;
        public static int StatusCodeConfig_res_id_6 = 2131953587;
        public static int StatusCodeConfig_res_id_7 = 2131953588;
        public static int StatusCodeConfig_res_id_8 = 2131953589;
        public static int StatusCodeConfig_res_id_9 = 2131953590;
        public static int StepNavigation_res_id_0 = 2131953591;
        public static int StepNavigation_res_id_1 = 2131953592;
        public static int StepNavigation_res_id_2 = 2131953593;
        public static int TimeUtil_res_id_0 = 2131953736;
        public static int TimeUtil_res_id_1 = 2131953737;
        public static int TimeUtil_res_id_10 = 2131953738;
        public static int TimeUtil_res_id_11 = 2131953739;
        public static int TimeUtil_res_id_12 = 2131953740;
        public static int TimeUtil_res_id_13 = 2131953741;
        public static int TimeUtil_res_id_14 = 2131953742;
        public static int TimeUtil_res_id_15 = 2131953743;
        public static int TimeUtil_res_id_16 = 2131953744;
        public static int TimeUtil_res_id_17 = 2131953745;
        public static int TimeUtil_res_id_18 = 2131953746;
        public static int TimeUtil_res_id_19 = 2131953747;
        public static int TimeUtil_res_id_2 = 2131953748;
        public static int TimeUtil_res_id_20 = 2131953749;
        public static int TimeUtil_res_id_21 = 2131953750;
        public static int TimeUtil_res_id_3 = 2131953751;
        public static int TimeUtil_res_id_4 = 2131953752;
        public static int TimeUtil_res_id_5 = 2131953753;
        public static int TimeUtil_res_id_6 = 2131953754;
        public static int TimeUtil_res_id_7 = 2131953755;
        public static int TimeUtil_res_id_8 = 2131953756;
        public static int TimeUtil_res_id_9 = 2131953757;
        public static int TimerButton_res_id_0 = 2131953758;
        public static int TransType_res_id_2 = 2131953828;
        public static int Transaction_res_id_0 = 2131953866;
        public static int Transaction_res_id_1 = 2131953867;
        public static int Transaction_res_id_10 = 2131953868;
        public static int Transaction_res_id_11 = 2131953869;
        public static int Transaction_res_id_2 = 2131953870;
        public static int Transaction_res_id_3 = 2131953871;
        public static int Transaction_res_id_4 = 2131953872;
        public static int Transaction_res_id_5 = 2131953873;
        public static int Transaction_res_id_6 = 2131953874;
        public static int Transaction_res_id_7 = 2131953875;
        public static int Transaction_res_id_9 = 2131953876;
        public static int UpgradeBroadcastReceiver_res_id_0 = 2131953883;
        public static int UpgradeBroadcastReceiver_res_id_4 = 2131953884;
        public static int UpgradeBroadcastReceiver_res_id_5 = 2131953885;
        public static int UpgradeBroadcastReceiver_res_id_6 = 2131953886;
        public static int WeiXinUtils_res_id_0 = 2131953925;
        public static int WeiXinUtils_res_id_2 = 2131953926;
        public static int ZipUtil_res_id_2 = 2131953927;
        /**
         * This is the first lowercase name, and its id 2131953981 is above every capitalized name's id
         * (the last being ZipUtil_res_id_2 at 2131953927). Uppercase letters sort before lowercase
         * ones, so the two naming styles form two separate ascending runs.
         */
        public static int acc_book_invite_helper_sync_dynamic = 2131953981;
        public static int accepted = 2131954014;
        public static int account_binding = 2131954024;
        public static int account_book = 2131954025;
        public static int account_book_name = 2131954038;
        public static int account_book_share_preview_link_content = 2131954039;
        public static int account_book_share_preview_link_title = 2131954040;
        public static int account_book_template = 2131954042;
        public static int account_item_composite_label = 2131954067;
        public static int account_item_count_out_assets = 2131954068;
        public static int account_management = 2131954070;
        public static int account_trans_share_preview_header_des = 2131954078;
        public static int account_trans_share_preview_section_des1 = 2131954079;
        public static int account_trans_share_preview_section_des2 = 2131954080;
        public static int account_trans_share_preview_section_des3 = 2131954081;
        public static int account_trans_share_preview_section_des4 = 2131954082;
        public static int account_trans_share_preview_section_unit = 2131954083;
        public static int action_accept = 2131954097;
        public static int action_add = 2131954098;
        public static int action_back = 2131954099;
        public static int action_cancel = 2131954100;
        public static int action_close = 2131954103;
        public static int action_confirm = 2131954104;
        public static int action_copy = 2131954105;
        public static int action_create_credit_book = 2131954106;
        public static int action_delete = 2131954107;
        public static int action_done = 2131954109;
        public static int action_edit = 2131954110;
        public static int action_emoji = 2131954111;
        public static int action_enter_captcha = 2131954112;
        public static int action_get_captcha = 2131954113;
        public static int action_got_it = 2131954114;
        public static int action_ignore = 2131954115;
        public static int action_input_password = 2131954116;
        public static int action_invite = 2131954117;
        public static int action_login = 2131954118;
        public static int action_logout = 2131954119;
        public static int action_manage_member = 2131954120;
        public static int action_more = 2131954121;
        public static int action_next = 2131954122;
        public static int action_ok = 2131954123;
        public static int action_open_network = 2131954124;
        public static int action_order = 2131954125;
        public static int action_picture = 2131954126;
        public static int action_save_to_gallery = 2131954129;
        public static int action_service = 2131954130;
        public static int action_setting = 2131954131;
        public static int action_share = 2131954133;
        public static int action_switch_account_book = 2131954134;
        public static int action_take_photo = 2131954136;
        public static int action_tip = 2131954137;
        public static int action_transfer = 2131954138;
        public static int action_upgrade_vip = 2131954140;
        public static int activity_center = 2131954141;
        public static int ad_free_vip = 2131954145;
        public static int add_trans_by_voice = 2131954163;
        public static int admin_disable_ad_tip = 2131954173;
        public static int alert_dialog_res_id_0 = 2131954233;
        public static int alert_dialog_res_id_1 = 2131954234;
        public static int alert_dialog_res_id_3 = 2131954235;
        public static int alert_dialog_save = 2131954236;
        public static int app_name = 2131954382;
        public static int apply_permission = 2131954390;
        public static int assign_now = 2131954403;
        public static int avatar = 2131954404;
        public static int base_cash_content_for_cow = 2131954427;
        public static int base_cash_content_title_back = 2131954428;
        public static int base_cash_title = 2131954429;
        public static int base_cash_title_for_cow = 2131954430;
        public static int base_common_res_id_11 = 2131954432;
        public static int base_common_res_id_12 = 2131954433;
        public static int base_common_res_id_13 = 2131954434;
        public static int base_common_res_id_14 = 2131954435;
        public static int base_common_res_id_15 = 2131954436;
        public static int base_common_res_id_20 = 2131954437;
        public static int base_common_res_id_21 = 2131954438;
        public static int base_common_res_id_22 = 2131954439;
        public static int base_common_res_id_23 = 2131954440;
        public static int base_common_res_id_24 = 2131954441;
        public static int base_common_res_id_25 = 2131954442;
        public static int base_common_res_id_26 = 2131954443;
        public static int base_common_res_id_27 = 2131954444;
        public static int base_common_res_id_40 = 2131954445;
        public static int base_common_res_id_41 = 2131954446;
        public static int base_common_res_id_42 = 2131954447;
        public static int base_common_res_id_44 = 2131954448;
        public static int base_common_res_id_50 = 2131954449;
        public static int base_common_res_id_51 = 2131954450;
        public static int base_common_res_id_53 = 2131954451;
        public static int base_common_res_id_55 = 2131954452;
        public static int base_common_res_id_56 = 2131954453;
        public static int base_finance_content_title_back = 2131954454;
        public static int base_finance_title = 2131954455;
        public static int base_finance_title_default = 2131954456;
        public static int base_popup_recommend_content = 2131954457;
        public static int base_popup_recommend_pick = 2131954458;
        public static int base_popup_recommend_title = 2131954459;
        public static int base_share_preview_copy_failed = 2131954460;
        public static int base_share_preview_copy_success = 2131954461;
        public static int base_share_preview_default_content = 2131954462;
        public static int base_share_preview_default_title = 2131954463;
        public static int base_share_preview_load_error = 2131954464;
        public static int base_share_preview_load_info_error = 2131954465;
        public static int base_share_preview_long_img_error = 2131954466;
        public static int base_share_preview_progress_dialog_tip = 2131954467;
        public static int base_share_preview_qr_des = 2131954468;
        public static int base_share_preview_qr_des_trans = 2131954469;
        public static int base_share_preview_title = 2131954470;
        public static int base_style_popup_continue = 2131954471;
        public static int base_style_popup_recommendation_title = 2131954472;
        public static int base_style_popup_task_name = 2131954473;
        public static int base_web_popup_item_refresh = 2131954483;
        public static int base_web_popup_item_unsubscribe = 2131954484;
        public static int bind_phone_server_config_skip_btn = 2131954578;
        public static int biz_book_router_not_support = 2131954579;
        public static int bound_text = 2131954614;
        public static int budget_res_id_0 = 2131954620;
        public static int camera_open_fail_tips = 2131954638;
        /**
         * char123 and char_123 are different fields with adjacent ids, 2131954682 and 2131954683.
         * Using one in place of the other still compiles but loads a different string.
         */
        public static int char123 = 2131954682;
        public static int char_123 = 2131954683;
        public static int char_124 = 2131954684;
        public static int char_125 = 2131954685;
        public static int char_126 = 2131954686;
        public static int char_33 = 2131954687;
        public static int char_35 = 2131954688;
        public static int char_36 = 2131954689;
        public static int char_37 = 2131954690;
        public static int char_38 = 2131954691;
        public static int char_39 = 2131954692;
        public static int char_40 = 2131954693;
        public static int char_41 = 2131954694;
        public static int char_42 = 2131954695;
        public static int char_43 = 2131954696;
        public static int char_44 = 2131954697;
        public static int char_45 = 2131954698;
        public static int char_46 = 2131954699;
        public static int char_47 = 2131954700;
        public static int char_58 = 2131954701;
        public static int char_59 = 2131954702;
        public static int char_60 = 2131954703;
        public static int char_61 = 2131954704;
        public static int char_62 = 2131954705;
        public static int char_63 = 2131954706;
        public static int char_64 = 2131954707;
        public static int char_91 = 2131954708;
        public static int char_92 = 2131954709;
        public static int char_93 = 2131954710;
        public static int char_94 = 2131954711;
        public static int char_95 = 2131954712;
        public static int char_96 = 2131954713;
        public static int char_abc = 2131954714;
        public static int char_bigPoint = 2131954715;
        public static int char_pound = 2131954716;
        public static int char_renmingbi = 2131954717;
        public static int choose_pay_way_tips = 2131954736;
        public static int cloud_book_restore = 2131954769;
        public static int cloud_premium_feature_list = 2131954770;
        public static int cloud_setting = 2131954771;
        public static int common_list_item_header_layout_res_id_0 = 2131954772;
        public static int common_multi_choice_item_view_layout_res_id_0 = 2131954773;
        public static int common_multi_choice_item_view_layout_res_id_1 = 2131954774;
        public static int complete_token = 2131954775;
        public static int copy_database_fail_tips = 2131954782;
        public static int credit_book_router_fail_remind = 2131954812;
        public static int credit_text = 2131954815;
        public static int custom_toast_layout_res_id_0 = 2131954829;
        public static int default_net_error_tip = 2131954843;
        public static int disable_ad_applied = 2131954883;
        public static int disable_ad_applying = 2131954884;
        public static int disable_ad_success = 2131954885;
        public static int drm_dialog_message_check_failed = 2131954900;
        public static int drm_dialog_message_check_failed_without_name = 2131954901;
        public static int drm_dialog_message_gamebox_agreement = 2131954902;
        public static int drm_dialog_message_get_sign_failed = 2131954903;
        public static int drm_dialog_message_hiapp_agreement = 2131954904;
        public static int drm_dialog_message_hiapp_not_installed = 2131954905;
        public static int drm_dialog_message_no_internet = 2131954906;
        public static int drm_dialog_message_not_logged = 2131954907;
        public static int drm_dialog_message_user_interrupt = 2131954911;
        public static int drm_dialog_message_waiting = 2131954912;
        public static int drm_dialog_text_buy = 2131954913;
        public static int drm_dialog_text_install = 2131954916;
        public static int drm_dialog_text_login = 2131954917;
        public static int drm_dialog_text_ok = 2131954918;
        public static int drm_dialog_text_quit = 2131954919;
        public static int drm_dialog_text_retry = 2131954920;
        public static int dynamic_hint_text = 2131954941;
        public static int dynamic_text = 2131954942;
        public static int empty_text = 2131954962;
        public static int emulator_tips = 2131954963;
        public static int error_file_type = 2131954965;
        public static int error_no_video_activity = 2131954967;
        public static int error_over_count = 2131954968;
        public static int error_type_conflict = 2131954973;
        public static int export_excel_trans_text = 2131954986;
        public static int export_trans_text = 2131954987;
        public static int favorites_text = 2131954995;
        public static int finance_daily_report_advanced_text = 2131955013;
        public static int finance_daily_report_vip_text = 2131955014;
        public static int finance_wallet_hidden_text = 2131955055;
        public static int finance_wallet_not_open_text = 2131955060;
        public static int finance_wallet_text = 2131955068;
        public static int get_login_info_failed_text = 2131955116;
        public static int group_row_item_view_layout_res_id_0 = 2131955127;
        public static int hide_money = 2131955145;
        public static int home_bottom_item_credit_wallet = 2131955180;
        public static int home_bottom_item_credits_center = 2131955181;
        public static int home_bottom_item_daily_sign = 2131955182;
        public static int home_bottom_item_new_guide = 2131955183;
        public static int how_disable_ad = 2131955207;
        public static int huawei_market_install_text = 2131955217;
        public static int huawei_vip_bg_text = 2131955219;
        public static int huawei_vip_privilege_text = 2131955220;
        public static int identity_text = 2131955224;
        public static int image_save_success = 2131955226;
        public static int image_viewpager_show_downloaded = 2131955227;
        public static int image_viewpager_show_exist = 2131955228;
        public static int image_viewpager_show_retry = 2131955229;
        public static int incapable_dialog_btn_ok_text = 2131955236;
        public static int key_board_string1 = 2131955305;
        public static int key_next = 2131955375;
        public static int list_style_choice_dialog_layout_new_res_id_0 = 2131955544;
        public static int list_style_choice_dialog_layout_new_res_id_1 = 2131955545;
        public static int list_style_choice_dialog_layout_new_res_id_2 = 2131955546;
        public static int listview_data_loading = 2131955547;
        public static int logoffing_text = 2131955637;
        public static int main_board_background_add_item_res_id_0 = 2131955663;
        public static int matisse_activity_title_text = 2131955705;
        public static int media_selection_fragment_loading_text = 2131955709;
        public static int member_disable_ad_tip = 2131955722;
        public static int message_app_update = 2131955732;
        public static int message_app_update_for_create_cloudbook = 2131955733;
        public static int msg_bind_email = 2131955762;
        public static int msg_bind_succeed = 2131955764;
        public static int msg_enter_phone_no = 2131955767;
        public static int msg_loading = 2131955770;
        public static int msg_login_failed = 2131955772;
        public static int msg_login_first = 2131955773;
        public static int msg_network_request_error = 2131955775;
        public static int msg_network_unavailable = 2131955776;
        public static int msg_open_network = 2131955777;
        public static int msg_sd_unavailable_for_apk = 2131955779;
        public static int msg_third_part_login_source_error = 2131955781;
        public static int msg_unbind_succeed = 2131955782;
        public static int msg_unknown_exception = 2131955783;
        public static int multi_participant_account_book = 2131955859;
        public static int multi_participant_account_book_detail_text = 2131955860;
        public static int network_exception_text = 2131956253;
        public static int network_msg_error_server = 2131956254;
        public static int network_msg_unavailable_try_again = 2131956255;
        public static int network_msg_unstable = 2131956256;
        public static int network_unavailable_tips = 2131956257;
        public static int new_account_book = 2131956258;
        public static int nickname = 2131956275;
        public static int not_need_now = 2131956292;
        public static int notification_channel_name_bbs = 2131956299;
        public static int notification_channel_name_brand = 2131956300;
        public static int notification_channel_name_customer_service = 2131956301;
        public static int notification_channel_name_finance = 2131956302;
        public static int notification_channel_name_main = 2131956303;
        public static int notification_channel_name_recommend = 2131956304;
        public static int notification_channel_name_sync = 2131956305;
        public static int notification_error_ssl_cert_invalid = 2131956306;
        public static int notification_headsup_layout_res_id_0 = 2131956307;
        public static int notification_headsup_layout_res_id_1 = 2131956308;
        public static int password_high = 2131956476;
        public static int password_low = 2131956478;
        public static int password_mid = 2131956479;
        public static int password_protection = 2131956480;
        public static int permission_request_audio_desc = 2131956493;
        public static int permission_request_audio_tips = 2131956494;
        public static int permission_request_audio_title = 2131956495;
        public static int permission_request_calendar_desc = 2131956496;
        public static int permission_request_calendar_title = 2131956497;
        public static int permission_request_callog_desc = 2131956498;
        public static int permission_request_callog_title = 2131956499;
        public static int permission_request_callog_yes = 2131956500;
        public static int permission_request_camera_desc = 2131956501;
        public static int permission_request_contacts_desc = 2131956502;
        public static int permission_request_contacts_record_desc = 2131956503;
        public static int permission_request_contacts_title = 2131956504;
        public static int permission_request_dialog_go_setting = 2131956505;
        public static int permission_request_dialog_title = 2131956507;
        public static int permission_request_need_storage_desc = 2131956508;
        public static int permission_request_no_storage_desc = 2131956509;
        public static int permission_request_phone_state_desc = 2131956510;
        public static int permission_request_sms_desc = 2131956511;
        public static int permission_request_sms_title = 2131956512;
        public static int permission_request_storage_and_camera_desc = 2131956513;
        public static int permission_request_storage_desc = 2131956514;
        public static int phone_number = 2131956525;
        public static int popup_style_recommend_button_tip = 2131956537;
        public static int pull_to_refresh_refreshing_label = 2131956566;
        public static int quick_dialog_title_bbs = 2131956584;
        public static int quick_dialog_title_copy_link = 2131956585;
        public static int quick_dialog_title_licai_bbs = 2131956586;
        public static int quick_dialog_title_qq = 2131956587;
        public static int quick_dialog_title_qrcode = 2131956588;
        public static int quick_dialog_title_qzone = 2131956589;
        public static int quick_dialog_title_save = 2131956590;
        public static int quick_dialog_title_sms = 2131956591;
        public static int quick_dialog_title_ssj = 2131956592;
        public static int quick_dialog_title_wechat = 2131956593;
        public static int quick_dialog_title_wechat_friend = 2131956594;
        public static int quick_dialog_title_weibo = 2131956595;
        public static int recommend_guide_dialog_content = 2131956606;
        public static int recommend_guide_dialog_left = 2131956607;
        public static int recommend_guide_dialog_right = 2131956608;
        public static int recommend_guide_dialog_title = 2131956609;
        public static int router_not_support = 2131956681;
        public static int safety_tips = 2131956682;
        public static int screenshot_share_creating_image = 2131956692;
        public static int screenshot_share_creating_long_image = 2131956693;
        public static int screenshot_share_dialog_title = 2131956694;
        public static int screenshot_share_long_press_qr_code_tip = 2131956695;
        public static int screenshot_share_save_to_gallery_fail = 2131956696;
        public static int screenshot_share_save_to_gallery_success = 2131956697;
        public static int server_exception_try_again = 2131956713;
        public static int share_account_book = 2131956804;
        public static int share_account_book_template = 2131956809;
        public static int share_center_row_item_view_layout_res_id_0 = 2131956816;
        public static int share_center_row_item_view_layout_res_id_1 = 2131956817;
        public static int share_transactions = 2131956831;
        public static int show_money = 2131956868;
        public static int show_no_network = 2131956869;
        public static int single_choice_item_view_res_id_0 = 2131956872;
        public static int social_share_cancel = 2131956874;
        public static int social_share_error = 2131956875;
        public static int social_share_res_id_6 = 2131956876;
        public static int social_share_success = 2131956877;
        public static int strsign2 = 2131956940;
        public static int sui_vip = 2131956942;
        public static int template_recommend_accept = 2131957007;
        public static int template_recommend_content = 2131957008;
        public static int template_recommend_title = 2131957009;
        public static int third_part_cardniu = 2131957031;
        public static int third_part_flyme = 2131957032;
        public static int third_part_huawei = 2131957033;
        public static int third_part_qq = 2131957035;
        public static int third_part_weibo = 2131957036;
        /**
         * third_part_weibo and third_part_weibo_2 are separate resources with their own ids,
         * 2131957036 and 2131957037. Changing the text of one does not change the other.
         */
        public static int third_part_weibo_2 = 2131957037;
        public static int third_part_weixin = 2131957038;
        public static int third_part_xiaomi = 2131957039;
        public static int threads_text = 2131957040;
        public static int tips = 2131957043;
        public static int tips_function_only_usable_in_credit_book = 2131957045;
        public static int trans_share_preview_header_title = 2131957646;
        public static int unbind_text = 2131957722;
        public static int unionpay_code_text = 2131957725;
        public static int web_view_ssl_company = 2131957803;

        /**
         * Private so the class is never instantiated; it is only a holder for static fields.
         */
        public static int message = 0x7f131d35;
        public static int third_part_meizu = 0x7f131d36;
        public static int title = 0x7f131d37;
        private string() {
        }
    }

    /**
     * Holds style identifiers. They are static and not final, like the layout holder, so callers read
     * each value at run time rather than having it inlined into their own code.
     */
    public static final class style {
        /**
         * Field order is plain character order, with capitals before lowercase and letters before
         * underscore. For example, Widget_Button precedes custom_action_bar_back_iv, and
         * BaseTheme_Wallpaper_NoTitleBar precedes Base_Widget_ActionButtonV12.
         */
        public static int ActivityAnimation = 2132017153;
        public static int AlertDialogAnim = 2132017156;
        public static int AlphaAnimation = 2132017157;
        public static int BaseTheme = 2132017448;
        public static int BaseTheme_CustomDatePickerDialog = 2132017452;
        public static int BaseTheme_Dialog = 2132017453;
        public static int BaseTheme_Dialog_Alert = 2132017454;
        public static int BaseTheme_Dialog_Alert_New = 2132017455;
        public static int BaseTheme_Dialog_BottomSheet = 2132017456;
        public static int BaseTheme_DropDownListView = 2132017459;
        public static int BaseTheme_FullTransparentActivity = 2132017460;
        public static int BaseTheme_FullTransparentDialogActivity = 2132017461;
        public static int BaseTheme_FullTransparentNoAnimActivity = 2132017462;
        public static int BaseTheme_NoTitleBar = 2132017466;
        public static int BaseTheme_Toast = 2132017474;
        public static int BaseTheme_Translucent = 2132017475;
        public static int BaseTheme_Translucent_NoActivityAnimTranslucent = 2132017476;
        public static int BaseTheme_Wallpaper = 2132017477;
        public static int BaseTheme_Wallpaper_NoTitleBar = 2132017478;
        /**
         * This field's value, 2132017354, is smaller than that of BaseTheme above it, which is
         * 2132017448. Values therefore do not always rise with field position, and nothing should rely
         * on position in this file to compare or range-check style identifiers.
         */
        public static int Base_Widget_ActionButtonV12 = 2132017354;
        public static int CommonSpaceDivider = 2132017492;
        public static int CustomDatePickerDialogAnimation = 2132017496;
        public static int ListItemGroupTitle = 2132017533;
        public static int ListItemRightArrow = 2132017534;
        public static int ListItemRightDetail = 2132017535;
        public static int ListItemTitle = 2132017536;
        public static int ListItemWrapper = 2132017537;
        public static int Matisse = 2132017559;
        public static int Money = 2132017562;
        public static int Money_Button = 2132017568;
        public static int Money_Button_Minor = 2132017569;
        public static int Money_CheckBox = 2132017571;
        public static int Money_ComonContent = 2132017572;
        public static int Money_Divider = 2132017573;
        public static int Money_DividerMarginLeft18 = 2132017575;
        public static int Money_DividerV12 = 2132017576;
        public static int Money_EditText = 2132017577;
        public static int Money_ExpandListView = 2132017578;
        public static int Money_GridView = 2132017579;
        public static int Money_InnerDivider = 2132017580;
        public static int Money_ListItemNew = 2132017582;
        public static int Money_ListView = 2132017583;
        public static int Money_TextView = 2132017586;
        public static int Money_TextView_Desc = 2132017587;
        public static int Money_TextView_Loading = 2132017588;
        public static int Money_TextView_Main = 2132017589;
        public static int Money_TextView_Minor = 2132017590;
        public static int Money_TextView_Normal = 2132017591;
        public static int Money_VerticalDivider = 2132017592;
        public static int Money_Wheel = 2132017593;
        public static int Money_Wheel_Button = 2132017594;
        public static int Money_Wheel_Button_OK = 2132017597;
        public static int NoAnimStyle = 2132017609;
        public static int PopupAnimation = 2132017632;
        public static int SlideUpInAnimation = 2132017721;
        public static int SplashScreen = 2132017722;
        public static int SyncProgressDialog = 2132017748;
        public static int TabTextAppearance = 2132017749;
        public static int TransparentBottomSheet = 2132018099;
        public static int TransparentBottomSheetDialog = 2132018100;
        public static int Widget_Button = 2132018176;
        public static int custom_action_bar_back_iv = 2132018516;
        public static int custom_action_bar_title = 2132018517;
        public static int custom_action_bar_title_ly = 2132018518;
        public static int style_sui_list_sub_txt_c1 = 2132018548;
        public static int style_sui_list_txt_a1 = 2132018549;
        public static int style_sui_list_txt_c2 = 2132018550;
        public static int style_sui_main_title_c1 = 2132018551;
        public static int style_sui_num_list_r2 = 2132018552;
        public static int widget_dropdownlistview = 2132018597;
        public static int widget_popupWindow = 2132018598;

        /**
         * The private constructor prevents instances, since every member is static.
         */
        private style() {
        }
    }

    /**
     * For each custom view, this holds an int[] of attribute identifiers plus int index constants that
     * name positions in that array. An index named X_y is meaningful only against array X. For
     * example, FetchImageView_url = 6 selects element 6 of FetchImageView, which is 2130970476.
     */
    public static final class styleable {
        /**
         * The indices for one array run from 0 to length minus 1 with no gaps. AdCardView has 16
         * elements and indices 0 through 15. Adding an attribute means adding an element and
         * renumbering every index after it, or reads will pick up a neighbouring attribute.
         */
        public static int AdCardView_bind_data_ad_from = 0;
        public static int AdCardView_bind_data_background_pic = 1;
        public static int AdCardView_bind_data_click_urls = 2;
        public static int AdCardView_bind_data_close_urls = 3;
        public static int AdCardView_bind_data_fetch_time = 4;
        public static int AdCardView_bind_data_go_url = 5;
        public static int AdCardView_bind_data_left_pic = 6;
        public static int AdCardView_bind_data_mark_type = 7;
        public static int AdCardView_bind_data_method = 8;
        public static int AdCardView_bind_data_orig_id = 9;
        public static int AdCardView_bind_data_plan_id = 10;
        public static int AdCardView_bind_data_position_id = 11;
        public static int AdCardView_bind_data_position_index = 12;
        public static int AdCardView_bind_data_request_id = 13;
        public static int AdCardView_bind_data_right_pic = 14;
        public static int AdCardView_bind_data_show_urls = 15;
        /**
         * Every array here is in ascending numeric order, and index numbers follow that order rather
         * than the order of the field names. The arrays are public, static and not final, so their
         * contents can be changed by any code holding them, and a change is seen by every later reader
         * in the process.
         */
        public static int[] AdCardView = new int[]{2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756};
        public static int CheckView_borderStyle = 0;
        /**
         * This array has a single element, so 0 is its only valid index. Direct access with any other
         * index throws ArrayIndexOutOfBoundsException.
         */
        public static int[] CheckView = new int[]{2130968771};
        public static int CircleClipView_clip_circle_margin_left = 0;
        public static int CircleClipView_clip_circle_margin_top = 1;
        public static int CircleClipView_clip_circle_radius = 2;
        public static int[] CircleClipView = new int[]{2130968937, 2130968938, 2130968939};
        /**
         * Here index order differs from declaration order. android_background is declared first but is
         * index 1, because its identifier 16842964 is larger than android_orientation's 16842948,
         * which sits at index 0. The two android_ entries have the smallest values in this array, so
         * they take the first two slots.
         */
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_selectRadius = 6;
        public static int CirclePageIndicator_snap = 7;
        public static int CirclePageIndicator_strokeColor = 8;
        public static int CirclePageIndicator_strokeWidth = 9;
        /**
         * Ten elements, matching indices 0 through 9. Elements 2 onward line up with the remaining
         * names in alphabetical order.
         */
        public static int[] CirclePageIndicator = new int[]{16842948, 16842964, 2130968872, 2130969257, 2130969860, 2130969937, 2130970015, 2130970077, 2130970224, 2130970225};
        public static int ClipView_clip_margin_top = 0;
        public static int[] ClipView = new int[]{2130968940};
        public static int FetchImageView_cross_fade_time = 0;
        public static int FetchImageView_disk_cache_mode = 1;
        public static int FetchImageView_err_holder = 2;
        public static int FetchImageView_not_anim = 3;
        public static int FetchImageView_placeholder = 4;
        public static int FetchImageView_skipCache = 5;
        public static int FetchImageView_url = 6;
        public static int[] FetchImageView = new int[]{2130969086, 2130969142, 2130969211, 2130969819, 2130969879, 2130970071, 2130970476};
        public static int FitSizeImageView_fitSizeType = 0;
        public static int FitSizeImageView_gravityDirect = 1;
        public static int[] FitSizeImageView = new int[]{2130969259, 2130969335};
        public static int FlickerProgressBar_bgColor = 0;
        public static int FlickerProgressBar_flickerBitmap = 1;
        public static int FlickerProgressBar_progressBarRadius = 2;
        public static int FlickerProgressBar_progressColor = 3;
        public static int[] FlickerProgressBar = new int[]{2130968740, 2130969273, 2130969903, 2130969905};
        public static int FontTextView_custom_font = 0;
        public static int[] FontTextView = new int[]{2130969119};
        public static int HorizontalSlideWebView_slide_content_height_percent = 0;
        public static int HorizontalSlideWebView_top_content_height_percent = 1;
        public static int[] HorizontalSlideWebView = new int[]{2130970072, 2130970445};
        public static int IndexableLayout_index_bar_bg = 0;
        public static int IndexableLayout_index_bar_show = 1;
        public static int IndexableLayout_index_bar_text_color = 2;
        public static int IndexableLayout_index_bar_text_focus_bg = 3;
        public static int IndexableLayout_index_bar_text_focus_color = 4;
        public static int IndexableLayout_index_bar_vertical_margin = 5;
        public static int IndexableLayout_index_bar_width = 6;
        public static int[] IndexableLayout = new int[]{2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402};
        public static int IndicatorView_indicatorBgTouchedColor = 0;
        public static int IndicatorView_indicatorColor = 1;
        public static int IndicatorView_indicatorDuration = 2;
        public static int IndicatorView_indicatorHeight = 3;
        public static int IndicatorView_indicatorLengthExtra = 4;
        public static int IndicatorView_indicatorMinLength = 5;
        public static int IndicatorView_indicatorSelectedIndex = 6;
        public static int IndicatorView_indicatorTextArray = 7;
        public static int IndicatorView_indicatorTextColorNormal = 8;
        public static int IndicatorView_indicatorTextColorSelected = 9;
        public static int IndicatorView_indicatorTextGap = 10;
        public static int IndicatorView_indicatorTextSizeNormal = 11;
        public static int IndicatorView_indicatorTextSizeSelected = 12;
        public static int IndicatorView_indicatorViewPagerAnim = 13;
        /**
         * Fourteen elements for indices 0 through 13. The identifiers are not consecutive (2130969405
         * is followed by 2130969408), so an index cannot be derived by subtracting the first
         * identifier.
         */
        public static int[] IndicatorView = new int[]{2130969404, 2130969405, 2130969408, 2130969409, 2130969411, 2130969412, 2130969413, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421};
        public static int ItemSelectedIndicateView_indicateBackgroundColor = 0;
        public static int ItemSelectedIndicateView_rightBottomRadius = 1;
        public static int[] ItemSelectedIndicateView = new int[]{2130969403, 2130969961};
        public static int LineBarView_backgroundColor = 0;
        public static int LineBarView_cornerRadius = 1;
        public static int LineBarView_emptyColor = 2;
        public static int LineBarView_foregroundColor = 3;
        public static int LineBarView_warningColor = 4;
        public static int[] LineBarView = new int[]{2130968689, 2130969069, 2130969197, 2130969322, 2130970499};
        public static int MainSuiBtnShadow_shadow_height = 0;
        public static int MainSuiBtnShadow_shadow_left_right_margin = 1;
        public static int MainSuiBtnShadow_shadow_radius = 2;
        public static int[] MainSuiBtnShadow = new int[]{2130970028, 2130970029, 2130970030};
        public static int MessageIconView_bottomSrc = 0;
        public static int MessageIconView_iconLayout = 1;
        public static int MessageIconView_iconTintColor = 2;
        public static int MessageIconView_src = 3;
        public static int[] MessageIconView = new int[]{2130968784, 2130969378, 2130969383, 2130970110};
        public static int NumberEditText_number_text_bg_color = 0;
        public static int NumberEditText_number_text_color = 1;
        public static int NumberEditText_number_text_count = 2;
        public static int NumberEditText_number_text_divider = 3;
        public static int NumberEditText_number_text_radius = 4;
        public static int NumberEditText_number_text_rect_angle = 5;
        public static int[] NumberEditText = new int[]{2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827};
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutColor = 0;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutCorner = 1;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutDefaultDrawable = 2;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutPadding = 3;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutPressDrawable = 4;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutRadius = 5;
        public static int OutGrowLightLinearLayout_outGrowLightLinearLayoutUnEnabledDrawable = 6;
        public static int[] OutGrowLightLinearLayout = new int[]{2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847};
        /**
         * Both this array's name and its index names end in _Layout. These indices pair only with
         * PercentChildrenSizeLayout_Layout.
         */
        public static int PercentChildrenSizeLayout_Layout_layout_height_percent = 0;
        public static int PercentChildrenSizeLayout_Layout_layout_width_percent = 1;
        public static int PercentChildrenSizeLayout_Layout_wh_ratio = 2;
        public static int[] PercentChildrenSizeLayout_Layout = new int[]{2130969578, 2130969597, 2130970517};
        /**
         * The index names repeat the prefix, as in PileLayout_PileLayout_pileWidth, and keep the
         * spelling vertivalSpace. Code must use these names exactly as they stand.
         */
        public static int PileLayout_PileLayout_pileWidth = 0;
        public static int PileLayout_PileLayout_vertivalSpace = 1;
        public static int[] PileLayout = new int[]{2130968578, 2130968579};
        public static int RatioImageView_base = 0;
        public static int RatioImageView_height_ratio = 1;
        public static int RatioImageView_width_ratio = 2;
        public static int[] RatioImageView = new int[]{2130968720, 2130969350, 2130970518};
        public static int RoundCornerFrameLayout_round_corner_radius = 0;
        public static int[] RoundCornerFrameLayout = new int[]{2130969985};
        public static int RoundCornerImageView_roundCornerBackgroundColor = 0;
        public static int RoundCornerImageView_roundCornerRadius = 1;
        public static int[] RoundCornerImageView = new int[]{2130969982, 2130969983};
        public static int RoundCornerLayout_corner_bottomLeftRadius = 0;
        public static int RoundCornerLayout_corner_bottomRightRadius = 1;
        public static int RoundCornerLayout_corner_topLeftRadius = 2;
        public static int RoundCornerLayout_corner_topRightRadius = 3;
        public static int RoundCornerLayout_layout_radius = 4;
        public static int[] RoundCornerLayout = new int[]{2130969075, 2130969076, 2130969078, 2130969079, 2130969588};
        public static int RoundCornerLinerLayout_liner_corner_bottomLeftRadius = 0;
        public static int RoundCornerLinerLayout_liner_corner_bottomRightRadius = 1;
        public static int RoundCornerLinerLayout_liner_corner_topLeftRadius = 2;
        public static int RoundCornerLinerLayout_liner_corner_topRightRadius = 3;
        public static int RoundCornerLinerLayout_liner_layout_radius = 4;
        public static int[] RoundCornerLinerLayout = new int[]{2130969613, 2130969614, 2130969615, 2130969616, 2130969617};
        public static int ShimmerFrameLayout_angle = 0;
        public static int ShimmerFrameLayout_auto_start = 1;
        public static int ShimmerFrameLayout_base_alpha = 2;
        public static int ShimmerFrameLayout_dropoff = 3;
        public static int ShimmerFrameLayout_duration = 4;
        public static int ShimmerFrameLayout_fixed_height = 5;
        public static int ShimmerFrameLayout_fixed_width = 6;
        public static int ShimmerFrameLayout_intensity = 7;
        public static int ShimmerFrameLayout_relative_height = 8;
        public static int ShimmerFrameLayout_relative_width = 9;
        public static int ShimmerFrameLayout_repeat_count = 10;
        public static int ShimmerFrameLayout_repeat_delay = 11;
        public static int ShimmerFrameLayout_repeat_mode = 12;
        public static int ShimmerFrameLayout_shape = 13;
        public static int ShimmerFrameLayout_tilt = 14;
        /**
         * Fifteen elements for indices 0 through 14. Every index constant matches one slot in
         * ascending identifier order.
         */
        public static int[] ShimmerFrameLayout = new int[]{2130968653, 2130968686, 2130968721, 2130969181, 2130969182, 2130969261, 2130969262, 2130969428, 2130969951, 2130969952, 2130969955, 2130969956, 2130969957, 2130970031, 2130970411};
        public static int Skinable_common_tint = 0;
        public static int Skinable_common_tint_no_state = 1;
        public static int Skinable_key_background = 2;
        public static int Skinable_round_radius = 3;
        public static int[] Skinable = new int[]{2130969034, 2130969035, 2130969484, 2130969986};
        public static int SplashScreenAdLayout_splashAdContentBackground = 0;
        public static int SplashScreenAdLayout_splashAdContentFadeInTime = 1;
        public static int SplashScreenAdLayout_splashAdDelayContentShowTime = 2;
        public static int SplashScreenAdLayout_splashAdEmptyContentDrawable = 3;
        public static int SplashScreenAdLayout_splashAdEmptyContentLayout = 4;
        public static int SplashScreenAdLayout_splashAdEmptyContentShowTime = 5;
        public static int SplashScreenAdLayout_splashAdLogo = 6;
        public static int SplashScreenAdLayout_splashAdLogoBackground = 7;
        public static int SplashScreenAdLayout_splashAdLogoHeightRatio = 8;
        public static int SplashScreenAdLayout_splashAdShowMode = 9;
        public static int SplashScreenAdLayout_splashAdSkipTextFormat = 10;
        /**
         * Eleven elements for indices 0 through 10. splashAdSkipTextFormat, the last name, takes the
         * largest identifier, 2130970092.
         */
        public static int[] SplashScreenAdLayout = new int[]{2130970082, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092};
        public static int SummaryTextView_highlight_color = 0;
        public static int SummaryTextView_highlight_count = 1;
        public static int SummaryTextView_summary_text = 2;
        public static int[] SummaryTextView = new int[]{2130969361, 2130969362, 2130970267};
        public static int SuperInputCell_inputcell_corner_type = 0;
        public static int SuperInputCell_inputcell_line_type = 1;
        public static int SuperInputCell_inputcell_show_arrow = 2;
        public static int SuperInputCell_inputcell_type = 3;
        public static int[] SuperInputCell = new int[]{2130969423, 2130969424, 2130969425, 2130969426};
        public static int TimerButton_format = 0;
        public static int TimerButton_text = 1;
        public static int TimerButton_time = 2;
        public static int[] TimerButton = new int[]{2130969324, 2130970321, 2130970412};
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static int[] ViewPagerIndicator = new int[]{2130970492, 2130970493, 2130970494, 2130970495, 2130970496, 2130970497};
        /**
         * The array and its indices use the all-lowercase name roundedimageview, and callers must
         * spell it that way.
         */
        public static int roundedimageview_border_inside_color = 0;
        public static int roundedimageview_border_outside_color = 1;
        public static int roundedimageview_border_thickness = 2;
        public static int[] roundedimageview = new int[]{2130968773, 2130968774, 2130968775};

        /**
         * The private constructor keeps this a holder of static arrays and indices that is never
         * instantiated.
         */
        private styleable() {
        }
    }

    /**
     * Holds resource ids for XML files; the private constructor means fields are read statically.
     */
    public static final class xml {
        public static int file_paths = 2132148234;
        public static int symbols = 2132148243;
        public static int symbols_abc = 2132148244;
        public static int symbols_finish = 2132148245;
        public static int symbols_next = 2132148246;
        public static int symbols_num_abc = 2132148247;
        public static int symbols_point = 2132148248;
        public static int symbols_symbol = 2132148249;
        public static int symbols_x = 2132148250;

        private xml() {
        }
    }

    public static final class id {
        public static int header_money_tv = 0x7f0a3e13;
        public static int share_preview_content = 0x7f0a2f04;
        public static int share_preview_img = 0x7f0a2f05;
        public static int link_share_preview_layout = 0x7f0a2f06;
        public static int img_share_preview_layout = 0x7f0a2f07;
        public static int share_preview_recycler = 0x7f0a2f08;
        public static int btn_show_link = 0x7f0a2f09;
        public static int btn_show_long_img = 0x7f0a2f0a;
        public static int btn_container = 0x7f0a2f0b;
        public static int link_share_preview_icon = 0x7f0a2f0c;
        public static int link_share_preview_title = 0x7f0a2f0d;
        public static int link_share_preview_content = 0x7f0a2f0e;
        public static int tv_share_platform = 0x7f0a2f0f;
        public static int iv_share_platform = 0x7f0a2f10;
        public static int share_platform_layout = 0x7f0a2f11;
        public static int btn_close = 0x7f0a1ed6;
        public static int content_fl = 0x7f0a05ed;
        public static int splash_content_rl_ad = 0x7f0a185f;
        public static int message_tv = 0x7f0a0dc8;
        public static int splash_ad_layout = 0x7f0a1860;
        public static int actionIv = 0x7f0a2327;
        public static int actionTv = 0x7f0a2328;
        public static int activity_content = 0x7f0a2329;
        public static int adContainer = 0x7f0a232a;
        public static int adIv = 0x7f0a232b;
        public static int adTitle = 0x7f0a232c;
        public static int ad_btn = 0x7f0a0103;
        public static int ad_message_tv = 0x7f0a232d;
        public static int ad_tip_tv = 0x7f0a232e;
        public static int alertTitle = 0x7f0a22fc;
        public static int alert_dialog_container_ly = 0x7f0a0189;
        public static int arrowIv = 0x7f0a0333;
        public static int arrow_iv = 0x7f0a0335;
        public static int background_iv = 0x7f0a232f;
        public static int bannerRv = 0x7f0a2330;
        public static int bottom_divider_line = 0x7f0a190d;
        public static int bottom_divider_long_line = 0x7f0a2331;
        public static int bottom_divider_short_line = 0x7f0a2332;
        public static int bottom_divider_view = 0x7f0a2333;
        public static int button1 = 0x7f0a04a4;
        public static int button2 = 0x7f0a04a5;
        public static int button3 = 0x7f0a2334;
        public static int buttonPanel = 0x7f0a04a9;
        public static int cancelBtn = 0x7f0a2335;
        public static int cancel_btn = 0x7f0a04da;
        public static int cell_divider = 0x7f0a2336;
        public static int checked_iv = 0x7f0a054b;
        public static int chooseCb = 0x7f0a2337;
        public static int circle_image = 0x7f0a2338;
        public static int closeIv = 0x7f0a057f;
        public static int close_iv = 0x7f0a0587;
        public static int container_rl = 0x7f0a2339;
        public static int content = 0x7f0a05d8;
        public static int contentPanel = 0x7f0a195a;
        public static int content_layout = 0x7f0a05f1;
        public static int content_tv = 0x7f0a05fe;
        public static int contentpanel_and_buttonpanel_divider = 0x7f0a233a;
        public static int continue_fl = 0x7f0a233b;
        public static int custom = 0x7f0a1c91;
        public static int customPanel = 0x7f0a233c;
        public static int custom_iv = 0x7f0a1c93;
        public static int custom_layout = 0x7f0a233d;
        public static int date_dot = 0x7f0a233e;
        public static int date_label = 0x7f0a233f;
        public static int delete_btn = 0x7f0a073d;
        public static int delete_cb = 0x7f0a2340;
        public static int descTv = 0x7f0a0755;
        public static int description_tv = 0x7f0a075a;
        public static int detail_iv = 0x7f0a1993;
        public static int dialog_content_msg_tv = 0x7f0a2341;
        public static int dialog_opt_item_fl = 0x7f0a2342;
        public static int dialog_opt_title_tv = 0x7f0a2343;
        public static int dislikeLv = 0x7f0a2344;
        public static int divider = 0x7f0a0789;
        public static int divider_line = 0x7f0a078f;
        public static int divider_qr_code = 0x7f0a2345;
        public static int download = 0x7f0a2346;
        public static int edit_btn = 0x7f0a2347;
        public static int edit_iv = 0x7f0a07db;
        public static int emptyIv = 0x7f0a2348;
        public static int error_reload_tv = 0x7f0a2349;
        public static int et_input = 0x7f0a234a;
        public static int expense_photo = 0x7f0a234b;
        public static int external_ad_content = 0x7f0a234c;
        public static int eye_iv = 0x7f0a084d;
        public static int eye_iv_1 = 0x7f0a234d;
        public static int first_content_layout = 0x7f0a234e;
        public static int first_content_layout_1 = 0x7f0a234f;
        public static int first_content_tv = 0x7f0a08ef;
        public static int first_content_tv_1 = 0x7f0a2350;
        public static int first_label_tv = 0x7f0a08f3;
        public static int first_layout = 0x7f0a2351;
        public static int fl_activity_root = 0x7f0a2352;
        public static int footer_ll = 0x7f0a2353;
        public static int full_image = 0x7f0a2354;
        public static int gotoTv = 0x7f0a2355;
        public static int head_iv = 0x7f0a19f8;
        public static int header_background = 0x7f0a2356;
        public static int header_background_mash = 0x7f0a2357;
        public static int highlight_date_tv = 0x7f0a2358;
        public static int hour_of_day_wv = 0x7f0a0a25;
        public static int icon = 0x7f0a0a32;
        public static int iconIv = 0x7f0a0a33;
        public static int icon_iv = 0x7f0a0a3b;
        public static int image_pager = 0x7f0a2359;
        public static int indexContainer = 0x7f0a235a;
        public static int input_edit_container = 0x7f0a235b;
        public static int input_edit_text = 0x7f0a235c;
        public static int input_icon = 0x7f0a235d;
        public static int input_number_container = 0x7f0a235e;
        public static int input_number_et = 0x7f0a235f;
        public static int input_switch = 0x7f0a2360;
        public static int input_text = 0x7f0a2361;
        public static int itemIv = 0x7f0a1d00;
        public static int iv_eye = 0x7f0a2362;
        public static int iv_icon = 0x7f0a0b79;
        public static int iv_qr_code = 0x7f0a1a31;
        public static int keyboard_view = 0x7f0a2363;
        public static int keyboard_view_abc_sym = 0x7f0a2364;
        public static int keyboard_view_top_rl = 0x7f0a2365;
        public static int layoutCustomAd = 0x7f0a2366;
        public static int left_middle_divider = 0x7f0a0bf9;
        public static int line_bottom = 0x7f0a2367;
        public static int line_top = 0x7f0a2368;
        public static int ll_header = 0x7f0a2369;
        public static int loadIv = 0x7f0a236a;
        public static int loadTv = 0x7f0a236b;
        public static int load_more_tips = 0x7f0a236c;
        public static int loading_fl = 0x7f0a0c91;
        public static int loading_pb = 0x7f0a20ae;
        public static int loading_vs = 0x7f0a236d;
        public static int main_top_board_bg_iv = 0x7f0a236e;
        public static int markTv = 0x7f0a236f;
        public static int medal_icon_container_rl = 0x7f0a2370;
        public static int medal_icon_iv = 0x7f0a2371;
        public static int message = 0x7f0a22fe;
        public static int message_bottom_iv = 0x7f0a2372;
        public static int message_iv = 0x7f0a2373;
        public static int message_remind_iv = 0x7f0a1aa6;
        public static int middle_right_divider = 0x7f0a2374;
        public static int minute_wv = 0x7f0a0dd8;
        public static int msplash_content_iv = 0x7f0a2375;
        public static int msplash_exempt_ll = 0x7f0a2376;
        public static int msplash_exempt_tv = 0x7f0a2377;
        public static int msplash_logo_fl = 0x7f0a2378;
        public static int msplash_logo_iv = 0x7f0a2379;
        public static int msplash_skip_tv = 0x7f0a237a;
        public static int msplash_splash_content_fl = 0x7f0a237b;
        public static int new_label_btn = 0x7f0a237c;
        public static int no_network_ly = 0x7f0a237d;
        public static int num_tv = 0x7f0a0ef7;
        public static int ok_btn = 0x7f0a1ad0;
        public static int operateTv = 0x7f0a237e;
        public static int operation_space = 0x7f0a237f;
        public static int operation_tag_tv = 0x7f0a2380;
        public static int page_number = 0x7f0a2381;
        public static int pager = 0x7f0a0f6d;
        public static int panelContent = 0x7f0a0f72;
        public static int pb_loading = 0x7f0a2382;
        public static int pic_iv = 0x7f0a2383;
        public static int pile_avert_view = 0x7f0a2384;
        public static int progress = 0x7f0a230d;
        public static int pull_footer_tips_tv = 0x7f0a2169;
        public static int qrCodeIv = 0x7f0a1098;
        public static int recommend_accepted_bt = 0x7f0a2385;
        public static int recommend_iv = 0x7f0a1b03;
        public static int recommend_rejected_bt = 0x7f0a2386;
        public static int recommendation_content_ll = 0x7f0a2387;
        public static int recycler_view = 0x7f0a10e2;
        public static int red_point_view = 0x7f0a1b0c;
        public static int reload_tv = 0x7f0a1b11;
        public static int retry = 0x7f0a2388;
        public static int right_container = 0x7f0a1171;
        public static int row_cell = 0x7f0a2389;
        public static int row_et = 0x7f0a238a;
        public static int row_icon_iv = 0x7f0a238b;
        public static int row_red_dot = 0x7f0a238c;
        public static int save_to_gallery = 0x7f0a238d;
        public static int scrollView = 0x7f0a1217;
        public static int second_content_tv = 0x7f0a124c;
        public static int second_label_tv = 0x7f0a124e;
        public static int sectionTv = 0x7f0a238e;
        public static int section_tv = 0x7f0a238f;
        public static int select_cb = 0x7f0a21bc;
        public static int select_iv = 0x7f0a1272;
        public static int selfRenderView = 0x7f0a2390;
        public static int share_content_tv = 0x7f0a2391;
        public static int simple_opt_dialog_rv = 0x7f0a2392;
        public static int simple_tag_content_ll = 0x7f0a2393;
        public static int slogan_tv = 0x7f0a1b66;
        public static int sub_title_tv = 0x7f0a1b79;
        public static int switch_cell = 0x7f0a21f2;
        public static int switch_iv = 0x7f0a1403;
        public static int tag_name_tv = 0x7f0a2394;
        public static int task_content_container_ll = 0x7f0a2395;
        public static int task_finish_state_iv = 0x7f0a2396;
        public static int task_name_tv = 0x7f0a2397;
        public static int task_no_finish_state_tv = 0x7f0a2398;
        public static int task_popup_bg_fl = 0x7f0a2399;
        public static int task_popup_container_fl = 0x7f0a239a;
        public static int task_title_ll = 0x7f0a239b;
        public static int task_view_ll = 0x7f0a239c;
        public static int textTv = 0x7f0a239d;
        public static int third_content_tv = 0x7f0a14d2;
        public static int third_label_tv = 0x7f0a14d4;
        public static int time_picker = 0x7f0a239e;
        public static int tipsTv = 0x7f0a1522;
        public static int titleDivider = 0x7f0a239f;
        public static int titleTv = 0x7f0a1531;
        public static int title_template = 0x7f0a23a0;
        public static int title_tv = 0x7f0a153f;
        public static int toast_tv = 0x7f0a23a1;
        public static int toolbar = 0x7f0a155d;
        public static int toolbar_background = 0x7f0a23a2;
        public static int toolbar_divider = 0x7f0a23a3;
        public static int toolbar_title = 0x7f0a23a4;
        public static int topPanel = 0x7f0a23a5;
        public static int top_board_content_ly = 0x7f0a1bbf;
        public static int top_board_iv = 0x7f0a23a6;
        public static int top_divider_view = 0x7f0a23a7;
        public static int tv = 0x7f0a23a8;
        public static int tv_content = 0x7f0a168b;
        public static int tv_qr_code = 0x7f0a23a9;
        public static int tv_refresh = 0x7f0a23aa;
        public static int tv_title = 0x7f0a1707;
        public static int v12_main_top_board_background = 0x7f0a23ab;
        public static int v12_primary_icon_id = 0x7f0a1767;
        public static int v12_primary_title_id = 0x7f0a1768;
        public static int v12_right_arrow_id = 0x7f0a1769;
        public static int v12_right_text1_id = 0x7f0a176d;
        public static int v12_right_text2_id = 0x7f0a176e;
        public static int v12_secondary_title_id = 0x7f0a1770;
        public static int web_container = 0x7f0a23ac;
        public static int web_share_preview_layout = 0x7f0a23ad;
        public static int web_view = 0x7f0a180c;
        public static int widget_pile_view = 0x7f0a23ae;
        public static int toolbar_content_fl = 0x7f0a23b2;
        public static int toolbar_custom_content_fl = 0x7f0a23b3;
        public static int up = 0x7f0a23b4;

        private id() {
        }
    }

    public static final class anim {
        public static int activity_open_nothing = 0x7f01000e;
        public static int anim_alpha_enter = 0x7f010096;
        public static int anim_alpha_exit = 0x7f010097;
        public static int app_activity_slide_in_right = 0x7f010098;
        public static int app_activity_slide_out_to_right = 0x7f010099;
        public static int slide_do_nothing = 0x7f01009a;
        public static int slide_down_out = 0x7f01009b;
        public static int slide_in_from_bottom = 0x7f01009c;
        public static int slide_in_from_bottom_2 = 0x7f01009d;
        public static int slide_in_from_right = 0x7f010085;
        public static int slide_in_from_top_2 = 0x7f01009e;
        public static int slide_in_right = 0x7f01009f;
        public static int slide_out_to_bottom = 0x7f0100a0;
        public static int slide_out_to_bottom_2 = 0x7f0100a1;
        public static int slide_out_to_bottom_over = 0x7f0100a2;
        public static int slide_out_to_right = 0x7f0100a3;
        public static int slide_up_in = 0x7f0100a4;
        public static int splash_fade_in = 0x7f010094;
        public static int splash_fade_out = 0x7f010095;

        private anim() {
        }
    }

    public static final class color {
        public static int actionbar_text_default = 0x7f060584;
        public static int actionbar_title_text = 0x7f060585;
        public static int actionbar_title_text_use_theme = 0x7f060586;
        public static int black = 0x7f060587;
        public static int black_60 = 0x7f060588;
        public static int black_65 = 0x7f060589;
        public static int black_80 = 0x7f06058a;
        public static int btn_color_minor_bg_normal = 0x7f06058b;
        public static int budget_line_bar_empty_color = 0x7f06058c;
        public static int color_22 = 0x7f06058d;
        public static int color_a = 0x7f0600b7;
        public static int color_a_38 = 0x7f06058e;
        public static int color_a_87 = 0x7f06058f;
        public static int color_btn_font_cbf3 = 0x7f060590;
        public static int color_c = 0x7f060591;
        public static int color_cloud_active_divider_line = 0x7f060592;
        public static int color_cloud_inactive_divider_line = 0x7f060593;
        public static int color_cloud_income_num = 0x7f060594;
        public static int color_cloud_payout_num = 0x7f060595;
        public static int color_g = 0x7f0600d0;
        public static int color_h = 0x7f060596;
        public static int color_h_38 = 0x7f060597;
        public static int color_h_64 = 0x7f060598;
        public static int color_main = 0x7f060599;
        public static int color_r = 0x7f06059a;
        public static int color_sui_cell_pressed = 0x7f0600ec;
        public static int color_sui_list_decoration_color = 0x7f06059b;
        public static int color_sui_list_item_divider_line_color = 0x7f06059c;
        public static int color_sui_list_sub_txt_c1 = 0x7f06059d;
        public static int color_sui_list_txt_b1 = 0x7f06059e;
        public static int color_sui_list_txt_c1 = 0x7f06059f;
        public static int color_sui_num_list_a2 = 0x7f0605a0;
        public static int color_sui_num_list_a3 = 0x7f0600fb;
        public static int color_sui_num_list_g1 = 0x7f0605a1;
        public static int color_sui_num_list_g2 = 0x7f0605a2;
        public static int color_sui_num_list_r1 = 0x7f0605a3;
        public static int color_sui_num_list_r2 = 0x7f0605a4;
        public static int color_w = 0x7f0605a5;
        public static int common_bg = 0x7f0605a6;
        public static int common_item_bg_pressed = 0x7f0605a7;
        public static int common_list_item_bg_normal = 0x7f0605a8;
        public static int default_loading_progress_color = 0x7f0605a9;
        public static int font_main_black = 0x7f0605aa;
        public static int gray_f1 = 0x7f0605ab;
        public static int gray_f8 = 0x7f0605ac;
        public static int key_board_color_nom = 0x7f0605ad;
        public static int new_color_bg_cb2 = 0x7f0605ae;
        public static int new_color_bg_cb3 = 0x7f0605af;
        public static int new_color_line_cl4 = 0x7f0605b0;
        public static int new_color_line_cl5 = 0x7f0605b1;
        public static int new_color_red_point = 0x7f0605b2;
        public static int new_color_text_c10 = 0x7f0605b3;
        public static int new_color_text_c10a = 0x7f0605b4;
        public static int new_color_text_c11 = 0x7f0605b5;
        public static int new_color_text_c12 = 0x7f0605b6;
        public static int new_color_text_c16 = 0x7f0605b7;
        public static int new_color_text_c4 = 0x7f0605b8;
        public static int new_color_text_c6 = 0x7f0605b9;
        public static int new_color_text_c7 = 0x7f0605ba;
        public static int new_color_text_c8 = 0x7f0605bb;
        public static int notify_icon_color_for_21 = 0x7f0605bc;
        public static int photo_border_color = 0x7f0605bd;
        public static int text_color_main = 0x7f0605be;
        public static int text_color_minor = 0x7f0605bf;
        public static int title_black = 0x7f0605c0;
        public static int transparent = 0x7f060554;
        public static int v12_color_a_20 = 0x7f0605c1;
        public static int v12_color_grey_bg = 0x7f0605c2;
        public static int v12_line_divider_color = 0x7f060567;
        public static int v12_message_red_point = 0x7f0605c3;
        public static int white = 0x7f060577;
        public static int white_38 = 0x7f0605c4;
        public static int white_60 = 0x7f0605c5;
        public static int white_70 = 0x7f060580;
        public static int widget_wheel_datepicker_currentitem_textcolor = 0x7f0605c6;

        private color() {
        }
    }

    public static final class dimen {
        public static int common_height_h50 = 0x7f070419;
        public static int common_right_margin = 0x7f07041a;
        public static int default_data_list_card_corner_radius = 0x7f07041b;
        public static int default_primary_title_margin_end_v12 = 0x7f0700bb;
        public static int default_primary_title_margin_v12 = 0x7f0700bd;
        public static int font_sui_list_sub_txt_c1 = 0x7f07011b;
        public static int font_sui_list_txt_a2 = 0x7f07011e;
        public static int font_sui_num_list_a2 = 0x7f07041c;
        public static int new_font_size_f24 = 0x7f07041d;
        public static int new_font_size_f32 = 0x7f07041e;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int debt_trans_item_bg_first = 0x7f081f80;
        public static int icon_category_new_sort = 0x7f082103;
        public static int share_preview_weixin = 0x7f081f01;
        public static int share_preview_moment = 0x7f081f02;
        public static int share_preview_qq = 0x7f081f03;
        public static int share_preview_qzone = 0x7f081f04;
        public static int share_preview_weibo = 0x7f081f05;
        public static int share_preview_bbs = 0x7f081f06;
        public static int share_preview_sms = 0x7f081f07;
        public static int share_preview_save = 0x7f081f08;
        public static int share_preview_copy = 0x7f081f09;
        public static int icon = 0x7f081f0a;
        public static int abc_ic_cab_done_holo_dark = 0x7f081406;
        public static int ad_board_widget_close = 0x7f081407;
        public static int alert_dialog_title_bg = 0x7f081408;
        public static int bg_gray_f8_radius_2dp = 0x7f08026b;
        public static int bg_import_tip = 0x7f081409;
        public static int bg_no_message_tip = 0x7f08140a;
        public static int bg_simple_tag_dark_color = 0x7f08140b;
        public static int bg_simple_tag_light_color = 0x7f08140c;
        public static int bg_tag_radius_4dp_style_1 = 0x7f08140d;
        public static int bg_tag_radius_4dp_style_2 = 0x7f08140e;
        public static int bg_white_bottom_radius_12dp = 0x7f08140f;
        public static int bg_white_radius_12dp = 0x7f081410;
        public static int bg_white_top_radius_12dp = 0x7f081411;
        public static int btn_dialog_single = 0x7f081412;
        public static int btn_keyboard_key = 0x7f081413;
        public static int btn_keyboard_key_num_delete = 0x7f081414;
        public static int btn_keyboard_key_shift = 0x7f081415;
        public static int btn_keyboard_key_space = 0x7f081416;
        public static int btn_minor_bg = 0x7f081417;
        public static int camera_btn = 0x7f081418;
        public static int cell_bg_gradient_selector_v12 = 0x7f081419;
        public static int cell_bg_gradient_v12 = 0x7f08141a;
        public static int cell_bg_gradient_with_top_corner_selector_v12 = 0x7f08141b;
        public static int cell_bg_gradient_with_top_corner_v12 = 0x7f08141c;
        public static int cell_bg_only_selector_v12 = 0x7f08141d;
        public static int cell_bg_top_corner_v12 = 0x7f08141e;
        public static int cell_bg_with_bottom_corner_selector_v12 = 0x7f08141f;
        public static int cell_bg_with_bottom_corner_selector_v12_daynight = 0x7f081420;
        public static int cell_bg_with_top_corner_selector_v12 = 0x7f081421;
        public static int checkview_border_gray = 0x7f081422;
        public static int commom_bg_selector = 0x7f081423;
        public static int common_alert_dialog_bg = 0x7f081424;
        public static int common_bullets_tv_bg = 0x7f081425;
        public static int common_list_item_bg = 0x7f081426;
        public static int common_list_item_bg_v12 = 0x7f081427;
        public static int common_red_btn_bg_v12 = 0x7f081428;
        public static int common_row_item_divider_long_line_bg1 = 0x7f081429;
        public static int common_row_item_divider_long_line_bg2 = 0x7f08142a;
        public static int common_row_item_divider_short_line_bg1 = 0x7f08142b;
        public static int common_row_item_divider_short_line_bg2 = 0x7f08142c;
        public static int common_wheel_menu_btn = 0x7f08142d;
        public static int debt_trans_item_bg_last = 0x7f08142e;
        public static int default_homepage_background_v12 = 0x7f08142f;
        public static int dynamic_listview_empty = 0x7f081430;
        public static int expense_photo = 0x7f081431;
        public static int forum_thread_big_thumb_placeholder = 0x7f081432;
        public static int forum_thread_small_placeholder = 0x7f081433;
        public static int head_image_bg = 0x7f081434;
        public static int ic_invite_link = 0x7f081435;
        public static int ic_invite_msg = 0x7f081436;
        public static int ic_invite_qr = 0x7f081437;
        public static int ic_invite_ssj = 0x7f081438;
        public static int ic_permission_common = 0x7f081439;
        public static int ic_qq = 0x7f08143a;
        public static int ic_wechat = 0x7f08143b;
        public static int icon_account_avatar_off_v12 = 0x7f08143c;
        public static int icon_account_avatar_v12 = 0x7f08143d;
        public static int icon_action_bar_add = 0x7f08143e;
        public static int icon_action_bar_back = 0x7f08143f;
        public static int icon_action_bar_briefing = 0x7f081440;
        public static int icon_action_bar_edit = 0x7f081441;
        public static int icon_action_bar_more = 0x7f081442;
        public static int icon_action_bar_refresh = 0x7f081443;
        public static int icon_action_bar_search = 0x7f081444;
        public static int icon_action_bar_share = 0x7f081445;
        public static int icon_actionbar_help = 0x7f081446;
        public static int icon_actionbar_save = 0x7f081447;
        public static int icon_ad_default = 0x7f081448;
        public static int icon_add_trans_setting = 0x7f081449;
        public static int icon_add_v12 = 0x7f08144a;
        public static int icon_album = 0x7f08144b;
        public static int icon_arrow_down_v12 = 0x7f08144c;
        public static int icon_arrow_right_v12 = 0x7f0807ab;
        public static int icon_arrow_up_v12 = 0x7f08144d;
        public static int icon_avatar_asking = 0x7f08144e;
        public static int icon_baby_head = 0x7f08144f;
        public static int icon_biz_book = 0x7f081450;
        public static int icon_book_keeper_and_role = 0x7f081451;
        public static int icon_budget_setting = 0x7f081452;
        public static int icon_check_box_hs_v12 = 0x7f081453;
        public static int icon_check_box_nor_v12 = 0x7f081454;
        public static int icon_check_box_sel_v12 = 0x7f081455;
        public static int icon_continuous_monthly_member = 0x7f081456;
        public static int icon_copy_move_v12 = 0x7f081457;
        public static int icon_copy_v12 = 0x7f081458;
        public static int icon_copylink = 0x7f081459;
        public static int icon_delete = 0x7f08145a;
        public static int icon_drag = 0x7f08145b;
        public static int icon_edit_light_v12 = 0x7f08145c;
        public static int icon_eye_c_hi_li_v12 = 0x7f08145d;
        public static int icon_eye_o_hi_li_v12 = 0x7f08145e;
        public static int icon_filter_normal = 0x7f08145f;
        public static int icon_filter_selected = 0x7f081460;
        public static int icon_filter_v12 = 0x7f081461;
        public static int icon_hide_no = 0x7f081462;
        public static int icon_hide_yes = 0x7f081463;
        public static int icon_huawei_pay = 0x7f081464;
        public static int icon_id_card = 0x7f081465;
        public static int icon_input_alert_dialog_hide = 0x7f081466;
        public static int icon_input_alter_dialog_show = 0x7f081467;
        public static int icon_logo_beauty = 0x7f081468;
        public static int icon_logo_beauty_unclick = 0x7f081469;
        public static int icon_logo_retail = 0x7f08146a;
        public static int icon_logo_retail_unclick = 0x7f08146b;
        public static int icon_logo_shengyi = 0x7f08146c;
        public static int icon_logo_shengyi_unclick = 0x7f08146d;
        public static int icon_logo_shouqian = 0x7f08146e;
        public static int icon_logo_shouqian_unclick = 0x7f08146f;
        public static int icon_main_drawer_add_v12 = 0x7f081470;
        public static int icon_main_drawer_edit_v12 = 0x7f081471;
        public static int icon_main_load = 0x7f081472;
        public static int icon_menu_scan = 0x7f081473;
        public static int icon_modify = 0x7f081474;
        public static int icon_monthly_member = 0x7f081475;
        public static int icon_more_v12 = 0x7f081476;
        public static int icon_nav_accountbook_market = 0x7f081477;
        public static int icon_nav_apply_for_card = 0x7f081478;
        public static int icon_nav_college = 0x7f081479;
        public static int icon_nav_delete = 0x7f08147a;
        public static int icon_nav_modify = 0x7f08147b;
        public static int icon_no_vip_tag = 0x7f08147c;
        public static int icon_operate_success = 0x7f08147d;
        public static int icon_operation_log = 0x7f08147e;
        public static int icon_popupwindow_add = 0x7f08147f;
        public static int icon_popupwindow_add_member = 0x7f081480;
        public static int icon_popupwindow_balance = 0x7f081481;
        public static int icon_popupwindow_briefing = 0x7f081482;
        public static int icon_popupwindow_duizhang = 0x7f081483;
        public static int icon_popupwindow_edit_top_board = 0x7f081484;
        public static int icon_popupwindow_export = 0x7f081485;
        public static int icon_popupwindow_income = 0x7f081486;
        public static int icon_popupwindow_multi_management = 0x7f081487;
        public static int icon_popupwindow_next = 0x7f081488;
        public static int icon_popupwindow_payout = 0x7f081489;
        public static int icon_popupwindow_pre = 0x7f08148a;
        public static int icon_popupwindow_search = 0x7f08148b;
        public static int icon_popupwindow_send = 0x7f08148c;
        public static int icon_popupwindow_setting = 0x7f08148d;
        public static int icon_popupwindow_trans_filter = 0x7f08148e;
        public static int icon_popupwindow_transfer_in = 0x7f08148f;
        public static int icon_popupwindow_transfer_out = 0x7f081490;
        public static int icon_popupwindow_view_order = 0x7f081491;
        public static int icon_popupwindow_view_setting = 0x7f081492;
        public static int icon_printer = 0x7f081493;
        public static int icon_printer_offline = 0x7f081494;
        public static int icon_printer_online = 0x7f081495;
        public static int icon_qq = 0x7f081496;
        public static int icon_qtzx = 0x7f081497;
        public static int icon_quarter_member = 0x7f081498;
        public static int icon_quick_dialog_copy_link = 0x7f081499;
        public static int icon_quick_dialog_qq = 0x7f08149a;
        public static int icon_quick_dialog_qrcode = 0x7f08149b;
        public static int icon_quick_dialog_qzone = 0x7f08149c;
        public static int icon_quick_dialog_sms = 0x7f08149d;
        public static int icon_quick_dialog_ssj = 0x7f08149e;
        public static int icon_quick_dialog_wechat_friend = 0x7f08149f;
        public static int icon_quick_dialog_weibo = 0x7f0814a0;
        public static int icon_quick_dialog_wx = 0x7f0814a1;
        public static int icon_qzone = 0x7f0814a2;
        public static int icon_refresh_v12 = 0x7f0814a3;
        public static int icon_sealing_account = 0x7f0814a4;
        public static int icon_search_frame_copy_v12 = 0x7f0809fa;
        public static int icon_search_v12 = 0x7f0814a5;
        public static int icon_section_selected = 0x7f0814a6;
        public static int icon_selected = 0x7f080a07;
        public static int icon_send_sms = 0x7f0814a7;
        public static int icon_setting_about_pro_v12 = 0x7f0814a8;
        public static int icon_setting_about_v12 = 0x7f0814a9;
        public static int icon_setting_account_manage_v12 = 0x7f0814aa;
        public static int icon_setting_activity = 0x7f0814ab;
        public static int icon_setting_add_trans_bolder_v12 = 0x7f0814ac;
        public static int icon_setting_add_trans_v12 = 0x7f0814ad;
        public static int icon_setting_advance_v12 = 0x7f0814ae;
        public static int icon_setting_bbs_v12 = 0x7f0814af;
        public static int icon_setting_budget_center_bolder_v12 = 0x7f0814b0;
        public static int icon_setting_budget_center_v12 = 0x7f0814b1;
        public static int icon_setting_category_label_bolder_v12 = 0x7f0814b2;
        public static int icon_setting_category_label_v12 = 0x7f0814b3;
        public static int icon_setting_check_in_v12 = 0x7f0814b4;
        public static int icon_setting_corporation_manage_v12 = 0x7f0814b5;
        public static int icon_setting_credit_center_v12 = 0x7f0814b6;
        public static int icon_setting_credit_finder_v12 = 0x7f0814b7;
        public static int icon_setting_creditor_bolder_v12 = 0x7f0814b8;
        public static int icon_setting_creditor_v12 = 0x7f0814b9;
        public static int icon_setting_cycle = 0x7f0814ba;
        public static int icon_setting_deduction = 0x7f0814bb;
        public static int icon_setting_feedback_v12 = 0x7f0814bc;
        public static int icon_setting_finance_market_v12 = 0x7f0814bd;
        public static int icon_setting_hot_line_v12 = 0x7f0814be;
        public static int icon_setting_investment_center_bolder_v12 = 0x7f0814bf;
        public static int icon_setting_investment_center_v12 = 0x7f0814c0;
        public static int icon_setting_main_bolder_v12 = 0x7f0814c1;
        public static int icon_setting_main_v12 = 0x7f0814c2;
        public static int icon_setting_member_manage_v12 = 0x7f0814c3;
        public static int icon_setting_member_manage_yellow_v12 = 0x7f0814c4;
        public static int icon_setting_more_v12 = 0x7f0814c5;
        public static int icon_setting_my_cash_now_v12 = 0x7f0814c6;
        public static int icon_setting_product_manage = 0x7f0814c7;
        public static int icon_setting_project_account_cloud = 0x7f0814c8;
        public static int icon_setting_project_manage_v12 = 0x7f0814c9;
        public static int icon_setting_reimburse_center_bolder_v12 = 0x7f0814ca;
        public static int icon_setting_reimburse_center_v12 = 0x7f0814cb;
        public static int icon_setting_remind_time_v12 = 0x7f0814cc;
        public static int icon_setting_report_bolder_v12 = 0x7f0814cd;
        public static int icon_setting_report_hook = 0x7f0814ce;
        public static int icon_setting_report_list_bolder_v12 = 0x7f0814cf;
        public static int icon_setting_report_list_v12 = 0x7f0814d0;
        public static int icon_setting_report_v12 = 0x7f0814d1;
        public static int icon_setting_salary = 0x7f0814d2;
        public static int icon_setting_salary_v12 = 0x7f0814d3;
        public static int icon_setting_statistic_v12 = 0x7f0814d4;
        public static int icon_setting_super_trans_bolder_v12 = 0x7f0814d5;
        public static int icon_setting_super_trans_v12 = 0x7f0814d6;
        public static int icon_setting_template_v12 = 0x7f0814d7;
        public static int icon_setting_trans_data_v12 = 0x7f0814d8;
        public static int icon_setting_union_pay_code_v12 = 0x7f0814d9;
        public static int icon_setting_v12 = 0x7f0814da;
        public static int icon_setting_vaccine = 0x7f0814db;
        public static int icon_share_ssj_logo = 0x7f0814dc;
        public static int icon_shift = 0x7f0814dd;
        public static int icon_sinaweibo = 0x7f0814de;
        public static int icon_sui_vip_lock = 0x7f0814df;
        public static int icon_supplier_setting = 0x7f0814e0;
        public static int icon_svip_tag = 0x7f0814e1;
        public static int icon_tips_right_arrow = 0x7f0814e2;
        public static int icon_top_nav_open_account = 0x7f0814e3;
        public static int icon_top_nav_service = 0x7f0814e4;
        public static int icon_trash_v12 = 0x7f0814e5;
        public static int icon_tree_arr_down_v12 = 0x7f0814e6;
        public static int icon_tree_arr_up_v12 = 0x7f0814e7;
        public static int icon_triangle_down_hi_li_v12 = 0x7f0814e8;
        public static int icon_triangle_up_gray_v12 = 0x7f0814e9;
        public static int icon_triangle_up_hi_li_v12 = 0x7f0814ea;
        public static int icon_type_manager = 0x7f0814eb;
        public static int icon_unselected = 0x7f0814ec;
        public static int icon_url_link = 0x7f0814ed;
        public static int icon_vip_tag = 0x7f0814ee;
        public static int icon_wechat_pay = 0x7f0814ef;
        public static int icon_weixin = 0x7f0814f0;
        public static int icon_weixin_timeline = 0x7f0814f1;
        public static int icon_write_content_v12 = 0x7f0814f2;
        public static int icon_write_v12 = 0x7f0814f3;
        public static int icon_year_member = 0x7f0814f4;
        public static int mail_login_email_dropdownlist_item_bottom_sel = 0x7f0814f5;
        public static int mail_login_email_dropdownlist_item_mid_sel = 0x7f0814f6;
        public static int mail_login_email_dropdownlist_item_top_sel = 0x7f0814f7;
        public static int main_activity_message_icon_part1 = 0x7f0814f8;
        public static int main_activity_message_icon_part2 = 0x7f0814f9;
        public static int new_wheel_view_item_selected = 0x7f0814fa;
        public static int not_login_head_icon = 0x7f080d51;
        public static int notify_colourful_icon = 0x7f0814fb;
        public static int notify_icon = 0x7f0814fc;
        public static int pic_book_cover_mask_v12 = 0x7f0814fd;
        public static int pull_indicator_arrow = 0x7f0814fe;
        public static int recycler_bg_divider_4dp_v12 = 0x7f0814ff;
        public static int recycler_line_divider_empty = 0x7f081500;
        public static int recycler_line_divider_empty_daynight = 0x7f081501;
        public static int recycler_line_divider_height_6dp_v12_daynight = 0x7f081502;
        public static int recycler_line_divider_margin_left_16_v12 = 0x7f081503;
        public static int recycler_line_divider_margin_left_16_v12_daynight = 0x7f081504;
        public static int recycler_line_divider_margin_left_18_height_05 = 0x7f081505;
        public static int recycler_line_divider_margin_left_18_v12 = 0x7f081506;
        public static int recycler_line_divider_margin_left_18_v12_daynight = 0x7f081507;
        public static int recycler_line_divider_margin_left_50_v12 = 0x7f081508;
        public static int recycler_line_divider_margin_left_58_v12_daynight = 0x7f081509;
        public static int recycler_line_divider_margin_left_right_18_v12 = 0x7f08150a;
        public static int recycler_line_divider_margin_left_right_2_v12 = 0x7f08150b;
        public static int recycler_line_divider_none_v12 = 0x7f08150c;
        public static int recycler_line_divider_v12 = 0x7f08150d;
        public static int recycler_line_divider_v12_daynight = 0x7f08150e;
        public static int recycler_thick_color_divider_v12_daynight = 0x7f08150f;
        public static int recycler_thick_divider_8dp_v12 = 0x7f081510;
        public static int recycler_thick_divider_v12 = 0x7f081511;
        public static int round_indicator_point = 0x7f081512;
        public static int search_close_icon = 0x7f081513;
        public static int setting_account_book_theme_v12 = 0x7f081514;
        public static int setting_account_book_top_board_v12 = 0x7f081515;
        public static int setting_advance_alarm_v12 = 0x7f081516;
        public static int setting_customer_service = 0x7f081517;
        public static int setting_feedback_feedback_v12 = 0x7f081518;
        public static int settings_receive_qr = 0x7f081519;
        public static int settings_store_mgr = 0x7f08151a;
        public static int share_to_pyq_icon = 0x7f08151b;
        public static int style_popup_display_defult_big_icon = 0x7f08151c;
        public static int suite_bg_for_baby = 0x7f08151d;
        public static int suite_bg_for_business = 0x7f08151e;
        public static int suite_bg_for_business_trip = 0x7f08151f;
        public static int suite_bg_for_car = 0x7f081520;
        public static int suite_bg_for_catering = 0x7f081521;
        public static int suite_bg_for_fitment = 0x7f081522;
        public static int suite_bg_for_humanity = 0x7f081523;
        public static int suite_bg_for_marry = 0x7f081524;
        public static int suite_bg_for_standard_0 = 0x7f080f28;
        public static int suite_bg_for_travel = 0x7f081525;
        public static int suite_info_vip_gray_icon = 0x7f081526;
        public static int suite_info_vip_icon = 0x7f081527;
        public static int sync_failure_v12 = 0x7f081528;
        public static int sync_progress_flicker = 0x7f081529;
        public static int sync_success_v12 = 0x7f08152a;
        public static int template_market_category_bg_v12 = 0x7f08152b;
        public static int template_market_category_bg_v12_daynight = 0x7f08152c;
        public static int template_market_category_select_bg_v12 = 0x7f08152d;
        public static int template_selected = 0x7f08152e;
        public static int template_selected_round = 0x7f08152f;
        public static int template_unselected = 0x7f081530;
        public static int template_unselected_round = 0x7f081531;
        public static int widget_icon_detail = 0x7f081532;
        public static int widget_icon_switch_off = 0x7f081533;
        public static int widget_icon_switch_on = 0x7f081534;

        private drawable() {
        }
    }
}
