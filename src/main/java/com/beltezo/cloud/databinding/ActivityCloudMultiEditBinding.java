/*
 * Holds typed references to the views of the activity_cloud_multi_edit layout, whose root is a
 * FrameLayout. Both inflate overloads inflate that layout and pass the root to bind. bind looks up
 * each required child by id in a fixed order and wraps every item container in its own binding
 * object before it calls the constructor. Six containers use MultiEditItemLayoutBinding and the
 * project container uses MultiEditItemLayout2Binding; the OK button, icon and title stay plain
 * views. The first id that is not found stops the lookup, and its resource name goes into a
 * NullPointerException.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.trans.databinding.MultiEditItemLayout2Binding;
import com.beltezo.trans.databinding.MultiEditItemLayoutBinding;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityCloudMultiEditBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * This is a nested binding, built by MultiEditItemLayoutBinding.bind from the view with id
   * account_container. accountInContainer, categoryContainer, corporationContainer,
   * memberContainer and typeContainer share this type, each with its own id.
   */
  @NonNull
  public final MultiEditItemLayoutBinding accountContainer;

  @NonNull
  public final MultiEditItemLayoutBinding accountInContainer;

  @NonNull
  public final MultiEditItemLayoutBinding categoryContainer;

  @NonNull
  public final MultiEditItemLayoutBinding corporationContainer;

  @NonNull
  public final MultiEditItemLayoutBinding memberContainer;

  @NonNull
  public final SuiMainButton multiEditOkBtn;

  /**
   * Unlike the other containers, this one is bound with MultiEditItemLayout2Binding, so its
   * members follow that type.
   */
  @NonNull
  public final MultiEditItemLayout2Binding projectContainer;

  @NonNull
  public final ImageView transIcon;

  @NonNull
  public final TextView transTitle;

  @NonNull
  public final MultiEditItemLayoutBinding typeContainer;

  /**
   * Stores the references as given, with no checks; bind passes views that were all found under
   * the same root.
   */
  public ActivityCloudMultiEditBinding(@NonNull FrameLayout root,
      @NonNull MultiEditItemLayoutBinding accountContainer,
      @NonNull MultiEditItemLayoutBinding accountInContainer,
      @NonNull MultiEditItemLayoutBinding categoryContainer,
      @NonNull MultiEditItemLayoutBinding corporationContainer,
      @NonNull MultiEditItemLayoutBinding memberContainer,
      @NonNull SuiMainButton multiEditOkBtn,
      @NonNull MultiEditItemLayout2Binding projectContainer, @NonNull ImageView transIcon,
      @NonNull TextView transTitle, @NonNull MultiEditItemLayoutBinding typeContainer) {
    this.root = root;
    this.accountContainer = accountContainer;
    this.accountInContainer = accountInContainer;
    this.categoryContainer = categoryContainer;
    this.corporationContainer = corporationContainer;
    this.memberContainer = memberContainer;
    this.multiEditOkBtn = multiEditOkBtn;
    this.projectContainer = projectContainer;
    this.transIcon = transIcon;
    this.transTitle = transTitle;
    this.typeContainer = typeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudMultiEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudMultiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root and not
    // parent, while parent, if given, still supplies the root's LayoutParams. Attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_cloud_multi_edit, parent, false);
    // When attachToParent is true, addView is called on parent directly, so parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCloudMultiEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id for the message after
    // the block. The block ends only by return or break. Lookup order decides which id is
    // reported: if both account_container and type_container are absent, account_container is the
    // one named.
    missingId: {
      id = R.id.account_container;
      View accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }
      // Each container is wrapped right after it is found, so if a nested bind throws, the later
      // ids are never checked.
      MultiEditItemLayoutBinding binding_accountContainer = MultiEditItemLayoutBinding.bind(accountContainer);

      id = R.id.account_in_container;
      View accountInContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountInContainer == null) {
        break missingId;
      }
      MultiEditItemLayoutBinding binding_accountInContainer = MultiEditItemLayoutBinding.bind(accountInContainer);

      id = R.id.category_container;
      View categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }
      MultiEditItemLayoutBinding binding_categoryContainer = MultiEditItemLayoutBinding.bind(categoryContainer);

      id = R.id.corporation_container;
      View corporationContainer = ViewBindings.findChildViewById(rootView, id);
      if (corporationContainer == null) {
        break missingId;
      }
      MultiEditItemLayoutBinding binding_corporationContainer = MultiEditItemLayoutBinding.bind(corporationContainer);

      id = R.id.member_container;
      View memberContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberContainer == null) {
        break missingId;
      }
      MultiEditItemLayoutBinding binding_memberContainer = MultiEditItemLayoutBinding.bind(memberContainer);

      id = R.id.multi_edit_ok_btn;
      // The result takes the type of the assignment, so a view of another class under this id
      // fails here with ClassCastException, not with the missing-view error.
      SuiMainButton multiEditOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiEditOkBtn == null) {
        break missingId;
      }

      id = R.id.project_container;
      View projectContainer = ViewBindings.findChildViewById(rootView, id);
      if (projectContainer == null) {
        break missingId;
      }
      MultiEditItemLayout2Binding binding_projectContainer = MultiEditItemLayout2Binding.bind(projectContainer);

      id = R.id.trans_icon;
      ImageView transIcon = ViewBindings.findChildViewById(rootView, id);
      if (transIcon == null) {
        break missingId;
      }

      id = R.id.trans_title;
      TextView transTitle = ViewBindings.findChildViewById(rootView, id);
      if (transTitle == null) {
        break missingId;
      }

      id = R.id.type_container;
      View typeContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeContainer == null) {
        break missingId;
      }
      MultiEditItemLayoutBinding binding_typeContainer = MultiEditItemLayoutBinding.bind(typeContainer);

      // The cast expects the layout's top element to be a FrameLayout; a rootView of another class
      // throws ClassCastException even when every child was found.
      return new ActivityCloudMultiEditBinding((FrameLayout) rootView, binding_accountContainer,
          binding_accountInContainer, binding_categoryContainer, binding_corporationContainer,
          binding_memberContainer, multiEditOkBtn, binding_projectContainer, transIcon, transTitle,
          binding_typeContainer);
    }
    // getResourceName gives the full package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
