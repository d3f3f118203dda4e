/*
 * Gives typed references to the six child views of the supplier_edit_activity layout: three
 * LabelCells, a SuiButton, a LinearLayout and an EditText. The inflate overloads build the tree
 * from that layout and pass its root to bind. bind finds each child by id in a fixed order and
 * constructs the binding only when all are present. A missing child makes bind throw a
 * NullPointerException naming the first absent id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiButton;

/**
 * Implements ViewBinding; fields are public, final and set once, so a binding stays tied to the
 * tree it was bound to.
 */
public final class SupplierEditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LabelCell contactNameCell;

  @NonNull
  public final SuiButton deleteTv;

  @NonNull
  public final LinearLayout memoCell;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final LabelCell nameCell;

  @NonNull
  public final LabelCell phoneCell;

  /**
   * Assigns the arguments without checks; bind is the path that ensures each view exists.
   */
  public SupplierEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelCell contactNameCell, @NonNull SuiButton deleteTv,
      @NonNull LinearLayout memoCell, @NonNull EditText memoEt, @NonNull LabelCell nameCell,
      @NonNull LabelCell phoneCell) {
    this.rootView = rootView;
    this.contactNameCell = contactNameCell;
    this.deleteTv = deleteTv;
    this.memoCell = memoCell;
    this.memoEt = memoEt;
    this.nameCell = nameCell;
    this.phoneCell = phoneCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplierEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned root is the layout's own, then adds it only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static SupplierEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supplier_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplierEditActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing view. For example,
    // with memoEt absent, the first three lookups succeed and nameCell and phoneCell are never
    // searched.
    int id;
    missingId: {
      id = R.id.contactNameCell;
      LabelCell contactNameCell = ViewBindings.findChildViewById(rootView, id);
      if (contactNameCell == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      SuiButton deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.memoCell;
      LinearLayout memoCell = ViewBindings.findChildViewById(rootView, id);
      if (memoCell == null) {
        break missingId;
      }

      id = R.id.memoEt;
      EditText memoEt = ViewBindings.findChildViewById(rootView, id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.nameCell;
      LabelCell nameCell = ViewBindings.findChildViewById(rootView, id);
      if (nameCell == null) {
        break missingId;
      }

      id = R.id.phoneCell;
      LabelCell phoneCell = ViewBindings.findChildViewById(rootView, id);
      if (phoneCell == null) {
        break missingId;
      }

      // Argument order must match the constructor, as contactNameCell, nameCell and phoneCell
      // share the LabelCell type and a swap would still compile.
      return new SupplierEditActivityBinding((ConstraintLayout) rootView, contactNameCell,
          deleteTv, memoCell, memoEt, nameCell, phoneCell);
    }
    // Turns the id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
