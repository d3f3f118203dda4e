/*
 * Binds a layout whose root is a relative layout and exposes eleven required child views, several
 * of them custom widget types, through public final fields. Both inflate methods create the tree
 * from the layout resource and pass its root to bind, which resolves the children one at a time by
 * ID. If all are found bind builds the binding; otherwise it throws with the name of the first
 * absent ID.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.Panel;
import com.beltezo.widget.PhotoTimeLinesView;
import com.beltezo.widget.v12.GenericCheckCell;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class BabyAlbumActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Panel albumPanel;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyLayout;

  @NonNull
  public final LinearLayout emptyLayoutWrapper;

  @NonNull
  public final SuiMainButton importBtn;

  @NonNull
  public final LinearLayout llContentCover;

  @NonNull
  public final LinearLayoutCompat panelContent;

  @NonNull
  public final PhotoTimeLinesView photoTimeLines;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGrowStatus;

  @NonNull
  public final GenericCheckCell sortByTakePhoto;

  @NonNull
  public final GenericCheckCell sortByUpload;

  /**
   * Stores the twelve views in order without checks; bind only calls it once every lookup has
   * returned a view.
   */
  public BabyAlbumActivityBinding(@NonNull RelativeLayout rootView, @NonNull Panel albumPanel,
      @NonNull EmptyOrErrorLayoutV12 emptyLayout, @NonNull LinearLayout emptyLayoutWrapper,
      @NonNull SuiMainButton importBtn, @NonNull LinearLayout llContentCover,
      @NonNull LinearLayoutCompat panelContent, @NonNull PhotoTimeLinesView photoTimeLines,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGrowStatus,
      @NonNull GenericCheckCell sortByTakePhoto, @NonNull GenericCheckCell sortByUpload) {
    this.rootView = rootView;
    this.albumPanel = albumPanel;
    this.emptyLayout = emptyLayout;
    this.emptyLayoutWrapper = emptyLayoutWrapper;
    this.importBtn = importBtn;
    this.llContentCover = llContentCover;
    this.panelContent = panelContent;
    this.photoTimeLines = photoTimeLines;
    this.refreshLayout = refreshLayout;
    this.rvGrowStatus = rvGrowStatus;
    this.sortByTakePhoto = sortByTakePhoto;
    this.sortByUpload = sortByUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static BabyAlbumActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so this returns the layout root itself; given a
    // parent, the root still gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.baby_album_activity, parent, false);
    if (attachToParent) {
      // Callers that set attachToParent must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAlbumActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first null one breaks out here, so later views are
    // not searched once one is missing.
    missingId: {
      id = R.id.album_panel;
      // The lookup searches the views under rootView; a match whose class differs from the
      // variable's type throws ClassCastException on assignment instead of reaching the null
      // check.
      Panel albumPanel = ViewBindings.findChildViewById(rootView, id);
      if (albumPanel == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      EmptyOrErrorLayoutV12 emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout_wrapper;
      LinearLayout emptyLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.import_btn;
      SuiMainButton importBtn = ViewBindings.findChildViewById(rootView, id);
      if (importBtn == null) {
        break missingId;
      }

      id = R.id.llContentCover;
      LinearLayout llContentCover = ViewBindings.findChildViewById(rootView, id);
      if (llContentCover == null) {
        break missingId;
      }

      id = R.id.panelContent;
      LinearLayoutCompat panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.photo_time_lines;
      PhotoTimeLinesView photoTimeLines = ViewBindings.findChildViewById(rootView, id);
      if (photoTimeLines == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_grow_status;
      RecyclerView rvGrowStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvGrowStatus == null) {
        break missingId;
      }

      id = R.id.sort_by_take_photo;
      GenericCheckCell sortByTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (sortByTakePhoto == null) {
        break missingId;
      }

      id = R.id.sort_by_upload;
      GenericCheckCell sortByUpload = ViewBindings.findChildViewById(rootView, id);
      if (sortByUpload == null) {
        break missingId;
      }

      // All eleven children were found; the cast requires the root view itself to be a
      // RelativeLayout.
      return new BabyAlbumActivityBinding((RelativeLayout) rootView, albumPanel, emptyLayout,
          emptyLayoutWrapper, importBtn, llContentCover, panelContent, photoTimeLines, refreshLayout,
          rvGrowStatus, sortByTakePhoto, sortByUpload);
    }
    // If every view through photo_time_lines is found but refresh_layout is not, id is
    // R.id.refresh_layout and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
