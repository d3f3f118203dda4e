/*
 * Holds typed references to the seven required children of a text-cell layout whose root is a
 * ConstraintLayout. Unlike the voice-bill binding, it offers only bind, so the caller supplies a
 * view that was already inflated elsewhere. bind verifies every child and the root type before
 * constructing the binding, and getRoot then returns that same root.
 */
package com.beltezo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class CommonGenericTextCellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ImageView redPointIv;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView rightTitle1;

  @NonNull
  public final TextView rightTitle2;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Assigns each argument without checking it; non-null values are guaranteed only when bind calls
   * this after all seven lookups succeed.
   */
  public CommonGenericTextCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconIv, @NonNull ImageView redPointIv, @NonNull ImageView rightArrow,
      @NonNull TextView rightTitle1, @NonNull TextView rightTitle2, @NonNull TextView subTitleTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.redPointIv = redPointIv;
    this.rightArrow = rightArrow;
    this.rightTitle1 = rightTitle1;
    this.rightTitle2 = rightTitle2;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the seven IDs in declaration order and stops at the first missing one. For example,
   * if only title_tv is absent, six lookups succeed and the exception names title_tv's resource.
   */
  @NonNull
  public static CommonGenericTextCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each failed lookup breaks out of the labeled block with id left on the ID that returned
      // null, which skips the return.
      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.red_point_iv;
      ImageView redPointIv = ViewBindings.findChildViewById(rootView, id);
      if (redPointIv == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.right_title1;
      TextView rightTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle1 == null) {
        break missingId;
      }

      id = R.id.right_title2;
      TextView rightTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle2 == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException
      // here, after every child has been found.
      return new CommonGenericTextCellBinding((ConstraintLayout) rootView, iconIv, redPointIv,
          rightArrow, rightTitle1, rightTitle2, subTitleTv, titleTv);
    }
    // Reached only through a break, so id always names the lookup that failed; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
