/*
 * Binds the activity_add_trans_setting layout: inflate builds the view tree and hands its root to
 * bind, which looks up each required child by id in a fixed order. bind either returns a binding
 * holding them all or throws, naming the first view not found. The root must be a ScrollView, and
 * it is stored twice, as rootView and as scrollView.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.v12.SecondaryCell;

public final class ActivityAddTransSettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final GenericTextCell accountBookOpenPage;

  @NonNull
  public final GenericTextCell addTrans;

  @NonNull
  public final GenericTextCell addTransKeyboardType;

  @NonNull
  public final GenericTextCell addTransLabel;

  @NonNull
  public final GenericTextCell addTransTab;

  @NonNull
  public final SecondaryCell basicSettingSc;

  @NonNull
  public final GenericTextCell calTime;

  @NonNull
  public final GenericTextCell currencyRate;

  @NonNull
  public final SecondaryCell defaultSettingSc;

  @NonNull
  public final GenericTextCell reportSetting;

  /**
   * Same object as rootView, not a separate child; bind fills both from the one cast of the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final GenericTextCell transShow;

  /**
   * Stores the given views without checks; when created through bind, every argument has already
   * been found non-null.
   */
  public ActivityAddTransSettingBinding(@NonNull ScrollView rootView,
      @NonNull GenericTextCell accountBookOpenPage, @NonNull GenericTextCell addTrans,
      @NonNull GenericTextCell addTransKeyboardType, @NonNull GenericTextCell addTransLabel,
      @NonNull GenericTextCell addTransTab, @NonNull SecondaryCell basicSettingSc,
      @NonNull GenericTextCell calTime, @NonNull GenericTextCell currencyRate,
      @NonNull SecondaryCell defaultSettingSc, @NonNull GenericTextCell reportSetting,
      @NonNull ScrollView scrollView, @NonNull GenericTextCell transShow) {
    this.rootView = rootView;
    this.accountBookOpenPage = accountBookOpenPage;
    this.addTrans = addTrans;
    this.addTransKeyboardType = addTransKeyboardType;
    this.addTransLabel = addTransLabel;
    this.addTransTab = addTransTab;
    this.basicSettingSc = basicSettingSc;
    this.calTime = calTime;
    this.currencyRate = currencyRate;
    this.defaultSettingSc = defaultSettingSc;
    this.reportSetting = reportSetting;
    this.scrollView = scrollView;
    this.transShow = transShow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAddTransSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTransSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand afterwards, so parent is
    // used only for layout params; attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_trans_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTransSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before searching, so a break leaves id holding the view that was not
    // found, and only the first missing view in this order is reported. For example, if
    // add_trans_label is absent, the four earlier lookups succeed, id is R.id.add_trans_label at
    // the break, and the message names that entry.
    missingId: {
      id = R.id.account_book_open_page;
      GenericTextCell accountBookOpenPage = ViewBindings.findChildViewById(rootView, id);
      if (accountBookOpenPage == null) {
        break missingId;
      }

      id = R.id.add_trans;
      GenericTextCell addTrans = ViewBindings.findChildViewById(rootView, id);
      if (addTrans == null) {
        break missingId;
      }

      id = R.id.add_trans_keyboard_type;
      GenericTextCell addTransKeyboardType = ViewBindings.findChildViewById(rootView, id);
      if (addTransKeyboardType == null) {
        break missingId;
      }

      id = R.id.add_trans_label;
      GenericTextCell addTransLabel = ViewBindings.findChildViewById(rootView, id);
      if (addTransLabel == null) {
        break missingId;
      }

      id = R.id.add_trans_tab;
      GenericTextCell addTransTab = ViewBindings.findChildViewById(rootView, id);
      if (addTransTab == null) {
        break missingId;
      }

      id = R.id.basic_setting_sc;
      SecondaryCell basicSettingSc = ViewBindings.findChildViewById(rootView, id);
      if (basicSettingSc == null) {
        break missingId;
      }

      id = R.id.cal_time;
      GenericTextCell calTime = ViewBindings.findChildViewById(rootView, id);
      if (calTime == null) {
        break missingId;
      }

      id = R.id.currency_rate;
      GenericTextCell currencyRate = ViewBindings.findChildViewById(rootView, id);
      if (currencyRate == null) {
        break missingId;
      }

      id = R.id.default_setting_sc;
      SecondaryCell defaultSettingSc = ViewBindings.findChildViewById(rootView, id);
      if (defaultSettingSc == null) {
        break missingId;
      }

      id = R.id.report_setting;
      GenericTextCell reportSetting = ViewBindings.findChildViewById(rootView, id);
      if (reportSetting == null) {
        break missingId;
      }

      // The cast comes after ten lookups, so a root that is not a ScrollView throws
      // ClassCastException only once those views have all been found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.trans_show;
      GenericTextCell transShow = ViewBindings.findChildViewById(rootView, id);
      if (transShow == null) {
        break missingId;
      }

      return new ActivityAddTransSettingBinding((ScrollView) rootView, accountBookOpenPage,
          addTrans, addTransKeyboardType, addTransLabel, addTransTab, basicSettingSc, calTime,
          currencyRate, defaultSettingSc, reportSetting, scrollView, transShow);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a thrown NullPointerException rather than returned as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
