package com.beltezo.bizbook;

public final class R {
    private R() {
    }

    /**
     * Attribute IDs carry type byte 0x04: bottom_line_color, 0x7f0400d4, is entry 0xd4, that is 212.
     */
    public static final class attr {
        public static int bottom_line_color = 0x7f0400d4;
        public static int card_icon = 0x7f040101;
        public static int card_title = 0x7f040102;
        public static int chart_type = 0x7f04012a;
        public static int main_hint_text = 0x7f04043c;
        public static int main_text_align_center = 0x7f04043d;
        public static int main_text_color = 0x7f04043e;
        public static int menu_icon = 0x7f040487;
        public static int menu_title = 0x7f040488;
        public static int right_tips_text = 0x7f04056d;

        private attr() {
        }
    }

    /**
     * Color IDs carry type byte 0x06; 0x7f060125 is entry 293.
     */
    public static final class color {
        public static int coupon_code_status = 0x7f060125;
        public static int message_center_image_place_holder = 0x7f06045c;

        private color() {
        }
    }

    /**
     * Drawable IDs follow 0xPPTTEEEE: package 0x7f, type 0x08, then the entry index, so
     * bg_dialog_input_item, 0x7f080267, is entry 615. The fields are not final, so they are not
     * constant expressions and cannot be switch case labels.
     */
    public static final class drawable {
        public static int bg_dialog_input_item = 0x7f080267;
        public static int bg_operate_menu_down_item = 0x7f08027d;
        public static int bg_operate_menu_item = 0x7f08027e;
        public static int bg_red_num_badge = 0x7f080286;
        public static int bg_role_item = 0x7f08028a;
        public static int bg_title_begin_mark = 0x7f0802a4;
        public static int biz_arrow_right = 0x7f0802bb;
        public static int biz_report_day_item_bg = 0x7f0802bc;
        public static int biz_report_ic_alipay = 0x7f0802bd;
        public static int biz_report_ic_bookkeeping = 0x7f0802be;
        public static int biz_report_ic_other = 0x7f0802bf;
        public static int biz_report_ic_receive = 0x7f0802c0;
        public static int biz_report_ic_refund = 0x7f0802c1;
        public static int biz_report_ic_wechat = 0x7f0802c2;
        public static int coupon_center_bg = 0x7f080406;
        public static int coupon_left_bg = 0x7f080408;
        public static int coupon_right_arrow = 0x7f080409;
        public static int coupon_right_bg = 0x7f08040a;
        public static int coupon_share_bg = 0x7f08040b;
        public static int coupon_share_btn = 0x7f08040c;
        public static int coupon_share_preview_bg = 0x7f08040d;
        public static int default_shop_icon = 0x7f080521;
        public static int green_round_rect = 0x7f080648;
        public static int ic_add_member_tag = 0x7f0806a0;
        /**
         * ic_checkout_failure (0x7f0806bb) and ic_checkout_success (0x7f0806bc) differ only in the last
         * digit, and swapping them compiles without error, so check the name at each use.
         */
        public static int ic_checkout_failure = 0x7f0806bb;
        public static int ic_checkout_success = 0x7f0806bc;
        public static int ic_member_tag_list = 0x7f0806ed;
        public static int ic_recent_add_member = 0x7f08070c;
        public static int ic_recent_buy_member = 0x7f08070d;
        public static int ic_retail_report_buy_amount = 0x7f080714;
        public static int ic_retail_report_buy_count = 0x7f080715;
        public static int ic_retail_report_buy_type_count = 0x7f080716;
        public static int ic_retail_report_order_count = 0x7f080717;
        public static int ic_retail_report_profit_amount = 0x7f080718;
        public static int ic_retail_report_sale_amount = 0x7f080719;
        public static int ic_select_tag_icon = 0x7f080720;
        public static int icon_actionbar_lock = 0x7f080782;
        public static int icon_barcode_v12 = 0x7f0807c4;
        public static int icon_beauty_shopping_cart = 0x7f0807d7;
        public static int icon_cost_price_v12 = 0x7f08084f;
        public static int icon_coupon_input = 0x7f080851;
        public static int icon_coupon_v12 = 0x7f080852;
        public static int icon_info = 0x7f0808b0;
        public static int icon_input_scan_btn = 0x7f0808b4;
        public static int icon_kb_down = 0x7f0808da;
        public static int icon_member_input = 0x7f080919;
        public static int icon_menu_beauty_staff_role = 0x7f08091f;
        public static int icon_op_coupon = 0x7f08094b;
        public static int icon_op_member = 0x7f08094c;
        public static int icon_op_order = 0x7f08094d;
        public static int icon_pos_device = 0x7f08098a;
        public static int icon_rect_add = 0x7f0809b6;
        public static int icon_rect_sub = 0x7f0809b7;
        public static int icon_rect_yellow = 0x7f0809b8;
        public static int icon_red_packet = 0x7f0809b9;
        public static int icon_scan_dark_gray = 0x7f0809f4;
        public static int icon_shop_level_name = 0x7f080a67;
        public static int icon_shop_level_type = 0x7f080a68;
        /**
         * icon_shop_vip1 to icon_shop_vip5 sit at 0x7f080a6a to 0x7f080a6e. Pick a level icon by field
         * name, not by adding an offset to vip1, because resource IDs can shift between builds.
         */
        public static int icon_shop_vip1 = 0x7f080a6a;
        public static int icon_shop_vip2 = 0x7f080a6b;
        public static int icon_shop_vip3 = 0x7f080a6c;
        public static int icon_shop_vip4 = 0x7f080a6d;
        public static int icon_shop_vip5 = 0x7f080a6e;
        public static int icon_trash_gray = 0x7f080ac1;
        public static int icon_unit = 0x7f080ad3;
        public static int icon_unit_v12 = 0x7f080ad4;
        public static int icon_write_gray = 0x7f080aec;
        public static int image_placehold = 0x7f080b29;
        public static int line_stroke = 0x7f080b70;
        public static int member_add = 0x7f080cab;
        public static int member_add_bg = 0x7f080cac;
        public static int menu_add = 0x7f080cb2;
        public static int notice_dialog_bg = 0x7f080d52;
        public static int notice_dialog_ok_btn = 0x7f080d53;
        public static int pending_order_item_grey_bg = 0x7f080d73;
        public static int pending_order_item_number_bg = 0x7f080d74;
        public static int pending_order_item_white_bg = 0x7f080d75;
        public static int product_edit_choose_pic = 0x7f080db4;
        /**
         * The six role_name_bg colors run from 0x7f080e13 to 0x7f080e18 in alphabetical order, not in
         * any display order, so a list that cycles through them must name each field.
         */
        public static int role_name_bg_blue = 0x7f080e13;
        public static int role_name_bg_green = 0x7f080e14;
        public static int role_name_bg_pink = 0x7f080e15;
        public static int role_name_bg_purple = 0x7f080e16;
        public static int role_name_bg_red = 0x7f080e17;
        public static int role_name_bg_yellow = 0x7f080e18;
        public static int service_choose_bottom_bg = 0x7f080e3b;
        public static int service_icon_money = 0x7f080e3c;
        public static int service_icon_name = 0x7f080e3d;
        public static int service_icon_note = 0x7f080e3e;
        public static int service_icon_time = 0x7f080e3f;
        public static int service_icon_type = 0x7f080e40;
        public static int simple_icon_select_item_bg = 0x7f080ebe;
        public static int sui_slogan = 0x7f080eec;
        public static int voucher_shadow_bg = 0x7f08101a;
        public static int yellow_sub_btn = 0x7f081068;
        public static int yellow_white_add_btn = 0x7f081069;

