/*
 * Binds a RelativeLayout row that holds a right-arrow image plus title and content text views.
 * bind searches the given view for the three children by id, in the order arrow, content, title,
 * and casts the root to RelativeLayout only after all of them are found. The constructor just
 * stores the references, and getRoot returns the root.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class MultiEditItemLayout2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemTitle;

  public MultiEditItemLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowRight, @NonNull TextView itemContent, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.itemContent = itemContent;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiEditItemLayout2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Because the cast comes after every lookup, a root of the wrong type fails here with
      // ClassCastException rather than with the missing-view error.
      return new MultiEditItemLayout2Binding((RelativeLayout) rootView, arrowRight, itemContent,
          itemTitle);
    }
    // id is the last id tried, so if arrow_right is found but item_content is not, the message
    // names item_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
