package com.beltezo.trans;

public final class R {
    private R() {
    }

    /**
     * Animation resource IDs. Fields are not final, so each use reads the stored value.
     */
    public static final class anim {
        public static int activity_close_top = 2130771980;
        public static int activity_open_bottom = 2130771981;
        public static int activity_open_nothing = 2130771982;
        public static int loan_toggle_arrow_rotate = 2130772063;
        public static int loan_toggle_arrow_rotate_back = 2130772064;
        public static int slide_in_left = 2130772103;
        public static int slide_out_right = 2130772108;

        private anim() {
        }
    }

    /**
     * Attribute IDs used by the custom views in R$styleable. Fields are not final, so Java cannot
     * inline them, and they cannot serve as switch case labels or annotation values.
     */
    public static final class attr {
        /**
         * R.styleable copies these ints into its arrays when it initializes, so a value assigned here
         * afterwards does not reach those arrays.
         */
        public static int absolutePosition = 2130968588;
        public static int bottomEdgeSwipeOffset = 2130968778;
        public static int clickToClose = 2130968936;
        public static int close_icon = 2130968953;
        public static int close_icon_padding_bottom = 2130968954;
        public static int close_icon_padding_left = 2130968955;
        public static int close_icon_padding_right = 2130968956;
        public static int close_icon_padding_top = 2130968957;
        public static int close_icon_size = 2130968958;
        public static int drag_edge = 2130969159;
        public static int drawable = 2130969163;
        public static int drawableHeight = 2130969166;
        public static int drawableWidth = 2130969174;
        public static int edit_item_content = 2130969187;
        public static int edit_item_content_color = 2130969188;
        public static int edit_item_icon = 2130969189;
        public static int edit_item_is_edit_mode = 2130969190;
        public static int edit_item_label = 2130969191;
        public static int flChildSpacing = 2130969263;
        public static int flChildSpacingForLastRow = 2130969264;
        public static int flFlow = 2130969265;
        public static int flMaxRows = 2130969266;
        public static int flMinChildSpacing = 2130969267;
        public static int flRowSpacing = 2130969268;
        public static int flRowVerticalGravity = 2130969269;
        public static int flRtl = 2130969270;
        public static int is_show_line = 2130969434;
        public static int item_content = 2130969468;
        public static int item_content_maxEms = 2130969469;
        public static int item_content_maxLines = 2130969470;
        public static int item_content_num_font = 2130969471;
        public static int item_icon = 2130969472;
        public static int item_label = 2130969473;
        public static int item_remark = 2130969474;
        public static int item_sub_content = 2130969477;
        public static int item_sub_content_maxEms = 2130969478;
        public static int item_sub_content_maxLines = 2130969479;
        public static int item_sub_label = 2130969480;
        public static int label_length = 2130969500;
        public static int leftEdgeSwipeOffset = 2130969600;
        public static int left_right_divider_width = 2130969601;
        public static int left_text_color = 2130969602;
        public static int left_text_size = 2130969603;
        /**
         * position and absolutePosition are distinct IDs. DrawableTextView reads position, and
         * SuperTransTopBoardPreviewLayout reads absolutePosition.
         */
        public static int position = 2130969894;
        public static int rightEdgeSwipeOffset = 2130969962;
        public static int right_text_color = 2130969963;
        public static int right_text_size = 2130969964;
        public static int roundCornerBackgroundColor = 2130969982;
        public static int roundCornerRadius = 2130969983;
        public static int show_close_btn = 2130970057;
        public static int show_mode = 2130970059;
        public static int tintAlpha = 2130970414;
        public static int tintColor = 2130970415;
        public static int topEdgeSwipeOffset = 2130970443;

        /**
         * Private constructor: the class only holds IDs and is never instantiated.
         */
        private attr() {
        }
    }

