package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.beltezo.widget.R;

/** Views of layout/ui_kit_secondary_cell.xml. */
public final class UiKitSecondaryCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView v12SecondaryCellTextId;

  private UiKitSecondaryCellBinding(@NonNull View rootView, @NonNull TextView v12SecondaryCellTextId) {
    this.rootView = rootView;
    this.v12SecondaryCellTextId = v12SecondaryCellTextId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views go straight into parent. */
  @NonNull
  public static UiKitSecondaryCellBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ui_kit_secondary_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static UiKitSecondaryCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v12_secondary_cell_text_id;
      TextView v12SecondaryCellTextId = ViewBindings.findChildViewById(rootView, id);
      if (v12SecondaryCellTextId == null) {
        break missingId;
      }

      return new UiKitSecondaryCellBinding(rootView, v12SecondaryCellTextId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