        /**
         * The private constructor means this class cannot be instantiated from outside; it only holds
         * static IDs.
         */
        private drawable() {
        }
    }

    /**
     * View IDs follow 0xPPTTEEEE with type byte 0x0a, so accountItem, 0x7f0a0059, is entry 89. The
     * fields are not final and so are not constant expressions: branch on view IDs with if/else, not
     * with switch case labels.
     */
    public static final class id {
        /**
         * Values rise with the field name in alphabetical order but leave gaps, as here from 0x59 to
         * 0x5b for accountItemLy. Never assume two IDs are adjacent.
         */
        public static int accountItem = 0x7f0a0059;
        public static int accountItemLy = 0x7f0a005b;
        public static int addBg = 0x7f0a0113;
        public static int addBtn = 0x7f0a0114;
        public static int addIv = 0x7f0a0119;
        public static int addMemberCell = 0x7f0a011a;
        public static int addMemberIv = 0x7f0a011b;
        public static int addOtherBtn = 0x7f0a011e;
        public static int addStaffLl = 0x7f0a0123;
        public static int addTradeTimeLy = 0x7f0a0124;
        public static int addTradeTimeTv = 0x7f0a0125;
        public static int alipayCl = 0x7f0a018f;
        public static int alipayTv = 0x7f0a0190;
        public static int amountTv = 0x7f0a019e;
        public static int arrowIv = 0x7f0a0333;
        public static int avatarBottomDivider = 0x7f0a0350;
        public static int avatarTv = 0x7f0a0352;
        public static int badgeNumTv = 0x7f0a036a;
        public static int balanceTv = 0x7f0a036e;
        public static int barCodeCell = 0x7f0a038b;
        public static int barCodeTv = 0x7f0a038c;
        public static int beginTimeCell = 0x7f0a03a6;
        public static int beginTimeLine = 0x7f0a03a7;
        public static int bg = 0x7f0a03d5;
        public static int bookkeepingCl = 0x7f0a0405;
        public static int bookkeepingTv = 0x7f0a0406;
        public static int bottomBg = 0x7f0a040b;
        public static int bottomBtn = 0x7f0a040c;
        public static int bottomCell = 0x7f0a040d;
        public static int bottomCl = 0x7f0a040e;
        public static int bottomLayout = 0x7f0a0411;
        public static int bottomLine = 0x7f0a0412;
        public static int bottomSelectOp = 0x7f0a0416;
        public static int bottomTipsTv = 0x7f0a041c;
        public static int bottomTopShadow = 0x7f0a041d;
        public static int bottomWheelView = 0x7f0a041f;
        public static int btnTextBaseLine = 0x7f0a0460;
        public static int buyAmountCv = 0x7f0a04b1;
        public static int buyCountCv = 0x7f0a04b2;
        public static int buyHeadMark = 0x7f0a04b3;
        public static int buyTitleTv = 0x7f0a04b4;
        public static int buyTypeCountCv = 0x7f0a04b5;
        /**
         * The thirteen can*Cell IDs and canManageStaffDivider fill 0x7f0a04c8 to 0x7f0a04d5 with no gap.
         * A loop over that numeric range would also hit the divider at 0x04d0.
         */
        public static int canBookkeepingCell = 0x7f0a04c8;
        public static int canCheckoutCell = 0x7f0a04c9;
        public static int canDeletePurchaseCell = 0x7f0a04ca;
        public static int canDeleteSellOrderCell = 0x7f0a04cb;
        public static int canManageCouponCell = 0x7f0a04cc;
        public static int canManageRoleCell = 0x7f0a04cd;
        public static int canManageShopCell = 0x7f0a04ce;
        public static int canManageStaffCell = 0x7f0a04cf;
        public static int canManageStaffDivider = 0x7f0a04d0;
        public static int canManageVipCell = 0x7f0a04d1;
        public static int canPurchaseCell = 0x7f0a04d2;
        public static int canRefundPurchaseCell = 0x7f0a04d3;
        public static int canRefundSellCell = 0x7f0a04d4;
        public static int canVisitReportCell = 0x7f0a04d5;
        /**
         * The four capture_mask_* names use underscores, unlike their neighbours. Field names are case
         * and spelling sensitive and must match the android:id in the layout exactly.
         */
        public static int capture_mask_bottom = 0x7f0a04e1;
        public static int capture_mask_left = 0x7f0a04e2;
        public static int capture_mask_right = 0x7f0a04e3;
        public static int capture_mask_top = 0x7f0a04e4;
        public static int cardIdTv = 0x7f0a04e8;
        public static int categoryCell = 0x7f0a0500;
        public static int categoryDivider = 0x7f0a0501;
        public static int categoryItemLy = 0x7f0a0502;
        public static int categoryLine = 0x7f0a0504;
        public static int categoryNameTv = 0x7f0a0505;
        public static int categoryRv = 0x7f0a0506;
        public static int cellBg = 0x7f0a0525;
        public static int center = 0x7f0a0527;
        public static int chargeRecordLl = 0x7f0a053f;
        /**
         * chartView is a view ID. The styleable ChartView is an int array of attribute IDs and is
         * unrelated in value.
         */
        public static int chartView = 0x7f0a0540;
        public static int chartViewLabelCell = 0x7f0a0541;
        public static int checkIv = 0x7f0a0544;
        /**
         * checkoutAsDefaultSwitch and checkoutPrintSwitch are adjacent (0x54c, 0x54d), so a shared
         * listener must compare the ID to tell the two apart.
         */
        public static int checkoutAsDefaultSwitch = 0x7f0a054c;
        public static int checkoutPrintSwitch = 0x7f0a054d;
        public static int chooseLayout = 0x7f0a0550;
        public static int chooseTv = 0x7f0a0552;
        public static int cl = 0x7f0a055c;
        public static int clearTv = 0x7f0a0568;
        public static int closeBtn = 0x7f0a057c;
        public static int closeIv = 0x7f0a057f;
        public static int closeTimeItemIv = 0x7f0a0580;
        public static int codeStatusTv = 0x7f0a0592;
        public static int codeTv = 0x7f0a0593;
        public static int commissionCell = 0x7f0a05a5;
        public static int conditionCell = 0x7f0a05ba;
        public static int conditionLine = 0x7f0a05bb;
        public static int conditionTv = 0x7f0a05bc;
        public static int confirmBtn = 0x7f0a05be;
        public static int contactNameCell = 0x7f0a05ca;
        public static int container = 0x7f0a05cd;
        public static int containerCell = 0x7f0a05cf;
        public static int contentCl = 0x7f0a05dc;
        public static int contentContainerScrollView = 0x7f0a05dd;
        public static int contentLl = 0x7f0a05de;
        public static int contentRv = 0x7f0a05e2;
        public static int contentTv = 0x7f0a05e3;
        public static int contentVp = 0x7f0a05e4;
        public static int costPriceCell = 0x7f0a062a;
        public static int costPriceLine = 0x7f0a062b;
        public static int countCell = 0x7f0a0635;
        public static int countLine = 0x7f0a0636;
        public static int countTv = 0x7f0a0637;
        public static int couponCl = 0x7f0a063f;
        public static int couponCodeImg = 0x7f0a0640;
        public static int couponCodeTv = 0x7f0a0641;
        public static int couponItem = 0x7f0a0642;
        public static int couponNameTv = 0x7f0a0643;
        public static int couponPremiseTv = 0x7f0a0644;
        public static int couponRv = 0x7f0a0645;
        public static int couponShareLayout = 0x7f0a0646;
        public static int couponTimeTv = 0x7f0a0647;
        public static int dataRv = 0x7f0a06bb;
        public static int dateCell = 0x7f0a06d9;
        public static int dateLine = 0x7f0a06df;
        public static int dateOrTimeTabLy = 0x7f0a06e4;
        public static int dateRangeView = 0x7f0a06e7;
        public static int dateTv = 0x7f0a06e9;
        public static int dayAmountTv = 0x7f0a0710;
        public static int dayTv = 0x7f0a0711;
        public static int delBtn = 0x7f0a0734;
        public static int deleteLl = 0x7f0a0737;
        public static int deleteRoleLl = 0x7f0a0738;
        public static int deleteTv = 0x7f0a0739;
        public static int descTv = 0x7f0a0755;
        public static int deviceRv = 0x7f0a0766;
        public static int digitKeypad = 0x7f0a076f;
        public static int discountCell = 0x7f0a077c;
        public static int discountTv = 0x7f0a077d;
        /**
         * divider, divider1 and divider2 are three separate IDs (0x789, 0x78a, 0x78b), and a lookup by
         * divider never returns a view tagged divider1.
         */
        public static int divider = 0x7f0a0789;
        public static int divider1 = 0x7f0a078a;
        public static int divider2 = 0x7f0a078b;
        public static int editBg = 0x7f0a07d3;
        public static int editBtn = 0x7f0a07d4;
        public static int editHeadContainer = 0x7f0a07d5;
        public static int editIv = 0x7f0a07d6;
        public static int editLabelTv = 0x7f0a07d7;
        /**
         * Five empty* IDs sit at 0x7f0a07f0 to 0x7f0a07f4. Code that shows an empty state must use the
         * same field as the android:id its layout declares.
         */
        public static int emptyLayout = 0x7f0a07f0;
        public static int emptyLl = 0x7f0a07f1;
        public static int emptyTipsTv = 0x7f0a07f2;
        public static int emptyTitleTv = 0x7f0a07f3;
        public static int emptyView = 0x7f0a07f4;
        public static int endTimeCell = 0x7f0a080d;
        public static int endTimeLine = 0x7f0a080e;
        public static int endTimeTv = 0x7f0a0810;
        public static int errorLayout = 0x7f0a081e;
        public static int errorLy = 0x7f0a081f;
        public static int et = 0x7f0a0825;
        public static int exchangeTipsTv = 0x7f0a082a;
        public static int fragment = 0x7f0a0943;
        public static int fragmentFl = 0x7f0a0945;
        public static int fromAmountTv = 0x7f0a094f;
        public static int fromCurrencyTv = 0x7f0a0950;
        public static int fromDetailTv = 0x7f0a0951;
        public static int giftCell = 0x7f0a097c;
        public static int goBtn = 0x7f0a0980;
        public static int goodsRv = 0x7f0a098c;
        /**
         * headBar, headContainer, header, headerBg, headerBottomBg, headerIv and headerLayout are seven
         * distinct IDs from 0x9c2 to 0x9d3. Choose by exact name, because a near miss still compiles.
         */
        public static int headBar = 0x7f0a09c2;
        public static int headContainer = 0x7f0a09c5;
        public static int header = 0x7f0a09cf;
        public static int headerBg = 0x7f0a09d0;
        public static int headerBottomBg = 0x7f0a09d1;
        public static int headerIv = 0x7f0a09d2;
        public static int headerLayout = 0x7f0a09d3;
        public static int hideBtn = 0x7f0a09f3;
        public static int highlightLine = 0x7f0a0a00;
        public static int histogram = 0x7f0a0a03;
        public static int iconIv = 0x7f0a0a33;
        public static int iconRv = 0x7f0a0a34;
        public static int infoIv = 0x7f0a0a99;
        public static int inputEt = 0x7f0a0a9c;
        public static int inputIv = 0x7f0a0a9d;
        public static int inputScanBtn = 0x7f0a0a9f;
        public static int inventoryCell = 0x7f0a0ab0;
        public static int inventoryLabelTv = 0x7f0a0ab1;
        public static int inventoryLine = 0x7f0a0ab2;
        public static int inventoryTv = 0x7f0a0ab3;
        /**
         * item1 to item3 each have Iv, Line and Tv entries, four apart (item1Iv 0xaf1, item2Iv 0xaf5,
         * item3Iv 0xaf9). item4 has no Line entry and item4Tv is 0xafe, so deriving the item N IDs by
         * arithmetic breaks on the last one.
         */
        public static int item1Iv = 0x7f0a0af1;
        public static int item1Line = 0x7f0a0af2;
        public static int item1Tv = 0x7f0a0af3;
        public static int item2Iv = 0x7f0a0af5;
        public static int item2Line = 0x7f0a0af6;
        public static int item2Tv = 0x7f0a0af7;
        public static int item3Iv = 0x7f0a0af9;
        public static int item3Line = 0x7f0a0afa;
        public static int item3Tv = 0x7f0a0afb;
        public static int item4Iv = 0x7f0a0afd;
        public static int item4Tv = 0x7f0a0afe;
        public static int itemCb = 0x7f0a0b03;
        public static int itemLy = 0x7f0a0b05;
        public static int itemNameTv = 0x7f0a0b06;
        public static int kbCustomHead = 0x7f0a0baf;
        public static int kbDownBtn = 0x7f0a0bb0;
        public static int keyboardContainer = 0x7f0a0bb6;
        public static int labelTv = 0x7f0a0bc0;
        /**
         * left (0x7f0a0be1) and center (0x7f0a0527) are view IDs here, not gravity values. Passing one
         * where a gravity constant is expected compiles but means something different.
         */
        public static int left = 0x7f0a0be1;
        public static int leftLabelTv = 0x7f0a0bea;
        public static int leftValueTv = 0x7f0a0bef;
        public static int levelBottomDivider = 0x7f0a0bfe;
        public static int line = 0x7f0a0c0c;
        public static int ll_content = 0x7f0a0c50;
        public static int mainAmountTv = 0x7f0a0ce0;
        public static int manualLl = 0x7f0a0d0c;
        public static int maskView = 0x7f0a0d16;
        /**
         * member1Iv to member5Iv run from 0x7f0a0d49 to 0x7f0a0d4d. Index them through an array of these
         * fields rather than by adding to member1Iv.
         */
        public static int member1Iv = 0x7f0a0d49;
        public static int member2Iv = 0x7f0a0d4a;
        public static int member3Iv = 0x7f0a0d4b;
        public static int member4Iv = 0x7f0a0d4c;
        public static int member5Iv = 0x7f0a0d4d;
        public static int memberCardBalanceTv = 0x7f0a0d4e;
        public static int memberCardNoTv = 0x7f0a0d4f;
        public static int memberDetailRv = 0x7f0a0d50;
        public static int memberDetailsPhotoImg = 0x7f0a0d51;
        public static int memberIndexRv = 0x7f0a0d52;
        public static int memberInfoLl = 0x7f0a0d53;
        public static int memberItem = 0x7f0a0d54;
        public static int memberLevelIv = 0x7f0a0d58;
        public static int memberNameCell = 0x7f0a0d59;
        public static int memberNameTv = 0x7f0a0d5a;
        public static int memberPhotoImg = 0x7f0a0d5b;
        public static int memberScoreTv = 0x7f0a0d5c;
        public static int memberTagLl = 0x7f0a0d5d;
        public static int memoCell = 0x7f0a0d82;
        public static int memoEt = 0x7f0a0d83;
        public static int memoLl = 0x7f0a0d85;
        public static int memoLy = 0x7f0a0d86;
        public static int memoTitleTv = 0x7f0a0d87;
        public static int menuIv = 0x7f0a0d9a;
        public static int menuTv = 0x7f0a0d9f;
        public static int moneyCell = 0x7f0a0de4;
        public static int moneyTv = 0x7f0a0de6;
        public static int monthAmountTv = 0x7f0a0df0;
        public static int monthTv = 0x7f0a0dfc;
        /**
         * nameCell, nameEt, nameLabelTv, nameLine, nameTitleTv and nameTv span 0xe5c to 0xe65, with
         * other entries at 0xe5e, 0xe60, 0xe62 and 0xe63. Each one must be looked up by its own field.
         */
        public static int nameCell = 0x7f0a0e5c;
        public static int nameEt = 0x7f0a0e5d;
        public static int nameLabelTv = 0x7f0a0e5f;
        public static int nameLine = 0x7f0a0e61;
        public static int nameTitleTv = 0x7f0a0e64;
        public static int nameTv = 0x7f0a0e65;
        public static int nicknameBottomDivider = 0x7f0a0eb8;
        public static int nicknameCell = 0x7f0a0eb9;
        public static int normalGroup = 0x7f0a0eda;
        public static int normalLine = 0x7f0a0edb;
        public static int noticeCell = 0x7f0a0ee5;
        public static int numLabelTv = 0x7f0a0ef4;
        public static int numTv = 0x7f0a0ef5;
        public static int numberTv = 0x7f0a0ef8;
        public static int okBtn = 0x7f0a0f02;
        public static int openAccountCell = 0x7f0a0f19;
        public static int openAccountDivider = 0x7f0a0f1a;
        public static int operatorCell = 0x7f0a0f45;
        public static int operatorLine = 0x7f0a0f46;
        public static int orderCountCv = 0x7f0a0f4d;
        public static int orderItem = 0x7f0a0f4e;
        public static int orderRv = 0x7f0a0f4f;
        public static int orderTypeTab = 0x7f0a0f50;
        public static int otherBtn = 0x7f0a0f55;
        public static int otherCl = 0x7f0a0f56;
        public static int otherTv = 0x7f0a0f57;
        public static int panelControlRl = 0x7f0a0f73;
        public static int panelFy = 0x7f0a0f78;
        public static int panelShadowIv = 0x7f0a0f7c;
        public static int panelWheelViewContainer = 0x7f0a0f7d;
        public static int partnerIv = 0x7f0a0f92;
        public static int partnerNameTv = 0x7f0a0f93;
        public static int partnerPhoneTv = 0x7f0a0f94;
        public static int penIv = 0x7f0a0fbd;
        public static int pendingCountTv = 0x7f0a0fbe;
        public static int pendingOrderRv = 0x7f0a0fbf;
        public static int pendingTv = 0x7f0a0fc0;
        public static int percentBar = 0x7f0a0fc2;
        public static int percentEt = 0x7f0a0fc3;
        public static int phoneBottomDivider = 0x7f0a0fd5;
        public static int phoneCell = 0x7f0a0fd6;
        public static int phoneTv = 0x7f0a0fd7;
        public static int pickPhotoBtn = 0x7f0a0ffd;
        public static int previewSv = 0x7f0a1027;
        public static int priceBg = 0x7f0a102e;
        public static int priceLabelTv = 0x7f0a102f;
        public static int priceTv = 0x7f0a1031;
        public static int printerCell = 0x7f0a1035;
        public static int printerDivide = 0x7f0a1036;
        public static int printerIv = 0x7f0a1037;
        public static int printerRv = 0x7f0a1038;
        public static int productCell = 0x7f0a1044;
        public static int productRv = 0x7f0a1048;
        public static int productTv = 0x7f0a1049;
        public static int profitAmountCv = 0x7f0a1052;
        public static int progressView = 0x7f0a1061;
        public static int pullFooter = 0x7f0a1089;
        public static int pullHeader = 0x7f0a108a;
        public static int purchaseLabelTv = 0x7f0a1092;
        public static int purchasePriceCell = 0x7f0a1093;
        public static int purchasePriceLine = 0x7f0a1094;
        public static int purchaseTv = 0x7f0a1095;
        public static int qrCodeIv = 0x7f0a1098;
        public static int receiveCl = 0x7f0a10b5;
        public static int receiveDeviceCell = 0x7f0a10b6;
        public static int receiveQrCell = 0x7f0a10b7;
        public static int receiveQrDivider = 0x7f0a10b8;
        public static int receiveTv = 0x7f0a10b9;
        public static int rechargeRv = 0x7f0a10c1;
        public static int recoverTv = 0x7f0a10db;
        public static int refreshLayout = 0x7f0a10ea;
        public static int refundBtn = 0x7f0a10fc;
        public static int refundCl = 0x7f0a10fd;
        public static int refundTv = 0x7f0a10fe;
        public static int refunderItem = 0x7f0a10ff;
        public static int remarkCell = 0x7f0a1114;
        public static int remarkEt = 0x7f0a1115;
        public static int remarkTv = 0x7f0a1118;
        public static int reportRv = 0x7f0a1131;
        public static int rightArrowIv = 0x7f0a1159;
        public static int rightCl = 0x7f0a115f;
        public static int rightLabelTv = 0x7f0a1161;
        public static int rightTipsGroup = 0x7f0a1162;
        public static int rightTipsNumTv = 0x7f0a1163;
        /**
         * rightTipsTv is a view ID of type 0x0a. The similarly named attribute R.attr.right_tips_text is
         * 0x7f04056d of type 0x04, and mixing the two compiles but finds nothing.
         */
        public static int rightTipsTv = 0x7f0a1164;
        public static int rightValueTv = 0x7f0a116b;
        public static int roleArrowIv = 0x7f0a11a5;
        public static int roleBg = 0x7f0a11a6;
        public static int roleCell = 0x7f0a11a7;
        public static int roleLabelTv = 0x7f0a11a8;
        public static int roleNameTv = 0x7f0a11a9;
        public static int roleRv = 0x7f0a11aa;
        public static int roleSettingLl = 0x7f0a11ab;
        public static int roleTv = 0x7f0a11ac;
        public static int roleValueTv = 0x7f0a11ad;
        public static int saleAmountCv = 0x7f0a11ef;
        public static int saleHeadMark = 0x7f0a11f0;
        public static int saleTitleTv = 0x7f0a11f1;
        public static int saveAndNewBtn = 0x7f0a11f3;
        public static int saveBtn = 0x7f0a11f4;
        public static int saveLy = 0x7f0a11f7;
        public static int scanIv = 0x7f0a1209;
        public static int scrollContainer = 0x7f0a1213;
        public static int scrollView = 0x7f0a1217;
        public static int searchCloseIv = 0x7f0a1226;
        public static int searchEt = 0x7f0a1227;
        public static int searchLy = 0x7f0a1228;
        public static int sectionCell = 0x7f0a125a;
        public static int selectNumTv = 0x7f0a1266;
        public static int sellLabelTv = 0x7f0a1284;
        public static int sellPriceCell = 0x7f0a1285;
        public static int sellPriceLine = 0x7f0a1286;
        public static int sellTv = 0x7f0a1287;
        public static int sendBtn = 0x7f0a128b;
        public static int serveTimeBottomDivider = 0x7f0a1292;
        public static int serveTimeCell = 0x7f0a1293;
        public static int serviceBottomDivider = 0x7f0a1294;
        public static int serviceCell = 0x7f0a1295;
        public static int serviceImageRv = 0x7f0a1296;
        public static int shadow = 0x7f0a12b2;
        public static int shadowIv = 0x7f0a12b3;
        public static int shareBg = 0x7f0a12b8;
        public static int shareBtn = 0x7f0a12b9;
        public static int shopIconArrowIv = 0x7f0a12e7;
        public static int shopIconCellBg = 0x7f0a12e8;
        public static int shopIconDivider = 0x7f0a12e9;
        public static int shopIconIv = 0x7f0a12ea;
        public static int shopMemberGroup = 0x7f0a12eb;
        public static int shopNameArrowIv = 0x7f0a12ec;
        public static int shopNameCl = 0x7f0a12ed;
        public static int shopNameEt = 0x7f0a12ee;
        public static int shopNameLabelTv = 0x7f0a12ef;
        public static int shopNameTv = 0x7f0a12f0;
        public static int shopPersonalCell = 0x7f0a12f1;
        public static int shopPersonalDivider = 0x7f0a12f2;
        public static int shopSettingCell = 0x7f0a12f3;
        public static int shoppingCartCl = 0x7f0a12f4;
        public static int shoppingCartIv = 0x7f0a12f5;
        public static int shoppingCartRv = 0x7f0a12f6;
        public static int showCouponCell = 0x7f0a12fb;
        public static int showMemberCell = 0x7f0a1300;
        public static int showOrderPriceCell = 0x7f0a1301;
        public static int smallDelBtn = 0x7f0a1331;
        public static int space = 0x7f0a134b;
        public static int staffIndexRv = 0x7f0a136f;
        public static int staffRoleRv = 0x7f0a1370;
        public static int statusItem = 0x7f0a1393;
        public static int statusTv = 0x7f0a1395;
        public static int subBtn = 0x7f0a13a2;
        public static int subIv = 0x7f0a13a4;
        public static int subTitleTv = 0x7f0a13a6;
        public static int sumLabelTv = 0x7f0a13e5;
        public static int sumTv = 0x7f0a13e6;
        public static int supplierCell = 0x7f0a13ec;
        public static int supplierLine = 0x7f0a13ed;
        /**
         * swipeDelBtn and swipeDelOp are distinct IDs one apart (0x13f8, 0x13f9), and a check against
         * one never matches the other.
         */
        public static int swipeDelBtn = 0x7f0a13f8;
        public static int swipeDelOp = 0x7f0a13f9;
        public static int tabBgCell = 0x7f0a1426;
        public static int tabLayout = 0x7f0a1427;
        public static int tabOkBtn = 0x7f0a1429;
        public static int tagIconCell = 0x7f0a1445;
        public static int tagIv = 0x7f0a1446;
        public static int tagLl = 0x7f0a1447;
        public static int tagNameEt = 0x7f0a1448;
        public static int tagNameTv = 0x7f0a1449;
        public static int tagRightArrowIv = 0x7f0a144a;
        public static int tagRv = 0x7f0a144b;
        public static int tagTitleIv = 0x7f0a144c;
        public static int tagTv = 0x7f0a144d;
        public static int text1Tv = 0x7f0a14a1;
        public static int text2Tv = 0x7f0a14a4;
        public static int timeCell = 0x7f0a14df;
        public static int timeItem = 0x7f0a14e3;
        public static int timeItemLy = 0x7f0a14e4;
        public static int timeItemView = 0x7f0a14e7;
        public static int tipsIv = 0x7f0a1521;
        public static int tipsTv = 0x7f0a1522;
        public static int titleBg = 0x7f0a1529;
        public static int titleLine = 0x7f0a152e;
        public static int titleTabGroup = 0x7f0a152f;
        public static int titleTabLayout = 0x7f0a1530;
        /**
         * A common name such as titleTv maps to one ID in every layout that uses it. findViewById
         * searches only the subtree of the view it is called on and returns the first match, so call it
         * on the right root.
         */
        public static int titleTv = 0x7f0a1531;
        public static int toAmountTv = 0x7f0a1546;
        public static int toCurrencyTv = 0x7f0a1547;
        public static int toDetailTv = 0x7f0a1548;
        public static int toolbar = 0x7f0a155d;
        public static int topGuideLine = 0x7f0a1568;
        public static int totalPriceLabelTv = 0x7f0a158d;
        public static int totalPriceTv = 0x7f0a158e;
        public static int totalTv = 0x7f0a1590;
        public static int traderItem = 0x7f0a15b2;
        public static int transAmountCell = 0x7f0a15b3;
        public static int transCl = 0x7f0a15b4;
        public static int transRv = 0x7f0a15bb;
        public static int transTimeItem = 0x7f0a15bc;
        /**
         * The transfer* IDs are not contiguous: transferDivider is 0x1600, transferFromLy 0x1608,
         * transferGroup 0x160c, transferIv 0x160d and transferToLy 0x1616, with other entries sorting
         * between them.
         */
        public static int transferDivider = 0x7f0a1600;
        public static int transferFromLy = 0x7f0a1608;
        public static int transferGroup = 0x7f0a160c;
        public static int transferIv = 0x7f0a160d;
        public static int transferToLy = 0x7f0a1616;
        public static int typeCell = 0x7f0a1726;
        public static int typeLine = 0x7f0a1727;
        public static int typeTv = 0x7f0a1728;
        public static int unitCell = 0x7f0a1736;
        public static int unitDivider = 0x7f0a1737;
        public static int unitTv = 0x7f0a1738;
        public static int valueCell = 0x7f0a1779;
        public static int valueLine = 0x7f0a177a;
        public static int valueTv = 0x7f0a177b;
        public static int viewPager = 0x7f0a179e;
        public static int vipLevelIv = 0x7f0a17d1;
        public static int vipLevelNameTv = 0x7f0a17d2;
        public static int vipRv = 0x7f0a17d3;
        public static int voiceInputIv = 0x7f0a17e2;
        public static int voiceSwitch = 0x7f0a17e4;
        public static int vp = 0x7f0a17ea;
        public static int webContainer = 0x7f0a1800;
        public static int wechatCl = 0x7f0a180f;
        public static int wechatTv = 0x7f0a1810;
        public static int weekTv = 0x7f0a181d;
        public static int workTimeBottomDivider = 0x7f0a1841;
        public static int workTimeCell = 0x7f0a1842;
        /**
         * writeIv, 0x7f0a184a, is entry 6218. The 16-bit entry field allows up to 65535 IDs of this
         * type.
         */
        public static int writeIv = 0x7f0a184a;
        public static int wv = 0x7f0a184c;

