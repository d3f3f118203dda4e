/*
 * Binds the activity_main_setting layout: a ScrollView root holding setting rows for the account
 * book theme, the top and bottom boards and the bottom navigation, plus the top board view, its
 * background and the containers for the board cards. inflate builds the tree and passes it to
 * bind, which resolves each child by id in order and builds the binding only once all are found.
 * The first missing id ends in a NullPointerException with its resource name. The root itself is
 * reused as the scrollView field.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainTopBoardBackgroundV12;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityMainSettingBinding implements ViewBinding {
  /**
   * The root passed to bind; the same reference also fills scrollView.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * 账本主题
   */
  @NonNull
  public final GenericTextCell accountBookTheme;

  /**
   * 底部面板
   */
  @NonNull
  public final GenericTextCell bottomBoard;

  /**
   * 底部卡片的父布局
   */
  @NonNull
  public final FrameLayout bottomBoardFl;

  /**
   * 底部面板的新内容提示
   */
  @NonNull
  public final View bottomBoardHasNewIv;

  /**
   * 底部导航设置按钮
   */
  @NonNull
  public final GenericTextCell bottomNavigation;

  /**
   * 顶部面板背景图
   */
  @NonNull
  public final MainTopBoardBackgroundV12 mainTopBoardBackground;

  /**
   * 首页顶部面板布局
   */
  @NonNull
  public final MainTopBoardViewV12 mainTopBoardLayout;

  /**
   * Not looked up by id: bind sets it to the root cast to ScrollView, so it is the same object as
   * rootView and getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * 顶部面板
   */
  @NonNull
  public final GenericTextCell topBoard;

  /**
   * 顶部卡片的父布局
   */
  @NonNull
  public final FrameLayout topBoardContentLy;

  /**
   * Stores references as given; bind passes the root twice, once as rootView and once as
   * scrollView.
   */
  public ActivityMainSettingBinding(@NonNull ScrollView rootView,
      @NonNull GenericTextCell accountBookTheme, @NonNull GenericTextCell bottomBoard,
      @NonNull FrameLayout bottomBoardFl, @NonNull View bottomBoardHasNewIv,
      @NonNull GenericTextCell bottomNavigation,
      @NonNull MainTopBoardBackgroundV12 mainTopBoardBackground,
      @NonNull MainTopBoardViewV12 mainTopBoardLayout, @NonNull ScrollView scrollView,
      @NonNull GenericTextCell topBoard, @NonNull FrameLayout topBoardContentLy) {
    this.rootView = rootView;
    this.accountBookTheme = accountBookTheme;
    this.bottomBoard = bottomBoard;
    this.bottomBoardFl = bottomBoardFl;
    this.bottomBoardHasNewIv = bottomBoardHasNewIv;
    this.bottomNavigation = bottomNavigation;
    this.mainTopBoardBackground = mainTopBoardBackground;
    this.mainTopBoardLayout = mainTopBoardLayout;
    this.scrollView = scrollView;
    this.topBoard = topBoard;
    this.topBoardContentLy = topBoardContentLy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; the root is added only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being made, so a break leaves the failing id here for the message
    // below.
    int id;
    missingId: {
      id = R.id.account_book_theme;
      GenericTextCell accountBookTheme = ViewBindings.findChildViewById(rootView, id);
      if (accountBookTheme == null) {
        break missingId;
      }

      id = R.id.bottom_board;
      GenericTextCell bottomBoard = ViewBindings.findChildViewById(rootView, id);
      if (bottomBoard == null) {
        break missingId;
      }

      id = R.id.bottom_board_fl;
      FrameLayout bottomBoardFl = ViewBindings.findChildViewById(rootView, id);
      if (bottomBoardFl == null) {
        break missingId;
      }

      id = R.id.bottom_board_has_new_iv;
      // Typed as plain View, so any view class with this id is accepted.
      View bottomBoardHasNewIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomBoardHasNewIv == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      GenericTextCell bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.main_top_board_background;
      // The assignment casts to the custom board type, so a view with this id of another class
      // raises ClassCastException rather than reaching the null check.
      MainTopBoardBackgroundV12 mainTopBoardBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardBackground == null) {
        break missingId;
      }

      id = R.id.main_top_board_layout;
      MainTopBoardViewV12 mainTopBoardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardLayout == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ScrollView throws
      // ClassCastException here, before top_board and top_board_content_ly are searched.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.top_board;
      GenericTextCell topBoard = ViewBindings.findChildViewById(rootView, id);
      if (topBoard == null) {
        break missingId;
      }

      id = R.id.top_board_content_ly;
      FrameLayout topBoardContentLy = ViewBindings.findChildViewById(rootView, id);
      if (topBoardContentLy == null) {
        break missingId;
      }

      return new ActivityMainSettingBinding((ScrollView) rootView, accountBookTheme, bottomBoard,
          bottomBoardFl, bottomBoardHasNewIv, bottomNavigation, mainTopBoardBackground, mainTopBoardLayout,
          scrollView, topBoard, topBoardContentLy);
    }
    // For example, if bottom_board_fl is absent, the lookups of account_book_theme and
    // bottom_board succeed, id then holds R.id.bottom_board_fl, and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
