/*
 * Binds the shop_individuation_activity layout: a LinearLayout root holding three
 * GenericSwitchCell rows and one divider view. The inflate overloads create the tree and then call
 * bind, which resolves every child by ID before building the binding. If any child is absent, bind
 * throws instead of returning a partial result. Callers can then read each switch cell through its
 * final field.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class ShopIndividuationActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GenericSwitchCell checkoutAsDefaultSwitch;

  @NonNull
  public final GenericSwitchCell checkoutPrintSwitch;

  @NonNull
  public final View printerDivide;

  @NonNull
  public final GenericSwitchCell voiceSwitch;

  public ShopIndividuationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull GenericSwitchCell checkoutAsDefaultSwitch,
      @NonNull GenericSwitchCell checkoutPrintSwitch, @NonNull View printerDivide,
      @NonNull GenericSwitchCell voiceSwitch) {
    this.rootView = rootView;
    this.checkoutAsDefaultSwitch = checkoutAsDefaultSwitch;
    this.checkoutPrintSwitch = checkoutPrintSwitch;
    this.printerDivide = printerDivide;
    this.voiceSwitch = voiceSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopIndividuationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: the root stays unattached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopIndividuationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only shapes the layout params. The manual addView
    // dereferences parent, so passing true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.shop_individuation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopIndividuationActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup and read after the block. For example, if
    // checkoutPrintSwitch and voiceSwitch are both absent, the break at checkoutPrintSwitch leaves
    // id on that ID, and only it is named.
    missingId: {
      id = R.id.checkoutAsDefaultSwitch;
      GenericSwitchCell checkoutAsDefaultSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAsDefaultSwitch == null) {
        break missingId;
      }

      id = R.id.checkoutPrintSwitch;
      GenericSwitchCell checkoutPrintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPrintSwitch == null) {
        break missingId;
      }

      id = R.id.printerDivide;
      View printerDivide = ViewBindings.findChildViewById(rootView, id);
      if (printerDivide == null) {
        break missingId;
      }

      id = R.id.voiceSwitch;
      GenericSwitchCell voiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSwitch == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. A view of any other type makes this cast throw
      // ClassCastException.
      return new ShopIndividuationActivityBinding((LinearLayout) rootView, checkoutAsDefaultSwitch,
          checkoutPrintSwitch, printerDivide, voiceSwitch);
    }
    // Reached only through a break. getResourceName maps the ID back to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
