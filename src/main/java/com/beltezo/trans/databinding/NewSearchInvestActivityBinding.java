/*
 * Binds the new_search_invest_activity layout: a LinearLayout root with two TextViews, a
 * PinnedSectionListView and an EditText. Both inflate overloads funnel into bind. bind resolves
 * the four children in a fixed order and returns a fully populated binding, or throws
 * NullPointerException naming the first absent ID, so callers never get a partial binding.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.PinnedSectionListView;

public final class NewSearchInvestActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView emptyTv;

  /**
   * Bound from R.id.fund_filter_lv, not from an ID that matches the field name.
   */
  @NonNull
  public final PinnedSectionListView fundFilterList;

  /**
   * Bound from R.id.listview_loading_tv.
   */
  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final EditText searchKeywordEt;

  public NewSearchInvestActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyTv, @NonNull PinnedSectionListView fundFilterList,
      @NonNull TextView loadingTv, @NonNull EditText searchKeywordEt) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.fundFilterList = fundFilterList;
    this.loadingTv = loadingTv;
    this.searchKeywordEt = searchKeywordEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSearchInvestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attachment, so the inflated view stays
    // standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSearchInvestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root; attaching afterwards requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.new_search_invest_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSearchInvestActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break carries out the ID that failed; for
    // example, with empty_tv and fund_filter_lv present but listview_loading_tv absent, the
    // message reports listview_loading_tv, and search_keyword_et is never searched.
    missingId: {
      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.fund_filter_lv;
      PinnedSectionListView fundFilterList = ViewBindings.findChildViewById(rootView, id);
      if (fundFilterList == null) {
        break missingId;
      }

      id = R.id.listview_loading_tv;
      TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.search_keyword_et;
      EditText searchKeywordEt = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordEt == null) {
        break missingId;
      }

      return new NewSearchInvestActivityBinding((LinearLayout) rootView, emptyTv, fundFilterList,
          loadingTv, searchKeywordEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
