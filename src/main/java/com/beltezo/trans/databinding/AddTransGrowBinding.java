/*
 * Binds a RelativeLayout-rooted view tree that holds an icon and a photo grid; bind looks up the
 * two children by id and builds the binding, or throws a NullPointerException naming the first id
 * not found.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.PhotoGridViewCoil;

public final class AddTransGrowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final PhotoGridViewCoil photoGrid;

  public AddTransGrowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout layout, @NonNull PhotoGridViewCoil photoGrid) {
    this.rootView = rootView;
    this.icon = icon;
    this.layout = layout;
    this.photoGrid = photoGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransGrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // layout is the root itself, taken by cast rather than by id lookup, so it is the same
      // object as rootView; a root that is not a RelativeLayout raises ClassCastException here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.view_photo_grid;
      PhotoGridViewCoil photoGrid = ViewBindings.findChildViewById(rootView, id);
      if (photoGrid == null) {
        break missingId;
      }

      return new AddTransGrowBinding((RelativeLayout) rootView, icon, layout, photoGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
