/*
 * Holds typed references to the views of the add_or_edit_member_tag_activity layout, whose root is
 * a CoordinatorLayout. Both inflate methods end in bind, and a caller holding an already inflated
 * root can call bind directly. bind looks up fourteen views below the root by id. Only when every
 * one of them is found does it pass them, with the root, to the constructor, so each field of a
 * returned binding is non-null. A missing view makes bind throw instead of returning a partial
 * binding.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.LengthLimitEditText;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

public final class AddOrEditMemberTagActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View addMemberCell;

  @NonNull
  public final ImageView addMemberIv;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout editHeadContainer;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  @NonNull
  public final IndexableLayout memberIndexRv;

  @NonNull
  public final View tagIconCell;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final LengthLimitEditText tagNameEt;

  @NonNull
  public final ImageView tagTitleIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView writeIv;

  /**
   * Stores the arguments without checking them. bind is the path that guarantees each one was
   * found, so a direct caller takes on that rule.
   */
  public AddOrEditMemberTagActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View addMemberCell, @NonNull ImageView addMemberIv, @NonNull ImageView arrowIv,
      @NonNull View divider1, @NonNull View divider2, @NonNull ConstraintLayout editHeadContainer,
      @NonNull EmptyOrErrorLayoutV12 emptyView, @NonNull IndexableLayout memberIndexRv,
      @NonNull View tagIconCell, @NonNull ImageView tagIv, @NonNull LengthLimitEditText tagNameEt,
      @NonNull ImageView tagTitleIv, @NonNull TextView titleTv, @NonNull ImageView writeIv) {
    this.rootView = rootView;
    this.addMemberCell = addMemberCell;
    this.addMemberIv = addMemberIv;
    this.arrowIv = arrowIv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.editHeadContainer = editHeadContainer;
    this.emptyView = emptyView;
    this.memberIndexRv = memberIndexRv;
    this.tagIconCell = tagIconCell;
    this.tagIv = tagIv;
    this.tagNameEt = tagNameEt;
    this.tagTitleIv = tagTitleIv;
    this.titleTv = titleTv;
    this.writeIv = writeIv;
  }

  /**
   * Returns the same root object on every call, the one given to the constructor.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static AddOrEditMemberTagActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddOrEditMemberTagActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is the view bind expects. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.add_or_edit_member_tag_activity, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOrEditMemberTagActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // id is overwritten just before each lookup, so after a break it still names the view that
      // was not found. For example, if tagIv is absent, the nine lookups before it have passed and
      // id ends as R.id.tagIv.
      id = R.id.addMemberCell;
      // findChildViewById searches below rootView, not rootView itself, and its return type is
      // inferred from the variable. A view with this id but of another class fails here with
      // ClassCastException.
      View addMemberCell = ViewBindings.findChildViewById(rootView, id);
      if (addMemberCell == null) {
        break missingId;
      }

      id = R.id.addMemberIv;
      ImageView addMemberIv = ViewBindings.findChildViewById(rootView, id);
      if (addMemberIv == null) {
        break missingId;
      }

      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.editHeadContainer;
      ConstraintLayout editHeadContainer = ViewBindings.findChildViewById(rootView, id);
      if (editHeadContainer == null) {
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

      id = R.id.tagIconCell;
      View tagIconCell = ViewBindings.findChildViewById(rootView, id);
      if (tagIconCell == null) {
        break missingId;
      }

      id = R.id.tagIv;
      ImageView tagIv = ViewBindings.findChildViewById(rootView, id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.tagNameEt;
      LengthLimitEditText tagNameEt = ViewBindings.findChildViewById(rootView, id);
      if (tagNameEt == null) {
        break missingId;
      }

      id = R.id.tagTitleIv;
      ImageView tagTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.writeIv;
      ImageView writeIv = ViewBindings.findChildViewById(rootView, id);
      if (writeIv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast fails with ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      return new AddOrEditMemberTagActivityBinding((CoordinatorLayout) rootView, addMemberCell,
          addMemberIv, arrowIv, divider1, divider2, editHeadContainer, emptyView, memberIndexRv,
          tagIconCell, tagIv, tagNameEt, tagTitleIv, titleTv, writeIv);
    }
    // getResourceName turns the numeric id into its package:type/entry form for a readable
    // message. If several views are absent, only the earliest in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
