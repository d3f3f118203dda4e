/*
 * Binds a LinearLayout root with fifteen required child views: five top and four bottom navigation
 * buttons, an add button, an arrow ImageView, a rounded image, a FlexboxLayout, a LinearLayout and
 * a RecyclerView. inflate creates the layout and hands it to bind. bind finds each child by id in
 * a fixed order and stops with a NullPointerException naming the first absent id. Otherwise it
 * casts the root and calls the constructor with every view. getRoot returns the root the binding
 * was built from.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.beltezo.biz.main.v12.widget.MainAddTransBtn;
import com.beltezo.biz.main.v12.widget.MainBottomNavigationButton;
import com.beltezo.biz.main.v12.widget.MainTopNavigationButton;
import com.beltezo.cloud.R;
import com.beltezo.widget.imageview.RoundCornerImageView;

public final class FragmentCloudNavigationSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView accountBookNameArrow;

  @NonNull
  public final MainAddTransBtn addTransBtn;

  @NonNull
  public final FlexboxLayout bottomContentContainer;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * The four bottom buttons share one type, as do the five top buttons below, so only the field
   * name tells them apart.
   */
  @NonNull
  public final MainBottomNavigationButton mainBottomNavFirst;

  @NonNull
  public final MainBottomNavigationButton mainBottomNavFourth;

  @NonNull
  public final MainBottomNavigationButton mainBottomNavSecond;

  @NonNull
  public final MainBottomNavigationButton mainBottomNavThird;

  @NonNull
  public final RoundCornerImageView mainTopBoardBg;

  /**
   * Top buttons are declared in alphabetical order of their names, not in their numbered order, so
   * Fifth comes before First.
   */
  @NonNull
  public final MainTopNavigationButton mainTopNavFifth;

  @NonNull
  public final MainTopNavigationButton mainTopNavFirst;

  @NonNull
  public final MainTopNavigationButton mainTopNavForth;

  @NonNull
  public final MainTopNavigationButton mainTopNavSecond;

  @NonNull
  public final MainTopNavigationButton mainTopNavThird;

  @NonNull
  public final RecyclerView toolItemRecycler;

  /**
   * Parameters are positional, and the nine navigation buttons come in two runs of one type each,
   * ordered first, fourth, second, third and then fifth, first, forth, second, third; the compiler
   * accepts any reordering within a run, so callers must match this order exactly.
   */
  public FragmentCloudNavigationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView accountBookNameArrow, @NonNull MainAddTransBtn addTransBtn,
      @NonNull FlexboxLayout bottomContentContainer, @NonNull LinearLayout topLayout,
      @NonNull MainBottomNavigationButton mainBottomNavFirst,
      @NonNull MainBottomNavigationButton mainBottomNavFourth,
      @NonNull MainBottomNavigationButton mainBottomNavSecond,
      @NonNull MainBottomNavigationButton mainBottomNavThird,
      @NonNull RoundCornerImageView mainTopBoardBg, @NonNull MainTopNavigationButton mainTopNavFifth,
      @NonNull MainTopNavigationButton mainTopNavFirst,
      @NonNull MainTopNavigationButton mainTopNavForth,
      @NonNull MainTopNavigationButton mainTopNavSecond,
      @NonNull MainTopNavigationButton mainTopNavThird, @NonNull RecyclerView toolItemRecycler) {
    this.rootView = rootView;
    this.accountBookNameArrow = accountBookNameArrow;
    this.addTransBtn = addTransBtn;
    this.bottomContentContainer = bottomContentContainer;
    this.topLayout = topLayout;
    this.mainBottomNavFirst = mainBottomNavFirst;
    this.mainBottomNavFourth = mainBottomNavFourth;
    this.mainBottomNavSecond = mainBottomNavSecond;
    this.mainBottomNavThird = mainBottomNavThird;
    this.mainTopBoardBg = mainTopBoardBg;
    this.mainTopNavFifth = mainTopNavFifth;
    this.mainTopNavFirst = mainTopNavFirst;
    this.mainTopNavForth = mainTopNavForth;
    this.mainTopNavSecond = mainTopNavSecond;
    this.mainTopNavThird = mainTopNavThird;
    this.toolItemRecycler = toolItemRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudNavigationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the new root rather than the parent, then
    // attaches by hand on request, with parent still providing layout params; a true flag needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_cloud_navigation_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudNavigationSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was not found
    // and the code after the block reports it; success returns from inside the block.
    missingId: {
      id = R.id.account_book_name_arrow;
      ImageView accountBookNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (accountBookNameArrow == null) {
        break missingId;
      }

      id = R.id.add_trans_btn;
      MainAddTransBtn addTransBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTransBtn == null) {
        break missingId;
      }

      id = R.id.bottom_content_container_ly;
      FlexboxLayout bottomContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentContainer == null) {
        break missingId;
      }

      id = R.id.ll_top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.main_bottom_nav_button_first;
      MainBottomNavigationButton mainBottomNavFirst = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavFirst == null) {
        break missingId;
      }

      // The id keeps its layout spelling main_bottom_nav_button_fouth, and the field name has no
      // effect on which view is found, so this id must match the layout, not the field.
      id = R.id.main_bottom_nav_button_fouth;
      MainBottomNavigationButton mainBottomNavFourth = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavFourth == null) {
        break missingId;
      }

      id = R.id.main_bottom_nav_button_second;
      MainBottomNavigationButton mainBottomNavSecond = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavSecond == null) {
        break missingId;
      }

      id = R.id.main_bottom_nav_button_third;
      MainBottomNavigationButton mainBottomNavThird = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavThird == null) {
        break missingId;
      }

      id = R.id.main_top_board_bg;
      RoundCornerImageView mainTopBoardBg = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardBg == null) {
        break missingId;
      }

      id = R.id.main_top_nav_button_fifth;
      MainTopNavigationButton mainTopNavFifth = ViewBindings.findChildViewById(rootView, id);
      if (mainTopNavFifth == null) {
        break missingId;
      }

      id = R.id.main_top_nav_button_first;
      MainTopNavigationButton mainTopNavFirst = ViewBindings.findChildViewById(rootView, id);
      if (mainTopNavFirst == null) {
        break missingId;
      }

      // This id is spelled forth and maps to mainTopNavForth; renaming the field leaves the lookup
      // unchanged.
      id = R.id.main_top_nav_button_forth;
      MainTopNavigationButton mainTopNavForth = ViewBindings.findChildViewById(rootView, id);
      if (mainTopNavForth == null) {
        break missingId;
      }

      id = R.id.main_top_nav_button_second;
      MainTopNavigationButton mainTopNavSecond = ViewBindings.findChildViewById(rootView, id);
      if (mainTopNavSecond == null) {
        break missingId;
      }

      id = R.id.main_top_nav_button_third;
      MainTopNavigationButton mainTopNavThird = ViewBindings.findChildViewById(rootView, id);
      if (mainTopNavThird == null) {
        break missingId;
      }

      // The RecyclerView is checked last, so if it and an earlier view are both missing, only the
      // earlier id appears in the message.
      id = R.id.tool_item_rv;
      RecyclerView toolItemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (toolItemRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all fifteen lookups succeed; a root of another
      // type throws ClassCastException here.
      return new FragmentCloudNavigationSettingBinding((LinearLayout) rootView, accountBookNameArrow,
          addTransBtn, bottomContentContainer, topLayout, mainBottomNavFirst, mainBottomNavFourth,
          mainBottomNavSecond, mainBottomNavThird, mainTopBoardBg, mainTopNavFifth, mainTopNavFirst,
          mainTopNavForth, mainTopNavSecond, mainTopNavThird, toolItemRecycler);
    }
    // getResourceName expands the failing id into package:type/entry form for the message;
    // NullPointerException is unchecked, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
