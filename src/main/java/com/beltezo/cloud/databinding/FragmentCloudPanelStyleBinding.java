/*
 * Binds a LinearLayout root holding an AppCompatButton and an ImageView. inflate creates the
 * layout, attaches it to the parent on request and defers to bind. bind looks up the button and
 * then the image by id and builds the binding from them and the cast root. A missing view ends in
 * an exception naming its id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class FragmentCloudPanelStyleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton styleChooseBtn;

  @NonNull
  public final ImageView styleExhibitIv;

  public FragmentCloudPanelStyleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton styleChooseBtn, @NonNull ImageView styleExhibitIv) {
    this.rootView = rootView;
    this.styleChooseBtn = styleChooseBtn;
    this.styleExhibitIv = styleExhibitIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudPanelStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so it can supply layout params; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_cloud_panel_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudPanelStyleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The button is looked up before the image, so if both are missing the error names
    // styleChooseBtn.
    missingId: {
      id = R.id.styleChooseBtn;
      AppCompatButton styleChooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (styleChooseBtn == null) {
        break missingId;
      }

      id = R.id.styleExhibitIv;
      ImageView styleExhibitIv = ViewBindings.findChildViewById(rootView, id);
      if (styleExhibitIv == null) {
        break missingId;
      }

      return new FragmentCloudPanelStyleBinding((LinearLayout) rootView, styleChooseBtn,
          styleExhibitIv);
    }
    // Reached only through break, so id holds the failing lookup, which getResourceName turns into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