        /**
         * The private constructor means this class cannot be instantiated from outside; it only holds
         * static IDs.
         */
        private id() {
        }
    }

    /**
     * Layout IDs carry type byte 0x0d, so add_or_edit_member_tag_activity, 0x7f0d0110, is entry 272.
     * Pass them to setContentView or LayoutInflater.inflate. A view or string ID has the same int type
     * and compiles there, but fails at run time.
     */
    public static final class layout {
        /**
         * The fields are not final, so they cannot be switch case labels; map layouts with if/else or a
         * lookup table.
         */
        public static int add_or_edit_member_tag_activity = 0x7f0d0110;
        public static int add_service_activity = 0x7f0d0116;
        public static int add_shortcut_tips_item = 0x7f0d0117;
        public static int base_swipe_data_manager_activity = 0x7f0d01e8;
        public static int beauty_order_activity = 0x7f0d01fa;
        /**
         * biz_bind_order_checkout_fragment (0x020b) through biz_trans_wrap_item (0x0219) form a gap-free
         * run of fifteen entries only because their names sort together. A new layout named within that
         * range shifts later values, so never store these numbers.
         */
        public static int biz_bind_order_checkout_fragment = 0x7f0d020b;
        public static int biz_book_add_checkout_trans_fragment = 0x7f0d020c;
        public static int biz_checkout_activity = 0x7f0d020d;
        public static int biz_checkout_result_activity = 0x7f0d020e;
        public static int biz_input_item = 0x7f0d020f;
        public static int biz_input_with_scan_item = 0x7f0d0210;
        public static int biz_order_operate_item = 0x7f0d0211;
        public static int biz_order_operate_layout = 0x7f0d0212;
        public static int biz_product_list_rv_item = 0x7f0d0213;
        public static int biz_report_activity = 0x7f0d0214;
        public static int biz_simple_icon_select_activity = 0x7f0d0215;
        public static int biz_trans_date_item = 0x7f0d0216;
        public static int biz_trans_divider_item = 0x7f0d0217;
        public static int biz_trans_item = 0x7f0d0218;
        public static int biz_trans_wrap_item = 0x7f0d0219;
        public static int bluetooth_device_connect_item = 0x7f0d021a;
        public static int bluetooth_printer_search_activity = 0x7f0d021b;
        public static int category_list_item = 0x7f0d0236;
        public static int charge_order_list_activity = 0x7f0d0239;
        public static int checkout_settings_activity = 0x7f0d023b;
        public static int choose_notice_dialog = 0x7f0d023d;
        public static int choose_product_activity = 0x7f0d023f;
        public static int choose_product_bottom_sum_layout = 0x7f0d0240;
        public static int choose_role_activity = 0x7f0d0241;
        public static int choose_role_item = 0x7f0d0242;
        public static int clerk_add_activity = 0x7f0d0245;
        public static int clerk_list_item = 0x7f0d0246;
        public static int coupon_batch_activity = 0x7f0d0267;
        public static int coupon_batch_edit_activity = 0x7f0d0268;
        public static int coupon_batch_list_activity = 0x7f0d0269;
        public static int coupon_code_item = 0x7f0d026a;
        public static int coupon_header_item = 0x7f0d026b;
        public static int coupon_item = 0x7f0d026c;
        public static int coupon_share_activity = 0x7f0d026e;
        public static int coupon_share_preview_layout = 0x7f0d026f;
        public static int edit_activity = 0x7f0d02c4;
        public static int edit_staff_nickname_activity = 0x7f0d02c9;
        public static int edit_staff_phone_activity = 0x7f0d02ca;
        public static int goods_choose_cart_item = 0x7f0d034f;
        public static int goods_edit_activity = 0x7f0d0350;
        public static int goods_item = 0x7f0d0351;
        /**
         * item_report_card (0x407) and item_staff_report (0x423) put "item" first, unlike the *_item
         * names elsewhere, so search for them under item_.
         */
        public static int item_report_card = 0x7f0d0407;
        public static int item_staff_report = 0x7f0d0423;
        public static int member_add_activity = 0x7f0d04ee;
        public static int member_detail_edit_activity = 0x7f0d04ef;
        public static int member_detail_head_view = 0x7f0d04f0;
        public static int member_details_activity = 0x7f0d04f1;
        public static int member_level_item = 0x7f0d04f3;
        public static int member_level_list_activity = 0x7f0d04f4;
        public static int member_level_setting_activity = 0x7f0d04f5;
        public static int member_list_activity = 0x7f0d04f6;
        public static int member_list_item = 0x7f0d04f7;
        public static int member_tag_bottom_del_view = 0x7f0d04fa;
        public static int member_tag_item = 0x7f0d04fb;
        public static int member_tag_list_activity = 0x7f0d04fc;
        public static int merge_circle_icon = 0x7f0d0500;
        public static int one_level_wheel_v12_view = 0x7f0d0594;
        public static int open_account_activity = 0x7f0d0595;
        /**
         * open_account_activity (0x595) and open_account_fragment (0x596) are separate layouts.
         * Inflating one in place of the other compiles, so check the suffix.
         */
        public static int open_account_fragment = 0x7f0d0596;
        public static int order_detail_activity = 0x7f0d0597;
        public static int order_list_activity = 0x7f0d0598;
        public static int order_list_fragment = 0x7f0d0599;
        public static int order_op_bottom_item = 0x7f0d059c;
        public static int order_partner_item = 0x7f0d059d;
        public static int order_summary_item = 0x7f0d059e;
        public static int order_trans_item = 0x7f0d059f;
        public static int pending_order_activity = 0x7f0d05ad;
        public static int pending_order_item = 0x7f0d05ae;
        public static int printer_list_activity = 0x7f0d05c4;
        public static int product_for_sale_item = 0x7f0d05c8;
        public static int product_list_activity = 0x7f0d05c9;
        public static int product_manage_activity = 0x7f0d05ca;
        public static int purchase_activity = 0x7f0d05cd;
        public static int purchase_goods_item = 0x7f0d05ce;
        public static int recharge_setting_activity = 0x7f0d05d6;
        public static int recharge_setting_edit_activity = 0x7f0d05d7;
        public static int report_daily_fragment = 0x7f0d05e4;
        public static int report_monthly_fragment = 0x7f0d05eb;
        public static int report_retail_manage_fragment = 0x7f0d05ec;
        public static int retail_staff_role_activity = 0x7f0d05f7;
        public static int role_item = 0x7f0d05f8;
        public static int role_list_activity = 0x7f0d05f9;
        public static int scan_choose_product_activity = 0x7f0d05fb;
        public static int search_bar_layout = 0x7f0d05fc;
        public static int search_goods_activity = 0x7f0d05fe;
        public static int search_order_activity = 0x7f0d0600;
        public static int search_product_activity = 0x7f0d0601;
        public static int select_shop_member_activity = 0x7f0d0611;
        public static int send_coupon_activity = 0x7f0d0614;
        public static int send_coupon_member_item = 0x7f0d0615;
        public static int send_coupon_tag_item = 0x7f0d0616;
        public static int service_choose_bottom_include = 0x7f0d0617;
        public static int service_choose_cart_item = 0x7f0d0618;
        public static int service_choose_item = 0x7f0d0619;
        public static int service_type_manager_activity = 0x7f0d061a;
        public static int service_vip_discount_activity = 0x7f0d061b;
        public static int service_vip_discount_list_item = 0x7f0d061c;
        public static int shop_decoration_activity = 0x7f0d0662;
        public static int shop_individuation_activity = 0x7f0d0663;
        public static int shop_name_edit_activity = 0x7f0d0664;
        public static int shop_setting_activity = 0x7f0d0665;
        public static int simple_icon_select_item = 0x7f0d066a;
        public static int simple_text_with_swipe_item = 0x7f0d066b;
        public static int staff_commission_way_activity = 0x7f0d067a;
        public static int staff_detail_activity = 0x7f0d067b;
        public static int staff_detail_header = 0x7f0d067c;
        public static int staff_edit_activity = 0x7f0d067d;
        public static int staff_info_activity = 0x7f0d067e;
        public static int staff_list_activity = 0x7f0d067f;
        public static int staff_report_fragment = 0x7f0d0680;
        public static int staff_role_manager_activity = 0x7f0d0681;
        public static int supplier_edit_activity = 0x7f0d06dc;
        public static int trans_amount_input_cell_view = 0x7f0d0710;
        public static int two_level_text_with_swipe_item = 0x7f0d075e;
        public static int user_printer_item = 0x7f0d0795;
        public static int voucher_activity = 0x7f0d07a3;
        public static int warehouse_activity = 0x7f0d07a6;
        /**
         * wheelview_account_item and wheelview_common_item are adjacent (0x7b4, 0x7b5). An adapter
         * choosing between them must keep its view types apart, so that a recycled row of one is not
         * bound as the other.
         */
        public static int wheelview_account_item = 0x7f0d07b4;
        public static int wheelview_common_item = 0x7f0d07b5;

