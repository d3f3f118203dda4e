/*
 * Binds the six RelativeLayout rows of the activity_member_permission layout under a LinearLayout
 * root. c hands off to d, which inflates the layout and may attach it, and d passes the result to
 * a, which finds each row by ID. A missing row stops the lookups at once and surfaces as a
 * NullPointerException naming its ID.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityMemberPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout accountRl;

  @NonNull
  public final RelativeLayout bookKeeperTypeRl;

  @NonNull
  public final RelativeLayout categoryRl;

  @NonNull
  public final RelativeLayout corpRl;

  @NonNull
  public final RelativeLayout memberRl;

  @NonNull
  public final RelativeLayout projectRl;

  public ActivityMemberPermissionBinding(@NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout accountRl, @NonNull RelativeLayout bookKeeperTypeRl,
      @NonNull RelativeLayout categoryRl, @NonNull RelativeLayout corpRl,
      @NonNull RelativeLayout memberRl, @NonNull RelativeLayout projectRl) {
    this.rootLayout = rootLayout;
    this.accountRl = accountRl;
    this.bookKeeperTypeRl = bookKeeperTypeRl;
    this.categoryRl = categoryRl;
    this.corpRl = corpRl;
    this.memberRl = memberRl;
    this.projectRl = projectRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the caller must later add getRoot() to a hierarchy for it to be
   * shown.
   */
  @NonNull
  public static ActivityMemberPermissionBinding c(@NonNull LayoutInflater inflater) {
    return d(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberPermissionBinding d(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; when attachToParent is
    // true, the separate addView requires a parent that is not null.
    View root = inflater.inflate(R.layout.activity_member_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Accepts any view whose tree holds all six row IDs; the lookups run from account_rl down to
   * project_rl.
   */
  @NonNull
  public static ActivityMemberPermissionBinding a(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break exits this block it names the row that
    // was missing; for example, if corp_rl is absent, the message names corp_rl and member_rl is
    // never searched.
    missingId: {
      id = R.id.account_rl;
      RelativeLayout accountRl = ViewBindings.findChildViewById(rootView, id);
      if (accountRl == null) {
        break missingId;
      }

      id = R.id.book_keeper_type_rl;
      RelativeLayout bookKeeperTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (bookKeeperTypeRl == null) {
        break missingId;
      }

      id = R.id.category_rl;
      RelativeLayout categoryRl = ViewBindings.findChildViewById(rootView, id);
      if (categoryRl == null) {
        break missingId;
      }

      id = R.id.corp_rl;
      RelativeLayout corpRl = ViewBindings.findChildViewById(rootView, id);
      if (corpRl == null) {
        break missingId;
      }

      id = R.id.member_rl;
      RelativeLayout memberRl = ViewBindings.findChildViewById(rootView, id);
      if (memberRl == null) {
        break missingId;
      }

      id = R.id.project_rl;
      RelativeLayout projectRl = ViewBindings.findChildViewById(rootView, id);
      if (projectRl == null) {
        break missingId;
      }

      // Reached only after all six rows are found; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityMemberPermissionBinding((LinearLayout) rootView, accountRl,
          bookKeeperTypeRl, categoryRl, corpRl, memberRl, projectRl);
    }
    // Turns the numeric ID into its readable resource name so the exception shows which row the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
