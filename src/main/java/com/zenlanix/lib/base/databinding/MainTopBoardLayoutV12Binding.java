/*
 * Holds direct references to the twenty child views of the main_top_board_layout_v12 layout, so
 * callers can reach them without repeated ID lookups. inflate adds the layout's views to a parent
 * supplied by the caller and passes that parent to bind. bind finds each required child by ID and
 * hands all of them to the constructor. Every field is final and set only by the constructor, so a
 * binding always points at the same views. If any ID is absent, bind builds no binding and throws
 * a NullPointerException naming the first missing ID.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.imageview.RoundCornerImageView;

public final class MainTopBoardLayoutV12Binding implements ViewBinding {
  /**
   * For bindings made by inflate, this is the caller's own parent ViewGroup, because inflate
   * passes that parent to bind; getRoot therefore returns a container the caller already held.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout customLayout;

  @NonNull
  public final TextView dateDot;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView editIv;

  @NonNull
  public final ImageView eyeIv;

  @NonNull
  public final ImageView eyeIv1;

  @NonNull
  public final LinearLayout firstContentLayout;

  @NonNull
  public final LinearLayout firstContentLayout1;

  /**
   * Looked up under R.id.first_content_tv; secondContentText and thirdContentText likewise use
   * their _tv IDs, so search the layout by ID rather than by field name.
   */
  @NonNull
  public final TextView firstContentText;

  @NonNull
  public final TextView firstContentTv1;

  @NonNull
  public final TextView firstLabelTv;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView highlightDateTv;

  @NonNull
  public final RoundCornerImageView mainTopBoardBgIv;

  @NonNull
  public final TextView secondContentText;

  @NonNull
  public final TextView secondLabelText;

  @NonNull
  public final TextView thirdContentText;

  @NonNull
  public final TextView thirdLabelText;

  /**
   * Looked up under R.id.top_board_content_ly.
   */
  @NonNull
  public final LinearLayout topBoardContentLayout;

  public MainTopBoardLayoutV12Binding(@NonNull View rootView, @NonNull FrameLayout customLayout,
      @NonNull TextView dateDot, @NonNull TextView dateLabel, @NonNull View divider,
      @NonNull ImageView editIv, @NonNull ImageView eyeIv, @NonNull ImageView eyeIv1,
      @NonNull LinearLayout firstContentLayout, @NonNull LinearLayout firstContentLayout1,
      @NonNull TextView firstContentText, @NonNull TextView firstContentTv1,
      @NonNull TextView firstLabelTv, @NonNull LinearLayout firstLayout,
      @NonNull TextView highlightDateTv, @NonNull RoundCornerImageView mainTopBoardBgIv,
      @NonNull TextView secondContentText, @NonNull TextView secondLabelText,
      @NonNull TextView thirdContentText, @NonNull TextView thirdLabelText,
      @NonNull LinearLayout topBoardContentLayout) {
    this.rootView = rootView;
    this.customLayout = customLayout;
    this.dateDot = dateDot;
    this.dateLabel = dateLabel;
    this.divider = divider;
    this.editIv = editIv;
    this.eyeIv = eyeIv;
    this.eyeIv1 = eyeIv1;
    this.firstContentLayout = firstContentLayout;
    this.firstContentLayout1 = firstContentLayout1;
    this.firstContentText = firstContentText;
    this.firstContentTv1 = firstContentTv1;
    this.firstLabelTv = firstLabelTv;
    this.firstLayout = firstLayout;
    this.highlightDateTv = highlightDateTv;
    this.mainTopBoardBgIv = mainTopBoardBgIv;
    this.secondContentText = secondContentText;
    this.secondLabelText = secondLabelText;
    this.thirdContentText = thirdContentText;
    this.thirdLabelText = thirdLabelText;
    this.topBoardContentLayout = topBoardContentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTopBoardLayoutV12Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here, with the
    // message "parent", before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the new views to parent and returns
    // parent, so bind searches parent and the binding's root is the caller's container.
    inflater.inflate(R.layout.main_top_board_layout_v12, parent);
    return bind(parent);
  }

  @NonNull
  public static MainTopBoardLayoutV12Binding bind(@NonNull View rootView) {
    // Set before each lookup, so that when a lookup fails and control leaves the labelled block,
    // it still holds the ID that was not found.
    int id;
    // Each break missingId skips the remaining lookups and the constructor call and lands on the
    // error path below; reaching the return means all twenty lookups succeeded.
    missingId: {
      id = R.id.custom_layout;
      // findChildViewById searches the views under rootView, and the lookups run in this fixed
      // order, so the first absent ID is the one reported. For example, if custom_layout and
      // date_dot are found but date_label is not, id stays R.id.date_label and the exception names
      // it.
      FrameLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.id.date_dot;
      TextView dateDot = ViewBindings.findChildViewById(rootView, id);
      if (dateDot == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_iv;
      ImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.eye_iv;
      ImageView eyeIv = ViewBindings.findChildViewById(rootView, id);
      if (eyeIv == null) {
        break missingId;
      }

      id = R.id.eye_iv_1;
      ImageView eyeIv1 = ViewBindings.findChildViewById(rootView, id);
      if (eyeIv1 == null) {
        break missingId;
      }

      id = R.id.first_content_layout;
      LinearLayout firstContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstContentLayout == null) {
        break missingId;
      }

      id = R.id.first_content_layout_1;
      LinearLayout firstContentLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (firstContentLayout1 == null) {
        break missingId;
      }

      id = R.id.first_content_tv;
      TextView firstContentText = ViewBindings.findChildViewById(rootView, id);
      if (firstContentText == null) {
        break missingId;
      }

      id = R.id.first_content_tv_1;
      TextView firstContentTv1 = ViewBindings.findChildViewById(rootView, id);
      if (firstContentTv1 == null) {
        break missingId;
      }

      id = R.id.first_label_tv;
      TextView firstLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (firstLabelTv == null) {
        break missingId;
      }

      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.highlight_date_tv;
      TextView highlightDateTv = ViewBindings.findChildViewById(rootView, id);
      if (highlightDateTv == null) {
        break missingId;
      }

      id = R.id.main_top_board_bg_iv;
      RoundCornerImageView mainTopBoardBgIv = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardBgIv == null) {
        break missingId;
      }

      id = R.id.second_content_tv;
      TextView secondContentText = ViewBindings.findChildViewById(rootView, id);
      if (secondContentText == null) {
        break missingId;
      }

      id = R.id.second_label_tv;
      TextView secondLabelText = ViewBindings.findChildViewById(rootView, id);
      if (secondLabelText == null) {
        break missingId;
      }

      id = R.id.third_content_tv;
      TextView thirdContentText = ViewBindings.findChildViewById(rootView, id);
      if (thirdContentText == null) {
        break missingId;
      }

      id = R.id.third_label_tv;
      TextView thirdLabelText = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabelText == null) {
        break missingId;
      }

      id = R.id.top_board_content_ly;
      LinearLayout topBoardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBoardContentLayout == null) {
        break missingId;
      }

      return new MainTopBoardLayoutV12Binding(rootView, customLayout, dateDot, dateLabel, divider,
          editIv, eyeIv, eyeIv1, firstContentLayout, firstContentLayout1, firstContentText,
          firstContentTv1, firstLabelTv, firstLayout, highlightDateTv, mainTopBoardBgIv,
          secondContentText, secondLabelText, thirdContentText, thirdLabelText,
          topBoardContentLayout);
    }
    // Turns the numeric ID into its full resource name, so the message shows which view is missing
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
