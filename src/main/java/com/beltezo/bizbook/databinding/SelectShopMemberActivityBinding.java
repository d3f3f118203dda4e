/*
 * Inflates the select_shop_member_activity layout and collects typed references to its bottom bar
 * pieces, confirm button, empty-state view, indexable member list, search bar, selection count
 * text and shadow. The search bar is not kept as a plain view but wrapped in its own
 * SearchBarLayoutBinding, so its close icon and text field are reached through searchLy.
 * Construction flows from inflate to bind, which checks eight children in a fixed order and stops
 * at the first one absent.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class SelectShopMemberActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomCell;

  /**
   * A ConstraintLayout Group, which toggles the visibility of the views it references together
   * rather than containing them.
   */
  @NonNull
  public final Group bottomSelectOp;

  @NonNull
  public final SuiMainButton confirmBtn;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  @NonNull
  public final IndexableLayout memberIndexRv;

  /**
   * A nested binding rather than a view; its getRoot gives the included search bar's root.
   */
  @NonNull
  public final SearchBarLayoutBinding searchLy;

  @NonNull
  public final TextView selectNumTv;

  @NonNull
  public final View shadow;

  public SelectShopMemberActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomCell, @NonNull Group bottomSelectOp, @NonNull SuiMainButton confirmBtn,
      @NonNull EmptyOrErrorLayoutV12 emptyView, @NonNull IndexableLayout memberIndexRv,
      @NonNull SearchBarLayoutBinding searchLy, @NonNull TextView selectNumTv,
      @NonNull View shadow) {
    this.rootView = rootView;
    this.bottomCell = bottomCell;
    this.bottomSelectOp = bottomSelectOp;
    this.confirmBtn = confirmBtn;
    this.emptyView = emptyView;
    this.memberIndexRv = memberIndexRv;
    this.searchLy = searchLy;
    this.selectNumTv = selectNumTv;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectShopMemberActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectShopMemberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to the parent only when attachToParent is true, the same
    // contract as the other screens.
    View root = inflater.inflate(R.layout.select_shop_member_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectShopMemberActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottomCell;
      View bottomCell = ViewBindings.findChildViewById(rootView, id);
      if (bottomCell == null) {
        break missingId;
      }

      id = R.id.bottomSelectOp;
      Group bottomSelectOp = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelectOp == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      SuiMainButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.memberIndexRv;
      IndexableLayout memberIndexRv = ViewBindings.findChildViewById(rootView, id);
      if (memberIndexRv == null) {
        break missingId;
      }

      id = R.id.searchLy;
      // Fetched as a plain View because it is handed to SearchBarLayoutBinding.bind, which needs
      // the container rather than a specific widget type.
      View searchLy = ViewBindings.findChildViewById(rootView, id);
      if (searchLy == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming the missing inner child. A
      // broken search bar therefore fails here before selectNumTv and shadow are checked, and the
      // outer missingId path is not used for it.
      SearchBarLayoutBinding binding_searchLy = SearchBarLayoutBinding.bind(searchLy);

      id = R.id.selectNumTv;
      TextView selectNumTv = ViewBindings.findChildViewById(rootView, id);
      if (selectNumTv == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // Example: if only shadow is missing, the seven earlier lookups succeed, id is R.id.shadow
      // at the break, and the message names shadow.
      return new SelectShopMemberActivityBinding((ConstraintLayout) rootView, bottomCell,
          bottomSelectOp, confirmBtn, emptyView, memberIndexRv, binding_searchLy, selectNumTv,
          shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
