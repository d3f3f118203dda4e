/*
 * Binds a linear-layout root holding three reminder text views, resolving each by id in bind and
 * failing with the first missing id; the root doubles as the container field.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class TemplateReindTimeLayoutV12Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView remindTimeTv;

  @NonNull
  public final TextView remindTitleTv;

  @NonNull
  public final TextView remindTypeTv;

  /**
   * Parameters come in a different order from the fields: root first, then the three text views,
   * with container last; bind passes the same LinearLayout as both root and container.
   */
  public TemplateReindTimeLayoutV12Binding(@NonNull LinearLayout rootView,
      @NonNull TextView remindTimeTv, @NonNull TextView remindTitleTv,
      @NonNull TextView remindTypeTv, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.remindTimeTv = remindTimeTv;
    this.remindTitleTv = remindTitleTv;
    this.remindTypeTv = remindTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Offers no inflate, so callers inflate the layout themselves and pass its root; a root that is
   * not a LinearLayout makes the cast below throw ClassCastException.
   */
  @NonNull
  public static TemplateReindTimeLayoutV12Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.remind_time_tv;
      TextView remindTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeTv == null) {
        break missingId;
      }

      id = R.id.remind_title_tv;
      TextView remindTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTitleTv == null) {
        break missingId;
      }

      id = R.id.remind_type_tv;
      TextView remindTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTypeTv == null) {
        break missingId;
      }

      // The root view itself is the container.
      LinearLayout container = (LinearLayout) rootView;

      return new TemplateReindTimeLayoutV12Binding(container, remindTimeTv,
          remindTitleTv, remindTypeTv, container);
    }
    // Runs only after a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
