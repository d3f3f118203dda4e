/*
 * Binds the icon-select screen, a ConstraintLayout root with one RecyclerView looked up by
 * R.id.iconRv and exposed as iconList. Both inflate overloads end in bind, which returns the
 * binding when the list is found and otherwise throws with that id's resource name.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

/**
 * A view binding wrapper for the {@code biz_simple_icon_select_activity} layout.
 */
public final class BizSimpleIconSelectActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView iconList;

  public BizSimpleIconSelectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView iconList) {
    this.rootView = rootView;
    this.iconList = iconList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizSimpleIconSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizSimpleIconSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching takes layout params from it while keeping the
    // layout root as the returned view. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.biz_simple_icon_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizSimpleIconSelectActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single required view the block has one exit: a missing iconRv breaks out with id
    // already set to R.id.iconRv.
    missingId: {
      id = R.id.iconRv;
      RecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      return new BizSimpleIconSelectActivityBinding((ConstraintLayout) rootView, iconList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
