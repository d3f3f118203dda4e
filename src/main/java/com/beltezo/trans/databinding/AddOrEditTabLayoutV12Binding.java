/*
 * Builds typed references to a LinearLayout root and three ImageView children from a view that has
 * already been inflated. bind checks for each child in a fixed order and throws, naming the first
 * one it cannot find. When all are present, the constructor stores the views, and getRoot hands
 * back the root.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class AddOrEditTabLayoutV12Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView divideView;

  public AddOrEditTabLayoutV12Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView editIcon, @NonNull ImageView searchIcon, @NonNull ImageView divideView) {
    this.rootView = rootView;
    this.layout = layout;
    this.editIcon = editIcon;
    this.searchIcon = searchIcon;
    this.divideView = divideView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a LinearLayout root, because that root is cast before any child lookup. A root of
   * another type therefore fails with ClassCastException even when children are also missing.
   */
  @NonNull
  public static AddOrEditTabLayoutV12Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root can never match an id. The
      // layout field instead reuses the root itself, which means layout and rootView always refer
      // to the same object.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.iv_add_trans_panel_edit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_trans_panel_search;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.panelEditSearchDivideView;
      ImageView divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      return new AddOrEditTabLayoutV12Binding((LinearLayout) rootView, layout, editIcon,
          searchIcon, divideView);
    }
    // id still holds the identifier from the lookup that failed. For example, if the edit icon is
    // found but iv_add_trans_panel_search is absent, the message names the search icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
