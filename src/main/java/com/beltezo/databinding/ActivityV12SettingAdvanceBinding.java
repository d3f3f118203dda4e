/*
 * Binds the activity_v12_setting_advance layout: a ScrollView root with nineteen required
 * children, fifteen GenericTextCell rows, one TextView and three LinearLayoutCompat containers.
 * inflate creates the tree and forwards the root to bind, which looks up every child and builds
 * the binding through the constructor. bind can also be called alone on a root inflated elsewhere.
 * Any missing child aborts the whole binding with an exception that names that child's ID.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;

/**
 * Only view references, all final and set once in the constructor; there is no other state, and
 * the binding stays tied to the one view tree it was built from.
 */
public final class ActivityV12SettingAdvanceBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView accountBookCarryOver;

  @NonNull
  public final GenericTextCell advancedTrans;

  @NonNull
  public final GenericTextCell alarm;

  @NonNull
  public final GenericTextCell backupAndSync;

  @NonNull
  public final GenericTextCell batchHandle;

  @NonNull
  public final GenericTextCell compatible;

  @NonNull
  public final GenericTextCell creditCenter;

  @NonNull
  public final GenericTextCell downloadShareAccountBook;

  @NonNull
  public final LinearLayoutCompat groupOne;

  @NonNull
  public final LinearLayoutCompat groupTwo;

  @NonNull
  public final GenericTextCell investCenter;

  @NonNull
  public final GenericTextCell keySound;

  @NonNull
  public final GenericTextCell passwordProtect;

  @NonNull
  public final GenericTextCell privacySetting;

  @NonNull
  public final GenericTextCell reimburseCenter;

  @NonNull
  public final GenericTextCell restoreAccountBook;

  @NonNull
  public final GenericTextCell syncBookFeature;

  @NonNull
  public final LinearLayoutCompat syncBookFeatureLayout;

  @NonNull
  public final GenericTextCell transData;

  /**
   * Assigns each view without checks. The call in bind must keep this exact parameter order, since
   * most parameters are GenericTextCell and a swap would compile and silently bind the wrong row.
   */
  public ActivityV12SettingAdvanceBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountBookCarryOver, @NonNull GenericTextCell advancedTrans,
      @NonNull GenericTextCell alarm, @NonNull GenericTextCell backupAndSync,
      @NonNull GenericTextCell batchHandle, @NonNull GenericTextCell compatible,
      @NonNull GenericTextCell creditCenter, @NonNull GenericTextCell downloadShareAccountBook,
      @NonNull LinearLayoutCompat groupOne, @NonNull LinearLayoutCompat groupTwo,
      @NonNull GenericTextCell investCenter, @NonNull GenericTextCell keySound,
      @NonNull GenericTextCell passwordProtect, @NonNull GenericTextCell privacySetting,
      @NonNull GenericTextCell reimburseCenter, @NonNull GenericTextCell restoreAccountBook,
      @NonNull GenericTextCell syncBookFeature,
      @NonNull LinearLayoutCompat syncBookFeatureLayout, @NonNull GenericTextCell transData) {
    this.rootView = rootView;
    this.accountBookCarryOver = accountBookCarryOver;
    this.advancedTrans = advancedTrans;
    this.alarm = alarm;
    this.backupAndSync = backupAndSync;
    this.batchHandle = batchHandle;
    this.compatible = compatible;
    this.creditCenter = creditCenter;
    this.downloadShareAccountBook = downloadShareAccountBook;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.investCenter = investCenter;
    this.keySound = keySound;
    this.passwordProtect = passwordProtect;
    this.privacySetting = privacySetting;
    this.reimburseCenter = reimburseCenter;
    this.restoreAccountBook = restoreAccountBook;
    this.syncBookFeature = syncBookFeature;
    this.syncBookFeatureLayout = syncBookFeatureLayout;
    this.transData = transData;
  }

  /**
   * Covariant return: callers get the ScrollView type directly.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV12SettingAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the layout's root layout_ attributes get no container to
    // produce params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV12SettingAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build fitting layout params for the root; attachToRoot false
    // keeps the returned view the layout root itself.
    View root = inflater.inflate(R.layout.activity_v12_setting_advance, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing child still leaves the root inside
    // parent when the exception propagates.
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout. The ScrollView cast happens only in the final
   * return, after all lookups, so a wrongly typed root fails with ClassCastException only when
   * every child was found.
   */
  @NonNull
  public static ActivityV12SettingAdvanceBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Every break jumps past the return to the shared error code after the block.
    missingId: {
      // Order follows field names; if several children are absent, only the first in this order is
      // named, e.g. alarm before trans_data.
      id = R.id.account_book_carry_over;
      // The result is cast to the declared type, so a view of another class under this ID raises
      // ClassCastException, not the missing-ID error.
      TextView accountBookCarryOver = ViewBindings.findChildViewById(rootView, id);
      if (accountBookCarryOver == null) {
        break missingId;
      }

      id = R.id.advanced_trans;
      GenericTextCell advancedTrans = ViewBindings.findChildViewById(rootView, id);
      if (advancedTrans == null) {
        break missingId;
      }

      id = R.id.alarm;
      GenericTextCell alarm = ViewBindings.findChildViewById(rootView, id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.backup_and_sync;
      GenericTextCell backupAndSync = ViewBindings.findChildViewById(rootView, id);
      if (backupAndSync == null) {
        break missingId;
      }

      id = R.id.batch_handle;
      GenericTextCell batchHandle = ViewBindings.findChildViewById(rootView, id);
      if (batchHandle == null) {
        break missingId;
      }

      id = R.id.compatible;
      GenericTextCell compatible = ViewBindings.findChildViewById(rootView, id);
      if (compatible == null) {
        break missingId;
      }

      id = R.id.credit_center;
      GenericTextCell creditCenter = ViewBindings.findChildViewById(rootView, id);
      if (creditCenter == null) {
        break missingId;
      }

      id = R.id.download_share_account_book;
      GenericTextCell downloadShareAccountBook = ViewBindings.findChildViewById(rootView, id);
      if (downloadShareAccountBook == null) {
        break missingId;
      }

      id = R.id.group_one;
      // The view with ID group_one must be a LinearLayoutCompat or a subclass, or this cast fails.
      LinearLayoutCompat groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = R.id.group_two;
      LinearLayoutCompat groupTwo = ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      id = R.id.invest_center;
      GenericTextCell investCenter = ViewBindings.findChildViewById(rootView, id);
      if (investCenter == null) {
        break missingId;
      }

      id = R.id.key_sound;
      GenericTextCell keySound = ViewBindings.findChildViewById(rootView, id);
      if (keySound == null) {
        break missingId;
      }

      id = R.id.password_protect;
      GenericTextCell passwordProtect = ViewBindings.findChildViewById(rootView, id);
      if (passwordProtect == null) {
        break missingId;
      }

      id = R.id.privacy_setting;
      GenericTextCell privacySetting = ViewBindings.findChildViewById(rootView, id);
      if (privacySetting == null) {
        break missingId;
      }

      id = R.id.reimburse_center;
      GenericTextCell reimburseCenter = ViewBindings.findChildViewById(rootView, id);
      if (reimburseCenter == null) {
        break missingId;
      }

      id = R.id.restore_account_book;
      GenericTextCell restoreAccountBook = ViewBindings.findChildViewById(rootView, id);
      if (restoreAccountBook == null) {
        break missingId;
      }

      id = R.id.sync_book_feature;
      GenericTextCell syncBookFeature = ViewBindings.findChildViewById(rootView, id);
      if (syncBookFeature == null) {
        break missingId;
      }

      id = R.id.sync_book_feature_layout;
      LinearLayoutCompat syncBookFeatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncBookFeatureLayout == null) {
        break missingId;
      }

      id = R.id.trans_data;
      GenericTextCell transData = ViewBindings.findChildViewById(rootView, id);
      if (transData == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded.
      return new ActivityV12SettingAdvanceBinding((ScrollView) rootView, accountBookCarryOver,
          advancedTrans, alarm, backupAndSync, batchHandle, compatible, creditCenter,
          downloadShareAccountBook, groupOne, groupTwo, investCenter, keySound, passwordProtect,
          privacySetting, reimburseCenter, restoreAccountBook, syncBookFeature,
          syncBookFeatureLayout, transData);
    }
    // Maps id to its full resource name for the message; id is the one the failing lookup set.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException replaces a binding that would otherwise hold a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
