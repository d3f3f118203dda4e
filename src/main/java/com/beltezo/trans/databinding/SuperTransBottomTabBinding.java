/*
 * Binds the super_trans_bottom_tab layout: a LinearLayout root holding six CheckedTextView tabs,
 * each paired with a FrameLayout. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind looks up all twelve children by ID in a fixed order and hands them to the
 * constructor, whose fields are final and set once. If any child is absent, bind stops at the
 * first ID not found and throws, naming that ID's resource.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class SuperTransBottomTabBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each tab is a CheckedTextView paired with the FrameLayout carrying the Fl suffix, found under
   * matching IDs such as account_tab and account_tab_fl.
   */
  @NonNull
  public final CheckedTextView accountTab;

  @NonNull
  public final FrameLayout accountTabFl;

  @NonNull
  public final CheckedTextView bookTab;

  @NonNull
  public final FrameLayout bookTabFl;

  @NonNull
  public final CheckedTextView categoryTab;

  @NonNull
  public final FrameLayout categoryTabFl;

  @NonNull
  public final CheckedTextView moreTab;

  @NonNull
  public final FrameLayout moreTabFl;

  @NonNull
  public final CheckedTextView projectTab;

  @NonNull
  public final FrameLayout projectTabFl;

  @NonNull
  public final CheckedTextView timeTab;

  @NonNull
  public final FrameLayout timeTabFl;

  /**
   * Stores the views as given without checking them; bind is the path that ensures every argument
   * was actually found.
   */
  public SuperTransBottomTabBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView accountTab, @NonNull FrameLayout accountTabFl,
      @NonNull CheckedTextView bookTab, @NonNull FrameLayout bookTabFl,
      @NonNull CheckedTextView categoryTab, @NonNull FrameLayout categoryTabFl,
      @NonNull CheckedTextView moreTab, @NonNull FrameLayout moreTabFl,
      @NonNull CheckedTextView projectTab, @NonNull FrameLayout projectTabFl,
      @NonNull CheckedTextView timeTab, @NonNull FrameLayout timeTabFl) {
    this.rootView = rootView;
    this.accountTab = accountTab;
    this.accountTabFl = accountTabFl;
    this.bookTab = bookTab;
    this.bookTabFl = bookTabFl;
    this.categoryTab = categoryTab;
    this.categoryTabFl = categoryTabFl;
    this.moreTab = moreTab;
    this.moreTabFl = moreTabFl;
    this.projectTab = projectTab;
    this.projectTabFl = projectTabFl;
    this.timeTab = timeTab;
    this.timeTabFl = timeTabFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the root afterwards, so the binding always wraps
   * the layout root; parent must be non-null when attachToParent is true or addView throws
   * NullPointerException.
   */
  @NonNull
  public static SuperTransBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return the parent, and bind would then search the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.super_trans_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each required ID in field order, recording every ID in id
   * just before its lookup.
   */
  @NonNull
  public static SuperTransBottomTabBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break leaves it with id still holding the lookup that failed, skipping
    // the return below.
    missingId: {
      // Example: if account_tab and account_tab_fl are found but book_tab is not, the break leaves
      // id equal to R.id.book_tab and the message names that resource.
      id = R.id.account_tab;
      CheckedTextView accountTab = ViewBindings.findChildViewById(rootView, id);
      if (accountTab == null) {
        break missingId;
      }

      id = R.id.account_tab_fl;
      FrameLayout accountTabFl = ViewBindings.findChildViewById(rootView, id);
      if (accountTabFl == null) {
        break missingId;
      }

      id = R.id.book_tab;
      CheckedTextView bookTab = ViewBindings.findChildViewById(rootView, id);
      if (bookTab == null) {
        break missingId;
      }

      id = R.id.book_tab_fl;
      FrameLayout bookTabFl = ViewBindings.findChildViewById(rootView, id);
      if (bookTabFl == null) {
        break missingId;
      }

      id = R.id.category_tab;
      CheckedTextView categoryTab = ViewBindings.findChildViewById(rootView, id);
      if (categoryTab == null) {
        break missingId;
      }

      id = R.id.category_tab_fl;
      FrameLayout categoryTabFl = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabFl == null) {
        break missingId;
      }

      id = R.id.more_tab;
      CheckedTextView moreTab = ViewBindings.findChildViewById(rootView, id);
      if (moreTab == null) {
        break missingId;
      }

      id = R.id.more_tab_fl;
      FrameLayout moreTabFl = ViewBindings.findChildViewById(rootView, id);
      if (moreTabFl == null) {
        break missingId;
      }

      id = R.id.project_tab;
      CheckedTextView projectTab = ViewBindings.findChildViewById(rootView, id);
      if (projectTab == null) {
        break missingId;
      }

      id = R.id.project_tab_fl;
      FrameLayout projectTabFl = ViewBindings.findChildViewById(rootView, id);
      if (projectTabFl == null) {
        break missingId;
      }

      id = R.id.time_tab;
      CheckedTextView timeTab = ViewBindings.findChildViewById(rootView, id);
      if (timeTab == null) {
        break missingId;
      }

      id = R.id.time_tab_fl;
      FrameLayout timeTabFl = ViewBindings.findChildViewById(rootView, id);
      if (timeTabFl == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new SuperTransBottomTabBinding((LinearLayout) rootView, accountTab, accountTabFl,
          bookTab, bookTabFl, categoryTab, categoryTabFl, moreTab, moreTabFl, projectTab,
          projectTabFl, timeTab, timeTabFl);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, so the
    // error text identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so inflate fails the same way when the inflated layout lacks
    // any required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
