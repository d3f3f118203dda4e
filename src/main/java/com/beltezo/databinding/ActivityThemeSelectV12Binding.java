/*
 * Binds the activity_theme_select_v12 layout, a FrameLayout root with one RecyclerView under the
 * id themeRv. It follows the same path as the theme category binding: inflate builds the tree,
 * bind looks up the list, and the constructor stores both. A tree without themeRv makes bind throw
 * rather than return a binding with a null list.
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

public final class ActivityThemeSelectV12Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView themeList;

  public ActivityThemeSelectV12Binding(@NonNull FrameLayout rootView,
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
  public static ActivityThemeSelectV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeSelectV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only after inflation, so the returned root is the layout's own
    // FrameLayout. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_theme_select_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeSelectV12Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.themeRv;
      RecyclerView themeList = ViewBindings.findChildViewById(rootView, id);
      if (themeList == null) {
        break missingId;
      }

      // Casting requires a FrameLayout root. Passing a child view or another layout's root throws
      // a ClassCastException or a missing-view error.
      return new ActivityThemeSelectV12Binding((FrameLayout) rootView, themeList);
    }
    // Converts the numeric id into its resource name, such as com.beltezo:id/themeRv, for a
    // readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
