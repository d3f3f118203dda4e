/*
 * Wraps the views of the activity_v12_setting_account_custom layout, whose root is a ScrollView,
 * in one object with a final field for each required child. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated root to bind. Both paths end
 * in bind, which finds each child by ID and hands all of them to the constructor. If a child is
 * absent or the root is not a ScrollView, no binding is made and an exception is thrown instead.
 * getRoot returns that root to whoever shows it.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainTopBoardBackgroundV12;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.widget.LengthLimitEditText;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.v12.SecondaryCell;

/**
 * Holds view references only, fixed at construction, so a binding always points into the one view
 * tree it was bound from; inflating the layout again yields new views that an older binding does
 * not see.
 */
public final class ActivityV12SettingAccountCustomBinding implements ViewBinding {
  /**
   * The root of the bound tree and the value getRoot returns; rootScrollView points at this same
   * object, because bind fills it by casting the root.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView accountBookIcon;

  @NonNull
  public final RelativeLayout accountBookNameLayout;

  @NonNull
  public final LengthLimitEditText accountBookNameText;

  @NonNull
  public final GenericTextCell accountBookOpenPage;

  @NonNull
  public final GenericTextCell accountBookTheme;

  @NonNull
  public final GenericTextCell addTrans;

  @NonNull
  public final GenericTextCell addTransKeyboardType;

  @NonNull
  public final GenericTextCell addTransLabel;

  @NonNull
  public final GenericTextCell addTransTab;

  @NonNull
  public final SecondaryCell basicSettingSc;

  @NonNull
  public final GenericTextCell bottomNavigation;

  @NonNull
  public final GenericTextCell calTime;

  @NonNull
  public final GenericTextCell currencyRate;

  @NonNull
  public final SecondaryCell defaultSettingSc;

  @NonNull
  public final LinearLayout groupOne;

  @NonNull
  public final LinearLayout groupThree;

  @NonNull
  public final LinearLayout groupTwo;

  @NonNull
  public final SecondaryCell homeSettingSc;

  @NonNull
  public final GenericTextCell mainSetting;

  @NonNull
  public final LinearLayout mainSettingDivider;

  @NonNull
  public final MainTopBoardBackgroundV12 mainTopBoardBackground;

  @NonNull
  public final MainTopBoardViewV12 mainTopBoardLayout;

  @NonNull
  public final GenericTextCell reportSetting;

  /**
   * Same instance as rootView: bind casts the root for it instead of looking up a child, so no
   * separate view stands behind this field.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final GenericTextCell topBoard;

  @NonNull
  public final FrameLayout topBoardContentLayout;

  @NonNull
  public final LinearLayout topBoardDivider;

  @NonNull
  public final GenericTextCell transShow;

  @NonNull
  public final ImageView writeIcon;

  public ActivityV12SettingAccountCustomBinding(@NonNull ScrollView rootView,
      @NonNull ImageView accountBookIcon, @NonNull RelativeLayout accountBookNameLayout,
      @NonNull LengthLimitEditText accountBookNameText,
      @NonNull GenericTextCell accountBookOpenPage, @NonNull GenericTextCell accountBookTheme,
      @NonNull GenericTextCell addTrans, @NonNull GenericTextCell addTransKeyboardType,
      @NonNull GenericTextCell addTransLabel, @NonNull GenericTextCell addTransTab,
      @NonNull SecondaryCell basicSettingSc, @NonNull GenericTextCell bottomNavigation,
      @NonNull GenericTextCell calTime, @NonNull GenericTextCell currencyRate,
      @NonNull SecondaryCell defaultSettingSc, @NonNull LinearLayout groupOne,
      @NonNull LinearLayout groupThree, @NonNull LinearLayout groupTwo,
      @NonNull SecondaryCell homeSettingSc, @NonNull GenericTextCell mainSetting,
      @NonNull LinearLayout mainSettingDivider,
      @NonNull MainTopBoardBackgroundV12 mainTopBoardBackground,
      @NonNull MainTopBoardViewV12 mainTopBoardLayout, @NonNull GenericTextCell reportSetting,
      @NonNull ScrollView rootScrollView, @NonNull GenericTextCell topBoard,
      @NonNull FrameLayout topBoardContentLayout, @NonNull LinearLayout topBoardDivider,
      @NonNull GenericTextCell transShow, @NonNull ImageView writeIcon) {
    this.rootView = rootView;
    this.accountBookIcon = accountBookIcon;
    this.accountBookNameLayout = accountBookNameLayout;
    this.accountBookNameText = accountBookNameText;
    this.accountBookOpenPage = accountBookOpenPage;
    this.accountBookTheme = accountBookTheme;
    this.addTrans = addTrans;
    this.addTransKeyboardType = addTransKeyboardType;
    this.addTransLabel = addTransLabel;
    this.addTransTab = addTransTab;
    this.basicSettingSc = basicSettingSc;
    this.bottomNavigation = bottomNavigation;
    this.calTime = calTime;
    this.currencyRate = currencyRate;
    this.defaultSettingSc = defaultSettingSc;
    this.groupOne = groupOne;
    this.groupThree = groupThree;
    this.groupTwo = groupTwo;
    this.homeSettingSc = homeSettingSc;
    this.mainSetting = mainSetting;
    this.mainSettingDivider = mainSettingDivider;
    this.mainTopBoardBackground = mainTopBoardBackground;
    this.mainTopBoardLayout = mainTopBoardLayout;
    this.reportSetting = reportSetting;
    this.rootScrollView = rootScrollView;
    this.topBoard = topBoard;
    this.topBoardContentLayout = topBoardContentLayout;
    this.topBoardDivider = topBoardDivider;
    this.transShow = transShow;
    this.writeIcon = writeIcon;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV12SettingAccountCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV12SettingAccountCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type while still returning the inflated root rather than the parent;
    // attaching, if wanted, is done by hand below.
    View root = inflater.inflate(R.layout.activity_v12_setting_account_custom, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a ScrollView, but that cast comes only
   * after the lookups above it, so a root of another type that also lacks an early child reports
   * the missing ID instead.
   */
  @NonNull
  public static ActivityV12SettingAccountCustomBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A labeled block instead of one throw per lookup: each break skips the return and lands on
    // the single error path below.
    missingId: {
      // Lookups run in field-name order, not layout order, and only the first missing child is
      // reported; for example, with both cal_time and write_icon absent, the message names
      // cal_time.
      id = R.id.account_book_iv;
      // findChildViewById looks under rootView and returns null when the ID is absent; its generic
      // result is cast to the variable's type, so a view of the wrong class ends in a
      // ClassCastException rather than a null.
      ImageView accountBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountBookIcon == null) {
        break missingId;
      }