    /**
     * Colour resource IDs. As in the other R classes, fields are not final, so every use reads the
     * current stored value rather than a compiled-in constant.
     */
    public static final class color {
        public static int account_grounp_name_text = 2131099686;
        public static int account_page_view_dot_disabled = 2131099687;
        public static int account_page_view_dot_enabled = 2131099688;
        public static int account_trans_balance_number_text = 2131099689;
        public static int account_trans_item_bg_normal = 2131099690;
        public static int account_trans_item_moth_text = 2131099691;
        public static int account_trans_text_color_income = 2131099692;
        public static int account_trans_text_color_minor = 2131099693;
        public static int account_trans_text_color_payout = 2131099694;
        public static int actionbar_tab_text = 2131099699;
        public static int add_trans_item_bg_select = 2131099708;
        public static int bottom_panel_divide_line_color = 2131099796;
        public static int budget_line_bar_over = 2131099812;
        public static int cardniu_divider_color = 2131099822;
        public static int common_header_bg = 2131099933;
        /**
         * The income, payout and transfer keys each have their own ID, so the caller must pick by
         * transaction type. None of them is a shade of another.
         */
        public static int digit_key_income_v12 = 2131100005;
        public static int digit_key_payout_v12 = 2131100006;
        public static int digit_key_transfer_v12 = 2131100007;
        public static int highlight_tips_color = 2131100074;
        public static int item_main_title_color = 2131100102;
        public static int item_payout_color = 2131100104;
        public static int item_sub_text_color = 2131100106;
        public static int list_progress_budgetV12 = 2131100118;
        public static int list_progress_incomeV12 = 2131100119;
        public static int list_progress_payoutV12 = 2131100120;
        public static int loan_main_activity_list_divider_gray = 2131100147;
        public static int loan_main_activity_list_divider_none = 2131100148;
        public static int magic_account_subtitle_color = 2131100570;
        public static int magic_account_title_color = 2131100571;
        public static int magic_category_title_color = 2131100572;
        public static int menu_panel_bg = 2131100758;
        public static int menu_panel_btn_pressed = 2131100759;
        public static int menu_panel_filter_text_normal = 2131100761;
        public static int menu_panel_option_section_bg = 2131100762;
        public static int menu_panel_option_section_bg_v12 = 2131100763;
        public static int new_common_item_line_bg = 2131100868;
        public static int new_common_item_title_bg = 2131100869;
        public static int panel_time_tab_color_v12 = 2131100883;
        public static int pull_header_mask_bg = 2131100904;
        public static int report_type_option_btn_text = 2131100917;
        public static int safe_mode_bg = 2131100921;
        /**
         * The four state colours hold consecutive IDs, as do the four mark colours after them. Select
         * them by name or through a lookup table rather than adding an offset to state_1, because the
         * numbers are reassigned whenever resources change.
         */
        public static int short_term_budget_state_1 = 2131100932;
        public static int short_term_budget_state_2 = 2131100933;
        public static int short_term_budget_state_3 = 2131100934;
        public static int short_term_budget_state_4 = 2131100935;
        public static int short_term_budget_state_mark_1 = 2131100936;
        public static int short_term_budget_state_mark_2 = 2131100937;
        public static int short_term_budget_state_mark_3 = 2131100938;
        public static int short_term_budget_state_mark_4 = 2131100939;
        public static int single_account_head_bg = 2131100940;
        public static int single_account_text = 2131100941;
        public static int super_trans_bottom_tab_normal_text_color = 2131100954;
        public static int super_trans_bottom_tab_selected_text_color = 2131100955;
        /**
         * These _v12 tab colours are separate IDs from the normal/selected pair above. Moving a screen
         * to the v12 look means changing every one of its references.
         */
        public static int super_trans_bottom_tab_text_normal_v12 = 2131100956;
        public static int super_trans_bottom_tab_text_select_v12 = 2131100957;
        public static int super_trans_filter_item_income_color = 2131100958;
        public static int super_trans_filter_item_payout_color = 2131100959;
        public static int super_trans_item_divider_color = 2131100960;
        public static int super_trans_text_color_main = 2131100961;
        public static int super_trans_text_color_minor = 2131100962;
        public static int tab_short_term_budget_text = 2131100970;
        public static int text_color_gray = 2131100977;
        public static int text_color_green = 2131100978;
        /**
         * text_color_income, _payout and _transfer are unrelated to the account_trans_text_color_*
         * entries. Changing one set leaves the other as it is.
         */
        public static int text_color_income = 2131100979;
        public static int text_color_num_minor = 2131100983;
        public static int text_color_payout = 2131100984;
        public static int text_color_red = 2131100985;
        public static int text_color_transfer = 2131100986;
        public static int today_dynamic_before_bg_color = 2131100995;
        public static int transaction_normal_amount = 2131101010;
        public static int transfer_account_cost = 2131101011;

        /**
         * Not instantiable.
         */
        private color() {
        }
    }

