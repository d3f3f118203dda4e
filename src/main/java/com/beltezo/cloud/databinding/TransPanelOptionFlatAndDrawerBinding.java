/*
 * Binds a LinearLayout-rooted layout made of a text view, a drawer background view, a drawer
 * container, a RecyclerView, a PanelContentRecyclerView and a footer container. bind looks up the
 * six children by id in a set order and builds the holder only when every one is present.
 * Otherwise it throws, naming the first missing id.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.transpanel.widget.PanelContentRecyclerView;

public final class TransPanelOptionFlatAndDrawerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView contentTv;

  @NonNull
  public final View drawerBgView;

  @NonNull
  public final LinearLayout drawerLl;

  @NonNull
  public final RecyclerView drawerRv;

  @NonNull
  public final PanelContentRecyclerView flatRv;

  @NonNull
  public final LinearLayout footerAddLl;

  /**
   * Keeps the root and six children as public final fields; nothing here checks that they belong
   * to one layout.
   */
  public TransPanelOptionFlatAndDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView contentTv, @NonNull View drawerBgView,
      @NonNull LinearLayout drawerLl, @NonNull RecyclerView drawerRv,
      @NonNull PanelContentRecyclerView flatRv, @NonNull LinearLayout footerAddLl) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.drawerBgView = drawerBgView;
    this.drawerLl = drawerLl;
    this.drawerRv = drawerRv;
    this.flatRv = flatRv;
    this.footerAddLl = footerAddLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelOptionFlatAndDrawerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it identifies the child that was not found.
    int id;
    missingId: {
      id = R.id.contentTv;
      AppCompatTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.drawerBgView;
      View drawerBgView = ViewBindings.findChildViewById(rootView, id);
      if (drawerBgView == null) {
        break missingId;
      }

      id = R.id.drawerLl;
      LinearLayout drawerLl = ViewBindings.findChildViewById(rootView, id);
      if (drawerLl == null) {
        break missingId;
      }

      id = R.id.drawerRv;
      RecyclerView drawerRv = ViewBindings.findChildViewById(rootView, id);
      if (drawerRv == null) {
        break missingId;
      }

      id = R.id.flatRv;
      // The generic lookup is cast to the variable's type, so a view with this id but of another
      // class fails here with a ClassCastException instead of taking the break path.
      PanelContentRecyclerView flatRv = ViewBindings.findChildViewById(rootView, id);
      if (flatRv == null) {
        break missingId;
      }

      id = R.id.footerAddLl;
      LinearLayout footerAddLl = ViewBindings.findChildViewById(rootView, id);
      if (footerAddLl == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs the root to be a LinearLayout.
      return new TransPanelOptionFlatAndDrawerBinding((LinearLayout) rootView, contentTv,
          drawerBgView, drawerLl, drawerRv, flatRv, footerAddLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
