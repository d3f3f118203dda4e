/*
 * Binds the spread_create_template_activity layout to typed fields: a root RelativeLayout, a
 * bottom_nav LinearLayout, an ok_btn SuiMainButton and a RecyclerView. The inflate overloads build
 * the tree and pass its root to bind. bind finds each child by id and builds the binding only when
 * all three are present; otherwise it throws naming the first absent id.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class SpreadCreateTemplateActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final SuiMainButton okBtn;

  @NonNull
  public final RecyclerView recycler;

  public SpreadCreateTemplateActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomNav, @NonNull SuiMainButton okBtn,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.okBtn = okBtn;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpreadCreateTemplateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpreadCreateTemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent. Attaching
    // happens manually afterwards, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.spread_create_template_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpreadCreateTemplateActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view so the error can name it.
    int id;
    // Lookups go bottom_nav, ok_btn, recycler, and each assigns id first. A break therefore
    // reports the earliest missing view: with bottom_nav present and ok_btn absent, the message
    // names ok_btn and recycler is never searched.
    missingId: {
      id = R.id.bottom_nav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      SuiMainButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new SpreadCreateTemplateActivityBinding((RelativeLayout) rootView, bottomNav, okBtn,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
