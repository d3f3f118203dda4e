/*
 * Inflates the select_main_top_board_item_activity_v12 layout and binds its single required
 * RecyclerView. inflate delegates to bind. bind either returns a binding holding the FrameLayout
 * root and itemsRv, or throws a NullPointerException naming items_rv when that child is absent.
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

public final class SelectMainTopBoardItemActivityV12Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView itemsRv;

  public SelectMainTopBoardItemActivityV12Binding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView itemsRv) {
    this.rootView = rootView;
    this.itemsRv = itemsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMainTopBoardItemActivityV12Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing null and false yields a root with no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMainTopBoardItemActivityV12Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the attach step below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.select_main_top_board_item_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMainTopBoardItemActivityV12Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.items_rv;
      RecyclerView itemsRv = ViewBindings.findChildViewById(rootView, id);
      if (itemsRv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException, but only after items_rv was found.
      return new SelectMainTopBoardItemActivityV12Binding((FrameLayout) rootView, itemsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
