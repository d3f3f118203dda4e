package com.beltezo;

/**
 * Each index constant below is a position in the array of the same prefix, and entries in each
 * array run in ascending order. A constant declared without a value holds 0, the first slot.
 */
public final class R$styleable {
   public static int   AdjustVerticalLinearLayout_LayoutParams_adjustPriority;
   public static int   AdjustVerticalLinearLayout_LayoutParams_minHeight = 1;
   public static int   AdjustVerticalLinearLayout_LayoutParams_minRetainRatio = 2;
   public static int   AdjustVerticalLinearLayout_LayoutParams_minRetainSize = 3;
   public static int   AutoScaleLayout_LayoutParams_keepRatio;
   public static int   AutoScaleLayout_LayoutParams_scaleAnchor = 1;
   public static int   AutoScaleLayout_LayoutParams_scaleRatio = 2;
   public static int   CircleProgressBar_circle_progress_background_color;
   public static int   CircleProgressBar_circle_progress_end_color = 1;
   public static int   CircleProgressBar_circle_progress_shader = 2;
   public static int   CircleProgressBar_circle_progress_start_color = 3;
   public static int   CircleProgressBar_circle_progress_start_degree = 4;
   public static int   CircleProgressBar_circle_progress_stroke_cap = 5;
   public static int   CircleProgressBar_circle_progress_stroke_width = 6;
   public static int   CircleProgressBar_circle_progress_text_color = 7;
   public static int   CircleProgressBar_circle_progress_text_enable = 8;
   public static int   CircleProgressBar_circle_progress_text_size = 9;
   public static int   CircleProgressBar_drawBackgroundOutsideProgress = 10;
   public static int   CircleProgressBar_line_count = 11;
   public static int   CircleProgressBar_line_width = 12;
   public static int   CircleProgressBar_style = 13;
   public static int   DownloadProgressBar_downloadProgressBarStyle;
   public static int   DownloadProgressBar_progress_background_color = 1;
   public static int   DownloadProgressBar_progress_complete_text_color = 2;
   public static int   DownloadProgressBar_progress_current = 3;
   public static int   DownloadProgressBar_progress_default_drawable = 4;
   public static int   DownloadProgressBar_progress_default_text_color = 5;
   public static int   DownloadProgressBar_progress_max = 6;
   public static int   DownloadProgressBar_progress_reached_bar_height = 7;
   public static int   DownloadProgressBar_progress_reached_color = 8;
   public static int   DownloadProgressBar_progress_state_complete_text = 9;
   public static int   DownloadProgressBar_progress_state_error_text = 10;
   public static int   DownloadProgressBar_progress_state_idle_text = 11;
   public static int   DownloadProgressBar_progress_state_view_text = 12;
   public static int   DownloadProgressBar_progress_text_color = 13;
   public static int   DownloadProgressBar_progress_text_offset = 14;
   public static int   DownloadProgressBar_progress_text_size = 15;
   public static int   DownloadProgressBar_progress_un_enable_drawable = 16;
   public static int   DownloadProgressBar_progress_unreached_bar_height = 17;
   public static int   DownloadProgressBar_progress_unreached_color = 18;
   public static int   LockPatternView_aspect;
   public static int   MainRefreshFooter_hidden;
   public static int   MainRefreshFooter_pullUpTip = 1;
   public static int   NewGuideCirclePageIndicator_android_background = 1;
   public static int   NewGuideCirclePageIndicator_android_orientation;
   public static int   NewGuideCirclePageIndicator_animSnap = 2;
   public static int   NewGuideCirclePageIndicator_centered = 3;
   public static int   NewGuideCirclePageIndicator_fillColor = 4;
   public static int   NewGuideCirclePageIndicator_gapSpace = 5;
   public static int   NewGuideCirclePageIndicator_pageColor = 6;
   public static int   NewGuideCirclePageIndicator_radius = 7;
   public static int   NewGuideCirclePageIndicator_selectRadius = 8;
   public static int   NewGuideCirclePageIndicator_snap = 9;
   public static int   NewGuideCirclePageIndicator_strokeColor = 10;
   public static int   NewGuideCirclePageIndicator_strokeWidth = 11;
   public static int   ProgressButton_corner_radius;
   public static int   ProgressButton_progress_bg_color = 1;
   public static int   ProgressButton_progress_color = 2;
   public static int   ProgressButton_progress_textColor = 3;
   public static int   ProgressButton_stroke_width = 4;
   public static int   RoundCornerImageView_roundCornerBackgroundColor;
   public static int   RoundCornerImageView_roundCornerRadius = 1;
   public static int   ScrollIndicatorButton_drawButton;
   public static int   ScrollIndicatorButton_rotateDegree = 1;
   public static int   TimerButton_format;
   public static int   TimerButton_text = 1;
   public static int   TimerButton_time = 2;
   /**
    * Four entries, indices 0 to 3, matching the four AdjustVerticalLinearLayout_LayoutParams
    * constants above.
    */
   public static int[] AdjustVerticalLinearLayout_LayoutParams = new int[]{2130968635, 2130969741, 2130969743, 2130969744};
   public static int[] AutoScaleLayout_LayoutParams = new int[]{2130969482, 2130969998, 2130970000};
   /**
    * Fourteen entries, so CircleProgressBar_style = 13 names the last one. Adding an entry means
    * shifting every later index constant.
    */
   public static int[] CircleProgressBar = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969160, 2130969610, 2130969611, 2130970227};
   /**
    * Nineteen entries, matching DownloadProgressBar_downloadProgressBarStyle (0) through
    * DownloadProgressBar_progress_unreached_color (18).
    */
   public static int[] DownloadProgressBar = new int[]{2130969155, 2130969906, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926};
   public static int[] LockPatternView = new int[]{2130968671};
   public static int[] MainRefreshFooter = new int[]{2130969355, 2130969928};
   /**
    * The first two entries line up with NewGuideCirclePageIndicator_android_orientation (0) and
    * NewGuideCirclePageIndicator_android_background (1). The rest follow from index 2 upward.
    */
   public static int[] NewGuideCirclePageIndicator = new int[]{16842948, 16842964, 2130968654, 2130968872, 2130969257, 2130969328, 2130969860, 2130969937, 2130970015, 2130970077, 2130970224, 2130970225};
   public static int[] ProgressButton = new int[]{2130969077, 2130969907, 2130969908, 2130969920, 2130970226};
   public static int[] RoundCornerImageView = new int[]{2130969982, 2130969983};
   public static int[] ScrollIndicatorButton = new int[]{2130969161, 2130969979};
   public static int[] TimerButton = new int[]{2130969324, 2130970321, 2130970412};

   private R$styleable() {
   }
}
