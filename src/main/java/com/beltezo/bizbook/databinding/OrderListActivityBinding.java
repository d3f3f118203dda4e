/*
 * Binds a screen whose ConstraintLayout root holds a SuiTabLayout and a ViewPager. Either inflate
 * method inflates the layout and passes its root to bind. bind finds both children by id in a
 * fixed order and throws on the first one that is absent.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.bizbook.R;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class OrderListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SuiTabLayout orderTypeTab;

  @NonNull
  public final ViewPager vp;

  public OrderListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuiTabLayout orderTypeTab, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.orderTypeTab = orderTypeTab;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which is what bind must search; attachment to parent happens separately below.
    View root = inflater.inflate(R.layout.order_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.orderTypeTab;
      SuiTabLayout orderTypeTab = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTab == null) {
        break missingId;
      }

      // Reached only when orderTypeTab was found. If both views are absent, the error names
      // orderTypeTab, since the search stops at the first miss.
      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new OrderListActivityBinding((ConstraintLayout) rootView, orderTypeTab, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
