/*
 * Binds the payout_income_magic_fragment layout's twenty-one required children to final fields of
 * matching type. These include a calendar, a digit keypad, two category lists and three untyped
 * View children. inflate inflates the layout detached, attaches it to a parent on request and then
 * calls bind. bind looks up every child in a fixed order and either returns a complete binding or
 * throws NullPointerException naming an absent id. The root must be a FrameLayout, which getRoot
 * returns.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.datepicker.SuiCalendarView;
import com.beltezo.widget.magicboard.MagicBoardDigitView;

public final class PayoutIncomeMagicFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CostButton costButton;

  @NonNull
  public final Button pickPhotoButton;

  @NonNull
  public final SuiCalendarView calendarView;

  @NonNull
  public final MagicBoardDigitView digitKeypad;

  @NonNull
  public final FrameLayout lineLayout;

  @NonNull
  public final FrameLayout timePanel;

  @NonNull
  public final ImageView categoryManagerIcon;

  @NonNull
  public final LinearLayout magicTimeLayout;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final ImageView memoIcon;

  @NonNull
  public final RelativeLayout memoLayout;

  @NonNull
  public final RelativeLayout costLayout;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RecyclerView firstCategoryList;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView costDetailText;

  @NonNull
  public final TextView magicTimeText;

  /**
   * Held as a plain View, so bind accepts any view class found under view_blank. The typed lookups
   * instead throw ClassCastException when the found view's class does not match the field.
   */
  @NonNull
  public final View blankView;

  @NonNull
  public final View lineView;

  @NonNull
  public final View memoLineView;

  /**
   * Stores the views without checking them; presence is enforced in bind. Several parameters share
   * a type, such as categoryList and firstCategoryList or the three View parameters, so swapping
   * arguments compiles but wires the wrong views.
   */
  public PayoutIncomeMagicFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CostButton costButton, @NonNull Button pickPhotoButton,
      @NonNull SuiCalendarView calendarView, @NonNull MagicBoardDigitView digitKeypad,
      @NonNull FrameLayout lineLayout, @NonNull FrameLayout timePanel,
      @NonNull ImageView categoryManagerIcon, @NonNull LinearLayout magicTimeLayout,
      @NonNull EditText memoEditText, @NonNull ImageView memoIcon,
      @NonNull RelativeLayout memoLayout, @NonNull RelativeLayout costLayout,
      @NonNull RecyclerView categoryList, @NonNull RecyclerView firstCategoryList,
      @NonNull ScrollView contentScroll, @NonNull Button okButton, @NonNull TextView costDetailText,
      @NonNull TextView magicTimeText, @NonNull View blankView, @NonNull View lineView,
      @NonNull View memoLineView) {
    this.rootView = rootView;
    this.costButton = costButton;
    this.pickPhotoButton = pickPhotoButton;
    this.calendarView = calendarView;
    this.digitKeypad = digitKeypad;
    this.lineLayout = lineLayout;
    this.timePanel = timePanel;
    this.categoryManagerIcon = categoryManagerIcon;
    this.magicTimeLayout = magicTimeLayout;
    this.memoEditText = memoEditText;
    this.memoIcon = memoIcon;
    this.memoLayout = memoLayout;
    this.costLayout = costLayout;
    this.categoryList = categoryList;
    this.firstCategoryList = firstCategoryList;
    this.contentScroll = contentScroll;
    this.okButton = okButton;
    this.costDetailText = costDetailText;
    this.magicTimeText = magicTimeText;
    this.blankView = blankView;
    this.lineView = lineView;
    this.memoLineView = memoLineView;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToParent false returns the layout's own root, which bind needs, while a
   * non-null parent still provides its layout parameters. Attachment is done separately by
   * addView, so a true attachToParent requires a non-null parent or addView throws
   * NullPointerException.
   */
  @NonNull
  public static PayoutIncomeMagicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payout_income_magic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout that lacks a view is already attached to parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a FrameLayout; a different root class makes
   * the final cast throw ClassCastException after all lookups succeed.
   */
  @NonNull
  public static PayoutIncomeMagicFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Every lookup assigns id first. A null result breaks out of the labeled block and skips the
    // constructor call, so the throw below reads id as the view that was not found.
    missingId: {
      id = R.id.btn_cost;
      CostButton costButton = ViewBindings.findChildViewById(rootView, id);
      if (costButton == null) {
        break missingId;
      }

      id = R.id.btn_pick_photo;
      Button pickPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoButton == null) {
        break missingId;
      }

      id = R.id.cv_time_calendar;
      SuiCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.digitKeypad;
      MagicBoardDigitView digitKeypad = ViewBindings.findChildViewById(rootView, id);
      if (digitKeypad == null) {
        break missingId;
      }

      id = R.id.fl_line;
      FrameLayout lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      id = R.id.fl_time_panel;
      FrameLayout timePanel = ViewBindings.findChildViewById(rootView, id);
      if (timePanel == null) {
        break missingId;
      }

      id = R.id.iv_category_manager;
      ImageView categoryManagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryManagerIcon == null) {
        break missingId;
      }

      id = R.id.ll_magic_time;
      LinearLayout magicTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicTimeLayout == null) {
        break missingId;
      }

      id = R.id.memo_et;
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.memo_iv;
      ImageView memoIcon = ViewBindings.findChildViewById(rootView, id);
      if (memoIcon == null) {
        break missingId;
      }

      id = R.id.memo_rl;
      RelativeLayout memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.rl_cost;
      RelativeLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.rv_magic_category;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.rv_magic_category_first;
      RecyclerView firstCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (firstCategoryList == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.tab_ok_btn;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tv_cost_detail;
      TextView costDetailText = ViewBindings.findChildViewById(rootView, id);
      if (costDetailText == null) {
        break missingId;
      }

      id = R.id.tv_magic_time;
      TextView magicTimeText = ViewBindings.findChildViewById(rootView, id);
      if (magicTimeText == null) {
        break missingId;
      }

      id = R.id.view_blank;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.view_memo_line;
      View memoLineView = ViewBindings.findChildViewById(rootView, id);
      if (memoLineView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null, so every field of the new
      // binding is set.
      return new PayoutIncomeMagicFragmentBinding((FrameLayout) rootView, costButton, pickPhotoButton,
          calendarView, digitKeypad, lineLayout, timePanel, categoryManagerIcon, magicTimeLayout,
          memoEditText, memoIcon, memoLayout, costLayout, categoryList, firstCategoryList,
          contentScroll, okButton, costDetailText, magicTimeText, blankView, lineView, memoLineView);
    }
    // Example: if cv_time_calendar is missing, the first two lookups succeed and id is left at
    // R.id.cv_time_calendar. The message ends with that id's resource name, even if view_line is
    // missing too, because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
