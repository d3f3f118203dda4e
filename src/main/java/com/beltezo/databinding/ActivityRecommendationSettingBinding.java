/*
 * Binds the activity_recommendation_setting layout: a ConstraintLayout root holding one
 * GenericSwitchCell and three tips TextViews. The inflate overloads create the tree and delegate
 * to bind, which looks each child up by id and constructs the binding only when all four exist. A
 * failed lookup ends bind with a NullPointerException naming the missing id instead of returning a
 * partial binding.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class ActivityRecommendationSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GenericSwitchCell recommendationSwitchCell;

  @NonNull
  public final TextView recommendationTips1;

  @NonNull
  public final TextView recommendationTips2;

  @NonNull
  public final TextView recommendationTips3;

  public ActivityRecommendationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull GenericSwitchCell recommendationSwitchCell,
      @NonNull TextView recommendationTips1, @NonNull TextView recommendationTips2,
      @NonNull TextView recommendationTips3) {
    this.rootView = rootView;
    this.recommendationSwitchCell = recommendationSwitchCell;
    this.recommendationTips1 = recommendationTips1;
    this.recommendationTips2 = recommendationTips2;
    this.recommendationTips3 = recommendationTips3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the optional addView below attaches it,
    // using layout params generated from parent.
    View root = inflater.inflate(R.layout.activity_recommendation_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendationSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Checks the switch cell, then tips1, tips2, tips3; if tips2 is missing, id equals
    // R.id.recommendation_tips2 when the block exits and tips3 is never looked up.
    missingId: {
      id = R.id.recommendation_switch_cell;
      GenericSwitchCell recommendationSwitchCell = ViewBindings.findChildViewById(rootView, id);
      if (recommendationSwitchCell == null) {
        break missingId;
      }

      id = R.id.recommendation_tips1;
      TextView recommendationTips1 = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTips1 == null) {
        break missingId;
      }

      id = R.id.recommendation_tips2;
      TextView recommendationTips2 = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTips2 == null) {
        break missingId;
      }

      id = R.id.recommendation_tips3;
      TextView recommendationTips3 = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTips3 == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; another type fails this cast with
      // ClassCastException.
      return new ActivityRecommendationSettingBinding((ConstraintLayout) rootView,
          recommendationSwitchCell, recommendationTips1, recommendationTips2, recommendationTips3);
    }
    // Resolves the remembered id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