      id = R.id.account_book_name_ly;
      RelativeLayout accountBookNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountBookNameLayout == null) {
        break missingId;
      }

      id = R.id.account_book_name_tv;
      LengthLimitEditText accountBookNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountBookNameText == null) {
        break missingId;
      }

      id = R.id.account_book_open_page;
      GenericTextCell accountBookOpenPage = ViewBindings.findChildViewById(rootView, id);
      if (accountBookOpenPage == null) {
        break missingId;
      }

      id = R.id.account_book_theme;
      GenericTextCell accountBookTheme = ViewBindings.findChildViewById(rootView, id);
      if (accountBookTheme == null) {
        break missingId;
      }

      id = R.id.add_trans;
      GenericTextCell addTrans = ViewBindings.findChildViewById(rootView, id);
      if (addTrans == null) {
        break missingId;
      }

      id = R.id.add_trans_keyboard_type;
      GenericTextCell addTransKeyboardType = ViewBindings.findChildViewById(rootView, id);
      if (addTransKeyboardType == null) {
        break missingId;
      }

      id = R.id.add_trans_label;
      GenericTextCell addTransLabel = ViewBindings.findChildViewById(rootView, id);
      if (addTransLabel == null) {
        break missingId;
      }

      id = R.id.add_trans_tab;
      GenericTextCell addTransTab = ViewBindings.findChildViewById(rootView, id);
      if (addTransTab == null) {
        break missingId;
      }

      id = R.id.basic_setting_sc;
      SecondaryCell basicSettingSc = ViewBindings.findChildViewById(rootView, id);
      if (basicSettingSc == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      GenericTextCell bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.cal_time;
      GenericTextCell calTime = ViewBindings.findChildViewById(rootView, id);
      if (calTime == null) {
        break missingId;
      }

      id = R.id.currency_rate;
      GenericTextCell currencyRate = ViewBindings.findChildViewById(rootView, id);
      if (currencyRate == null) {
        break missingId;
      }

      id = R.id.default_setting_sc;
      SecondaryCell defaultSettingSc = ViewBindings.findChildViewById(rootView, id);
      if (defaultSettingSc == null) {
        break missingId;
      }

      id = R.id.group_one;
      LinearLayout groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = R.id.group_three;
      LinearLayout groupThree = ViewBindings.findChildViewById(rootView, id);
      if (groupThree == null) {
        break missingId;
      }

      id = R.id.group_two;
      LinearLayout groupTwo = ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      id = R.id.home_setting_sc;
      SecondaryCell homeSettingSc = ViewBindings.findChildViewById(rootView, id);
      if (homeSettingSc == null) {
        break missingId;
      }

      id = R.id.main_setting;
      GenericTextCell mainSetting = ViewBindings.findChildViewById(rootView, id);
      if (mainSetting == null) {
        break missingId;
      }

      id = R.id.main_setting_divider;
      LinearLayout mainSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (mainSettingDivider == null) {
        break missingId;
      }

      id = R.id.main_top_board_background;
      MainTopBoardBackgroundV12 mainTopBoardBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardBackground == null) {
        break missingId;
      }

      id = R.id.main_top_board_layout;
      MainTopBoardViewV12 mainTopBoardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardLayout == null) {
        break missingId;
      }

      id = R.id.report_setting;
      GenericTextCell reportSetting = ViewBindings.findChildViewById(rootView, id);
      if (reportSetting == null) {
        break missingId;
      }

      // The root itself fills rootScrollView, so no lookup or null check is needed; this cast
      // throws ClassCastException if the root is not a ScrollView.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.top_board;
      GenericTextCell topBoard = ViewBindings.findChildViewById(rootView, id);
      if (topBoard == null) {
        break missingId;
      }

      id = R.id.top_board_content_ly;
      FrameLayout topBoardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBoardContentLayout == null) {
        break missingId;
      }

      id = R.id.top_board_divider;
      LinearLayout topBoardDivider = ViewBindings.findChildViewById(rootView, id);
      if (topBoardDivider == null) {
        break missingId;
      }

      id = R.id.trans_show;
      GenericTextCell transShow = ViewBindings.findChildViewById(rootView, id);
      if (transShow == null) {
        break missingId;
      }

      id = R.id.write_icon;
      ImageView writeIcon = ViewBindings.findChildViewById(rootView, id);
      if (writeIcon == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view; arguments follow the
      // constructor's parameter order.
      return new ActivityV12SettingAccountCustomBinding((ScrollView) rootView, accountBookIcon,
          accountBookNameLayout, accountBookNameText, accountBookOpenPage, accountBookTheme,
          addTrans, addTransKeyboardType, addTransLabel, addTransTab, basicSettingSc,
          bottomNavigation, calTime, currencyRate, defaultSettingSc, groupOne, groupThree,
          groupTwo, homeSettingSc, mainSetting, mainSettingDivider, mainTopBoardBackground,
          mainTopBoardLayout, reportSetting, rootScrollView, topBoard, topBoardContentLayout,
          topBoardDivider, transShow, writeIcon);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // is readable; id holds whatever the last break left in it.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException for the null lookup, so the caller gets no binding at all
    // rather than one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
