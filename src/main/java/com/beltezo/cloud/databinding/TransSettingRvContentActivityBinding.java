/*
 * Binds a screen layout with a RecyclerView, a divider view and an included header row under a
 * LinearLayout root. The one-argument inflate delegates to the three-argument form with no parent,
 * which inflates R.layout.trans_setting_rv_content_activity and calls bind. bind finds content_rv,
 * divider and header_item_ll, then wraps the header view in its own TransSettingItemRvBinding so
 * its inner views are reachable as a nested holder.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class TransSettingRvContentActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final View divider;

  @NonNull
  public final TransSettingItemRvBinding headerItemLl;

  public TransSettingRvContentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentRv, @NonNull View divider,
      @NonNull TransSettingItemRvBinding headerItemLl) {
    this.rootView = rootView;
    this.contentRv = contentRv;
    this.divider = divider;
    this.headerItemLl = headerItemLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransSettingRvContentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attaching off, the inflated root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransSettingRvContentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trans_setting_rv_content_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransSettingRvContentActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Looked up as a plain View because only its children matter here; the nested bind below
      // checks them.
      id = R.id.header_item_ll;
      View headerItemLl = ViewBindings.findChildViewById(rootView, id);
      if (headerItemLl == null) {
        break missingId;
      }
      // A failure inside this nested bind throws straight from TransSettingItemRvBinding.bind,
      // naming an inner id such as item_sw_btn; this method's own error path covers only the three
      // ids above.
      TransSettingItemRvBinding binding_headerItemLl = TransSettingItemRvBinding.bind(headerItemLl);

      return new TransSettingRvContentActivityBinding((LinearLayout) rootView, contentRv, divider,
          binding_headerItemLl);
    }
    // The id still holds whichever of content_rv, divider or header_item_ll was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
