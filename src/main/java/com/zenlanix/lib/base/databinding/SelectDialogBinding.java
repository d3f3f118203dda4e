/*
 * getRoot returns the AlertController.RecycleListView held in the public selectDialogRoot field;
 * since the field is not final, outside code may replace it.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.dialog.alert.AlertController;

public final class SelectDialogBinding implements ViewBinding {
  @NonNull
  public AlertController.RecycleListView selectDialogRoot;

  @Override
  @NonNull
  public AlertController.RecycleListView getRoot() {
    return selectDialogRoot;
  }
}
