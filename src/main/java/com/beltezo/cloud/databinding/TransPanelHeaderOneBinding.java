/*
 * Binds a header layout whose ConstraintLayout root holds four ImageViews (add, collapse, edit,
 * search), two plain marker Views, two divider Views and a LinearLayout tab container. bind is the
 * only factory; the dialog binding calls it on the view it finds under addTransPanelLy, so that
 * included view must be this ConstraintLayout. bind resolves each id in field declaration order,
 * and the first missing one ends bind with a NullPointerException naming it.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class TransPanelHeaderOneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAddTransPanelTab;

  @NonNull
  public final View panelAddEditDivideView;

  @NonNull
  public final ImageView panelAddIv;

  /**
   * A plain View rather than an ImageView, so only general View calls such as changing visibility
   * are available without a cast; panelEditRedPoint is typed the same way.
   */
  @NonNull
  public final View panelAddRedPoint;

  @NonNull
  public final ImageView panelCollapseIv;

  @NonNull
  public final ImageView panelEditIv;

  @NonNull
  public final View panelEditRedPoint;

  @NonNull
  public final View panelEditSearchDivideView;

  @NonNull
  public final ImageView panelSearchIv;

  public TransPanelHeaderOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAddTransPanelTab, @NonNull View panelAddEditDivideView,
      @NonNull ImageView panelAddIv, @NonNull View panelAddRedPoint,
      @NonNull ImageView panelCollapseIv, @NonNull ImageView panelEditIv,
      @NonNull View panelEditRedPoint, @NonNull View panelEditSearchDivideView,
      @NonNull ImageView panelSearchIv) {
    this.rootView = rootView;
    this.llAddTransPanelTab = llAddTransPanelTab;
    this.panelAddEditDivideView = panelAddEditDivideView;
    this.panelAddIv = panelAddIv;
    this.panelAddRedPoint = panelAddRedPoint;
    this.panelCollapseIv = panelCollapseIv;
    this.panelEditIv = panelEditIv;
    this.panelEditRedPoint = panelEditRedPoint;
    this.panelEditSearchDivideView = panelEditSearchDivideView;
    this.panelSearchIv = panelSearchIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout holding all nine ids among its descendants; a null
   * rootView is not checked here.
   */
  @NonNull
  public static TransPanelHeaderOneBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // The only snake_case id in this header: the field llAddTransPanelTab reads the id
      // ll_add_trans_panel_tab.
      id = R.id.ll_add_trans_panel_tab;
      LinearLayout llAddTransPanelTab = ViewBindings.findChildViewById(rootView, id);
      if (llAddTransPanelTab == null) {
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

      id = R.id.panelCollapseIv;
      ImageView panelCollapseIv = ViewBindings.findChildViewById(rootView, id);
      if (panelCollapseIv == null) {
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

      id = R.id.panelSearchIv;
      ImageView panelSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (panelSearchIv == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind receives another layout type, e.g. a
      // LinearLayout root.
      return new TransPanelHeaderOneBinding((ConstraintLayout) rootView, llAddTransPanelTab,
          panelAddEditDivideView, panelAddIv, panelAddRedPoint, panelCollapseIv, panelEditIv,
          panelEditRedPoint, panelEditSearchDivideView, panelSearchIv);
    }
    // A missing panelSearchIv, the last lookup, is reported only once all eight earlier views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
