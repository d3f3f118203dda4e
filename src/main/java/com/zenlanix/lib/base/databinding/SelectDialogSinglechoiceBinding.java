/*
 * Hands back the CheckedTextView held in selectDialogSinglechoiceRoot from getRoot; the field is
 * public and assignable, and the class binds nothing itself.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectDialogSinglechoiceBinding implements ViewBinding {
  @NonNull
  public CheckedTextView selectDialogSinglechoiceRoot;

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return selectDialogSinglechoiceRoot;
  }
}