        /**
         * The private constructor means this class cannot be instantiated from outside; it only holds
         * static IDs.
         */
        private layout() {
        }
    }

    /**
     * String IDs carry type byte 0x13, so app_name, 0x7f130ace, is entry 2766. Read them with
     * getString or pass them to setText(int). setText(int) treats any int as a resource ID, so a plain
     * number passed by mistake fails at run time instead of showing the digits.
     */
    public static final class string {
        /**
         * The fields are not final and are not constant expressions, so they cannot be annotation values
         * or switch case labels.
         */
        public static int app_name = 0x7f130ace;
        public static int balance = 0x7f130af4;
        public static int biz_report_alipay = 0x7f130b94;
        public static int biz_report_bookkeeping = 0x7f130b95;
        public static int biz_report_month_empty = 0x7f130b96;
        public static int biz_report_other = 0x7f130b97;
        public static int biz_report_receive = 0x7f130b98;
        public static int biz_report_refund = 0x7f130b99;
        /**
         * biz_report_wechat is 0x7f130b9c, three past biz_report_refund (0x7f130b99), so the seven
         * biz_report_* strings are not one contiguous run.
         */
        public static int biz_report_wechat = 0x7f130b9c;
        public static int card_number = 0x7f130bdd;
        /**
         * The nine checkout_* strings run from 0x7f130c24 to 0x7f130c2c with no gap. Pick each by field
         * name, because adding a string whose name sorts among them renumbers the rest.
         */
        public static int checkout_account_status_unknown_tips = 0x7f130c24;
        public static int checkout_failure = 0x7f130c25;
        public static int checkout_failure_go = 0x7f130c26;
        public static int checkout_failure_with_desc = 0x7f130c27;
        public static int checkout_open_account_go = 0x7f130c28;
        public static int checkout_open_account_tips = 0x7f130c29;
        /**
         * checkout_open_account_tips_for_staff (0x7f130c2a) is a separate entry from
         * checkout_open_account_tips (0x7f130c29), and each must be referenced on its own.
         */
        public static int checkout_open_account_tips_for_staff = 0x7f130c2a;
        public static int checkout_success = 0x7f130c2b;
        public static int checkout_success_go = 0x7f130c2c;
        public static int choose_service_sum = 0x7f130c31;
        public static int clerk_edit_label_avatar = 0x7f130c3e;
        public static int clerk_edit_label_level = 0x7f130c3f;
        public static int clerk_edit_label_nickname = 0x7f130c40;
        public static int clerk_edit_label_payment = 0x7f130c41;
        public static int clerk_edit_label_phone = 0x7f130c42;
        public static int clerk_edit_label_servetime = 0x7f130c43;
        public static int clerk_edit_label_service = 0x7f130c44;
        public static int clerk_edit_label_worktime = 0x7f130c45;
        public static int clerk_edit_not_set = 0x7f130c46;
        public static int clerk_manage_delete = 0x7f130c47;
        public static int clerk_payment_label = 0x7f130c4a;
        public static int clerk_payment_per = 0x7f130c4b;
        public static int clerk_payment_tips = 0x7f130c4c;
        public static int clerk_payment_unit = 0x7f130c4d;
        public static int coupon_batch_list_empty_desc = 0x7f130c60;
        public static int coupon_batch_list_empty_title = 0x7f130c61;
        public static int coupon_code = 0x7f130c64;
        public static int coupon_edit_label_add_other = 0x7f130c66;
        public static int coupon_edit_label_begin_time = 0x7f130c67;
        public static int coupon_edit_label_condition = 0x7f130c68;
        public static int coupon_edit_label_count = 0x7f130c69;
        public static int coupon_edit_label_end_time = 0x7f130c6a;
        public static int coupon_edit_label_name = 0x7f130c6b;
        public static int coupon_edit_label_notice = 0x7f130c6c;
        public static int coupon_edit_label_type = 0x7f130c6d;
        public static int coupon_edit_label_value = 0x7f130c6e;
        public static int coupon_status = 0x7f130c74;
        public static int delete_supplier_confirm_tips = 0x7f130cac;
        public static int member_add_bottom_tips = 0x7f131008;
        public static int member_add_tips = 0x7f131009;
        /**
         * notice_dialog_item1 to notice_dialog_item4 are consecutive, 0x7f131246 to 0x7f131249, with
         * notice_dialog_title next at 0x7f13124a. List the four fields instead of adding offsets, which
         * would reach the title one step past item4 and shift if any name changes.
         */
        public static int notice_dialog_item1 = 0x7f131246;
        public static int notice_dialog_item2 = 0x7f131247;
        public static int notice_dialog_item3 = 0x7f131248;
        public static int notice_dialog_item4 = 0x7f131249;
        public static int notice_dialog_title = 0x7f13124a;
        public static int open_account = 0x7f13125d;
        public static int product_edit_cell_bar_code = 0x7f131342;
        public static int product_edit_cell_category = 0x7f131343;
        public static int product_edit_cell_cost = 0x7f131344;
        public static int product_edit_cell_hint_bar_code = 0x7f131345;
        public static int product_edit_cell_hint_category = 0x7f131346;
        public static int product_edit_cell_hint_purchase_price = 0x7f131347;
        public static int product_edit_cell_hint_sell_price = 0x7f131348;
        public static int product_edit_cell_hint_unit = 0x7f131349;
        public static int product_edit_cell_inventory = 0x7f13134a;
        public static int product_edit_cell_purchase_price = 0x7f13134b;
        public static int product_edit_cell_sell_price = 0x7f13134c;
        public static int product_edit_cell_unit = 0x7f13134d;
        public static int product_edit_label_name = 0x7f13134e;
        public static int product_edit_name_hint = 0x7f13134f;
        public static int product_edit_title_add_product = 0x7f131350;
        public static int product_edit_title_detail = 0x7f131351;
        public static int product_unit = 0x7f131352;
        public static int purchase_add = 0x7f131357;
        public static int purchase_confirm = 0x7f131359;
        public static int purchase_divider_goods_list = 0x7f13135a;
        public static int purchase_item_num_label = 0x7f13135b;
        public static int purchase_item_price_label = 0x7f13135c;
        public static int purchase_label_date = 0x7f13135d;
        public static int purchase_label_supplier = 0x7f13135e;
        public static int purchase_report_title = 0x7f13135f;
        public static int receive_device = 0x7f131376;
        public static int receive_qr = 0x7f131377;
        /**
         * The six retail_report_* strings (0x7f1313af to 0x7f1313b4) share their suffixes with the
         * ic_retail_report_* drawables. Keep each title paired with the drawable of the same suffix;
         * both ID types are plain ints, so a swap compiles.
         */
        public static int retail_report_buy_amount = 0x7f1313af;
        public static int retail_report_buy_count = 0x7f1313b0;
        public static int retail_report_buy_type_count = 0x7f1313b1;
        public static int retail_report_order_count = 0x7f1313b2;
        public static int retail_report_profit_amount = 0x7f1313b3;
        public static int retail_report_sale_amount = 0x7f1313b4;
        public static int retail_staff_role_desc_hint = 0x7f1313b6;
        public static int retail_staff_role_name_hint = 0x7f1313b7;
        public static int retail_staff_role_name_label = 0x7f1313b8;
        public static int role_item_add_staff = 0x7f1313bf;
        public static int role_item_delete = 0x7f1313c0;
        public static int role_item_setting = 0x7f1313c1;
        public static int sale_report_title = 0x7f1313cb;
        public static int scan_checkout = 0x7f1313ce;
        public static int send_coupon_btn = 0x7f1313e3;
        public static int send_coupon_select = 0x7f1313e4;
        public static int send_coupon_sub_title = 0x7f1313e5;
        public static int send_coupon_success = 0x7f1313e6;
        public static int service_add_other = 0x7f1313ea;
        public static int service_choose_clear = 0x7f1313eb;
        public static int service_choose_list = 0x7f1313ec;
        public static int service_discount = 0x7f1313ed;
        public static int service_money = 0x7f1313ee;
        public static int service_name = 0x7f1313ef;
        public static int service_notice = 0x7f1313f0;
        public static int service_time = 0x7f1313f1;
        public static int service_type = 0x7f1313f2;
        public static int share_coupon_preview_title = 0x7f131452;
        public static int shop_name_edit_hint = 0x7f13146c;
        public static int shop_name_edit_tips = 0x7f13146d;
        public static int shop_setting_icon = 0x7f13146e;
        public static int shop_setting_name = 0x7f13146f;
        public static int staff_add_tips = 0x7f1314c2;
        public static int title_add_coupon = 0x7f131538;
        public static int title_add_service = 0x7f131539;
        public static int title_beauty_service_manage = 0x7f13153a;
        public static int title_beauty_staff_detail = 0x7f13153b;
        public static int title_charge_order_list = 0x7f13153c;
        public static int title_checkout_settings = 0x7f13153d;
        public static int title_choose_role = 0x7f13153e;
        public static int title_choose_service = 0x7f13153f;
        public static int title_clerk_edit = 0x7f131540;
        public static int title_clerk_payment = 0x7f131542;
        public static int title_coupon_detail = 0x7f131543;
        public static int title_coupon_list = 0x7f131544;
        public static int title_goods_list = 0x7f131545;
        public static int title_member_add = 0x7f131546;
        public static int title_member_tag_list = 0x7f131547;
        public static int title_order_list = 0x7f131548;
        public static int title_product_manage = 0x7f131549;
        public static int title_purchase = 0x7f13154a;
        public static int title_recharge_setting_add = 0x7f13154b;
        public static int title_recharge_setting_edit = 0x7f13154c;
        public static int title_recharge_settings = 0x7f13154d;
        public static int title_retail_staff_list = 0x7f13154e;
        public static int title_retail_staff_role = 0x7f13154f;
        public static int title_retail_staff_role_edit = 0x7f131550;
        public static int title_role_list = 0x7f131551;
        public static int title_send_coupon = 0x7f131552;
        public static int title_service_list = 0x7f131553;
        public static int title_share_coupon = 0x7f131554;
        public static int title_shop_decoration = 0x7f131555;
        public static int title_shop_setting = 0x7f131556;
        public static int title_staff_add = 0x7f131558;
        public static int title_staff_config = 0x7f131559;
        public static int title_staff_detail = 0x7f13155a;
        public static int title_staff_info = 0x7f13155b;
        public static int title_staff_list = 0x7f13155c;
        public static int title_staff_role_manage = 0x7f13155d;
        public static int title_update_service = 0x7f13155e;
        public static int title_vip_discount = 0x7f13155f;
        public static int voucher_apply_refund = 0x7f131821;
        public static int voucher_refund_msg = 0x7f131822;
        public static int voucher_refund_tips = 0x7f131823;
        public static int warehouse_inventory = 0x7f131826;
        public static int warehouse_name = 0x7f131827;
        public static int warehouse_purchase = 0x7f131828;
        public static int warehouse_sell = 0x7f131829;
        public static int warehouse_title = 0x7f13182a;

