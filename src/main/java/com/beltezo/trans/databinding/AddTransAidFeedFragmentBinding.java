/*
 * Inflates add_trans_aid_feed_fragment and collects its scroll view, three AddTransItemV12 rows,
 * save buttons and two nested bindings into one object. inflate creates the view tree and passes
 * the root to bind. bind looks up nine children in a fixed order, sets id before each lookup, and
 * throws, naming the first id it cannot find. The memo and panel children are not stored as raw
 * views. Each is handed to its own binding's bind, and that binding is kept instead, so callers
 * reach their inner views through memoBinding and panelBinding.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class AddTransAidFeedFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AddTransItemV12 feedActionItem;

  @NonNull
  public final AddTransItemV12 feedDurationItem;

  @NonNull
  public final AddTransItemV12 feedTimeItem;

  /**
   * Holds a binding built over the memo_layout child, not the child view itself.
   */
  @NonNull
  public final AddTransMemoV12Binding memoBinding;

  @NonNull
  public final AddTransPanelLayoutV12Binding panelBinding;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final SuiMinorButton saveNewButton;

  public AddTransAidFeedFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView scrollView, @NonNull AddTransItemV12 feedActionItem,
      @NonNull AddTransItemV12 feedDurationItem, @NonNull AddTransItemV12 feedTimeItem,
      @NonNull AddTransMemoV12Binding memoBinding,
      @NonNull AddTransPanelLayoutV12Binding panelBinding, @NonNull SuiMainButton saveButton,
      @NonNull LinearLayout saveButtonContainer, @NonNull SuiMinorButton saveNewButton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.feedActionItem = feedActionItem;
    this.feedDurationItem = feedDurationItem;
    this.feedTimeItem = feedTimeItem;
    this.memoBinding = memoBinding;
    this.panelBinding = panelBinding;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.saveNewButton = saveNewButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only factory for inflating this layout. parent supplies layout params even when
   * attachToParent is false.
   */
  @NonNull
  public static AddTransAidFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true it would return the parent rather than
    // the inflated root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.add_trans_aid_feed_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null. It is added to here, after inflation
      // and before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed id to exist under rootView. The first absent id in lookup order is the
   * one reported.
   */
  @NonNull
  public static AddTransAidFeedFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.content_container_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.memo_layout;
      View memoBinding = ViewBindings.findChildViewById(rootView, id);
      if (memoBinding == null) {
        break missingId;
      }
      // The found view becomes the root that AddTransMemoV12Binding.bind works from, so its inner
      // views are found within memo_layout's subtree.
      AddTransMemoV12Binding binding_memoBinding = AddTransMemoV12Binding.bind(memoBinding);

      id = R.id.panel_layout;
      View panelBinding = ViewBindings.findChildViewById(rootView, id);
      if (panelBinding == null) {
        break missingId;
      }
      // The panel_layout child is handed to AddTransPanelLayoutV12Binding.bind in the same way as
      // the memo child, and the resulting binding is stored.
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

      // The cast runs only after all nine lookups succeed, so a missing child is reported before a
      // non-FrameLayout root would throw ClassCastException.
      return new AddTransAidFeedFragmentBinding((FrameLayout) rootView, scrollView, feedActionItem,
          feedDurationItem, feedTimeItem, binding_memoBinding, binding_panelBinding, saveButton,
          saveButtonContainer, saveNewButton);
    }
    // id still holds the failed lookup's identifier. For example, if feed_time_item is absent, the
    // message ends with a name of the form package:id/feed_time_item, and later ids such as
    // save_btn are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