    /**
     * sp_12 holds a resource ID, not the number 12. Resolve it through Resources to get the size.
     */
    public static final class dimen {
        public static int magic_radius = 2131165925;
        public static int reimbursement_add_distance_left = 2131166217;
        public static int sp_12 = 2131166219;
        public static int sp_16 = 2131166221;

        private dimen() {
        }
    }

    /**
     * keyboard_sound_tock is an ID. Load it through Resources, not as a file path.
     */
    public static final class raw {
        public static int keyboard_sound_tock = 2131886085;

        private raw() {
        }
    }

    /**
     * Style and theme IDs. Fields are not final, so they cannot be used where a compile-time constant
     * is required, such as case labels.
     */
    public static final class style {
        public static int BaseTheme_BillRecognize = 2132017451;
        public static int BaseTheme_DrawerActivity = 2132017458;
        public static int BaseTheme_MultiEditActivityAnimation = 2132017465;
        public static int BaseTheme_ProjectBriefingActivity = 2132017470;
        public static int BaseTheme_SafeModeActivity = 2132017471;
        public static int BaseTheme_SearchPageV12 = 2132017472;
        /**
         * DigitInputBtn and the two divider styles are separate from v12_digit_style. The older digit
         * panel look and the v12 look resolve through different IDs.
         */
        public static int DigitInputBtn = 2132017504;
        public static int DigitInputPanelHorizontalDivider = 2132017505;
        public static int DigitInputPanelVerticalDivider = 2132017506;
        public static int EditBottomSheetDialogStyle = 2132017517;
        public static int EnterAndEntrance = 2132017518;
        public static int Money_AddOrEdit = 2132017563;
        public static int Money_AddOrEdit_Divider = 2132017564;
        public static int Money_AddOrEdit_Row = 2132017565;
        public static int Money_AddOrEdit_RowLabel = 2132017566;
        public static int Money_AddOrEdit_RowName = 2132017567;
        public static int Money_Divider_AddTrans = 2132017574;
        public static int Money_Label = 2132017581;
        public static int Money_ListView_Setting = 2132017584;
        public static int Money_ListView_SettingV12 = 2132017585;
        public static int Money_Wheel_Button_DateTab = 2132017595;
        public static int Money_Wheel_Button_Edit = 2132017596;
        public static int Money_Wheel_Button_TimeTab = 2132017598;
        public static int Money_Wheel_Item = 2132017599;
        public static int Money_Wheel_Item_Balance = 2132017600;
        public static int Money_Wheel_Item_Currency = 2132017601;
        public static int Money_Wheel_Item_Icon = 2132017602;
        public static int Money_Wheel_Item_Name = 2132017603;
        public static int Money_Wheel_Tab = 2132017604;
        public static int Money_Wheel_Tab_Add = 2132017605;
        public static int Money_Wheel_Tab_Edit = 2132017606;
        public static int SlideAnim = 2132017719;
        public static int SuperTransPopupWindow = 2132017747;
        /**
         * IDs can change whenever the resource set changes. Never persist them; store the resource
         * name and look it up again instead.
         */
        public static int add_or_edit_fund_item_layout = 2132018481;
        public static int add_or_edit_fund_item_title = 2132018482;
        public static int add_trans_basic_data_tab = 2132018483;
        public static int add_trans_newwheelview_ly = 2132018484;
        public static int add_trans_wheelview = 2132018485;
        public static int add_trans_wheelview_item = 2132018486;
        public static int add_trans_wheelview_ly = 2132018487;
        public static int close_item_btn = 2132018511;
        public static int go_detail_new = 2132018524;
        public static int minor_btn = 2132018529;
        public static int report_type_option_btn = 2132018530;
        /**
         * The report_type_option_* entries come in plain and _v12 forms with distinct IDs. Changing
         * one does not restyle screens that use the other.
         */
        public static int report_type_option_btn_v12 = 2132018531;
        public static int report_type_option_row = 2132018532;
        public static int report_type_option_row_right = 2132018533;
        public static int report_type_option_row_v12 = 2132018534;
        public static int report_type_option_section = 2132018535;
        public static int report_type_option_section_text = 2132018536;
        public static int report_type_option_section_text_v12 = 2132018537;
        public static int report_type_option_section_v12 = 2132018538;
        public static int st_budget_part_div = 2132018540;
        public static int st_budget_progress_tips_text = 2132018541;
        public static int st_budget_state_mark_text = 2132018542;
        public static int st_budget_state_text = 2132018543;
        public static int st_budget_sub_title_text = 2132018544;
        public static int st_budget_tips_num = 2132018545;
        public static int st_budget_title_num = 2132018546;
        public static int st_budget_title_text = 2132018547;
        public static int transfer_amount_new_btn = 2132018555;
        public static int transfer_currency_new_btn = 2132018556;
        public static int v12_add_trans_basic_data_tab = 2132018570;
        public static int v12_add_trans_cost_button = 2132018571;
        public static int v12_add_trans_cost_detail_tv = 2132018572;
        public static int v12_add_trans_cost_rl = 2132018573;
        public static int v12_add_trans_item_content = 2132018574;
        public static int v12_add_trans_item_no_line = 2132018575;
        public static int v12_add_trans_item_title = 2132018576;
        public static int v12_add_trans_line = 2132018577;
        public static int v12_add_trans_pic_photo_button = 2132018578;
        public static int v12_add_trans_wheelview_item = 2132018579;
        public static int v12_add_trans_wheelview_item_icon = 2132018580;
        public static int v12_add_trans_wheelview_item_name = 2132018581;
        /**
         * The _12 and _14 variants are separate styles. The suffix is only part of the name, and the
         * field value carries no size.
         */
        public static int v12_add_trans_wheelview_item_name_12 = 2132018582;
        public static int v12_add_trans_wheelview_item_name_14 = 2132018583;
        public static int v12_close_item_btn = 2132018584;
        public static int v12_common_setting_line = 2132018585;
        public static int v12_digit_panel_top = 2132018586;
        public static int v12_digit_style = 2132018587;
        public static int v12_panel_down_btn = 2132018590;
        public static int v12_panel_time_right_tab = 2132018591;
        public static int v12_panel_time_tab = 2132018592;
        public static int v12_panel_wheelview_bottom = 2132018593;
        public static int v12_panel_wheelview_centre = 2132018594;
        public static int v12_panel_wheelview_ll = 2132018595;
        public static int v12_panel_wheelview_top = 2132018596;

