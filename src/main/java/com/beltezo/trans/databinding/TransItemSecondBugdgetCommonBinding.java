/*
 * Binds a budget item layout whose root is a ConstraintLayout to typed references for its icon,
 * percent bar and text views. The static bind method looks up each required child by id in a fixed
 * order and stops at the first one it cannot find, throwing with that id's resource name.
 * Otherwise it passes every view to the constructor, which only stores them in final fields.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.FontTextView;
import com.beltezo.widget.ReportBarViewV12;

public final class TransItemSecondBugdgetCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ReportBarViewV12 percentBar;

  @NonNull
  public final TextView budgetLabel;

  @NonNull
  public final FontTextView budgetNum;

  @NonNull
  public final TextView currentDesc;

  @NonNull
  public final FontTextView currentMoney;

  @NonNull
  public final TextView name;

  public TransItemSecondBugdgetCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView icon,
      @NonNull ReportBarViewV12 percentBar, @NonNull TextView budgetLabel,
      @NonNull FontTextView budgetNum, @NonNull TextView currentDesc,
      @NonNull FontTextView currentMoney, @NonNull TextView name) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.percentBar = percentBar;
    this.budgetLabel = budgetLabel;
    this.budgetNum = budgetNum;
    this.currentDesc = currentDesc;
    this.currentMoney = currentMoney;
    this.name = name;
  }

  @NonNull
  public static TransItemSecondBugdgetCommonBinding bind(@NonNull View rootView) {
    // The root is cast without a check, so a view that is not a ConstraintLayout throws
    // ClassCastException before any lookup; this same object later fills both rootView and
    // content.
    ConstraintLayout content = (ConstraintLayout) rootView;
    int id;
    // Each step writes the id it is about to search for into id first, so when a lookup returns
    // null and breaks out of this labeled block, id still names the child that was missing.
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pgPercent;
      ReportBarViewV12 percentBar = ViewBindings.findChildViewById(rootView, id);
      if (percentBar == null) {
        break missingId;
      }

      id = R.id.tvBudget;
      TextView budgetLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetLabel == null) {
        break missingId;
      }

      id = R.id.tvBudgetNum;
      FontTextView budgetNum = ViewBindings.findChildViewById(rootView, id);
      if (budgetNum == null) {
        break missingId;
      }

      id = R.id.tvCurrentDes;
      TextView currentDesc = ViewBindings.findChildViewById(rootView, id);
      if (currentDesc == null) {
        break missingId;
      }

      id = R.id.tvCurrentMoney;
      FontTextView currentMoney = ViewBindings.findChildViewById(rootView, id);
      if (currentMoney == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; content is passed twice because the root and
      // the content field are the same view.
      return new TransItemSecondBugdgetCommonBinding(content, content, icon,
          percentBar, budgetLabel, budgetNum, currentDesc, currentMoney, name);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
