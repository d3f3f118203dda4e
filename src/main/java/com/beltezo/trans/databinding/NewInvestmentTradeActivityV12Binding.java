/*
 * Binds the new_investment_trade_activity_v12 layout: a LinearLayout root that holds a FrameLayout
 * container, a SuiTabLayout and an InterceptViewPager. Both inflate overloads end in bind. bind
 * looks up the three children in a fixed order and builds the binding only when all of them are
 * present; otherwise it throws NullPointerException naming the missing ID.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class NewInvestmentTradeActivityV12Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Looked up under R.id.tab_psts, so the field name and the layout ID differ.
   */
  @NonNull
  public final SuiTabLayout tabLayout;

  @NonNull
  public final InterceptViewPager viewPager;

  public NewInvestmentTradeActivityV12Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull SuiTabLayout tabLayout,
      @NonNull InterceptViewPager viewPager) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewInvestmentTradeActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewInvestmentTradeActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root that bind expects;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.new_investment_trade_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewInvestmentTradeActivityV12Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if fragmentContainer is found but the tab layout is not, the
    // break leaves id at R.id.tab_psts, and view_pager is never searched.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tab_psts;
      SuiTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      InterceptViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new NewInvestmentTradeActivityV12Binding((LinearLayout) rootView, fragmentContainer,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
