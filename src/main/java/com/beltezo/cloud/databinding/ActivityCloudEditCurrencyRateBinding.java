/*
 * Ties the activity_cloud_edit_currency_rate layout to typed fields: a rate EditText, a
 * SwitchRowItemView, a plain View and the layout that holds the rate input, under a LinearLayout
 * root. The inflate overloads create the tree and delegate to bind, which resolves the four
 * children by id in order. If any lookup fails, bind throws a NullPointerException naming that id,
 * so a constructed binding has no null fields.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.SwitchRowItemView;

public final class ActivityCloudEditCurrencyRateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText currencyRateInput;

  @NonNull
  public final SwitchRowItemView manualSwitch;

  /**
   * Typed as a plain View, so any widget with the set_currency_rat_line_v id satisfies the lookup.
   */
  @NonNull
  public final View setCurrencyRateLine;

  @NonNull
  public final LinearLayout setCurrencyRateLayout;

  public ActivityCloudEditCurrencyRateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText currencyRateInput, @NonNull SwitchRowItemView manualSwitch,
      @NonNull View setCurrencyRateLine, @NonNull LinearLayout setCurrencyRateLayout) {
    this.rootView = rootView;
    this.currencyRateInput = currencyRateInput;
    this.manualSwitch = manualSwitch;
    this.setCurrencyRateLine = setCurrencyRateLine;
    this.setCurrencyRateLayout = setCurrencyRateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudEditCurrencyRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudEditCurrencyRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so the returned view is the layout root. The parent, if given,
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_cloud_edit_currency_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudEditCurrencyRateBinding bind(@NonNull View rootView) {
    int id;
    // Each miss jumps past the constructor with id left on the failed lookup. If manual_sriv is
    // absent, currency_rate_et has already resolved, but the error names manual_sriv.
    missingId: {
      id = R.id.currency_rate_et;
      EditText currencyRateInput = ViewBindings.findChildViewById(rootView, id);
      if (currencyRateInput == null) {
        break missingId;
      }

      id = R.id.manual_sriv;
      SwitchRowItemView manualSwitch = ViewBindings.findChildViewById(rootView, id);
      if (manualSwitch == null) {
        break missingId;
      }

      id = R.id.set_currency_rat_line_v;
      View setCurrencyRateLine = ViewBindings.findChildViewById(rootView, id);
      if (setCurrencyRateLine == null) {
        break missingId;
      }

      id = R.id.set_currency_rate_ly;
      LinearLayout setCurrencyRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (setCurrencyRateLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityCloudEditCurrencyRateBinding((LinearLayout) rootView, currencyRateInput,
          manualSwitch, setCurrencyRateLine, setCurrencyRateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
