/*
 * Wraps the activity_cloud_add_or_edit_template layout, whose ConstraintLayout root holds a
 * TabLayout, a ViewPager2, and a keyboard view inside its own container. inflate creates the view
 * tree and passes it to bind. bind finds the four children by id in turn and returns a binding
 * only if every one is present. This class only holds the references; it does not link the tabs to
 * the pager or wire up the keyboard.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.bookkeeping.widget.StandKeyBoardCustomView;

public final class ActivityCloudAddOrEditTemplateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StandKeyBoardCustomView keyboardComposeView;

  @NonNull
  public final ConstraintLayout keyboardContainer;

  @NonNull
  public final ViewPager2 templatePager;

  @NonNull
  public final TabLayout titleTabLayout;

  public ActivityCloudAddOrEditTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull StandKeyBoardCustomView keyboardComposeView,
      @NonNull ConstraintLayout keyboardContainer, @NonNull ViewPager2 templatePager,
      @NonNull TabLayout titleTabLayout) {
    this.rootView = rootView;
    this.keyboardComposeView = keyboardComposeView;
    this.keyboardContainer = keyboardContainer;
    this.templatePager = templatePager;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudAddOrEditTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudAddOrEditTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent fails at
    // addView, not inside the inflater.
    View root = inflater.inflate(R.layout.activity_cloud_add_or_edit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudAddOrEditTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // keyboardComposeView is looked up first; if it is absent, the later three ids are never
      // checked and its name is the one reported.
      id = R.id.keyboardComposeView;
      StandKeyBoardCustomView keyboardComposeView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardComposeView == null) {
        break missingId;
      }

      id = R.id.keyboardContainer;
      ConstraintLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.template_pager;
      ViewPager2 templatePager = ViewBindings.findChildViewById(rootView, id);
      if (templatePager == null) {
        break missingId;
      }

      id = R.id.titleTabLayout;
      TabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTabLayout == null) {
        break missingId;
      }

      // All four lookups have passed at this point; the root must still be a ConstraintLayout for
      // the cast to succeed.
      return new ActivityCloudAddOrEditTemplateBinding((ConstraintLayout) rootView,
          keyboardComposeView, keyboardContainer, templatePager, titleTabLayout);
    }
    // For instance, if template_pager is missing, id holds R.id.template_pager and the thrown
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
