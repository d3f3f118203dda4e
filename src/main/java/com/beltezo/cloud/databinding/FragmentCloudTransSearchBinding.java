/*
 * Binds the views of the fragment_cloud_trans_search layout to typed fields so callers can reach
 * them without their own lookups. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind looks up twenty-one required child views by ID in a fixed order and stops
 * at the first one that is absent. When every lookup succeeds, bind passes the root and the found
 * views to the constructor, which stores them in final fields, and getRoot returns the root. A
 * missing view ends in a NullPointerException naming that view's resource, so a layout that drops
 * or renames an ID fails at bind time.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.Panel;
import com.beltezo.widget.wheelview.NewWheelDatePicker;

public final class FragmentCloudTransSearchBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to FrameLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionbarLayout;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final FrameLayout contentFl;

  @NonNull
  public final NewWheelDatePicker datePicker;

  @NonNull
  public final LinearLayout datePickerContainer;

  @NonNull
  public final TextView emptyTipTv;

  @NonNull
  public final ImageView filterIv;

  @NonNull
  public final LinearLayout filterSetLy;

  @NonNull
  public final TextView filterTv;

  @NonNull
  public final LinearLayout listViewEmptyTipsLy;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final LinearLayout panelContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchCloseIv;

  @NonNull
  public final EditText searchKeywordEt;

  @NonNull
  public final Button tabTimeEndBtn;

  @NonNull
  public final Button tabTimeStartBtn;

  @NonNull
  public final ListView timeLv;

  @NonNull
  public final Panel timePanel;

  @NonNull
  public final TextView timePeriodTv;

  @NonNull
  public final LinearLayout timeSetLy;

  public FragmentCloudTransSearchBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionbarLayout, @NonNull TextView cancelTv,
      @NonNull FrameLayout contentFl, @NonNull NewWheelDatePicker datePicker,
      @NonNull LinearLayout datePickerContainer, @NonNull TextView emptyTipTv,
      @NonNull ImageView filterIv, @NonNull LinearLayout filterSetLy, @NonNull TextView filterTv,
      @NonNull LinearLayout listViewEmptyTipsLy, @NonNull Button okBtn,
      @NonNull LinearLayout panelContent, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchCloseIv, @NonNull EditText searchKeywordEt,
      @NonNull Button tabTimeEndBtn, @NonNull Button tabTimeStartBtn, @NonNull ListView timeLv,
      @NonNull Panel timePanel, @NonNull TextView timePeriodTv, @NonNull LinearLayout timeSetLy) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.cancelTv = cancelTv;
    this.contentFl = contentFl;
    this.datePicker = datePicker;
    this.datePickerContainer = datePickerContainer;
    this.emptyTipTv = emptyTipTv;
    this.filterIv = filterIv;
    this.filterSetLy = filterSetLy;
    this.filterTv = filterTv;
    this.listViewEmptyTipsLy = listViewEmptyTipsLy;
    this.okBtn = okBtn;
    this.panelContent = panelContent;
    this.recyclerView = recyclerView;
    this.searchCloseIv = searchCloseIv;
    this.searchKeywordEt = searchKeywordEt;
    this.tabTimeEndBtn = tabTimeEndBtn;
    this.tabTimeStartBtn = tabTimeStartBtn;
    this.timeLv = timeLv;
    this.timePanel = timePanel;
    this.timePeriodTv = timePeriodTv;
    this.timeSetLy = timeSetLy;
  }

  /**
   * Returns the same FrameLayout instance that bind received and stored, as ViewBinding requires.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step; parent may be null only when attachToParent is
   * false, because with true a null parent makes parent.addView throw NullPointerException.
   */
  @NonNull
  public static FragmentCloudTransSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params suited to
    // parent without attaching; with true the inflater would return parent instead of the layout
    // root, so attaching is done by the explicit addView below and bind always gets the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_cloud_trans_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null: it either returns a binding with all twenty-one views found or throws.
   */
  @NonNull
  public static FragmentCloudTransSearchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Every failed check breaks out of this labeled block with id still holding the ID just
    // searched, and the code after the block turns that ID into the error.
    missingId: {
      // Assigning id before each lookup is what makes the error precise: if actionbar_layout is
      // found but cancel_tv is not, the break happens with id equal to R.id.cancel_tv, so the
      // message names cancel_tv and no later view is checked.
      id = R.id.actionbar_layout;
      // findChildViewById searches only the children of rootView, not rootView itself, and its
      // result type is inferred from the variable; an ID held by a view of another class throws
      // ClassCastException here instead of returning null.
      LinearLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.content_fl;
      FrameLayout contentFl = ViewBindings.findChildViewById(rootView, id);
      if (contentFl == null) {
        break missingId;
      }

      id = R.id.date_picker;
      NewWheelDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_picker_container_ly;
      LinearLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainer == null) {
        break missingId;
      }

      id = R.id.empty_tip_tv;
      TextView emptyTipTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTipTv == null) {
        break missingId;
      }

      id = R.id.filter_iv;
      ImageView filterIv = ViewBindings.findChildViewById(rootView, id);
      if (filterIv == null) {
        break missingId;
      }

      id = R.id.filter_set_ly;
      LinearLayout filterSetLy = ViewBindings.findChildViewById(rootView, id);
      if (filterSetLy == null) {
        break missingId;
      }

      id = R.id.filter_tv;
      TextView filterTv = ViewBindings.findChildViewById(rootView, id);
      if (filterTv == null) {
        break missingId;
      }

      id = R.id.list_view_empty_tips_ly;
      LinearLayout listViewEmptyTipsLy = ViewBindings.findChildViewById(rootView, id);
      if (listViewEmptyTipsLy == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.panelContent;
      LinearLayout panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_close_iv;
      ImageView searchCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseIv == null) {
        break missingId;
      }

      id = R.id.search_keyword_et;
      EditText searchKeywordEt = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordEt == null) {
        break missingId;
      }

      id = R.id.tab_time_end_btn;
      Button tabTimeEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabTimeEndBtn == null) {
        break missingId;
      }

      id = R.id.tab_time_start_btn;
      Button tabTimeStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabTimeStartBtn == null) {
        break missingId;
      }

      id = R.id.time_lv;
      ListView timeLv = ViewBindings.findChildViewById(rootView, id);
      if (timeLv == null) {
        break missingId;
      }

      id = R.id.time_panel;
      Panel timePanel = ViewBindings.findChildViewById(rootView, id);
      if (timePanel == null) {
        break missingId;
      }

      id = R.id.time_period_tv;
      TextView timePeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (timePeriodTv == null) {
        break missingId;
      }

      id = R.id.time_set_ly;
      LinearLayout timeSetLy = ViewBindings.findChildViewById(rootView, id);
      if (timeSetLy == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast of rootView happens here, so a wrong
      // root type is reported only after every child was found.
      return new FragmentCloudTransSearchBinding((FrameLayout) rootView, actionbarLayout,
          cancelTv, contentFl, datePicker, datePickerContainer, emptyTipTv, filterIv, filterSetLy,
          filterTv, listViewEmptyTipsLy, okBtn, panelContent, recyclerView, searchCloseIv,
          searchKeywordEt, tabTimeEndBtn, tabTimeStartBtn, timeLv, timePanel, timePeriodTv,
          timeSetLy);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise that bind and inflate make to
    // their callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
