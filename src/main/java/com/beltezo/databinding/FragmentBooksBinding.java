/*
 * Binds the books fragment layout, including a nested binding for its included action bar. inflate
 * inflates R.layout.fragment_books, optionally adds it to parent and calls bind. bind resolves
 * eight children by ID in a fixed order and builds one holder with final fields. The first absent
 * ID ends the lookup and is thrown as a NullPointerException carrying its resource name, so later
 * IDs are never checked.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainLoadHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class FragmentBooksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the included action bar layout in its own binding, so its children are reached through
   * this field rather than directly.
   */
  @NonNull
  public final ViewHomeActionBarBinding actionBarLy;

  @NonNull
  public final TextView crossBookReportTv;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final MainLoadHeader mainLoadHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout syncGuideTipLl;

  @NonNull
  public final SuiTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public FragmentBooksBinding(@NonNull LinearLayout rootView,
      @NonNull ViewHomeActionBarBinding actionBarLy, @NonNull TextView crossBookReportTv,
      @NonNull ImageView ivLoad, @NonNull MainLoadHeader mainLoadHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout syncGuideTipLl,
      @NonNull SuiTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBarLy = actionBarLy;
    this.crossBookReportTv = crossBookReportTv;
    this.ivLoad = ivLoad;
    this.mainLoadHeader = mainLoadHeader;
    this.refreshLayout = refreshLayout;
    this.syncGuideTipLl = syncGuideTipLl;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooksBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed; the
    // return inside the block skips the error path.
    missingId: {
      id = R.id.actionbar_ly;
      // Looked up as a plain View because it only serves as the root handed to
      // ViewHomeActionBarBinding.bind.
      View actionbarLy = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLy == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining seven lookups run.
      ViewHomeActionBarBinding actionBarLy = ViewHomeActionBarBinding.bind(actionbarLy);

      id = R.id.cross_book_report_tv;
      TextView crossBookReportTv = ViewBindings.findChildViewById(rootView, id);
      if (crossBookReportTv == null) {
        break missingId;
      }

      id = R.id.iv_load;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.main_load_header;
      MainLoadHeader mainLoadHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sync_guide_tip_ll;
      LinearLayout syncGuideTipLl = ViewBindings.findChildViewById(rootView, id);
      if (syncGuideTipLl == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SuiTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the action bar argument is the nested
      // binding, not the raw view found above.
      return new FragmentBooksBinding((LinearLayout) rootView, actionBarLy, crossBookReportTv,
          ivLoad, mainLoadHeader, refreshLayout, syncGuideTipLl, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