        /**
         * No instances; the class exists only for its static IDs.
         */
        private style() {
        }
    }

    /**
     * Each int[] lists the attribute IDs that a view reads from XML. Each int field is the index of
     * one attribute within that array. The arrays are kept in ascending ID order, which
     * obtainStyledAttributes expects.
     */
    public static final class styleable {
        /**
         * Indices are positions in AddTransItemV12. For example, index 18 reads label_length because
         * AddTransItemV12[18] is R.attr.label_length. Reordering the array without renumbering these
         * fields makes reads return the wrong attribute.
         */
        public static int AddTransItemV12_close_icon = 0;
        public static int AddTransItemV12_close_icon_padding_bottom = 1;
        public static int AddTransItemV12_close_icon_padding_left = 2;
        public static int AddTransItemV12_close_icon_padding_right = 3;
        public static int AddTransItemV12_close_icon_padding_top = 4;
        public static int AddTransItemV12_close_icon_size = 5;
        public static int AddTransItemV12_is_show_line = 6;
        public static int AddTransItemV12_item_content = 7;
        public static int AddTransItemV12_item_content_maxEms = 8;
        public static int AddTransItemV12_item_content_maxLines = 9;
        public static int AddTransItemV12_item_content_num_font = 10;
        public static int AddTransItemV12_item_icon = 11;
        public static int AddTransItemV12_item_label = 12;
        public static int AddTransItemV12_item_remark = 13;
        public static int AddTransItemV12_item_sub_content = 14;
        public static int AddTransItemV12_item_sub_content_maxEms = 15;
        public static int AddTransItemV12_item_sub_content_maxLines = 16;
        public static int AddTransItemV12_item_sub_label = 17;
        public static int AddTransItemV12_label_length = 18;
        public static int AddTransItemV12_show_close_btn = 19;
        /**
         * Built from R.attr values when this class initializes, so the array holds copies of those
         * ints.
         */
        public static int[] AddTransItemV12 = {R.attr.close_icon, R.attr.close_icon_padding_bottom, R.attr.close_icon_padding_left, R.attr.close_icon_padding_right, R.attr.close_icon_padding_top, R.attr.close_icon_size, R.attr.is_show_line, R.attr.item_content, R.attr.item_content_maxEms, R.attr.item_content_maxLines, R.attr.item_content_num_font, R.attr.item_icon, R.attr.item_label, R.attr.item_remark, R.attr.item_sub_content, R.attr.item_sub_content_maxEms, R.attr.item_sub_content_maxLines, R.attr.item_sub_label, R.attr.label_length, R.attr.show_close_btn};
        public static int DrawableTextView_drawable = 0;
        public static int DrawableTextView_drawableHeight = 1;
        public static int DrawableTextView_drawableWidth = 2;
        public static int DrawableTextView_position = 3;
        public static int[] DrawableTextView = {R.attr.drawable, R.attr.drawableHeight, R.attr.drawableWidth, R.attr.position};
        public static int EditInvoiceItem_edit_item_content = 0;
        public static int EditInvoiceItem_edit_item_content_color = 1;
        public static int EditInvoiceItem_edit_item_icon = 2;
        public static int EditInvoiceItem_edit_item_is_edit_mode = 3;
        public static int EditInvoiceItem_edit_item_label = 4;
        public static int[] EditInvoiceItem = {R.attr.edit_item_content, R.attr.edit_item_content_color, R.attr.edit_item_icon, R.attr.edit_item_is_edit_mode, R.attr.edit_item_label};
        public static int FlowLayout_android_gravity = 0;
        public static int FlowLayout_flChildSpacing = 1;
        public static int FlowLayout_flChildSpacingForLastRow = 2;
        public static int FlowLayout_flFlow = 3;
        public static int FlowLayout_flMaxRows = 4;
        public static int FlowLayout_flMinChildSpacing = 5;
        public static int FlowLayout_flRowSpacing = 6;
        public static int FlowLayout_flRowVerticalGravity = 7;
        public static int FlowLayout_flRtl = 8;
        public static int FlowLayout_itemSpacing = 9;
        public static int FlowLayout_lineSpacing = 10;
        /**
         * Slot 0 is the platform gravity attribute, which sorts first. Slots 9 and 10 are read through
         * FlowLayout_itemSpacing and FlowLayout_lineSpacing. They are literal IDs rather than R.attr
         * fields, so they do not follow changes to R.attr.
         */
        public static int[] FlowLayout = {android.R.attr.gravity, R.attr.flChildSpacing, R.attr.flChildSpacingForLastRow, R.attr.flFlow, R.attr.flMaxRows, R.attr.flMinChildSpacing, R.attr.flRowSpacing, R.attr.flRowVerticalGravity, R.attr.flRtl, 2130969459, 2130969609};
        public static int LeftRightTextView_left_right_divider_width = 0;
        public static int LeftRightTextView_left_text_color = 1;
        public static int LeftRightTextView_left_text_size = 2;
        public static int LeftRightTextView_right_text_color = 3;
        public static int LeftRightTextView_right_text_size = 4;
        public static int[] LeftRightTextView = {R.attr.left_right_divider_width, R.attr.left_text_color, R.attr.left_text_size, R.attr.right_text_color, R.attr.right_text_size};
        public static int RoundCornerImageView_roundCornerBackgroundColor = 0;
        public static int RoundCornerImageView_roundCornerRadius = 1;
        public static int[] RoundCornerImageView = {R.attr.roundCornerBackgroundColor, R.attr.roundCornerRadius};
        public static int SuperTransTopBoardPreviewLayout_absolutePosition = 0;
        public static int[] SuperTransTopBoardPreviewLayout = {R.attr.absolutePosition};
        public static int SwipeLayout_bottomEdgeSwipeOffset = 0;
        public static int SwipeLayout_clickToClose = 1;
        public static int SwipeLayout_drag_edge = 2;
        public static int SwipeLayout_leftEdgeSwipeOffset = 3;
        public static int SwipeLayout_rightEdgeSwipeOffset = 4;
        public static int SwipeLayout_show_mode = 5;
        public static int SwipeLayout_topEdgeSwipeOffset = 6;
        public static int[] SwipeLayout = {R.attr.bottomEdgeSwipeOffset, R.attr.clickToClose, R.attr.drag_edge, R.attr.leftEdgeSwipeOffset, R.attr.rightEdgeSwipeOffset, R.attr.show_mode, R.attr.topEdgeSwipeOffset};
        public static int TintButton_tintAlpha = 0;
        public static int TintButton_tintColor = 1;
        public static int[] TintButton = {R.attr.tintAlpha, R.attr.tintColor};

        private styleable() {
        }
    }
}
