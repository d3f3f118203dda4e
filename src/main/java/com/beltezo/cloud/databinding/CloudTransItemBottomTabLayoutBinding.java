/*
 * Binds a tab row whose root is a FlowLayout holding five LinearLayout and TextView pairs:
 * account, corp, member, project and trade time. bind looks up each child by id in a fixed order.
 * Once all ten are found, it passes them with the cast root to the constructor. The first missing
 * id aborts with an exception naming it. The fields are final, so the views a binding holds never
 * change after construction, and getRoot returns that same root.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.FlowLayout;

public final class CloudTransItemBottomTabLayoutBinding implements ViewBinding {
  @NonNull
  public final FlowLayout rootView;

  @NonNull
  public final LinearLayout addAccountLayout;

  @NonNull
  public final TextView addAccountText;

  @NonNull
  public final LinearLayout addCorpLayout;

  @NonNull
  public final TextView addCorpText;

  @NonNull
  public final LinearLayout addMemberLayout;

  @NonNull
  public final TextView addMemberText;

  @NonNull
  public final LinearLayout addProjectLayout;

  @NonNull
  public final TextView addProjectText;

  @NonNull
  public final LinearLayout addTradeTimeLayout;

  @NonNull
  public final TextView addTradeTimeText;

  /**
   * Takes every view by position, and five parameters are LinearLayout while five are TextView, so
   * swapping two of one type still compiles and binds the wrong view.
   */
  public CloudTransItemBottomTabLayoutBinding(@NonNull FlowLayout rootView,
      @NonNull LinearLayout addAccountLayout, @NonNull TextView addAccountText,
      @NonNull LinearLayout addCorpLayout, @NonNull TextView addCorpText,
      @NonNull LinearLayout addMemberLayout, @NonNull TextView addMemberText,
      @NonNull LinearLayout addProjectLayout, @NonNull TextView addProjectText,
      @NonNull LinearLayout addTradeTimeLayout, @NonNull TextView addTradeTimeText) {
    this.rootView = rootView;
    this.addAccountLayout = addAccountLayout;
    this.addAccountText = addAccountText;
    this.addCorpLayout = addCorpLayout;
    this.addCorpText = addCorpText;
    this.addMemberLayout = addMemberLayout;
    this.addMemberText = addMemberText;
    this.addProjectLayout = addProjectLayout;
    this.addProjectText = addProjectText;
    this.addTradeTimeLayout = addTradeTimeLayout;
    this.addTradeTimeText = addTradeTimeText;
  }

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be a FlowLayout; another type throws ClassCastException at the cast, which
   * runs only after all ten lookups succeed.
   */
  @NonNull
  public static CloudTransItemBottomTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each break leaves the labeled block with id still set to the lookup that failed, so the code
    // after the block runs only on failure, while success returns from inside; the label and the
    // later String may share a name because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.addAccountLy;
      LinearLayout addAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (addAccountLayout == null) {
        break missingId;
      }

      // Lookups stop at the first null: if addAccountLy is found but addAccountTv is not, the
      // message names addAccountTv even when later views are missing too.
      id = R.id.addAccountTv;
      TextView addAccountText = ViewBindings.findChildViewById(rootView, id);
      if (addAccountText == null) {
        break missingId;
      }

      id = R.id.addCorpLy;
      LinearLayout addCorpLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCorpLayout == null) {
        break missingId;
      }

      id = R.id.addCorpTv;
      TextView addCorpText = ViewBindings.findChildViewById(rootView, id);
      if (addCorpText == null) {
        break missingId;
      }

      id = R.id.addMemberLy;
      LinearLayout addMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (addMemberLayout == null) {
        break missingId;
      }

      id = R.id.addMemberTv;
      TextView addMemberText = ViewBindings.findChildViewById(rootView, id);
      if (addMemberText == null) {
        break missingId;
      }

      id = R.id.addProjectLy;
      LinearLayout addProjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (addProjectLayout == null) {
        break missingId;
      }

      id = R.id.addProjectTv;
      TextView addProjectText = ViewBindings.findChildViewById(rootView, id);
      if (addProjectText == null) {
        break missingId;
      }

      id = R.id.addTradeTimeLy;
      LinearLayout addTradeTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addTradeTimeLayout == null) {
        break missingId;
      }

      id = R.id.addTradeTimeTv;
      TextView addTradeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (addTradeTimeText == null) {
        break missingId;
      }

      return new CloudTransItemBottomTabLayoutBinding((FlowLayout) rootView, addAccountLayout,
          addAccountText, addCorpLayout, addCorpText, addMemberLayout, addMemberText,
          addProjectLayout, addProjectText, addTradeTimeLayout, addTradeTimeText);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
