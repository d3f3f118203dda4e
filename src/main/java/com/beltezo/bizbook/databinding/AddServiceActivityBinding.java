/*
 * Binds the add_service_activity layout, a RelativeLayout root with fifteen named views below it.
 * These include a RecyclerView, two buttons, several LabelCell rows and plain View lines. The two
 * inflate methods differ only in parent handling and both hand the inflated root to bind. bind
 * resolves every view by id in constructor order and builds the binding only after the last lookup
 * succeeds. Otherwise it throws NullPointerException naming the id that failed, so a returned
 * instance never holds a null field.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class AddServiceActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A second RelativeLayout, distinct from rootView, because bind only searches the root's
   * descendants.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LabelCell categoryCell;

  @NonNull
  public final View conditionLine;

  @NonNull
  public final View countLine;

  @NonNull
  public final LabelCell discountCell;

  @NonNull
  public final LabelCell moneyCell;

  @NonNull
  public final LabelCell nameCell;

  @NonNull
  public final View nameLine;

  @NonNull
  public final SuiMinorButton otherBtn;

  @NonNull
  public final LabelCell remarkCell;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final RecyclerView serviceImageRv;

  @NonNull
  public final LabelCell timeCell;

  @NonNull
  public final View typeLine;

  @NonNull
  public final View valueLine;

  /**
   * Takes views already resolved; it performs no lookup or null check of its own.
   */
  public AddServiceActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull LabelCell categoryCell,
      @NonNull View conditionLine, @NonNull View countLine, @NonNull LabelCell discountCell,
      @NonNull LabelCell moneyCell, @NonNull LabelCell nameCell, @NonNull View nameLine,
      @NonNull SuiMinorButton otherBtn, @NonNull LabelCell remarkCell,
      @NonNull SuiMainButton saveBtn, @NonNull RecyclerView serviceImageRv,
      @NonNull LabelCell timeCell, @NonNull View typeLine, @NonNull View valueLine) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.categoryCell = categoryCell;
    this.conditionLine = conditionLine;
    this.countLine = countLine;
    this.discountCell = discountCell;
    this.moneyCell = moneyCell;
    this.nameCell = nameCell;
    this.nameLine = nameLine;
    this.otherBtn = otherBtn;
    this.remarkCell = remarkCell;
    this.saveBtn = saveBtn;
    this.serviceImageRv = serviceImageRv;
    this.timeCell = timeCell;
    this.typeLine = typeLine;
    this.valueLine = valueLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflation: the parent is null and nothing is added to a container.
   */
  @NonNull
  public static AddServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddServiceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so that the returned
    // view is the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.add_service_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddServiceActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress. If saveBtn is missing, the ten lookups
      // from bottomLayout to remarkCell have passed, the block is left with id equal to
      // R.id.saveBtn, and no later view is searched.
      id = R.id.bottomLayout;
      // The target type comes from the assignment. A found view of a different class throws
      // ClassCastException rather than being treated as missing.
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.categoryCell;
      LabelCell categoryCell = ViewBindings.findChildViewById(rootView, id);
      if (categoryCell == null) {
        break missingId;
      }

      id = R.id.conditionLine;
      View conditionLine = ViewBindings.findChildViewById(rootView, id);
      if (conditionLine == null) {
        break missingId;
      }

      id = R.id.countLine;
      View countLine = ViewBindings.findChildViewById(rootView, id);
      if (countLine == null) {
        break missingId;
      }

      id = R.id.discountCell;
      LabelCell discountCell = ViewBindings.findChildViewById(rootView, id);
      if (discountCell == null) {
        break missingId;
      }

      id = R.id.moneyCell;
      LabelCell moneyCell = ViewBindings.findChildViewById(rootView, id);
      if (moneyCell == null) {
        break missingId;
      }

      id = R.id.nameCell;
      LabelCell nameCell = ViewBindings.findChildViewById(rootView, id);
      if (nameCell == null) {
        break missingId;
      }

      id = R.id.nameLine;
      View nameLine = ViewBindings.findChildViewById(rootView, id);
      if (nameLine == null) {
        break missingId;
      }

      id = R.id.otherBtn;
      SuiMinorButton otherBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherBtn == null) {
        break missingId;
      }

      id = R.id.remarkCell;
      LabelCell remarkCell = ViewBindings.findChildViewById(rootView, id);
      if (remarkCell == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.serviceImageRv;
      RecyclerView serviceImageRv = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageRv == null) {
        break missingId;
      }

      id = R.id.timeCell;
      LabelCell timeCell = ViewBindings.findChildViewById(rootView, id);
      if (timeCell == null) {
        break missingId;
      }

      id = R.id.typeLine;
      View typeLine = ViewBindings.findChildViewById(rootView, id);
      if (typeLine == null) {
        break missingId;
      }

      id = R.id.valueLine;
      View valueLine = ViewBindings.findChildViewById(rootView, id);
      if (valueLine == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The cast requires the layout's
      // root to be a RelativeLayout.
      return new AddServiceActivityBinding((RelativeLayout) rootView, bottomLayout, categoryCell,
          conditionLine, countLine, discountCell, moneyCell, nameCell, nameLine, otherBtn,
          remarkCell, saveBtn, serviceImageRv, timeCell, typeLine, valueLine);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
