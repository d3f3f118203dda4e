/*
 * Satisfies ViewBinding with a FrameLayout root; getRoot hands back the public rootView field,
 * which nothing in this class assigns.
 */
package com.beltezo.bookop.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MemberNicknameActionBarBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
