/*
 * Binds the ConstraintLayout root of a layout to eleven descendant views plus a container
 * reference. Callers must inflate the layout themselves and pass its root to bind. bind looks up
 * each descendant in a fixed order and throws, naming the resource ID, at the first one it cannot
 * find. The container field is not looked up at all: it is the root itself, so rootView and
 * container refer to the same object.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class TransAccountTransferLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root to it rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Space fromAccountSp;

  @NonNull
  public final TextView fromAccountTv;

  @NonNull
  public final TextView fromTipsTv;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final TextView itemTitleTv;

  @NonNull
  public final ImageView reverseBtn;

  @NonNull
  public final Space toAccountSp;

  @NonNull
  public final TextView toAccountTv;

  @NonNull
  public final TextView toTipsTv;

  @NonNull
  public final LinearLayout transferFromLl;

  @NonNull
  public final LinearLayout transferToLl;

  public TransAccountTransferLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Space fromAccountSp,
      @NonNull TextView fromAccountTv, @NonNull TextView fromTipsTv, @NonNull ImageView itemIv,
      @NonNull TextView itemTitleTv, @NonNull ImageView reverseBtn, @NonNull Space toAccountSp,
      @NonNull TextView toAccountTv, @NonNull TextView toTipsTv,
      @NonNull LinearLayout transferFromLl, @NonNull LinearLayout transferToLl) {
    this.rootView = rootView;
    this.container = container;
    this.fromAccountSp = fromAccountSp;
    this.fromAccountTv = fromAccountTv;
    this.fromTipsTv = fromTipsTv;
    this.itemIv = itemIv;
    this.itemTitleTv = itemTitleTv;
    this.reverseBtn = reverseBtn;
    this.toAccountSp = toAccountSp;
    this.toAccountTv = toAccountTv;
    this.toTipsTv = toTipsTv;
    this.transferFromLl = transferFromLl;
    this.transferToLl = transferToLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory here; callers must inflate the layout themselves before handing the root in.
   */
  @NonNull
  public static TransAccountTransferLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as container because findChildViewById searches only descendants and would
      // never match the root's own ID; this cast runs before any lookup, so a root of the wrong
      // type fails at once with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is assigned before each lookup so that after a break it names the failing view; e.g. if
      // the first five views are found but reverseBtn is not, id ends as R.id.reverseBtn.
      id = R.id.fromAccountSp;
      Space fromAccountSp = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountSp == null) {
        break missingId;
      }

      id = R.id.fromAccountTv;
      TextView fromAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountTv == null) {
        break missingId;
      }

      id = R.id.fromTipsTv;
      TextView fromTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (fromTipsTv == null) {
        break missingId;
      }

      id = R.id.itemIv;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.itemTitleTv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      id = R.id.reverseBtn;
      ImageView reverseBtn = ViewBindings.findChildViewById(rootView, id);
      if (reverseBtn == null) {
        break missingId;
      }

      id = R.id.toAccountSp;
      Space toAccountSp = ViewBindings.findChildViewById(rootView, id);
      if (toAccountSp == null) {
        break missingId;
      }

      id = R.id.toAccountTv;
      TextView toAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (toAccountTv == null) {
        break missingId;
      }

      id = R.id.toTipsTv;
      TextView toTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (toTipsTv == null) {
        break missingId;
      }

      id = R.id.transferFromLl;
      LinearLayout transferFromLl = ViewBindings.findChildViewById(rootView, id);
      if (transferFromLl == null) {
        break missingId;
      }

      id = R.id.transferToLl;
      LinearLayout transferToLl = ViewBindings.findChildViewById(rootView, id);
      if (transferToLl == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the same root is passed twice, as rootView
      // and as container.
      return new TransAccountTransferLayoutBinding((ConstraintLayout) rootView, container,
          fromAccountSp, fromAccountTv, fromTipsTv, itemIv, itemTitleTv, reverseBtn, toAccountSp,
          toAccountTv, toTipsTv, transferFromLl, transferToLl);
    }
    // Only reachable through a break; the resource name of the missing view goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
