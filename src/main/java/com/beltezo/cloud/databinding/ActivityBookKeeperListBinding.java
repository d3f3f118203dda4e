/*
 * Holds typed references to the views of the activity_book_keeper_list layout, so callers can
 * reach them without repeated id lookups. Either inflate overload creates the view tree and hands
 * it to bind. bind resolves each required child by id in a fixed order and builds the instance
 * only when all of them exist. The included message layout is wrapped in its own
 * ItemActivityMsgBinding, so this binding holds another binding inside it. All references are
 * final and are set once in the constructor.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityBookKeeperListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SuiMainButton invitationCreateMemberBtn;

  @NonNull
  public final LinearLayout memberBatchEditLl;

  @NonNull
  public final LinearLayout memberLl;

  @NonNull
  public final RecyclerView memberRv;

  @NonNull
  public final ItemActivityMsgBinding msgActivityLayout;

  public ActivityBookKeeperListBinding(@NonNull LinearLayout rootView,
      @NonNull SuiMainButton invitationCreateMemberBtn, @NonNull LinearLayout memberBatchEditLl,
      @NonNull LinearLayout memberLl, @NonNull RecyclerView memberRv,
      @NonNull ItemActivityMsgBinding msgActivityLayout) {
    this.rootView = rootView;
    this.invitationCreateMemberBtn = invitationCreateMemberBtn;
    this.memberBatchEditLl = memberBatchEditLl;
    this.memberLl = memberLl;
    this.memberRv = memberRv;
    this.msgActivityLayout = msgActivityLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookKeeperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookKeeperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params be generated against it, while attaching is
    // always left to the explicit addView step below.
    View root = inflater.inflate(R.layout.activity_book_keeper_list, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookKeeperListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.invitation_create_member_btn;
      SuiMainButton invitationCreateMemberBtn = ViewBindings.findChildViewById(rootView, id);
      if (invitationCreateMemberBtn == null) {
        break missingId;
      }

      id = R.id.member_batch_edit_ll;
      LinearLayout memberBatchEditLl = ViewBindings.findChildViewById(rootView, id);
      if (memberBatchEditLl == null) {
        break missingId;
      }

      id = R.id.member_ll;
      LinearLayout memberLl = ViewBindings.findChildViewById(rootView, id);
      if (memberLl == null) {
        break missingId;
      }

      id = R.id.member_rv;
      RecyclerView memberRv = ViewBindings.findChildViewById(rootView, id);
      if (memberRv == null) {
        break missingId;
      }

      id = R.id.msg_activity_layout;
      View msgActivityLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgActivityLayout == null) {
        break missingId;
      }
      // The included layout is found as a plain View and then bound through
      // ItemActivityMsgBinding.bind; an exception thrown there passes straight out of this method.
      ItemActivityMsgBinding binding_msgActivityLayout = ItemActivityMsgBinding.bind(msgActivityLayout);

      // The root is cast to LinearLayout, so bind needs a root of that type; any other root ends
      // in a ClassCastException after all lookups have succeeded.
      return new ActivityBookKeeperListBinding((LinearLayout) rootView, invitationCreateMemberBtn,
          memberBatchEditLl, memberLl, memberRv, binding_msgActivityLayout);
    }
    // Here id still holds the first id that was not found; with member_rv absent, for example, the
    // message ends in member_rv's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
