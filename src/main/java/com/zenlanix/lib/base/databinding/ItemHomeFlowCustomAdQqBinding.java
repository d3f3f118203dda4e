/*
 * Binds the item_home_flow_custom_ad_qq layout, whose NativeAdContainer root also serves as the ad
 * container, so rootView and adContainer are the same object. bind finds the child with ID
 * layoutCustomAd and binds it through ItemHomeFlowCustomAdBinding.bind, exposing the nested views
 * as adBinding.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.lib.base.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class ItemHomeFlowCustomAdQqBinding implements ViewBinding {
  @NonNull
  public final NativeAdContainer rootView;

  @NonNull
  public final NativeAdContainer adContainer;

  /**
   * Nested binding whose fields give the ad image, close image and texts inside the container.
   */
  @NonNull
  public final ItemHomeFlowCustomAdBinding adBinding;

  public ItemHomeFlowCustomAdQqBinding(@NonNull NativeAdContainer rootView,
      @NonNull NativeAdContainer adContainer, @NonNull ItemHomeFlowCustomAdBinding adBinding) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adBinding = adBinding;
  }

  @Override
  @NonNull
  public NativeAdContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFlowCustomAdQqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_home_flow_custom_ad_qq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFlowCustomAdQqBinding bind(@NonNull View rootView) {
    // The root view doubles as the ad container; a missing ad layout is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // rather than a missing-ID message.
      NativeAdContainer adContainer = (NativeAdContainer) rootView;

      id = R.id.layoutCustomAd;
      View adBinding = ViewBindings.findChildViewById(rootView, id);
      if (adBinding == null) {
        break missingId;
      }
      // This call can throw its own NullPointerException naming adIv, closeIv, markTv or titleTv
      // if the nested view lacks one of them.
      ItemHomeFlowCustomAdBinding adBindingBinding = ItemHomeFlowCustomAdBinding.bind(adBinding);

      return new ItemHomeFlowCustomAdQqBinding(adContainer, adContainer, adBindingBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
