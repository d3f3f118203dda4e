/*
 * Ties the activity_cloud_copy_to layout to typed fields: a LinearLayout root with an icon, two
 * text views, a RecyclerView and a shadow view. The inflate overloads create the tree and delegate
 * to bind, which resolves all five children by id in a fixed order before building the instance. A
 * missing child stops construction with a NullPointerException that names the first id that
 * failed.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudCopyToBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dataIcon;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so the lookup accepts whatever widget carries the shadow_view id.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView subTitle;

  public ActivityCloudCopyToBinding(@NonNull LinearLayout rootView, @NonNull ImageView dataIcon,
      @NonNull TextView mainTitle, @NonNull RecyclerView recyclerView, @NonNull View shadowView,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.dataIcon = dataIcon;
    this.mainTitle = mainTitle;
    this.recyclerView = recyclerView;
    this.shadowView = shadowView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCopyToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCopyToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. The optional parent only
    // contributes layout parameters unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.activity_cloud_copy_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCopyToBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If both main_title_tv and
    // sub_title_tv are absent, only main_title_tv is reported, because id was last set to it.
    missingId: {
      id = R.id.data_icon_iv;
      ImageView dataIcon = ViewBindings.findChildViewById(rootView, id);
      if (dataIcon == null) {
        break missingId;
      }

      id = R.id.main_title_tv;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires a LinearLayout root.
      return new ActivityCloudCopyToBinding((LinearLayout) rootView, dataIcon, mainTitle,
          recyclerView, shadowView, subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
