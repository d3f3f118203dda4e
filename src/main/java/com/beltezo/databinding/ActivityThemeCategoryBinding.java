/*
 * Binds the activity_theme_category layout: a FrameLayout root with one RecyclerView found under
 * the id themeRv. Both inflate methods create the tree and pass it to bind. bind either returns a
 * binding with both fields set or throws with the name of the missing id.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class ActivityThemeCategoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView themeList;

  public ActivityThemeCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView themeList) {
    this.rootView = rootView;
    this.themeList = themeList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so bind receives the layout root rather than the
    // parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_theme_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    // The single lookup sets id first, so a break leaves it naming themeRv for the error message.
    missingId: {
      id = R.id.themeRv;
      RecyclerView themeList = ViewBindings.findChildViewById(rootView, id);
      if (themeList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or it throws a ClassCastException.
      return new ActivityThemeCategoryBinding((FrameLayout) rootView, themeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
