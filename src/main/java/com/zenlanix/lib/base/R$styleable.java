package com.zenlanix.lib.base;

/**
 * For each custom view, this holds an int[] of attribute identifiers plus int index constants that
 * name positions in that array. An index named X_y is meaningful only against array X. For
 * example, FetchImageView_url = 6 selects element 6 of FetchImageView, which is 2130970476.
 */
public final class R$styleable {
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
    private R$styleable() {
    }
}
