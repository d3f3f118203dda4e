package com.pritaro.ui;

public final class R {
    private R() {
    }

    /**
     * <b>包名：</b> com.pritaro.ui<br>
     */
    public static final class animator {
        /**
         * This field is not final, so callers read it at run time, and it cannot be a switch case label.
         */
        public static int vector_fade_in = 2130837538;

        /**
         * Private, so the class is never instantiated and only its static ids are read.
         */
        private animator() {
        }
    }

    /**
     * <b>包名：</b> com.pritaro.ui<br>
     */
    public static final class drawable {
        /**
         * Every field here is a public int that is not final. Callers read its current value at run time
         * rather than a copy fixed at compile time, and no field can serve as a switch case label, so
         * use if/else chains instead. Any write to a field changes it for every later reader.
         */
        public static int about_us = 2131230856;
        public static int account = 2131230862;
        public static int add = 2131230886;
        public static int amount = 2131230916;
        public static int arrow_right = 2131231133;
        public static int assist_add = 2131231135;
        public static int assist_add_circle = 2131231136;
        public static int assist_add_small = 2131231137;
        public static int assist_arrow_down = 2131231138;
        public static int assist_arrow_down_small = 2131231139;
        public static int assist_arrow_right = 2131231140;
        public static int assist_arrow_right_small = 2131231141;
        public static int assist_arrow_up = 2131231142;
        public static int assist_arrow_up_small = 2131231143;
        public static int assist_close = 2131231144;
        public static int assist_close_circle = 2131231145;
        public static int assist_edit = 2131231146;
        public static int assist_eye = 2131231147;
        public static int assist_eye_close = 2131231148;
        public static int assist_help = 2131231149;
        public static int assist_image = 2131231150;
        public static int assist_menu = 2131231151;
        public static int assist_message = 2131231152;
        public static int assist_orange_close = 2131231153;
        public static int assist_refresh = 2131231154;
        public static int assist_search = 2131231155;
        public static int assist_success = 2131231156;
        public static int assist_tick = 2131231157;
        public static int assist_triangle_down = 2131231158;
        public static int assist_triangle_down_square = 2131231159;
        public static int assist_triangle_up = 2131231160;
        public static int assist_triangle_up_square = 2131231161;
        public static int assist_user = 2131231162;
        public static int avd_check_anim = 2131231164;
        public static int back = 2131231172;
        public static int bag = 2131231174;
        public static int banana_bill_20 = 2131231175;
        public static int banana_bill_24 = 2131231176;
        public static int banana_bill_32 = 2131231177;
        public static int banana_bill_64 = 2131231178;
        public static int basic_annual_package = 2131231275;
        public static int bill1 = 2131231416;
        public static int bill2 = 2131231417;
        public static int bill_migrate = 2131231418;
        public static int book_add = 2131231427;
        public static int book_default = 2131231428;
        public static int book_download = 2131231429;
        /**
         * The ids are not contiguous: book_download is 2131231429 but book_loading1 is 2131231432, a gap
         * of 3. Never derive one id from another by adding an offset; refer to each field by its name.
         */
        public static int book_loading1 = 2131231432;
        public static int book_loading2 = 2131231433;
        public static int book_name = 2131231434;
        public static int book_nickname = 2131231435;
        public static int book_setting = 2131231436;
        public static int book_transfer = 2131231441;
        public static int book_vip = 2131231442;
        public static int budget = 2131231495;
        public static int business = 2131231502;
        public static int business_record = 2131231503;
        public static int calculator = 2131231515;
        public static int calender = 2131231517;
        public static int camera = 2131231518;
        /**
         * Numbered names such as category1 and category2 are separate entries with their own ids
         * (2131231522 and 2131231523), not positions in a list.
         */
        public static int category1 = 2131231522;
        public static int category2 = 2131231523;
        public static int check = 2131231558;
        public static int close = 2131231567;
        public static int cloud = 2131231569;
        public static int cloud_sync1 = 2131231574;
        public static int cloud_sync2 = 2131231575;
        public static int collapse = 2131231577;
        public static int community = 2131231740;
        public static int component = 2131231742;
        public static int consulting_service = 2131231745;
        public static int copper_coin = 2131231746;
        public static int copy = 2131231747;
        public static int copy_plus = 2131231748;
        public static int copy_transfer = 2131231749;
        public static int credit_card = 2131231766;
        public static int currency_rate = 2131231904;
        public static int customer = 2131231916;
        public static int customer_service = 2131231917;
        public static int data_export = 2131232004;
        public static int data_output = 2131232005;
        public static int date = 2131232006;
        public static int delete = 2131232034;
        public static int dialog_fail = 2131232045;
        public static int dialog_info = 2131232046;
        public static int dialog_success = 2131232052;
        public static int dialog_warn = 2131232054;
        public static int edit1 = 2131232094;
        public static int edit2 = 2131232095;
        public static int exchange = 2131232132;
        public static int eye = 2131232140;
        public static int eye_close = 2131232141;
        public static int eye_fold = 2131232143;
        public static int feedback = 2131232148;
        public static int file_operate = 2131232152;
        public static int file_search = 2131232153;
        public static int filter = 2131232154;
        public static int filtered = 2131232156;
        public static int folder1 = 2131232262;
        public static int folder2 = 2131232263;
        public static int fund = 2131232284;
        public static int half_arrow_right = 2131232360;
        public static int home = 2131232374;
        public static int id_card = 2131233571;
        public static int image = 2131233575;
        public static int image_subscription = 2131233579;
        public static int label = 2131233644;
        public static int like = 2131233646;
        public static int like_fill = 2131233647;
        public static int lock = 2131233836;
        public static int mail = 2131233896;
        public static int member1 = 2131233961;
        public static int member2 = 2131233962;
        public static int memo = 2131233968;
        public static int menu = 2131233969;
        public static int menu_check = 2131233971;
        public static int message = 2131233973;
        public static int message_setting = 2131233979;
        public static int minus_circle = 2131233981;
        public static int mobile = 2131233982;
        public static int money_bag = 2131233983;
        public static int more = 2131233986;
        public static int more_circle = 2131233988;
        public static int nas = 2131234043;
        /**
         * This name is spelled navgiation_shop, unlike the navigation_ fields after it, and references
         * must use this exact spelling.
         */
        public static int navgiation_shop = 2131234068;
        public static int navigation_bag = 2131234069;
        public static int navigation_bill = 2131234070;
        public static int navigation_budget = 2131234071;
        public static int navigation_category = 2131234072;
        public static int navigation_chart = 2131234073;
        public static int navigation_community = 2131234074;
        public static int navigation_component = 2131234075;
        public static int navigation_copper_coin = 2131234076;
        public static int navigation_credit_card = 2131234077;
        public static int navigation_lock = 2131234079;
        public static int navigation_member = 2131234080;
        public static int navigation_member2 = 2131234081;
        public static int navigation_member3 = 2131234082;
        public static int navigation_report = 2131234083;
        public static int navigation_salute = 2131234084;
        public static int navigation_setting = 2131234085;
        public static int navigation_star_square = 2131234086;
        public static int navigation_time_recycler = 2131234087;
        public static int navigation_wallet = 2131234088;
        public static int no_account = 2131234116;
        public static int no_ads = 2131234117;
        public static int no_book = 2131234119;
        public static int no_book_bbs = 2131234120;
        public static int no_collection = 2131234121;
        public static int no_comment = 2131234122;
        public static int no_data = 2131234123;
        public static int no_network = 2131234125;
        public static int no_search_result = 2131234126;
        public static int no_subscribe = 2131234127;
        public static int no_trans = 2131234128;
        public static int official_account = 2131234147;
        public static int package_bag = 2131234153;
        public static int password_protect = 2131234159;
        public static int petal_loading = 2131234175;
        public static int pie_chart = 2131234212;
        public static int plus_circle = 2131234216;
        public static int plus_package = 2131234217;
        public static int premium = 2131234221;
        public static int project = 2131234234;
        public static int question_cricle = 2131234248;
        public static int recommend = 2131234257;
        public static int recycler_can = 2131234262;
        public static int redemption_code = 2131234288;
        public static int report = 2131234290;
        public static int salute = 2131234347;
        public static int scan = 2131234348;
        public static int seal_book = 2131234351;
        public static int search = 2131234352;
        public static int setting = 2131234370;
        public static int share = 2131234456;
        public static int shop = 2131234484;
        public static int short_cut = 2131234485;
        public static int sms = 2131234505;
        public static int sofa = 2131234506;
        public static int sort = 2131234507;
        public static int star = 2131234528;
        public static int star_fill = 2131234529;
        public static int star_square = 2131234530;
        public static int subscribe = 2131234535;
        public static int subscription_package = 2131234536;
        /**
         * This id differs from subscription_package (2131234537 vs 2131234536), so the two fields are
         * not interchangeable.
         */
        public static int subscription_package_png = 2131234537;
        public static int super_bill = 2131234609;
        /**
         * Each tabber_ entry has a _fill partner holding the next id, for example tabber_book 2131234636
         * and tabber_book_fill 2131234637. Still refer to the partner by name rather than adding one.
         */
        public static int tabber_book = 2131234636;
        public static int tabber_book_fill = 2131234637;
        public static int tabber_home = 2131234638;
        public static int tabber_home_fill = 2131234639;
        public static int tabber_sui = 2131234640;
        public static int tabber_sui_fill = 2131234641;
        public static int tabber_template = 2131234642;
        public static int tabber_template_fill = 2131234643;
        public static int temp_file = 2131234669;
        public static int theme = 2131234690;
        public static int time = 2131234696;
        public static int time_cycle = 2131234697;
        public static int trans_option = 2131234737;
        public static int trans_type = 2131234767;
        public static int trash_can = 2131234772;
        public static int under_line_tab_shadow = 2131234805;
        public static int unlock = 2131234806;
        public static int upgrade = 2131234807;
        public static int user = 2131234818;
        public static int user_add = 2131234819;
        public static int user_circle = 2131234820;
        public static int user_manage = 2131234822;
        public static int user_ribbon = 2131234823;
        public static int vector_anim_under_line_tab = 2131234828;
        /**
         * This name is spelled vetcot_, unlike vector_anim_under_line_tab above, and references must
         * match it exactly.
         */
        public static int vetcot_anim_under_line_tab_shadow = 2131234830;
        public static int wallet = 2131234844;

        /**
         * Private constructor: this holder is never instantiated, and only its static fields are read.
         */
        public static int circle_loading = 0x7f081400;
        public static int linear_loading = 0x7f081401;
        public static int sc_ic_empty = 0x7f081402;
        public static int sc_ic_info_square = 0x7f081403;
        public static int sc_ic_progress_download_success = 0x7f081404;
        public static int sc_ic_speed = 0x7f081405;
        private drawable() {
        }
    }

    /**
     * <b>包名：</b> com.pritaro.ui<br>
     */
    public static final class raw {
        /**
         * The white and yellow variants have adjacent ids, 2131886094 and 2131886095, but each must be
         * used by name.
         */
        public static int sui_loading_white = 2131886094;
        public static int sui_loading_yellow = 2131886095;

        /**
         * Private, so the class is never instantiated and only its ids are read.
         */
        private raw() {
        }
    }
}