        /**
         * The private constructor means this class cannot be instantiated from outside; only the static
         * IDs are meant to be read.
         */
        private string() {
        }
    }

    /**
     * Style IDs carry type byte 0x14, so badge_num_text, 0x7f140546, is entry 1350.
     */
    public static final class style {
        public static int badge_num_text = 0x7f140546;
        public static int biz_checkout_keyboard_menu_text = 0x7f14054d;
        public static int member_12sp_text = 0x7f14055f;
        public static int member_16sp_number_text = 0x7f140560;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ChartView = new int[] {
          0x7f04012a
        };
        /**
         * With no initializer this is 0, the index of chart_type in ChartView.
         */
        public static int ChartView_chart_type;
        public static int[] KeyboardMenuItem = new int[] {
          0x7f040487,
          0x7f040488
        };
        public static int KeyboardMenuItem_menu_icon;
        public static int KeyboardMenuItem_menu_title = 1;
        public static int[] ReportCardView = new int[] {
          0x7f040101,
          0x7f040102
        };
        public static int ReportCardView_card_icon;
        public static int ReportCardView_card_title = 1;
        /**
         * The array order fixes the index fields below; index 4 is right_tips_text (0x7f04056d), so
         * reordering the array means renumbering them.
         */
        public static int[] TransAmountInputCell = new int[] {
          0x7f0400d4,
          0x7f04043c,
          0x7f04043d,
          0x7f04043e,
          0x7f04056d
        };
        public static int TransAmountInputCell_bottom_line_color;
        public static int TransAmountInputCell_main_hint_text = 1;
        public static int TransAmountInputCell_main_text_align_center = 2;
        public static int TransAmountInputCell_main_text_color = 3;
        public static int TransAmountInputCell_right_tips_text = 4;

        private styleable() {
        }
    }
}
