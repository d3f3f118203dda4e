/*
 * Ties the activity_cloud_currency_info layout to typed fields for a default-currency display:
 * code, name and rate text views, two icons, and the containers that group them, under a
 * LinearLayoutCompat root. The inflate overloads create the tree and delegate to bind. bind
 * resolves all eight children by id, guarding each lookup, and only then calls the constructor.
 * Because any miss throws before construction, holders of a binding can use every field without
 * null checks.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudCurrencyInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView defaultCurrencyCode;

  @NonNull
  public final ImageView defaultCurrencyIcon;

  /**
   * Declared as LinearLayout, so a view of another type under default_currency_ly makes the
   * assignment in bind throw ClassCastException; each field's declared type binds its view the
   * same way.
   */
  @NonNull
  public final LinearLayout defaultCurrencyLayout;

  @NonNull
  public final TextView defaultCurrencyName;

  @NonNull
  public final TextView defaultCurrencyRate;

  @NonNull
  public final RelativeLayout defaultCurrencyRl;

  @NonNull
  public final RelativeLayout defaultRateRl;

  @NonNull
  public final ImageView goDetailIcon;

  public ActivityCloudCurrencyInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView defaultCurrencyCode, @NonNull ImageView defaultCurrencyIcon,
      @NonNull LinearLayout defaultCurrencyLayout, @NonNull TextView defaultCurrencyName,
      @NonNull TextView defaultCurrencyRate, @NonNull RelativeLayout defaultCurrencyRl,
      @NonNull RelativeLayout defaultRateRl, @NonNull ImageView goDetailIcon) {
    this.rootView = rootView;
    this.defaultCurrencyCode = defaultCurrencyCode;
    this.defaultCurrencyIcon = defaultCurrencyIcon;
    this.defaultCurrencyLayout = defaultCurrencyLayout;
    this.defaultCurrencyName = defaultCurrencyName;
    this.defaultCurrencyRate = defaultCurrencyRate;
    this.defaultCurrencyRl = defaultCurrencyRl;
    this.defaultRateRl = defaultRateRl;
    this.goDetailIcon = goDetailIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCurrencyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCurrencyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root that bind expects. When
    // attachment is requested, addView attaches it afterwards to the same parent.
    View root = inflater.inflate(R.layout.activity_cloud_currency_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCurrencyInfoBinding bind(@NonNull View rootView) {
    int id;
    // Eight guarded lookups share one exit, and each break leaves id set to the id just searched.
    // So a layout missing default_rate_rl fails with that name even though the six ids before it
    // resolved.
    missingId: {
      id = R.id.default_currency_code_tv;
      TextView defaultCurrencyCode = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyCode == null) {
        break missingId;
      }

      id = R.id.default_currency_icon_iv;
      ImageView defaultCurrencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyIcon == null) {
        break missingId;
      }

      id = R.id.default_currency_ly;
      LinearLayout defaultCurrencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyLayout == null) {
        break missingId;
      }

      id = R.id.default_currency_name_tv;
      TextView defaultCurrencyName = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyName == null) {
        break missingId;
      }

      id = R.id.default_currency_rate_tv;
      TextView defaultCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyRate == null) {
        break missingId;
      }

      id = R.id.default_currency_rl;
      RelativeLayout defaultCurrencyRl = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrencyRl == null) {
        break missingId;
      }

      id = R.id.default_rate_rl;
      RelativeLayout defaultRateRl = ViewBindings.findChildViewById(rootView, id);
      if (defaultRateRl == null) {
        break missingId;
      }

      id = R.id.go_detail_iv;
      ImageView goDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (goDetailIcon == null) {
        break missingId;
      }

      // The constructor stores the views as given; the cast assumes the layout root is a
      // LinearLayoutCompat.
      return new ActivityCloudCurrencyInfoBinding((LinearLayoutCompat) rootView, defaultCurrencyCode,
          defaultCurrencyIcon, defaultCurrencyLayout, defaultCurrencyName, defaultCurrencyRate,
          defaultCurrencyRl, defaultRateRl, goDetailIcon);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
