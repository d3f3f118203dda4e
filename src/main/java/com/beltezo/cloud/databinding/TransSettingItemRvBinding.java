/*
 * Binds a row layout with an ImageView, a SlideSwitchButton and a TextView under a LinearLayout
 * root. bind finds them through item_drag_iv, item_sw_btn and item_title_tv, in that order, and
 * throws with the name of the first absent id. TransSettingRvContentActivityBinding also uses it
 * to bind its header row.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.widget.slideswitchbutton.SlideSwitchButton;
import com.beltezo.cloud.R;

public final class TransSettingItemRvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemDragIv;

  @NonNull
  public final SlideSwitchButton itemSwBtn;

  @NonNull
  public final TextView itemTitleTv;

  public TransSettingItemRvBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemDragIv,
      @NonNull SlideSwitchButton itemSwBtn, @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.itemDragIv = itemDragIv;
    this.itemSwBtn = itemSwBtn;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransSettingItemRvBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress for the error message.
    int id;
    missingId: {
      id = R.id.item_drag_iv;
      ImageView itemDragIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDragIv == null) {
        break missingId;
      }

      id = R.id.item_sw_btn;
      SlideSwitchButton itemSwBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemSwBtn == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      // Because of this cast, any row bound here must have a LinearLayout root, including the
      // header view passed in by the activity binding.
      return new TransSettingItemRvBinding((LinearLayout) rootView, itemDragIv, itemSwBtn,
          itemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
