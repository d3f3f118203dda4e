/*
 * Binds the views of the trans_option_picker_panel_dialog layout into one object whose final
 * fields hold each required child, including four header sub-bindings and a flat-and-drawer
 * sub-binding. Callers either use inflate, which inflates detached and then calls bind, or pass an
 * already inflated root straight to bind. bind resolves the ids in a fixed order and hands each
 * included header view to that header's own bind. It throws as soon as one view is absent, so a
 * constructed instance never holds a null field. The root must be a LinearLayout because bind
 * casts it twice.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.transpanel.widget.PanelOptionWheelPicker;

public final class TransOptionPickerPanelDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addTransInviteOrCreateMemberLl;

  @NonNull
  public final TextView addTransInviteOrCreateMemberTv;

  /**
   * Sub-binding for the included header; TransPanelHeaderOneBinding.bind casts the view found
   * under addTransPanelLy, so that view must be a ConstraintLayout.
   */
  @NonNull
  public final TransPanelHeaderOneBinding addTransPanelLy;

  @NonNull
  public final TransPanelHeaderTwoBinding addTransTabPanelLy;

  @NonNull
  public final TransPanelHeaderWheelBinding addTransWheelPanelLy;

  @NonNull
  public final TransPanelHeaderWheelTabBinding addTransWheelPanelTabLy;

  /**
   * The same object as rootView: bind assigns both from the root, so changes made through either
   * reference affect one layout.
   */
  @NonNull
  public final LinearLayout contentLy;

  @NonNull
  public final LinearLayout flatWithDrawerLl;

  @NonNull
  public final View inviteCreateDivider;

  @NonNull
  public final TransPanelOptionFlatAndDrawerBinding panelOptionDrawerLy;

  @NonNull
  public final PanelOptionWheelPicker transOptionWheelPicker;

  @NonNull
  public final LinearLayout wheelLl;

  /**
   * Public, so a caller can build an instance from views it already holds; unlike bind, no
   * argument is checked here.
   */
  public TransOptionPickerPanelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addTransInviteOrCreateMemberLl,
      @NonNull TextView addTransInviteOrCreateMemberTv,
      @NonNull TransPanelHeaderOneBinding addTransPanelLy,
      @NonNull TransPanelHeaderTwoBinding addTransTabPanelLy,
      @NonNull TransPanelHeaderWheelBinding addTransWheelPanelLy,
      @NonNull TransPanelHeaderWheelTabBinding addTransWheelPanelTabLy,
      @NonNull LinearLayout contentLy, @NonNull LinearLayout flatWithDrawerLl,
      @NonNull View inviteCreateDivider,
      @NonNull TransPanelOptionFlatAndDrawerBinding panelOptionDrawerLy,
      @NonNull PanelOptionWheelPicker transOptionWheelPicker, @NonNull LinearLayout wheelLl) {
    this.rootView = rootView;
    this.addTransInviteOrCreateMemberLl = addTransInviteOrCreateMemberLl;
    this.addTransInviteOrCreateMemberTv = addTransInviteOrCreateMemberTv;
    this.addTransPanelLy = addTransPanelLy;
    this.addTransTabPanelLy = addTransTabPanelLy;
    this.addTransWheelPanelLy = addTransWheelPanelLy;
    this.addTransWheelPanelTabLy = addTransWheelPanelTabLy;
    this.contentLy = contentLy;
    this.flatWithDrawerLl = flatWithDrawerLl;
    this.inviteCreateDivider = inviteCreateDivider;
    this.panelOptionDrawerLy = panelOptionDrawerLy;
    this.transOptionWheelPicker = transOptionWheelPicker;
    this.wheelLl = wheelLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransOptionPickerPanelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated detached, and because attachToParent is false
    // the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransOptionPickerPanelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, so inflate returns the layout's
    // own root rather than parent, and the root is added by hand below. With attachToParent true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.trans_option_picker_panel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransOptionPickerPanelDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // On the first missing view, break jumps past the return to the throw below with id still
    // holding that view's resource id; views later in the order are not checked.
    missingId: {
      id = R.id.addTransInviteOrCreateMemberLl;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when no descendant has the id.
      LinearLayout addTransInviteOrCreateMemberLl = ViewBindings.findChildViewById(rootView, id);
      if (addTransInviteOrCreateMemberLl == null) {
        break missingId;
      }

      id = R.id.addTransInviteOrCreateMemberTv;
      TextView addTransInviteOrCreateMemberTv = ViewBindings.findChildViewById(rootView, id);
      if (addTransInviteOrCreateMemberTv == null) {
        break missingId;
      }

      id = R.id.addTransPanelLy;
      View addTransPanelLy = ViewBindings.findChildViewById(rootView, id);
      if (addTransPanelLy == null) {
        break missingId;
      }
      // The header's own bind may throw for a child missing inside the included header, and that
      // exception names the nested id, not addTransPanelLy.
      TransPanelHeaderOneBinding binding_addTransPanelLy = TransPanelHeaderOneBinding.bind(addTransPanelLy);

      id = R.id.addTransTabPanelLy;
      View addTransTabPanelLy = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabPanelLy == null) {
        break missingId;
      }
      TransPanelHeaderTwoBinding binding_addTransTabPanelLy = TransPanelHeaderTwoBinding.bind(addTransTabPanelLy);

      id = R.id.addTransWheelPanelLy;
      View addTransWheelPanelLy = ViewBindings.findChildViewById(rootView, id);
      if (addTransWheelPanelLy == null) {
        break missingId;
      }
      TransPanelHeaderWheelBinding binding_addTransWheelPanelLy = TransPanelHeaderWheelBinding.bind(addTransWheelPanelLy);

      id = R.id.addTransWheelPanelTabLy;
      View addTransWheelPanelTabLy = ViewBindings.findChildViewById(rootView, id);
      if (addTransWheelPanelTabLy == null) {
        break missingId;
      }
      TransPanelHeaderWheelTabBinding binding_addTransWheelPanelTabLy = TransPanelHeaderWheelTabBinding.bind(addTransWheelPanelTabLy);

      // contentLy comes from casting the root, not from a lookup, so it can never be reported
      // missing and is always rootView itself.
      LinearLayout contentLy = (LinearLayout) rootView;

      id = R.id.flatWithDrawerLl;
      LinearLayout flatWithDrawerLl = ViewBindings.findChildViewById(rootView, id);
      if (flatWithDrawerLl == null) {
        break missingId;
      }

      id = R.id.inviteCreateDivider;
      View inviteCreateDivider = ViewBindings.findChildViewById(rootView, id);
      if (inviteCreateDivider == null) {
        break missingId;
      }

      id = R.id.panelOptionDrawerLy;
      View panelOptionDrawerLy = ViewBindings.findChildViewById(rootView, id);
      if (panelOptionDrawerLy == null) {
        break missingId;
      }
      TransPanelOptionFlatAndDrawerBinding binding_panelOptionDrawerLy = TransPanelOptionFlatAndDrawerBinding.bind(panelOptionDrawerLy);

      id = R.id.transOptionWheelPicker;
      PanelOptionWheelPicker transOptionWheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (transOptionWheelPicker == null) {
        break missingId;
      }

      id = R.id.wheelLl;
      LinearLayout wheelLl = ViewBindings.findChildViewById(rootView, id);
      if (wheelLl == null) {
        break missingId;
      }

      // Reached only when all eleven looked-up views were found; the root is cast to LinearLayout
      // a second time.
      return new TransOptionPickerPanelDialogBinding((LinearLayout) rootView,
          addTransInviteOrCreateMemberLl, addTransInviteOrCreateMemberTv,
          binding_addTransPanelLy, binding_addTransTabPanelLy, binding_addTransWheelPanelLy,
          binding_addTransWheelPanelTabLy, contentLy, flatWithDrawerLl, inviteCreateDivider,
          binding_panelOptionDrawerLy, transOptionWheelPicker, wheelLl);
    }
    // getResourceName gives the full package:type/entry name, so a missing wheelLl yields a
    // message ending in id/wheelLl; an id with no resource entry makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
