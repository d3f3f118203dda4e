/*
 * Binds a menu layout, inflated into a caller's parent, to typed references for its back button,
 * entry rows, texts and two nested page bindings. inflate adds the layout's views to the parent
 * and then calls bind on that parent, so the parent itself becomes the root view. bind finds each
 * child by id in a fixed order and hands the two page views to their own binding classes. If any
 * id cannot be found, it throws with that id's resource name.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class TransOrderMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final OrderMenuClassifyPageLayoutBinding classifyPage;

  @NonNull
  public final ImageView menuMainBackBtn;

  @NonNull
  public final LinearLayout menuMainLl;

  @NonNull
  public final LinearLayout rlClassifyEnter;

  @NonNull
  public final LinearLayout rlTransEnter;

  @NonNull
  public final OrderMenuTransPageLayoutBinding transPage;

  @NonNull
  public final TextView tvClassifyEnterSubText;

  @NonNull
  public final TextView tvClassifyEnterTitle;

  @NonNull
  public final TextView tvTransEnterSubText;

  public TransOrderMenuLayoutBinding(@NonNull View rootView,
      @NonNull OrderMenuClassifyPageLayoutBinding classifyPage,
      @NonNull ImageView menuMainBackBtn, @NonNull LinearLayout menuMainLl,
      @NonNull LinearLayout rlClassifyEnter, @NonNull LinearLayout rlTransEnter,
      @NonNull OrderMenuTransPageLayoutBinding transPage,
      @NonNull TextView tvClassifyEnterSubText, @NonNull TextView tvClassifyEnterTitle,
      @NonNull TextView tvTransEnterSubText) {
    this.rootView = rootView;
    this.classifyPage = classifyPage;
    this.menuMainBackBtn = menuMainBackBtn;
    this.menuMainLl = menuMainLl;
    this.rlClassifyEnter = rlClassifyEnter;
    this.rlTransEnter = rlTransEnter;
    this.transPage = transPage;
    this.tvClassifyEnterSubText = tvClassifyEnterSubText;
    this.tvClassifyEnterTitle = tvClassifyEnterTitle;
    this.tvTransEnterSubText = tvTransEnterSubText;
  }

  @NonNull
  public static TransOrderMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.classify_page_layout;
      View classifyPage = ViewBindings.findChildViewById(rootView, id);
      if (classifyPage == null) {
        break missingId;
      }
      // The found page view is passed to its own binding class before the remaining ids are looked
      // up; the constructor stores this nested binding object, not the raw view.
      OrderMenuClassifyPageLayoutBinding binding_classifyPage = OrderMenuClassifyPageLayoutBinding.bind(classifyPage);

      id = R.id.menu_main_back_btn;
      ImageView menuMainBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuMainBackBtn == null) {
        break missingId;
      }

      id = R.id.menu_main_ll;
      LinearLayout menuMainLl = ViewBindings.findChildViewById(rootView, id);
      if (menuMainLl == null) {
        break missingId;
      }

      id = R.id.rl_classify_enter;
      LinearLayout rlClassifyEnter = ViewBindings.findChildViewById(rootView, id);
      if (rlClassifyEnter == null) {
        break missingId;
      }

      id = R.id.rl_trans_enter;
      LinearLayout rlTransEnter = ViewBindings.findChildViewById(rootView, id);
      if (rlTransEnter == null) {
        break missingId;
      }

      id = R.id.trans_page_layout;
      View transPage = ViewBindings.findChildViewById(rootView, id);
      if (transPage == null) {
        break missingId;
      }
      // As with the classify page, the field keeps the nested binding built from the found view
      // rather than the view itself.
      OrderMenuTransPageLayoutBinding binding_transPage = OrderMenuTransPageLayoutBinding.bind(transPage);

      id = R.id.tv_classify_enter_sub_text;
      TextView tvClassifyEnterSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyEnterSubText == null) {
        break missingId;
      }

      id = R.id.tv_classify_enter_title;
      TextView tvClassifyEnterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyEnterTitle == null) {
        break missingId;
      }

      id = R.id.tv_trans_enter_sub_text;
      TextView tvTransEnterSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvTransEnterSubText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; rootView is whatever view was passed to bind,
      // which is the parent when called from inflate.
      return new TransOrderMenuLayoutBinding(rootView, binding_classifyPage, menuMainBackBtn,
          menuMainLl, rlClassifyEnter, rlTransEnter, binding_transPage, tvClassifyEnterSubText,
          tvClassifyEnterTitle, tvTransEnterSubText);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The layout is a merge layout, so it is always inflated into the given parent.
  @NonNull
  public static TransOrderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so this explicit check makes a null
    // parent fail with a message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they are already its
    // children when bind searches it next.
    inflater.inflate(R.layout.trans_order_menu_layout, parent);
    // The parent is bound instead of an inflated root, so getRoot later returns the caller's own
    // ViewGroup.
    return bind(parent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
