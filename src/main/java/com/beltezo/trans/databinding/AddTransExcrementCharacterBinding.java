/*
 * Wraps a LinearLayout root holding a character EditText and a title TextView, built from a view
 * that has already been inflated. bind looks up the edit text, then takes the root itself as the
 * container, then looks up the title. It throws a NullPointerException naming the first id it
 * cannot find. Since container and rootView are the same cast root, callers get two fields for one
 * object.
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

public final class AddTransExcrementCharacterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText characterEditText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView characterTitle;

  public AddTransExcrementCharacterBinding(@NonNull LinearLayout rootView,
      @NonNull EditText characterEditText, @NonNull LinearLayout container,
      @NonNull TextView characterTitle) {
    this.rootView = rootView;
    this.characterEditText = characterEditText;
    this.container = container;
    this.characterTitle = characterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a LinearLayout root. character_et is looked up before the root is cast, so its absence
   * is reported even when the root has the wrong type.
   */
  @NonNull
  public static AddTransExcrementCharacterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.character_et;
      EditText characterEditText = ViewBindings.findChildViewById(rootView, id);
      if (characterEditText == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so container is the root itself. A
      // non-LinearLayout root throws ClassCastException here, before the title is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.character_title_tv;
      TextView characterTitle = ViewBindings.findChildViewById(rootView, id);
      if (characterTitle == null) {
        break missingId;
      }

      return new AddTransExcrementCharacterBinding((LinearLayout) rootView, characterEditText,
          container, characterTitle);
    }
    // id holds whichever lookup failed. If character_et is found but character_title_tv is not,
    // the title's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
