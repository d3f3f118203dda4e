/*
 * Binds the biz_checkout_activity layout, whose root is a ConstraintLayout, to nine typed view
 * fields. Either inflate overload creates the layout and passes its root to bind. bind resolves
 * the IDs in field order and builds the binding only if all of them are found. Otherwise it throws
 * a NullPointerException naming the first ID it could not find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.magicboard.MagicBoardDigitView;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class BizCheckoutActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager contentVp;

  @NonNull
  public final MagicBoardDigitView digitKeypad;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  @NonNull
  public final FrameLayout kbCustomHead;

  @NonNull
  public final Button kbDownBtn;

  @NonNull
  public final ConstraintLayout keyboardContainer;

  @NonNull
  public final View tabBgCell;

  /**
   * A ConstraintLayout Group draws nothing itself but applies visibility to the views it
   * references; it still needs its own ID and is looked up like any other child.
   */
  @NonNull
  public final Group titleTabGroup;

  @NonNull
  public final SuiTabLayout titleTabLayout;

  public BizCheckoutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager contentVp, @NonNull MagicBoardDigitView digitKeypad,
      @NonNull EmptyOrErrorLayoutV12 errorLy, @NonNull FrameLayout kbCustomHead,
      @NonNull Button kbDownBtn, @NonNull ConstraintLayout keyboardContainer,
      @NonNull View tabBgCell, @NonNull Group titleTabGroup,
      @NonNull SuiTabLayout titleTabLayout) {
    this.rootView = rootView;
    this.contentVp = contentVp;
    this.digitKeypad = digitKeypad;
    this.errorLy = errorLy;
    this.kbCustomHead = kbCustomHead;
    this.kbDownBtn = kbDownBtn;
    this.keyboardContainer = keyboardContainer;
    this.tabBgCell = tabBgCell;
    this.titleTabGroup = titleTabGroup;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCheckoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCheckoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view is never added twice; the addView below does the
    // attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.biz_checkout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCheckoutActivityBinding bind(@NonNull View rootView) {
    // The ID of the current lookup is kept so a missing view can be reported by name.
    int id;
    // A break from this block skips the return and falls through to the error below, leaving id at
    // the first ID that was not found.
    missingId: {
      id = R.id.contentVp;
      ViewPager contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }

      id = R.id.digitKeypad;
      MagicBoardDigitView digitKeypad = ViewBindings.findChildViewById(rootView, id);
      if (digitKeypad == null) {
        break missingId;
      }

      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
      if (errorLy == null) {
        break missingId;
      }

      id = R.id.kbCustomHead;
      FrameLayout kbCustomHead = ViewBindings.findChildViewById(rootView, id);
      if (kbCustomHead == null) {
        break missingId;
      }

      id = R.id.kbDownBtn;
      Button kbDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (kbDownBtn == null) {
        break missingId;
      }

      id = R.id.keyboardContainer;
      // The search starts beneath rootView, so this is a nested ConstraintLayout and not the root
      // itself, even though the two share a type.
      ConstraintLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.tabBgCell;
      View tabBgCell = ViewBindings.findChildViewById(rootView, id);
      if (tabBgCell == null) {
        break missingId;
      }

      id = R.id.titleTabGroup;
      Group titleTabGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleTabGroup == null) {
        break missingId;
      }

      id = R.id.titleTabLayout;
      SuiTabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTabLayout == null) {
        break missingId;
      }

      // The root is cast after all nine lookups pass, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new BizCheckoutActivityBinding((ConstraintLayout) rootView, contentVp, digitKeypad,
          errorLy, kbCustomHead, kbDownBtn, keyboardContainer, tabBgCell, titleTabGroup,
          titleTabLayout);
    }
    // Converts the failing ID into its package:type/entry resource name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
