/*
 * Wraps a LinearLayout root holding a color EditText and a title TextView, built from a view that
 * has already been inflated. bind looks up the edit text, then reuses the cast root as the
 * container, then looks up the title. It throws a NullPointerException naming the first id it
 * cannot find, and it stores container and rootView as the same object.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class AddTransExcrementColorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText colorEditText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView colorTitle;

  public AddTransExcrementColorBinding(@NonNull LinearLayout rootView,
      @NonNull EditText colorEditText, @NonNull LinearLayout container,
      @NonNull TextView colorTitle) {
    this.rootView = rootView;
    this.colorEditText = colorEditText;
    this.container = container;
    this.colorTitle = colorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a LinearLayout root. color_et is checked before the root is cast, so its absence is
   * reported first, even for a root of the wrong type.
   */
  @NonNull
  public static AddTransExcrementColorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.color_et;
      EditText colorEditText = ViewBindings.findChildViewById(rootView, id);
      if (colorEditText == null) {
        break missingId;
      }

      // The root itself serves as the container, because findChildViewById only searches below the
      // root. A non-LinearLayout root throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.color_title_tv;
      TextView colorTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorTitle == null) {
        break missingId;
      }

      return new AddTransExcrementColorBinding((LinearLayout) rootView, colorEditText, container,
          colorTitle);
    }
    // id still names the failed lookup. If color_et exists but color_title_tv does not, the
    // message ends with the title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
