/*
 * Holds typed references to the views of a header layout rooted at a ConstraintLayout: a tab
 * container, add, edit and search icons, two red-point views, two divider views and a save button.
 * The static bind method looks up each child by resource id under a given root, in a fixed order.
 * It builds the holder only once all nine are found; the first lookup that returns null ends the
 * search and becomes the exception message. getRoot hands back the root.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class TransPanelHeaderWheelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addTransPanelTab;

  @NonNull
  public final View panelAddEditDivideView;

  @NonNull
  public final ImageView panelAddIv;

  @NonNull
  public final View panelAddRedPoint;

  @NonNull
  public final ImageView panelEditIv;

  @NonNull
  public final View panelEditRedPoint;

  @NonNull
  public final View panelEditSearchDivideView;

  @NonNull
  public final Button panelSaveBtn;

  @NonNull
  public final ImageView panelSearchIv;

  /**
   * Only stores the views as passed, with no lookup or check of its own; the non-null guarantee
   * rests on bind's checks or on the caller.
   */
  public TransPanelHeaderWheelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addTransPanelTab, @NonNull View panelAddEditDivideView,
      @NonNull ImageView panelAddIv, @NonNull View panelAddRedPoint,
      @NonNull ImageView panelEditIv, @NonNull View panelEditRedPoint,
      @NonNull View panelEditSearchDivideView, @NonNull Button panelSaveBtn,
      @NonNull ImageView panelSearchIv) {
    this.rootView = rootView;
    this.addTransPanelTab = addTransPanelTab;
    this.panelAddEditDivideView = panelAddEditDivideView;
    this.panelAddIv = panelAddIv;
    this.panelAddRedPoint = panelAddRedPoint;
    this.panelEditIv = panelEditIv;
    this.panelEditRedPoint = panelEditRedPoint;
    this.panelEditSearchDivideView = panelEditSearchDivideView;
    this.panelSaveBtn = panelSaveBtn;
    this.panelSearchIv = panelSearchIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelHeaderWheelBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so that when the block is left early it still names
    // the view that was not found.
    int id;
    // A break from this labelled block skips the constructor and falls through to the exception
    // below; when every lookup succeeds, the method returns from inside the block.
    missingId: {
      // Field addTransPanelTab is read from layout id ll_add_trans_panel_tab, so a rename in the
      // layout must be repeated here.
      id = R.id.ll_add_trans_panel_tab;
      LinearLayout addTransPanelTab = ViewBindings.findChildViewById(rootView, id);
      if (addTransPanelTab == null) {
        break missingId;
      }

      id = R.id.panelAddEditDivideView;
      View panelAddEditDivideView = ViewBindings.findChildViewById(rootView, id);
      if (panelAddEditDivideView == null) {
        break missingId;
      }

      id = R.id.panelAddIv;
      ImageView panelAddIv = ViewBindings.findChildViewById(rootView, id);
      if (panelAddIv == null) {
        break missingId;
      }

      id = R.id.panelAddRedPoint;
      View panelAddRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (panelAddRedPoint == null) {
        break missingId;
      }

      id = R.id.panelEditIv;
      ImageView panelEditIv = ViewBindings.findChildViewById(rootView, id);
      if (panelEditIv == null) {
        break missingId;
      }

      id = R.id.panelEditRedPoint;
      View panelEditRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (panelEditRedPoint == null) {
        break missingId;
      }

      id = R.id.panelEditSearchDivideView;
      View panelEditSearchDivideView = ViewBindings.findChildViewById(rootView, id);
      if (panelEditSearchDivideView == null) {
        break missingId;
      }

      id = R.id.panelSaveBtn;
      Button panelSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (panelSaveBtn == null) {
        break missingId;
      }

      id = R.id.panelSearchIv;
      ImageView panelSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (panelSearchIv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; otherwise a ClassCastException
      // is raised after all lookups have succeeded.
      return new TransPanelHeaderWheelBinding((ConstraintLayout) rootView, addTransPanelTab,
          panelAddEditDivideView, panelAddIv, panelAddRedPoint, panelEditIv, panelEditRedPoint,
          panelEditSearchDivideView, panelSaveBtn, panelSearchIv);
    }
    // Turns the failing int id into its full resource name; for example, if panelSaveBtn is the
    // first absent view, id still holds R.id.panelSaveBtn and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
