/*
 * Binds the item_home_flow_custom_ad layout, a CardView holding an ad image, a close image and two
 * texts. inflate builds the tree and calls bind, which finds the four children by ID in a fixed
 * order and stores them in final fields. ItemHomeFlowCustomAdQqBinding calls bind on a nested
 * child view of its own layout.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.lib.base.R;

public final class ItemHomeFlowCustomAdBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Field names differ from their IDs: adIv, closeIv, markTv and titleTv fill adImage, closeImage,
   * markText and titleText.
   */
  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView markText;

  @NonNull
  public final TextView titleText;

  public ItemHomeFlowCustomAdBinding(@NonNull CardView rootView, @NonNull ImageView adImage,
      @NonNull ImageView closeImage, @NonNull TextView markText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.closeImage = closeImage;
    this.markText = markText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFlowCustomAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card itself, so bind gets the right root, while
    // parent still supplies layout params. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_home_flow_custom_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFlowCustomAdBinding bind(@NonNull View rootView) {
    // The first missing child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The lookups run in the order adIv, closeIv, markTv, titleTv. If markTv is absent, id holds
      // R.id.markTv at the break and the exception names it.
      id = R.id.adIv;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.markTv;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, and only after all four
      // children were found.
      return new ItemHomeFlowCustomAdBinding((CardView) rootView, adImage, closeImage, markText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
