/*
 * Inflates add_trans_breast_feed_fragment and gathers fourteen child views and two nested bindings
 * under a FrameLayout root. inflate creates the tree and hands the root to bind. bind checks each
 * id in a fixed order: the scroll view, the digit panel pieces, four feed rows, the shadow, the
 * memo, the panel, the save controls, and finally the date tab layout. It throws a
 * NullPointerException naming the first id it cannot find. The memo and panel children are wrapped
 * in their own bindings, and the constructor then stores every reference in final fields.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class AddTransBreastFeedFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Found by the id digit_panel_ly. It is a separate view from digitPanel, which is found by
   * panel_digit.
   */
  @NonNull
  public final FrameLayout digitPanelLayout;

  @NonNull
  public final Button digitTabOkButton;

  @NonNull
  public final AddTransItemV12 feedActionItem;

  @NonNull
  public final AddTransItemV12 feedDurationItem;

  @NonNull
  public final AddTransItemV12 feedTimeItem;

  @NonNull
  public final AddTransItemV12 feedTotalItem;

  /**
   * Found by the id iv_panel_shadow and stored for callers to use.
   */
  @NonNull
  public final ImageView panelShadow;

  @NonNull
  public final AddTransMemoV12Binding memoBinding;

  @NonNull
  public final NewDigitInputPanelV12 digitPanel;

  @NonNull
  public final AddTransPanelLayoutV12Binding panelBinding;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final SuiMinorButton saveNewButton;

  @NonNull
  public final SuiTabLayout dateTabLayout;

  /**
   * Arguments are positional, and several share a type. Swapping feedDurationItem and
   * feedTimeItem, for example, still compiles but stores each view in the other's field.
   */
  public AddTransBreastFeedFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView scrollView, @NonNull FrameLayout digitPanelLayout,
      @NonNull Button digitTabOkButton, @NonNull AddTransItemV12 feedActionItem,
      @NonNull AddTransItemV12 feedDurationItem, @NonNull AddTransItemV12 feedTimeItem,
      @NonNull AddTransItemV12 feedTotalItem, @NonNull ImageView panelShadow,
      @NonNull AddTransMemoV12Binding memoBinding, @NonNull NewDigitInputPanelV12 digitPanel,
      @NonNull AddTransPanelLayoutV12Binding panelBinding, @NonNull SuiMainButton saveButton,
      @NonNull LinearLayout saveButtonContainer, @NonNull SuiMinorButton saveNewButton,
      @NonNull SuiTabLayout dateTabLayout) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.digitPanelLayout = digitPanelLayout;
    this.digitTabOkButton = digitTabOkButton;
    this.feedActionItem = feedActionItem;
    this.feedDurationItem = feedDurationItem;
    this.feedTimeItem = feedTimeItem;
    this.feedTotalItem = feedTotalItem;
    this.panelShadow = panelShadow;
    this.memoBinding = memoBinding;
    this.digitPanel = digitPanel;
    this.panelBinding = panelBinding;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.saveNewButton = saveNewButton;
    this.dateTabLayout = dateTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params for the inflated root. When attachToParent is true, parent must
   * be non-null because it is added to directly.
   */
  @NonNull
  public static AddTransBreastFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root,
    // which bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.add_trans_breast_feed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required child missing from the inflated tree makes this call throw, so inflate never
    // returns a partly filled binding.
    return bind(root);
  }

  /**
   * Sets id before each lookup so that, after a break, the label's exit code can name exactly the
   * view that was missing.
   */
  @NonNull
  public static AddTransBreastFeedFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.content_container_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.digit_panel_ly;
      FrameLayout digitPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitPanelLayout == null) {
        break missingId;
      }

      id = R.id.digit_tab_ok_btn;
      Button digitTabOkButton = ViewBindings.findChildViewById(rootView, id);
      if (digitTabOkButton == null) {
        break missingId;
      }

      id = R.id.feed_action_item;
      AddTransItemV12 feedActionItem = ViewBindings.findChildViewById(rootView, id);
      if (feedActionItem == null) {
        break missingId;
      }

      id = R.id.feed_duration_item;
      AddTransItemV12 feedDurationItem = ViewBindings.findChildViewById(rootView, id);
      if (feedDurationItem == null) {
        break missingId;
      }

      id = R.id.feed_time_item;
      AddTransItemV12 feedTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeItem == null) {
        break missingId;
      }

      id = R.id.feed_total_item;
      AddTransItemV12 feedTotalItem = ViewBindings.findChildViewById(rootView, id);
      if (feedTotalItem == null) {
        break missingId;
      }

      id = R.id.iv_panel_shadow;
      ImageView panelShadow = ViewBindings.findChildViewById(rootView, id);
      if (panelShadow == null) {
        break missingId;
      }

      // Looked up as memoLayout, though the aid feed binding uses memo_layout for the same kind of
      // child. Each layout must use the id its own binding looks for.
      id = R.id.memoLayout;
      View memoBinding = ViewBindings.findChildViewById(rootView, id);
      if (memoBinding == null) {
        break missingId;
      }
      // The memo child becomes the root that AddTransMemoV12Binding.bind searches, and that
      // binding, not the view, is stored.
      AddTransMemoV12Binding binding_memoBinding = AddTransMemoV12Binding.bind(memoBinding);

      // Typed as NewDigitInputPanelV12. If the view under panel_digit is a different type, the
      // assignment fails with ClassCastException rather than the missing-view message.
      id = R.id.panel_digit;
      NewDigitInputPanelV12 digitPanel = ViewBindings.findChildViewById(rootView, id);
      if (digitPanel == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      View panelBinding = ViewBindings.findChildViewById(rootView, id);
      if (panelBinding == null) {
        break missingId;
      }
      // The panel_layout child is wrapped by AddTransPanelLayoutV12Binding.bind, so panel views
      // are reached through panelBinding.
      AddTransPanelLayoutV12Binding binding_panelBinding = AddTransPanelLayoutV12Binding.bind(panelBinding);

      id = R.id.save_btn;
      SuiMainButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_btn_container_ly;
      LinearLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      id = R.id.save_new_btn;
      SuiMinorButton saveNewButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNewButton == null) {
        break missingId;
      }

      // This is the last lookup, so a missing tl_date_digit is reported only when all fifteen
      // earlier lookups succeed.
      id = R.id.tl_date_digit;
      SuiTabLayout dateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTabLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup succeeds. A non-FrameLayout root
      // with a missing child therefore reports the missing child first.
      return new AddTransBreastFeedFragmentBinding((FrameLayout) rootView, scrollView,
          digitPanelLayout, digitTabOkButton, feedActionItem, feedDurationItem, feedTimeItem,
          feedTotalItem, panelShadow, binding_memoBinding, digitPanel, binding_panelBinding,
          saveButton, saveButtonContainer, saveNewButton, dateTabLayout);
    }
    // getResourceName turns the failed id into its full resource name. For example, a missing
    // save_new_btn yields a message ending in package:id/save_new_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
