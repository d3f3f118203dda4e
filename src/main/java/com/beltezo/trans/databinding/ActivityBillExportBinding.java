/*
 * Gives typed access to the eight views of the activity_bill_export layout that this class
 * exposes, with a FrameLayout as root. inflate builds the layout and delegates to bind. bind looks
 * up each ID in turn and constructs the object only when all eight are found, throwing with the
 * missing ID's name otherwise.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityBillExportBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * emailDt is the only EditText here. sendBtn is a SuiMainButton, and pdf_fl and send_fl are
   * FrameLayouts, each holding nothing but its reference.
   */
  @NonNull
  public final EditText emailDt;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final FrameLayout pdfFl;

  @NonNull
  public final ImageView pdfIv;

  @NonNull
  public final SuiMainButton sendBtn;

  @NonNull
  public final FrameLayout sendFl;

  @NonNull
  public final ImageView sendIv;

  @NonNull
  public final TextView sendTv;

  public ActivityBillExportBinding(@NonNull FrameLayout rootView, @NonNull EditText emailDt,
      @NonNull TextView emailTv, @NonNull FrameLayout pdfFl, @NonNull ImageView pdfIv,
      @NonNull SuiMainButton sendBtn, @NonNull FrameLayout sendFl, @NonNull ImageView sendIv,
      @NonNull TextView sendTv) {
    this.rootView = rootView;
    this.emailDt = emailDt;
    this.emailTv = emailTv;
    this.pdfFl = pdfFl;
    this.pdfIv = pdfIv;
    this.sendBtn = sendBtn;
    this.sendFl = sendFl;
    this.sendIv = sendIv;
    this.sendTv = sendTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated FrameLayout, not the parent, is returned. A
    // non-null parent is needed when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_bill_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillExportBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found ends the lookup and its ID is reported.
    int id;
    // Lookups run in the order email_dt, email_tv, pdf_fl, pdf_iv, send_btn, send_fl, send_iv,
    // send_tv, and the first absent one breaks out with id set to it.
    missingId: {
      id = R.id.email_dt;
      EditText emailDt = ViewBindings.findChildViewById(rootView, id);
      if (emailDt == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.pdf_fl;
      FrameLayout pdfFl = ViewBindings.findChildViewById(rootView, id);
      if (pdfFl == null) {
        break missingId;
      }

      id = R.id.pdf_iv;
      ImageView pdfIv = ViewBindings.findChildViewById(rootView, id);
      if (pdfIv == null) {
        break missingId;
      }

      id = R.id.send_btn;
      SuiMainButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_fl;
      FrameLayout sendFl = ViewBindings.findChildViewById(rootView, id);
      if (sendFl == null) {
        break missingId;
      }

      id = R.id.send_iv;
      ImageView sendIv = ViewBindings.findChildViewById(rootView, id);
      if (sendIv == null) {
        break missingId;
      }

      id = R.id.send_tv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast fails with ClassCastException if
      // the root is not a FrameLayout.
      return new ActivityBillExportBinding((FrameLayout) rootView, emailDt, emailTv, pdfFl, pdfIv,
          sendBtn, sendFl, sendIv, sendTv);
    }
    // Reports the failed ID in package:id/name form, such as the app's package followed by
    // ":id/send_tv", then throws rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
