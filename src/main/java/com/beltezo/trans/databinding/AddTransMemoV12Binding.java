/*
 * Binds an included memo layout rooted at a LinearLayout. bind finds the edit text, the title text
 * and the voice input icon by id, reuses the root as containerLayout, and builds the binding; it
 * throws a NullPointerException that names the first id not found.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class AddTransMemoV12Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText memoEditText;

  /**
   * Same object as rootView; bind fills it by casting the root, not by id lookup.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView memoTitleText;

  @NonNull
  public final ImageView voiceInputIcon;

  public AddTransMemoV12Binding(@NonNull LinearLayout rootView, @NonNull EditText memoEditText,
      @NonNull LinearLayout containerLayout, @NonNull TextView memoTitleText,
      @NonNull ImageView voiceInputIcon) {
    this.rootView = rootView;
    this.memoEditText = memoEditText;
    this.containerLayout = containerLayout;
    this.memoTitleText = memoTitleText;
    this.voiceInputIcon = voiceInputIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransMemoV12Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.memo_et;
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, before memoTitleTv
      // or voice_input_iv are checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.memoTitleTv;
      TextView memoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (memoTitleText == null) {
        break missingId;
      }

      id = R.id.voice_input_iv;
      ImageView voiceInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputIcon == null) {
        break missingId;
      }

      return new AddTransMemoV12Binding((LinearLayout) rootView, memoEditText, containerLayout,
          memoTitleText, voiceInputIcon);
    }
    // Example: with memo_et and memoTitleTv present but voice_input_iv absent, id is
    // R.id.voice_input_iv when this runs, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
