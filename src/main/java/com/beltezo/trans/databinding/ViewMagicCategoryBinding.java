/*
 * Binds the magic category layout to typed fields: a FrameLayout root, the category RecyclerView
 * and a TextView for the first category name. inflate creates the layout and hands its root to
 * bind, which resolves both children by ID before building the binding.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class ViewMagicCategoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final TextView firstCategoryName;

  public ViewMagicCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView categoryList, @NonNull TextView firstCategoryName) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.firstCategoryName = firstCategoryName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMagicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent only as a source of layout params, then added by hand when
    // requested; a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_magic_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMagicCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // rv_magic_category is checked first, so if both children are absent the exception names it
      // and not tv_first_category_name.
      id = R.id.rv_magic_category;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.tv_first_category_name;
      TextView firstCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (firstCategoryName == null) {
        break missingId;
      }

      // Casting here assumes the layout's root is a FrameLayout.
      return new ViewMagicCategoryBinding((FrameLayout) rootView, categoryList, firstCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
