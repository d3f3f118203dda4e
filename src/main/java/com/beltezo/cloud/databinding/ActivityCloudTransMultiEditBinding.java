/*
 * Binds the multi-edit screen layout to typed fields. inflate builds the tree under a LinearLayout
 * root, and bind looks up twenty-five required children by id in a fixed order. The constructor
 * stores them in final fields for callers to read. If any child is absent, binding stops at the
 * first one and throws a NullPointerException carrying that id's resource name, so an instance
 * built by bind has every field non-null.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudTransMultiEditBinding implements ViewBinding {
  /**
   * This is the view passed to bind, and every other field is a descendant looked up inside it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * The five action containers (copy, copy to book, delete, edit, share) are each read as a
   * LinearLayout. If one of those views in the layout becomes another class, bind throws a
   * ClassCastException at that lookup instead of reporting a missing id.
   */
  @NonNull
  public final LinearLayout copyLy;

  @NonNull
  public final LinearLayout copyToBookLy;

  @NonNull
  public final LinearLayout deleteLy;

  @NonNull
  public final LinearLayout editLy;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView noSearchResult;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final TextView selectResultCountTv;

  @NonNull
  public final LinearLayout shareLy;

  /**
   * The state bar views come in an ImageView and TextView pair for each of the same five actions,
   * which makes ten fields in all, each found by its own id.
   */
  @NonNull
  public final ImageView stateBarCopy;

  @NonNull
  public final ImageView stateBarCopyToBook;

  @NonNull
  public final TextView stateBarCopyToBookTv;

  @NonNull
  public final TextView stateBarCopyTv;

  @NonNull
  public final ImageView stateBarDelete;

  @NonNull
  public final TextView stateBarDeleteTv;

  @NonNull
  public final ImageView stateBarEdit;

  @NonNull
  public final TextView stateBarEditTv;

  @NonNull
  public final ImageView stateBarShare;

  @NonNull
  public final TextView stateBarShareTv;

  /**
   * This is typed as a plain View, so any view class carrying support_view satisfies bind; only
   * its presence is checked.
   */
  @NonNull
  public final View supportView;

  /**
   * A Guideline is still a View, so it is found by id and bound like the other children, and it
   * must exist in the layout or bind fails.
   */
  @NonNull
  public final Guideline topMiddleLine;

  @NonNull
  public final TextView totalAmountTv;

  /**
   * After rootView, the parameters follow the order that bind passes them. Nine are TextViews, six
   * are ImageViews and five are LinearLayouts, so swapping two of the same type still compiles but
   * silently moves views between fields.
   */
  public ActivityCloudTransMultiEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIv, @NonNull LinearLayout copyLy, @NonNull LinearLayout copyToBookLy,
      @NonNull LinearLayout deleteLy, @NonNull LinearLayout editLy,
      @NonNull ConstraintLayout headerContainer, @NonNull TextView noSearchResult,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEt,
      @NonNull TextView selectAllTv, @NonNull TextView selectResultCountTv,
      @NonNull LinearLayout shareLy, @NonNull ImageView stateBarCopy,
      @NonNull ImageView stateBarCopyToBook, @NonNull TextView stateBarCopyToBookTv,
      @NonNull TextView stateBarCopyTv, @NonNull ImageView stateBarDelete,
      @NonNull TextView stateBarDeleteTv, @NonNull ImageView stateBarEdit,
      @NonNull TextView stateBarEditTv, @NonNull ImageView stateBarShare,
      @NonNull TextView stateBarShareTv, @NonNull View supportView,
      @NonNull Guideline topMiddleLine, @NonNull TextView totalAmountTv) {
    // The constructor checks no argument. The non-null guarantee comes only from bind, so a direct
    // call with a null leaves that field null despite its annotation.
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.copyLy = copyLy;
    this.copyToBookLy = copyToBookLy;
    this.deleteLy = deleteLy;
    this.editLy = editLy;
    this.headerContainer = headerContainer;
    this.noSearchResult = noSearchResult;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.selectAllTv = selectAllTv;
    this.selectResultCountTv = selectResultCountTv;
    this.shareLy = shareLy;
    this.stateBarCopy = stateBarCopy;
    this.stateBarCopyToBook = stateBarCopyToBook;
    this.stateBarCopyToBookTv = stateBarCopyToBookTv;
    this.stateBarCopyTv = stateBarCopyTv;
    this.stateBarDelete = stateBarDelete;
    this.stateBarDeleteTv = stateBarDeleteTv;
    this.stateBarEdit = stateBarEdit;
    this.stateBarEditTv = stateBarEditTv;
    this.stateBarShare = stateBarShare;
    this.stateBarShareTv = stateBarShareTv;
    this.supportView = supportView;
    this.topMiddleLine = topMiddleLine;
    this.totalAmountTv = totalAmountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudTransMultiEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-supplied layout params and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudTransMultiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows the parent for layout params. addView
    // below does the attaching, which makes a non-null parent a precondition when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_cloud_trans_multi_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudTransMultiEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, and id is reassigned before each one so that a break always
    // carries the id that failed. For example, if search_et and total_amount_tv were both absent,
    // the break happens at search_et first, id holds R.id.search_et, and the later lookups never
    // run.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.copy_ly;
      LinearLayout copyLy = ViewBindings.findChildViewById(rootView, id);
      if (copyLy == null) {
        break missingId;
      }

      id = R.id.copy_to_book_ly;
      LinearLayout copyToBookLy = ViewBindings.findChildViewById(rootView, id);
      if (copyToBookLy == null) {
        break missingId;
      }

      id = R.id.delete_ly;
      LinearLayout deleteLy = ViewBindings.findChildViewById(rootView, id);
      if (deleteLy == null) {
        break missingId;
      }

      id = R.id.edit_ly;
      LinearLayout editLy = ViewBindings.findChildViewById(rootView, id);
      if (editLy == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.no_search_result;
      TextView noSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResult == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.select_all_tv;
      TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      id = R.id.select_result_count_tv;
      TextView selectResultCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectResultCountTv == null) {
        break missingId;
      }

      id = R.id.share_ly;
      LinearLayout shareLy = ViewBindings.findChildViewById(rootView, id);
      if (shareLy == null) {
        break missingId;
      }

      id = R.id.state_bar_copy;
      ImageView stateBarCopy = ViewBindings.findChildViewById(rootView, id);
      if (stateBarCopy == null) {
        break missingId;
      }

      id = R.id.state_bar_copy_to_book;
      ImageView stateBarCopyToBook = ViewBindings.findChildViewById(rootView, id);
      if (stateBarCopyToBook == null) {
        break missingId;
      }

      id = R.id.state_bar_copy_to_book_tv;
      TextView stateBarCopyToBookTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarCopyToBookTv == null) {
        break missingId;
      }

      id = R.id.state_bar_copy_tv;
      TextView stateBarCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarCopyTv == null) {
        break missingId;
      }

      id = R.id.state_bar_delete;
      ImageView stateBarDelete = ViewBindings.findChildViewById(rootView, id);
      if (stateBarDelete == null) {
        break missingId;
      }

      id = R.id.state_bar_delete_tv;
      TextView stateBarDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarDeleteTv == null) {
        break missingId;
      }

      id = R.id.state_bar_edit;
      ImageView stateBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (stateBarEdit == null) {
        break missingId;
      }

      id = R.id.state_bar_edit_tv;
      TextView stateBarEditTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarEditTv == null) {
        break missingId;
      }

      id = R.id.state_bar_share;
      ImageView stateBarShare = ViewBindings.findChildViewById(rootView, id);
      if (stateBarShare == null) {
        break missingId;
      }

      id = R.id.state_bar_share_tv;
      TextView stateBarShareTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarShareTv == null) {
        break missingId;
      }

      id = R.id.support_view;
      View supportView = ViewBindings.findChildViewById(rootView, id);
      if (supportView == null) {
        break missingId;
      }

      id = R.id.top_middle_line;
      Guideline topMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (topMiddleLine == null) {
        break missingId;
      }

      id = R.id.total_amount_tv;
      TextView totalAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTv == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout. Because the argument list
      // mirrors the constructor's parameter order, any reordering must change both places
      // together.
      return new ActivityCloudTransMultiEditBinding((LinearLayout) rootView, closeIv, copyLy,
          copyToBookLy, deleteLy, editLy, headerContainer, noSearchResult, recyclerView, searchEt,
          selectAllTv, selectResultCountTv, shareLy, stateBarCopy, stateBarCopyToBook,
          stateBarCopyToBookTv, stateBarCopyTv, stateBarDelete, stateBarDeleteTv, stateBarEdit,
          stateBarEditTv, stateBarShare, stateBarShareTv, supportView, topMiddleLine, totalAmountTv);
    }
    // getResourceName returns the full package:type/entry form. If close_iv were missing, the
    // message would end in id/close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
