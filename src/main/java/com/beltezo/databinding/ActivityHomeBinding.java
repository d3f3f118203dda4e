/*
 * Holds typed references to the views of the activity_home layout, from the FrameLayout root down
 * to the ViewPager2 and the tab rows, icons and labels. Either inflate overload builds the view
 * tree from that layout and passes it to bind, which looks up each required child by id in a fixed
 * order. The binding is built only after every lookup returns a view. The first id that is not
 * found stops the sequence and raises a NullPointerException carrying that id's resource name. All
 * fields are final and set once by the constructor.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.beltezo.R;
import com.beltezo.widget.imageview.CircleImageView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout; getRoot returns this same reference, so the
   * layout's outermost element has to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView accountCentreIconDefaultIv;

  @NonNull
  public final ImageView accountCentreIconLevelIv;

  @NonNull
  public final CircleImageView accountCentreIconSuiIv;

  @NonNull
  public final FrameLayout accountCentreIv;

  @NonNull
  public final ImageView bookRedPoint;

  @NonNull
  public final ImageView ivBooks;

  @NonNull
  public final LinearLayout llBooks;

  @NonNull
  public final LinearLayout llCommunity;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llTemplate;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final TextView tvBooks;

  @NonNull
  public final TextView tvCommunity;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvTemplate;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final ViewPager2 viewViewPager;

  /**
   * Only stores each reference and checks nothing, so bind is the path that ensures every argument
   * was actually found in the tree.
   */
  public ActivityHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView accountCentreIconDefaultIv,
      @NonNull ImageView accountCentreIconLevelIv, @NonNull CircleImageView accountCentreIconSuiIv,
      @NonNull FrameLayout accountCentreIv, @NonNull ImageView bookRedPoint,
      @NonNull ImageView ivBooks, @NonNull LinearLayout llBooks,
      @NonNull LinearLayout llCommunity, @NonNull LinearLayout llHome,
      @NonNull LinearLayout llTemplate, @NonNull LinearLayout llUser, @NonNull ImageView redPoint,
      @NonNull TextView tvBooks, @NonNull TextView tvCommunity, @NonNull TextView tvHome,
      @NonNull TextView tvTemplate, @NonNull TextView tvUser, @NonNull ViewPager2 viewViewPager) {
    this.rootView = rootView;
    this.accountCentreIconDefaultIv = accountCentreIconDefaultIv;
    this.accountCentreIconLevelIv = accountCentreIconLevelIv;
    this.accountCentreIconSuiIv = accountCentreIconSuiIv;
    this.accountCentreIv = accountCentreIv;
    this.bookRedPoint = bookRedPoint;
    this.ivBooks = ivBooks;
    this.llBooks = llBooks;
    this.llCommunity = llCommunity;
    this.llHome = llHome;
    this.llTemplate = llTemplate;
    this.llUser = llUser;
    this.redPoint = redPoint;
    this.tvBooks = tvBooks;
    this.tvCommunity = tvCommunity;
    this.tvHome = tvHome;
    this.tvTemplate = tvTemplate;
    this.tvUser = tvUser;
    this.viewViewPager = viewViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params generated
    // from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed with attachToRoot false so the inflater can build the
    // root's layout params from it, while adding is left to the explicit call below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since the view is added to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up here before searching, so after a break it
    // still holds the id that failed, which the message below reports.
    int id;
    // Labelled block: every break leaves it and falls through to the throw, and the return inside
    // is reached only when all eighteen lookups have succeeded.
    missingId: {
      id = R.id.account_centre_icon_default_iv;
      ImageView accountCentreIconDefaultIv = ViewBindings.findChildViewById(rootView, id);
      if (accountCentreIconDefaultIv == null) {
        break missingId;
      }

      id = R.id.account_centre_icon_level_iv;
      ImageView accountCentreIconLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (accountCentreIconLevelIv == null) {
        break missingId;
      }

      id = R.id.account_centre_icon_sui_iv;
      // The generic lookup takes the assigned type, so a view with this id that is not a
      // CircleImageView fails with ClassCastException here instead of reaching the null check.
      CircleImageView accountCentreIconSuiIv = ViewBindings.findChildViewById(rootView, id);
      if (accountCentreIconSuiIv == null) {
        break missingId;
      }

      id = R.id.account_centre_iv;
      FrameLayout accountCentreIv = ViewBindings.findChildViewById(rootView, id);
      if (accountCentreIv == null) {
        break missingId;
      }

      id = R.id.book_red_point;
      ImageView bookRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (bookRedPoint == null) {
        break missingId;
      }

      id = R.id.iv_books;
      ImageView ivBooks = ViewBindings.findChildViewById(rootView, id);
      if (ivBooks == null) {
        break missingId;
      }

      id = R.id.ll_books;
      LinearLayout llBooks = ViewBindings.findChildViewById(rootView, id);
      if (llBooks == null) {
        break missingId;
      }

      id = R.id.ll_community;
      LinearLayout llCommunity = ViewBindings.findChildViewById(rootView, id);
      if (llCommunity == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_template;
      LinearLayout llTemplate = ViewBindings.findChildViewById(rootView, id);
      if (llTemplate == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.tv_books;
      TextView tvBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvBooks == null) {
        break missingId;
      }

      id = R.id.tv_community;
      TextView tvCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunity == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.view_viewPager;
      ViewPager2 viewViewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewViewPager == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of any type other than FrameLayout throws
      // ClassCastException at this point.
      return new ActivityHomeBinding((FrameLayout) rootView, accountCentreIconDefaultIv,
          accountCentreIconLevelIv, accountCentreIconSuiIv, accountCentreIv, bookRedPoint, ivBooks,
          llBooks, llCommunity, llHome, llTemplate, llUser, redPoint, tvBooks, tvCommunity, tvHome,
          tvTemplate, tvUser, viewViewPager);
    }
    // For example, if ll_home is absent, the ten lookups before it succeed, id still holds
    // R.id.ll_home, and getResourceName yields a name in package:type/entry form ending in
    // id/ll_home.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
